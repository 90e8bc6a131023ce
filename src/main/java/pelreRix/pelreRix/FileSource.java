/*
 * Reads bytes from a file or descriptor through a FileInputStream and turns its exceptions into
 * negative status codes. If the file could not be opened the stream stays null. Then available,
 * readByte and skipBytes return END_OF_STREAM, readBytes returns IO_FAILURE, and close does
 * nothing.
 */
package pelreRix.pelreRix;

import pelreRix.selroTra.ByteString;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

// Wrapper for java.io.FileInputStream
public class FileSource 
	{
	private FileInputStream stream;
	
	public FileSource(FsPath file) 
		{
		try 
			{stream = new FileInputStream(file.getFile());}
		catch (FileNotFoundException e) 
			{}
		}
	
	public FileSource(FileDescriptor descriptor)
		{stream = new FileInputStream(descriptor);}
	
	public FileSource(ByteString filePath)
		{
		try
			{stream = new FileInputStream(filePath.toString());}
		catch (FileNotFoundException e) 
			{}
		}
	
	public int available()
		{
		try 
			{return stream.available();} 
		catch (IOException e) 
			{return StatusCodes.END_OF_STREAM;}
		catch (NullPointerException e)
			{return StatusCodes.END_OF_STREAM;}
		}
	
	/**
	 * END_OF_STREAM is -1, the same value read() returns at the real end of the file, so a caller
	 * cannot tell a failure from the end of the data.
	 */
	public int readByte() 
		{
		try 
			{return stream.read();} 
		catch (IOException e)
			{return StatusCodes.END_OF_STREAM;} 
		catch (NullPointerException e)
			{return StatusCodes.END_OF_STREAM;}
		}
	
	/**
	 * Returns the count read, -1 at end of file as FileInputStream does, or IO_FAILURE (-2) when
	 * the read fails.
	 */
	public int readBytes(byte[] bytes, int offset, int length)
		{
		try 
			{return stream.read(bytes, offset, length);}
		catch (IOException e)
			{return StatusCodes.IO_FAILURE;}
		catch (NullPointerException e)
			{return StatusCodes.IO_FAILURE;}
		}

	public void close()
		{
		try 
			{stream.close();} 
		catch (IOException e)
			{}
		catch (NullPointerException e)
			{}
		}
	
	public long skipBytes(long unitsToSkip)
		{
		try
			{return stream.skip(unitsToSkip);}
		catch (IOException e)
			{return StatusCodes.END_OF_STREAM;}
		catch (NullPointerException e)
			{return StatusCodes.END_OF_STREAM;}	
		}
	}
