package com.melrarex.io;

import java.io.IOException;

/**
 * Decodes 7-bit ASCII by masking every byte to its low seven bits, so one byte always yields one
 * character.
 */
class ASCII_Reader extends StreamReader {

    public synchronized int read() throws IOException {
        // bytes read ahead by an array read come first
        if (bBufLen > 0) {
            bBufLen--;
            return bBuf[bBufOff++] & 0x7F;
        }
        int b = in.read();
        // keep the end of stream marker
        return b < 0 ? b : b & 0x007F;
    }

    public int getCharCount(byte[] b, int off, int len) {
        return len;
    }

    protected void decode() {
        while (cBufLen > 0 && bBufLen > 0) {
            // The high bit is dropped, so a byte such as 0xC1 decodes to 0x41 instead of raising
            // an error.
            cBuf[cBufOff++] = (char) (bBuf[bBufOff++] & 0x7F);
            cBufLen--;
            bBufLen--;
        }
    }

}
