/*
 * writeLineParams sets up an edge from (x0,y0) to (x1,y1) along with its first row's run, and
 * readLineParams then steps it down one row per call. An edge wider than it is tall covers a run
 * of x on each row, stepping until the error reaches dx; a taller edge keeps one x and moves it
 * only when the error reaches dy.
 */
package com.fenreren.solvaLia.bosStackH;

/**
 * Bresenham-style stepping of a polygon edge, one scanline at a time.
 * The edge state lives in a BitStream; x positions at offset 24 are scaled by 100000.
 */
public class LineParams
{
  public static void writeLineParams(BitStream b, int x0, int y0, int x1, int y1)
  {
    int dx = x1 - x0;
    int dy = y0 - y1;
    b.setInt(0, dy);
    boolean reversed;
    int xs;
    if (dx < 0)
    {
      reversed = true;
      dx = -dx;
      xs = -1;
    }
    else
    {
      reversed = false;
      xs = 1;
    }
    int error;
    if (dx > dy)
    {
      error = dx >> 1;
      int x = x0;
      b.setInt(32, 1);
      // Example, (0,2) to (6,0): dx is 6, dy is 2 and the error starts at 3; the steps give an
      // error of 5 and then 7, which wraps to 1, so the first run spans 0..1.
      while (b.getInt(32) <= dx)
      {
        x += xs;
        error += dy;
        if (error >= dx)
        {
          error -= dx;
          break;
        }
        b.advanceField32(1);
      }
      if (reversed)
      {
        b.setInt(28, x0);
        b.setInt(20, x - xs);
      }
      else
      {
        b.setInt(20, x0);
        b.setInt(28, x - xs);
      }
      // The shift applies to the difference, giving left plus half the width, rounded down, times
      // SCALE.
      b.setInt(24, (b.getInt(20) + 
        (b.getInt(28) - b.getInt(20) >> 1)) * TreeBuilder.SCALE);
    }
    else
    {
      error = dy >> 1;
      b.setInt(20, b.setInt(28, x0));
      b.setInt(24, x0 * TreeBuilder.SCALE);
    }
    b.setInt(8, dx);
    b.setInt(12, dy);
    b.setInt(4, error);
    b.setInt(16, xs);
    b.setBoolean(36, reversed);
  }
  
  public static void readLineParams(BitStream b)
  {
    int dx = b.getInt(8);
    int dy = b.getInt(12);
    int xs = b.getInt(16);
    if (dx > dy)
    {
      boolean reversed = b.getBoolean(36);
      int x;
      if (reversed)
      {
        x = b.getInt(20);
        b.setInt(28, x + xs);
      }
      else
      {
        x = b.getInt(28);
        b.setInt(20, x + xs);
      }
      // Field 32 is not reset between rows, so x stops stepping once dx steps have been used.
      while (b.getInt(32) <= dx)
      {
        b.advanceField32(1);
        x += xs;
        b.advanceField4(dy);
        if (b.getInt(4) >= dx)
        {
          b.retreatField4(dx);
          break;
        }
      }
      if (reversed) {
        b.setInt(20, x);
      } else {
        b.setInt(28, x);
      }
      b.setInt(24, (b.getInt(20) + 
        (b.getInt(28) - b.getInt(20) >> 1)) * TreeBuilder.SCALE);
      return;
    }
    b.advanceField4(dx);
    if (b.getInt(4) >= dy)
    {
      b.retreatField4(dy);
      b.setInt(20, b.advanceField28(xs));
      b.setInt(24, b.getInt(20) * TreeBuilder.SCALE);
    }
  }
}
