package com.fenreren.core.image.png;

import pelreRix.selroTra.MemoryView;
import pelreRix.selroTra.ObjectRegistry;
import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.selroTra.StackOps;

import com.fenreren.selroTra.Crc32Calculator;
import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.BitOps;
import com.fenreren.solvaLia.RenderHeader;
import com.fenreren.solvaLia.WorkingMemory;
import com.fenreren.graphics.image.AbstractOffScreen;
import com.fenreren.bosStackG.pelreRix.ZlibInflater;

public abstract class PngDecoder extends AbstractOffScreen {
	// Constants for PNG decoding
	// Chunk types
	public static final long PNG_SIGNATURE = 0x89504E470D0A1A0AL;
	public static final int IHDR_TYPE = 0x49484452;
	public static final int PLTE_TYPE = 0x504C5445;
	public static final int TRNS_TYPE = 0x74524E53;
	public static final int IDAT_TYPE = 0x49444154;
	public static final int IEND_TYPE = 0x49454E44;
	
	// Color types as defined in PNG specification
	public static final int COLOR_TYPE_GRAYSCALE = 0;
	public static final int COLOR_TYPE_RGB = 2;
	public static final int COLOR_TYPE_PALETTE = 3;
	public static final int COLOR_TYPE_GRAY_ALPHA = 4;
	public static final int COLOR_TYPE_RGBA = 6;
	public static final int IHDR_LENGTH = 13;
	public static final int BIT_DEPTH_4 = 4;
	
	// Filter types
	public static final int FILTER_NONE = 0;
	public static final int FILTER_SUB = 1;
	public static final int FILTER_UP = 2;
	public static final int FILTER_AVERAGE = 3;
	public static final int FILTER_PAETH = 4;
	
	// Interlace methods
	public static final int INTERLACE_NONE = 0;
	public static final int INTERLACE_ADAM7 = 1;
	
	// Number of bit shift for an byte in a int
	public static final int BIT_DEPTH_8 = 8;
	
	// Width and height of the image
	public int width;
	public int height;
	// Bit depth of the image
	protected int bitDepth2;
	// Color type of the image
	protected int colorType;
	private int compressionMethod;
	private int filterMethod;
	// Pointer to the palette if present
	private int paletteOffset;
	// Palette size
	private int paletteSize;
	// Transparency
	private long transparentKey;
	private boolean hasTransparentKey;
	private boolean fullyOpaque;
	
	public PngDecoder() {
		super();
	}
	
	@Override
	public boolean canDecode(RangeNode data, int size) {
		// Reject data too small to hold the signature and the IHDR chunk
		if (size < 33) {
			return false;
		}
		long signature =
				(long) StackOps.byteAt(data, 0) << 56 |
				(StackOps.byteAt(data, 1) & 0xFFL) << 48 |
				(StackOps.byteAt(data, 2) & 0xFFL) << 40 |
				(StackOps.byteAt(data, 3) & 0xFFL) << 32 |
				(StackOps.byteAt(data, 4) & 0xFFL) << 24 |
				(StackOps.byteAt(data, 5) & 0xFFL) << 16 |
				(StackOps.byteAt(data, 6) & 0xFFL) << 8 |
				StackOps.byteAt(data, 7) & 0xFFL;
		if (signature != PNG_SIGNATURE){
			return false;
		}
		width = readBigEndianInt(data, 16);
		height = readBigEndianInt(data, 20);
		return true;
	}
	
	@Override
	public int getDefaultFormat() {
		return 2;
	}

	@Override
	public int decode(RangeNode binaryData, int size, int renderPixelFormat, RenderHeader offScreenHeader) {
		int offScreenBufferData = openOffScreen(width, height, renderPixelFormat, offScreenHeader);
		if (offScreenBufferData < 0) {
			return offScreenBufferData;
		}
		fullyOpaque = true;
		MemoryView s = getDisplay().platformImageUtilsGetStruct();
		getDisplay().platformImageUtilsPrepareSet(s, offScreenHeader);
		// Chunks start after the 8 bytes signature
		int decodeStatus = decodeChunks(
				s, 
				binaryData, 
				8, 
				size - 8, 
				offScreenBufferData);
		if (decodeStatus != 0) {
			closeOffScreen(offScreenHeader);
			return decodeStatus;
		}
		if (fullyOpaque) {
			getDisplay().platformSetFullyOpaque(offScreenHeader);
		}
		return offScreenBufferData;
	}
	
