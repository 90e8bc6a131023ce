/*
 * Sizes an image of w by h pixels in a numbered pixel format, first turning format 0 into a code
 * picked from the display's bits per pixel. Some codes scale the pitch by a whole bit count, while
 * codes 7/13/17, 11/14/18 and 12/15 round the dimensions up and divide by 2, 4 or 8.
 */
package com.fenreren.solvaLia.bosStackF;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.BitOps;

public class PixelFormatSizes
{
  public static int computePitch(BaseDisplay gal, byte format, int w, int h)
  {
    int factor = 0;
    int shift = 0;
    // An unresolved 0 joins the first group here, while code 1 and codes above 18 return 0.
    switch (resolveFormat(gal, format)) {
    case 0: 
    case 2: 
    case 3: 
    case 8: 
    case 9: 
    case 10: 
    case 16: 
      return BitOps.pickForMemoryLayout(w, h);
    case 4: 
    case 5: 
    case 6: 
      return 
        BitOps.alignMask(BitOps.pickForMemoryLayout(w, h), 1);
    case 7: 
    case 13: 
    case 17: 
      shift = 1;
      factor = 2;
      break;
    case 11: 
    case 14: 
    case 18: 
      shift = 2;
      factor = 4;
      break;
    case 12: 
    case 15: 
      shift = 3;
      factor = 8;
      break;
    default: 
      return 0;
    }
    // Example for codes 11/14/18 with w=5 and h=3: alignUp(4,5)>>2 is 2 and alignUp(4,3)>>2 is 1,
    // so pickForByteLayout chooses between the results for (2,3) and (5,1).
    int pitch = BitOps.pickForMemoryLayout(alignUp(factor, w) >> shift, h);
    int pitch2 = 
      BitOps.pickForMemoryLayout(w, alignUp(factor, h) >> shift);
    return BitOps.pickForByteLayout(pitch, pitch2);
  }
  
  // Rounds w up to a multiple of factor (factor is a power of two).
  private static int alignUp(int factor, int w)
  {
    int offset = w - 1;
    // The + binds before the &, so factor 4 and w 5 give 8 & ~3 = 8, while w 4 gives 7 & ~3 = 4.
    return offset + factor & (factor - 1 ^ 0xFFFFFFFF);
  }
  
  public static int computeImageSize(BaseDisplay gal, byte format, int w, int h, int pitch)
  {
    switch (resolveFormat(gal, format))
    {
      case 2: 
        return 
          pitch * BitOps.pickForMemoryLayout(h, w) * 32 / 8;
      case 3: 
        return 
          pitch * BitOps.pickForMemoryLayout(h, w) * 24 / 8;
      case 4: 
      case 5: 
      case 6: 
        return 
          pitch * BitOps.pickForMemoryLayout(h, w) * 16 / 8;
      case 7: 
      case 13: 
      case 17: 
        return 
          BitOps.alignMask(BitOps.pickForByteLayout(w, h), 1) * 
          BitOps.pickForByteLayout(h, w) * 
          4 / 8;
      case 8: 
      case 9: 
      case 10: 
      case 16: 
        return 
          pitch * BitOps.pickForMemoryLayout(h, w) * 8 / 8;
      case 11: 
      case 14: 
      case 18: 
        return 
          BitOps.alignMask(BitOps.pickForByteLayout(w, h), 3) * 
          BitOps.pickForByteLayout(h, w) * 
          2 / 8;
      case 12: 
      case 15: 
        return 
          BitOps.alignMask(BitOps.pickForByteLayout(w, h), 7) * 
          BitOps.pickForByteLayout(h, w) / 8;
    }
    return 0;
  }
  
  public static int getFormatBits(byte format)
  {
    // Every code from 0 through 18 gives 12 and any other code gives 0; format is used here
    // without resolveFormat.
    switch (format)
    {
    case 0: 
      return 12;
    case 1: 
      return 12;
    case 2: 
    case 3: 
    case 4: 
    case 5: 
    case 6: 
    case 7: 
    case 8: 
    case 11: 
    case 12: 
    case 13: 
    case 14: 
    case 15: 
    case 16: 
    case 17: 
    case 18: 
      return 12;
    case 9: 
    case 10: 
      return 12;
    }
    return 0;
  }
  
  // Format 0 means "display default": derive the format from the display depth.
  private static byte resolveFormat(BaseDisplay gal, byte format)
  {
    if (format == 0)
    {
      switch (gal.getNbBitsPerPixel())
      {
      case 1: 
        return 15;
      case 2: 
        return 14;
      case 4: 
        return 13;
      case 8: 
        return 8;
      case 16: 
        return 4;
      case 24: 
        return 3;
      case 32: 
        return 2;
      }
    }
    // Non-zero codes and unlisted depths pass through, so an unlisted depth leaves 0; depths 1, 2
    // and 4 map to codes that computePitch divides by 8, 4 and 2.
    return format;
  }
}
