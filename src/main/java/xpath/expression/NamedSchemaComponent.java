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
	 * The occurrence bounds default to 0 here; subclasses that need real bounds override them.
	 */
	@Override
	public int getMaxOccurs() {
		return 0;
	}

	@Override
	public int getMinOccurs() {
		return 0;
	}

	@Override
	public boolean isAbstract() {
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
