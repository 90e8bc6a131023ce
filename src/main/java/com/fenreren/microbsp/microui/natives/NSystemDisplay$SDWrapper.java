/*
 * Stores a byte buffer, a flag computed from it by NSystemDisplay.isFlagged, and a node built from
 * it by StackOps.fromBytes. A later flush reuses the stored buffer and flag, so bindBuffer must
 * run before pushFrame.
 */
package com.fenreren.microbsp.microui.natives;

import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.selroTra.StackOps;

import com.fenreren.solvaLia.BitOps;
import com.fenreren.solvaLia.RenderHeader;

/**
 * Wraps a display buffer.
 */

class NSystemDisplay$SDWrapper {

    private RangeNode result;
    private boolean flag;
    private byte[] buffer;
    private RenderHeader driver;

    /**
     * Binds the given buffer and returns the node built from it.
     */

    RangeNode bindBuffer(byte[] buffer) {
        this.buffer = buffer;
        this.flag = NSystemDisplay.isFlagged(buffer);
        this.result = StackOps.fromBytes(buffer);
        return result;
    }

    /**
     * Flushes the bound buffer.
     */
    void pushFrame() {
        // The flag passed here is the one captured at bind time, not recomputed from the buffer's
        // current contents.
        NSystemDisplay.flushBytes(buffer, flag);
    }

    private void notifyDriver() {
        driver.setValue(0, BitOps.swapIntIfLittle(driver.getInt(0)));
    }

}
