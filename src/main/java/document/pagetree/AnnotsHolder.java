package document.pagetree;

import app.number.value.ListTag;

/**
 * The "Annots" array of a page, read and replaced through the page dictionary.
 */
public final class AnnotsHolder {
  private final Page page;

  AnnotsHolder(Page page) {
    this.page = page;
  }

  /**
   * Gets the annotations array.
   * 
   * @return the array, or null when the page has none
   */
  public ListTag getArray() {
    return page.getAnnots();
  }

  /**
   * Sets the annotations array.
   * 
   * @param array
   *          the array to set
   */
  public void setArray(ListTag array) {
    page.setContents(array);
  }
}
