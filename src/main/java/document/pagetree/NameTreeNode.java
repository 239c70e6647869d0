package document.pagetree;

import app.collections.ObjectList;
import app.number.value.DocumentContext;
import app.number.value.PdfEncryptable;

/**
 * A name tree node is at once a page base, an indexed array of its elements and an encryptable
 * object.
 */
public interface NameTreeNode extends PageBase, IndexedArray, PdfEncryptable {
  // A page tree node is itself the indirect object that references to the page point at.
  @Override
  default PdfEncryptable getPageRef() {
    return this;
  }

  /**
   * Check if the node is a single page (a leaf of the tree); the same as isPage.
   * 
   * @return whether the node is a page
   */
  default boolean hasKids() {
    return isPage();
  }

  /**
   * The page with the given 1-based number under this node; the same as getPage.
   */
  @Override
  default PageBase getElementAt(int index) {
    return getPage(index);
  }

  /**
   * Appends a new page under this node; the same as addPage.
   */
  @Override
  default PageBase getLast() {
    return addPage();
  }

  /**
   * Inserts a new page at the given 1-based number; the same as insertPage.
   */
  @Override
  default PageBase removeAt(int index) {
    return insertPage(index);
  }

  /**
   * Removes the page with the given 1-based number; the same as removePage.
   */
  @Override
  default boolean isValidIndex(int index) {
    return removePage(index);
  }

  /**
   * Gets the kids.
   * 
   * @return the kids
   */
  NameTreeNode[] getKids();

  /**
   * Gets the document context.
   * 
   * @return the context
   */
  @Override
  DocumentContext getContext();

  /**
   * Gets the child array.
   * 
   * @return the children
   */
  ObjectList getChildList();

  /**
   * Gets the child array, as getChildList does.
   *
   * @return the children
   */
  default ObjectList getKidList() {
    return getChildList();
  }

  /**
   * Gets the parent node.
   * 
   * @return the parent
   */
  NameTreeNode getParentNode();
}