	public void writeRow(MemoryView s, BaseDisplay display, 
				int rowData, int x, int y) {
		if (fullyOpaque) {
			fullyOpaque = BitOps.isAlphaFull(rowData);
		}
		display.platformImageUtilsSet(s, rowData, x, y);
	}
	
	protected int readInterlaceType(RangeNode binaryData) {
		// Interlace byte of the IHDR chunk
		return StackOps.byteAt(binaryData, 28);
	}
	
	/**
	 * Reverses the Sub filter on a scanline.
	 */
	protected void unfilterSub(int bpp, RangeNode recon, int renconOffset, int count) {
		int end = renconOffset + count;
		// The first bpp bytes have no left neighbour and stay as they are.
		int i = renconOffset + bpp;
		int r = recon.getLowerBound() + i;
		// recon[i] += recon[i - bpp];
		while(i < end) {
			RamManager.getRegion().setByte(r, (byte) ((RamManager.getRegion().getByte(r) & 0xFF) + (RamManager.getRegion().getByte((r) - (bpp)) & 0xFF)));
			i++;
			r++;
		}
	}

	protected void unfilterSubFirst(int bpp, RangeNode recon, int renconOffset, int count) {
		int end = renconOffset + count;
		int r = recon.getLowerBound() + renconOffset;
		// recon[i] += recon[i - bpp];
		while(renconOffset < end) {
			RamManager.getRegion().setByte(r, (byte) ((RamManager.getRegion().getByte(r) & 0xFF) + (RamManager.getRegion().getByte((r) - (bpp)) & 0xFF)));
			renconOffset++;
			r++;
		}
	}

	protected void unfilterAverage(int bpp, int previousRowSize, RangeNode recon, int renconOffset, int count) {
		int i = renconOffset;
		int end = renconOffset + count;
		int j = bpp;
		int r = recon.getLowerBound() + i;

		// recon[i] += ((recon[i - rowSize]) >> 1);
		while(--j >= 0) {
			RamManager.getRegion().setByte(r, (byte) ((RamManager.getRegion().getByte(r) & 0xFF) + ((RamManager.getRegion().getByte((r) - (previousRowSize)) & 0xFF) >> 1)));
			i++;
			r++;
		}

		// recon[i] += (byte)(((recon[i - bpp] & 0xFF) + (recon[i - rowSize] & 0xFF)) >> 1);
		while(i < end) {
			RamManager.getRegion().setByte(r, (byte) (((RamManager.getRegion().getByte(r) & 0xFF)) + ((RamManager.getRegion().getByte((r) - (bpp)) & 0xFF) + (RamManager.getRegion().getByte((r) - (previousRowSize)) & 0xFF) >> 1 )));
			i++;
			r++;
		}
	}

	protected void unfilterAverageFirst(int bpp, RangeNode recon, int renconOffset, int count) {
		int end = renconOffset + count;
		int i = renconOffset + bpp;
		int r = recon.getLowerBound() + i;

		// recon[i] += ((recon[i - bpp]) >> 1);
		while(i < end) {
			RamManager.getRegion().setByte(r, (byte) ((RamManager.getRegion().getByte(r) & 0xFF) + ((RamManager.getRegion().getByte((r) - (bpp)) & 0xFF) >> 1)));
			i++;
			r++;
		}
	}

	protected void unfilterPaeth(int bpp, int previousRowSize, RangeNode recon, int renconOffset, int count) {
		int i = renconOffset;
		int end = renconOffset + count;
		int j = bpp;
		int r = recon.getLowerBound() + i;

		while(--j >= 0) {
			// recon[i] += paethPredictor(0, recon[i - rowSize], 0);
			RamManager.getRegion().setByte(r, (byte) ((RamManager.getRegion().getByte(r) & 0xFF) + paethPredictor(0, RamManager.getRegion().getByte((r) - (previousRowSize)) & 0xFF, 0)));
			i++;
			r++;
		}

		while(i < end) {
			// recon[i]+= (byte) paethPredictor(recon[i-bpp], recon[i-rowSize], recon[i-rowSize-bpp]);
			RamManager.getRegion().setByte(r, (byte) ((RamManager.getRegion().getByte(r) & 0xFF) + paethPredictor(RamManager.getRegion().getByte((r) - (bpp)) & 0xFF, RamManager.getRegion().getByte((r) - (previousRowSize)) & 0xFF, RamManager.getRegion().getByte((r) - (previousRowSize) - (bpp)) & 0xFF)));
			i++;
			r++;
		}
	}

