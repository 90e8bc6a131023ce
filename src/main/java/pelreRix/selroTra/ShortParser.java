/*
 * Short-parsing entry points that all delegate to NumberParser. MIN_VALUE is -32768 and MAX_VALUE
 * is 32767.
 */
package pelreRix.selroTra;

public final class ShortParser extends ObjectBase {

    public static final short MIN_VALUE = (short)0x8000;
    public static final short MAX_VALUE = (short)0x7fff;
    /**
     * Starting place value read by NumberParser.parseShort and parseChar, multiplied by ten at
     * each digit.
     */
    public static final byte UNIT = 1;
    
    public static short parseShort(ByteString string) {
        return NumberParser.parseShort(string);
    }
    
    public static short parseShort(byte[] bytes, short offset, short size) {
        return NumberParser.parseShort(bytes, offset, size);
    }
    
    public static short parseShort(byte[] bytes, int offset, int size) {
        return NumberParser.parseShort(bytes, offset, size);
    }
}
