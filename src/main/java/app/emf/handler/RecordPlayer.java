/*
 * Replays an array of metafile records against a PageBuilder, turning each record into drawing,
 * state or object-table calls in array order. play walks the records once, reads each record's
 * type code and casts the record to the matching register class before handing its fields to the
 * builder. Records of type 16392 store objects into the builder's style table. Later records fetch
 * those objects by the low byte of their object index, so a store must come before any record that
 * reads it. Curve and path records may also add arrow shapes, which addStartArrow and addEndArrow
 * build from copies of descriptors reached through the item's track. The ended, stopRequested and
 * headerFlag fields keep what play has seen.
 */
package app.emf.handler;

import lib.common.data.Base;
import lib.common.data.Descriptor;
import lib.common.data.ItemDescriptor;
import lib.common.data.Motion;
import lib.common.data.Offsets;
import lib.common.data.PackedNibbles;
import lib.common.data.NamedMetric;
import lib.common.data.Placement;
import lib.common.data.ShapeGroup;
import lib.common.data.Style;
import lib.common.data.Track;
import lib.common.data.TypedNode;
import lib.common.geometry.Bounds;
import lib.common.geometry.Point3;
import lib.common.metafile.EmfPlusRecordHolder;
import app.image.codec2.BrushConverter;
import app.image.codec2.FontFactory;
import app.image.codec2.ImageOptionsMapper;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.graphics.text.TextFont;
import app.document.page.layout.ObjectTable;
import app.document.page.layout.PageBuilder;
import app.chart.model.GlyphGroup;
import app.net.log.Log2;
import encoding.charset.CodePage;
import codec.bytes.ArrayCodec;
import app.jpeg.convert.Converters;
import app.dex.util.access.TypeUtil;
import app.graphics.metrics.PointArrays;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.hw.registers.ArrayPort;
import app.hw.registers.ArrayRecord;
import app.hw.registers.BaseRecord2;
import app.hw.registers.BorderRecord;
import app.hw.registers.BufferBlock;
import app.hw.registers.ByteWordPort;
import app.hw.registers.HolderRegister;
import app.hw.registers.ChildListRecord;
import app.hw.registers.Counter;
import app.hw.registers.CounterPort;
import app.hw.registers.Cursor2;
import app.hw.registers.Entries;
import app.hw.registers.FloatArrayPort;
import app.hw.registers.FloatCell;
import app.hw.registers.FloatPair;
import app.hw.registers.FloatPairRegister;
import app.hw.registers.Gauge;
import app.hw.registers.HolderRecord;
import app.hw.registers.IndexedRecord;
import app.hw.registers.IntCell;
import app.hw.registers.IntPort;
import app.hw.registers.Level2;
import app.hw.registers.LimitedPort;
import app.hw.registers.List2;
import app.hw.registers.MixedPort;
import app.hw.registers.ObjectPort;
import app.hw.registers.PairRegister;
import app.hw.registers.PointRecord;
import app.hw.registers.Rotation;
import app.hw.registers.Slot;
import app.hw.registers.StatusBlock;
import app.hw.registers.StringAliases;
import app.hw.registers.StyleRecord;
import app.hw.registers.Table;
import app.hw.registers.WeightRecord;
import app.hw.registers.WordRegister;
import font.table2.GlyphMapper;
import flags.FlagSet;

/**
 * Keeps no playback position between calls: each play call starts again at the first record, while
 * the flags below keep their values.
 */
public class RecordPlayer {

    /**
     * Set to true only when a 16386 record is reached, which also ends the current play call;
     * never cleared in this class.
     */
    private boolean ended;

    /**
     * Set by a 16388 record and never cleared in this class.
     */
    private boolean stopRequested = false;

    /**
     * Kept exactly as passed to the constructor and replayed in array order.
     */
    private final BaseRecord2[] records;
    private final PageBuilder   builder;
    /**
     * Taken from builder.getStyles() once at construction. The arrow helpers and types 16435 and
     * 16436 call builder.getStyles() again instead of using this field.
     */
    private final ObjectTable   objects;
    /**
     * Used only in the log line for unhandled record types, together with the record's position in
     * the array.
     */
    private final int           playerId;
    /**
     * Mirrors flag 0 of the builder's header after the most recent 16385 record; false until one
     * is seen.
     */
    private boolean             headerFlag;


