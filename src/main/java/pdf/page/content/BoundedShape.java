/*
 * Declares a shape that yields a rebounded version, a page context and a copy.
 */
package pdf.page.content;

public interface BoundedShape {
   BoundedShape withBounds(double x1, double y1, double x2, double y2);

   PageContext toPage();

   BoundedShape copy();
}
