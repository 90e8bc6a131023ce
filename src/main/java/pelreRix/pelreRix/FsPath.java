/*
 * Wraps a java.io.File and passes paths in and out as ByteString values, turning Java strings into
 * bytes with the platform's default charset. Queries and operations delegate straight to File, so
 * their results and failure values are File's own. Only createFile and getCanonicalPathBytes turn
 * an IOException into false or null. The absolute, canonical and parent forms are rebuilt as new
 * FsPath objects from their byte form.
 */
package pelreRix.pelreRix;

import pelreRix.selroTra.ByteString;

import java.io.File;
import java.io.IOException;
import java.net.URI;

// Wrapper for java file operations (java.io.File)
public class FsPath 
	{
	public static final byte separatorChar;					// separator as a byte: '/' or '\\'
	public static final ByteString separator;				// separator as byte string: '/' or '\\'
	public static final byte pathSeparatorChar;				// path separator as a byte: ':' or ';'
	public static final ByteString pathSeparator;			// path separator as byte string: ';' or ':'
	/**
	 * Read once from File: on Unix separatorChar is '/' and pathSeparatorChar is ':', and on
	 * Windows they are '\\' and ';'. The cast to byte keeps the low eight bits.
	 */
	static
		{
		separatorChar = (byte)File.separatorChar;
		separator = new ByteString(File.separator.getBytes());
		
		pathSeparatorChar = (byte)File.pathSeparatorChar;
		pathSeparator = new ByteString(File.pathSeparator.getBytes());
		}
	
	private File file;
	
	public File getFile()
		{return file;}
	
	public FsPath(ByteString path) 
		{file = new File(path.toString());}
	public FsPath(URI uri)
		{file = new File(uri);}
	public FsPath(FsPath parent, ByteString child)
		{file = new File(parent.getFile(), child.toString());}
	public FsPath(ByteString parent, ByteString child)
		{file = new File(parent.toString(), child.toString());}
	
	public void noop()
		{}
	
	public boolean canRead()
		{return file.canRead();}
	
	public boolean canWrite()
		{return file.canWrite();}
	
	/**
	 * createNewFile returns false when the file already exists, and an IOException is reported the
	 * same way, so false alone does not say which happened.
	 */
	public boolean createFile()
		{
		try
			{return file.createNewFile();}
		catch (IOException e)
			{return false;}
		}
	
	public boolean delete()
		{return file.delete();}
	
	/**
	 * Equality and hash follow File, which compares path names as written without resolving them,
	 * so "a" and "./a" are unequal.
	 */
	public boolean equals(Object other)
		{return other instanceof FsPath && file.equals(((FsPath)other).file);}
	
	public int hashCode()
		{return file.hashCode();}
	
	public boolean exists()
		{return file.exists();}
	
	public FsPath getAbsoluteFile()
		{return new FsPath(getAbsolutePathBytes());}
	
	public ByteString getAbsolutePathBytes()
		{return new ByteString(file.getAbsolutePath().getBytes());}
	
	public FsPath getCanonicalFile()
		{return new FsPath(getCanonicalPathBytes());}
	
	public ByteString getCanonicalPathBytes()
		{
		try
			{return new ByteString(file.getCanonicalPath().getBytes());}
		catch (IOException e)
			{return null;}
		}
	
	public ByteString getNameBytes()
		{return new ByteString(file.getName().getBytes());}
	
	/**
	 * File.getParent is null for a single-name relative path such as "a", so both parent methods
	 * return null for it.
	 */
	public ByteString getParentBytes()
		{return file.getParent() == null ? null : new ByteString(file.getParent().getBytes());}
	
	public FsPath getParentFile()
		{return file.getParent() == null ? null : new FsPath(getParentBytes());}
	
	public ByteString getPathBytes()
		{return new ByteString(file.getPath().getBytes());}
	
	public boolean isAbsolute()
		{return file.isAbsolute();}
	
	public boolean isDirectory()
		{return file.isDirectory();}
	
	public boolean isFile()
		{return file.isFile();}
	
	public boolean isHidden()
		{return file.isHidden();}
		
	public long lastModified()
		{return file.lastModified();}
		
	public long length()
		{return file.length();}
	
	/**
	 * Returns null when File.list does, for a path that is not a directory or a listing that
	 * fails. Names are converted from the last index down, so the result keeps File's order.
	 */
	public ByteString[] listNames()
		{
		String[] itemNames = file.list();
		if (itemNames == null)
			{return null;}
		int count = itemNames.length;
		ByteString[] itemByteNames = new ByteString[count];
		
		while (--count >= 0)
			{itemByteNames[count] = new ByteString(itemNames[count].getBytes());}
		
		return itemByteNames;
		}
	
	/**
	 * Each entry is a new FsPath built relative to this one, so the entries of a relative
	 * directory "d" are "d" joined with each name.
	 */
	public FsPath[] listFiles()
		{
		ByteString[] itemNames = listNames();
		if (itemNames == null)
			{return null;}
		int count = itemNames.length;

		FsPath[] fileItems = new FsPath[count];
		
		while (--count >= 0)
			{fileItems[count] = new FsPath(this, itemNames[count]);}
		
		return fileItems;
		}
	
	public boolean makeDirectory()					// creates a single level path
		{return file.mkdir();}						// (previous levels must exist)
	
	public boolean renameTo(FsPath dest)
		{return file.renameTo(dest.getFile());}
	
	public boolean setLastModified(long time)
		{return file.setLastModified(time);}
	
	public boolean setReadOnly()
		{return file.setReadOnly();}
	
	public String toString()
		{return file.toString();}
	}
