/*
 * Integer constants, numbered 0 to 7, naming the kinds of declaration an annotation may be applied
 * to; they are used as Target values.
 */
package java.lang.annotation;

public abstract @interface ElementType {

    int TYPE            = 0;
    int FIELD           = 1;
    int METHOD          = 2;
    int PARAMETER       = 3;
    int CONSTRUCTOR     = 4;
    int LOCAL_VARIABLE  = 5;
    int ANNOTATION_TYPE = 6;
    int PACKAGE         = 7;
}
