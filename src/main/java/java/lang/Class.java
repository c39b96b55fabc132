/*
 * Describes a runtime type through a 64-bit id returned by the native getId, whose low byte
 * selects primitive, class, interface or array. getName decodes that id into text: a primitive
 * name, "class" or "interface" followed by the module name and type index, or one "[" per array
 * dimension before the element name. isPrimitive, isInterface and isArray each compare only that
 * low byte, and cast delegates its type test to the native isInstance.
 */
package java.lang;

import java.io.UnsupportedEncodingException;

public final class Class<T> {
    private Class() {
    }

    static native byte[] getEncodedModuleName(int module);

    static String getModuleName(int module) {
        try {
            // The module name arrives from native code as encoded bytes and is decoded as UTF-8;
            // the checked encoding exception is rethrown unchecked so callers need not declare it.
            return new String(getEncodedModuleName(module), "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private native long getId();

    private static final int TYPE_NATIVE = 0;
    private static final int TYPE_CLASS = 1;
    private static final int TYPE_INTERFACE = 2;
    private static final int TYPE_ARRAY = 3;

    private static final int NATIVE_TYPE_VOID = 0;
    private static final int NATIVE_TYPE_BOOLEAN = 1;
    private static final int NATIVE_TYPE_BYTE = 2;
    private static final int NATIVE_TYPE_CHAR = 3;
    private static final int NATIVE_TYPE_SHORT = 4;
    private static final int NATIVE_TYPE_INT = 5;
    private static final int NATIVE_TYPE_LONG = 6;
    private static final int NATIVE_TYPE_FLOAT = 7;
    private static final int NATIVE_TYPE_DOUBLE = 8;

    private String getNativeName(int type) {
        switch(type) {
            case NATIVE_TYPE_VOID: return "void";
            case NATIVE_TYPE_BOOLEAN: return "boolean";
            case NATIVE_TYPE_BYTE: return "byte";
            case NATIVE_TYPE_CHAR: return "char";
            case NATIVE_TYPE_SHORT: return "short";
            case NATIVE_TYPE_INT: return "int";
            case NATIVE_TYPE_LONG: return "long";
            case NATIVE_TYPE_FLOAT: return "float";
            case NATIVE_TYPE_DOUBLE: return "double";
            // Any native code outside 0-8 yields "?" rather than throwing.
            default: return "?";
        }
    }

    // Id layout: bits 0-7 type, bits 8-15 native type or module, bits 16-31 type index.
    private String getNameNonArray(long id) {
        // After the int cast only the low 32 bits are read; a class id with module 3 and type
        // index 17 produces "class", then the name of module 3, then "17", separated by spaces.
        int type = (int) id & 0xff;
        if (type == TYPE_NATIVE) {
            return getNativeName(((int) id >>> 8) & 0xff);
        }
        if (type == TYPE_CLASS || type == TYPE_INTERFACE) {
            int module = ((int) id >>> 8) & 0xff;
            String moduleName = getModuleName(module);
            if (moduleName == null) {
                moduleName = "null";
            }
            int typeindex = ((int) id >>> 16) & 0xffff;
            String kind = (type == TYPE_CLASS) ? "class" : "interface";
            return kind + " " + moduleName + " " + typeindex;
        }
        // An id whose type byte is array or unknown ends here, so such an element prints as "?"
        // after its brackets.
        return "?";
    }

    public String getName() {
        long id = getId();
        int type = (int) id & 0xff;
        if (type == TYPE_ARRAY) {
            // Array ids carry the dimension in bits 8-15 and the element id from bit 16 on.
            StringBuilder sb = new StringBuilder();
            int dim = ((int) id >>> 8) & 0xff;
            while(dim > 0) {
                sb.append('[');
                dim--;
            }
            // Shifting the full long passes the element bits from 16 upward, so for example
            // dimension 2 over an int element id gives "[[int".
            sb.append(getNameNonArray(id >>> 16));
            return sb.toString();
        } else {
            return getNameNonArray(id);
        }
    }

    public String getCanonicalName() {
        return getName();
    }

    @Override public String toString() {
        return getName();
    }

    public native boolean isInstance(Object o);

    public boolean desiredAssertionStatus() {
        return false;
    }

    public native Class<?> getComponentType();

    /**
     * True only when the low 8 type bits equal expectedType; for an array, isPrimitive and
     * isInterface are both false.
     */
    private boolean isType(int expectedType) {
        long id = getId();
        int type = (int) id & 0xff;
        if (type == expectedType) {
            return true;
        } else {
            return false;
        }
    }


    public boolean isPrimitive() {
        return isType(TYPE_NATIVE);
    }

    public boolean isInterface() {
        return isType(TYPE_INTERFACE);
    }

    public boolean isArray() {
        return isType(TYPE_ARRAY);
    }

    @SuppressWarnings("unchecked")
    public T cast(Object o) {
        // A null reference passes every cast and returns null without consulting isInstance.
        if (o == null) {
            return null;
        } else {
            if (isInstance(o)) {
                return (T) o;
            } else {
                // The message names the object's runtime class and this class, both rendered in
                // getName's format.
                String fromTypeName = o.getClass().getName();
                String toTypeName = getName();
                throw new ClassCastException(fromTypeName + " cannot be cast to " + toTypeName);
            }
        }
    }

    public native boolean isAssignableFrom(Class<?> c);
}
