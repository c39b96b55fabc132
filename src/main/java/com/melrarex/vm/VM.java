package com.melrarex.vm;

/**
 * Helpers for the checks that the library's streams share with the VM.
 */
public final class VM {

    private VM() {
    }

    /**
     * Checks the parameters of an array read or write.
     * 
     * @param b
     *            the array
     * @param off
     *            the offset in the array
     * @param len
     *            the number of elements
     * @return <code>true</code> if there is something to do,
     *         <code>false</code> if <code>len</code> is 0
     * @exception NullPointerException
     *                when the array is null
     * @exception IndexOutOfBoundsException
     *                when off < 0, len < 0, or off+len > b.length
     */
    public static boolean checkArrayParams(byte[] b, int off, int len) {
        // Reading b.length throws the NullPointerException for a null array before any range
        // check.
        return checkRegion(b.length, off, len);
    }

    /**
     * Checks the parameters of an array read or write.
     * 
     * @param c
     *            the array
     * @param off
     *            the offset in the array
     * @param len
     *            the number of elements
     * @return <code>true</code> if there is something to do,
     *         <code>false</code> if <code>len</code> is 0
     * @exception NullPointerException
     *                when the array is null
     * @exception IndexOutOfBoundsException
     *                when off < 0, len < 0, or off+len > c.length
     */
    public static boolean checkArrayParams(char[] c, int off, int len) {
        return checkRegion(c.length, off, len);
    }

    private static boolean checkRegion(int length, int off, int len) {
        // Comparing len with length - off avoids the overflow that off + len could reach with
        // large values; off is checked first, so the subtraction cannot wrap.
        if (off < 0 || len < 0 || len > length - off) {
            throw new IndexOutOfBoundsException("length=" + length + "; regionStart=" + off
                    + "; regionLength=" + len);
        }
        // A zero-length region passes the check, even at off == length, but returns false so
        // callers can skip the work.
        return len > 0;
    }
}
