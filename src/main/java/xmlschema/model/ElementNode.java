/*
 * Element node of an in-memory XML tree: it keeps its interned name, a lazily created attribute
 * map, a parent link and a pointer to its last child, from which its children form a ring reached
 * through getContext and setContext. The constructor records the name and applies attribute
 * defaults from the document type. writeTo writes the start tag and attributes, then the children
 * through writeChildren, then an end tag chosen by isEmpty. expandEmpty ties setEmptyElement,
 * isEmpty and writeChildren together: it decides whether a childless element is closed in full or
 * short form.
 */
package xmlschema.model;

import app.array.InvalidOperationException;
import app.array.StringUtil;

public class ElementNode extends NavigableNode implements
    ContextHolder2 {
    private NavigableNode parentNode;

    private boolean expandEmpty;

    private GlyphMetrics attributeMap;

    /**
     * The last child; the children form a ring from it (see XmlElement).
     */
    private NavigableNode lastChild;

    private QualifiedName nameInfo;

    ElementNode(
        String prefix,
        String localName,
        String namespaceUri,
        XmlDocument doc,
        boolean checkByX )
    {
        super(doc);

        // When checkByX is false the inputs are normalized here: a null prefix or namespace
        // becomes empty, the local name is verified, and all three strings are replaced by the
        // document name table's atomized copies.
        if ( !checkByX ) {
            if ( prefix == null ) {
                prefix = StringUtil.EMPTY;
            }
            if ( namespaceUri == null ) {
                namespaceUri = StringUtil.EMPTY;
            }
            IpAddress.verifyName( localName );

            prefix = doc.getNameTable().atomize( prefix );
            localName = doc.getNameTable().atomize( localName );
            namespaceUri = doc.getNameTable().atomize( namespaceUri );
        }

        this.nameInfo = doc.getNameStore().addName( prefix, localName, namespaceUri, true );
        // With a document type, each attribute declared for this local name that has a decoded
        // default value is added and then flagged as defaulted.
        if ( doc.getDocumentType() != null ) {
            FontDataListener attrDefs = doc.getDocumentType().getDeclarations().getVariableScope().get( localName );
            if ( attrDefs != null ) {
                for ( int i = 0 ; i < attrDefs.getItems().size() ; i++ ) {
                    EscapedText attrDef = attrDefs.getItem( i );
                    String attributeValue =  attrDef.getDecodedText();
                    if ( attributeValue != null ) {
                        putAttribute(attrDef.getName(),attributeValue);
                        getAttributeMap().getNamedItem(attrDef.getName()).defaulted = true;
                    }
                }
            }
        }
    }

    @Override
    public String getLocalName() {
        return this.nameInfo.localName;
    }

    @Override
    public GlyphMetrics getAttributeMap() {
        // Created on first call; hasAttributes and getAttribute test the field first, so those
        // reads never create an empty map.
        if ( this.attributeMap == null )
            this.attributeMap = new GlyphMetrics( this );

        return this.attributeMap;
    }

    @Override
    public XmlElement getNextSibling() {
        // No sibling is reported without a parent element, or when this is the parent's last
        // child: the ring's last node leads back to the first.
        if ( this.getParentNode() == null || this.getParentNode().getLastChild() == this )
            return null;

        return this.nextNode;
    }

    @Override
    public String getPrefix() {
        return nameInfo.prefix;
    }

    @Override
    public String getName() {
        return nameInfo.getExpandedName( getDocument().getNameStore() );
    }

    @Override
    public XmlElement getParent() {
        return super.getParent();
    }

    public void replaceText( String value ) {
        // The existing child is reused only when it is the only child and has node type 3;
        // otherwise every child is removed and one new text node from the document is appended.
        if ( getFirstChild() != null && getFirstChild().getNextSibling() == null
            && getFirstChild().getNodeType() == 3
            )
            getFirstChild().setValue( value );
        else {
            while( getFirstChild() != null )
                removeChild( getFirstChild() );
            appendChild( getDocument().createText( value ), false );
        }
    }

    @Override
    public int getNodeType() {
        return 1;
    }

    public void setEmptyElement( boolean value ) {
        // expandEmpty is the inverse of value; passing true also removes all children, so the
        // element is written in short form.
        this.expandEmpty = !value;
        if ( value )
            while( getFirstChild() != null )
                removeChild( getFirstChild() );
    }

    /**
     * The attribute with the qualified name, or null.
     */
    public XmlAttribute getAttribute( String name ) {
        return hasAttributes() ? getAttributeMap().getNamedItem( name ) : null;
    }

    @Override
    public NavigableNode getContext() {
        // getContext and setContext read and write the last child, from which the ring of children
        // is reached.
        return this.lastChild;
    }

    @Override
    public void setContext( NavigableNode ctx ) {
        this.lastChild = ctx;
    }

    public boolean hasAttributes() {
        return this.attributeMap != null && this.attributeMap.size() > 0;
    }

    @Override
    final int nodeKind() {
        return 1;
    }

    public boolean isEmpty() {
        // Empty only with no children and expandEmpty false; for example setEmptyElement(false) on
        // a childless element makes isEmpty false, so writeTo emits a full end element.
        return !this.expandEmpty && this.getFirstChild() == null;
    }

    @Override
    public NavigableNode getParentNode() {
        return this.parentNode;
    }

    /**
     * The attributes of the element, as getAttributeMap.
     */
    public GlyphMetrics getAttributes() {
        return getAttributeMap();
    }

    /**
     * Appends child as the last child, as appendChild.
     */
    public XmlElement addChild( ElementNode child ) {
        return appendChild( child );
    }

    public XmlAttribute setAttributeNode( XmlAttribute attr ) {

        // An attribute owned by any element is rejected, including one already owned by this
        // element.
        if ( attr.getOwnerElement() != null )
            throw new InvalidOperationException(
                "Specified attribute is already an attribute of another element." );

        XmlAttribute newAttr = attr;
        XmlElement oldNode = this.getAttributeMap().setNamedItem( newAttr );
        XmlAttribute oldAttr = ( oldNode instanceof XmlAttribute )
            ? (XmlAttribute) oldNode
            : null;
        // setNamedItem returns the node it displaced; when that is the very attribute passed in,
        // nothing was replaced and null is returned.
        if ( oldAttr == attr )
            return null;
        return oldAttr;
    }

    @Override
    public XmlElement cloneNode( boolean deep ) {
        XmlDocument doc = this.getDocument();

        QualifiedName nameInfo = this.nameInfo;
        // The clone gets the same stored prefix, local name and namespace as this element.
        ElementNode clonedNode = doc.createElementInternal( nameInfo.prefix,
            nameInfo.localName, nameInfo.namespaceUri, true );

        // copy the attributes
        for ( int i = 0 ; i < this.getAttributeMap().size() ; i++ ) {
            XmlAttribute clonedAttr = (XmlAttribute)this.getAttributeMap()
                .item( i ).cloneNode( true );
            clonedNode.setAttributeNode( clonedAttr );
        }

        if ( deep )
            for ( int i = 0; i  < this.getChildNodes().getCount() ; i++ )
                clonedNode.appendChild( this.getChildNodes().item(i).cloneNode( true ), false );

        return clonedNode;
    }

    @Override
    public XmlDocument getDocument() {
        return super.getDocument();
    }

    @Override
    public void normalize() {
        super.normalize();
    }

    public void putAttribute( String name, String value )
    {
        // An existing attribute keeps its identity and only its value changes; a missing one is
        // created by the document, given the value, then added to the map.
        XmlAttribute attr = getAttributeMap().getNamedItem( name );
        if ( attr == null )
        {
            attr = getDocument().createAttribute( name );
            attr.setValue( value );
            getAttributeMap().setNamedItem( attr );
        }
        else
            attr.setValue( value );
    }

    @Override
    public void writeTo( XmlWriter writer ) {
        String prefixNameSpace;
        // The prefix is written only when the element has a namespace; with none, an empty prefix
        // is passed.
        if ( nameInfo.namespaceUri == null || nameInfo.namespaceUri.length() == 0 )
            prefixNameSpace = StringUtil.EMPTY;
        else
            prefixNameSpace = nameInfo.prefix;
        writer.writeStartElement( prefixNameSpace, nameInfo.localName,
            nameInfo.namespaceUri );

        // hasAttributes guards the loop so writing never creates an attribute map.
        if ( this.hasAttributes() )
            for ( int i = 0 ; i < this.getAttributeMap().size() ; i++ )
                this.getAttributeMap().item( i ).writeTo( writer );

        this.writeChildren(writer);

        if ( !this.isEmpty() )
            writer.writeFullEndElement();
        else
            writer.writeEndElement();
    }

    @Override
    public String getDisplayName() {
        return super.getDisplayName();
    }

    @Override
    public String getNamespaceUri() {
        return nameInfo.namespaceUri;
    }

    public void writeChildren( XmlWriter writer )
    {
        XmlElement i = this.getFirstChild();
        int length = 0;
        // getNextSibling returns null at the parent's last child, which ends this walk around the
        // ring of children.
        while ( i != null ) {
            i.writeTo( writer );
            length++;
            i = i.getNextSibling();
        }
        // With no children and expandEmpty set, only a ComplianceLog is told to expand.
        // Other writers receive no signal.
        if ( length == 0 && this.expandEmpty && writer instanceof ComplianceLog )
            ((ComplianceLog)writer).forceExpand();
    }

    @Override
    public void setParentNode( NavigableNode value ) {
        this.parentNode = value;
    }
}
