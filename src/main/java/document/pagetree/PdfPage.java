package document.pagetree;

/**
 * A page dictionary whose getters cache what they read, so it can be told to read again after the
 * dictionary was changed directly.
 */
public interface PdfPage extends Page {

  /**
   * Clears the caches, so the getters read the dictionary again.
   */
  void reset();

  /**
   * Reads the dictionary again after a change, as reset does.
   */
  default void refresh() {
    reset();
  }
}
