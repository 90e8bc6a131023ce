/*
 * Header record returned by TreeBuilder.createTree: int 0 holds the segment count, and ints 4, 8,
 * 12 and 16 hold the addresses of the four int tables that drawRuns uses; the constants name byte
 * offsets 0 through 20.
 */
package com.fenreren.solvaLia.bosStackH;

import pelreRix.selroTra.RamValue;
import pelreRix.selroTra.RangeNode;

public class StreamHeader
  extends RamValue
{
  public static final int OFFSET_0 = 0;
  public static final int OFFSET_4 = 4;
  public static final int OFFSET_8 = 8;
  public static final int OFFSET_12 = 12;
  public static final int OFFSET_16 = 16;
  public static final int OFFSET_20 = 20;
  
  public StreamHeader(char s)
  {
    super(s);
  }
  
  public StreamHeader(int address)
  {
    super(address);
  }
  
  public StreamHeader(RangeNode r, char s)
  {
    super(r, s);
  }
  
  public StreamHeader(RangeNode r, int address)
  {
    super(r, address);
  }
}
