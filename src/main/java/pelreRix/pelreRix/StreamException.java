/*
 * Checked exception signalling that a sink write or flush could not be done.
 */
package pelreRix.pelreRix;

@SuppressWarnings("serial")
public class StreamException extends Exception
	{
	public StreamException(){
		}

	public StreamException(String s){
		super(s);
		}
	}
