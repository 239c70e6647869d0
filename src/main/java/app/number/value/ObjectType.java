/*
 * Registers with ClassNameHelper, from a static initializer, a table mapping object-kind names to
 * Integer values 0 through 12; the private constructor blocks instances.
 */
package app.number.value;

public final class ObjectType extends app.array.ClassNameHelper {
    static {
        app.array.ClassNameHelper.register(new app.array.ClassNameHelper.Color2(ObjectType.class, Integer.class) {
            {
                addValue("None", 0L);
                // NullObject.getKind returns this value, 1.
                addValue("Null", 1L);
                addValue("String", 2L);
                addValue("Name", 3L);
                addValue("Comment", 4L);
                addValue("Boolean", 5L);
                addValue("Array", 6L);
                addValue("Dictionary", 7L);
                addValue("Object", 8L);
                addValue("Stream", 9L);
                addValue("Number", 10L);
                addValue("Trailer", 11L);
                addValue("Header", 12L);
            }
        });
    }

    private ObjectType() {
    }
}
