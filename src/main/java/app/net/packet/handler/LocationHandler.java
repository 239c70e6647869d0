/*
 * Fills a shape transform with a width, an aspect, an angle and a rectangle matrix, at the start
 * and for block type 1. The two layouts differ only in a reflector skip before the matrix. The
 * result is stored in the buffer's transform slots.
 */
package app.net.packet.handler;

import app.model3.ShapeTransform;
import app.serial.context.TypeContext;
import image.codec.blocks.BlockReadHelper;
import image.codec.blocks.BlockVisitor;

public class LocationHandler
        extends BlockReadHelper
        implements BlockVisitor<ShapeTransform> {

    @Override
    public final void startBlocks(TypeContext context, ShapeTransform shape) {
        shape.setWidth(context.getFactory().readInt32());
        // The aspect arrives as an unsigned 16-bit integer and is divided by 100f. A raw value of
        // 150 therefore becomes 1.5, and the range is 0 to 655.35.
        int aspectRaw = context.getFactory().readUInt16() & 0xFFFF;
        shape.setAspect(aspectRaw / 100f);
        shape.setAngle(context.getFactory().readSingle());
        // Only the start layout skips here between the angle and the rectangle. Dropping this skip
        // would shift the matrix read.
        context.getReflector().skipBits(2, 1);
        shape.setMatrix(context.getFactory().readRectangle());
    }

    @Override
    public final void processBlock(TypeContext context, ShapeTransform shape, byte type, int id) {
        if (type != 1) return;
        shape.setWidth(context.getFactory().readInt32());
        int aspectRaw = context.getFactory().readUInt16() & 0xFFFF;
        shape.setAspect(aspectRaw / 100f);
        shape.setAngle(context.getFactory().readSingle());
        shape.setMatrix(context.getFactory().readRectangle());
    }

    @Override
    public final void finishBlock(TypeContext context, ShapeTransform shape, int id) {
        // The shape is stored by reference at slot id & 0xFFFF.
        context.getBuffer().getTransformSlots().set(id & 0xFFFF, shape);
    }
}
