/*
 * Parses an XML Schema simpleContent element from an XmlReader and later checks it. read builds
 * the object from its attributes and at most one annotation followed by one restriction or
 * extension, reporting problems through XNode.appendNode on the error container instead of
 * throwing. linkParent makes this node the parent of its content, and visit and visitChildren fold
 * the content's depth into this node's, returning early when the chunk's attribute sets already
 * match this node's.
 */
package xmlschema.model;

import app.arrays.dynamic.AppConfig;
import app.array.StringUtil;

public class XmlSchemaSimpleContent extends XmlSchemaContent {
    private CircularList content;

    /* Reads a simpleContent element from the reader */
    static XmlSchemaSimpleContent read( XmlReader reader, BaseHeader errCont )
    {
        XmlSchemaSimpleContent scc = new XmlSchemaSimpleContent();
        //Reader positioned on subelement
        reader.moveToContent();
        // A reader not on an XSD simpleContent element is recorded as an error, the reader is
        // closed and null is returned, so callers must handle null.
        if ( ! "http://www.w3.org/2001/XMLSchema".equals( reader.getNamespaceUri() ) || ! "simpleContent".equals( reader.getLocalName() ) )
        {
            String msg = StringUtil.concat("Should not happen :1: XmlSchemaComplexContent.Read, name=",reader.getAttributeName()) ;
            XNode.appendNode( errCont, msg, null );
            reader.close();
            return null;
        }
        scc.setLine( reader.getLine() );
        scc.setColumn( reader.getColumn() );
        scc.setName( reader.getBaseUri() );

        //Attributes
        while (reader.moveToNextAttribute()) {
            if ( "id".equals( reader.getAttributeName() ) )
                scc.setSource( reader.getAttributeValue() );
            else if ( ( ! "".equals( reader.getNamespaceUri() ) || "xmlns".equals( reader.getAttributeName() ) ) && ! "http://www.w3.org/2001/XMLSchema".equals( reader.getNamespaceUri() ) )
                SchemaReaders.readOtherAttribute( reader, scc );
            else
                XNode.appendNode( errCont, StringUtil.concat(reader.getAttributeName(), " is not a valid attribute for simpleContent" ), null );
        }

        reader.moveToContent();
        // An empty element has no inner content, so the object is returned with content still
        // null.
        if ( reader.isEmptyElement() )
            return scc;

        //Inner elements
        int maxAllowed = 1;

        while (reader.hasNextNode()) {
            // Node type 15 ends the loop; any name other than simpleContent there is recorded as
            // an error.
            if ( reader.getNodeType() == 15 ) {
                if ( ! "simpleContent".equals( reader.getLocalName() ) ) {
                    String msg = StringUtil.concat("Should not happen :2: XmlSchemaSimpleContent.Read, name=" , reader.getAttributeName());
                    XNode.appendNode( errCont, msg, null );
                }
                break;
            }
            // Read two subelements:
            XmlAnnotation an;
            if ( maxAllowed <= 1 && "annotation".equals( reader.getLocalName()) ) {
                an = XmlAnnotation.read( reader, errCont );
                if ( an != null )
                    scc.setAnnotation( an );
                maxAllowed = 2;
            }
            else if ( maxAllowed <= 2 && "restriction".equals( reader.getLocalName() ) ) {
                CircularList r = XmlSchemaSimpleRestriction.read( reader, errCont );
                if ( r != null )
                    scc.content = r;
                maxAllowed = 3;
            }
            else if ( maxAllowed <= 2 && "extension".equals( reader.getLocalName() ) ) {
                CircularList r = XmlSchemaSimpleExtension.read( reader, errCont );
                if ( r != null )
                    scc.content = r;
                maxAllowed = 3;
            }
            else
                reader.skip();
        }

        return scc;
    }

    @Override
    final void linkParent( XNode parent )
    {
        super.linkParent(parent);

        if ( this.getContent() != null )
            this.getContent().linkParent(this);
    }

    @Override
    final int visit( BaseHeader errCont, Chunk chunk )
    {
        // When this node already holds the chunk's base attributes, the stored depth is returned
        // without visiting the content again.
        if ( this.hasAttributes( chunk.baseAttributes ) )
            return this.depth;

        this.depth += this.getContent().visit( errCont, chunk );

        chunk.baseAttributes.copyTo( this.baseAttributes );
        return this.depth;
    }

    @Override
    public CircularList getContent()
    {
        return this.content;
    }

    @Override
    final int visitChildren( BaseHeader errCont, Chunk chunk )
    {
        // Matching attribute sets return 0 without any checks; otherwise the depth reported by the
        // restriction or extension is added to this node's depth.
        if ( AppConfig.areEqual( this.attributes, chunk.attributes ) )
            return 0;

        if ( this.getContent() != null ) {
            if ( this.getContent() instanceof XmlSchemaSimpleRestriction ) {
                XmlSchemaSimpleRestriction xssr = (XmlSchemaSimpleRestriction)this.getContent();
                int old = this.depth;
                this.depth = old + xssr.visitChildren( errCont, chunk );

            }
            else if ( this.getContent() instanceof XmlSchemaSimpleExtension ) {
                XmlSchemaSimpleExtension xsse = (XmlSchemaSimpleExtension)this.getContent();
                int old = this.depth;
                this.depth = old + xsse.visitChildren( errCont, chunk );

            }
            else
                enter( errCont, "simpleContent can't have any value other than restriction or extention" );
        }
        else {
            enter( errCont, "Content must be present in a simpleContent" );
        }

        // The attribute check and recording the chunk id run even when content is missing or of
        // another type, after any error above.
        AttributeHelper.checkAttributes( this.getSource(), this, chunk.isEmptyChunk(), errCont );

        addAttribute( chunk.attributes.getId() );
        return this.depth;
    }
}
