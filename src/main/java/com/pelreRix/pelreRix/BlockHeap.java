/*
 * Implements a free-list allocator inside a RamManager region and keeps all its bookkeeping in
 * that region. initialize writes a header (bucket count, head of a size-sorted free list,
 * top-of-heap pointer), then a zero sentinel word and the zero header of the top. allocate first
 * tries exact-size buckets and then the sorted list, splitting off remainders, and otherwise bumps
 * the top. free merges a block with free neighbours through boundary-tag footers and then either
 * returns the space to the top or relists it. Every block stores its byte size in a header and a
 * footer word, which is negative while allocated, positive while free and zero at the top.
 */
package com.pelreRix.pelreRix;

import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.RangeNode;
import com.fenreren.pelreRix.HeapAllocator;

public class BlockHeap implements HeapAllocator {
    /**
     * Word size in bytes: requests are rounded up to multiples of it, and every bookkeeping field
     * is one such word.
     */
    private static final int ALIGNMENT = 4;
    private static final int MIN_BLOCK_SIZE = 16;
    /**
     * Written at the heap start as the bucket count; with 2, the sorted-list head lands at start+4
     * and the top pointer at start+8.
     */
    private static final int SENTINEL_WORDS = 2;

    /**
     * Address of the heap header; every allocate and free reads the bucket count from it.
     */
    private int heapBase;
    /**
     * Exclusive end that the top of the heap must stay below.
     */
    private int heapLimit;
    /**
     * Set to start-12, so the bucket head for blocks of size s is the word at headerOffset + s.
     */
    private int headerOffset;

    @Override
    public boolean initialize(int start, int end) {
        if (end - start < MIN_BLOCK_SIZE) {
            return false;
        }
        heapBase = start;
        heapLimit = end;
        RangeNode mem = RamManager.getRegion();
        headerOffset = start - ALIGNMENT * 3;
        int freeBlock = start;
        // Header: bucket count, sorted free list head, then the top-of-heap pointer.
        mem.setInt(start, SENTINEL_WORDS);
        // Zeroes every word between the count and start+8; with a count of 2 this is only the
        // sorted-list head at start+4.
        int addr = freeBlock + ALIGNMENT;
        int last = start + SENTINEL_WORDS * 4;
        while (addr < last) {
            mem.setInt(addr, 0);
            addr += ALIGNMENT;
        }
        // The top pointer at start+8 is set to start+16, where the first block begins. The word at
        // start+12 stays zero as a fake footer so the first block never merges backward, and the
        // zero header at start+16 marks it as the top.
        int slot = last;
        addr = slot + SENTINEL_WORDS * 4;
        mem.setInt(slot, addr);
        mem.setInt(slot + ALIGNMENT, 0);
        mem.setInt(addr, 0);
        return true;
    }

