package xpath.expression;

/**
 * The complex type xs:anyType, where every chain of base types ends, and its name.
 */
class GlyphTable extends SchemaType {
    static final QualifiedName ANY_TYPE = new QualifiedName("anyType", "http://www.w3.org/2001/XMLSchema");

    private static final GlyphTable ANY = new GlyphTable();

    private GlyphTable() {
        setTypeName(ANY_TYPE.getLocalName());
    }

    static SchemaType getAnyType() {
        return ANY;
    }
}
