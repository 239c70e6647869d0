package app.pdf.xref;

import app.forms.widget.DestinationContext;
import app.number.value.ObjectStreamBuilder;
import app.number.value.PdfEncryptable;
import document.pagetree.IndexedCollection;

/**
 * Provides methods to update trailer, update cross reference table and save document.
 */
public interface DocumentStore {
  /**
   * Removes the object: its cross reference entry is freed.
   * @param reference Object to remove.
   */
  void addEntry(PdfEncryptable reference);

  /**
   * Create corresponding reference for entry.
   * @param entry Reference entry for which to create reference.
   * @return Reference for entry.
   */
  PdfEncryptable createReference(XrefEntry entry);

  /**
   * Sets a value indicating whether document should be compressed.
   * @param flag <c>true</c> if document has to be compressed; otherwise <c>false</c>.
   */
  void setCompressed(boolean flag);

  /**
   * Sets a value indicating whether references should be encrypted.
   * @param encrypted <c>true</c> if references should be encrypted; otherwise <c>false</c>.
   */
  void setEncrypted(boolean encrypted);

  /**
   * Returns reference.
   * @param objectNumber The object's id.
   * @param generation Generation of the object.
   * @return Reference identified by object number and generation.
   */
  PdfEncryptable getReference(int objectNumber, int generation);

  /**
   * Sets the version number.
   * @param entries The version value.
   */
  void setVersion(int entries);

  /**
   * Remove resources allocated for objects.
   */
  void clearCache();

  /**
   * Determines that table includes entry for current reference.
   * @param reference Reference to search in table.
   * @return <c>true</c> if table uses given reference; otherwise <c>false</c>.
   */
  boolean hasReference(PdfEncryptable reference);

  /**
   * Sets reference to compressed object.
   * @param reference Class that implements <see cref="PdfEncryptable"/> interface.
   * @param compressed Flag indicates whether referenced object is compressed.
   */
  void setReferenceFlag(PdfEncryptable reference, boolean compressed);

  /**
   * Compact cross reference table.
   */
  void compact();

  /**
   * Hands out the next free object number; each call gives a new one.
   * @return The object number for a new object.
   */
  int getSize();

  /**
   * Hands out the next free object number; the same as getSize.
   * @return the object number for a new object
   */
  default int nextObjectNumber() {
    return getSize();
  }

  /**
   * Hands out the next free object number; the same as getSize.
   * @return the object number for a new object
   */
  default int getObjectNumber() {
    return getSize();
  }

  /**
   * Finds last free entry which number is smaller than current entry number.
   * @param number Entry number.
   * @return Last free entry position.
   */
  int findFreeEntry(int number);

  /**
   * Frees the entry and drops its cached object.
   * @param xrefEntry Entry to free.
   */
  void insertEntry(XrefEntry xrefEntry);

  /**
   * Gets <see cref="ObjectStreamBuilder"/> of given object number.
   * @param objectNumber Object number.
   * @return <see cref="ObjectStreamBuilder"/> corresponding to given object number.
   */
  ObjectStreamBuilder getObject(int objectNumber);

  /**
   * Writes entries to stream.
   */
  void flush();

  /**
   * Gets Trailer containing in the document.
   */
  DestinationContext getTrailer();

  /**
   * Gets Trailer containing in the document, as getTrailer gives it (FormXObject).
   */
  default DestinationContext getContext() {
    return getTrailer();
  }

  /**
   * Removes the object: its cross reference entry is freed, as addEntry does.
   * @param reference Object to remove.
   */
  default void unregister(PdfEncryptable reference) {
    addEntry(reference);
  }

  /**
   * Removes the object: its cross reference entry is freed, as addEntry does.
   * @param reference Object to remove.
   */
  default void remove(PdfEncryptable reference) {
    addEntry(reference);
  }

  /**
   * Gets the catalog of the document.
   * @return Document root node.
   */
  IndexedCollection getCatalog();

  /**
   * Gets collection of cross reference entries.
   * @return Array of <see cref="XrefEntry"/> objects.
   */
  XrefEntry[] getEntries();

  /**
   * Gets maximal existing object number.
   * @return Maximal existing object number.
   */
  int getMaxObjectNumber();

  /**
   * Removes table entry.
   * @param entry Entry to remove.
   */
  void removeEntry(XrefEntry entry);


  /**
   * Gets cross-reference entry for specified reference.
   * @param ref Reference for which to get entry.
   * @return Cross-reference entry for specified reference.
   */
  XrefEntry lookupEntry(PdfEncryptable ref);

  /**
   * Finds cross-reference entry for specified object using object number and generation.
   * @param position Object number for which to find entry.
   * @param generation Object generation for which to find entry.
   * @return Cross-reference entry for specified object.
   */
  XrefEntry getEntry(int position, int generation);

  /**
   * Gets root object of document page tree.
   * @return Root object of document page tree.
   */
  IndexedCollection getPageTree();

  /**
   * Gets a value indicating whether cross-reference table values have been modified.
   * @return <c>true</c> if cross-reference table values have been modified; otherwise <c>false</c>.
   */
  boolean isModified();

  /**
   * Set compressed object.
   * @param target Object to compress.
   */
  void putObject(ObjectStreamBuilder target);

  /**
   * Adds the object to the table, with a new entry when it has none.
   * @param reference Object to add.
   */
  void removeReference(PdfEncryptable reference);

  /**
   * Adds the object to the table, as removeReference does.
   * @param reference Object to add.
   */
  default void addObject(PdfEncryptable reference) {
    removeReference(reference);
  }

  /**
   * Keeps the document's Encrypt object in the table, as removeReference adds it.
   * @param reference The Encrypt object.
   */
  default void setEncryptObject(PdfEncryptable reference) {
    removeReference(reference);
  }

  /**
   * Set object offset.
   * @param ref Referenced object of interest.
   * @param offset Offset from beginning of XrefTable.
   */
  void setReferenceOffset(PdfEncryptable ref, int offset);

}
