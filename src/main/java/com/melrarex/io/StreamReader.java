package com.melrarex.io;

import com.melrarex.vm.VM;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Abstract class for conversion of byte input to char output. The
 * <code>StreamReader</code> encapsulates a byte stream and decodes bytes to
 * characters. Instances of this class are used to decode bytes of a stream of a
 * certain character encoding into characters. Each byte Reader has its own
 * character encoding and the default encoding is the <em>ISO 8859-1</em>
 * (<code>iso88591</code>) encoding. Further character encodings are
 * <em>ASCII</em> (<code>ascii</code>) and <em>UTF 8</em> (<code>utf8</code>).
 * <p />
 * The <code>read</code> methods of the <code>StreamReader</code> blocks until
 * characters are available, an I/O error occurs, or the end of the stream is
 * reached.
 */
public abstract class StreamReader extends Reader {

    /**
     * The buffer with the bytes from the underlying stream.
     */
    protected byte bBuf[];

    /**
     * The offset into the byte buffer.
     */
    protected int bBufOff;

    /**
     * The number of bytes from the offset into the buffer.
     */
    protected int bBufLen;

    /**
     * The buffer with the decoded characters.
     */
    protected char cBuf[];

    /**
     * The offset into the character buffer.
     */
    protected int cBufOff;

    /**
     * The number of characters from the offset into the buffer.
     */
    protected int cBufLen;

    /**
     * The default encoding.
     */
    public static final String DEFAULT_ENCODING = "iso88591";

    /**
     * The underlying input stream.
     */
    protected InputStream in;

    /**
     * The bytes read ahead of the position saved by <code>mark()</code>.
     */
    private byte[] markBuf = new byte[0];

    /**
     * Creates a new <code>StreamReader</code>.
     */
    protected StreamReader() {
    }

    /**
     * Returns a <code>StreamReader</code> for a specific character encoding.
     * 
     * @param encoding
     *            the name of the encoding to use
     * @return a <code>StreamReader</code> instance for the character encoding
     * @exception UnsupportedEncodingException
     *                when the encoding is not supported
     */
    static StreamReader getInstance(String encoding)
            throws UnsupportedEncodingException {

        if (encoding != null) {
            String name = normCodecName(encoding);
            if (name.equals("iso88591")) {
                return new ISO8859_1_Reader();
            } else if (name.equals("utf8")) {
                return new UTF8_Reader();
            } else if (name.equals("ascii")) {
                return new ASCII_Reader();
            } else {
                throw new UnsupportedEncodingException();
            }
        } else {
            return new ISO8859_1_Reader();
        }

    }

    /**
     * Returns a <code>StreamReader</code> for an <code>InputStream</code> for a
     * specific character encoding.
     * 
     * @param in
     *            the <code>InputStream</code> to decode
     * @param encoding
     *            the name of the character encoding
     * @return a <code>StreamReader</code> instance for the character encoding
     * @exception UnsupportedEncodingException
     *                when the encoding is not supported
     */
    public static StreamReader getInstance(InputStream in, String encoding)
            throws UnsupportedEncodingException {
        StreamReader r = getInstance(encoding);
        r.open(in);
        return r;
    }

    /**
     * Returns a <code>StreamReader</code> for an <code>InputStream</code> with
     * the default character encoding.
     * 
     * @param in
     *            the <code>InputStream</code> to decode
     * @return a <code>StreamReader</code> instance for the character encoding
     */
    public static StreamReader getInstance(InputStream in) {
        try {
            return getInstance(in, DEFAULT_ENCODING);
        } catch (UnsupportedEncodingException e) {
        }

        // this should never happen (supported default encoding)
        throw new RuntimeException();
    }

    /**
     * Opens this <code>StreamReader</code> for the specified
     * <code>InputStream</code>.
     */
    void open(InputStream in) {
        this.in = in;
    }

    /**
     * Tells whether this stream is ready to be read. A <code>StreamReader</code>
     * is ready if the underlying input stream is ready.
     * 
     * @return <code>true</code> if the <code>InputStream</code>
     * is ready to be read
     * @exception IOException
     *                when reading the stream fails
     */
    public boolean ready() throws IOException {
        return in.available() > 0;
    }

    /**
     * Tells whether this stream supports the <code>mark()</code> and
     * <code>reset()</code> methods depending on the stream.
     * @return <code>true</code> if mark() and reset() are supported
     * by the underlying input stream, <code>false</code> otherwise.
     */
    public boolean markSupported() {
        return in.markSupported();
    }

    /**
     * Marks the present position of this reader. Subsequent calls
     * to reset() will reposition the stream to this point.
     *
     * @param readAheadLimit Limit passed to the underlying input stream.
     */
    public void mark(int readAheadLimit) throws IOException {
        in.mark(readAheadLimit);
        // the stream is ahead of this reader by the buffered bytes, reset() puts them back
        markBuf = new byte[bBufLen];
        if (bBufLen > 0)
            System.arraycopy(bBuf, bBufOff, markBuf, 0, bBufLen);
    }
    
    /**
     * Resets the stream to the most recent mark.
     * @throws IOException – If the stream has not been marked or if the 
     * mark has been invalidated
     */
    public void reset() throws IOException {
        in.reset();
        if (markBuf.length > 0)
            System.arraycopy(markBuf, 0, bBuf, 0, markBuf.length);
        bBufOff = 0;
        bBufLen = markBuf.length;
    }

