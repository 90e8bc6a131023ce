package pelreRix.pelreRix;

// Abstract definition of a byte output
public abstract class ByteSink 
	{
	// Called to write a byte of data to the sink
	public abstract void writeByte(int value);
	
	// Called to write bytes sequentially to the sink
	public void writeBytes(byte[] bytes)
		{writeBytes(bytes, 0, bytes.length);}
	
	// Called to write bytes sequentially to the sink
	public void writeBytes(byte[] bytes, int offset, int length)
		{
		while (--length >= 0)
			{writeByte(bytes[offset++]);}
		}
	
	// Called to close the sink
	public void close()
		{}
	
	// Typically used to push buffered data to the underlying system
	public void flush()
		{}
	}
