/*
 * Tests drive StreamReader through getInstance, read, mark and reset and the static toCharArray,
 * feeding bytes from in-memory streams and comparing the decoded characters. The two read helpers
 * turn int literals into bytes and decode them with a single read call into an eight-character
 * buffer, so each expected text there must fit in eight characters.
 */
package com.melrarex.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;

import org.junit.Test;

/**
 * Decoding bytes to characters through the public calls of StreamReader.
 */
public class StreamReaderTest {

    private static String read(InputStream in, String encoding) throws IOException {
        char[] ca = new char[8];
        int n = StreamReader.getInstance(in, encoding).read(ca, 0, ca.length);
        return new String(ca, 0, n);
    }

    /**
     * The cast keeps the low 8 bits, so values above 0x7F such as 0xE9 can be written as plain
     * ints.
     */
    private static String read(int[] bytes, String encoding) throws IOException {
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) bytes[i];
        }
        return read(new ByteArrayInputStream(b), encoding);
    }

    @Test
    public void decodesEachEncoding() throws IOException {
        assertEquals("\u00e9", read(new int[] {0xE9}, "iso88591"));
        // The expected 'A' means the high bit is dropped: 0xC1 & 0x7F = 0x41.
        assertEquals("A", read(new int[] {0xC1}, "ascii"));
        // C3 A9 gives (0x03 << 6) | 0x29 = 0xE9, and E2 82 AC gives U+20AC.
        assertEquals("\u00e9\u20ac", read(new int[] {0xC3, 0xA9, 0xE2, 0x82, 0xAC}, "utf8"));
    }

    @Test
    public void utf8SequenceSplitAcrossStreamReads() throws IOException {
        InputStream oneByteAtATime = new ByteArrayInputStream(new byte[] {(byte) 0xE2, (byte) 0x82,
                (byte) 0xAC}) {
            // Each stream read hands over at most one byte, and still 0 for a zero length, so the
            // three bytes of U+20AC arrive separately, yet one reader read must return the whole
            // character.
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, len < 1 ? len : 1);
            }
        };
        assertEquals("\u20ac", read(oneByteAtATime, "utf8"));
    }

    @Test(expected = UTFDataFormatException.class)
    public void strayContinuationByteIsRejected() throws IOException {
        // 0x80 is a continuation byte with no lead byte before it.
        read(new int[] {'a', 0x80}, "utf8");
    }

    @Test
    public void toCharArrayDecodesAllBytes() throws IOException {
        // Twenty C3 A4 pairs give twenty characters, more than the read helper's buffer holds, so
        // toCharArray decodes them.
        byte[] b = new byte[40];
        for (int i = 0; i < b.length; i += 2) {
            b[i] = (byte) 0xC3;
            b[i + 1] = (byte) 0xA4;
        }
        assertEquals("\u00e4".repeat(20), new String(StreamReader.toCharArray(b, 0, 40, "utf8")));
    }

    @Test
    public void encodingNames() throws IOException {
        byte[] b = {(byte) 0xC3, (byte) 0xA9};
        // "UTF-8" and "utf_8" decode like "utf8"; with ISO-8859-1 or null each byte becomes its
        // own character.
        assertEquals("\u00e9", new String(StreamReader.toCharArray(b, 0, 2, "UTF-8")));
        assertEquals("\u00e9", new String(StreamReader.toCharArray(b, 0, 2, "utf_8")));
        assertEquals("\u00c3\u00a9", new String(StreamReader.toCharArray(b, 0, 2, "ISO-8859-1")));
        assertEquals("\u00c3\u00a9", new String(StreamReader.toCharArray(b, 0, 2, null)));
        try {
            StreamReader.toCharArray(b, 0, 2, "klingon");
            fail("klingon is no encoding");
        } catch (UnsupportedEncodingException expected) {
        }
    }

    @Test
    public void arrayParametersAreChecked() throws IOException {
        StreamReader r = StreamReader.getInstance(new ByteArrayInputStream(new byte[] {'a', 'b'}));
        char[] ca = new char[4];
        // A zero length returns 0 without reading; offset 3 with length 1 fills the last slot,
        // while 3 + 2 > 4 throws.
        assertEquals(0, r.read(ca, 2, 0));
        assertEquals(1, r.read(ca, 3, 1));
        assertEquals('a', ca[3]);
        try {
            r.read(ca, 3, 2);
            fail("read past the array's end");
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void singleReadTakesTheBytesReadAhead() throws IOException {
        for (String encoding : new String[] {"ascii", "iso88591"}) {
            StreamReader r = StreamReader.getInstance(new ByteArrayInputStream("abcd".getBytes()),
                    encoding);
            // The single-character reads must return 'b' and 'c' in turn, so bytes taken ahead by
            // the array read are not lost.
            assertEquals(1, r.read(new char[1], 0, 1));
            assertEquals(encoding, 'b', r.read());
            assertEquals(encoding, 'c', r.read());
        }
    }

    @Test
    public void resetReturnsToTheMarkedCharacter() throws IOException {
        StreamReader r = StreamReader.getInstance(new ByteArrayInputStream("abcdef".getBytes()));
        char[] ca = new char[2];
        r.read(ca, 0, 2);
        // The mark falls after "ab" with room for 10 characters, so reset goes back to 'c'.
        r.mark(10);
        r.read(ca, 0, 2);
        r.reset();
        assertEquals(2, r.read(ca, 0, 2));
        assertEquals("cd", new String(ca));
    }
}
