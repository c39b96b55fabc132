/*
 * Runtime exception signalling that an operation is not supported, with optional message and
 * cause.
 */
package java.lang;

public class UnsupportedOperationException extends RuntimeException {

    public UnsupportedOperationException() {
    }

    public UnsupportedOperationException(String s) {
        super(s);
    }

    public UnsupportedOperationException(String s, Throwable e) {
        super(s, e);
    }

    /**
     * If a cause is given, its toString becomes the message; a null cause gives a null message.
     */
    public UnsupportedOperationException(Throwable e) {
        super(e == null ? null : e.toString(), e);
    }
}
