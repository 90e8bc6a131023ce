/*
 * Forwards each emit call, with its opcode and operands unchanged, to the same-named static method
 * of BridgeStub. The digit in each name counts the opcode plus its operands, so emit2 takes one
 * operand and emit7 takes six. The Alt variants forward to the matching Alt methods.
 */
package com.selroTra.pelreRix;

public class BridgeDelegate {
	public static void emit2(int opcode, int operand) {
		BridgeStub.emit2(opcode, operand);
	}

	public static void emit3(int opcode, int op1, int op2) {
		BridgeStub.emit3(opcode, op1, op2);
	}

	public static void emit4(int opcode, int op1, int op2, int op3) {
		BridgeStub.emit4(opcode, op1, op2, op3);
	}

	public static void emit5(int opcode, int op1, int op2, int op3, int op4) {
		BridgeStub.emit5(opcode, op1, op2, op3, op4);
	}

	public static void emit6(int opcode, int op1, int op2, int op3, int op4, int op5) {
		BridgeStub.emit6(opcode, op1, op2, op3, op4, op5);
	}

	public static void emit7(int opcode, int op1, int op2, int op3, int op4, int op5, int op6) {
		BridgeStub.emit7(opcode, op1, op2, op3, op4, op5, op6);
	}

	public static void emitAlt2(int opcode, int operand) {
		BridgeStub.emitAlt2(opcode, operand);
	}

	public static void emitAlt3(int opcode, int op1, int op2) {
		BridgeStub.emitAlt3(opcode, op1, op2);
	}
}
