package com.fenreren.engine.io.channel;

import pelreRix.selroTra.RamValue;
import pelreRix.selroTra.RangeNode;

public class ChannelAccessor extends RamValue  {

	
	// Offset 000 : Integer
	public static final int OFFSET_0 = 0; 

	// Offset 004 : Integer
	public static final int OFFSET_4 = 4; 

	// Offset 008 : Integer
	public static final int OFFSET_8 = 8; 

	// Offset 012 : Integer
	public static final int OFFSET_12 = 12; 

	// Offset 016 : Integer
	public static final int OFFSET_16 = 16; 

	// Offset 020 : Integer
	public static final int OFFSET_20 = 20; 

	// Offset 024 : Integer
	public static final int OFFSET_24 = 24; 

	// Offset 028 : Integer
	public static final int OFFSET_28 = 28; 

	// Offset 032 : Integer
	public static final int OFFSET_32 = 32; 

	// Offset 036 : Integer
	public static final int OFFSET_36 = 36; 

	// Offset 040 : Integer
	public static final int OFFSET_40 = 40; 

	// Offset 044 : Integer
	public static final int OFFSET_44 = 44; 

	// Offset 048 : Integer
	public static final int OFFSET_48 = 48; 

	// Offset 052 : Integer
	public static final int OFFSET_52 = 52; 

	// Offset 056 : Integer
	public static final int OFFSET_56 = 56; 

	// Offset 060 : Integer
	public static final int OFFSET_60 = 60; 

	// Offset 064 : Integer
	public static final int OFFSET_64 = 64; 

	// Offset 068 : Integer
	public static final int OFFSET_68 = 68; 

	// Offset 072 : Integer
	public static final int OFFSET_72 = 72; 

	// Offset 076 : Integer
	public static final int OFFSET_76 = 76; 

	// Offset 080 : Integer
	public static final int OFFSET_80 = 80; 

	// Offset 084 : Integer
	public static final int OFFSET_84 = 84; 

	// Offset 088 : Integer
	public static final int OFFSET_88 = 88; 

	// Offset 092 : Integer
	public static final int OFFSET_92 = 92; 

	// Offset 096 : Integer
	public static final int OFFSET_96 = 96; 

	// Offset 100 : Integer
	public static final int OFFSET_100 = 100; 

	// Offset 104 : Integer
	public static final int OFFSET_104 = 104; 

	// Offset 108 : Boolean
	public static final int OFFSET_108 = 108; 

	// Offset 109 : Boolean
	public static final int OFFSET_109 = 109; 

	// Offset 110 : Boolean
	public static final int OFFSET_110 = 110; 

	// Offset 111 : Boolean
	public static final int OFFSET_111 = 111; 

	// Offset 112 : Integer
	public static final int OFFSET_112 = 112; 

	// Offset 116 : Integer
	public static final int OFFSET_116 = 116; 

	// Offset 120 : Integer
	public static final int OFFSET_120 = 120; 

	// Offset 124 : Integer
	public static final int OFFSET_124 = 124; 

	// Offset 128 : Integer
	public static final int OFFSET_128 = 128; 

	// Offset 132 : Integer
	public static final int OFFSET_132 = 132; 

	// Offset 136 : Integer
	public static final int OFFSET_136 = 136; 

	// Offset 140 : Integer
	public static final int OFFSET_140 = 140; 

	// Offset 144 : Integer
	public static final int OFFSET_144 = 144; 

	// Offset 148 : Integer
	public static final int OFFSET_148 = 148; 

	// Offset 152 : Integer
	public static final int OFFSET_152 = 152; 

	// Offset 156
	public static final int OFFSET_156 = 156; 

	// Offset 157
	public static final int OFFSET_157 = 157; 

	// Offset 158
	public static final int OFFSET_158 = 158; 

	// Offset 159
	public static final int OFFSET_159 = 159; 

	// Offset 160 : structure size
	public static final int OFFSET_160 = 160; 

	

	public ChannelAccessor(char c) {
		super(c);
	}
	public ChannelAccessor(int c) {
		super(c);
	}
	
	public ChannelAccessor(RangeNode rangeNode, char c) {
		super(rangeNode, c);
	}
	public ChannelAccessor(RangeNode rangeNode, int c) {
		super(rangeNode, c);
	}


	// Offset 028 : Integer
	public int addToOffset28(int val) { 
		return setInt(OFFSET_28, this.getInt(OFFSET_28) + val); 
	} 
	
	// Offset 032 : Integer
	public int addToOffset32(int val) { 
		return setInt(OFFSET_32, this.getInt(OFFSET_32) + val); 
	} 
	
	// Offset 016 : Integer
	public int addToOffset16(int val) { 
		return setInt(OFFSET_16, this.getInt(OFFSET_16) + val); 
	} 
	
	// Offset 052 : Integer
	public int addToOffset52(int val) { 
		return setInt(OFFSET_52, this.getInt(OFFSET_52) + val); 
	} 
	
	// Offset 048 : Integer
	public int addToOffset48(int val) { 
		return setInt(OFFSET_48, this.getInt(OFFSET_48) + val); 
	} 
	
	// Offset 048 : Integer
	public int subtractFromOffset48(int val) { 
		return setInt(OFFSET_48, this.getInt(OFFSET_48) - val); 
	} 
	
}
