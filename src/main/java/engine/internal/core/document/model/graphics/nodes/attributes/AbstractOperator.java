package engine.internal.core.document.model.graphics.nodes.attributes;

import lib.pdf.engine.runtime.system.core.AbstractObject;

/**
 * Base type for operators; it adds no members to AbstractObject.
 */
abstract class AbstractOperator extends AbstractObject {
}
