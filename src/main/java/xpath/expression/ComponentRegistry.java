package xpath.expression;

import app.collections2.HashTable;

final class ComponentRegistry {

	private HashTable entries;

	private PdfDocumentContext document;

	public ComponentRegistry(PdfDocumentContext pdfDocumentContext) {
		entries = new HashTable();
		document = pdfDocumentContext;
	}

	public final void register(String name, NamedSchemaComponent value) {
		// The first registration under a name wins. Later ones are ignored, and their document is
		// never set.
		if (entries.get(name) != null) {
			return;
		}

		value.setParent(document);
		entries.put(name, value);
	}

	public final NamedSchemaComponent lookup(String query) {
		Object entry = entries.get(query);
		// A missing name and an entry that is not a NamedSchemaComponent both give null.
		if (entry instanceof NamedSchemaComponent) {
			return (NamedSchemaComponent) entry;
		}
		return null;
	}

}
