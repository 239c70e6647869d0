package app.buffer.view;

import lib.common.geometry.DrawingContext;

/**
 * Combines the visitor, color consumer and drawing context interfaces into one type without adding
 * members.
 */
public interface TransformableLayer extends Visitor, ColorConsumer, DrawingContext {
}
