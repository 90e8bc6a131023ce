/*
 * Constants selecting which kind of table HuffmanBuilder.buildCodeTable builds.
 */
package com.fenreren.bosStackG.pelreRix;

public interface BlockTypes {
    int STORED_BLOCK = 0;
    int STATIC_BLOCK = 1;
    int DYNAMIC_BLOCK = 2;
}
