/*
 * Boxes a byte and hands it to the other numeric types by widening. Every parse, decode and
 * valueOf(String) path reads the text as an int first, then rejects values outside -128..127.
 */
package java.lang;

public final class Byte extends Number implements Comparable<Byte> {
    public static Class<Byte> TYPE;

    public static final byte MAX_VALUE = 127;

    public static final byte MIN_VALUE = -128;

    public static final int SIZE = 8;

    private final byte value;

    public Byte(byte value) {
        this.value = value;
    }

    public Byte(String s) throws NumberFormatException {
        this(parseByte(s));
    }

    @Override
    public byte byteValue() {
        return value;
    }

    @Override
    public int compareTo(Byte another) {
        // Compares numerically; a null argument throws NullPointerException on the field access.
        return value > another.value ? 1 : value < another.value ? -1 : 0;
    }

    public static Byte decode(String s) throws NumberFormatException {
        // Narrowing and then comparing detects overflow: "200" decodes to 200, which casts to -56,
        // so the check fails and NumberFormatException is thrown, while "-128" round-trips.
        int i = Integer.decode(s);
        byte b = (byte) i;
        if (b == i) {
            return b;
        }
        throw new NumberFormatException();
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return (o == this) || (o instanceof Byte && value == ((Byte) o).value);
    }

    @Override
    public float floatValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // The hash is the signed value itself, so negative bytes give negative hashes, and equal
        // Bytes hash equally as equals requires.
        return value;
    }

    @Override
    public int intValue() {
        return value;
    }

    @Override
    public long longValue() {
        return value;
    }

    public static byte parseByte(String s) throws NumberFormatException {
        int i = Integer.parseInt(s);
        byte b = (byte) i;
        // Same round-trip range check as decode, but the text is read by Integer.parseInt, so the
        // radix prefixes that decode accepts are not recognized here.
        if (b == i) {
            return b;
        }
        throw new NumberFormatException();
    }

    public static byte parseByte(String s, int radix) throws NumberFormatException {
        int i = Integer.parseInt(s, radix);
        byte b = (byte) i;
        if (b == i) {
            return b;
        }
        throw new NumberFormatException();
    }

    @Override
    public short shortValue() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }

    public static String toString(byte b) {
        return Integer.toString(b);
    }

    public static Byte valueOf(String s) throws NumberFormatException {
        return parseByte(s);
    }

    public static Byte valueOf(String s, int radix) throws NumberFormatException {
        return parseByte(s, radix);
    }

    public static Byte valueOf(byte b) {
        // Allocates a new Byte on each call with no caching, so two results for the same value are
        // distinct objects and == between them is false.
        return new Byte(b);
    }
}
