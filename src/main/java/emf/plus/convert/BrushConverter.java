/*
 * Turns a brush record into a paint object by testing the runtime type of the binding's handler.
 * The result is an axial gradient, a multi-stop gradient over a path or point outline, a solid
 * brush, a ByteAccumulator, or a texture brush whose image comes from ImageConverter; any other
 * handler type throws IllegalArgumentException. Packed colors and transforms go through
 * ObjectConverter, and gradient blend data goes through convertPenData or convertPen. All methods
 * are static and share no state.
 */
package emf.plus.convert;

import app.crypto.model.ChannelBinding;
import app.crypto.model.Counter;
import app.crypto.model.FloatList;
import app.crypto.model.FloatVector;
import app.crypto.model.Group;
import app.crypto.model.IndexBuffer;
import app.crypto.model.Link;
import app.crypto.model.OwnerBox;
import app.crypto.model.Position2D;
import app.crypto.model.Segment;
import app.crypto.model.Shape2;
import app.crypto.model.SlotArray;
import app.crypto.model.Span;
import app.crypto.model.TableBox;
import app.crypto.model.TimingBox;
import app.crypto.model.Vector3i;
import app.geom2.Point2;
import app.graphics.geom.AxialGradientPaint;
import app.graphics.geom.ColorStops;
import app.graphics.geom.FloatPairBuffer;
import app.graphics.geom.MultiStopGradientPaint;
import app.graphics.geom.ByteAccumulator;
import app.graphics.geometry.Blending;
import app.graphics.geometry.PointF;
import app.graphics.geometry.SolidBrush;
import app.graphics.geometry.TextureBrush;
import app.graphics.geometry.TransformedPaint;
import geometry.points.PointArrays;
import geometry.points.PointConverter;

public class BrushConverter {

    /**
     * Pairs the list's values (second) with its samples (first) in a buffer sized by getCount().
     * With the 0.00001 tolerance, a last sample of 0.999995 becomes 1.0 while 0.9999 is kept. The
     * samples array must be non-empty, since an empty one throws ArrayIndexOutOfBoundsException
     * when the last element is read.
     */
    private static FloatPairBuffer convertPen(FloatList p) {
        FloatPairBuffer pen = new FloatPairBuffer(p.getCount());
        pen.setSecond(p.getValues());
        float[] samples = p.getSamples();
        // snap a last position that is almost 1.0 to exactly 1.0
        if (Math.abs(samples[samples.length - 1] - 1.0f) < 0.00001)
            samples[samples.length - 1] = 1.0f;
        pen.setFirst(samples);
        return pen;
    }

    public static TransformedPaint convertBrush(ChannelBinding so) {
        Shape2 brush = so.getHandler();
        if (brush instanceof TimingBox) {
            TimingBox mapping = (TimingBox) brush;
            // The start point comes from the builder, and the two end colors are unpacked from the
            // ints returned by getRepeat() and getDelta().
            AxialGradientPaint result = AxialGradientPaint.create(PointConverter.fromSource(mapping.getBuilder()),
                    ObjectConverter.toType(mapping.getRepeat()),
                    ObjectConverter.toType(mapping.getDelta()), 0);
            result.setCycleMethod(mapping.getStep());
            Group brushes = mapping.getUnit();
            if (brushes != null) {
                FloatVector[] pens = brushes.getMembers();
                if (pens != null && pens.length > 0) {
                    // An IndexBuffer member feeds the color blend and a FloatList member feeds the
                    // stop positions; members of any other type are skipped.
                    for (var pen : pens) {
                        if (pen instanceof IndexBuffer)
                            result.setColorBlend(convertPenData((IndexBuffer) pen));
                        else if (pen instanceof FloatList)
                            result.setStops(convertPen((FloatList) pen));
                    }
                }
                // The transform is set only when the group carries one.
                if (brushes.getSprite() != null)
                    result.setTransform(ObjectConverter.toSnapshot(brushes.getSprite()));
            }
            return result;
        } else if (brush instanceof TableBox) {
            TableBox mapping = (TableBox) brush;
            MultiStopGradientPaint result;
            // A table that is not an OwnerBox is cast to SlotArray, so a table of any third type
            // fails with ClassCastException.
            if (mapping.getTable() instanceof OwnerBox) {
                OwnerBox path = (OwnerBox) mapping.getTable();
                result = new MultiStopGradientPaint(PathConverter.convertPath(path.getOwner()));
            } else {
                app.geom2.PointF[] ccy = ((SlotArray) mapping.getTable()).getSlots();
                result = new MultiStopGradientPaint(PointArrays.fromPoints(ccy, 0,
                        ccy.length, false, false));
            }
            result.setOffset(mapping.getOffset());
            result.setStartColor(ObjectConverter.toType(mapping.getWidth()));
            // This center is provisional: when the index link has a position, the assignment
            // further down replaces it.
            result.setCenter(PointArrays.fromPoint(mapping.getBuilder()));
            result.setColors(ObjectConverter.toTypes(mapping.getValues()));
            if (mapping.getIndex() != null) {
                Link brushes = mapping.getIndex();
                if (brushes.getSprite() != null)
                    result.setTransform(ObjectConverter.toSnapshot(brushes.getSprite()));
                if (brushes.getTarget() != null) {
                    if (brushes.getTarget() instanceof IndexBuffer)
                        result.setColorBlend(convertPenData((IndexBuffer) brushes.getTarget()));
                    else if (brushes.getTarget() instanceof FloatList)
                        result.setStops(convertPen((FloatList) brushes.getTarget()));
                }
                if (brushes.getPosition() != null) {
                    Position2D origin = brushes.getPosition();
                    // The new center takes its two coordinates from the position's Y and Z
                    // components, in that order.
                    result.setCenter(new PointF(origin.getY(), origin.getZ()));
                }
            }
            return result;
        } else if (brush instanceof Counter) {
            return convertSolidBrush((Counter) brush);
        } else if (brush instanceof Vector3i) {
            Vector3i m = (Vector3i) brush;
            // Built from the Z value plus two colors unpacked from X and Y.
            return new ByteAccumulator(m.getZ(), ObjectConverter.toType(m.getX()), ObjectConverter.toType(m.getY()));
        } else if (brush instanceof Segment) {
            Segment vce = (Segment) brush;
            Span mapping = vce.getSource();
            Blending image = ImageConverter.convertImage(mapping.getEnd());
            TextureBrush result = new TextureBrush(image,  vce.getEnd());
            // Unlike in the gradient branches, the optional transform is multiplied into the
            // brush's existing one rather than set.
            if (mapping.getStart() != null)
                result.multiplyTransform(ObjectConverter.toSnapshot(mapping.getStart()));
            return result;
        } else
            throw new IllegalArgumentException("Unknown type of EMF+ brush");
    }

    /**
     * Unpacks the single total value as an ARGB color; the Counter branch of convertBrush also
     * calls this directly.
     */
    public static SolidBrush convertSolidBrush(Counter so) {
        return new SolidBrush(ObjectConverter.toType(so.getTotal()));
    }

    /**
     * Sizes the stops by getCount(), unpacks each index as a packed color and passes the positions
     * through unchanged.
     */
    public static ColorStops convertPenData(IndexBuffer mapping) {
        ColorStops penData = new ColorStops(mapping.getCount());
        penData.setColors(ObjectConverter.toTypes(mapping.getIndices()));
        penData.setPositions(mapping.getPositions());
        return penData;
    }
}
