/*
 * Base for block writers. Subclasses supply close, flush and the array writeBytes, and every other
 * write here reduces to that one call. The lock defaults to the sink itself and may not be null.
 */
package pelreRix.pelreRix;

import pelreRix.selroTra.ByteString;

// Block writer holding a lock object (flushing is explicit, not automatic)
public abstract class SyncSink 		
	{
	protected Object lock;
	
	protected SyncSink()
		{
		lock = this;
		}
	
	protected SyncSink(Object lock)
		{
		if (lock == null)
			{throw new NullPointerException("Cannot synchronize on 'null'");}
		this.lock = lock;
		}
	
	public abstract void close();
	public abstract void flush() throws StreamException;
	
	public void writeBytes(byte[] bytes)
		throws StreamException				
		{writeBytes(bytes, 0, bytes.length);}
	
	public abstract void writeBytes(byte[] bytes, int start, int length)
		throws StreamException;
	
	public void writeByte(int value)
		throws StreamException
		{writeBytes(new byte[] {(byte)value});}
	
	public void writeBytes(ByteString value)
		throws StreamException
		{writeBytes(value, 0, value.length());}
	
	/**
	 * offset counts from the ByteString's own start, so with value.offset 10 and offset 2 the
	 * bytes start at index 12 of value.bytes.
	 */
	public void writeBytes(ByteString value, int offset, int length)
		throws StreamException
		{writeBytes(value.bytes, value.offset+offset, length);}
	}