	protected void unfilterPaethFirst(int bpp, RangeNode recon, int renconOffset, int count) {
		int end = renconOffset + count;
		int i = renconOffset + bpp;
		int r = recon.getLowerBound() + i;

		while(i < end) {
			// recon[i]+= (byte) paethPredictor(recon[i-bpp], 0, 0);
			RamManager.getRegion().setByte(r, (byte) ((RamManager.getRegion().getByte(r) & 0xFF) + paethPredictor(RamManager.getRegion().getByte((r) - (bpp)) & 0xFF, 0, 0)));
			i++;
			r++;
		}
	}

	protected int getChannelCount() {
		switch (colorType) {
		case COLOR_TYPE_RGBA: 
			return 4;
		case COLOR_TYPE_RGB:
			return 3;
		case COLOR_TYPE_GRAYSCALE:
		case COLOR_TYPE_PALETTE:
			return 1;
		case COLOR_TYPE_GRAY_ALPHA:
			return 2;
		default:
			return 0;
		}
	}
	
	protected long readPixelLong(RangeNode recon, int i) {
		if (bitDepth2 == 16) {
			long pixelValue = 
					(StackOps.byteAt(recon, i) & 0xFFL) << 40 |
					(StackOps.byteAt(recon, i + 1) & 0xFFL) << 32 |
					(StackOps.byteAt(recon, i + 2) & 0xFFL) << 24 |
					(StackOps.byteAt(recon, i + 3) & 0xFFL) << 16 |
					(StackOps.byteAt(recon, i + 4) & 0xFFL) << 8 |
					StackOps.byteAt(recon, i + 5) & 0xFFL;
			if ((colorType & COLOR_TYPE_GRAY_ALPHA) == COLOR_TYPE_GRAY_ALPHA) {
				return
					pixelValue |
					(StackOps.byteAt(recon, i + 6) & 0xFFL) << 56 |
					(StackOps.byteAt(recon, i + 7) & 0xFFL) << 48;
			} else {
				return 
					pixelValue;
			}
		} else { // 8 bits
			long pixelValue = 
					(StackOps.byteAt(recon, i) & 0xFF) << 16 |
					(StackOps.byteAt(recon, i + 1) & 0xFF) << 8 |
					StackOps.byteAt(recon, i + 2) & 0xFF;
			if ((colorType & COLOR_TYPE_GRAY_ALPHA) == COLOR_TYPE_GRAY_ALPHA) {
				return
					pixelValue |
					(StackOps.byteAt(recon, i + 3) & 0xFF) << 24;
			} else {
				return 
					pixelValue;
			}
		}
	}
	
	protected int readPixelInt(RangeNode recon, int i) {
		if (bitDepth2 == 16) {
			int pixelValue = 
					StackOps.byteAt(recon, i) << 8 & 0x0000FF00 |
					StackOps.byteAt(recon, i + 1)  &      0x00FF;
			if ((colorType & COLOR_TYPE_GRAY_ALPHA) == COLOR_TYPE_GRAY_ALPHA) {
				return
					pixelValue |
					StackOps.byteAt(recon, i + 2) << 24 & 0xFF000000 |
					StackOps.byteAt(recon, i + 3) << 16 & 0x00FF0000;
			} else {
				return 
					pixelValue;
			}
		} else { // 8 bits
			int pixelValue = 
					StackOps.byteAt(recon, i + 1) << 8 & 0x0000FF00 |
					StackOps.byteAt(recon, i)          &      0x00FF;
			if ((colorType & COLOR_TYPE_GRAY_ALPHA) == COLOR_TYPE_GRAY_ALPHA) {
				return
					pixelValue |
					StackOps.byteAt(recon, i + 1) << 8 & 0x0000FF00;
			} else {
				return 
					pixelValue;
			}
		}
	}

	protected int getPaletteEntry(int i) {
		// Directly get the value from C
		return RamManager.getRegion().getInt(paletteOffset + (i * 4));
	}
	
