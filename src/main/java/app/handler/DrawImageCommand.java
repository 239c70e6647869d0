/*
 * Passes one record's settings into the render stack without drawing anything: its left and right
 * color sources become two rectangles, which saveRange stores with the record's weight and its
 * line-style value as the width argument.
 */
package app.handler;

import geometry.points.PointConverter;
import app.graphics.geometry.FloatRectangle;
import app.image.metafile.Metafile;
import app.layout.node.Border;
import app.layout.node.RecordBase;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import tiff.visitor.TagVisitor;

public class DrawImageCommand implements TagVisitor {

    @Override
    public void visit(RecordBase recordBase, RenderStack renderStack, Metafile metafile) throws ChainedException {
        Border spec = (Border) recordBase;
        FloatRectangle strokeSample = PointConverter.fromSource(spec.getLeftColor());
        FloatRectangle fillSample = PointConverter.fromSource(spec.getRightColor());
        int penWidth = spec.getLineStyle();
        renderStack.saveRange(spec.getWeight(), strokeSample, fillSample, penWidth);
    }
}
