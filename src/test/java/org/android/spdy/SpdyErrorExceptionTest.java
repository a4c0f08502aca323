/*
 * Checks that SpdyErrorException can be caught as a RuntimeException and still gives back the
 * message and error code it was built with.
 */
package org.android.spdy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpdyErrorExceptionTest {
    @Test
    public void isUncheckedAndKeepsMessageAndErrorCode() {
        try {
            throw new SpdyErrorException("stream reset", 2001);
        } catch (RuntimeException e) {
            assertEquals("stream reset", e.getMessage());
            assertEquals(2001, ((SpdyErrorException) e).getErrorCode());
        }
    }
}
