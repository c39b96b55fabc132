package com.melrarex.io;

import com.melrarex.vm.VM;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * Abstract class for conversion of char input to byte output. The
 * <code>StreamWriter</code> encapsulates an <code>OutputStream</code> and
 * encodes characters written to it into bytes of a certain character
 * encoding. Each <code>StreamWriter</code> has its own character encoding and
 * the default encoding is the <em>ISO 8859-1</em> (<code>iso88591</code>)
 * encoding. Further character encodings are <em>ASCII</em>
 * (<code>ascii</code>) and <em>UTF 8</em> (<code>utf8</code>).
 */
public abstract class StreamWriter extends Writer {

    /**
     * The buffer with the encoded bytes for the underlying stream.
     */
    protected byte bBuf[];

    /**
     * The number of bytes in the buffer.
     */
    protected int bBufLen;

    /**
     * The buffer with the characters to encode.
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
     * The underlying output stream.
     */
    protected OutputStream out;

    /**
     * Creates a new <code>StreamWriter</code>.
     */
    protected StreamWriter() {
    }

    /**
     * Returns a <code>StreamWriter</code> for a specific character encoding.
     * 
     * @param encoding
     *            the name of the encoding
     * @return a <code>StreamWriter</code> instance for the character encoding
     * @exception UnsupportedEncodingException
     *                when the encoding is not supported
     */
    static StreamWriter getInstance(String encoding)
            throws UnsupportedEncodingException {

        if (encoding != null) {
            String name = StreamReader.normCodecName(encoding);
            if (name.equals("iso88591")) {
                return new ISO8859_1_Writer();
            } else if (name.equals("utf8")) {
                return new UTF8_Writer();
            } else if (name.equals("ascii")) {
                return new ASCII_Writer();
            } else {
                throw new UnsupportedEncodingException();
            }
        } else {
            return new ISO8859_1_Writer();
        }

    }

    /**
     * Returns a encoding <code>StreamWriter</code> for an
     * <code>OutputStream</code> for a certain encoding.
     * 
     * @param out
     *            the <code>OutputStream</code> to write to
     * @param encoding
     *            the name of the character encoding
     * @return a <code>StreamWriter</code> instance for the character encoding
     * @exception UnsupportedEncodingException
     *                when the encoding is not supported
     */
    public static StreamWriter getInstance(OutputStream out, String encoding)
            throws UnsupportedEncodingException {
        StreamWriter w = getInstance(encoding);
        w.open(out);
        return w;
    }

    /**
     * Returns a encoding <code>StreamWriter</code> for an
     * <code>OutputStream</code> for default encoding.
     * 
     * @param out
     *            the <code>OutputStream</code> to write to
     * @return a <code>StreamWriter</code> instance for the character encoding
     */
    public static StreamWriter getInstance(OutputStream out) {
        try {
            return getInstance(out, StreamReader.DEFAULT_ENCODING);
        } catch (UnsupportedEncodingException e) {
        }

        // this should never happen (supported default encoding)
        throw new RuntimeException();
    }

    /**
     * Opens a <code>StreamWriter</code> for the specified
     * <code>OutputStream</code>.
     */
    void open(OutputStream out) {
        this.out = out;
    }

    /**
     * Flushes the underlying stream.
     * 
     * @exception IOException
     *                when flushing the underlying stream fails
     */
    public void flush() throws IOException {
        if (out != null)
            out.flush();
    }

    /**
     * Closes the stream and releases any system resources associated with it.
     * The associated <code>OutputStream</code> will be closed too.
     * 
     * @exception IOException
     *                when closing the stream or the underlying
     *                <code>OutputStream</code> fails
     */
    public void close() throws IOException {
        if (out != null) {
            out.close();
            out = null;
        }
    }

    /**
     * Returns the number of bytes needed for encoding the specified characters.
     */
    abstract int getByteCount(char[] c, int off, int len);

    /**
     * Encodes characters to bytes. This method has to be implemented by each
     * subclass to provide encoding for the different encodings.
     */
    protected abstract void encode();

    /**
     * Prepare the byte buffer for new content.
     */
    protected void updateBuffer() {

        // Unlike the reader, no bytes need keeping because write always flushes bBuf completely
        // before encoding more.
        if (bBuf == null || bBuf.length < cBufLen) {
            bBuf = new byte[cBufLen < 16 ? 16 : cBufLen];
        }
    }

    /**
     * Writes a portion of an array of characters.
     * 
     * @param ca
     *            The source buffer
     * @param off
     *            The offset at which to start writing character
     * @param len
     *            The number of characters to write
     * @exception IndexOutOfBoundsException
     *                when off < 0, off > ca.length, len < 0, or off+len >
     *                ca.length
     * @exception IOException
     *                when writing fails
     */
    public synchronized void write(char ca[], int off, int len)
            throws IOException {

        if (VM.checkArrayParams(ca, off, len)) {

            // save buffer parameter locally
            cBuf = ca;
            cBufOff = off;
            cBufLen = len;

            updateBuffer();

            // Each pass resets bBufLen, encodes as much as fits, and writes that chunk; encode
            // must consume at least one character or this never ends.
            while (cBufLen > 0) {
                bBufLen = 0;
                encode();
                out.write(bBuf, 0, bBufLen);
            }

        }
    }

    /**
     * Returns the byte array which corresponds to the character array according
     * a character coding.
     * <p />
     * This routine is static and synchronized. So calls to it may be reentrant
     * but sequential.
     * 
     * @param ca
     *            the character array
     * @param off
     *            the offset in the array
     * @param len
     *            the length for the encoding
     * @param encoding
     *            the character encoding to use
     * @return the byte array
     * @exception UnsupportedEncodingException
     *                when the encoding is not supported
     */
    public static synchronized byte[] toByteArray(char[] ca, int off, int len,
            String encoding) throws UnsupportedEncodingException {

        // get writer with specified encoding
        // may throw unsupported encoding
        StreamWriter w = getInstance(encoding);

        // need to calculate size of byte array
        int num = w.getByteCount(ca, off, len);
        // open writer to byte array
        ByteArrayOutputStream bs = new ByteArrayOutputStream(num);
        w.open(bs);

        // write to create byte array
        try {
            w.write(ca, off, len);
            // Closing a ByteArrayOutputStream has no effect, so bs.toByteArray() still works
            // afterwards.
            w.close();
        } catch (IOException ioe) {
            throw new RuntimeException();
        }
        return bs.toByteArray();
    }

    /**
     * Returns the byte array which corresponds to the character array according
     * default character coding.
     * <p />
     * This routine is static and synchronized. So calls to it may be reentrant
     * but sequential.
     * 
     * @param ca
     *            the character array
     * @param off
     *            the offset in the array
     * @param len
     *            the length for the encoding
     * @return the byte array
     */
    public static synchronized byte[] toByteArray(char[] ca, int off, int len) {
        try {
            return toByteArray(ca, off, len, StreamReader.DEFAULT_ENCODING);
        } catch (UnsupportedEncodingException ioe) {
        }

        // this should never happen (supported default encoding)
        throw new RuntimeException();
    }

}
