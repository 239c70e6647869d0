/*
 * Page snapshot variant that adds nothing to PageSnapshot's lazy shape loading.
 */
package app.odf.drawing.page;

public class CompatPageSnapshot extends PageSnapshot
{
  public CompatPageSnapshot(DrawingDocument paramDrawingDocument, int paramInt)
  {
    super(paramDrawingDocument, paramInt);
  }
}
