/*
 * Schema object holding a name string and a nillable flag, each written by two setters that reach
 * the same field: setName3 passes to setValue, and setFixed to setNillable. A nested class
 * registers an Integer type mapping when it is loaded.
 */
package xmlschema.model;

import app.array.ClassNameHelper;

public abstract class NamedSchemaObject extends XmlSchemaAnnotated {
    static int maxEncodedValue = 0xFFF;

    private String name2;

    private boolean nillable;

    protected NamedSchemaObject()
    {
        return;
    }

    public boolean isNillable() {
        return nillable;
    }

    public void setNillable( boolean value ) {
        nillable = value;
    }

    /**
     * The fixed attribute of the facet element; isNillable reads it.
     */
    public void setFixed( boolean value ) {
        setNillable( value );
    }

    public String getName() {
        return name2;
    }

    public void setName3( String value ) {
        setValue( value );
    }

    /**
     * The value attribute of the facet element; getName reads it.
     */
    public void setValue( String value ) {
        name2 = value;
    }

    int getSortKey() {
        return 0;
    }

    final public static class IntegerType extends ClassNameHelper {

        static {
            // The static block runs once on class initialization, registering the mapping; the
            // private constructor prevents instances.
            final TypeRegistration TYPE_INTEGER
                = new TypeRegistration( IntegerType.class, Integer.class );
            register( TYPE_INTEGER );
        }

        private IntegerType() {
        }
    }
}
