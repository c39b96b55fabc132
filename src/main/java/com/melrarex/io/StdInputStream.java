package com.melrarex.io;

import com.melrarex.vm.VM;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream reading from the standard input through native methods.
 */

public class StdInputStream extends InputStream {

    public native int available()
    throws IOException;

    public native int read() 
    throws IOException;

    /**
     * An empty request reads nothing and returns 0; invalid array parameters throw
     * IndexOutOfBoundsException.
     */
    public int read(byte b[], int off, int len) throws IOException {
        if (VM.checkArrayParams(b, off, len)) {
            return readBytes(b, off, len);
        } else {
            return 0;
        }
    }

    private native int readBytes(byte[] b, int off, int len) throws IOException;
}
