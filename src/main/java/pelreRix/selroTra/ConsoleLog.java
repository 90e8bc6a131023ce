package pelreRix.selroTra;

public class ConsoleLog{
   
    public static void logByte(byte value) {
        SystemCalls.exit(value);
    }
}
