package document.pagetree;

import app.number.value.ListTag;
import app.number.value.PdfEncryptable;
import app.number.value.PdfNumber;
import app.number.value.PdfObject;
import pdf.page.content.ResourceHost;

/**
 * The Interface Page dictionary.
 * 
 */
public interface Page {

  /**
   * Gets the contents.
   * 
   * @return the contents
   */
  ListTag getContents();

  /**
   * Gets the dictionary.
   * 
   * @return the dictionary
   */
  PdfObject getDictionary();

  /**
   * Sets the contents.
   * 
   * @param contents
   *          the contents to set
   */
  void setContents(ListTag contents);

  /**
   * Gets the media box.
   * 
   * @return the mediaBox
   */
  Measurable getMediaBox();

  /**
   * Gets the parent.
   * 
   * @return the parent
   */
  PdfNumber getParent();

  /**
   * Gets the resources.
   * 
   * @return the resources
   */
  ResourceHost getResources();

  /**
   * Gets the content stream.
   * 
   * @return the contentStream
   */
  Measurable getContentStream();

  /**
   * Sets the parent.
   * 
   * @param parent
   *          the parent to set
   */
  void setParent(PdfEncryptable parent);

  // The page entries under the names the widget pages read them by: getContentStream is the
  // MediaBox, getMediaBox the CropBox (or the MediaBox without one), getParent the Rotate entry
  // and getContents the Annots array.

  default Measurable getMediaBoxEntry() {
    return getContentStream();
  }

  default Measurable getCropBoxEntry() {
    return getMediaBox();
  }

  default PdfNumber getRotationEntry() {
    return getParent();
  }

  default ListTag getAnnots() {
    return getContents();
  }
}
