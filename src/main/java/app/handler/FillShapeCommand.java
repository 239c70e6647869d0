/*
 * Fills an ellipse bounded by the rectangle decoded from the record's data, using either a solid
 * color or a stored brush, chosen by the record's loaded flag.
 */
package app.handler;

import app.crypto.model.ChannelBinding;
import emf.plus.convert.BrushConverter;
import geometry.points.PointConverter;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.SolidBrush;
import app.graphics.geometry.TransformedPaint;
import app.image.metafile.Metafile;
import app.layout.node.FlagNode;
import app.layout.node.RecordBase;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import tiff.visitor.TagVisitor;

public class FillShapeCommand implements TagVisitor {

    @Override
    public void visit(RecordBase recordBase, RenderStack renderStack, Metafile metafile) throws ChainedException {
        FlagNode node = (FlagNode) recordBase;
        TransformedPaint paint;
        // The code field is read two ways: as a packed ARGB color when loaded, otherwise as the
        // slot number of a brush held on the render stack.
        if (node.isLoaded()) {
            paint = new SolidBrush(ArgbColor.fromPacked(node.getCode()));
        } else {
            paint = BrushConverter.convertBrush(
                    (ChannelBinding) renderStack.getListener(node.getCode())
            );
        }

        FloatRectangle area = PointConverter.fromSource(node.getData());
        renderStack.getCanvas().fillEllipseRect(paint, area);
    }
}
