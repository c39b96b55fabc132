/*
 * Contract every annotation type meets: value equality, hashing and a string form.
 */
package java.lang.annotation;

public abstract interface Annotation {

    public abstract boolean equals(Object obj);

    public abstract int hashCode();

    public abstract String toString();
}
