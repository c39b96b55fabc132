/*
 * Tests encode characters through the static toByteArray and through writers made by getInstance
 * over a ByteArrayOutputStream, comparing the exact bytes.
 */
package com.melrarex.io;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Encoding characters to bytes through the public calls of StreamWriter.
 */
public class StreamWriterTest {

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    private static byte[] encode(String s, String encoding) throws IOException {
        return StreamWriter.toByteArray(s.toCharArray(), 0, s.length(), encoding);
    }

    @Test
    public void encodesUtf8() throws IOException {
        // U+0000 becomes the two bytes C0 80, not 00; U+20AC splits into 1110 0010, 10 000010, 10
        // 101100.
        assertArrayEquals(bytes(0xC0, 0x80, 0xC3, 0xA9, 0xE2, 0x82, 0xAC),
                encode("\0\u00e9\u20ac", "utf8"));
    }

    @Test
    public void writesMoreThanOneBuffer() throws IOException {
        String s = "h\u00e9llo w\u00f6rld, \u20ac\u20ac\u20ac and more";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamWriter.getInstance(out, "utf8").write(s.toCharArray(), 0, s.length());
        // The expected bytes come from the JDK's UTF-8 encoder, which agrees here because s holds
        // no NUL; the check runs without a flush.
        assertArrayEquals(s.getBytes(StandardCharsets.UTF_8), out.toByteArray());
    }

    @Test
    public void replacesWhatTheEncodingCannotHold() throws IOException {
        // ISO-8859-1 holds é as E9 but has no €, which becomes '?'.
        assertArrayEquals(bytes('a', 0xE9, '?'), encode("a\u00e9\u20ac", "iso88591"));
        assertArrayEquals(bytes('a', '?', '?'), encode("a\u00e9\u20ac", "ascii"));
    }

    @Test
    public void utf8WriteOfOneCharacter() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamWriter w = StreamWriter.getInstance(out, "utf8");
        // Each single-character write must reach the stream without a flush.
        w.write('\u00e9');
        w.write('\u20ac');
        assertArrayEquals(bytes(0xC3, 0xA9, 0xE2, 0x82, 0xAC), out.toByteArray());
    }
}
