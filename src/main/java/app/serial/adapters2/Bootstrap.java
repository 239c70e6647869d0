package app.serial.adapters2;

import app.model.Catalog;
import app.model.Marker;
import app.model.Metrics;
import app.model.Settings;
import app.pdf.model2.GraphicsState;
import app.pdf.model2.ImageData;
import app.pdf.model2.PdfRecord;
import app.pdf.model2.Rect;
import app.pdf.model2.StreamInfo;
import app.pdf.model2.ValueEntry;
import app.serial.registry.SerializerRegistry;
import xmp.model.XmpValue;

/**
 * Registers the codecs of the document model types with the serializer registry. Catalog runs it
 * once, when the class is first initialized.
 */
public final class Bootstrap {

    private Bootstrap() {
    }

    public static void initialize() {
        SerializerRegistry.registerCodec(PdfRecord.class, new BundleAdapter());
        SerializerRegistry.registerCodec(GraphicsState.class, new ChunkAdapter());
        SerializerRegistry.registerCodec(ImageData.class, new FrameAdapter());
        SerializerRegistry.registerCodec(StreamInfo.class, new FrameCodec());
        SerializerRegistry.registerCodec(Catalog.class, new ObjectAdapter());
        SerializerRegistry.registerCodec(Rect.class, new RectCodec());
        SerializerRegistry.registerCodec(XmpValue.class, new StrokeSerializer());
        SerializerRegistry.registerCodec(ValueEntry.class, new TimestampCodec());
        SerializerRegistry.registerCodec(Metrics.class, new RecordCodec());
        SerializerRegistry.registerCodec(Marker.class, new ObjectCodec());
        SerializerRegistry.registerCodec(Settings.class, new ObjectCodec());
    }
}
