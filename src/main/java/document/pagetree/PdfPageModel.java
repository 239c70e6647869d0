package document.pagetree;

import app.context.ContextOwner;
import app.number.value.PdfContextHolder;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfNamed;
import app.stream.dict.XmpPacketDocument;

/**
 * The document catalog: the root object of a document, holding the version, the form, the name
 * dictionary, the outlines and the metadata packet.
 */
public interface PdfPageModel extends PdfEncryptable {
  /**
   * Sets the version.
   * 
   * @param version
   *          the version name
   */
  void setVersion(PdfNamed version);

  /**
   * Gets the interactive form dictionary.
   * 
   * @return the form dictionary, or null when there is none
   */
  PdfDictionary getAcroForm();

  /**
   * Sets the metadata stream.
   * 
   * @param stream
   *          the metadata packet
   * @param create
   *          whether to create the entry when it is missing
   */
  void setMetadataStream(XmpPacketDocument stream, boolean create);

  /**
   * Gets the metadata stream.
   * 
   * @return the metadata stream
   */
  PdfContextHolder getMetadata();

  /**
   * Gets the structure tree root.
   * 
   * @return the structure tree root
   */
  PdfEncryptable getStructTreeRoot();

  /**
   * Gets the name dictionary.
   * 
   * @return the name dictionary
   */
  NameDictionary getNames();

  /**
   * Gets the outlines.
   * 
   * @return the outlines
   */
  ContextOwner getOutlines();

  /**
   * Gets the outlines dictionary, the root of the bookmark tree.
   * 
   * @return the outlines dictionary, or null when the catalog has none
   */
  PdfDictionary getOutlineRoot();

  /**
   * Deletes the outlines.
   */
  void removeOutlines();

  /**
   * Sets the metadata from its bytes.
   * 
   * @param bytes
   *          the metadata bytes
   * @param create
   *          whether to create the entry when it is missing
   */
  void setMetadataBytes(byte[] bytes, boolean create);

  /**
   * Gets the name dictionary, creating it when asked.
   * 
   * @param create
   *          whether to create the dictionary when it is missing
   * @return the name dictionary
   */
  NameDictionary getNamesOrCreate(boolean create);

  /**
   * Gets the metadata packet.
   * 
   * @return the metadata packet
   */
  XmpPacketDocument getMetadataSource();
  /**
   * Gets the catalog object itself, whose dictionary holds the Pages entry.
   *
   * @return this catalog
   */
  default PdfEncryptable getCatalogObject() {
    return this;
  }
}
