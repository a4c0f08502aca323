/*
 * Unchecked exception that carries an integer error code with its message, readable later through
 * getErrorCode.
 */
package org.android.spdy;

/**
 * a runtime Exception
 */
public class SpdyErrorException extends RuntimeException {
    private int errorCode = 0;

    public SpdyErrorException(String msg, int errc) {
        super(msg);
        // The constructor always overwrites the default 0 with the caller's code.
        errorCode = errc;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
