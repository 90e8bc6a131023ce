/*
 * Formats values as text and writes their bytes through a ByteSinkAdapter around the target
 * ByteSink, so each block write hands the target a copy. Write and flush failures set the failed
 * flag instead of throwing, and checkError reports that flag after a flush. writeByte and newLine
 * go to the target directly. Each println form is its print form followed by one '\n' byte.
 */
package pelreRix.pelreRix;

import pelreRix.selroTra.ByteString;
import pelreRix.selroTra.selroTra.StackOps;

// Print writer over a ByteSink (flushing is explicit)
public class PrintSink extends ByteSink 
	{
	private ByteSinkAdapter sink;
	
	/**
	 * Nothing here clears failed once it is set, so checkError keeps returning true after the
	 * first failure.
	 */
	private boolean failed;
	
	private static final byte NEWLINE = (byte)'\n';	// the newline character between lines
	
	// target is the underlying data consumer
	public PrintSink(ByteSink target)
		{sink = new ByteSinkAdapter(target);}
	
	/**
	 * Flushes while holding this object's monitor. After close the adapter's flush throws, so
	 * checkError sets failed and returns true.
	 */
	public boolean checkError()
		{
		try 
			{
			synchronized (this)
				{sink.flush();}
	
			return failed;
			}
		catch (StreamException e)
			{
			failed = true;
			return true;
			}
		}
	
	// Flushes and closes the stream; sets the internal state to failed 
	// if flushing fails
	public void close()
		{
		// The adapter's flush throws only once it is already closed, so a second close just sets
		// failed.
		try 
			{
			sink.flush();
			sink.close();
			} 
		catch (StreamException e) 
			{failed = true;}	
		}
	
	public void flush() 
		{
		try 
			{sink.flush();} 
		catch (StreamException e) 
			{failed = true;}		
		}

	public void print(double value)
		{print(Double.toString(value));}
	
	public void print(float value)
		{print(Float.toString(value));}
	
	/**
	 * String.getBytes uses the platform default charset, so a non-ASCII char may take several
	 * bytes. A null value prints as "null".
	 */
	public void print(Object value)
		{
		// char arrays are written as text, other values by their string form
		String text = value instanceof char[] ? new String((char[])value) : String.valueOf(value);
		byte[] bytes = text.getBytes();
		try
			{sink.writeBytes(bytes, 0, bytes.length);}
		catch (StreamException e)
			{failed = true;}
		}
	
	public void println(double value)
		{
		print(value);
		newLine();
		}
	
	public void println(float value)
		{
		print(value);
		newLine();
		}
	
	public void println(Object value)
		{
		print(value);
		newLine();
		}

	protected void setError()
		{failed = true;}
	
	// writes straight to the underlying sink
	public void writeByte(int value)
		{sink.sink.writeByte(value);}
	
	public void print(boolean value)
		{
		if (value) 
			{print("true");}
		
		else 
			{print("false");}
		}
	
	/**
	 * byte and short values print as decimal digits, so (byte)-1 prints "-1". printByteAsChar
	 * instead treats the value as a char, so (byte)65 prints "A".
	 */
	public void print(byte value)
		{printInt(value);}
	
	public void print(short value)
		{printInt(value);}
	
	public void printByteAsChar(byte value)
		{print((char)value);}
	
	public void print(char value)
		{print(new char[] {value});}
	
	/**
	 * Prints the char's numeric value: 'A' gives "65".
	 */
	public void printCharAsInt(char value)
		{printInt(value);}
	
	public void printInt(int value)
		{print(Integer.toString(value));}
	
	public void print(long value)
		{print(Long.toString(value));}
	
	/**
	 * Writes the ByteString's bytes from value.offset for value.length with no charset conversion.
	 * A null value prints the text "null".
	 */
	public void print(ByteString value)
		{
		if (value == null)
			{
			print("null");
			return;
			}
		
		try
			{sink.writeBytes(value.bytes, value.offset, value.length);}
		catch (StreamException e)
			{
			failed = true;
			return;
			}
		}
	
	public void printAndRelease(ByteString value)
		{
		print(value);
		if (value != null)
			{value.release();}
		StackOps.release(value);
		}
	
	public void printBytes(byte[] value)
		{printBytes(value, 0, value.length);}
	
	public void print(byte[] value, short offset, short length)
		{printBytes(value, offset, length);}
	
	/**
	 * A failed write here prints a stack trace and leaves failed unchanged, so checkError does not
	 * report it.
	 */
	public void printBytes(byte[] bytes, int offset, int length) 
		{
		try
			{sink.writeBytes(bytes, offset, length);}
		catch (StreamException e)
			{ e.printStackTrace();}
		}
	
	public void newLine()
		{writeByte(NEWLINE);}
	
	public void println(boolean value)
		{
		print(value);
		newLine();
		}
	
	public void println(byte value)
		{
		print(value);
		newLine();
		}
	
	public void printShortAsInt(short value)
		{printInt(value);}
	
	public void printlnByteAsChar(byte value)
		{
		printByteAsChar(value);
		newLine();
		}
	
	public void println(char value)
		{
		print(value);
		newLine();
		}
	
	public void printlnCharAsInt(char value)
		{
		printCharAsInt(value);
		newLine();
		}
	
	public void printlnInt(int value)
		{
		printInt(value);
		newLine();
		}
	
	public void println(long value)
		{
		print(value);
		newLine();
		}
	
	public void println(ByteString value)
		{
		print(value);
		newLine();
		}
	
	public void printlnAndRelease(ByteString value)
		{
		printAndRelease(value);
		newLine();
		}
	
	public void printlnChars(char[] value)
		{
		print(value);
		newLine();
		}
	
	public void println(byte[] value)
		{
		printBytes(value);
		newLine();
		}
	
	public void println(byte[] value, short offset, short length)
		{
		print(value, offset, length);
		newLine();
		}
	
	public void writeBytesLine(byte[] bytes, int offset, int length)
		{
		printBytes(bytes, offset, length);
		newLine();
		}
	}
