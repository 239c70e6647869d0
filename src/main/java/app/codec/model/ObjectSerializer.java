/*
 * Converts a fixed set of render task and raster effect objects to and from a binary stream.
 * encode writes a presence flag, then the runtime type's description string, then a payload chosen
 * for that type; decode reads the flag, resolves the type from the string, constructs the matching
 * class and reads the same payload back in the same order. Each payload ends with a shared base
 * section built by a ladder of helpers: the raster base (four int32 values, Area2, Bounds),
 * sometimes preceded by a StrokeStyle (render base) or a ScaledOperation (task base). Nested
 * values go through codecs looked up in SerializerRegistry on each call, so reader and writer must
 * stay field-for-field in step.
 */
package app.codec.model;

import djvu.codec.io.StreamHelper;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.exceptions.NotSupportedException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.SystemStrings;
import app.render.paint.BufferedRasterEffect;
import app.render.paint.CommandTask;
import app.render.paint.CountedFilterEffect;
import app.render.paint.DirectCommand;
import app.render.paint.FilterChainEffect;
import app.render.paint.ImageOverlayEffect;
import app.render.paint.IndexedFilterEffect;
import app.render.paint.LayerSet;
import app.render.paint.LayerTransformEffect;
import app.render.paint.MaskPass;
import app.render.paint.MatrixEffect;
import app.render.paint.OffsetEffect;
import app.render.paint.PaintTask;
import app.render.paint.PointArrayTask;
import app.render.paint.PointPairTask;
import app.render.paint.RasterEffectBase;
import app.render.paint.RenderState;
import app.render.paint.RenderTask;
import app.render.paint.ScaledTransformEffect;
import app.render.paint.ShapeRenderTask;
import app.render.paint.ShapeTask;
import app.render.paint.SourceImageEffect;
import app.render.paint.SourceMaskEffect;
import app.render.paint.TextRenderTask;
import app.render.paint.TransformTask;
import app.render.paint.TransformedInputEffect;
import app.render.paint.TransformedTask;
import app.render.paint.TranslateEffect;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;
import lib.common.geometry.Area2;
import lib.common.geometry.Bounds;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Color2;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.FontSpec;
import lib.common.geometry.LinkConnector;
import lib.common.geometry.Path;
import lib.common.geometry.Point3;
import lib.common.geometry.ScaledOperation;
import lib.common.geometry.StrokeStyle;
import lib.common.geometry.TabbedStringFormat;

import static app.dex.util.access.TypeUtil.cast;
import static app.dex.util.access.TypeUtil.castArray;
import static app.dex.util.access.TypeUtil.typeOf;

/**
 * Implements ValueCodec and declares no fields, so an instance carries no state between calls.
 * Every branch below compares the runtime type by identity, so a subclass that is not listed
 * explicitly is rejected rather than handled as its parent.
 */
public class ObjectSerializer implements ValueCodec {

    /**
     * Reads the layout encode writes for PaintTask and TextRenderTask: FloatRectangle, FontSpec,
     * TabbedStringFormat, String, then the task base. The four codec values come before
     * readTaskBase because encode writes them before writeTaskBase; swapping the calls would make
     * each codec read another field's bytes.
     */
    private void readPaintBase(
        PaintTask instance,
        BinaryReader reader) {

        ValueCodec codec;

        // Each lookup replaces the shared codec variable, so the codec must be fetched again
        // before a value of a different type is read.
        codec = SerializerRegistry.findSerializer(
            typeOf(FloatRectangle.class));
        instance.copyStateTo(
            cast(codec.decode(reader), FloatRectangle.class).copy());

        codec = SerializerRegistry.findSerializer(
            typeOf(FontSpec.class));
        instance.setTarget(
            (FontSpec) codec.decode(reader));

        codec = SerializerRegistry.findSerializer(
            typeOf(TabbedStringFormat.class));
        instance.setFilter(
            (TabbedStringFormat) codec.decode(reader));

        codec = SerializerRegistry.findSerializer(
            typeOf(String.class));
        instance.setLabel(
            (String) codec.decode(reader));

        // Finishes with the ScaledOperation command and the raster base, which this layout shares
        // with the other CommandTask types.
        readTaskBase(
            instance,
            reader);
    }

