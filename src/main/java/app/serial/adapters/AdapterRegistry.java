/*
 * Binds geometry, text, brush and render types to the objects that turn them into bytes and back,
 * all through one static method that hands them to SerializerRegistry. Types given two objects use
 * register, with the writer second and the reader third, as the read adapters IntPairAdapter and
 * FloatPairAdapter show. Types given one object use registerCodec, where a single codec both
 * writes and reads. Two codec instances are each built once and shared by a whole family of types,
 * so whatever state they keep is common to that family.
 */
package app.serial.adapters;

import lib.common.geometry.Bounds;

import lib.common.geometry.IntRectangle;

import lib.common.geometry.Area2;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Bounds;
import lib.common.geometry.Color2;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.FontSpec;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.LinkConnector;
import lib.common.geometry.Path;
import lib.common.geometry.Point2;
import lib.common.geometry.Point3;
import lib.common.geometry.ScaledOperation;
import lib.common.geometry.Segment;
import lib.common.geometry.Size;
import lib.common.geometry.SizeF;
import lib.common.geometry.StrokeStyle;
import lib.common.geometry.TabbedStringFormat;
import app.codec.model.ModelCodec;
import app.codec.model.ObjectSerializer;
import app.codec.model.OffsetRecordAdapter;
import app.codec.model.RecordSerializer;
import app.codec.model.StorageEntry;
import app.codec.model.StorageKeyModule;
import app.codec.model.StringFormatDataAdapter;
import app.graphics.brush.BrushStyle;
import app.graphics.brush.ImageBrush;
import app.graphics.brush.LinearGradientBrush;
import app.graphics.brush.RadialGradient;
import app.graphics.brush.StopBuffer;
import app.graphics.brush.StopListGradient;
import app.graphics.brush.StopPair;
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
import app.render.paint.RenderState;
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

public final class AdapterRegistry {

    /**
     * Builds new adapter and codec instances on every call and registers them; no class is
     * registered twice, so no entry made here replaces another from this method.
     */
    public static void registerAdapters() {
        // Color2 and FontSpec use separate writer and reader objects, so the writer class must
        // emit exactly the bytes its reader class consumes, in the same order.
        SerializerRegistry.register(Color2.class, new ListAdapter(), new NameReader());
        SerializerRegistry.register(FontSpec.class, new ExtraInfoWriter(), new StyledTextReader());
        // The package-qualified name is needed because this package has its own PairAdapter, used
        // as the Point3 reader below; the short name would resolve to that local class.
        SerializerRegistry.registerCodec(Segment.class, new app.codec.model.PairAdapter());
        SerializerRegistry.registerCodec(StrokeStyle.class, new RecordSerializer());
        // one codec instance is shared by the scaled operation and all brush types
        ModelCodec gradientCodec = new ModelCodec();
        SerializerRegistry.registerCodec(ScaledOperation.class, gradientCodec);
        SerializerRegistry.registerCodec(StopBuffer.class, gradientCodec);
        SerializerRegistry.registerCodec(StopPair.class, gradientCodec);
        SerializerRegistry.registerCodec(BrushStyle.class, gradientCodec);
        SerializerRegistry.registerCodec(LinearGradientBrush.class, gradientCodec);
        SerializerRegistry.registerCodec(StopListGradient.class, gradientCodec);
        SerializerRegistry.registerCodec(RadialGradient.class, gradientCodec);
        SerializerRegistry.registerCodec(ImageBrush.class, gradientCodec);
        // This RecordAdapter is the class from this package, not the app.codec.model one
        // registered for TabbedStringFormat further down.
        SerializerRegistry.register(Bounds.class, new RecordAdapter(), new MatrixReader());
        SerializerRegistry.register(Point2.class, new OptionalWriter2(), new NullablePairReader());
        SerializerRegistry.register(Point3.class, new FlaggedObjectWriter(), new PairAdapter());
        // IntPairAdapter reads a flag first and returns Size.empty() without reading numbers when
        // it is true, so the writer has to put that flag in front of the two ints.
        SerializerRegistry.register(Size.class, new OptionalWriter(), new IntPairAdapter());
        // FloatPairAdapter follows the same flag-then-pair layout, giving SizeF.zero() for a set
        // flag.
        SerializerRegistry.register(SizeF.class, new FlaggedValueWriter(), new FloatPairAdapter());
        SerializerRegistry.register(IntRectangle.class, new FieldPairWriter(), new FourValueReader());
        SerializerRegistry.register(FloatRectangle.class, new FourValueWriter(), new RectReader());
        // From here through BaseImage each type has its own fresh codec instance that is not
        // shared with any other type.
        SerializerRegistry.registerCodec(Path.class, new StringFormatDataAdapter());
        SerializerRegistry.registerCodec(Area2.class, new StorageEntry());
        // Qualified for the same reason as at Segment: the short name RecordAdapter means this
        // package's class, which is used as the Bounds writer.
        SerializerRegistry.registerCodec(TabbedStringFormat.class, new app.codec.model.RecordAdapter());
        SerializerRegistry.registerCodec(LinkConnector.class, new StorageKeyModule());
        SerializerRegistry.registerCodec(BaseImage.class, new OffsetRecordAdapter());
        // one codec instance is shared by all render commands and effects
        ObjectSerializer objectCodec = new ObjectSerializer();
        SerializerRegistry.registerCodec(DirectCommand.class, objectCodec);
        SerializerRegistry.registerCodec(ScaledTransformEffect.class, objectCodec);
        SerializerRegistry.registerCodec(LayerSet.class, objectCodec);
        SerializerRegistry.registerCodec(MaskPass.class, objectCodec);
        SerializerRegistry.registerCodec(FilterChainEffect.class, objectCodec);
        SerializerRegistry.registerCodec(MatrixEffect.class, objectCodec);
        SerializerRegistry.registerCodec(ShapeRenderTask.class, objectCodec);
        SerializerRegistry.registerCodec(RenderState.class, objectCodec);
        SerializerRegistry.registerCodec(TransformTask.class, objectCodec);
        SerializerRegistry.registerCodec(ShapeTask.class, objectCodec);
        SerializerRegistry.registerCodec(PointPairTask.class, objectCodec);
        SerializerRegistry.registerCodec(SourceMaskEffect.class, objectCodec);
        SerializerRegistry.registerCodec(OffsetEffect.class, objectCodec);
        SerializerRegistry.registerCodec(PointArrayTask.class, objectCodec);
        SerializerRegistry.registerCodec(TransformedInputEffect.class, objectCodec);
        SerializerRegistry.registerCodec(PaintTask.class, objectCodec);
        SerializerRegistry.registerCodec(TextRenderTask.class, objectCodec);
        SerializerRegistry.registerCodec(CountedFilterEffect.class, objectCodec);
        SerializerRegistry.registerCodec(TransformedTask.class, objectCodec);
        SerializerRegistry.registerCodec(SourceImageEffect.class, objectCodec);
        SerializerRegistry.registerCodec(TranslateEffect.class, objectCodec);
        SerializerRegistry.registerCodec(IndexedFilterEffect.class, objectCodec);
        SerializerRegistry.registerCodec(LayerTransformEffect.class, objectCodec);
        SerializerRegistry.registerCodec(ImageOverlayEffect.class, objectCodec);
    }
}
