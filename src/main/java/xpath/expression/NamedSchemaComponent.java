package xpath.expression;

import xml.schema.errors.XmlSchemaPositionException;

/**
 * Base class for named primary schema components.
 */
abstract class NamedSchemaComponent implements LocationInfo {

	private String name;

	private boolean nillable;

	private PdfDocumentContext parent;

	/**
	 * No position is kept here: line and column are 0; subclasses that know them override these.
	 */
	@Override
	public int getLine() {
		return 0;
	}

	@Override
	public int getColumn() {
		return 0;
	}

	@Override
	public boolean hasPosition() {
		return false;
	}

	public final boolean isNillable() {
		return nillable;
	}

	public final String getName() {
		return name;
	}

	public final void setNillable(boolean value) {
		nillable = value;
	}

	/**
	 * Takes the parent's name only when none is set yet. A later setName still replaces it.
	 */
	final void setParent(PdfDocumentContext value) {
		parent = value;
		if (name == null) {
			name = value.getName();
		}
	}

	protected final PdfDocumentContext getParent() {
		return parent;
	}

	public final void setName(String value) {
		name = value;
	}

	final XmlSchemaPositionException createReference(String qualifiedName) {
		return new XmlSchemaPositionException(this, name, qualifiedName);
	}
}
