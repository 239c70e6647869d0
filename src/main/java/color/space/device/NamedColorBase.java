/*
 * Base for the named color nodes: it hands the node name to AbstractNode and, when given a PDF
 * name value, stores it as a single child called Name.
 */
package color.space.device;

import app.number.value.PdfNamed;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;

abstract class NamedColorBase extends AbstractNode {
	protected NamedColorBase(final PdfNamed name, final String ctorName) {
		super(ctorName, false);

		addChild(new Attribute("Name", name));
	}

	protected NamedColorBase(final String name) {
		super(name, false);
	}


}
