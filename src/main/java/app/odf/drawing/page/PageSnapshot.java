/*
 * Lazy page view over a DrawingDocument: the constructor copies the page size, and flushPending
 * fetches the page's shape nodes once. After that, getPages returns them and isReadOnly reports
 * true.
 */
package app.odf.drawing.page;

import app.exceptions.NotImplementedException;
import lib.common.geometry.BaseImage;
import app.io.streams.AsyncStream;
import tree.node.TreeNode;

public class PageSnapshot  extends BaseImage implements PageSource
{
  private final DrawingDocument document;
  private final int pageIndex;
  private final int width;
  private final int height;
  private TreeNode[] shapes;

  public PageSnapshot(DrawingDocument paramDrawingDocument, int paramInt)
  {
    this.document = paramDrawingDocument;
    this.pageIndex = paramInt;
    // The size is copied once, so it reflects the document as loaded when the snapshot was
    // created.
    this.width = paramDrawingDocument.getPageWidth();
    this.height = paramDrawingDocument.getPageHeight();
  }

  @Override
  public boolean isReadOnly()
  {
    return shapes != null;
  }

  @Override
  public void resizeInternal(int paramInt1, int paramInt2, int paramInt3)
  {
    throw new NotImplementedException();
  }

  @Override
  public int getFrameCount()
  {
    throw new NotImplementedException();
  }

  @Override
  protected final void writeContent(AsyncStream paramStream)
  {
    throw new NotImplementedException();
  }

  @Override
  public int getHeight()
  {
    return this.height;
  }

  @Override
  public int getWidth()
  {
    return this.width;
  }

  @Override
  public void flushPending()
  {
    if (!isReadOnly()) {
      // getPageShapes can return null for a missing page. That leaves shapes null, so the next
      // flush tries again and getPages keeps returning null.
      this.shapes = this.document.getPageShapes(this.pageIndex);
    }
  }

  @Override
  public TreeNode[] getPages()
  {
    return this.shapes;
  }
}
