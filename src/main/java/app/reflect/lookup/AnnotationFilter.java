/*
 * Accepts an annotation only when its annotationType() equals the runtime class of the SystemType
 * given at construction, compared through TypeHelper.objectsEqual; an argument that is not an
 * Annotation fails the cast.
 */
package app.reflect.lookup;

import app.array.ItemFilter;
import app.array.SystemType;
import app.array.TypeHelper;

import java.lang.annotation.Annotation;

final class AnnotationFilter extends ItemFilter<Annotation>
{
    private SystemType target;
    
    AnnotationFilter(final SystemType target) {
        this.target = target;
    }
    
    @Override
    public final boolean accepts(Object anObject) {
        return TypeHelper.objectsEqual(((Annotation)anObject).annotationType(), this.target.getRuntimeClass());
    }
}
