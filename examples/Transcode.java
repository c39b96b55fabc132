import com.melrarex.io.StdInputStream;
import com.melrarex.io.StdOutputStream;
import com.melrarex.io.StreamReader;
import com.melrarex.io.StreamWriter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Copies standard input to standard output, decoding it from the first encoding and encoding it
 * to the second; the default encoding stands for a missing argument.
 */
public class Transcode {

    /**
     * Runs the copy.
     * 
     * @param args
     *            the input encoding and the output encoding
     * @exception IOException
     *                when reading or writing fails
     */
    public static void main(String[] args) throws IOException {
        // A missing argument falls back to the default encoding, so running with no arguments
        // copies input unchanged.
        String from = args.length > 0 ? args[0] : StreamReader.DEFAULT_ENCODING;
        String to = args.length > 1 ? args[1] : StreamReader.DEFAULT_ENCODING;
        String encoding = from;
        StreamReader in;
        StreamWriter out;
        try {
            in = StreamReader.getInstance(new StdInputStream(), from);
            // Switched before opening the output so the error message names whichever encoding was
            // rejected.
            encoding = to;
            out = StreamWriter.getInstance(new StdOutputStream(StdOutputStream.STDOUT), to);
        } catch (UnsupportedEncodingException e) {
            // The error stream uses the default encoding, because the requested one just failed.
            StreamWriter err = StreamWriter.getInstance(new StdOutputStream(StdOutputStream.STDERR));
            err.write("unsupported encoding: " + encoding + "\n");
            err.flush();
            System.exit(1);
            // Never reached, but it lets the compiler treat in and out as assigned below.
            return;
        }

        char[] buf = new char[256];
        int n;
        // Only a negative count means end of input; a count of 0 just writes nothing.
        while ((n = in.read(buf, 0, buf.length)) >= 0) {
            out.write(buf, 0, n);
        }
        out.flush();
    }
}
