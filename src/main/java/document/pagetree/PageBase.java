package document.pagetree;

import pdf.page.content.PageContext;
import app.number.value.PdfEncryptable;
import app.number.value.ReferenceHolder;

/**
 * A node of the page tree as callers see it: a single page or a "Pages" node. Page numbers count
 * from 1 and from the first page under this node. A node belongs to a document, so it can hold
 * references.
 */
public interface PageBase extends ReferenceHolder {
  /**
   * Gets the page with the given number.
   * 
   * @param pageNumber
   *          the page number
   * @return the page, or null when there is none
   */
  PageBase getPage(int pageNumber);

  /**
   * Checks whether this node is a page rather than a "Pages" node.
   * 
   * @return whether the node is a page
   */
  boolean isPage();

  /**
   * Gets the page dictionary.
   * 
   * @return the page dictionary, or null for a "Pages" node
   */
  Page getPageInfo();

  /**
   * Appends a new page.
   * 
   * @return the new page
   */
  PageBase addPage();

  /**
   * Gets the contents.
   * 
   * @return the contents, or null for a "Pages" node
   */
  PageContext getContents();

  /**
   * Inserts a new page before the page with the given number.
   * 
   * @param pageNumber
   *          the page number
   * @return the new page
   */
  PageBase insertPage(int pageNumber);

  /**
   * Removes the page with the given number.
   * 
   * @param pageNumber
   *          the page number
   * @return whether a page was removed
   */
  boolean removePage(int pageNumber);

  /**
   * Gets the page dictionary, as getPageInfo does.
   *
   * @return the page dictionary, or null for a "Pages" node
   */
  default Page getPageNode() {
    return getPageInfo();
  }

  /**
   * Gets the contents, as getContents does (ChunkHandler).
   *
   * @return the contents, or null for a "Pages" node
   */
  default PageContext getCanvas() {
    return getContents();
  }

  /**
   * Gets the holder of the page's "Annots" array.
   *
   * @return the holder, read through the page dictionary
   */
  default AnnotsHolder getAnnotsHolder() {
    return new AnnotsHolder(getPageInfo());
  }

  /**
   * Gets the indirect object of this node.
   *
   * @return the node's indirect object
   */
  PdfEncryptable getPageRef();
}
