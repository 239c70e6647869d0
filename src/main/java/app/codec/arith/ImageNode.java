/*
 * Gives an image node a child index space that continues its parent's. Indices below the offset
 * resolve through the parent chain, and indices from the offset upward are this node's own
 * children. The offset is fixed to the parent's count when the link is made. A comment decoded
 * with the image is stored as the name. Loading clears the node, then lets an
 * ArithmeticRegionDecoder fill it.
 */
package app.codec.arith;

import app.arrays.dynamic.SystemStrings;
import app.dex.io.BinaryReader;
import app.exceptions.ArgumentRangeException;
import app.exceptions.SystemException;
import app.mapping.GenericList;

public class ImageNode
        extends EmptyMarker {
    /**
     * Own entries only; index i of the combined space is stored at position i minus offset.
     */
    private GenericList<EmptyMarker> children = new GenericList<>();
    /**
     * Parent's count at link time; it does not follow later growth of the parent.
     */
    private int offset;
    private ImageNode parent;
    private String name;

    public void setParent(ImageNode aNode) {
        // Setting the same parent again is a no-op; otherwise the strict link rules (aChange
        // false) apply.
        if (parent != aNode) {
            setParentLink(aNode, false);
        }
    }

    // Returns the index the new child gets, counted after all of the parent's entries.
    final int addChild(ScanCursor aFeature) {
        // The referenced value must already exist: with offset 3 and 2 children the count is 5, so
        // value 4 is accepted (new index 5) and 5 is rejected.
        if (aFeature.getValue() >= getCount()) {
            throw new ArgumentRangeException("Image bad parent shape");
        }
        int k = offset + children.size();
        children.add6(aFeature);
        return k;
    }

    public int getCount() {
        return offset + children.size();
    }

    // Indices below the offset belong to the parent chain.
    public ScanCursor getChild(int aIdx) {
        // With offset 3, index 4 reads children[1], while index 1 is passed up and recursed until
        // a node with offset at most 1 holds it.
        if (aIdx >= offset) {
            return (ScanCursor) children.get7(aIdx - offset);
        } else {
            if (parent == null) {
                throw new SystemException("Image bad number");
            }
            return parent.getChild(aIdx);
        }
    }

    /**
     * aChange true skips both checks; a null node unlinks and resets the offset to 0.
     */
    public void setParentLink(ImageNode aNode, boolean aChange) {
        int k = 0;
        if (aNode == null) {
            parent = null;
        } else {
            if (!aChange) {
                // A node that already has children or a parent cannot be relinked without aChange.
                if (children.size() > 0) {
                    throw new SystemException("Image cannot set");
                }
                if (parent != null) {
                    throw new SystemException("Image cannot change");
                }
            }
            parent = aNode;
            k = aNode.getCount();
        }
        offset = k;
    }

    public String getName() {
        return name;
    }

    public int getOffset() {
        return offset;
    }

    public void clear() {
        // Drops the parent, which also resets the offset to 0, then drops the children.
        setParent(null);
        children.clear();
    }

    public ImageNode getParent() {
        return parent;
    }

    /**
     * Drops the comment kept as the name, before the next one is decoded.
     */
    public void reset() {
        setName(null);
    }

    /**
     * A comment decoded with the image is kept as its name.
     */
    public void setMode(String comment) {
        setName(comment);
    }

    public void setName(String aName) {
        // Assigns only when the value differs by SystemStrings.equalsString.
        if (!SystemStrings.equalsString(name, aName)) {
            name = aName;
        }
    }

    public void loadFromReader(BinaryReader aReader) {
        load(aReader, null);
    }

    public void load(BinaryReader aReader, ImageNode aConv) {
        // Starts decoding from an empty, unlinked node.
        clear();
        ArithmeticRegionDecoder dec = new ArithmeticRegionDecoder();
        dec.init(aReader, aConv);
        dec.decodeFully(this);
    }
}