	protected int toArgbLong(long pixel) {
		int bitComponent;
		// Get an argb int representation (opaque)
		if (bitDepth2 == 16) {
			// Remap value from 16 bits to 8 bits.
			bitComponent = 
				((int)((pixel >>> 48) & 0xFFFF) * 0xFF / 0xFFFF << 24) |
				((int)((pixel >>> 32) & 0xFFFF) * 0xFF / 0xFFFF << 16) |
				((int)((pixel >>> 16) & 0xFFFF) * 0xFF / 0xFFFF << 8) |
				((int)((pixel) & 0xFFFF) * 0xFF / 0xFFFF);
		} else {
			// Identity
			bitComponent = (int) pixel;
		}
		int alpha = bitComponent >> 24 & 0xFF;
		int maxAlpha = 1 << bitDepth2;
		if (hasTransparentKey && pixel == transparentKey) {
			alpha = 0;
		} else if ((colorType & COLOR_TYPE_GRAY_ALPHA) == COLOR_TYPE_GRAY_ALPHA) {
			// Remap alpha component if needed
			alpha = alpha * 0xFF / (maxAlpha - 1);
		} else {
			// Add full alpha (can be modified for transparent color)
			alpha = 0xFF;
		}
		return 0x00000000 | alpha << 24 | bitComponent;
	}
	
	protected int toArgbInt(int pixel) {
		int greyValue;
		int alpha;
		int maxAlpha = 1 << bitDepth2;
		if (bitDepth2 == 16) {
			// Alpha in the high half, grey in the low half
			alpha = pixel >> 16 & 0xFFFF;
			greyValue = pixel & 0xFFFF;
		} else {
			// Alpha in the second byte, grey in the low byte
			alpha = pixel >> 8 & 0xFF;
			greyValue = pixel & 0xFF;
		}

		if (hasTransparentKey && pixel == transparentKey) {
			alpha = 0;
		} else if ((colorType & COLOR_TYPE_GRAY_ALPHA) == COLOR_TYPE_GRAY_ALPHA) {
			// Remap alpha component if needed
			alpha = alpha * 0xFF /  (maxAlpha - 1);
		} else {
			// Add full alpha (can be modified for transparent color)
			alpha = 0xFF;
		}
		// Remap the gray value to 8 bits
		greyValue = greyValue * 0xFF / (maxAlpha - 1);
		return 0x00000000 | alpha << 24 | greyValue << 16 | greyValue << 8 | greyValue;
	}
	
	protected int[] getAdam7RowIncrements() {
		return (int[]) ObjectRegistry.lookupSafe(StackOps.internString("ADAM7_ROW_INCREMENT"));
	}

	protected int[] getAdam7ColIncrements() {
		return (int[]) ObjectRegistry.lookupSafe(StackOps.internString("ADAM7_COL_INCREMENT"));
	}
	
	protected int[] getAdam7StartingRows() {
		return (int[]) ObjectRegistry.lookupSafe(StackOps.internString("ADAM7_STARTING_ROW"));
	}
	
	protected int[] getAdam7StartingCols() {
		return (int[]) ObjectRegistry.lookupSafe(StackOps.internString("ADAM7_STARTING_COL"));
	}
	
	/**
	 * Decode raw format pixel data.
	 * 
	 * @param binaryData The zlib inflated data
	 * @param uninflatedSize Size of decompressed data
	 * @param destBufferOffset Offscreen buffer to fill
	 */
	protected abstract void decodeScanlines(
					MemoryView s, 
					RangeNode binaryData, 
					int uninflatedSize,
					int destBufferOffset);
	/** 
	 * Checks the inflated raster data before the scanlines are decoded.
	 *
	 * @param uninflatedSize Size of decompressed data
	 */
	protected abstract boolean readImageData (
					RangeNode binaryData, 
					int uninflatedSize);
	protected abstract int getRawDataSize();

