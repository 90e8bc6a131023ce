package pelreRix.pelreRix;

// Implements ByteSink by discarding all written data
public class NullSink extends ByteSink 
	{
	public void writeByte(int value) 
		{}
	}