    /**
     * Closes the stream and releases any system resources associated with it.
     * The associated <code>InputStream</code> will be closed too.
     * 
     * @exception IOException
     *                when closing the stream fails
     */
    public void close() throws IOException {
        in.close();
        in = null;
    }

    /**
     * Returns the number of characters decoded from the bytes.
     */
    abstract int getCharCount(byte[] b, int off, int len) throws IOException;

    /**
     * Decodes bytes to characters. This method has to be implemented by each
     * subclass to provide decoding for the different encodings.
     */
    protected abstract void decode() throws IOException;

    /**
     * Prepare the byte buffer for new content.
     */
    protected void updateBuffer() {

        // Grows the buffer to at least the requested character count, minimum 16, keeping
        // undecoded bytes from a previous call.
        if (bBuf == null || bBuf.length < cBufLen) {

            // copy remaining bytes to new larger buffer
            byte[] newBBuf = new byte[cBufLen < 16 ? 16 : cBufLen];
            if (bBuf != null && bBufLen > 0) {
                System.arraycopy(bBuf, bBufOff, newBBuf, 0, bBufLen);
            }
            bBuf = newBBuf;
            // Leftover bytes were copied to index 0, so bBufLen remains valid with the new offset.
            bBufOff = 0;
        }
    }

    /**
     * Reads characters into a portion of an array.
     * 
     * @param ca
     *            destination buffer
     * @param off
     *            offset at which to start storing characters
     * @param len
     *            maximum number of characters to read
     * @return the number of characters read, or -1 if the end of the stream has
     *         been reached
     * @exception IndexOutOfBoundsException
     *                when off < 0, off > ca.length, len < 0, or off+len >
     *                ca.length
     * @exception IOException
     *                when reading fails
     */
    public synchronized int read(char[] ca, int off, int len)
            throws IOException {

        if (VM.checkArrayParams(ca, off, len)) {

            // save buffer parameter locally
            cBuf = ca;
            cBufOff = off;
            cBufLen = len;

            updateBuffer();

            // Loops until at least one character is decoded; a partial multi-byte sequence stays
            // in bBuf until more bytes arrive.
            while (cBufLen == len) {
                // read from stream into byte buffer
                int num = in.read(bBuf, bBufOff + bBufLen, bBuf.length
                        - (bBufOff + bBufLen));
                if (num > 0) {
                    bBufLen += num;
                }
                // decode bytes into characters
                if (bBufLen > 0)
                    decode();
                // shift remaining bytes to the start of the buffer
                if (bBufOff > 0) {
                    if (bBufLen > 0) {
                        // Moves an incomplete sequence to the front so the next stream read
                        // appends directly after it.
                        System.arraycopy(bBuf, bBufOff, bBuf, 0, bBufLen);
                    }
                    bBufOff = 0;
                }

                // end of stream reached without decoding any character
                if (cBufLen == len && num < 0)
                    return -1;

            }

            // Example: len 10 with cBufLen 4 left means 6 characters were stored.
            return len - cBufLen;

        } else {
            return 0;
        }
    }

    /**
     * Removes all '-' and '_' characters (except at the start) and converts
     * to lower case.
     */
    static String normCodecName(final String codecName) {
        String result = codecName;
        // A separator at index 0 is kept, so "-utf8" stays unchanged and is not recognised.
        if (result.indexOf('-') > 0) {
            result = result.replace("-", "");
        }
        if (result.indexOf('_') > 0) {
            result = result.replace("_", "");
        }
        return result.toLowerCase();
    }

    /**
     * Returns the character array which corresponds to the byte array according
     * a character coding.
     * <p />
     * This routine is static and synchronized. So calls to it may be reentrant
     * but sequential.
     * 
     * @param b
     *            the byte array
     * @param off
     *            the offset in the array
     * @param len
     *            the length for the encoding
     * @param encoding
     *            the character encoding to use
     * @return the character array
     * @exception UnsupportedEncodingException
     *                when the encoding is not supported
     * @exception IOException
     *                when the decoding failed
     */
    public static synchronized char[] toCharArray(byte b[], int off, int len,
            String encoding) throws UnsupportedEncodingException, IOException {

        // get reader with specified encoding
        // may throw unsupported encoding
        StreamReader r = getInstance(encoding);

        // need to calculate size of character array
        int num = r.getCharCount(b, off, len);

        // open reader to byte array
        r.open(new ByteArrayInputStream(b, off, len));

        // create character array for result
        char[] result = new char[num];

        // read to create character array
        // may throw I/O error
        try {
            // one read may stop after a chunk, so read until the array is full or the stream ends
            int done = 0, got;
            while (done < num && (got = r.read(result, done, num - done)) > 0) {
                done += got;
            }
            r.close();
        } catch (IOException ioe) {
            // Decoding errors such as malformed UTF-8 surface as a RuntimeException without a
            // message.
            throw new RuntimeException();
        }

        return result;

    }

    /**
     * Returns the character array which corresponds to the byte array according
     * default character coding.
     * <p />
     * This routine is static and synchronized. So calls to it may be reentrant
     * but sequential.
     * 
     * @param b
     *            the byte array
     * @param off
     *            the offset in the array
     * @param len
     *            the length for the encoding
     * @return the character array
     */
    public static synchronized char[] toCharArray(byte b[], int off, int len) {
        try {
            return toCharArray(b, off, len, DEFAULT_ENCODING);
        } catch (IOException ioe) {
        }

        // this should never happen (supported default encoding)
        throw new RuntimeException();
    }

}
