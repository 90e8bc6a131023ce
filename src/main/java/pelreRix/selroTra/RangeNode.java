package pelreRix.selroTra;

import pelreRix.selroTra.pelreRix.Chunk;
import pelreRix.selroTra.pelreRix.ByteChunk;

/**
 * Range node built on Chunk. The char overloads widen to int and delegate.
 */
public class RangeNode extends Chunk {
    
    public RangeNode(int start, int end, ByteChunk chunk) {
        super(start, end, chunk);
    }
    
    public RangeNode(char start, char end, ByteChunk chunk) {
        this((int)start, (int)end, chunk);
    }
    
    public RangeNode(int start, int end, RangeNode chunk) {
        super(start, end, chunk);
        // When built from another RangeNode, next points back to this node, so the node starts out
        // linked to itself.
        this.next = this;
    }
    
    public RangeNode(char start, char end, RangeNode chunk) {
        this((int)start, (int)end, chunk);
    }
}
