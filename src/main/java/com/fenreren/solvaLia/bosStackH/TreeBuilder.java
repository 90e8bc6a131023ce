/*
 * Fills a polygon of int x,y pairs by scanline, with every table held in RamManager.getRegion()
 * and addressed as base plus index*4. createTree must run first, with nbSegments at least the
 * vertex count, and drawRuns reads its table addresses from the header. Edges are sorted by start
 * y, activated as y falls from maxy to miny, stepped by LineParams on each row, and filled between
 * sorted pairs.
 */
package com.fenreren.solvaLia.bosStackH;

import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.RangeNode;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.ViewWindow;

public class TreeBuilder
{
  public static final int SCALE = 100000;
  private static final int HALF_SCALE = 50000;
  
  // Scanline polygon fill: builds an edge table, then walks it row by row drawing spans between edge pairs.
  public static void drawRuns(BaseDisplay display, ViewWindow view, RangeNode points, int length, boolean checkClip, StreamHeader tree)
  {
    // points holds x,y ints, so there are length>>1 vertices and an odd trailing int is ignored.
    int k = length >> 1;
    if (k == 0) {
      return;
    }
    int packA = tree.getInt(4);int packB = tree.getInt(16);
    int lastEdge = -1;
    int segBase = points.getLowerBound();
    int maxy;
    int miny = maxy = readAt(segBase, 1);
    
    int i = k << 1;
    int remaining = k;
    while (--remaining >= 0)
    {
      // On the first pass next wraps to 0, so the last vertex joins vertex 0; with k=3 the edges
      // are (v2,v0), (v1,v2) and (v0,v1).
      int next = i;
      if (i == k << 1) {
        next = 0;
      }
      int vy = readAt(segBase, i - 1);
      int vx = readAt(segBase, i - 2);
      int wx = readAt(segBase, next);
      int wy = readAt(segBase, next + 1);
      i -= 2;
      
      if (miny > vy) {
        miny = vy;
      }
      if (maxy < vy) {
        maxy = vy;
      }
      // The larger y goes into v, so writeLineParams gets a positive dy.
      if (wy > vy)
      {
        int tmpX = vx;
        int tmpY = vy;
        vx = wx;
        vy = wy;
        wx = tmpX;
        wy = tmpY;
      }
      if (vy - wy == 0) {
        // a horizontal edge is drawn alone
        display.drawHLineAlgorithm(view, vx, wx, vy, 0, checkClip, false);
        continue;
      }
      lastEdge++;
      LineParams.writeLineParams(getBlock(packA, lastEdge), vx, vy, wx, wy);
      writeAt(packB, lastEdge, vy);
    }
    // The sort is ascending by start y, so taking edges from lastEdge downward yields the largest
    // start y first, matching rows that fall from maxy.
    sortPairs(packB, 0, lastEdge, packA);
    int packA_ = tree.getInt(8);int packB_ = tree.getInt(12);
    // ia is the last used index of packA_ (record addresses) and packB_ (scaled x keys), and -1
    // means no edge is active.
    int ia = -1;
    for (int row = maxy - miny + 1; --row >= 0;)
    {
      int y = row + miny;
      for (int ib = ia + 1; --ib >= 0;)
      {
        BitStream bs_ib = getBlock(packA_, ib);
        // An edge added on one row is first stepped on the next row, so with the countdown
        // starting at dy, status runs from dy-1 down to 0 and the edge covers dy+1 rows.
        int status = bs_ib.retreatField0();
        LineParams.readLineParams(bs_ib);
        if (status >= 0)
        {
          int x = bs_ib.getInt(24);
          writeAt(packB_, ib, x);
          if (status == 0)
          {
            // Last row of the edge: its run is drawn alone and it stops counting, so that a corner
            // where an edge (or a horizontal edge) takes over is crossed once.
            display.drawHLineAlgorithm(view, bs_ib.getInt(20), bs_ib.getInt(28), y, 0, checkClip, false);
            status--;
          }
        }
        if (status < 0)
        {
          // The last entry is just cleared; for any other entry, the ia-ib entries after it shift
          // down one slot in both tables, so with ia=3 and ib=1, entries 2 and 3 move to 1 and 2.
          if (ib == ia) {
            writeAt(packA_, ib, 0);
          } else {
            setPairEdge(packA_, ib + 1, packA_, ib, ia - ib);
            setPairEdge(packB_, ib + 1, packB_, ib, ia - ib);
          }
          ia--;
        }
      }
      // Each edge that starts on this row joins with the first-row run that writeLineParams
      // already set.
      for (; lastEdge >= 0 && readAt(packB, lastEdge) == y; lastEdge--)
      {
        int ptr = readValue(packA, lastEdge);
        BitStream bs_k = new BitStream(ptr);
        ia++;
        writeAt(packA_, ia, ptr);
        writeAt(packB_, ia, bs_k.getInt(24));
      }
      sortPairs(packB_, 0, ia, packA_);
      // Spans are drawn between consecutive pairs of active edges.
      for (int i2 = ia; --i2 >= 0; i2--)
      {
        BitStream aEdge = getBlock(packA_, i2);
        BitStream bEdge = getBlock(packA_, i2 + 1);
        int aA = aEdge.getInt(20);
        int aB = bEdge.getInt(20);
        // The outer ends of both runs are used, so a wide edge's own pixels are filled as well.
        int left = aA > aB ? aB : aA;
        int bA = aEdge.getInt(28);
        int bB = bEdge.getInt(28);
        int right = bA > bB ? bA : bB;
        display.drawHLineAlgorithm(view, left, right, y, 0, checkClip, false);
      }
    }
  }
  
