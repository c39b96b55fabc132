package com.melrarex.io;

import com.melrarex.vm.VM;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream writing through native methods to the standard output or
 * standard error stream selected by the descriptor.
 */

public class StdOutputStream extends OutputStream {
    
    /**
     * Descriptor values passed to the native methods; other values are stored unchecked.
     */
    public final static int STDOUT = 0;
    public final static int STDERR = 1;
    
    private int descriptor;
    
    public StdOutputStream(int descriptor) {
        this.descriptor = descriptor;
    }   

    public native void write(int b) throws IOException;

    public void write(byte b[], int off, int len) throws IOException {
        // An empty request writes nothing; invalid array parameters throw
        // IndexOutOfBoundsException.
        if (VM.checkArrayParams(b, off, len)) {
            writeBytes(b, off, len);
        }
    }

    public native void flush() throws IOException;

    private native void writeBytes(byte[] b, int off, int len)
            throws IOException;
}