    /**
     * Reads the layout encode writes for ShapeRenderTask, TransformTask and ShapeTask:
     * LinkConnector, int32 unit, two FloatRectangles, BaseImage, then the raster base directly. No
     * StrokeStyle is read, because encode closes these types with writeBase rather than
     * writeRenderBase.
     */
    private void readShapeBase(
        ShapeRenderTask instance,
        BinaryReader reader) {

        ValueCodec codec;

        codec = SerializerRegistry.findSerializer(
            typeOf(LinkConnector.class));
        instance.setPaint(
            (LinkConnector) codec.decode(reader));

        // The unit sits between two codec values as a raw int32, so it is read straight from the
        // reader with no presence flag of its own.
        instance.setUnit(
            reader.readInt32());

        codec = SerializerRegistry.findSerializer(
            typeOf(FloatRectangle.class));
        instance.concatTransform(
            cast(codec.decode(reader), FloatRectangle.class).copy());

        // Reuses the FloatRectangle codec fetched above; this second rectangle is the clip
        // transform, which encode writes right after the transform.
        instance.concatClipTransform(
            cast(codec.decode(reader), FloatRectangle.class).copy());

        codec = SerializerRegistry.findSerializer(
            typeOf(BaseImage.class));
        instance.setStroke(
            (BaseImage) codec.decode(reader));

        readBase(
            instance,
            reader);
    }

    /**
     * Writes the fields every raster effect carries: channels, width, height and bitDepth as four
     * int32 values, then Area2 and Bounds. At four bytes per int32 the fixed part is 16 bytes
     * before the two codec-encoded values. readBase must mirror this order exactly.
     */
    private static
    void writeBase(
        RasterEffectBase instance,
        BinaryWriter writer) {

        ValueCodec codec;

        writer.writeInt32(
            instance.getChannels());

        writer.writeInt32(
            instance.getWidth());

        writer.writeInt32(
            instance.getHeight());

        writer.writeInt32(
            instance.getBitDepth());

        codec = SerializerRegistry.findSerializer(
            typeOf(Area2.class));
        codec.encode(
            instance.getPalette(),
            writer);

        codec = SerializerRegistry.findSerializer(
            typeOf(Bounds.class));
        codec.encode(
            instance.getFormat(),
            writer);
    }

    /**
     * Counterpart of writeBase, reading the four int32 values and then Area2 and Bounds. Every
     * decode branch that returns a value ends here, either directly or through readRenderBase,
     * readTaskBase, readShapeBase or readFilterChain.
     */
    private static
    void readBase(
        RasterEffectBase instance,
        BinaryReader reader) {

        ValueCodec codec;

        // For an effect with channels 4, width 640, height 480 and bitDepth 8, the first 16 bytes
        // read are those four values in that order, and only then do the codecs start consuming
        // input.
        instance.setChannels(
            reader.readInt32());

        instance.setWidth(
            reader.readInt32());

        instance.setHeight(
            reader.readInt32());

        instance.setBitDepth(
            reader.readInt32());

        // Palette (Area2) is read before format (Bounds) because writeBase encodes them in that
        // order.
        codec = SerializerRegistry.findSerializer(
            typeOf(Area2.class));
        instance.setPalette(
            (Area2) codec.decode(reader));

        codec = SerializerRegistry.findSerializer(
            typeOf(Bounds.class));
        instance.setFormat(
            (Bounds) codec.decode(reader));
    }

    /**
     * Render base: one StrokeStyle value ahead of the raster base. It is used for effects whose
     * encode branch calls writeRenderBase.
     */
    private void readRenderBase(
        RenderTask instance,
        BinaryReader reader) {

        ValueCodec codec;

        codec = SerializerRegistry.findSerializer(
            typeOf(StrokeStyle.class));
        instance.setParams(
            (StrokeStyle) codec.decode(reader));

        readBase(
            instance,
            reader);
    }

    /**
     * Writes the StrokeStyle from getParams before the raster base; readRenderBase consumes them
     * in the same order.
     */
    private void writeRenderBase(
        RenderTask instance,
        BinaryWriter writer) {

        ValueCodec codec;

        codec = SerializerRegistry.findSerializer(
            typeOf(StrokeStyle.class));
        codec.encode(
            instance.getParams(),
            writer);

        writeBase(instance, writer);
    }

