package xmlschema.model;

/**
 * The ur-type xs:anyType, where every chain of base types ends.
 */
final class SchemaTypes
{
    private static final AtomicType ROOT = createRoot();

    private SchemaTypes()
    {
    }

    private static AtomicType createRoot()
    {
        AtomicType type = new AtomicType();
        type.kind = new QName("anyType", "http://www.w3.org/2001/XMLSchema");
        return type;
    }

    static AtomicType rootType()
    {
        return ROOT;
    }
}
