/*
 * Integer constants for how long an annotation is kept: in source only, in the class file, or at
 * runtime.
 */
package java.lang.annotation;

public abstract @interface RetentionPolicy {

    int SOURCE  = 0;
    int CLASS   = 1;
    int RUNTIME = 2;
}
