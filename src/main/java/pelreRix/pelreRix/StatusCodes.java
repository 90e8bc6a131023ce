package pelreRix.pelreRix;

// Codes used for return/error status: as a result of some file reading/writing/status method
public interface StatusCodes 
	{
	public static final int END_OF_STREAM = -1;
	public static final int IO_FAILURE = -2;
	}
