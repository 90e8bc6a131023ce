package com.fenreren.engine.io.pipe;

import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.RangeNode;

import com.fenreren.solvaLia.WorkingMemory;
import com.fenreren.engine.io.channel.ChannelAccessor;
import com.fenreren.engine.io.channel.ChannelManager;

/**
 * Pipes Factory
 */
public class PipeFactory {

	public static final int DEFAULT_PUMP_SIZE = 2048;

	/**
	 * Create a pipe from an input to an output.
	 * 
	 * @param input
	 *            The input stream.
	 * @param output
	 *            The output stream.
	 * @param bufferSize
	 *            The buffer size in bytes.
	 * @param pumpSize
	 *            The size of each packet.
	 * @param idle
	 *            Passed to the underlying channel.
	 * @return The pipe, or 0 on failure.
	 */
	public static int create(final RangeNode input,  
								final RangeNode output,
								final int bufferSize, 
								final int pumpSize, 
								final int idle) {

	    // Start pipe
	    int target = ChannelManager.create(8192, idle);
	    if (target == 0) {
            return 0;
		} 

	    // Retrieve memory
		int sizeEntries = 36;
		int handle = WorkingMemory.allocate(sizeEntries);
		if (handle == WorkingMemory.NO_ADDRESS) {
            ChannelAccessor channelAccessor = new ChannelAccessor(target);
            ChannelManager.release(channelAccessor);
			return 0;
		}

		// Reset
		int i = handle + sizeEntries;
		while (--i >= handle) {
			RamManager.getRegion().setByte(i, (byte) 0);
		}

		// Initialize state
		PipeAccessor pipeAccessor = new PipeAccessor(handle);
		pipeAccessor.setInt(PipeAccessor.OFFSET_0, input.getLowerBound());
		pipeAccessor.setInt(PipeAccessor.OFFSET_12, output.getLowerBound());
		pipeAccessor.setInt(PipeAccessor.OFFSET_4, bufferSize);
		pipeAccessor.setInt(PipeAccessor.OFFSET_16, pumpSize);
		pipeAccessor.setInt(PipeAccessor.OFFSET_28, 1);
		pipeAccessor.setInt(PipeAccessor.OFFSET_32, target);
		return handle;
	}

	/**
	 * Release a pipe
	 */
	public static void destroy(PipeAccessor pipe) {

        int target = pipe.getInt(PipeAccessor.OFFSET_32);
        ChannelAccessor channelAccessor = new ChannelAccessor(target);
	    // Clean sub channel
		ChannelManager.release(channelAccessor);

		// Remove reference
		WorkingMemory.releaseAt(pipe.offset());
	}

}
