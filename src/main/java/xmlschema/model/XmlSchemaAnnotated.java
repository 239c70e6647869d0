/*
 * Annotated schema node carrying a source string, an annotation and an attribute array. Attributes
 * may be gathered in the inherited pendingAttributes collection; getAttributes turns that into an
 * array on first read and clears it, while setAttributes replaces the array and drops anything
 * pending.
 */
package xmlschema.model;

import app.array.SystemArray;
import app.collect.ObjectUtil;

public class XmlSchemaAnnotated extends XNode {
    private String source;

    private XmlAttribute[] attributes2;

    private XmlAnnotation annotation;

    public XmlSchemaAnnotated()
    {
        return;
    }

    public String getSource() {
        return source;
    }

    public void setAttributes( XmlAttribute[] value ) {
        this.attributes2 = value;
        this.pendingAttributes = null;
    }

    public XmlAttribute[] getAttributes() {
        // Converting only while pending attributes exist means repeated reads return the same
        // array until new pending attributes arrive.
        if ( this.pendingAttributes != null ) {
            this.attributes2 = (XmlAttribute[])SystemArray.rawArray( this.pendingAttributes
                .toArray( ( ObjectUtil.typeOf( XmlAttribute.class ) ) ) );
            this.pendingAttributes = null;
        }
        return this.attributes2;
    }

    public XmlAnnotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation( XmlAnnotation value ) {
        annotation = value;
    }

    public void setSource( String value ) {
        setId( value );
    }

    /**
     * The id attribute of the schema element; getSource reads it.
     */
    public void setId( String value ) {
        source = value;
    }
}
