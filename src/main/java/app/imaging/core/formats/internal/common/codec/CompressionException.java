package app.imaging.core.formats.internal.common.codec;

import app.frame.codec.FrameDecoder2;
import app.frame.codec.Settings;
import app.frame.codec.Sink;
import app.frame.codec.Source;
import app.image.source.PixelSource;
import app.tiff.context.TiffContext;
import raster.TagReader;

/**
 * Header of a Phase One raw file (the "IIII"/"MMMM" signature at base).
 */
public final class CompressionException {

    private CompressionException() {
    }

    /**
     * Reads the Phase One directory at base: orientation, raw size and margins, visible size,
     * data offset, white balance and black level; names the make Phase One.
     */
    public static void decodeTile(int base, Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        PixelSource stream = sources[0].getPixelSource().getStream();
        Settings settings = contexts[0].getMetrics();
        FrameDecoder2 colorData = contexts[0].getRationalsPool();
        stream.readAt(base, 0L);
        sources[0].getParams().setFormat((short) (TagReader.readOperand(sources) & 0xffff));
        if (TagReader.readOperand(sources) >> 8 != 0x526177) {
            return;
        }
        stream.readAt(TagReader.readOperand(sources) + base, 0L);
        long entries = TagReader.readOperand(sources);
        TagReader.readOperand(sources);
        while (entries-- > 0 && entries < 4096) {
            long tag = TagReader.readOperand(sources);
            TagReader.readOperand(sources);
            TagReader.readOperand(sources);
            long data = TagReader.readOperand(sources);
            long next = stream.getPosition();
            stream.readAt(base + data, 0L);
            switch ((int) tag) {
                case 0x100:
                    settings.setFlip("0653".charAt((int) (data & 3)) - '0');
                    break;
                case 0x107:
                    for (int c = 0; c < 3; c++) {
                        colorData.getValues()[c] = Float.intBitsToFloat((int) TagReader.readOperand(sources));
                    }
                    break;
                case 0x108:
                    settings.setRawWidth((int) data);
                    break;
                case 0x109:
                    settings.setRawHeight((int) data);
                    break;
                case 0x10a:
                    settings.setStartX((int) data);
                    break;
                case 0x10b:
                    settings.setStartY((int) data);
                    break;
                case 0x10c:
                    settings.setWidth((int) data);
                    break;
                case 0x10d:
                    settings.setHeight((int) data);
                    break;
                case 0x10f:
                    sources[0].getParams().setDataOffset(data + base);
                    break;
                case 0x21d:
                    colorData.setBlack(data);
                    break;
                default:
                    break;
            }
            stream.readAt(next, 0L);
        }
        contexts[0].getMetadata().setMake("Phase One");
        if (contexts[0].getMetadata().getModel() == null || contexts[0].getMetadata().getModel().isEmpty()) {
            contexts[0].getMetadata().setModel((settings.getRawWidth() & 0xffff) + "x" + (settings.getRawHeight() & 0xffff));
        }
    }
}
