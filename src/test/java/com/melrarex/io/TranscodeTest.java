/*
 * Runs examples/Transcode.java as a separate JVM with the agent library and target/classes, pipes
 * bytes to its standard input and checks its exit status, standard output and standard error,
 * always with iso88591 as the output encoding.
 */
package com.melrarex.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Runs the library's example as the README does, with the stand-in for the VM's natives.
 */
public class TranscodeTest {

    private static Process transcode(String from, byte[] input) throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-agentpath:target/libvm.so", "-cp", "target/classes", "examples/Transcode.java",
                from, "iso88591").start();
        // Closing standard input ends the example's copy loop; a write failure is ignored because
        // the child may exit before reading, as with an unknown encoding.
        try (OutputStream in = p.getOutputStream()) {
            in.write(input);
        } catch (IOException closedEarly) {
        }
        // exitValue throws until the process has ended.
        p.waitFor();
        return p;
    }

    @Test
    public void copiesUtf8ToIso88591() throws Exception {
        Process p = transcode("utf8", "h\u00e9llo w\u00f6rld\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, p.exitValue());
        assertArrayEquals("h\u00e9llo w\u00f6rld\n".getBytes(StandardCharsets.ISO_8859_1),
                p.getInputStream().readAllBytes());
    }

    @Test
    public void unsupportedEncodingFails() throws Exception {
        Process p = transcode("klingon", new byte[] {'x'});
        assertEquals(1, p.exitValue());
        // Standard output stays empty because the example exits before its writer exists, and the
        // message names the input encoding.
        assertEquals(0, p.getInputStream().readAllBytes().length);
        assertEquals("unsupported encoding: klingon\n",
                new String(p.getErrorStream().readAllBytes(), StandardCharsets.ISO_8859_1));
    }
}
