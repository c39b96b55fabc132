/*
 * Builds index-error messages from the offending values, e.g. length 4 and index 7 give "length=4;
 * index=7"; the three-int form reports a region start and length within a capacity.
 */
package java.lang;

public class ArrayIndexOutOfBoundsException extends IndexOutOfBoundsException {

    public ArrayIndexOutOfBoundsException() {
    }

    public ArrayIndexOutOfBoundsException(int index) {
        super("index=" + index);
    }

    public ArrayIndexOutOfBoundsException(String s) {
        super(s);
    }

    public ArrayIndexOutOfBoundsException(int length, int index) {
        super("length=" + length + "; index=" + index);
    }

    public ArrayIndexOutOfBoundsException(int capacity, int offset, int length) {
        super("length=" + capacity + "; regionStart=" + offset + "; regionLength=" + length);
    }
}
