package xmlschema.model;

import app.array.ClassNameHelper;

/**
 * Names of the node types that node tests and cursors use.
 */
final class EnumInfo extends ClassNameHelper.NameTable
{
    EnumInfo(Class cls, Class valueClass)
    {
        super(cls, valueClass);
        addValue("Root", 0L);
        addValue("Element", 1L);
        addValue("Attribute", 2L);
        addValue("Namespace", 3L);
        addValue("Text", 4L);
        addValue("SignificantWhitespace", 5L);
        addValue("Whitespace", 6L);
        addValue("ProcessingInstruction", 7L);
        addValue("Comment", 8L);
        addValue("All", 9L);
    }
}
