package com.fenreren.engine.io.channel;

import pelreRix.selroTra.RamManager;

import com.fenreren.solvaLia.WorkingMemory;
import com.fenreren.engine.io.Resource;

/**
 * Channel factory and functions
 */
public class ChannelManager implements Resource {

	/**
	 * Create a new channel.
	 * 
	 * @param bufferSize
	 * @param sampleRate
	 * @return The Address
	 */
	public static int create(int bufferSize, int sampleRate) {// Retrieve memory
	    // Channel structure size
	    int sizeEntries = 160;
		int handle = WorkingMemory.allocate(sizeEntries);
		if (handle == WorkingMemory.NO_ADDRESS) {
			return 0;
		}

		// Retrieve buffer
		int buffer = WorkingMemory.allocate(bufferSize);
		if (buffer == WorkingMemory.NO_ADDRESS) {
			WorkingMemory.releaseAt(handle);
			return 0;
		}

		int i = handle + sizeEntries;
		while (--i >= handle) {
			RamManager.getRegion().setByte(i, (byte) 0);
		}

		// Initialize
		ChannelAccessor channel = new ChannelAccessor(handle);
		channel.setInt(ChannelAccessor.OFFSET_104, buffer);

		// State
		channel.setInt(ChannelAccessor.OFFSET_0, 1);
		channel.setBoolean(ChannelAccessor.OFFSET_109, false);
		channel.setInt(ChannelAccessor.OFFSET_8, 1 << 15);

		// Bytes index
		channel.setInt(ChannelAccessor.OFFSET_60, channel.setInt(ChannelAccessor.OFFSET_64,
				channel.setInt(ChannelAccessor.OFFSET_68, channel.getInt(ChannelAccessor.OFFSET_104))));

		// Pump parameters
		if (sampleRate < 0) {
			// Update frequency
			channel.setInt(ChannelAccessor.OFFSET_4, 0);

			// Size
			sampleRate = -sampleRate;
		} else {
			// Update frequency
			channel.setInt(ChannelAccessor.OFFSET_4, (sampleRate >> 4) + 1);
		}
		channel.setInt(ChannelAccessor.OFFSET_20, sampleRate);
		return handle;
	}

	/**
	 * Bind a channel to buffers.
	 * 
	 * @param channel
	 * @param bufferSizeA
	 * @param bufferSizeB
	 * @return Whether it succeed
	 */
	public static boolean bind(ChannelAccessor channel, 
								int bufferSizeA,
								int bufferSizeB) {
		// Undo previous buffers
		unbind(channel);

		// Allocate both buffers
		int bufferA = WorkingMemory.allocate(bufferSizeA);
		if (bufferA == WorkingMemory.NO_ADDRESS) {
			return false;
		}
		int bufferB = WorkingMemory.allocate(bufferSizeB);
		if (bufferB == WorkingMemory.NO_ADDRESS) {
			WorkingMemory.releaseAt(bufferA);
			return false;
		}
		channel.setInt(ChannelAccessor.OFFSET_96, bufferA);
		channel.setInt(ChannelAccessor.OFFSET_100, bufferB);
		return true;
	}

	/**
	 * Unbind buffers
	 */
	public static void unbind(ChannelAccessor channel) {
		// Clean up buffers
		if (channel.getInt(ChannelAccessor.OFFSET_96) != 0) {
			WorkingMemory.releaseAt(channel.getInt(ChannelAccessor.OFFSET_96));
		}
		if (channel.getInt(ChannelAccessor.OFFSET_100) != 0) {
			WorkingMemory.releaseAt(channel.getInt(ChannelAccessor.OFFSET_100));
		}
		channel.setInt(ChannelAccessor.OFFSET_96, 0);
		channel.setInt(ChannelAccessor.OFFSET_100, 0);
	}

	/**
	 * Release a channel
	 */
	public static void release(ChannelAccessor channel) {
		// Remove buffers
		unbind(channel);

		// Release buffer
		if (channel.getInt(ChannelAccessor.OFFSET_104) != 0) {
			WorkingMemory.releaseAt(channel.getInt(ChannelAccessor.OFFSET_104));
		}

		// Release channel
		WorkingMemory.releaseAt(channel.offset());
	}

}
