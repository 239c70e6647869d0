package app.reflect.lookup;

import app.array.ItemFilter;
import app.array.TrueTypeFont;
import app.array.TypeHelper;

import java.lang.annotation.Annotation;

final class AnnotationFilter extends ItemFilter<Annotation>
{
    private TrueTypeFont target;
    
    AnnotationFilter(final TrueTypeFont target) {
        this.target = target;
    }
    
    @Override
    public final boolean accepts(Object anObject) {
        // Accepts only an exact match of annotation type, and casting a non-annotation argument
        // throws.
        return TypeHelper.objectsEqual(((Annotation)anObject).annotationType(), this.target.getRuntimeClass());
    }
}
