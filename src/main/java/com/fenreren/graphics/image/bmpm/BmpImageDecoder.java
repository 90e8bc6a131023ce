package com.fenreren.graphics.image.bmpm;

import com.fenreren.solvaLia.BitOps;
import com.fenreren.solvaLia.RenderHeader;
import com.fenreren.graphics.image.AbstractOffScreen;

import pelreRix.selroTra.MemoryView;
import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.selroTra.StackOps;

/**
 * Decodes monochrome BMP images (one bit per pixel, two palette colors, uncompressed, rows
 * stored bottom-up) into an ARGB off-screen buffer.
 */
public class BmpImageDecoder extends AbstractOffScreen {

	public BmpImageDecoder() {
		super();
	}

	@Override
	public boolean canDecode(RangeNode data, int size) {
		// file header (14), info header (40) and a two entry palette
		return size >= 62
				&& StackOps.byteAt(data, 0) == 'B'
				&& StackOps.byteAt(data, 1) == 'M'
				&& BitOps.readChar(data, 28, true) == 1
				&& BitOps.readInt(data, 30, true) == 0
				&& BitOps.readInt(data, 22, true) > 0;
	}

	@Override
	public int getDefaultFormat() {
		return 2;
	}

	@Override
	public int decode(RangeNode data, int size, int format, RenderHeader header) {
		int width = BitOps.readInt(data, 18, true);
		int height = BitOps.readInt(data, 22, true);
		int pixels = BitOps.readInt(data, 10, true);
		int palette = 14 + BitOps.readInt(data, 14, true);
		// rows are padded to 4 bytes
		int rowSize = (width + 31) >> 5 << 2;
		if (width <= 0 || pixels + rowSize * height > size) {
			return -3;
		}
		int result = openOffScreen(width, height, format, header);
		if (result < 0) {
			return result;
		}
		MemoryView s = getDisplay().platformImageUtilsGetStruct();
		getDisplay().platformImageUtilsPrepareSet(s, header);
		for (int y = 0; y < height; y++) {
			int row = pixels + (height - 1 - y) * rowSize;
			for (int x = 0; x < width; x++) {
				int bit = (StackOps.byteAt(data, row + (x >> 3)) >> (7 - (x & 7))) & 1;
				// palette entries are blue, green, red, unused
				int color = 0xFF000000 | (BitOps.readInt(data, palette + bit * 4, true) & 0x00FFFFFF);
				getDisplay().platformImageUtilsSet(s, color, x, y);
			}
		}
		getDisplay().platformSetFullyOpaque(header);
		return result;
	}
}