  private static void setPairEdge(int srcBase, int srcIndex, int dstBase, int dstIndex, int count)
  {
    RamManager.getRegion().moveBytes(indexOf(srcBase, srcIndex), indexOf(dstBase, dstIndex), byteOffset(count));
  }
  
  private static BitStream getBlock(int base, int index)
  {
    return new BitStream(readValue(base, index));
  }
  
  private static int readValue(int base, int index)
  {
    return readAt(base, index);
  }
  
  private static int indexOf(int base, int index)
  {
    return base + byteOffset(index);
  }
  
  private static int byteOffset(int index)
  {
    return index << 2;
  }
  
  private static int readAt(int base, int index)
  {
    return RamManager.getRegion().getInt(indexOf(base, index));
  }
  
  private static void writeAt(int base, int index, int value)
  {
    RamManager.getRegion().setInt(indexOf(base, index), value);
  }
  
  // Bubble sort of the int table at keys over [from, to], applying the same swaps to the table at values.
  private static void sortPairs(int keys, int from, int to, int values)
  {
    // The comparison is strict, so equal keys keep their order, and nothing runs when to ≤ from,
    // as with to = -1.
    int marg = to + 1;
    while (--marg > from)
    {
      int ib = from - 1;
      while (++ib < marg)
      {
        int offsetA = indexOf(keys, ib);
        int offsetB = indexOf(keys, ib + 1);
        if (RamManager.getRegion().getInt(offsetA) > RamManager.getRegion().getInt(offsetB))
        {
          int tmp = RamManager.getRegion().getInt(offsetA);
          RamManager.getRegion().setInt(offsetA, RamManager.getRegion().getInt(offsetB));
          RamManager.getRegion().setInt(offsetB, tmp);
          int offsetA_ = indexOf(values, ib);
          int offsetB_ = indexOf(values, ib + 1);
          int tmp_ = RamManager.getRegion().getInt(offsetA_);
          RamManager.getRegion().setInt(offsetA_, RamManager.getRegion().getInt(offsetB_));
          RamManager.getRegion().setInt(offsetB_, tmp_);
        }
      }
    }
  }
  
  // Lays out two blocks of 40-byte edge records followed by four int tables, all inside segs.
  public static StreamHeader createTree(int nbSegments, RangeNode segs)
  {
    int ia = segs.getLowerBound();
    // With n segments, blocks A at ia and B at ib take 40n bytes each, then ic, id, ie and if_
    // take 4n bytes each, and the header sits right after if_.
    int ib = ia + 40 * nbSegments;int ic = ib + 40 * nbSegments;int id = ic + nbSegments * 4;int ie = id + nbSegments * 4;int if_ = ie + nbSegments * 4;
    
    StreamHeader tree = new StreamHeader(if_ + nbSegments * 4);
    tree.setInt(4, ic);
    tree.setInt(8, id);
    tree.setInt(12, if_);
    tree.setInt(16, ie);
    tree.setInt(0, nbSegments);
    
    // ic and id need no zeroing because the loop below fills them.
    for (int i = ia + 40 * nbSegments; --i >= ia;) {
      RamManager.getRegion().setByte(i, (byte)0);
    }
    for (int i = ib + 40 * nbSegments; --i >= ib;) {
      RamManager.getRegion().setByte(i, (byte)0);
    }
    for (int i = ie + 4 * nbSegments; --i >= ie;) {
      RamManager.getRegion().setByte(i, (byte)0);
    }
    for (int i = if_ + 4 * nbSegments; --i >= if_;) {
      RamManager.getRegion().setByte(i, (byte)0);
    }
    int i0 = nbSegments;
    int i = ia;
    int j = ib;
    int a = ic;
    int a_ = id;
    while (--i0 >= 0)
    {
      RamManager.getRegion().setInt(a, i);
      RamManager.getRegion().setInt(a_, j);
      i += 40;
      j += 40;
      a += 4;
      a_ += 4;
    }
    return tree;
  }
}
