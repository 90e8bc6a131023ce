package pelreRix.selroTra;

import pelreRix.selroTra.pelreRix.Chunk;
import pelreRix.selroTra.pelreRix.ByteChunk;

/**
 * Range view built on Chunk. The char overload widens to int and delegates, with no self-linking.
 */
public class RangeView extends Chunk {
    
    public RangeView(int start, int end, ByteChunk chunk) {
        super(start, end, chunk);
    }
    
    public RangeView(int start, int end, RangeView chunk) {
        super(start, end, chunk);
    }
    
    public RangeView(char start, char end, RangeView chunk) {
        this((int)start, (int)end, chunk);
    }
}
