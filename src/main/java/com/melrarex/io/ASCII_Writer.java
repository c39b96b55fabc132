/*
 * Encodes each character to one byte, writing '?' for codes above 0x7F.
 */
package com.melrarex.io;

import java.io.IOException;

class ASCII_Writer extends StreamWriter {

    public synchronized void write(int c) throws IOException {
        out.write(c > 0x007F ? '?' : c);
    }

    public int getByteCount(char[] c, int off, int len) {
        return len;
    }

    protected void encode() {
        // Takes at most one buffer's worth per call; write repeats until cBufLen reaches 0.
        int toWrite = cBufLen < bBuf.length ? cBufLen : bBuf.length;
        cBufLen -= toWrite;
        while (--toWrite >= 0) {
            char c = cBuf[cBufOff++];
            bBuf[bBufLen++] = (byte) (c > 0x007F ? '?' : c);
        }
    }

}
