/*
 * Holder for the TYPE class object; the private constructor prevents any instances.
 */
package java.lang;

public final class Void {

    public static Class<Void> TYPE;

    @SuppressWarnings("unused")
    private Void() {
    }
}
