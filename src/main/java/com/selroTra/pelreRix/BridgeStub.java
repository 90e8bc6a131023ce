/*
 * Gives every emit signature an empty body, so a call through BridgeDelegate returns at once with
 * no effect and no value.
 */
package com.selroTra.pelreRix;

public class BridgeStub {
	public static void emit2(int opcode, int operand) {}
	public static void emit3(int opcode, int op1, int op2) {}
	public static void emit4(int opcode, int op1, int op2, int op3) {}
	public static void emit5(int opcode, int op1, int op2, int op3, int op4) {}
	public static void emit6(int opcode, int op1, int op2, int op3, int op4, int op5) {}
	public static void emit7(int opcode, int op1, int op2, int op3, int op4, int op5, int op6) {}
	public static void emitAlt2(int opcode, int operand) {}
	public static void emitAlt3(int opcode, int op1, int op2) {}
}