    public RecordPlayer(final BaseRecord2[] records, final int playerId, final PageBuilder builder) {
        this.records = records;
        this.builder = builder;
        // builder must be non-null here, since its style table is read at once.
        this.objects = this.builder.getStyles();
        this.playerId = playerId;
        this.headerFlag = false;
    }

    /**
     * Adds arrow shapes at the first point of a path for the item stored at functionId. It returns
     * without adding anything in any of these cases: the points are null, the item is missing, the
     * track width is not exactly 255, the track has no paint, or the cast of the paint link's
     * target to Motion yields null. Otherwise the Placement's mask descriptor and transform code
     * map are each copied. Each copy for which buildStartArrow returns true is added to the
     * builder under the same functionId.
     */
    private void addStartArrow(final int functionId, final Point3[] entries) {
        if (entries == null) {
            return;
        }

        /** @type{ItemDescriptor} */
        final ItemDescriptor obj = this.builder.getStyles().getItem(functionId);
        if (obj == null) {
            return;
        }

        /** @type{Track} */
        final Track holder = obj.getHeader().getTrack();
        // A width of 255 is the only value that lets arrows through here; any other width ends the
        // method.
        if (holder.getWidth() != 255) {
            return;
        }

        if (holder.getPaint() == null) {
            return;
        }

        /** @type{Motion} */
        final Motion                 toggle = TypeUtil.cast(holder.getPaint().getLink().getTarget(), Motion.class);
        if (toggle == null) {
            return;
        }

        /** @type{Placement} */
        final Placement listener = toggle.getListener();

        /** @type{Descriptor} */
        Descriptor startDesc = null;
        // Either descriptor may be absent: a missing mask or transform leaves that slot null, so
        // only the other arrow is built.
        if (listener.getMask() != null) {
            startDesc = listener.getMask().getDescriptor();
        }

        /** @type{Descriptor} */
        Descriptor endDesc = null;
        if (listener.getTransform() != null) {
            endDesc = listener.getTransform().getCodeMap();
        }

        // The descriptors go through copyDescriptor, so each arrow gets its own new
        // point array built by copying every point. Null mask or transform descriptors stay null
        // and are skipped below.
        startDesc = copyDescriptor(startDesc);
        endDesc = copyDescriptor(endDesc);

        // Both descriptors, when present, go through buildStartArrow, so both are placed at the
        // first point. Nothing is added when the path has fewer than two points.
        if (startDesc != null && buildStartArrow(entries, startDesc, obj)) {
            this.builder.addStyledElement(startDesc, functionId);
        }

        if (endDesc != null && buildStartArrow(entries, endDesc, obj)) {
            this.builder.addStyledElement(endDesc, functionId);
        }
    }

    /**
     * Counterpart of addStartArrow for the last point of a path, with two differences. The gate is
     * the track's layer index being 255 instead of its width. The Motion is reached through the
     * clip shape's target chain instead of the paint link.
     */
    private void addEndArrow(final int functionId, final Point3[] entries) {
        if (entries == null) {
            return;
        }

        /** @type{ItemDescriptor} */
        final ItemDescriptor obj = this.builder.getStyles().getItem(functionId);
        if (obj == null) {
            return;
        }

        /** @type{Track} */
        final Track holder = obj.getHeader().getTrack();
        if (holder.getLayerIndex() != 255) {
            return;
        }

        if (holder.getClipShape() == null) {
            return;
        }

        /** @type{Motion} */
        final Motion                 wrapper = TypeUtil.cast(holder.getClipShape().getTarget().getTarget(), Motion.class);
        if (wrapper == null) {
            return;
        }

        /** @type{Placement} */
        final Placement listener = wrapper.getListener();

        /** @type{Descriptor} */
        Descriptor startDesc = null;
        if (listener.getMask() != null) {
            startDesc = listener.getMask().getDescriptor();
        }

        /** @type{Descriptor} */
        Descriptor endDesc = null;
        if (listener.getTransform() != null) {
            endDesc = listener.getTransform().getCodeMap();
        }

        // Same copying as in addStartArrow, so the descriptors held in the style table are not the
        // ones handed to buildEndArrow.
        startDesc = copyDescriptor(startDesc);
        endDesc = copyDescriptor(endDesc);

        // Both descriptors, when present, are positioned at the last point by buildEndArrow.
        if (startDesc != null && buildEndArrow(entries, startDesc, obj)) {
            this.builder.addStyledElement(startDesc, functionId);
        }

        if (endDesc != null && buildEndArrow(entries, endDesc, obj)) {
            this.builder.addStyledElement(endDesc, functionId);
        }
    }

