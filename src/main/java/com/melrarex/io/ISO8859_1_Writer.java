/*
 * Encodes each character to one byte of the same value, writing '?' for codes above 0xFF.
 */
package com.melrarex.io;

import java.io.IOException;

class ISO8859_1_Writer extends StreamWriter {

    public synchronized void write(int c) throws IOException {
        out.write(c > 0x00FF ? '?' : c);
    }

    public int getByteCount(char[] c, int off, int len) {
        return len;
    }

    protected void encode() {

        // Limits a pass to the byte buffer's size; write loops until all characters are consumed.
        int toWrite = cBufLen < bBuf.length ? cBufLen : bBuf.length;
        cBufLen -= toWrite;

        while (--toWrite >= 0) {
            char c = cBuf[cBufOff++];
            bBuf[bBufLen++] = (byte) (c > 0x00FF ? '?' : c);
        }
    }

}
