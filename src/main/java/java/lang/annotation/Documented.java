/*
 * Meta-annotation marking annotation types for documentation, kept only in source and allowed only
 * on annotation types.
 */
package java.lang.annotation;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.ANNOTATION_TYPE})
public abstract @interface Documented {
    // no members
}
