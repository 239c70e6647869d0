package app.buffer.view;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.DrawingContext;

/**
 * Lets one object serve as visitor, color consumer and drawing context.
 */
public interface TransformableLayer extends Visitor, ColorConsumer, DrawingContext {
}
