package com.melrarex.misc;

/**
 * Reads numbers from byte arrays.
 */
public final class DataHelper {

    private DataHelper() {
    }

    /**
     * Returns the unsigned 16-bit little-endian value at an offset, low byte first.
     * 
     * @param b
     *            the byte array
     * @param off
     *            the offset of the low byte
     * @return the value, 0 to 65535
     */
    public static int getU16LE(byte[] b, int off) {
        // The masks stop sign extension: bytes 0x34, 0x12 give 0x1234, and 0xFF, 0xFF give 65535.
        return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8);
    }
}
