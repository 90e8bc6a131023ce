/*
 * Maps status and error inputs to int or long result codes. Every method ignores its arguments and
 * returns a fixed value: -1 in most cases, -2 from getFatalError and -1L from getLongStatus.
 */
package com.fenreren.bosStackF.pelreRix;

import pelreRix.selroTra.RangeNode;

public class ResultCodes {
    public static final int SUCCESS = 0;
    public static final int ERROR = -1;


    public static int getStreamError(RangeNode stream) {
        return ERROR;
    }

    public static int getError(int errorCode) {
        return ERROR;
    }

    public static int getStatus(int statusCode) {
        return ERROR;
    }

    public static int getFatalError(int errorCode, RangeNode stream, int elapsed) {
        return -2;
    }

    public static long getLongStatus(int statusCode) {
        return -1L;
    }

    public static int getLongError(int errorCode, long timestamp) {
        return ERROR;
    }
}
