/*
 * Writes bytes to a file or descriptor through a FileOutputStream and reports each write as an int
 * code, 0 on success or StatusCodes.IO_FAILURE on failure. A constructor that cannot open the file
 * leaves the stream null. Every later write then returns IO_FAILURE, and close does nothing.
 */
package pelreRix.pelreRix;

import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.ByteString;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// Wrapper for java's java.io.FileOutputStream
public class FileSink 
	{
	private FileOutputStream stream;
	
	public FileSink(FsPath file) 
		{
		try 
			{stream = new FileOutputStream(file.getFile());}
		catch (FileNotFoundException e)
			{} 
		}
	
	public FileSink(FileDescriptor descriptor)
		{stream = new FileOutputStream(descriptor);}
	
	public FileSink(ByteString filePath) 
		{
		try 
			{stream = new FileOutputStream(filePath.toString());}
		catch (FileNotFoundException e) 
			{}
		}
	
	public FileSink(FsPath file, boolean append)
		{
		try 
			{stream = new FileOutputStream(file.getFile(), append);}
		catch (FileNotFoundException e)
			{}
		}
	
	public FileSink(ByteString filePath, boolean append) 
		{
		try 
			{stream = new FileOutputStream(filePath.toString(), append);}
		catch (FileNotFoundException e)
			{}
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
	
	public void flush()
		{}
	
	/**
	 * Only the low eight bits reach the file, as FileOutputStream.write(int) keeps them, so 0x141
	 * is written as 0x41.
	 */
	public int writeByte(int singleByteFromInt) 
		{
		try 
			{
			stream.write(singleByteFromInt);
			return 0;
			}
		catch (IOException e) 
			{return StatusCodes.IO_FAILURE;} 
		catch (NullPointerException e)
			{return StatusCodes.IO_FAILURE;}
		}

	public int writeBytes(byte[] bytes, int offset, int length) 
		{
		try
			{
			stream.write(bytes, offset, length);
			return 0;
			}
		catch (IOException e) 
			{return StatusCodes.IO_FAILURE;} 
		catch (NullPointerException e) 
			{return StatusCodes.IO_FAILURE;}
		}

	/**
	 * Copies maxBytesToWrite bytes starting at address, from the region returned by
	 * RamManager.getRegion(), into a temporary array and writes all of them. A negative count
	 * throws from the array allocation before anything is written.
	 */
	public int writeFromMemory(int address, int maxBytesToWrite) 
		{
		byte[] bytes = new byte[maxBytesToWrite];
		RamManager.getRegion().readBytes(address, bytes, 0, maxBytesToWrite);
		
		try
			{
			stream.write(bytes, 0, maxBytesToWrite);
			return 0;
			}
		catch (IOException e) 
			{return StatusCodes.IO_FAILURE;} 
		catch (NullPointerException e) 
			{return StatusCodes.IO_FAILURE;}
		}	
	}
