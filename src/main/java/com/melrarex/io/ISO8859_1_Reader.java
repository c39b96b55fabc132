/*
 * Maps each byte to the character of the same value, 0 to 255, so character count equals byte
 * count.
 */
package com.melrarex.io;

import java.io.IOException;

class ISO8859_1_Reader extends StreamReader {

    public synchronized int read() throws IOException {
        // bytes read ahead by an array read come first
        if (bBufLen > 0) {
            bBufLen--;
            // Masking keeps byte 0xE9 as 233 instead of the signed -23.
            return bBuf[bBufOff++] & 0x00FF;
        }
        return in.read();
    }

    public int getCharCount(byte[] b, int off, int len) {
        return len;
    }

    protected void decode() {
        // Stops as soon as either the caller's character space or the buffered bytes run out.
        while (cBufLen > 0 && bBufLen > 0) {
            cBuf[cBufOff++] = (char) (bBuf[bBufOff++] & 0x00FF);
            cBufLen--;
            bBufLen--;
        }
    }

}