    @Override
    public RangeNode allocate(int size) {
        RangeNode mem = RamManager.getRegion();
        int freeBlock = 0;
        int bucketSlot = 0;
        int heapBaseLocal = heapBase;
        int smallCount = mem.getInt(heapBaseLocal);
        // lastAddr is heapBase + 4*count - 4, the sorted-list head; the word after it holds the
        // top pointer.
        int lastAddr = heapBaseLocal + (smallCount << 2) - ALIGNMENT;
        // A request of 5 rounds to 8 and ends at 16; a request of 10 rounds to 12 and ends at 20.
        if ((size & 3) != 0) {
            size = (size & ~3) + ALIGNMENT;
        }
        if (size < 8) {
            size = 8;
        }
        // Room for the header and footer words.
        size += 8;
        // Sizes below 8 + 4*count are served from exact-size buckets; anything larger uses the
        // sorted list or the top.
        if (size < (smallCount << 2) + 8) {
            bucketSlot = size + headerOffset;
            int scan = bucketSlot;
            freeBlock = mem.getInt(scan);
            // An empty bucket sends the search to later bucket slots, starting 16 bytes on and
            // stopping before lastAddr. The larger block found is split: its tail beyond size gets
            // a matching header and footer and is listed again.
            if (freeBlock == 0) {
                int probe = scan + 16;
                while (probe < lastAddr) {
                    freeBlock = mem.getInt(probe);
                    if (freeBlock != 0) {
                        bucketSlot = probe;
                        break;
                    }
                    probe += ALIGNMENT;
                }
                if (freeBlock != 0) {
                    int blockSize = new HeapBlock(freeBlock).getInt(HeapBlock.OFFSET_HEADER);
                    int rem = blockSize - size;
                    int addr = freeBlock + size;
                    new HeapBlock(addr).setInt(HeapBlock.OFFSET_HEADER, rem);
                    mem.setInt(addr + rem - ALIGNMENT, rem);
                    insertFreeBlock(addr, rem, smallCount, lastAddr);
                }
            }
        } else {
            freeBlock = 0;
            bucketSlot = 0;
        }
        // A bucket hit is the head of its list, so it is popped by pointing the slot at its
        // successor and clearing that node's back link.
        if (freeBlock != 0) {
            int next = new HeapBlock(freeBlock).getInt(HeapBlock.OFFSET_NEXT);
            mem.setInt(bucketSlot, next);
            if (next != 0) {
                new HeapBlock(next).setInt(HeapBlock.OFFSET_PREV, 0);
            }
        } else {
            // The sorted list ascends by size, so the first block of at least size bytes is the
            // smallest that fits.
            freeBlock = mem.getInt(lastAddr);
            int bsize = 0;
            HeapBlock h = null;
            for (;;) {
                if (freeBlock == 0) {
                    break;
                }
                h = new HeapBlock(freeBlock);
                bsize = h.getInt(HeapBlock.OFFSET_HEADER);
                if (bsize >= size) {
                    break;
                }
                freeBlock = h.getInt(HeapBlock.OFFSET_NEXT);
            }
            // Prefer a block that leaves a remainder large enough to be reused.
            if (freeBlock != 0 && bsize > size) {
                // A remainder under 16 bytes could not hold the header, both links and the footer,
                // so the search continues for a block at least 16 bytes bigger. Running off the
                // list falls back to the top even though a tighter block was found. Example: size
                // 24 with only a 32-byte free block gives a goal of 40, no match, and a top
                // allocation.
                int goal = size + ALIGNMENT * 4;
                while (bsize < goal) {
                    freeBlock = h.getInt(HeapBlock.OFFSET_NEXT);
                    if (freeBlock == 0) {
                        break;
                    }
                    h = new HeapBlock(freeBlock);
                    bsize = h.getInt(HeapBlock.OFFSET_HEADER);
                }
            }
            // Carve from the top; null is returned when the new top would reach heapLimit. On a
            // fresh heap a request of 8 gives size 16 and a block at start+16; the new top at
            // start+32 gets a zero header, and start+20 is returned.
            if (freeBlock == 0) {
                int topSlot = lastAddr + ALIGNMENT;
                freeBlock = mem.getInt(topSlot);
                int top = freeBlock + size;
                if (top >= heapLimit) {
                    return null;
                }
                mem.setInt(top, 0);
                mem.setInt(topSlot, top);
            } else {
                // A zero prev means the chosen node is the list head, so the head word at lastAddr
                // moves on to its successor.
                int prev = h.getInt(HeapBlock.OFFSET_PREV);
                int next = h.getInt(HeapBlock.OFFSET_NEXT);
                if (prev == 0) {
                    mem.setInt(lastAddr, next);
                } else {
                    new HeapBlock(prev).setInt(HeapBlock.OFFSET_NEXT, next);
                }
                if (next != 0) {
                    new HeapBlock(next).setInt(HeapBlock.OFFSET_PREV, prev);
                }
                // The tail beyond size becomes its own free block, with its size in both header
                // and footer, and is listed again.
                if (bsize > size) {
                    int rem = bsize - size;
                    int addr = freeBlock + size;
                    new HeapBlock(addr).setInt(HeapBlock.OFFSET_HEADER, rem);
                    mem.setInt(addr + rem - ALIGNMENT, rem);
                    insertFreeBlock(addr, rem, smallCount, lastAddr);
                }
            }
        }
        HeapBlock target = new HeapBlock(freeBlock);
        // Setting the high bit makes both header and footer read negative, which is how free tells
        // a used neighbour from a free one (positive) or the top (zero).
        target.setInt(HeapBlock.OFFSET_HEADER, size | 0x80000000);
        mem.setInt(freeBlock + size - ALIGNMENT, target.getInt(HeapBlock.OFFSET_HEADER));
        // The returned address skips the header word, so the link words at offsets 4 and 8 become
        // payload while the block is in use.
        return new RangeNode(freeBlock + ALIGNMENT, 0, RamManager.getRegion());
    }

