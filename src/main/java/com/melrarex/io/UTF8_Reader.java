/*
 * Decodes UTF-8 sequences of one, two or three bytes into chars. decode consumes only complete
 * sequences from the shared byte buffer, and getCharCount counts lead bytes so toCharArray can
 * size its result array.
 */
package com.melrarex.io;

import java.io.IOException;
import java.io.UTFDataFormatException;

class UTF8_Reader extends StreamReader {

    protected void decode() throws IOException {

        while (cBufLen > 0 && bBufLen >= 1) {

            int c = bBuf[bBufOff] & 0xFF;

            // The high nibble classifies the lead byte: 0 to 7 is one byte, C and D two, E three;
            // continuation bytes (8 to B) and F lead bytes reach default and throw.
            switch (c >> 4) {

            case 0x00:
            case 0x01:
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
            case 0x06:
            case 0x07:
                /* 0xxxxxxx */
                bBufOff++;
                bBufLen--;
                cBuf[cBufOff++] = (char) (c);
                break;

            case 0x0C:
            case 0x0D:
                /* 110xxxxx 10xxxxxx */
                if (bBufLen < 2)
                    return;
                // A sequence cut off at the buffer end returns without consuming it, so read keeps
                // those bytes and decodes them after the next stream read.
                bBufOff += 2;
                bBufLen -= 2;
                int c2 = bBuf[bBufOff - 1] & 0xFF;
                if ((c2 & 0xC0) != 0x80)
                    throw new UTFDataFormatException();
                // Example: C3 A9 gives (0x03 << 6) | 0x29 = 0xE9.
                cBuf[cBufOff++] = (char) (((c & 0x1F) << 6) | ((c2 & 0x3F)));
                break;

            case 0x0E:
                /* 1110xxxx 10xxxxxx 10xxxxxx */
                if (bBufLen < 3)
                    return;
                bBufOff += 3;
                bBufLen -= 3;
                c2 = bBuf[bBufOff - 2] & 0xFF;
                int c3 = bBuf[bBufOff - 1] & 0xFF;
                if (((c2 & 0xC0) != 0x80) || ((c3 & 0xC0) != 0x80))
                    throw new UTFDataFormatException();
                // Example: E2 82 AC gives (0x2 << 12) | (0x02 << 6) | 0x2C = 0x20AC.
                cBuf[cBufOff++] = (char) (((c & 0x0F) << 12)
                        | ((c2 & 0x3F) << 6) | ((c3 & 0x3F) << 0));
                break;

            default:
                throw new UTFDataFormatException();

            }
            cBufLen--;
        }

    }

    public int getCharCount(byte[] b, int off, int len) throws IOException {
        int c, cLen = 0;
        // Steps over each sequence by the length its lead byte implies, counting one char per
        // sequence.
        for (int i = 0; i < len;) {
            c = (b[off + i] & 0xFF) >> 4;
            switch (c) {
            case 0x00:
            case 0x01:
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
            case 0x06:
            case 0x07:
                /* 0xxxxxxx */
                i++;
                break;

            case 0x0C:
            case 0x0D:
                /* 110xxxxx 10xxxxxx */
                i += 2;
                break;

            case 0x0E:
                /* 1110xxxx 10xxxxxx 10xxxxxx */
                i += 3;
                break;

            default:
                throw new UTFDataFormatException();

            }
            cLen++;
        }
        return cLen;
    }

}