    /**
     * Places one arrow descriptor at the end of a path, using the last two points for its
     * direction. With null entries or a single point it returns false and the caller adds nothing;
     * otherwise it always returns true.
     */
    private static boolean buildEndArrow(final Point3[] entries, final Descriptor data, final ItemDescriptor obj) {
        if (!(entries != null && entries.length > 1)) {
            return false;
        }
        /** @type{Bounds} */
        final Bounds region = new Bounds();

        /** @type{int} */
        final int start = entries.length - 1;
        /** @type{Point3} */
        final Point3 p1 = entries[start - 1];
        /** @type{Point3} */
        final Point3 p2 = entries[start];
        /** @type{float} */
        final float angle = (float) (Maths.fm_atan2(p2.getY() - p1.getY(), p2.getX() - p1.getX()) * 180.0 / Math.PI) - 90.0F;

        // The angle is the direction from the second-last point to the last point in degrees,
        // minus 90. For p1 (0,0) and p2 (0,10), atan2(10, 0) is π/2, which gives 90 degrees and an
        // angle of 0. The translation adds the header's progress value to the end point's y, and
        // the same progress is used as both the x and y scale.
        region.translate(p2.getX(), p2.getY() + obj.getHeader().getProgress(), 0);
        region.scale(obj.getHeader().getProgress(), obj.getHeader().getProgress(), 0);
        // arrowAt receives the end point itself as well as the angle. The copied points are then
        // handed to region.transform after translate, scale and arrowAt have been called on the
        // Bounds.
        region.arrowAt(angle, p2, 1);
        region.transform(data.getEntries());
        return true;
    }

    /**
     * Start-point counterpart of buildEndArrow. Direction comes from the first two points, and 90
     * is added instead of subtracted. For p1 (0,0) and p2 (0,10) the angle is 90 + 90 = 180,
     * against 0 from buildEndArrow for the same segment. The same rule applies for fewer than two
     * points.
     */
    private static boolean buildStartArrow(final Point3[] entries, final Descriptor data, final ItemDescriptor obj) {
        if (!(entries != null && entries.length > 1)) {
            return false;
        }
        /** @type{Bounds} */
        final Bounds region = new Bounds();

        /** @type{Point3} */
        final Point3 p1 = entries[0];
        /** @type{Point3} */
        final Point3 p2 = entries[1];
        /** @type{float} */
        final float angle = (float) (Maths.fm_atan2(p2.getY() - p1.getY(), p2.getX() - p1.getX()) * 180.0 / Math.PI) + 90.0F;

        // Translation and arrow anchor both use the first point. The header's progress is added to
        // that point's y and is also used as the scale.
        region.translate(p1.getX(), p1.getY() + obj.getHeader().getProgress(), 0);
        region.scale(obj.getHeader().getProgress(), obj.getHeader().getProgress(), 0);
        region.arrowAt(angle, p1, 1);
        region.transform(data.getEntries());
        return true;
    }

    /**
     * Null in gives null out. Otherwise the result has a point array of the same length, and
     * count, extras and header are set from the source.
     */
    private static Descriptor copyDescriptor(final Descriptor data) {
        if (data == null) {
            return null;
        }

        /** @type{Descriptor} */
        final Descriptor result = new Descriptor();
        /** @type{Point3[]} */
        final Point3[] entries = (Point3[]) DynamicArray
                .getRawArray(DynamicArray.createArray(TypeUtil.typeOf(Point3.class), data.getEntries().length));

        result.setEntries(entries);
        /** @type{int} */
        int oddEven;
        // oddEven is only the running slot index, from 0 up to length - 1.
        oddEven = 0;
        // The new array has one slot per source point, and copyTo writes each source point into
        // the slot at the same index, so point order is kept.
        for (final Point3 it2 : data.getEntries()) {
            it2.copyTo(entries[oddEven++]);
        }
        result.setCount(data.getCount());
        result.setExtras(data.getExtras());
        result.setHeader(data.getHeader());
        return result;
    }

    /**
     * Reports whether a 16388 record has been seen by any play call on this player.
     */
    public boolean isStopRequested() {
        return this.stopRequested;
    }

