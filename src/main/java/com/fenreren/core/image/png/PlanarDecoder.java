package com.fenreren.core.image.png;

import pelreRix.selroTra.MemoryView;
import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.selroTra.StackOps;

import com.fenreren.solvaLia.BaseDisplay;

public class PlanarDecoder extends PngDecoder
{

	@Override
	public boolean canDecode(final RangeNode pixelStack, final int length)
	{
		if (!super.canDecode(pixelStack, length))
		    return false;
		return readInterlaceType(pixelStack) == 1;
	}

	/**
	 * Get the raw data size of the whole image, summed over the seven interlace passes (filter bytes included).
	 * 
	 * @return the size of the raw buffer to use.
	 */
	@Override
	public int getRawDataSize()
	{
		int sz = 0;
		for (int pass = 1; pass <= 7; ++pass)
			sz += planeHeight(pass) * planeSize(pass);
		return sz;
	}

	@Override
	public boolean readImageData(final RangeNode pixelStack, final int length)
	{
		// Unfilter the image data
		int pos = 0;
		final int bpp = this.bitDepth2 < 8 ? 1 : this.bitDepth2 / 8 * getChannelCount();
		final int maxPos = length;

		for (int pass = 1; pass <= 7; ++pass)
		{
			final int size = planeSize(pass);
			int rblocks = planeHeight(pass);
			if (rblocks > 0)
			{
				if ((pos + size) > maxPos)
					return false;

				// Filterbyte: 0 = None, 1 = Sub, 2 = Up, 3 = Average, 4 = Paeth
				switch (StackOps.byteAt(pixelStack, pos))
				{
					case 0: // None
					case 2: // Up
						break;
					case 1: // Sub
						unfilterSub(bpp, pixelStack, pos + 1, size - 1);
						break;
					case 3: // Average
						unfilterAverageFirst(bpp, pixelStack, pos + 1, size - 1);
						break;
					case 4: // Paeth
						unfilterPaethFirst(bpp, pixelStack, pos + 1, size - 1);
						break;
					default:
						return false; // unknown Filter
				}
				pos += size;

				while (--rblocks > 0)
				{
					if ((pos + size) > maxPos)
						return false;
					// Inner rows
					switch (StackOps.byteAt(pixelStack, pos))
					{
						case 0: // none
							break;
						case 1: // Sub
							unfilterSub(bpp, pixelStack, pos + 1, size - 1);
							break;
						case 2: // Up
							unfilterSubFirst(size, pixelStack, pos + 1, size - 1);
							break;
						case 3: // Average
							unfilterAverage(bpp, size, pixelStack, pos + 1, size - 1);
							break;
						case 4: // Paeth
							unfilterPaeth(bpp, size, pixelStack, pos + 1, size - 1);
							break;
						default:
							return false; // unknown Filter
					}
					pos += size;
				}
			}
		}

		return true;
	}

