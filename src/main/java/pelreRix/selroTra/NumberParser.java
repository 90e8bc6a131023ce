/*
 * Parses decimal text into byte, short, char and int. Each parser walks the digits from the last
 * one to the first, adding digit times place value and multiplying the place value by ten at each
 * step. A '-' is accepted only at the first position of input longer than one byte, and it negates
 * the total. Any bad byte or overflow sets the shared SystemCalls.status to 1 and returns 0.
 * Success never clears status, so a caller has to reset it before checking it. The ByteString
 * overloads copy the text, parse it, and hand the copy to StackOps.release.
 */
package pelreRix.selroTra;

import pelreRix.selroTra.selroTra.StackOps;

public class NumberParser extends ObjectBase {

    private NumberParser() {}

    public static byte parseByte(
        byte[] bytes, 
        int offset, 
        int size
    ) {
        // Empty input returns 0 without touching status. A lone "-" fails because the sign
        // requires size > 1.
        int index = offset + size;
        int min = (int)'0';
        int max = (int)'9';
        byte value = 0;
        byte min_value = Byte.MIN_VALUE;
        int indicator = 1;
        while (true) {
            if (--index < offset) {
                if (value != min_value) {
                    return value;
                }
                break;
            }
            byte individualValue = bytes[index];
            if (individualValue < min || individualValue > max) {
                if (
                    individualValue == (byte)'-' && 
                    index == offset && 
                    size > 1
                ) {
                    return (byte)(-value);
                }
                break;
            }
            
            int sum = value + (individualValue - min) * indicator;
            value = (byte) sum;
            // The magnitude of MIN_VALUE has no positive byte form, so it is accepted only when
            // everything before it is zeros and a leading '-'. For example, in "-128", after '1'
            // the sum is 128, the cast gives -128, and isMinValueTail finds '-' at offset, so -128
            // is returned. For "128" the tail check fails and the parse reports failure.
            if (sum == -min_value) {
                if (isMinValueTail(bytes, offset, index)) {
                    return min_value;
                }
                break;
            }
            // A value that differs from the sum means the narrowing cast lost bits, so the number
            // is out of range.
            if (value != sum) {
                //integer overflow
                break;
            }
            indicator = indicator * 10;
        }
        SystemCalls.status = 1;
        return (byte)0;
    }
    
    //checks that only zeros and a leading minus sign precede index
    private static boolean isMinValueTail(
        byte[] bytes, 
        int offset,
        int index
    ) {
        while(--index >= offset) {
            if (bytes[index] == (byte)'-') {
                if (offset == index) {
                    return true;
                } else {
                    return false;
                }
            } else if (bytes[index] != (byte)'0') {
                return false;
            }
        }
        return false;
    }
    
    public static short parseShort(
        byte[] bytes, 
        int offset, 
        int size
    ) {
        int index = offset + size;
        int min = (int)'0';
        int max = (int)'9';
        short value = 0;
        short min_value = ShortParser.MIN_VALUE;
        int indicator = ShortParser.UNIT;
        while (true) {
            if (--index < offset) {
                if (value != min_value) {
                    return value;
                }
                break;
            }
            byte individualValue = bytes[index];
            if (individualValue < min || individualValue > max) {
                if (
                    individualValue == (byte)'-' && 
                    index == offset && 
                    size > 1
                ) {
                    return (short)(-value);
                }
                break;
            }
            
            int sum = value + (individualValue - min) * indicator;
            value = (short) sum;
            if (sum == -min_value) {
                if (isMinValueTail(bytes, offset, index)) {
                    return min_value;
                }
                break;
            }
            if (value != sum) {
                //integer overflow
                break;
            }
            indicator = indicator * 10;
        }
        SystemCalls.status = 1;
        return (byte)0;
    }
    
    /**
     * There is no sign handling, so '-' is treated like any other non-digit and fails. The
     * narrowing check accepts 0 to 65535.
     */
    public static char parseChar(
        byte[] bytes, 
        int offset, 
        int size
    ) {
        int index = offset + size;
        int min = (int)'0';
        int max = (int)'9';
        char value = (char)0;
        int indicator = ShortParser.UNIT;
        while (true) {
            if (--index < offset) {
                return value;
            }
            byte individualValue = bytes[index];
            if (individualValue < min || individualValue > max) {
                break;
            }
            
            int sum = value + (individualValue - min) * indicator;
            value = (char) sum;
            if (value != sum) {
                //integer overflow
                break;
            }
            indicator = indicator * 10;
        }
        SystemCalls.status = 1;
        return (char)0;
    }
    
    public static int parseInt(
        byte[] bytes, 
        int offset, 
        int size
    ) {
        int index = offset + size;
        int value = 0;
        int min_value = Integer.MIN_VALUE;
        int min = (int)'0';
        // The place value and sum are kept in long, so comparing them with the int cast catches
        // overflow that int arithmetic would hide.
        long indicator = 1;
        while (true) {
            if (--index < offset) {
                if (value != min_value) {
                    return value;
                }
                break;
            }
            byte individualValue = bytes[index];
            if (individualValue < min || individualValue > 57) {
                if (
                    individualValue == (byte)'-' && 
                    index == offset && 
                    size > 1
                ) {
                    return -value;
                }
                break;
            }
            
            long sum = value + (individualValue - min) * indicator;
            value = (int) sum;
            // Negating min_value in long avoids the int overflow that -min_value would cause.
            if (sum == -(long) min_value) {
                if (isMinValueTail(bytes, offset, index)) {
                    return min_value;
                }
                break;
            }
            if (value != sum) {
                //integer overflow
                break;
            }
            indicator = indicator * 10;
        }
        SystemCalls.status = 1;
        return 0;
    }

    public static byte parseByte(ByteString string) {
        byte[] bytes = string.toByteArray();
        // The length is narrowed to short before parsing.
        byte value = parseByte(bytes, 0, (short)bytes.length);
        StackOps.release(bytes);
        return value;
    }

    public static char parseChar(ByteString string) {
        byte[] bytes = string.toByteArray();
        char value = parseChar(bytes, 0, (short)bytes.length);
        StackOps.release(bytes);
        return value;
    }
    
    public static short parseShort(ByteString string) {
        byte[] bytes = string.toByteArray();
        short value = parseShort(bytes, 0, (short)bytes.length);
        StackOps.release(bytes);
        return value;
    }
    
    public static int parseInt(ByteString string) {
        byte[] bytes = string.toByteArray();
        int value = parseInt(bytes, 0, (short)bytes.length);
        StackOps.release(bytes);
        return value;
    }
}
