/*
 * Empty abstract base that gives command streams the BaseSpan type.
 */
package engine.internal.core.document.model.graphics.nodes.attributes;

import app.array.BaseSpan;

abstract class AbstractCommandStream extends BaseSpan {
}
