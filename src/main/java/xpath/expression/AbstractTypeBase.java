/*
 * Abstract base for schema types that holds the owning SchemaContext and an integer flags word,
 * and exposes one shared EmptyMarker; subclasses define finality, anonymity and type lookup by
 * name and namespace.
 */
package xpath.expression;

abstract class AbstractTypeBase {
	static EmptyMarker sharedEmpty = new EmptyMarker(null);
	SchemaContext owner;
	private int flags;

	public AbstractTypeBase(SchemaContext context) {
		this.owner = context;
	}

	public static EmptyMarker getSharedEmpty() {
		return sharedEmpty;
	}

	abstract boolean isFinal();

	final void setFlags(int value) {
		this.flags = value;
	}

	public abstract boolean isAnonymous();

	public abstract AbstractTypeBase findType(String name, String namespaceUri);

	final int getFlags() {
		return this.flags;
	}

	public final int getDepth() {
		return this.flags;
	}
}
