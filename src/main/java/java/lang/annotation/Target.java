/*
 * Meta-annotation whose int array lists the ElementType constants an annotation type may be
 * applied to.
 */
package java.lang.annotation;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.ANNOTATION_TYPE})
public abstract @interface Target {

    int[] value();
}
