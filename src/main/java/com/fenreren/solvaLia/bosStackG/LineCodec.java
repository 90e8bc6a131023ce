/*
 * Contract for loading external images and fonts into a NodeSlot, fetching a font header by id,
 * releasing a font handle and reading a block from a handle into a RangeNode.
 */
package com.fenreren.solvaLia.bosStackG;

import pelreRix.selroTra.Marker;
import pelreRix.selroTra.RangeNode;

import com.fenreren.solvaLia.NodeSlot;

public abstract interface LineCodec
  extends Marker
{
  public abstract int loadExternalImage(NodeSlot slot, RangeNode image);
  
  public abstract int loadExternalFont(NodeSlot slot, RangeNode font);
  
  public abstract RangeNode getExternalFontHeader(int externalId, boolean b);
  
  public abstract void releaseFont(int handle);
  
  public abstract int readBlock(int handle, int offset, int length, RangeNode destination);
}