    /**
     * Task base: the command goes through StreamHelper.encodeValue with ScaledOperation as the
     * declared type rather than through a registry codec, and the raster base follows.
     */
    private void writeTaskBase(
        CommandTask instance,
        BinaryWriter writer) {

        StreamHelper.encodeValue(
            instance.getCommand(),
            typeOf(ScaledOperation.class),
            writer
        );

        writeBase(instance, writer);
    }

    /**
     * Reads the command with StreamHelper.decodeValue using the same declared type, so this method
     * and writeTaskBase must change together if the command's encoding changes.
     */
    private void readTaskBase(
        CommandTask instance,
        BinaryReader reader) {

        instance.setCommand(
            (ScaledOperation) StreamHelper.decodeValue(
                typeOf(ScaledOperation.class),
                reader)
        );

        readBase(instance, reader);
    }

    /**
     * Serves both the MaskPass and the FilterChainEffect decode branches, matching the single
     * encode branch that handles both types: a Point3 array, a strength float read with
     * readSingle, then the render base.
     */
    private void readFilterChain(
        FilterChainEffect instance,
        BinaryReader reader) {

        ValueCodec codec;

        codec = SerializerRegistry.findSerializer(
            typeOf(Point3[].class));
        instance.setFilters(
            castArray(codec.decode(reader), Point3[].class));

        // Strength is read after the array because encode writes the filters first.
        instance.setStrength(
            reader.readSingle());

        readRenderBase(instance, reader);
    }

    /**
     * For null, only a false flag is written. Otherwise the method writes the flag, the type
     * description and a payload chosen by exact type. Branches are tried in order and each ends
     * with a break, so at most one payload is written per call.
     */
    @Override
    public final void encode(Object target, BinaryWriter writer) {

        ValueCodec codec;
        // Example: encode(null, w) writes one false boolean and returns; decode then reads that
        // false and returns null without reading a type string.
        boolean test = target != null;

        writer.writeBoolean(test);

        if (!(test)) return;

        // The runtime class, not the declared parameter type, selects the branch, so the bytes
        // describe the concrete object.
        RuntimeType type = ObjectChecks.classOf(target);

        // decode resolves this string with RuntimeType.getType, so the description must be
        // accepted by that method for the value to be read back.
        writer.writeString(type.describe());

        // The labeled block lets each branch leave with break match_block; falling through to its
        // end means no listed type matched.
        match_block:
        {

            // A DirectCommand is written through BufferedRasterEffect: its Color2 buffer, then the
            // raster base, with no stroke or command fields.
            if (type == typeOf(DirectCommand.class)) {

                BufferedRasterEffect ct = (BufferedRasterEffect) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(Color2.class));
                codec.encode(ct.getBuffer().copy(), writer);

                writeBase(ct, writer);

                break match_block;
            }

            // Layout: FloatRectangle transform, offsetX and offsetY as two floats, then the render
            // base. decode reads the two offsets with readSingle in the same x-then-y order.
            if (type == typeOf(ScaledTransformEffect.class)) {

                ScaledTransformEffect ct = (ScaledTransformEffect) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                codec.encode(ct.getTransform().copy(), writer);

                writer.writeFloat(ct.getOffsetX());
                writer.writeFloat(ct.getOffsetY());

                writeRenderBase(ct, writer);

                break match_block;
            }

            // Four Point3 values go out in a fixed order (fills, strokes, clips, masks) through
            // one codec, and decode appends them back in that same order.
            if (type == typeOf(LayerSet.class)) {

                LayerSet ct = (LayerSet) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(Point3.class));
                codec.encode(ct.getFills().copy(), writer);
                codec.encode(ct.getStrokes().copy(), writer);
                codec.encode(ct.getClips().copy(), writer);
                codec.encode(ct.getMasks().copy(), writer);

                writeRenderBase(ct, writer);

                break match_block;
            }

            // One branch covers both types because they share the FilterChainEffect layout. The
            // type string written above is what lets decode construct a MaskPass rather than a
            // FilterChainEffect.
            if (type == typeOf(FilterChainEffect.class) ||
                type == typeOf(MaskPass.class)) {

                FilterChainEffect ct = (FilterChainEffect) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(Point3[].class));
                codec.encode(ct.getFilters(), writer);

                writer.writeFloat(
                    ct.getStrength());

                writeRenderBase(ct, writer);

