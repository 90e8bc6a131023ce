/*
 * Constants selecting which kind of table HuffmanBuilder.buildCodeTable builds.
 */
package com.fenreren.bosStackG.pelreRix;

public interface BlockTypes {
    int CODE_LENGTH_TABLE = 0;
    int LITERAL_LENGTH_TABLE = 1;
    int DISTANCE_TABLE = 2;
}
