package pelreRix.selroTra;

/** Minimal Java Lang : Double formatting **/

public final class DoubleUtil  extends ObjectBase
{
	public static ByteString fromDouble (double d)
	{
		return new ByteString (Double.toString (d).getBytes ());
	}
}
