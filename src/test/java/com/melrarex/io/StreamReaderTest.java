package com.melrarex.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * Decoding bytes to characters through the public calls of StreamReader.
 */
public class StreamReaderTest {

    @Test
    public void arrayParametersAreChecked() throws IOException {
        StreamReader r = StreamReader.getInstance(new ByteArrayInputStream(new byte[] {'a', 'b'}));
        char[] ca = new char[4];
        assertEquals(0, r.read(ca, 2, 0));
        assertEquals(1, r.read(ca, 3, 1));
        assertEquals('a', ca[3]);
        try {
            r.read(ca, 3, 2);
            fail("read past the array's end");
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
