package document.pagetree;

import app.number.value.DocumentContext;
import app.number.value.PdfEncryptable;

/**
 * A name tree node: inner nodes give kids, leaf nodes give key-value pairs.
 */
public interface NameTree extends PdfEncryptable {
  /**
   * This method returns kids.
   * 
   * @return the kids
   */
  NameTree[] getKids();

  /**
   * This method returns names.
   * 
   * @return the names
   */
  KeyValuePair[] getNames();

  /**
   * This method returns context.
   * 
   * @return the context
   */
  @Override
  DocumentContext getContext();
}
