/*
 * Abstract base for text show nodes, passing the given command name up with the flag fixed at
 * false.
 */
package pdf.page.operators.textshow;

import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;

/**Base class for text operations
 *
 */
public abstract class TextOperator extends AbstractNode {

    public TextOperator(String name) {
        super(name,false);
    }

}
