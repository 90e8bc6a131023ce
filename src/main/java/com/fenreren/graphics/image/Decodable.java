package com.fenreren.graphics.image;

/**
 * Marker for the objects registered as image decoders.
 */
public interface Decodable { }
