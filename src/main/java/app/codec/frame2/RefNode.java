package app.codec.frame2;

import codec.state.OffsetTable;

/**
 * Link node with type code 39 when built without a parent.
 */
public final class RefNode extends AbstractLink {

   // Properties
   private OffsetTable ref;
   /**
    * Kept separately from ref and never checked against it.
    */
   private int count;

   public RefNode() { super(39); }

   public RefNode(BaseNode2 parentNode) { super(parentNode); }

   public final void setRef(OffsetTable value) { ref = value; }
   public final OffsetTable getRef() { return ref; }
   public final void setCount(int value) { count = value; }
   public final int getCount() { return count; }

   /**
    * The source of the record is its reference, and its index the count.
    */
   public final void setSource(OffsetTable value) { setRef(value); }
   public final void setIndex(int value) { setCount(value); }
}
