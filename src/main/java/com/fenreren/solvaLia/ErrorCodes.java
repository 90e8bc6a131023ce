/*
 * Shared integer result codes: zero for success, a positive value for an asynchronous result, and
 * distinct negative values for each kind of failure.
 */
package com.fenreren.solvaLia;

public interface ErrorCodes {
    /**
     * The negative codes skip -5, -7 and -8, so a caller cannot assume the failures are
     * contiguous.
     */
    static final int RESULT_ASYNC              = +1;
    static final int ERR_GENERIC         = -1;
    static final int ERR_NO_MEMORY              = -2;
    static final int ERR_INVALID_DATA            = -3;
    static final int ERR_NOT_FOUND              = -4;
    static final int ERR_INVALID_FONT         = -6;
    static final int ERR_IO               = -9;
    static final int ERR_NOT_SUPPORTED       = -10;
    static final int ERR_OVERFLOW                 = -11;
    static final int ERR_RANGE               = -12;
    static final int ERR_STATE                = -13;
    static final int ERR_ABORTED             = -14;

    static final int RESULT_OK                = 0;
}
