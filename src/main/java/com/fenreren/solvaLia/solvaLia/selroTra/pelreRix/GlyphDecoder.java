/*
 * Implements Decoder by delegating to the shared BaseDisplay instance. decode zeroes a DecoderInfo
 * header and points it at the memory range starting at the frame header's offset. It then marks
 * the RenderHeader head slot with -1 and calls the platform decoder. If decoding fails after the
 * head slot was set, the off-screen target is closed.
 */
package com.fenreren.solvaLia.solvaLia.selroTra.pelreRix;

import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.MemoryView;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.RenderHeader;
import com.fenreren.graphics.image.Decoder;

public class GlyphDecoder implements Decoder
{
	public byte imageType;
	
	@Override
	public boolean isAvailable()
	{
		return true;
	}

	@Override
	public int getDisplaySize()
	{
		return 4;
	}

	@Override
	public int decode(RangeNode data, int size, int format,	MemoryView frameHeader) 
	{
		// header of the decoded data, cleared before decoding
		DecoderInfo desti = new DecoderInfo(0);
		desti.setChar(0, '\0');
		desti.setChar(2, '\0');
		desti.setByte(4, (byte) 0);
		desti.setByte(5, (byte) 0);
		desti.setByte(6, (byte) 0);
		desti.setInt(8, 0);
		desti.setChar(12, '\0');
		desti.setRange(new RangeNode(frameHeader.offset(), frameHeader.offset() + 12,
				RamManager.getRegion()));

		// The cast requires the frame header to be a RenderHeader; any other MemoryView throws
		// ClassCastException.
		RenderHeader drawerData = (RenderHeader)frameHeader;
		
		// -1 acts as a sentinel: if it is still -1 after a failed decode, the backend opened
		// nothing and there is nothing to close.
		drawerData.setInt(RenderHeader.OFFSET_HEAD, -1);
		
		int result = backend().platformBackendDecodeImage(data, size, 
                format, desti,
                drawerData);
		
		if ((result < 0) && (drawerData.getInt(RenderHeader.OFFSET_HEAD) != -1))
		{
			backend().closeOffScreen(drawerData);
		}
 		
		return result;
	}

	@Override
	public int getFormat()
	{
		return 2;
	}

	private BaseDisplay backend() 
	{
		return BaseDisplay.Instance;
	}
}
