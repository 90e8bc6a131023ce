/*
 * Static console helpers that all write to SystemCalls.out, the standard output PrintStream. Each
 * print method has a println twin; the byte variants differ only in whether the byte is shown as a
 * character or as a number. The writeBytes methods send raw bytes, and the writeLine methods end
 * them with a single line feed from newLine. The print and println variants for ByteString hand
 * the object to print(Object), so the text shown is its string form, and null prints as "null".
 */
package pelreRix.selroTra;

/** Minimal Java Lang : console output **/

public class ConsoleOut extends ObjectBase
{
	public static void printChar(byte c) 
    { 
        // The cast sign-extends negative bytes, so byte -1 becomes char 65535, not 255.
        SystemCalls.out.print((char) c); 
    }

    public static void printBoolean(boolean v) 
    { 
        SystemCalls.out.print(v); 
    } 
    
	public static void printByte(byte c) 
    { 
        // Widened to int so the value prints in decimal: byte 65 prints "65", not "A".
        SystemCalls.out.print((int) c); 
    }

    public static void printCharacter(char c) 
    { 
        SystemCalls.out.print(c); 
    }
    
    public static void printCharCode(char c) 
    { 
        // Prints the numeric code of the char, so 'A' prints "65".
        SystemCalls.out.print((int) c); 
    }
    
    public static void printShort(short c) 
    { 
        SystemCalls.out.print(c); 
    }
    
    public static void printInt(int c) 
    { 
        SystemCalls.out.print(c); 
    }
    
    public static void printLong(long c) 
    { 
        SystemCalls.out.print(c); 
    }
    
    public static void printString(ByteString c) 
    { 
        SystemCalls.out.print(c); 
    }
    
	public static void printValue (ByteString v) 
    { 
        SystemCalls.out.print (v); 
    }
    public static void writeBytes(byte[] input)
    {
        // Writes the whole array; a null array throws NullPointerException when its length is
        // read.
        SystemCalls.out.write (input,0,input.length);
    }

    public static void writeBytes(byte[] input,short start,short length)
    {
        SystemCalls.out.write (input,start,length);
    }

    public static void writeBytes(byte[] input,int start,int length)
    {
        SystemCalls.out.write (input,start,length);
    }
    
	/**
	 * Writes only code 10 (line feed), so writeLine always ends with LF, while the println methods
	 * use the platform line separator.
	 */
	public static void newLine () { printChar ((byte) 10); }
	
	public static void printlnBoolean(boolean v) 
    { 
        SystemCalls.out.println (v);
    }  
    
	public static void printlnByte(byte c) 
    { 
        // PrintStream has no println(byte), so the byte widens to int and prints as a decimal
        // number.
        SystemCalls.out.println (c); 
    }
    
    public static void printlnChar(byte c) 
    { 
        // Cast to char so the byte prints as a character, unlike printlnByte.
        SystemCalls.out.println ((char) c); 
    }

    public static void printlnCharacter(char c) 
    { 
        SystemCalls.out.println (c); 
    }
    
    public static void printlnCharCode(char c) 
    { 
        SystemCalls.out.println ((int) c); 
    }
    
    public static void printlnShort(short c) 
    { 
        SystemCalls.out.println (c); 
    }
    
    public static void printlnInt(int c) 
    { 
        SystemCalls.out.println (c); 
    }
    
    public static void printlnLong(long c) 
    { 
        SystemCalls.out.println (c); 
    }
    
    public static void printlnString(ByteString c) 
    { 
        SystemCalls.out.println (c); 
    }
     
	public static void printlnValue (ByteString v) 
    { 
        SystemCalls.out.println (v); 
    }
    
    public static void writeLine (byte[] input)
    {
        // Bytes go out first, then the line feed, so the terminator always follows the data.
        writeBytes (input);
        newLine ();
    }

    public static void writeLine (byte[] input,short start,short length)
    {
        writeBytes (input,start,length);
        newLine ();
    }

    public static void writeLine (byte[] input,int start,int length)
    {
        writeBytes (input,start,length);
        newLine ();
    }
}
