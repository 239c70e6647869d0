/*
 * Builds a PenStroke from a SceneNode. The brush comes from BrushConverter, and the width is the
 * transform's height passed through HeaderInfo.convertFloat. Optional attributes are copied from
 * the transform's pivot only where the matching bit is set in the transform's width field. Custom
 * start and end caps go through convertLineCap, which returns a FillStrokePath or an ArrowShape
 * depending on the chunk kind. Each call builds a new PenStroke and keeps no state between calls.
 */
package emf.plus.convert;

import app.crypto.model.Animation;
import app.crypto.model.ChunkBox;
import app.crypto.model.Entity2;
import app.crypto.model.Particle;
import app.crypto.model.SceneNode;
import app.crypto.model.Transform;
import app.graphics.geom.ArrowShape;
import app.graphics.geom.GlyphPath;
import app.graphics.geom.FillStrokePath;
import app.graphics.geometry.PenStroke;
import app.imaging.units.HeaderInfo;

public class PenConverter {

    public static PenStroke convertPen(SceneNode pen) {
        PenStroke instance = new PenStroke(BrushConverter.convertBrush(pen.getMaterial()));
        Transform data = pen.getTransform();
        // The width is derived from the transform's height together with its scale, with 2 passed
        // as the fixed middle argument.
        instance.setWidth(HeaderInfo.convertFloat(data.getHeight(), 2, data.getScale()));

        // When the pivot is null, the flags are never read and every optional attribute keeps the
        // PenStroke's default.
        Entity2 opt = data.getPivot();
        if (opt != null) {
            // Each bit gates one attribute and is tested on its own. For example, flags 0x6 sets
            // only the start and end caps, and 0x1001 sets only the transform and the custom end
            // cap. Bits above 0x1000 have no effect.
            int flags = data.getWidth();

            if ((flags & 0x1) > 0) {
                instance.setTransform(ObjectConverter.toSnapshot(opt.getTransform()));
            }
            if ((flags & 0x2) > 0) {
                instance.setStartCap(opt.getStartCap());
            }
            if ((flags & 0x4) > 0) {
                instance.setEndCap(opt.getEndCap());
            }
            if ((flags & 0x8) > 0) {
                instance.setLineJoin(opt.getLineJoin());
            }
            if ((flags & 0x10) > 0) {
                instance.setMiterLimit(opt.getMiterLimit());
            }

            if ((flags & 0x20) > 0) {
                instance.setDashStyle(opt.getDashStyle());
            }
            if ((flags & 0x40) > 0) {
                instance.setDashCap(opt.getDashCap());
            }

            if ((flags & 0x80) > 0) {
                instance.setDashOffset(opt.getDashOffset());
            }

            if ((flags & 0x100) > 0) {
                instance.setDashPattern(opt.getSamples().getValues());
            }

            if ((flags & 0x200) > 0) {
                instance.setAlignment(opt.getAlignment());
            }

            if ((flags & 0x400) > 0) {
                instance.setCompoundArray(opt.getVertices().getVertices());
            }

            if ((flags & 0x800) > 0) {
                // The start cap is read from the reference's route and the end cap from the slot's
                // path. An IllegalArgumentException from convertLineCap, raised for any kind other
                // than 0 or 1, propagates out of convertPen.
                instance.setCustomStartCap(convertLineCap(opt.getReference().getRoute()));
            }

            if ((flags & 0x1000) > 0) {
                instance.setCustomEndCap(convertLineCap(opt.getSlot().getPath()));
            }
        }

        return instance;
    }

    /**
     * Kinds 0 and 1 return a value. Every other kind leaves through the IllegalArgumentException
     * below.
     */
    private static FillStrokePath convertLineCap(ChunkBox chunk) {
        switch (chunk.getKind()) {
            case 0: {
                // Kind 0 is expected to carry an Animation body. A body of another type makes this
                // cast throw ClassCastException.
                Animation animation = (Animation) chunk.getBody();
                GlyphPath fillPath = null;
                GlyphPath outlinePath = null;
                // The fill and outline paths are each optional. When the listener or one of its
                // paths is missing, that side stays null and FillStrokePath receives null.
                if ((animation.getListener() != null) && (animation.getListener().getAnim() != null)) {
                    fillPath = PathConverter.convertPath(animation.getListener().getAnim().getTarget());
                }
                if ((animation.getListener() != null) && (animation.getListener().getSound() != null)) {
                    outlinePath = PathConverter.convertPath(animation.getListener().getSound().getSink());
                }
                FillStrokePath dest = new FillStrokePath(fillPath, outlinePath);
                // After construction, the Animation's scalar fields are copied onto the path pair
                // one setter at a time.
                dest.setWindingRule(animation.getIndex());
                dest.setMiterLimit(animation.getAlpha());
                dest.setOrigin(animation.getFlags(), animation.getSize());
                dest.setJoinStyle(animation.getMode());
                dest.setOpacity(animation.getRatio());
                return dest;
            }
            case 1: {
                // Kind 1 is expected to carry a Particle body. A body of another type makes this
                // cast throw ClassCastException.
                Particle sctalc = (Particle) chunk.getBody();
                // The constructor takes the gain, the bias and the enabled flag, and the remaining
                // geometry is applied by the setters that follow.
                ArrowShape parrow = new ArrowShape(sctalc.getGain(), sctalc.getBias(), sctalc.isEnabled());

                parrow.setTailOffset(sctalc.getWeight());
                parrow.setPosition(sctalc.getLevel(), sctalc.getPriority());
                parrow.setBase(sctalc.getDepth());
                parrow.setSharpness(sctalc.getDamping());
                parrow.setSharpness(sctalc.getDamping());
                return parrow;
            }
            default:
                throw new IllegalArgumentException("Unexpected type of CustomLineCap: " + chunk.getKind());
        }
    }

}
