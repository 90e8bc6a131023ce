package com.fenreren.solvaLia.bosStackG;

import pelreRix.selroTra.Marker;
import pelreRix.selroTra.RangeNode;

import com.fenreren.solvaLia.NodeSlot;

public abstract interface LineCodec
  extends Marker
{
  public abstract int encodeLine(NodeSlot slot, RangeNode range);
  
  public abstract int decodeLine(NodeSlot slot, RangeNode range);
  
  public abstract RangeNode getBitmap(int index, boolean flag);
  
  public abstract void setLength(int length);
  
  public abstract int encodeRun(int first, int second, int third, RangeNode range);
}
