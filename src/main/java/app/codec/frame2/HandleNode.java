package app.codec.frame2;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;

public final class HandleNode extends AbstractNode {
   private IntRectangle handle = new IntRectangle();

   public HandleNode() {
      super(62);
   }

   public HandleNode(BaseNode2 source) {
      super(source);
   }

   public final IntRectangle getHandle() {
      return this.handle;
   }

   public final void writeHandle(IntRectangle source) {
      source.copyTo(this.handle);
   }
}
