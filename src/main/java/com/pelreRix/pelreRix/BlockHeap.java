package com.pelreRix.pelreRix;

import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.RangeNode;
import com.fenreren.pelreRix.HeapAllocator;

public class BlockHeap implements HeapAllocator {
    private static final int ALIGNMENT = 4;
    private static final int MIN_BLOCK_SIZE = 16;
    private static final int SENTINEL_WORDS = 2;

    private int heapBase;
    private int heapLimit;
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
        int addr = freeBlock + ALIGNMENT;
        int last = start + SENTINEL_WORDS * 4;
        while (addr < last) {
            mem.setInt(addr, 0);
            addr += ALIGNMENT;
        }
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
        int lastAddr = heapBaseLocal + (smallCount << 2) - ALIGNMENT;
        if ((size & 3) != 0) {
            size = (size & ~3) + ALIGNMENT;
        }
        if (size < 8) {
            size = 8;
        }
        // Room for the header and footer words.
        size += 8;
        if (size < (smallCount << 2) + 8) {
            bucketSlot = size + headerOffset;
            int scan = bucketSlot;
            freeBlock = mem.getInt(scan);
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
                    int blk = freeBlock;
                    int blockSize = new HeapBlock(blk).getInt(0);
                    int rem = blockSize - size;
                    int addr = blk + size;
                    HeapBlock h = new HeapBlock(addr);
                    h.setInt(0, rem);
                    mem.setInt(addr + rem - ALIGNMENT, rem);
                    insertFreeBlock(addr, rem, smallCount, lastAddr);
                }
            }
        } else {
            freeBlock = 0;
            bucketSlot = 0;
        }
        if (freeBlock != 0) {
            int blk = freeBlock;
            HeapBlock hh = new HeapBlock(blk);
            int next = hh.getInt(8);
            mem.setInt(bucketSlot, next);
            if (next != 0) {
                HeapBlock nh = new HeapBlock(next);
                nh.setInt(4, 0);
            }
        } else {
            freeBlock = mem.getInt(lastAddr);
            int bsize = 0;
            HeapBlock h = null;
            for (;;) {
                if (freeBlock == 0) {
                    break;
                }
                h = new HeapBlock(freeBlock);
                bsize = h.getInt(0);
                if (bsize >= size) {
                    break;
                }
                freeBlock = h.getInt(8);
            }
            // Prefer a block that leaves a remainder large enough to be reused.
            if (freeBlock != 0 && bsize > size) {
                int goal = size + ALIGNMENT * 4;
                while (bsize < goal) {
                    freeBlock = h.getInt(8);
                    if (freeBlock == 0) {
                        break;
                    }
                    h = new HeapBlock(freeBlock);
                    bsize = h.getInt(0);
                }
            }
            if (freeBlock == 0) {
                int gtaddr = lastAddr + ALIGNMENT;
                freeBlock = mem.getInt(gtaddr);
                int top = freeBlock + size;
                if (top >= heapLimit) {
                    return null;
                }
                mem.setInt(top, 0);
                mem.setInt(gtaddr, top);
            } else {
                int prev = h.getInt(4);
                int next = h.getInt(8);
                if (prev == 0) {
                    mem.setInt(lastAddr, next);
                } else {
                    HeapBlock pw = new HeapBlock(prev);
                    pw.setInt(8, next);
                }
                if (next != 0) {
                    HeapBlock nw = new HeapBlock(next);
                    nw.setInt(4, prev);
                }
                if (bsize > size) {
                    int rem = bsize - size;
                    int addr = freeBlock + size;
                    HeapBlock hh = new HeapBlock(addr);
                    hh.setInt(0, rem);
                    mem.setInt(addr + rem - ALIGNMENT, rem);
                    insertFreeBlock(addr, rem, smallCount, lastAddr);
                }
            }
        }
        HeapBlock target = new HeapBlock(freeBlock);
        int markedSize = size | 0x80000000;
        target.setInt(0, markedSize);
        mem.setInt(freeBlock + size - ALIGNMENT, target.getInt(0));
        return new RangeNode(freeBlock + ALIGNMENT, 0, RamManager.getRegion());
    }

    private void insertFreeBlock(int block, int size, int smallCount, int lastAddr) {
        RangeNode mem = RamManager.getRegion();
        if (size >= 8 + (smallCount << 2)) {
            int current = mem.getInt(lastAddr);
            int prev = 0;
            while (current != 0) {
                HeapBlock node = new HeapBlock(current);
                if (node.getInt(0) >= size) {
                    break;
                }
                prev = current;
                current = node.getInt(8);
            }

            if (prev == 0) {
                mem.setInt(lastAddr, block);
            } else {
                HeapBlock lastNode = new HeapBlock(prev);
                lastNode.setInt(8, block);
            }

            HeapBlock insert = new HeapBlock(block);
            insert.setInt(4, prev);
            insert.setInt(8, current);
            if (current != 0) {
                HeapBlock nextNode = new HeapBlock(current);
                nextNode.setInt(4, block);
            }
        } else {
            int bucketSlot = size + headerOffset;
            int head = mem.getInt(bucketSlot);
            mem.setInt(bucketSlot, block);
            HeapBlock insert = new HeapBlock(block);
            insert.setInt(4, 0);
            insert.setInt(8, head);
            if (head != 0) {
                HeapBlock headNode = new HeapBlock(head);
                headNode.setInt(4, block);
            }
        }
    }

    private void unlinkBlock(int block, int size, int lastAddr) {
        RangeNode mem = RamManager.getRegion();
        int smallCount = mem.getInt(heapBase);
        HeapBlock node = new HeapBlock(block);
        int prev = node.getInt(4);
        int next = node.getInt(8);
        if (prev == 0) {
            int bucketSlot = (size < 8 + (smallCount << 2)) ? size + headerOffset : lastAddr;
            mem.setInt(bucketSlot, next);
        } else {
            HeapBlock prevNode = new HeapBlock(prev);
            prevNode.setInt(8, next);
        }
        if (next != 0) {
            HeapBlock nextNode = new HeapBlock(next);
            nextNode.setInt(4, prev);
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
        HeapBlock h = new HeapBlock(block);
        int blockSize = h.getInt(0) & 0x7fffffff;
        // A positive footer before the block means the previous block is free.
        int prevSize = mem.getInt(block - ALIGNMENT);
        if (prevSize > 0) {
            block -= prevSize;
            blockSize += prevSize;
            unlinkBlock(block, prevSize, lastAddr);
        }
        int nextAddr = block + blockSize;
        HeapBlock nh = new HeapBlock(nextAddr);
        int nextSize = nh.getInt(0);
        if (nextSize > 0) {
            blockSize += nextSize;
            unlinkBlock(nextAddr, nextSize, lastAddr);
        } else if (nextSize == 0) {
            // The next block is the top of the heap: give the space back to it.
            int gtaddr = lastAddr + ALIGNMENT;
            mem.setInt(block, 0);
            mem.setInt(gtaddr, block);
            return;
        }
        HeapBlock bn = new HeapBlock(block);
        bn.setInt(0, blockSize);
        mem.setInt(block + blockSize - ALIGNMENT, blockSize);
        insertFreeBlock(block, blockSize, smallCount, lastAddr);
    }
}
