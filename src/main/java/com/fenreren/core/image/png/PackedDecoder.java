package com.fenreren.core.image.png;

import pelreRix.selroTra.MemoryView;
import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.selroTra.StackOps;

import com.fenreren.solvaLia.BaseDisplay;

public class PackedDecoder extends PngDecoder
{

	@Override
	public boolean canDecode(final RangeNode pixelStack, final int length)
	{
		if (!super.canDecode(pixelStack, length))
		    return false;
		return readInterlaceType(pixelStack) == 0;
	}

	/**
	 * Get the raw data size of the whole image (filter bytes included).
	 * 
	 * @return the size of the raw buffer to use.
	 */
	@Override
	public int getRawDataSize()
	{
		return this.height * getRowSize();
	}

	@Override
	public boolean readImageData(final RangeNode pixelStack, final int length)
	{
		// Unfilter the image data
		int pos = 0;
		final int size = getRowSize();
		final int bpp = this.bitDepth2 < 8 ? 1 : this.bitDepth2 / 8 * getChannelCount();
		final int maxPos = length;

		int rblocks = this.height;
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

		return true;
	}

	@Override
	public void decodeScanlines(final MemoryView targetMemoryRect, final RangeNode pixelStack, final int uninflatedSize, final int toffset)
	{
		final int xSize = this.width;
		final int ySize = this.height;
		final BaseDisplay display = getDisplay();

		final int bpp = this.bitDepth2;
		final int span = getRowSize();
		int posC = 0;
		switch (this.colorType)
		{
			case 0: // grayscale bitmap, 1/2/4 bit per pixel or 8 bit per pixel
			case 3: // indexed bitmap, 1/2/4 or 8 bit per pixel
				if (bpp == 16)
				{

					for (int y = -1; ++y < ySize;)
					{

						if ((posC % span) == 0)
							posC++; // filter byte
						// 2 byte per pixel on 16 bit
						for (int x = -1; ++x < xSize;)
						{
							writeRow(targetMemoryRect, display, toArgbInt((StackOps.byteAt(pixelStack, posC) & 0xFF) << 8
									| (StackOps.byteAt(pixelStack, posC + 1)) & 0xFF), x, y);
							posC += 2;
						}
					}
				}
				else
				{

					// 1, 2, 4 or 8 bits per pixel

					final boolean indexed = this.colorType == 3;
					final int mask = (1 << bpp) - 1;
					final int rest = (xSize * bpp) % 8;
					final int padding = (8 - rest) % 8;
					// Need to handle row padding - need to know how many bits the row
					// was padded to using the low bits values

					int x = 0;
					int y = 0;
					int stepSize = 1;
					int maxStep = 0;
					posC++; // Skip FilterByte
					while (posC < uninflatedSize)
					{

						int shifter = 8 - bpp;
						final int packed = StackOps.byteAt(pixelStack, posC) & 0xFF;

						if ((posC % span) == (span - 1))
						{
							stepSize = 2; // Special for the padded bits
							maxStep = padding;
						}
						else
						{
							stepSize = 1;
							maxStep = 0;
						}

						// write all pixels in this byte
						while (shifter >= maxStep)
						{
							final int pixelIndex = (packed >>> shifter) & mask;
							if (indexed)
							{
								final int color = getPaletteEntry(pixelIndex);
								writeRow(targetMemoryRect, display, color, x, y);
							}
							else
							{
								final int color = toArgbInt(pixelIndex);
								writeRow(targetMemoryRect, display, color, x, y);
							}
							shifter -= bpp;
							if (++x == xSize)
							{
								x = 0;
								y++;
							}
						}
						posC += stepSize; // Next Byte (+1) or Padded Byte (+2)
					}
				}
				break;
			case 2: // RGB truecolor (8/16 bits for each color sample)
			case 6: // RGBA truecolor with alpha channel per pixel
			{
				final int bytesPerPixel = (bpp >> 3) * getChannelCount();

				for (int y = -1; ++y < ySize;)
				{
					if ((posC % span) == 0)
						posC++; // filter byte

					for (int x = -1; ++x < xSize;)
					{
						int col;
						final long pixelValue = readPixelLong(pixelStack, posC);
						col = toArgbLong(pixelValue);
						posC += bytesPerPixel;
						writeRow(targetMemoryRect, display, col, x, y);
					}
				}
				break;
			}

			case 4: // grayscale with alpha channel per pixel
			{
				final int bytesPerPixel = (bpp / 8) * getChannelCount();

				for (int y = -1; ++y < ySize;)
				{
					if ((posC % span) == 0)
						posC++; // filter byte

					for (int x = -1; ++x < xSize;)
					{
						final int pixelValue = readPixelInt(pixelStack, posC);
						final int col = toArgbInt(pixelValue);
						posC += bytesPerPixel;
						writeRow(targetMemoryRect, display, col, x, y);
					}
				}
				break;
			}

			default:
				break;
		}
	}

	private int getRowSize()
	{
		final int w = this.width;
		final int size;
		if (this.bitDepth2 < 8)
			size = w / (8 / this.bitDepth2) + (w % (8 / this.bitDepth2) == 0 ? 0 : 1);
		else
			size = w * (this.bitDepth2 >> 3);
		return size * getChannelCount() + 1; // Reserve for filter byte...
	}
}