	/**
	 * Step #1: Check if support.
	 * <ul>
	 *   <li>1. Image size
	 *   <li>2. Bit depth
	 *   <li>3. Color type
	 *   <li>4. Filter method
	 *   <li>5. Compression method
	 * </ul>
	 */
	private boolean isSupportedFormat() {
		// Check image size
		if (width <= 0 || height <= 0) {
			return false;
		}
		// Check bit depth
		switch (colorType) {
		case COLOR_TYPE_GRAYSCALE:
			if (bitDepth2 == 1 || bitDepth2 == 2 ||
				bitDepth2 == 4 || bitDepth2 == 8 ||
				bitDepth2 == 16) {
			} else {
				return false;
			}
			break;
		case COLOR_TYPE_RGB:
		case COLOR_TYPE_GRAY_ALPHA:
		case COLOR_TYPE_RGBA: 
			if (bitDepth2 == 8 || bitDepth2 == 16) {
				// 8 bits: Truecolor
				// 16 bits: Truecolor, cumbersome
			} else {
				return false;
			}
			break;
		case COLOR_TYPE_PALETTE:
			// Indexed color 
			if (bitDepth2 == 1 || bitDepth2 == 2 ||
				bitDepth2 == 4 || bitDepth2 == 8) {
			} else {
				return false;
			}
			break;
		default:
			return false;
		}
		
		if (filterMethod != 0) {
			// Unknown filter method
			return false;
		}
		if (compressionMethod != 0) {
			// Unknown compression method
			return false;
		}
		return true;
	}
	
	/**
	 * Paeth predictor function.
	 */
	private int paethPredictor(int a, int b, int c) {
		int p = a + b - c;
		int pa = p - a;
		int pb = p - b;
		int pc = p - c;
		if (pa < 0) {
			pa = -pa;
		}
		if (pb < 0) {
			pb = -pb;
		}
		if (pc < 0) {
			pc = -pc;
		}
		
		// return nearest of a,b,c prefers a over b over c
		if ((pa <= pb) && (pa <= pc)) {
			return a;
		} else if (pb <= pc) {
			return b;
		} else {
			return c;
		}
	}

	private boolean readTransparency(RangeNode binaryData, int chunkOffset, int chunkSize) {
		hasTransparentKey = true;
		switch (colorType) {
			case COLOR_TYPE_GRAYSCALE: {
				if (chunkSize < 2) {
					return false;
				}
				transparentKey = (StackOps.byteAt(binaryData, chunkOffset) & 0xFF) << 8
						| StackOps.byteAt(binaryData, chunkOffset + 1) & 0xFF;
				break;
			}
			case COLOR_TYPE_RGB: {
				if (chunkSize < 6) {
					return false;
				}
				if (bitDepth2 == 16) {
					transparentKey = (long) (StackOps.byteAt(binaryData, chunkOffset) & 0xFF) << 40
							| (long) (StackOps.byteAt(binaryData, chunkOffset + 1) & 0xFF) << 32
							| (long) (StackOps.byteAt(binaryData, chunkOffset + 2) & 0xFF) << 24
							| (long) (StackOps.byteAt(binaryData, chunkOffset + 3) & 0xFF) << 16
							| (long) (StackOps.byteAt(binaryData, chunkOffset + 4) & 0xFF) << 8
							| StackOps.byteAt(binaryData, chunkOffset + 5) & 0xFFL;
				} else {
					transparentKey = (long) (StackOps.byteAt(binaryData, chunkOffset + 1) & 0xFF) << 16
							| (long) (StackOps.byteAt(binaryData, chunkOffset + 3) & 0xFF) << 8
							| StackOps.byteAt(binaryData, chunkOffset + 5) & 0xFFL;
				}
				break;
			}
			case COLOR_TYPE_PALETTE: {
				if (paletteSize == 0) {
					// Reject transparency when no palette has been read
					return false;
				}
				int paletteEntryOffset = paletteOffset;
				int alphaCount = chunkSize < paletteSize ? chunkSize : paletteSize;
				// Store the alpha in the high byte of each palette entry
				for (int iAlpha = 0; iAlpha < alphaCount; iAlpha++) {
					RamManager.getRegion().setInt(paletteEntryOffset, (RamManager.getRegion().getInt(paletteEntryOffset) & 0x00FFFFFF) | 
					((StackOps.byteAt(binaryData, chunkOffset + iAlpha) & 0xFF) << 24));
					paletteEntryOffset += 4;
				}
				break;
			}
			default:
				return false;
		}
		return true;
	}
	
	private boolean verifyCrc(int expectedCrc, RangeNode binaryData, int chunkOffset, int chunkSize) {
		int crc32 = ~Crc32Calculator.crc32(binaryData, chunkOffset, chunkSize);
		if (crc32 != expectedCrc) {
			return false;
		}
		return true;
	}
	
