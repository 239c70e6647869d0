/*
 * Builds the context for reading values from one input: a cross-reference registrar over the
 * lexer, a readable object made by the factory from that registrar, and an empty array object as
 * context; the getters return these, taking the encryptor and owner dictionary from the readable
 * object.
 */
package app.number.value;

public final class ValueReader implements ReferenceHolder {

	private app.pdf.xref.XrefRegistrar reader;
	private PdfReadableObject lexer;
	private DocumentContext config;

	//region Constructors

	public ValueReader()
	{
		// Reads from a new, empty in-memory stream, opened leniently.
		this(app.factory.PdfFactory.openDocumentLenient(new app.files.stream.ByteArrayStream(), true));
	}

	/**
	 * Constructor.
	 */
	public ValueReader(app.pdf.parse.PdfLexer input)
	{

		reader = new app.pdf.xref.XrefRegistrar(this, input);
		// Must follow the registrar, which it takes as an argument.
		lexer = (PdfReadableObject)app.factory.PdfFactory.createPdfObject(11, this, reader);
		config = app.factory.PdfFactory.createEmptyArrayObject();
	}

	//endregion

	//region Properties

	@Override
	public final String getPassword()
	{
		return "";
	}

	@Override
	public final app.pdf.xref.DocumentStore getSourceRef()
	{
		return reader;
	}

	@Override
	public final app.crypto.encryption.Encryptor getContextRef()
	{
		return lexer.getDocument();
	}

	@Override
	public final DocumentContext getContext()
	{
		return config;
	}

	@Override
	public final ReferenceHolder getDelegate()
	{
		return this;
	}

	@Override
	public final PdfDictionary getOwnerRef()
	{
		return lexer.getEncryptDictionary();
	}

	//endregion
}
