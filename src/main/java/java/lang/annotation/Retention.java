/*
 * Meta-annotation whose int array holds RetentionPolicy constants that state how long an
 * annotation is kept.
 */
package java.lang.annotation;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.ANNOTATION_TYPE})
public abstract @interface Retention {

    int[] value();
}
