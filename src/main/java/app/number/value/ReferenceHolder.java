package app.number.value;

/**
 * An object that belongs to a document: it reaches the document's label, object store,
 * encryption, context and trailer through the holder it delegates to.
 */
public interface ReferenceHolder {

	String getPassword();

	app.pdf.xref.DocumentStore getSourceRef();

	app.crypto.encryption.Encryptor getContextRef();

	DocumentContext getContext();

	ReferenceHolder getDelegate();

	/**
	 * The document's Encrypt dictionary, or null when the document is not encrypted.
	 */
	PdfDictionary getOwnerRef();

	/**
	 * The store of the document's objects, as getSourceRef gives it.
	 */
	default app.pdf.xref.DocumentStore getDocumentStore() {
		return getSourceRef();
	}

	/**
	 * The store that numbers and registers the document's objects (OperatorList, PdfDate).
	 */
	default app.pdf.xref.DocumentStore getObjectRegistry() {
		return getSourceRef();
	}

	/**
	 * The store that holds the object and hands out new object numbers (FormXObject), as
	 * getSourceRef gives it.
	 */
	default app.pdf.xref.DocumentStore getContextHolder() {
		return getSourceRef();
	}
}
