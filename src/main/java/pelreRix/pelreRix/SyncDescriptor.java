/*
 * Wraps a FileDescriptor so that sync can be called without handling SyncFailedException, which is
 * dropped. The no-argument constructor's descriptor is attached to no file, so isValid returns
 * false for it.
 */
package pelreRix.pelreRix;

import java.io.FileDescriptor;
import java.io.SyncFailedException;

public class SyncDescriptor
	{
	FileDescriptor descriptor;
	
	public static final FileDescriptor stdinDescriptor = FileDescriptor.in;
	public static final FileDescriptor stdoutDescriptor = FileDescriptor.out;
	public static final FileDescriptor stderrDescriptor = FileDescriptor.err;
	
	public SyncDescriptor()
		{descriptor = new FileDescriptor();}
	
	public boolean isValid()
		{return descriptor.valid();}
	
	public void sync()
		{
		try
			{descriptor.sync();}
		catch (SyncFailedException e)
			{}
		}
	}
