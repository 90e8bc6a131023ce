/*
 * Names one edge record in the RAM region, read and written as ints at byte offsets through
 * RamValue; createTree reserves 40 bytes per record. As LineParams uses it, 0 counts the rows
 * left, 4 is the error term, 8 and 12 hold dx and dy, 16 the x step, 20 and 28 the run's ends, 24
 * the scaled midpoint, 32 a step counter and 36 the reversal flag.
 */
package com.fenreren.solvaLia.bosStackH;

import pelreRix.selroTra.RamValue;
import pelreRix.selroTra.RangeNode;

public class BitStream
  extends RamValue
{
  public static final int OFFSET_0 = 0;
  public static final int OFFSET_4 = 4;
  public static final int OFFSET_8 = 8;
  public static final int OFFSET_12 = 12;
  public static final int OFFSET_16 = 16;
  public static final int OFFSET_20 = 20;
  public static final int OFFSET_24 = 24;
  public static final int OFFSET_28 = 28;
  public static final int OFFSET_32 = 32;
  public static final int OFFSET_36 = 36;
  public static final int OFFSET_37 = 37;
  public static final int OFFSET_38 = 38;
  public static final int OFFSET_39 = 39;
  public static final int OFFSET_40 = 40;
  
  public BitStream(char s)
  {
    super(s);
  }
  
  public BitStream(int address)
  {
    super(address);
  }
  
  public BitStream(RangeNode r, char s)
  {
    super(r, s);
  }
  
  public BitStream(RangeNode r, int address)
  {
    super(r, address);
  }
  
  public int advanceField28(int s)
  {
    return 
    
      setInt(28, getInt(28) + s);
  }
  
  public int retreatField4(int s)
  {
    return 
    
      setInt(4, getInt(4) - s);
  }
  
  public int advanceField4(int s)
  {
    return 
    
      setInt(4, getInt(4) + s);
  }
  
  public int advanceField32(int s)
  {
    return 
    
      setInt(32, getInt(32) + s);
  }
  
  /**
   * drawRuns reads the returned value as the edge's remaining-row status.
   */
  public int retreatField0()
  {
    return 
    
      setInt(0, getInt(0) - 1);
  }
}
