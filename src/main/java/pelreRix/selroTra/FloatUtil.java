package pelreRix.selroTra;

/** Minimal Java Lang : Float formatting **/

public final class FloatUtil  extends ObjectBase
{
	public static ByteString fromFloat (float f)
	{
		return new ByteString (Float.toString (f).getBytes ());
	}
}