    /**
     * Large blocks go into the ascending list before the first node of equal or greater size, so
     * equal sizes sit newest first. Small blocks are pushed on the front of the bucket at
     * headerOffset + size. The caller must already have written the block's header and footer.
     */
    private void insertFreeBlock(int block, int size, int smallCount, int lastAddr) {
        RangeNode mem = RamManager.getRegion();
        if (size >= 8 + (smallCount << 2)) {
            int current = mem.getInt(lastAddr);
            int prev = 0;
            while (current != 0) {
                HeapBlock node = new HeapBlock(current);
                if (node.getInt(HeapBlock.OFFSET_HEADER) >= size) {
                    break;
                }
                prev = current;
                current = node.getInt(HeapBlock.OFFSET_NEXT);
            }

            if (prev == 0) {
                mem.setInt(lastAddr, block);
            } else {
                HeapBlock lastNode = new HeapBlock(prev);
                lastNode.setInt(HeapBlock.OFFSET_NEXT, block);
            }

            HeapBlock insert = new HeapBlock(block);
            insert.setInt(HeapBlock.OFFSET_PREV, prev);
            insert.setInt(HeapBlock.OFFSET_NEXT, current);
            if (current != 0) {
                HeapBlock nextNode = new HeapBlock(current);
                nextNode.setInt(HeapBlock.OFFSET_PREV, block);
            }
        } else {
            int bucketSlot = size + headerOffset;
            int head = mem.getInt(bucketSlot);
            mem.setInt(bucketSlot, block);
            HeapBlock insert = new HeapBlock(block);
            insert.setInt(HeapBlock.OFFSET_PREV, 0);
            insert.setInt(HeapBlock.OFFSET_NEXT, head);
            if (head != 0) {
                HeapBlock headNode = new HeapBlock(head);
                headNode.setInt(HeapBlock.OFFSET_PREV, block);
            }
        }
    }

    /**
     * Uses the same size threshold as insertFreeBlock to pick the list, so size must be the size
     * the block was listed under. Only a head (prev zero) needs its list slot rewritten.
     */
    private void unlinkBlock(int block, int size, int lastAddr) {
        RangeNode mem = RamManager.getRegion();
        int smallCount = mem.getInt(heapBase);
        HeapBlock node = new HeapBlock(block);
        int prev = node.getInt(HeapBlock.OFFSET_PREV);
        int next = node.getInt(HeapBlock.OFFSET_NEXT);
        if (prev == 0) {
            int bucketSlot = (size < 8 + (smallCount << 2)) ? size + headerOffset : lastAddr;
            mem.setInt(bucketSlot, next);
        } else {
            HeapBlock prevNode = new HeapBlock(prev);
            prevNode.setInt(HeapBlock.OFFSET_NEXT, next);
        }
        if (next != 0) {
            HeapBlock nextNode = new HeapBlock(next);
            nextNode.setInt(HeapBlock.OFFSET_PREV, prev);
        }
    }

    @Override
    public void free(RangeNode node) {
        int address = node.getLowerBound();
        RangeNode mem = RamManager.getRegion();
        int block = address - ALIGNMENT;
        int heapBaseLocal = heapBase;
        int smallCount = mem.getInt(heapBaseLocal);
        int lastAddr = heapBaseLocal + (smallCount << 2) - ALIGNMENT;
        // Masking off the in-use bit gives the block's byte size.
        int blockSize = new HeapBlock(block).getInt(HeapBlock.OFFSET_HEADER) & 0x7fffffff;
        // A positive footer before the block means the previous block is free.
        int prevSize = mem.getInt(block - ALIGNMENT);
        // Merging backward steps to the previous block's start and takes that block off its list
        // before the combined block is relisted. The zero word at start+12 stops this at the first
        // block.
        if (prevSize > 0) {
            block -= prevSize;
            blockSize += prevSize;
            unlinkBlock(block, prevSize, lastAddr);
        }
        int nextAddr = block + blockSize;
        int nextSize = new HeapBlock(nextAddr).getInt(HeapBlock.OFFSET_HEADER);
        // A positive header after the block means the next block is free, so it is merged and
        // unlinked.
        if (nextSize > 0) {
            blockSize += nextSize;
            unlinkBlock(nextAddr, nextSize, lastAddr);
        } else if (nextSize == 0) {
            // The next block is the top of the heap: give the space back to it.
            int topSlot = lastAddr + ALIGNMENT;
            // Any backward merge is absorbed into the top as well, and no footer is needed.
            // Example: freeing the only block of a fresh heap moves the top back to start+16.
            mem.setInt(block, 0);
            mem.setInt(topSlot, block);
            return;
        }
        // The merged size, with the in-use bit clear, goes into both header and footer before
        // relisting.
        new HeapBlock(block).setInt(HeapBlock.OFFSET_HEADER, blockSize);
        mem.setInt(block + blockSize - ALIGNMENT, blockSize);
        insertFreeBlock(block, blockSize, smallCount, lastAddr);
    }
}
