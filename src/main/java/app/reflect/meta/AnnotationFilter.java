/*
 * Matches an annotation when its annotation type equals the Java class of the runtime type given
 * at construction; a value that is not an Annotation fails the cast.
 */
package app.reflect.meta;

import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.ValueMatcher;

import java.lang.annotation.Annotation;

final class AnnotationFilter extends ValueMatcher<Annotation> {
    private RuntimeType member;

    AnnotationFilter(RuntimeType member) {
        this.member = member;
    }

    @Override
    public final boolean matches(Object value) {
        Annotation annotation = (Annotation) value;
        return ObjectChecks.isEqual(annotation.annotationType(), this.member.getJavaClass());
    }
}