	// Returns 0 on success, -2 when memory is full, -3 on invalid or unsupported data
	private int decodeChunks(MemoryView s, RangeNode binaryData, int currentOffset, int size, int destBufferOffset) {
		if (size < 8 + IHDR_LENGTH + 4) { // 8:header, 13:IHDR, 4:CRC
			return -3; 
		}
		int chunkSize = readBigEndianInt(binaryData, currentOffset);
		// First chunk of a PNG is IHDR - Image Header
		if (readBigEndianInt(binaryData, currentOffset + 4) != IHDR_TYPE || chunkSize != IHDR_LENGTH) {
			return -3;
		}
		
		bitDepth2 = StackOps.byteAt(binaryData, currentOffset + 16);
		colorType = StackOps.byteAt(binaryData, currentOffset + 17);
		compressionMethod = StackOps.byteAt(binaryData, currentOffset + 18);
		filterMethod = StackOps.byteAt(binaryData, currentOffset + 19);
		
		if (!verifyCrc(readBigEndianInt(binaryData, currentOffset + 8 + IHDR_LENGTH), binaryData, currentOffset + 4, 4 + IHDR_LENGTH)) {
			return -3;
		}
		
		if (!isSupportedFormat()) {
			return -3;
		}
		
		// Step #1: Gather & inflate IDAT chunk
		int compressedSize = 0;
		// Number of ints used in the segment table (offset and length per IDAT chunk)
		int currentSegmentNumber = 0;
		int segmentCount = 10;
		int initialTableSize = segmentCount * 2;
		int uninflatedDataOffset = -1; // C pointer on inflated (still filtered) data
		int compressedDataOffset = -1; // C pointer on the concatenated IDAT data
		paletteOffset = -1;
		paletteSize = 0;
		hasTransparentKey = false;
		int status = -3;

		int inflaterSegments = WorkingMemory.allocate(initialTableSize * 4);
		search_iend_chunk: {
			if (inflaterSegments != -1) {
				// Skip the IHDR chunk
				currentOffset += 8 + IHDR_LENGTH + 4;
				size -= 8 + IHDR_LENGTH + 4;
				int type;
				do {
					// 8: [4 length, 4 type]
					if (size < 8) {
						break search_iend_chunk;
					}
					int length = readBigEndianInt(binaryData, currentOffset);
					type = readBigEndianInt(binaryData, currentOffset + 4);
					currentOffset += 8;
					size -= 8;

					if (length < 0 || size < length) {
						break search_iend_chunk;
					}

					switch (type) {
					case IDAT_TYPE:
						// Chunk of compressed data, append to the segment table
						if (currentSegmentNumber >= segmentCount) {
							// Create bigger segment table
							int oldSegments = inflaterSegments;
							inflaterSegments = WorkingMemory.allocate(segmentCount * 2 * 2 * 4);
							if (inflaterSegments == -1) {
								WorkingMemory.releaseAt(oldSegments);
								status = -2;
								break search_iend_chunk;
							}
							RamManager.copy(RamManager.getRegion(), oldSegments, RamManager.getRegion(), inflaterSegments, segmentCount * 2 * 4);
							segmentCount *= 2;
							WorkingMemory.releaseAt(oldSegments);
						}
						RamManager.getRegion().setInt(inflaterSegments + currentSegmentNumber * 4, currentOffset);
						RamManager.getRegion().setInt(inflaterSegments + (currentSegmentNumber + 1) * 4, length);
						currentSegmentNumber += 2;
						compressedSize += length;
						break;
					case PLTE_TYPE:
						// Palette chunk
						if (length % 3 == 0 && length <= 3 * (1 << bitDepth2)) {
							paletteSize = 1 << bitDepth2; // always 2^bitdepth
							paletteOffset = WorkingMemory.allocate(paletteSize * 4);
							if (paletteOffset != -1) {
								readPalette(binaryData, currentOffset, length);
								break;
							}
							status = -2;
						}
						break search_iend_chunk;
					case TRNS_TYPE:
						// Transparency chunk
						if (!readTransparency(binaryData, currentOffset, length)) {
							break search_iend_chunk;
						}
						break;
					default:
						break;
					}
					currentOffset += length;
					size -= length;
					// 4: CRC
					if (size < 4 || !verifyCrc(readBigEndianInt(binaryData, currentOffset), binaryData, currentOffset - length - 4, length + 4)) {
						break search_iend_chunk;
					}
					currentOffset += 4;
					size -= 4;
				} while (type != IEND_TYPE);

				compressedDataOffset = WorkingMemory.allocate(compressedSize);
				if (compressedDataOffset == -1) {
					status = -2;
				} else {
					// Step #2: Copy previously found image segments passed to the inflation
					int copyChunkOffset = 0;
					int pos = 0;
					int segmentEntry = inflaterSegments;
					while (pos < currentSegmentNumber) {
						int length = RamManager.getRegion().getInt(segmentEntry + 4);
						// memcopy(ptrdst, ptrsrc, size_t)
						RamManager.copy(RamManager.getRegion(), binaryData.getLowerBound() + RamManager.getRegion().getInt(segmentEntry), RamManager.getRegion(), compressedDataOffset + copyChunkOffset, length);
						copyChunkOffset += length;
						pos += 2;
						segmentEntry += 8;
					}
					int uninflatedSize = getRawDataSize();
					uninflatedDataOffset = WorkingMemory.allocate(uninflatedSize);
					if (uninflatedDataOffset == -1) {
						status = -2;
					} else {
						RangeNode unfilteredRasterData = new RangeNode(uninflatedDataOffset, uninflatedDataOffset + uninflatedSize, RamManager.getRegion());
						// Step #3: Inflate image data - the result will be filtered.
						int inflateStatus = ZlibInflater.inflate(compressedDataOffset, uninflatedDataOffset, compressedSize, uninflatedSize);
						if (inflateStatus == -2) {
							status = -2;
						} else if (inflateStatus == 0 && readImageData(unfilteredRasterData, uninflatedSize)) {
							// Step #4: Unfilter scanlines and decode the image.
							decodeScanlines(s, unfilteredRasterData, uninflatedSize, destBufferOffset);
							status = 0;
						}
					}
				}
			} else {
				status = -2;
			}
		}
		
		// Free all possibly allocated pointers
		if (inflaterSegments != -1) {
			WorkingMemory.releaseAt(inflaterSegments);
		}
		if (compressedDataOffset != -1) {
			WorkingMemory.releaseAt(compressedDataOffset);
		}
		if (uninflatedDataOffset != -1) {
			WorkingMemory.releaseAt(uninflatedDataOffset);
		}
		if (paletteOffset != -1) {
			WorkingMemory.releaseAt(paletteOffset);
		}
		return status;
	}
	
