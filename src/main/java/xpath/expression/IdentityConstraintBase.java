package xpath.expression;

import java.util.ArrayList;

/**
 * An identity constraint (key, keyref or unique) of a schema: its name, the selector path and the
 * field paths, in the order read. The id is kept where every annotated schema object keeps it.
 */
public abstract class IdentityConstraintBase extends ElementDeclarationHandler {
	private String constraintName;
	private PaintStage selector;
	private final ArrayList<PaintStage> fields = new ArrayList<>();

	public void setId(String id) {
		super.setName(id);
	}

	/**
	 * The name attribute of the constraint.
	 */
	@Override
	public void setName(String name) {
		constraintName = name;
	}

	public void setAnnotation(SchemaAnnotation annotation) {
		setLocator(annotation);
	}

	public PaintStage getSelector() {
		return selector;
	}

	public void setSelector(PaintStage selector) {
		this.selector = selector;
	}

	/**
	 * The field paths; readers add to it.
	 */
	public ArrayList<PaintStage> getFields() {
		return fields;
	}
}
