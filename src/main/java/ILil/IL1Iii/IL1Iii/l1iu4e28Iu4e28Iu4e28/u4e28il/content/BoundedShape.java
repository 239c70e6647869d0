package ILil.IL1Iii.IL1Iii.l1iu4e28Iu4e28Iu4e28.u4e28il.content;

/**
 * Shape that can be given new bounds, copied, or turned into a page context.
 */
public interface BoundedShape {
   BoundedShape withBounds(double x1, double y1, double x2, double y2);

   PageContext toPage();

   BoundedShape copy();
}