	private void readPalette(RangeNode binaryData, int offsetPalette, int lengthPalette) {
		int n = lengthPalette / 3;
		int iRed = 0;
		int rgbValue;
		int paletteEntryOffset = paletteOffset;
		// Store ARGB palette (opaque)
		while(iRed < n) {
			rgbValue = 0xFF000000;
			rgbValue |= StackOps.byteAt(binaryData, offsetPalette) << 16 	 & 0x00FF0000;
			rgbValue |= StackOps.byteAt(binaryData, offsetPalette + 1) << 8 & 0x0000FF00;
			rgbValue |= StackOps.byteAt(binaryData, offsetPalette + 2) 	 & 0x000000FF; 
			RamManager.getRegion().setInt(paletteEntryOffset, rgbValue);
			offsetPalette += 3;
			paletteEntryOffset += 4;
			iRed++;
		}
		// Handle lack of palette data: put opaque black
		while (iRed < paletteSize) {
			RamManager.getRegion().setInt(paletteEntryOffset, 0xFF000000);
			paletteEntryOffset += 4;
			iRed++;
		}
	}
	
	/**
	 * Return an int value from 4 consecutives bytes (big endian).
	 */
	private static int readBigEndianInt(RangeNode binaryData, int currentOffset) {
		return (StackOps.byteAt(binaryData, currentOffset) << 24) |
			   ((StackOps.byteAt(binaryData, currentOffset + 1) << 16) & 0x00FF0000) |
			   ((StackOps.byteAt(binaryData, currentOffset + 2) << 8) & 0xFF00) |
			   (StackOps.byteAt(binaryData, currentOffset + 3) & 0xFF);
	}
}