                break match_block;
            }

            // Only the transform precedes the render base for this type.
            if (type == typeOf(MatrixEffect.class)) {

                MatrixEffect ct = (MatrixEffect) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                codec.encode(ct.getTransform().copy(), writer);

                writeRenderBase(ct, writer);

                break match_block;
            }

            // These three types share one payload that ends with writeBase, not writeRenderBase,
            // so no StrokeStyle is written for them; readShapeBase mirrors this order.
            if (type == typeOf(ShapeRenderTask.class) ||
                type == typeOf(TransformTask.class) ||
                type == typeOf(ShapeTask.class)) {

                ShapeRenderTask ct = (ShapeRenderTask) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(LinkConnector.class));
                codec.encode(ct.getPaint(), writer);

                writer.writeInt32(
                    ct.getUnit());

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                codec.encode(ct.getTransform().copy(), writer);
                codec.encode(ct.getClipTransform().copy(), writer);

                codec = SerializerRegistry.findSerializer(
                    typeOf(BaseImage.class));
                codec.encode(ct.getStroke(), writer);

                writeBase(ct, writer);

                break match_block;
            }

            // Shares the LinkConnector, unit and transform prefix with the shape types, but a
            // Point3 array takes the place of the clip transform before the BaseImage.
            if (type == typeOf(RenderState.class)) {

                RenderState ct = (RenderState) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(LinkConnector.class));
                codec.encode(ct.getPaint(), writer);
                writer.writeInt32(
                    ct.getUnit());

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                codec.encode(ct.getTransform().copy(), writer);

                codec = SerializerRegistry.findSerializer(
                    typeOf(Point3[].class));
                codec.encode(ct.getPoints(), writer);

                codec = SerializerRegistry.findSerializer(
                    typeOf(BaseImage.class));
                codec.encode(ct.getStroke(), writer);

                // Like the shape types, the payload closes with the raster base directly.
                writeBase(ct, writer);

                break match_block;
            }

            // From is written before To, and decode restores them in that order with copyFrom and
            // copyTo.
            if (type == typeOf(PointPairTask.class)) {

                PointPairTask ct = (PointPairTask) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(Point3.class));
                codec.encode(ct.getFrom().copy(), writer);
                codec.encode(ct.getTo().copy(), writer);

                writeRenderBase(ct, writer);

                break match_block;
            }

            // Path source, then the render base; SourceImageEffect below writes the same Path but
            // ends with the task base instead.
            if (type == typeOf(SourceMaskEffect.class)) {

                SourceMaskEffect ct = (SourceMaskEffect) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(Path.class));
                codec.encode(ct.getSource(), writer);

                writeRenderBase(ct, writer);

                break match_block;
            }

            // Same field order as ScaledTransformEffect: transform, offsetX, offsetY, then the
            // render base.
            if (type == typeOf(OffsetEffect.class)) {

                OffsetEffect ct = (OffsetEffect) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                codec.encode(ct.getTransform().copy(), writer);

                writer.writeFloat(
                    ct.getOffsetX());

                writer.writeFloat(
                    ct.getOffsetY());

                writeRenderBase(ct, writer);

                break match_block;
            }

            if (type == typeOf(PointArrayTask.class)) {

                PointArrayTask ct = (PointArrayTask) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(Point3[].class));
                codec.encode(ct.getPoints(), writer);

                writeRenderBase(ct, writer);

                break match_block;
            }

            if (type == typeOf(TransformedInputEffect.class)) {

                TransformedInputEffect ct = (TransformedInputEffect) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                codec.encode(ct.getTransform().copy(), writer);

                writeRenderBase(ct, writer);

                break match_block;
            }

            // PaintTask and TextRenderTask share this branch. decode tells them apart by the type
            // string but reads both through readPaintBase. The four values are written before
            // writeTaskBase, so the command and the raster base come last in the stream.
            if (type == typeOf(PaintTask.class) ||
                type == typeOf(TextRenderTask.class)) {

                PaintTask ct = (PaintTask) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                codec.encode(
                    ct.getState().copy(),
                    writer);

                codec = SerializerRegistry.findSerializer(
                    typeOf(FontSpec.class));
                codec.encode(
                    ct.getTarget(),
                    writer);

                codec = SerializerRegistry.findSerializer(
                    typeOf(TabbedStringFormat.class));
                codec.encode(
                    ct.getFilter(),
                    writer);

                codec = SerializerRegistry.findSerializer(
                    typeOf(String.class));
                codec.encode(
                    ct.getLabel(),
                    writer);

                writeTaskBase(
                    ct,
                    writer);

                break match_block;
            }

            // This branch and every one after it closes with writeTaskBase, so the command
            // precedes the raster base. CountedFilterEffect writes the int32 count first, then the
            // filter array and the strength, in the order decode reads them.
            if (type == typeOf(CountedFilterEffect.class)) {

                CountedFilterEffect ct = (CountedFilterEffect) target;

                writer.writeInt32(
                    ct.getCount());

                codec = SerializerRegistry.findSerializer(
                    typeOf(Point3[].class));
                codec.encode(ct.getFilters(), writer);

                writer.writeFloat(ct.getStrength());

                writeTaskBase(
                    ct,
                    writer);

                break match_block;
            }

            if (type == typeOf(TransformedTask.class)) {

                TransformedTask ct = (TransformedTask) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                codec.encode(ct.getTransform().copy(), writer);

                writeTaskBase(
                    ct,
                    writer);

                break match_block;
            }

            if (type == typeOf(SourceImageEffect.class)) {

                SourceImageEffect ct = (SourceImageEffect) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(Path.class));
                codec.encode(ct.getSource(), writer);

                writeTaskBase(ct, writer);

                break match_block;
            }

            // Uses the same transform-plus-offsets prefix as OffsetEffect, but ends with the task
            // base.
            if (type == typeOf(TranslateEffect.class)) {

                TranslateEffect ct = (TranslateEffect) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                codec.encode(ct.getTransform().copy(), writer);

                writer.writeFloat(
                    ct.getOffsetX());

                writer.writeFloat(
                    ct.getOffsetY());

                writeTaskBase(ct, writer);

                break match_block;
            }

            // Like CountedFilterEffect without the strength float: count, filter array, task base.
            if (type == typeOf(IndexedFilterEffect.class)) {

                IndexedFilterEffect ct = (IndexedFilterEffect) target;

                writer.writeInt32(ct.getCount());

                codec = SerializerRegistry.findSerializer(
                    typeOf(Point3[].class));
                codec.encode(ct.getFilters(), writer);

                writeTaskBase(ct, writer);

                break match_block;
            }

            if (type == typeOf(LayerTransformEffect.class)) {

                LayerTransformEffect ct = (LayerTransformEffect) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                codec.encode(ct.getTransform().copy(), writer);

                writeTaskBase(ct, writer);

                break match_block;
            }

            // The image goes through the Area2 codec, the same type writeBase uses for the
            // palette.
            if (type == typeOf(ImageOverlayEffect.class)) {

                ImageOverlayEffect ct = (ImageOverlayEffect) target;

                codec = SerializerRegistry.findSerializer(
                    typeOf(Area2.class));
                codec.encode(ct.getImage(), writer);

                writeTaskBase(ct, writer);

                break match_block;
            }

            // Reached only when no branch matched. By this point the true flag and the type
            // description are already in the writer, so the stream holds a header with no payload
            // when the exception propagates.
            throw new NotSupportedException(SystemStrings.format(
                "The {0} does not supported serialize operation for objects with type {1}.",
                ObjectChecks.classOf(this).getFullName(),
                type.getFullName()));

        } // match_block
    }

    /**
     * Mirrors encode: a false flag yields null. Otherwise the type name selects a branch that
     * constructs a fresh object, fills its type-specific fields, finishes with the matching base
     * reader and returns from inside the branch.
     */
    @Override
    public final Object decode(BinaryReader reader) {

        ValueCodec codec;

        if (!reader.readBoolean()) {
            return null;
        }

        // The type string is read only after a true flag, matching encode, which writes it only
        // for non-null targets.
        RuntimeType type = RuntimeType.getType(reader.readString());

        match_block:
        {

            // Constructed as a DirectCommand but filled through BufferedRasterEffect methods: the
            // decoded Color2 goes to mergeInto, then the raster base.
            if (type == typeOf(DirectCommand.class)) {

                BufferedRasterEffect ct = new DirectCommand();

                codec = SerializerRegistry.findSerializer(
                    typeOf(Color2.class));
                ct.mergeInto(
                    cast(codec.decode(reader), Color2.class)
                        .copy());

                readBase(ct, reader);

                return ct;
            }

            if (type == typeOf(ScaledTransformEffect.class)) {

                ScaledTransformEffect ct = new ScaledTransformEffect();

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                ct.copyTo(
                    cast(codec.decode(reader), FloatRectangle.class)
                        .copy());

                ct.setOffsetX(reader.readSingle());
                ct.setOffsetY(reader.readSingle());

                readRenderBase(ct, reader);

                return ct;
            }

            // The four Point3 values decode in sequence from one codec, so fills, strokes, clips
            // and masks must be read in the order they were written.
            if (type == typeOf(LayerSet.class)) {

                LayerSet ct = new LayerSet();

                codec = SerializerRegistry.findSerializer(
                    typeOf(Point3.class));
                ct.appendFills(
                    cast(codec.decode(reader), Point3.class)
                        .copy());

                ct.appendStrokes(
                    cast(codec.decode(reader), Point3.class)
                        .copy());

                ct.appendClips(
                    cast(codec.decode(reader), Point3.class)
                        .copy());

                ct.appendMasks(
                    cast(codec.decode(reader), Point3.class)
                        .copy());

                readRenderBase(ct, reader);

                return ct;
            }


            // Split from FilterChainEffect only to construct the right class; both read an
            // identical payload through readFilterChain.
            if (type == typeOf(MaskPass.class)) {

                MaskPass ct = new MaskPass();

                readFilterChain(ct, reader);

                return ct;
            }

            if (type == typeOf(FilterChainEffect.class)) {

                FilterChainEffect ct = new FilterChainEffect();

                readFilterChain(ct, reader);

                return ct;
            }

            if (type == typeOf(MatrixEffect.class)) {

                MatrixEffect ct = new MatrixEffect();

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                ct.copyTo(
                    cast(codec.decode(reader), FloatRectangle.class)
                        .copy());

                readRenderBase(ct, reader);

                return ct;
            }

            // ShapeRenderTask, TransformTask and ShapeTask each construct their own class but
            // share readShapeBase, matching their shared encode branch.
            if (type == typeOf(ShapeRenderTask.class)) {

                ShapeRenderTask ct = new ShapeRenderTask();

                readShapeBase(ct, reader);

                return ct;
            }

            // Read inline because this layout differs from readShapeBase: a Point3 array sits
            // where the second FloatRectangle would be.
            if (type == typeOf(RenderState.class)) {

                RenderState ct = new RenderState();

                codec = SerializerRegistry.findSerializer(
                    typeOf(LinkConnector.class));
                ct.setPaint(
                    (LinkConnector) codec.decode(reader));

                ct.setUnit(
                    reader.readInt32());

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                ct.concatTransform(
                    cast(codec.decode(reader), FloatRectangle.class)
                        .copy());

                codec = SerializerRegistry.findSerializer(
                    typeOf(Point3[].class));
                ct.setPoints(
                    castArray(codec.decode(reader), Point3[].class));

                codec = SerializerRegistry.findSerializer(
                    typeOf(BaseImage.class));
                ct.setStroke(
                    (BaseImage) codec.decode(reader));

                readBase(ct, reader);

                return ct;
            }


            if (type == typeOf(TransformTask.class)) {

                TransformTask ct = new TransformTask();

                readShapeBase(ct, reader);

                return ct;
            }

            if (type == typeOf(ShapeTask.class)) {

                ShapeTask ct = new ShapeTask();

                readShapeBase(ct, reader);

                return ct;
            }

            if (type == typeOf(PointPairTask.class)) {

                PointPairTask ct = new PointPairTask();

                codec = SerializerRegistry.findSerializer(
                    typeOf(Point3.class));

                ct.copyFrom(
                    cast(codec.decode(reader), Point3.class)
                        .copy());

                ct.copyTo(
                    cast(codec.decode(reader), Point3.class)
                        .copy());

                readRenderBase(ct, reader);

                return ct;
            }

            if (type == typeOf(SourceMaskEffect.class)) {

                SourceMaskEffect ct = new SourceMaskEffect();

                codec = SerializerRegistry.findSerializer(
                    typeOf(Path.class));
                ct.setSource(
                    (Path) codec.decode(reader));

                readRenderBase(ct, reader);

                return ct;
            }

            if (type == typeOf(OffsetEffect.class)) {

                OffsetEffect ct = new OffsetEffect();

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                ct.copyTo(
                    cast(codec.decode(reader), FloatRectangle.class)
                        .copy());

                ct.setOffsetX(reader.readSingle());
                ct.setOffsetY(reader.readSingle());

                readRenderBase(ct, reader);

                return ct;
            }

            if (type == typeOf(PointArrayTask.class)) {

                PointArrayTask ct = new PointArrayTask();

                codec = SerializerRegistry.findSerializer(
                    typeOf(Point3[].class));
                ct.setPoints(
                    castArray(codec.decode(reader), Point3[].class));

                readRenderBase(ct, reader);

                return ct;
            }

            if (type == typeOf(TransformedInputEffect.class)) {

                TransformedInputEffect ct = new TransformedInputEffect();

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                ct.copyTo(
                    cast(codec.decode(reader), FloatRectangle.class)
                        .copy());

                readRenderBase(ct, reader);

                return ct;
            }

            if (type == typeOf(PaintTask.class)) {

                PaintTask ct = new PaintTask();

                readPaintBase(ct, reader);

                return ct;
            }

            if (type == typeOf(TextRenderTask.class)) {

                TextRenderTask ct = new TextRenderTask();

                readPaintBase(ct, reader);

                return ct;
            }

            // Mirrors encode: count, filter array, strength, then the command and the raster base
            // through readTaskBase.
            if (type == typeOf(CountedFilterEffect.class)) {

                CountedFilterEffect ct = new CountedFilterEffect();

                ct.setCount(reader.readInt32());

                codec = SerializerRegistry.findSerializer(
                    typeOf(Point3[].class));
                ct.setFilters(
                    castArray(codec.decode(reader), Point3[].class));

                ct.setStrength(reader.readSingle());

                readTaskBase(ct, reader);

                return ct;
            }

            if (type == typeOf(TransformedTask.class)) {

                TransformedTask ct = new TransformedTask();

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                ct.concatTransform(
                    cast(codec.decode(reader), FloatRectangle.class)
                        .copy());

                readTaskBase(ct, reader);

                return ct;
            }

            if (type == typeOf(SourceImageEffect.class)) {

                SourceImageEffect ct = new SourceImageEffect();

                codec = SerializerRegistry.findSerializer(
                    typeOf(Path.class));
                ct.setSource(
                    (Path) codec.decode(reader));

                readTaskBase(ct, reader);

                return ct;
            }

            if (type == typeOf(TranslateEffect.class)) {

                TranslateEffect ct = new TranslateEffect();

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                ct.copyTo(
                    cast(codec.decode(reader), FloatRectangle.class)
                        .copy());

                ct.setOffsetX(reader.readSingle());
                ct.setOffsetY(reader.readSingle());

                readTaskBase(ct, reader);

                return ct;
            }

            // Same as CountedFilterEffect but without the strength; reading a float here would
            // consume bytes that belong to the command.
            if (type == typeOf(IndexedFilterEffect.class)) {

                IndexedFilterEffect ct = new IndexedFilterEffect();

                ct.setCount(reader.readInt32());

                codec = SerializerRegistry.findSerializer(
                    typeOf(Point3[].class));
                ct.setFilters(
                    castArray(codec.decode(reader), Point3[].class));

                readTaskBase(ct, reader);

                return ct;
            }

            if (type == typeOf(LayerTransformEffect.class)) {

                LayerTransformEffect ct = new LayerTransformEffect();

                codec = SerializerRegistry.findSerializer(
                    typeOf(FloatRectangle.class));
                ct.copyTo(
                    cast(codec.decode(reader), FloatRectangle.class)
                        .copy());

                readTaskBase(ct, reader);

                return ct;
            }

            if (type == typeOf(ImageOverlayEffect.class)) {

                ImageOverlayEffect ct = new ImageOverlayEffect();

                codec = SerializerRegistry.findSerializer(
                    typeOf(Area2.class));
                ct.setImage(
                    (Area2) codec.decode(reader));

                readTaskBase(ct, reader);

                return ct;
            }

            // Reached for any type string that resolves to a type not listed above; by then the
            // flag and the type string have already been consumed from the reader.
            throw new NotSupportedException(SystemStrings.format(
                "The {0} does not supported deserialize operation for objects with type {1}.",
                ObjectChecks.classOf(this).getFullName(),
                type.getFullName()));

        } // match_block
    }
}
