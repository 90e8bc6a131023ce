/*
 * Forwards block writes to a ByteSink, handing it a fresh copy of the bytes. After close the
 * target is cleared, so a second close does nothing and flush and writeBytes throw
 * StreamException.
 */
package pelreRix.pelreRix;

// Adapts a ByteSink to SyncSink, passing it a copy of the written bytes
public class ByteSinkAdapter extends SyncSink
	{
	ByteSink sink;

	public ByteSinkAdapter(ByteSink target)
		{sink = target;}
	
	public void close()
		{
		if (sink == null) 
			{return;}
		
		sink.close();
		sink = null;
		}
	
	public void flush()
		throws StreamException
		{
		if (sink != null) 
			{
			sink.flush();
			return;
			}
		
		throw new StreamException();
		}
	
	public void writeBytes(byte[] bytes, int offset, int length)
		throws StreamException
		{
		if (sink == null) 
			{throw new StreamException();}
		
		// The copy is filled from its last byte back to its first: for offset 3 and length 2 it
		// takes bytes[4], then bytes[3].
		byte[] copy = new byte[length];
		int backCounter = length;
		
		offset += length;
		
		while (--backCounter >= 0)
			{copy[backCounter] = bytes[--offset];}
	
		sink.writeBytes(copy, 0, length);
		}
	}
