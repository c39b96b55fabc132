/*
 * Encodes chars as UTF-8 of one to three bytes. getByteCount sizes the output stream for
 * toByteArray, and encode fills the byte buffer until it is full or every char is consumed.
 */
package com.melrarex.io;

import java.io.IOException;

class UTF8_Writer extends StreamWriter {

    /**
     * Encodes a single character like write(char[], int, int).
     */
    public synchronized void write(int c) throws IOException {
        // Routes through the array write so the char gets its multi-byte form rather than being
        // written as a single byte.
        write(new char[] {(char) c}, 0, 1);
    }

    public int getByteCount(char[] c, int off, int len) {
        int bLen = 0;
        int v;
        for (int i = 0; i < len; i++) {
            v = c[off + i];
            // Char 0 falls outside this range and counts two bytes, matching encode's C0 80 form.
            if ((v >= 0x0001) && (v <= 0x007F)) {
                bLen += 1;
            } else if (v > 0x07FF) {
                bLen += 3;
            } else {
                bLen += 2;
            }
        }
        return bLen;
    }

    protected void encode() {
        while (cBufLen > 0) {
            int space = bBuf.length - bBufLen;
            // the character is only consumed once it fits into the buffer
            int c = cBuf[cBufOff];
            if ((c >= 0x0001) && (c <= 0x007F)) {
                if (space < 1)
                    return;
                bBuf[bBufLen++] = (byte) c;
            } else if (c > 0x07FF) {
                if (space < 3)
                    return;
                // Example: 0x20AC gives E2, 82, AC.
                bBuf[bBufLen++] = (byte) (0xE0 | 0xF & (c >> 12));
                bBuf[bBufLen++] = (byte) (0x80 | 0x3F & (c >> 6));
                bBuf[bBufLen++] = (byte) (0x80 | 0x3F & (c >> 0));
            } else {
                if (space < 2)
                    return;
                bBuf[bBufLen++] = (byte) (0xC0 | 0x1F & (c >> 6));
                bBuf[bBufLen++] = (byte) (0x80 | 0x3F & (c >> 0));
            }
            cBufOff++;
            cBufLen--;
        }
    }

}
