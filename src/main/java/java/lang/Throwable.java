/*
 * Holds an error's message, an optional cause and a compact byte-encoded stack trace, and prints
 * them as text. Every constructor runs the native fillInStackTrace first and then sets the message
 * or cause. The cause field uses the object itself as a "not yet set" marker, which getCause,
 * initCause and printStackTrace(PrintStream) all check. printStackTrace writes the class name, the
 * message and the trace records, then recurses into the cause after a "Caused by: " prefix.
 */
package java.lang;

import com.melrarex.misc.DataHelper;

import java.io.PrintStream;

public class Throwable {

    /**
     * Trace data in 5-byte records, read only by printStackTrace; when it is null that method
     * prints "No stacktrace" instead.
     */
    private byte[] stackTrace;

    private String detailMessage;

    /**
     * A self-reference means no cause was given, while null means a null cause was passed
     * explicitly; getCause reports both as null.
     */
    private Throwable cause = this;

    /**
     * The other constructors call this(), so the stack trace is captured before the message or
     * cause is assigned.
     */
    public Throwable() {
        super();
        fillInStackTrace();
    }

    public Throwable(String detailMessage) {
        this();
        this.detailMessage = detailMessage;
    }

    public Throwable(String detailMessage, Throwable cause) {
        this();
        this.detailMessage = detailMessage;
        this.cause = cause;
    }

    public Throwable(Throwable cause) {
        this();
        this.cause = cause;
    }

    public native Throwable fillInStackTrace();

    public String getMessage() {
        return detailMessage;
    }

    public String getLocalizedMessage() {
        return getMessage();
    }

    public void printStackTrace() {
        synchronized (System.out) {
            printStackTrace(System.err);
        }
    }

    public void printStackTrace(PrintStream stream) {
        synchronized (stream) {
            String name = getClass().getName();
            // Removes a leading "class " (6 characters) so that only the bare type name is
            // printed.
            if (name != null && name.startsWith("class "))
                name = name.substring(6);
            stream.print(name);

            String message = getLocalizedMessage();
            if (message != null) {
                stream.print(':');
                stream.print(' ');
                stream.println(message);
            } else {
                stream.print('\n');
            }

            if (stackTrace == null) {
                stream.println("No stacktrace");
            } else {
                // Each record is 5 bytes: an unsigned module index, then two 16-bit little-endian
                // values. For example, bytes 3, 0x10, 0x00, 0x02, 0x01 print the module name for
                // 3, then 16, then 258.
                for (int i = 0; i < stackTrace.length; i += 5) {
                    stream.print('\t');
                    stream.print(Class.getModuleName(stackTrace[i] & 0xFF));
                    stream.print(' ');
                    stream.print(Integer
                            .toString(DataHelper.getU16LE(stackTrace, i + 1)));
                    stream.print(' ');
                    stream.println(Integer.toString(DataHelper.getU16LE(
                            stackTrace, i + 3)));
                }
            }

            // The self marker is excluded so that an unset cause does not print this throwable
            // again.
            if (cause != null && cause != this) {
                stream.print("Caused by: "); //$NON-NLS-1$
                cause.printStackTrace(stream);
            }
            stream.flush();
        }
    }

    public String toString() {
        String msg = getLocalizedMessage();
        String name = getClass().getName();
        if (msg == null && name == null) {
            return super.toString();
        }
        if (msg == null) {
            return name;
        }
        StringBuilder result = new StringBuilder(name.length() + 2 + msg.length());
        result.append(name).append(": ").append(msg); //$NON-NLS-1$
        return result.toString();
    }

    /**
     * Succeeds only once, while cause still holds the self marker. Passing this object throws
     * IllegalArgumentException, and any later call throws IllegalStateException, even when a
     * constructor set the cause to null.
     */
    public synchronized Throwable initCause(Throwable cause) {
        if (this.cause == this) {
            if (cause != this) {
                this.cause = cause;
                return this;
            }
            throw new IllegalArgumentException();
        }
        throw new IllegalStateException();
    }

    public Throwable getCause() {
        return cause == this ? null : cause;
    }
}
