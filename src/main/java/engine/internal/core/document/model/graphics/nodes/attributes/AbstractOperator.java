package engine.internal.core.document.model.graphics.nodes.attributes;

import app.array.BaseSpan;

/**
 * Base type for operators; it adds no members to BaseSpan.
 */
abstract class AbstractOperator extends BaseSpan {
}