    /**
     * Replays every record from the start of the array in order. It returns early on a 16386
     * record, after setting ended. It also returns early inside the 16405 case when the
     * descriptor's trailing extra is missing or typed 0. Types 16385, 16386, 16388 and 16392 are
     * handled before the switch, and 16394 to 16412 by the outer switch. Any other type falls to
     * an inner switch over 16421 to 16438, whose default logs the record as not implemented.
     */
    public void play() {
        /** @type{int} */
        int           filled;
        /** @type{int} */
        int           radius;

        /** @type{int} */
        int index = -1;
        for (final BaseRecord2 it3 : this.records) {
            Log2.assertCondition(!this.stopRequested);
            // index starts at -1 and is incremented before any handling, so it always equals the
            // current record's array index in the log line.
            index++;

            /** @type{short} */
            final short type = it3.getType();
            // Stores the record as the builder header and caches its flag 0; a later header record
            // replaces both.
            if (type == 16385) {
                /** @type{StyleRecord} */
                final StyleRecord header = (StyleRecord) it3;
                this.builder.setHeader(header);
                this.headerFlag = this.builder.getHeader().isFlagSet(0);
            } else if (type == 16386) {
                // The remaining records are not visited, and ended stays true for later calls.
                this.ended = true;
                return;
            } else if (type == 16388) {
                // Playback goes on with the next record once this flag is set.
                this.stopRequested = true;
            } else if (type != 16392) {
                /** @type{Matrix2} */
                Matrix2 transform = null;
                ArrayPort  arrayPort;
                /** @type{FloatRectangle[]} */
                FloatRectangle[] buffer;
                /** @type{Style} */
                Style style = null;
                // transform and style are declared inside the loop, so each record starts with
                // both null. The 16412 case relies on this to pass a null style when its style
                // index is -1. The 16438 case relies on it to pass a null transform when its limit
                // is not positive.
                switch (type) {
                    case 16394:
                        arrayPort = (ArrayPort) it3;
                        // The record's buffers are converted to a rectangle array and passed on
                        // with flag 15 and the record's value.
                        buffer = Converters.toIntRectangleArray(arrayPort.getBuffers());
                        this.builder.addFrames(buffer, arrayPort.isFlagSet(15), arrayPort.getValue());
                        break;
                    case 16395:
                        /** @type{ChildListRecord} */
                        final ChildListRecord playRecord = (ChildListRecord) it3;

                        for (final FloatRectangle it4 : Converters.toIntRectangleArray(playRecord.getChildren())) {
                            // Each child rectangle is copied with copyRect before being added. All
                            // of them get the low byte of the object index, so an index of 0x0105
                            // becomes 5.
                            this.builder.addFrameAt(it4.copyRect(), playRecord.getObjectIndex() & 255);
                        }
                        break;
                    case 16396:
                        /** @type{Table} */
                        final Table image = (Table) it3;
                        this.builder.addPathElement(PointArrays.toPoints(image.getRows()),
                                image.isFlagSet(15), image.getSize4());
                        break;
                    case 16397:
                        /** @type{Entries} */
                        final Entries shape = (Entries) it3;
                        // The curve is added first. Arrows are then tried with the record's own
                        // Point3 items, not with the converted PointF array.
                        this.builder.addCurve(PointArrays.toPoints(shape.getItems()),
                                shape.getObjectIndex() & 255,
                                shape.isFlagSet(13));
                        this.addStartArrow(shape.getObjectIndex() & 255, shape.getItems());
                        this.addEndArrow(shape.getObjectIndex() & 255, shape.getItems());
                        break;
                    case 16398:
                        /** @type{IndexedRecord} */
                        final IndexedRecord rounded = (IndexedRecord) it3;
                        this.builder.addBorderedRectangle(Converters.toFloatRectangle(rounded.getStyle()),
                                rounded.isFlagSet(15), rounded.getIndex());
                        break;
                    case 16399:
                        /** @type{ObjectPort} */
                        final ObjectPort fillRect = (ObjectPort) it3;
                        this.builder.addFilledRectangle(Converters.toFloatRectangle(fillRect.getBuffer()),
                                fillRect.getObjectIndex() & 255);
                        break;
                    case 16400:
                        /** @type{Gauge} */
                        final Gauge circle = (Gauge) it3;
                        this.builder.addWrappedGroup(circle.getLimit(), circle.getScale(),
                                Converters.toFloatRectangle(circle.getSource()),
                                circle.isFlagSet(15), circle.getStep());
                        break;
                    case 16401:
                        /** @type{Rotation} */
                        final Rotation connect = (Rotation) it3;
                        this.builder.addPaddedCell(connect.getAngle(), connect.getOffset(),
                                Converters.toFloatRectangle(connect.getMask()),
                                connect.getObjectIndex() & 255);
                        break;
                    case 16402:
                        /** @type{BorderRecord} */
                        final BorderRecord text = (BorderRecord) it3;
                        this.builder.addCircle(text.getBottomEdge(), text.getTopEdge(),
                                Converters.toFloatRectangle(text.getRectangle()),
                                text.getObjectIndex() & 255);
                        break;
                    // Accepted and ignored, so this type never reaches the not-implemented log.
                    case 16403:
                        break;
                    case 16404:
                        /** @type{Level2} */
                        final Level2 polygon = (Level2) it3;
                        /** @type{Descriptor} */
                        final Descriptor geoms = (Descriptor) this.objects.get(polygon.getObjectIndex() & 255);
                        // The slot must hold a Descriptor, or the cast throws ClassCastException.
                        // A descriptor whose count has bit 4096 set is skipped without drawing,
                        // while any other count, including zero, is drawn. For example, 4097 has
                        // the bit and is skipped, but 4095 does not.
                        if ((geoms.getCount() & 4096) != 4096) {
                            this.builder.addShape(geoms, polygon.isFlagSet(15), polygon.getValue());
                        }
                        break;
                    case 16405:
                        /** @type{LimitedPort} */
                        final LimitedPort drawPath = (LimitedPort) it3;

                        /** @type{Descriptor} */
                        final Descriptor data = (Descriptor) this.objects.get(drawPath.getObjectIndex() & 255);
                        // Same 4096 skip as 16404. The element is registered under the record's
                        // value, and that same value is later used as the item id for the arrows.
                        if ((data.getCount() & 4096) != 4096) {
                            this.builder.addStyledElement(data, drawPath.getValue());
                            /** @type{Base[]} */
                            final Base[] extras = data.getExtras();

                            // Arrows need at least two extras; with none or one, the case ends
                            // after the element has been added.
                            if (extras == null || extras.length <= 1) {
                                break;
                            }
                            /** @type{PackedNibbles} */
                            final PackedNibbles xWord = TypeUtil.cast(extras[extras.length - 1],
                                    PackedNibbles.class);
                            // without a typed trailing entry playback stops here
                            if (xWord == null || xWord.getType() == 0) {
                                return;
                            }

                            // The arrow helpers only read data's points, to find the path's ends
                            // and directions; the arrows themselves come from copies of other
                            // descriptors.
                            this.addStartArrow(drawPath.getValue(), data.getEntries());
                            this.addEndArrow(drawPath.getValue(), data.getEntries());
                        }
                        break;
                    case 16406:
                        /** @type{MixedPort} */
                        final MixedPort drawRect = (MixedPort) it3;
                        this.builder.addPathWithBorder(PointArrays.toPoints(drawRect.getSamples()),
                                drawRect.getValue(), drawRect.isFlagSet(15),
                                drawRect.getOpacity(), drawRect.isFlagSet(13));
                        break;
                    case 16407:
                        /** @type{FloatArrayPort} */
                        final FloatArrayPort drawBeziers = (FloatArrayPort) it3;
                        // Types 16407 and 16408 share addPath and differ in the final flag, true
                        // here and false for 16408. Only 16408 also tries arrows.
                        this.builder.addPath(PointArrays.toPoints(drawBeziers.getSamples()),
                                drawBeziers.getValue(),
                                drawBeziers.getObjectIndex() & 255, true);
                        break;
                    case 16408:
                        /** @type{StringAliases} */
                        final StringAliases drawBeziers2 = (StringAliases) it3;
                        this.builder.addPath(PointArrays.toPoints(drawBeziers2.getSamples()),
                                drawBeziers2.getValue(),
                                drawBeziers2.getObjectIndex() & 255, false);
                        this.addStartArrow(drawBeziers2.getObjectIndex() & 255, drawBeziers2.getSamples());
                        this.addEndArrow(drawBeziers2.getObjectIndex() & 255, drawBeziers2.getSamples());
                        break;
                    case 16409:
                        /** @type{List2} */
                        final List2 drawLines = (List2) it3;
                        // Points go to addBezierPath with a false flag, and then arrows are tried
                        // from the raw items.
                        this.builder.addBezierPath(PointArrays.toPoints(drawLines.getItems()),
                                drawLines.getObjectIndex() & 255,
                                false);
                        this.addStartArrow(drawLines.getObjectIndex() & 255, drawLines.getItems());
                        this.addEndArrow(drawLines.getObjectIndex() & 255, drawLines.getItems());
                        break;
                    case 16410:
                        /** @type{PairRegister} */
                        final PairRegister drawImage = (PairRegister) it3;

                        /** @type{TypedNode} */
                        final TypedNode img = (TypedNode) this.objects.get(drawImage.getObjectIndex() & 255);

                        /** @type{Offsets} */
                        final Offsets ofs = this.objects.getOffsets(drawImage.getIndex());

                        /** @type{FloatRectangle} */
                        final FloatRectangle source = Converters.toFloatRectangle(drawImage.getFirst());

                        /** @type{FloatRectangle} */
                        final FloatRectangle target = Converters.toFloatRectangle(drawImage.getSecond());

                        // The record's flags are passed through unchanged as the last argument.
                        // The image gets both a source and a target rectangle and no point array.
                        // The offsets index is used whole, without the & 255 applied to object
                        // indexes.
                        filled = drawImage.getFlags();

                        this.builder.addImageElement(img, ofs, source, target, null, filled);
                        break;
                    case 16411:
                        /** @type{ArrayRecord} */
                        final ArrayRecord drawString = (ArrayRecord) it3;

                        /** @type{TypedNode} */
                        final TypedNode bitmap = (TypedNode) this.objects.get(drawString.getObjectIndex() & 255);

                        /** @type{Offsets} */
                        final Offsets xy = this.objects.getOffsets(drawString.getCount());

                        /** @type{FloatRectangle} */
                        final FloatRectangle entry = Converters.toFloatRectangle(drawString.getCurrent());

                        /** @type{PointF[]} */
                        final PointF[] point = PointArrays.toPoints(drawString.getEntries());

                        radius = drawString.getLimit();

                        // Unlike 16410, this passes the rectangle with a null target and a point
                        // array instead, with the record's limit as the last argument.
                        this.builder.addImageElement(bitmap, xy, entry, null, point, radius);
                        break;
                    case 16412:
                        /** @type{StatusBlock} */
                        final StatusBlock setAntiAliasMode = (StatusBlock) it3;

                        /** @type{TextFont} */
                        final TextFont textFont = FontFactory
                                .createFont((NamedMetric) this.objects.get(setAntiAliasMode.getObjectIndex() & 255));

                        /** @type{int} */
                        final int brush;
                        // Bit 15 (32768) of the flags selects how the brush is read. When it is
                        // set, the raw index is itself the brush value. When it is clear, the raw
                        // index points to a raw object that BrushConverter turns into a value.
                        if ((setAntiAliasMode.getFlags() & 32768) > 0) {
                            brush = setAntiAliasMode.getRawIndex();
                        } else {
                            brush = BrushConverter.getBrushValue(this.objects.getRaw(setAntiAliasMode.getRawIndex()));
                        }

                        // A style index of -1 means no style, and the text is then added with
                        // style null.
                        if (setAntiAliasMode.getStyleIndex() != -1) {
                            style = (Style) this.objects.get(setAntiAliasMode.getStyleIndex());
                        }

                        this.builder.addTextLines(textFont, brush, style, setAntiAliasMode.getBounds(),
                                setAntiAliasMode.getLabel());
                        break;
                    default:
                        // Every type outside the outer switch lands here. This covers values below
                        // 16385, 16387, 16389 to 16391, 16393, 16413 to 16420 and anything above
                        // 16438.
                        switch (type) {
                            case 16421:
                                /** @type{CounterPort} */
                                final CounterPort drawArc = (CounterPort) it3;
                                // Types 16421, 16422, 16424 and 16425 each pass the record's
                                // single value to pushState, restoreState, saveState or popState;
                                // how these pair up is left to the builder.
                                this.builder.pushState(drawArc.getValue());
                                break;
                            case 16422:
                                /** @type{Counter} */
                                final Counter drawArc3 = (Counter) it3;
                                this.builder.restoreState(drawArc3.getCount());
                                break;
                            case 16423:
                                /** @type{Cursor2} */
                                final Cursor2 drawArc2 = (Cursor2) it3;

                                // The nested state gets the low byte of the mode, two rectangles
                                // and the record's index.
                                this.builder.beginNestedState(drawArc2.getMode() & 255,
                                        Converters.toFloatRectangle(drawArc2.getFirst()),
                                        Converters.toFloatRectangle(drawArc2.getSecond()),
                                        drawArc2.getIndex());
                                break;
                            case 16424:
                                /** @type{IntPort} */
                                final IntPort drawDriverString = (IntPort) it3;
                                this.builder.saveState(drawDriverString.getValue());
                                break;
                            case 16425:
                                /** @type{IntCell} */
                                final IntCell toPathsList = (IntCell) it3;
                                this.builder.popState(toPathsList.getValue());
                                break;
                            case 16426:
                                /** @type{Slot} */
                                final Slot toRegions = (Slot) it3;
                                // Types 16426 to 16433 change the builder's current state in place
                                // rather than adding elements. 16427 resets it, and 16433 clears
                                // its shadow with null.
                                this.builder.getCurrentState()
                                        .setMatrix(ImageOptionsMapper.toOptions(toRegions.getTarget()));
                                break;
                            case 16427:
                                this.builder.getCurrentState().reset();
                                break;
                            case 16428:
                                /** @type{HolderRecord} */
                                final HolderRecord modifyWorldTransform = (HolderRecord) it3;
                                transform = ImageOptionsMapper.toOptions(modifyWorldTransform.getHolder());
                                // The matrix built from the holder is passed to setClip with 0 as
                                // the second argument.
                                this.builder.getCurrentState().setClip(transform, 0);
                                break;
                            case 16429:
                                /** @type{PointRecord} */
                                final PointRecord multiplyWorldTransform = (PointRecord) it3;
                                this.builder.getCurrentState().setBounds(multiplyWorldTransform.getOriginX(),
                                        multiplyWorldTransform.getOriginY(),
                                        multiplyWorldTransform.isFlagSet(13));
                                break;
                            case 16430:
                                /** @type{FloatPairRegister} */
                                final FloatPairRegister setRenderingOrigin = (FloatPairRegister) it3;
                                this.builder.getCurrentState().setSpacing(setRenderingOrigin.getFirst(),
                                        setRenderingOrigin.getSecond(),
                                        setRenderingOrigin.isFlagSet(13));
                                break;
                            case 16431:
                                /** @type{WeightRecord} */
                                final WeightRecord setPixelOffsetMode = (WeightRecord) it3;
                                this.builder.getCurrentState().setAlpha(setPixelOffsetMode.getWeight(),
                                        setPixelOffsetMode.isFlagSet(13));
                                break;
                            case 16432:
                                /** @type{FloatCell} */
                                final FloatCell setTextContrast = (FloatCell) it3;
                                // The value is passed as both the fourth and fifth arguments, with
                                // the two middle ones fixed at 0.
                                this.builder.getCurrentState()
                                        .setTransform(setTextContrast.getAngle(), 0.0F, 0.0F,
                                                setTextContrast.getValue(),
                                                setTextContrast.getValue());
                                break;
                            case 16433:
                                this.builder.getCurrentState().setShadow(null);
                                break;
                            case 16434:
                                /** @type{HolderRegister} */
                                final HolderRegister setTextRenderingHint = (HolderRegister) it3;
                                // Only the register's high byte is passed, together with the
                                // rectangle.
                                this.builder.addFrame(setTextRenderingHint.getHighByte(),
                                        Converters.toFloatRectangle(setTextRenderingHint.getRectangle()));
                                break;
                            case 16435:
                                /** @type{WordRegister} */
                                final WordRegister callback = (WordRegister) it3;

                                /** @type{Descriptor} */
                                final Descriptor path = (Descriptor) this.builder.getStyles().get(callback.getObjectIndex() & 255);

                                // Types 16435 and 16436 read the style table through
                                // builder.getStyles(). They expect a Descriptor and a ShapeGroup
                                // respectively at the low-byte index, or the cast throws.
                                this.builder.addImage(callback.getValue(), path);
                                break;
                            case 16436:
                                /** @type{ByteWordPort} */
                                final ByteWordPort nativeCallback = (ByteWordPort) it3;

                                /** @type{ShapeGroup} */
                                final ShapeGroup reader = (ShapeGroup) this.builder.getStyles().get(nativeCallback.getObjectIndex() & 255);
                                this.builder.addTextRun(nativeCallback.getValue(), reader);
                                break;
                            case 16437:
                                /** @type{FloatPair} */
                                final FloatPair nativeParams = (FloatPair) it3;
                                /** @type{GlyphGroup} */
                                final GlyphGroup font = this.builder.getCurrentState().getGroup();

                                // The group's matrix is created and attached on first use. Later
                                // 16437 records then update the offset of that same Matrix2
                                // instead of building a new one.
                                transform = font.getMatrix();
                                if (transform == null) {
                                    transform = new Matrix2();
                                    font.setMatrix(transform);
                                }
                                transform.setOffset(nativeParams.getFirst(),
                                        nativeParams.getSecond(), 0);
                                // The group is set back on the current state after its matrix
                                // offset has changed.
                                this.builder.getCurrentState().setGroup(font);
                                break;
                            case 16438:
                                /** @type{BufferBlock} */
                                final BufferBlock nativeDevice = (BufferBlock) it3;
                                /** @type{int} */
                                final int optStringIndex = nativeDevice.getPosition();
                                /** @type{TextFont} */
                                final TextFont fontx = FontFactory.createFont(
                                        (NamedMetric) this.objects.get(nativeDevice.getObjectIndex() & 255));

                                /** @type{PointF[]} */
                                final PointF[] pointx = PointArrays.toPoints(nativeDevice.getPoints());

                                // The bounds become the text transform only when the limit is
                                // positive; otherwise transform stays null for this record.
                                if (nativeDevice.getLimit() > 0) {
                                    transform = ImageOptionsMapper.toOptions(nativeDevice.getBounds());
                                }

                                /** @type{int} */
                                final int color;
                                // Flag 15 means the length field holds the color directly.
                                // Otherwise the length indexes a raw brush object that must
                                // convert to a SolidBrush, or the cast throws ClassCastException.
                                if (nativeDevice.isFlagSet(15)) {
                                    color = nativeDevice.getLength();
                                } else {
                                    color = ((SolidBrush) BrushConverter
                                            .toBrush(this.objects.getRaw(nativeDevice.getLength()))).getColor()
                                            .getValue();
                                }

                                /** @type{short[]} */
                                final short[] codes = nativeDevice.getData();
                                /** @type{String} */
                                final String textx;
                                // Bit 0 of the position value chooses how the shorts become text.
                                // When set, they are decoded as UTF-16LE code units. When clear,
                                // they are glyph codes mapped back to characters through the
                                // font's cmap.
                                if ((optStringIndex & 1) == 1) {
                                    /** @type{byte[]} */
                                    final byte[] xchars = new byte[codes.length << 1];
                                    // Each short becomes two bytes, so three codes give a six-byte
                                    // buffer for the UTF-16LE decode.
                                    ArrayCodec.INSTANCE.encodeShorts(codes, xchars);
                                    textx = CodePage.getUTF16LE().decodeBytes(xchars);
                                } else {
                                    /** @type{GlyphMapper} */
                                    final GlyphMapper mapper = fontx.getFont().getCmap();
                                    /** @type{char[]} */
                                    final char xchars[] = new char[codes.length];
                                    for (int i = 0; i < codes.length; i++) {
                                        // Each code is looked up in the mapper, one character per
                                        // code, so the text has as many characters as there are
                                        // codes.
                                        xchars[i] = mapper.getGlyphByCode(codes[i]).getCharacter();
                                    }
                                    textx = SystemStrings.fromCharsOrEmpty(xchars);
                                }

                                /** @type{boolean} */
                                final boolean cubic = (optStringIndex & 2) == 2;
                                // Bit 1 of the same position value sets the cubic flag passed to
                                // addText. A value of 3, for example, selects both UTF-16LE
                                // decoding and cubic.
                                this.builder.addText(textx, pointx, fontx, cubic, color, transform);
                                break;
                            default:
                                // Unhandled types are only logged at info level, with the player
                                // id, the record's array index and the flag name for the type;
                                // playback goes on with the next record.
                                Log2.info(SystemStrings.concatAll("Emf+ Player [",
                                                          NumericStrings.formatInt(this.playerId),
                                                          "][",
                                                          NumericStrings.formatInt(index),
                                                          "] NotImplemented record: ",
                                                          FlagSet.getFlagName(EmfPlusRecordHolder.class, it3.getType())));
                                break;
                        }
                }
            } else {
                /** @type{app.hw.registers.Descriptor} */
                final app.hw.registers.Descriptor what2 = (app.hw.registers.Descriptor) it3;
                // Reached only for type 16392. Stores the record's owner at the low byte of its
                // object index, replacing any earlier entry there; later records read these slots
                // with the same masking.
                this.objects.setEntry(what2.getObjectIndex() & 255, what2.getOwner());
            }
        }
    }

    /**
     * True once a 16386 record has ended a play call.
     */
    public boolean isEnded() {
        return this.ended;
    }

    /**
     * Reflects the header seen most recently; false before any 16385 record.
     */
    public boolean isHeaderFlag() {
        return headerFlag;
    }
}
