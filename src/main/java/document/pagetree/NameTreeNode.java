package document.pagetree;

import app.collections.ObjectList;
import app.number.value.DocumentContext;
import app.number.value.PdfEncryptable;

/**
 * A name tree node is at once a page base, an indexed array of its elements and an encryptable
 * object.
 */
public interface NameTreeNode extends PageBase, IndexedArray, PdfEncryptable {
  /**
   * Check if the node has kids.
   * 
   * @return whether the node has kids
   */
  boolean hasKids();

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
   * Gets the parent node.
   * 
   * @return the parent
   */
  NameTreeNode getParentNode();
}
