/*
 * Default page snapshot type; it behaves exactly as its PageSnapshot base.
 */
package app.odf.drawing.page;

public class DefaultPageSnapshot extends PageSnapshot
{
  public DefaultPageSnapshot(DrawingDocument paramDrawingDocument, int paramInt)
  {
    super(paramDrawingDocument, paramInt);
  }
}