	@Override
	public void decodeScanlines(final MemoryView targetMemoryRect, final RangeNode pixelStack, final int uninflatedSize, final int toffset)
	{
		final BaseDisplay display = getDisplay();

		int y = 0;
		int x = 0;
		int pos = 0;
		int x8 = 0;
		int bytesPerPixel = this.bitDepth2;
		for (int pass = 0; pass <= 6; pass++)
		{
			y = getAdam7StartingRows()[pass];
			final int pwidth = planeWidth(pass + 1);
			final int pheight = planeHeight(pass + 1);

			switch (this.colorType)
			{
				case 0: // grayscale bitmap (1, 2, 4 oder 8bit per pixel)
				case 3: // indexed graphics (palette bitmap) thus using all
					// possible bits per pixel
					if (this.bitDepth2 == 16)
					{

						for (int row = -1; ++row < pheight; y += getAdam7RowIncrements()[pass])
						{

							pos++; // filter code
							x = getAdam7StartingCols()[pass];
							for (int col = -1; ++col < pwidth; x += getAdam7ColIncrements()[pass])
							{
								final int pixelValue = ((StackOps.byteAt(pixelStack, pos) & 0xFF) << 8) | (StackOps.byteAt(pixelStack, pos + 1) & 0xFF);
								pos += 2;
								writeRow(targetMemoryRect, display, toArgbInt(pixelValue), x, y);
							}
						}
					}
					else
					{

						final int bitMask = (1 << this.bitDepth2) - 1;
						final boolean indexed = this.colorType == 3;
						for (int row = -1; ++row < pheight; y += getAdam7RowIncrements()[pass])
						{

							x = getAdam7StartingCols()[pass];
							// shifter: bit offset of the next pixel inside the current byte x8
							int shifter = -1;
							for (int col = -1; ++col < pwidth; x += getAdam7ColIncrements()[pass])
							{
								if (shifter < 0)
								{
									pos++;
									shifter = 8 - this.bitDepth2;
									x8 = StackOps.byteAt(pixelStack, pos) & 0xFF;
								}
								if (indexed)
								{
									final int color = getPaletteEntry((x8 >>> shifter) & bitMask);
									writeRow(targetMemoryRect, display, color, x, y);
								}
								else
								{
									final int color2 = (x8 >>> shifter) & bitMask;
									writeRow(targetMemoryRect, display, toArgbInt(color2), x, y);
								}
								shifter -= this.bitDepth2;
							}
							if (shifter != (8 - this.bitDepth2))
								pos++;
						}
					}
					break;
				case 2: // RGB TrueColor ( 8 or 16bit per color channel)
				case 6: // RGBA truecolor with alpha channel
				{
					bytesPerPixel = (this.bitDepth2 / 8) * getChannelCount();
					for (int row = -1; ++row < pheight; y += getAdam7RowIncrements()[pass])
					{

						pos++;
						x = getAdam7StartingCols()[pass];
						for (int col = -1; ++col < pwidth; x += getAdam7ColIncrements()[pass])
						{

							final int color = toArgbLong(readPixelLong(pixelStack, pos));
							pos += bytesPerPixel;
							writeRow(targetMemoryRect, display, color, x, y);
						}
					}
					break;
				}
				case 4: // Grayscale with alpha channel
				{
					bytesPerPixel = (this.bitDepth2 / 8) * getChannelCount();
					for (int row = -1; ++row < pheight; y += getAdam7RowIncrements()[pass])
					{

						pos++;
						x = getAdam7StartingCols()[pass];
						for (int col = -1; ++col < pwidth; x += getAdam7ColIncrements()[pass])
						{

							final int color = toArgbInt(readPixelInt(pixelStack, pos));
							pos += bytesPerPixel;
							writeRow(targetMemoryRect, display, color, x, y);
						}
					}
					break;
				}
				default:
					break;
			}
		}
	}

	private int planeWidth(final int pass)
	{
		final int width = this.width;
		switch (pass)
		{
			case 1:
				return (width >> 3) + ((width & 0x7) > 0 ? 1 : 0);
			case 2:
				return (width >> 3) + ((width & 0x7) > 4 ? 1 : 0);
			case 3:
				return (width >> 2) + ((width & 3) > 0 ? 1 : 0);
			case 4:
				return (width >> 2) + ((width & 3) > 2 ? 1 : 0);
			case 5:
				return (width >> 1) + ((width & 1) > 0 ? 1 : 0);
			case 6:
				return width >> 1;
			case 7:
				return width;
			default:
				return -1;
		}
	}

	private int planeHeight(final int pass)
	{
		final int height = this.height;
		if (planeWidth(pass) == 0)
			return 0; // a pass with no columns has no rows
		switch (pass)
		{
			case 1:
				return (height >> 3) + ((height & 0x7) > 0 ? 1 : 0);
			case 2:
				return (height >> 3) + (((height & 0x7) > 0 && this.width >= 5) ? 1 : 0);
			case 3:
				return (height >> 3) + ((height & 0x7) > 4 ? 1 : 0);
			case 4:
				return (height >> 2) + (((height & 0x3) > 0 && this.width >= 3) ? 1 : 0);
			case 5:
				return (height >> 2) + ((height & 0x3) > 2 ? 1 : 0);
			case 6:
				return (height >> 1) + ((((height & 0x1) > 0) && this.width >= 2) ? 1 : 0);
			case 7:
				return height >> 1;
			default:
				return -1;
		}
	}

	/**
	 * get the size of one row of a plane (with its filter byte)
	 * 
	 * @param pass
	 * @return the size in bytes of a plane row, 0 if the plane is empty
	 */
	private int planeSize(final int pass)
	{
		final int width = planeWidth(pass);
		int bytes;
		if (this.bitDepth2 < 8)
			bytes = (width / (8 / this.bitDepth2) + (width % (8 / this.bitDepth2) == 0 ? 0 : 1));
		else
			bytes = width * (this.bitDepth2 / 8);
		if (bytes > 0)
			return (bytes * getChannelCount()) + 1;
		else
			return 0;
	}
}
