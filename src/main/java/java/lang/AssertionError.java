/*
 * Converts any detail value to its string message. The primitive overloads all pass through the
 * Object constructor, so only an Object argument that is a Throwable also becomes the cause.
 */
package java.lang;

public class AssertionError extends Error {

    public AssertionError() {
    }

    public AssertionError(Object o) {
        // String.valueOf turns null into "null", so a null argument yields that message and no
        // cause.
        super(String.valueOf(o), o instanceof Throwable ? (Throwable) o : null);
    }

    public AssertionError(boolean b) {
        this(String.valueOf(b));
    }

    public AssertionError(char c) {
        this(String.valueOf(c));
    }

    public AssertionError(int i) {
        this(Integer.toString(i));
    }

    public AssertionError(long l) {
        this(Long.toString(l));
    }

    public AssertionError(float f) {
        this(Float.toString(f));
    }

    public AssertionError(double d) {
        this(Double.toString(d));
    }
}
