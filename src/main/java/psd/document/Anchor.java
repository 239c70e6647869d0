/*
 * Writes a PSD layer-and-mask section and the stored image resources from state that is set
 * beforehand. Callers fill that state with setLayers, setImageResources, setBlendHeader,
 * setNegateCount and setSkipLayerInfo, then call writeLayers. writeLayers turns each layer that
 * has pixels into per-channel data through ChannelMapper. It then adds up the sizes, writes length
 * fields of 4 or 8 bytes depending on the header version, and writes the layer records, channel
 * data, padding, blend data and resources in that order. ChannelMapper checks the color mode
 * against the header's channel count, splits packed ARGB pixels into channel buffers and can
 * run-length encode them. setLayers also walks the layers to give each visited layer a locked flag
 * derived from nested visibility.
 */
package psd.document;

import app.mapping.GenericList;
import app.mapping.IntMap;
import app.buffer.view.ByteCodec;
import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentNullException;
import app.exceptions.NotSupportedException;
import lib.common.internal.memory.AllocatorFactory;
import lib.common.internal.memory.MemoryAllocator;
import lib.common.internal.bitwriter.RleRowEncoder;
import app.imaging.core.internal.formats.common.rowdecoder.ByteAccumulator;
import app.dex.util.access.TypeUtil;
import lib.common.blocks.ShortTypeTagA;
import lib.common.blocks.ShortTypeTagB;
import app.errors.BaseError;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.ShapePath;
import psd.header.BlendHeader;
import psd.header.ImageResource;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import app.io.streams.ByteBuffer2;
import lib.common.resources.BlendModeKey;
import flags.FlagSet;
import flags.ItemList;

/**
 * PSD resource handling.
 */
public class Anchor {

    public final ItemList<AbstractVisitor<ColorDataSet>> listeners = new PathDataLoader(this);

    /**
     * When non-null, setImageResources passes this object and a ColorDataSet built from the new
     * resources to this visitor.
     */
    AbstractVisitor<ColorDataSet> visitor;

    /**
     * writeLayers writes these after the layer data, each padded to 4 bytes; null means no
     * resources are counted or written.
     */
    private ImageResource[] imageResources;

    /**
     * @param resources resources for current PSD document
     */
    public void setImageResources(ImageResource[] resources) {
        this.imageResources = resources;
        // The visitor runs only after the field is updated, so getImageResources already returns
        // the new array during the visit.
        if (visitor != null) {
            visitor.visit(this, new ColorDataSet(resources));
        }
    }


    /**
     * @return resources for current PSD document
     */
    public ImageResource[] getImageResources() {
        return this.imageResources;
    }

    /**
     * When set, writeLayers counts 16 bytes for it and writes it after the padding; when null, 4
     * zero bytes are written instead.
     */
    private BlendHeader blendHeader;

    /**
     * writeLayers reads this through isNegated when it writes the layer count.
     */
    private boolean negateCount;

    // when set, only the image resources are written
    private boolean skipLayerInfo = false;
    /**
     * Holds the layer list; setLayers replaces its whole contents.
     */
    private final GenericList<PdfDocumentContext> layers;

    public Anchor() {
        this.layers = new GenericList<PdfDocumentContext>();
    }

    private PaintAttributes attributes = null;

    public void setAttributes(PaintAttributes attributes) {
        this.attributes = attributes;
    }

    public final void setSkipLayerInfo(boolean orig) {
        // When true, every later write skips layer info and writes only the image resources.
        this.skipLayerInfo = orig;
    }

    /**
     * @return if layer count should be written negative
     */
    public boolean isNegated() {
        return this.negateCount;
    }

    /*
     * Writes PSD file layer info to associated file stream
     */
    public final void writeLayers(OffsetStream stream, int channelCount, int bitDepth, ShapePath path, PsdHeader header, int signatureOverride) {
        // The stream is checked before anything else; an unsupported header version throws in the
        // first writeLength call, before any byte is written.
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        /* for each layer */
        int layerCount = this.layers.size();
        // Holds one entry per layer: the original for an empty layer, or a prepared copy with
        // mapped channels. It stays all null when skipLayerInfo is set, and every later loop that
        // reads it is guarded by the same flag.
        PdfDocumentContext[] plainLayers = new PdfDocumentContext[layerCount];
        if (!skipLayerInfo) {
            for (int i = 0; i < this.layers.size(); i++) {
                PdfDocumentContext original = this.layers.getItem(i);
                // Only layers whose width and height are both 0 are passed through unchanged; a
                // layer with just one zero side still goes through the mapper.
                if (original.getWidth() == 0 && original.getHeight() == 0) {
                    plainLayers[i] = original;
                    continue;
                }
                // The copy takes the new header and path and receives the mapped channels, so the
                // stored original keeps its own channels.
                PdfDocumentContext prepared = original.copy();
                prepared.setContext(header);
                prepared.setPath(path);
                // bitDepth is passed as the mapper's channelCount argument, and the mapper divides
                // it by 8 to size each channel buffer.
                ChannelMapper helper = new ChannelMapper(original, bitDepth, path, header, signatureOverride);

                // mapShape over the full layer rectangle drives ChannelMapper.map; if the original
                // has no channels, getChannelInfos stays null and no channel data is written for
                // that layer.
                original.mapShape(new IntRectangle(0, 0, original.getWidth(), original.getHeight()), helper);
                prepared.setChannels(helper.getChannelInfos());
                plainLayers[i] = prepared;
            }
        }
        // dataSize sums the frame totals of the prepared layers and adds 2 for the count field
        // only when that sum is positive, the same rule computePadding uses.
        int dataSize = 0;
        if (!skipLayerInfo) {
            for (int i = 0; i < layerCount; ++i) {
                /* plain layer set length, with channel information */
                dataSize += plainLayers[i].getFramesTotal();
            }

            if (dataSize > 0) {
                dataSize += 2; //layer count
            }
        }

        // Worked example: frame totals of 11 give 11 + 2 = 13, tail 1, so paddedLength becomes 16;
        // totals of 10 give 12 and need no padding.
        int paddedLength = dataSize;
        int tail = paddedLength % 4;
        if (tail != 0) {
            // with alignment
            paddedLength += 4 - tail;
        }

        // fullSize is the value of the outer length field; it is built as a long, but writeLength
        // keeps only its low 32 bits for version 1.
        long fullSize = paddedLength;
        short version = header.getVersion();
        if (paddedLength > 0) {
            // A blend header adds 16 bytes here; without one nothing is added.
            fullSize += blendHeader != null
                    ? 4 * 4
                    : 0;

            fullSize += imageResourcesSize(version);

            // This check always passes here, because paddedLength is already positive.
            if (fullSize > 0) {
                fullSize += 8; // reserved and global blend header size
            }
        } else {
            // With no layer data, resources are counted only in skip mode. Otherwise fullSize
            // stays 0, a zero length is written, and neither layers nor resources follow.
            if (skipLayerInfo) {
                fullSize += imageResourcesSize(version);
                if (fullSize > 0) {
                    fullSize += 4; // header size
                }
            }
        }
        if (header.getVersion() == 2 && layerCount > 0) {
            fullSize += 4; // one more size data
        }

        // The two zero values written before the resources; the header size above holds the first.
        if (bitDepth == 16 && fullSize > 0 && this.getImageResources() != null) {
            fullSize += skipLayerInfo ? 4 : 8;
        }

        // The outer length is written even when it is 0; in that case nothing else is written.
        writeLength(stream, fullSize, header.getVersion());

        if (fullSize > 0) {

            if (!skipLayerInfo) {
                /* Write layer info */
                writeLength(stream, paddedLength, header.getVersion());

                // The cast keeps the low 16 bits of the count. For example, 3 layers with negation
                // set are written as the two bytes of -3.
                short openCount = (short) layerCount;
                stream.write(
                        ByteCodec.shortToBytes(
                                this.isNegated()
                                        ? (short) -openCount
                                        : openCount
                        )
                );

                /* LRs */
                for (int i = 0; i < layerCount; ++i) {
                    // Every layer record is written before any channel data, and the channel data
                    // then follows in the same layer order.
                    plainLayers[i].writeLayer(stream, header.getVersion());
                }
                /* Channel images by layers */
                for (int i = 0; i < layerCount; ++i) {
                    // Prepared layers return the channels from ChannelMapper, and empty layers
                    // return their own channels; null arrays are skipped.
                    psd.header.PsdHeader[] channels = plainLayers[i].getChannels();
                    if (channels != null) {
                        for (psd.header.PsdHeader channel : channels) {
                            channel.writeTo(stream);
                        }
                    }
                }

                /* Padding */
                stream.write(computePadding(plainLayers));
                /* Global mask blending data */
                if (blendHeader != null) {
                    // The padding just written comes from computePadding and matches the alignment
                    // counted in paddedLength.
                    blendHeader.writeTo(stream);
                } else {
                    /**
                     * Sets mask default values
                     */
                    stream.write(new byte[4]);
                }
            }

            // Resources are written in skip mode too. At 16 bits, two zero ints come first,
            // matching the 4 or 8 bytes counted above.
            if (this.getImageResources() != null) {
                if (bitDepth == 16) {
                    stream.write(ByteCodec.intToBytes(0));
                    stream.write(ByteCodec.intToBytes(0));
                }

                /* Write loaded resources back */
                for (ImageResource imageResourceHeader : this.getImageResources()) {
                    imageResourceHeader.writeBody(stream, header.getVersion());
                    // Each resource is padded by its getLength() to a multiple of 4, the same
                    // padding imageResourcesSize counts; for example, length 6 adds 2 zero bytes.
                    int section = imageResourceHeader.getLength() % 4;
                    if (0 != section) {
                        byte[] ps = new byte[4 - section];
                        stream.write(ps);
                    }
                }
            }
        }

    }

    /**
     * Sums, for each resource, getLength() plus getResourceLength(version) plus padding up to 4
     * bytes, mirroring what writeLayers writes; it returns 0 when resources are null.
     */
    private int imageResourcesSize(int version) {
        int imageResourcesSize = 0;
        if (this.getImageResources() != null) {
            for (ImageResource imageResourceHeader : this.getImageResources()) {
                imageResourcesSize += imageResourceHeader.getLength() + imageResourceHeader.getResourceLength(version);

                if (imageResourceHeader.getLength() % 4 != 0) {
                    imageResourcesSize += 4 - imageResourceHeader.getLength() % 4;
                }
            }
        }
        return imageResourcesSize;
    }

    /**
     * Version 1 writes the low 32 bits of len as 4 bytes and version 2 writes all 8 bytes, both
     * through ByteCodec; any other version throws BaseError.
     */
    private static void writeLength(OffsetStream stream, long len, int version) {
        if (version == 1) {
            stream.write(ByteCodec.intToBytes((int) len));
        } else if (version == 2) {
            stream.write(ByteCodec.longToBytes(len));
        } else {
            throw new BaseError("Unsupported PSDHeader version");
        }
    }

    public boolean isSkipLayerInfo() {
        return this.skipLayerInfo;
    }

    // whether the image data section's compression method was already read with the layers
    private boolean imageDataInfo = false;

    public boolean getImageDataInfo() {
        return this.imageDataInfo;
    }

    /**
     * Attributes of the image.
     */
    public PaintAttributes getAttributes() {
        return this.attributes;
    }

    /**
     * Compute padding bytes.
     *
     * @param layers Document layers
     * @return Zero bytes aligning the layer data to 4 bytes
     */
    public byte[] computePadding(PdfDocumentContext[] layers) {
        // Recomputes the writeLayers sum, adding the 2-byte count only when the sum is positive,
        // and returns 0 to 3 zero bytes. For example, a sum of 11 gives 13 and 3 zero bytes. The
        // layers passed must be the same prepared array that was summed for the length.
        int length = 0;
        for (PdfDocumentContext layer : layers) {
            length += layer.getFramesTotal();
        }
        int superSize = length > 0
                ? length + 2
                : length;

        int tail = superSize % 4;

        return new byte[(tail != 0
                ? 4 - tail
                : 0)];
    }

    /**
     * @param layers document layers
     */
    public void setLayers(PdfDocumentContext[] layers) {
        // Passing null clears the list and leaves it empty.
        this.layers.clear();
        if (layers != null) {
            this.layers.appendCollection(DynamicArray.asListOf(layers));
            PdfDocumentContext[] scanning = this.layers.toArray(new PdfDocumentContext[0]);

            // summary works as a stack of effective visibility: the bottom entry is true, and the
            // top entry is the value applied to the current layer.
            GenericList<Boolean> summary = new GenericList<Boolean>();
            summary.addItem(true); //lowest level;
            // Walks from the last layer back to index 1, so the layer at index 0 is never given a
            // locked value by this loop.
            for (int i = scanning.length - 1; i > 0; i--) {
                PdfDocumentContext information = scanning[i];

                // After its key is handled, each visited layer gets the top of the stack as its
                // locked flag; a layer with no BlendModeKey child gets the top unchanged.
                ImageResource[] resources = information.getChildren();
                if (resources != null) {
                    for (ImageResource resource : resources) {
                        // Only the first BlendModeKey among a layer's children counts, because of
                        // the break after it.
                        if (TypeUtil.isInstance(resource, BlendModeKey.class)) {
                            BlendModeKey key = (BlendModeKey) resource;
                            // Value 3 pops the top entry before the layer's flag is set, so that
                            // layer gets the entry that encloses it.
                            if (key.getBlendValue() == 3) {
                                summary.removeAt(summary.size() - 1);
                            }
                            // Values 1 and 2 push the layer's isVisible2 ANDed with every entry
                            // already on the stack. For example, a stack of [true, false] pushes
                            // false whatever the layer says, and that layer itself gets the pushed
                            // value.
                            if (key.getBlendValue() == 1 || key.getBlendValue() == 2) {
                                boolean visible = information.isVisible2();

                                for (int s = 0; s < summary.size(); s++) {
                                    visible &= summary.getItem(s);
                                }

                                summary.addItem(
                                        visible
                                );

                            }
                            break;
                        }
                    }
                }

                /**
                 * Last group
                 */
                information.setLocked(
                        summary.getItem(summary.size() - 1)
                );
            }

        }
    }


    /**
     * Layer count will be negative.
     *
     * @param isNegate Making layer count negative
     */
    public void setNegateCount(boolean isNegate) {
        this.negateCount = isNegate;
    }

    public final void setBlendHeader(BlendHeader blendHeader) {
        this.blendHeader = blendHeader;
    }

    /**
     * Layer records
     */
    public PdfDocumentContext[] getLayers() {
        return this.layers.toArray(new PdfDocumentContext[0]);
    }

    /**
     * Turns one layer's packed pixels into output channel data for the header's color mode.
     * getChannelInfos returns null until map has run, and it stays null when the layer has no
     * channels.
     */
    static final class ChannelMapper implements ShapeMapper {
        private psd.header.PsdHeader[] channelInfos;

        private final PdfDocumentContext layer;
        /**
         * Holds the bit depth passed by writeLayers. map declares a local with the same name for
         * the per-mode channel count, so this field is read there only as this.channelCount.
         */
        private final int channelCount;
        private final ShapePath path;
        private final PsdHeader header;

        /**
         * -1 keeps each source channel's compression value; any other value replaces it on every
         * output channel except ids -2 and -3, whose data is set without compression.
         */
        private int signatureOverride;

        public ChannelMapper(PdfDocumentContext layer, int channelCount, ShapePath path, PsdHeader header, int signatureOverride) {
            this.layer = layer;
            this.channelCount = channelCount;
            this.path = path;
            this.header = header;
            this.signatureOverride = signatureOverride;
        }

        public final psd.header.PsdHeader[] getChannelInfos() {
            return this.channelInfos;
        }

        @Override
        public final void map(IntRectangle originRectangle, int[] ints, Point2 localBelow, Point2 rectEnd) {
            if (layer.getChannels() == null) {
                return;
            }
            psd.header.PsdHeader[] original = layer.getChannels();
            int marks = 0;

            // marks counts the source channels with negative ids; each of them gets a slot beyond
            // the mode's color channels.
            for (int i = 0; i < original.length; i++) {
                if (original[i].getVersion() < 0) {
                    marks++;
                }
            }

            short colorMode = header.getColorMode();
            int channelCount;
            colorSwitch:
            {
                // Each mode sets its color channel count and checks the header's total: modes 1
                // and 8 accept 1 or 2 channels, mode 2 at most 1, modes 3 and 9 accept 3 or 4, and
                // modes 4 and 7 accept 4 or 5. Any other mode throws. Case 1 falls through into
                // case 8.
                switch (colorMode) {
                    case 1:

                    case 8: {
                        channelCount = 1;
                        if (header.getChannels() <= 0 || header.getChannels() > channelCount + 1) {
                            throw new BaseError("Grayscale and duotone modes can not contain less than 1 channel and more than 2 channels");
                        }
                        break;
                    }
                    case 2: {
                        channelCount = 1;
                        if (header.getChannels() > channelCount) {
                            throw new BaseError("Indexed mode can not contain more than 1 channel");
                        }
                        break colorSwitch;
                    }
                    case 9:
                    case 3: {
                        channelCount = 3;
                        if (header.getChannels() < channelCount || header.getChannels() > channelCount + 1) {
                            throw new BaseError("Rgb and Lab modes can not contain less than " + channelCount + " channels and more than " + (channelCount + 1) + " channels");
                        }
                        break;
                    }
                    case 7:
                    case 4: {
                        channelCount = 4;
                        if (header.getChannels() < channelCount || header.getChannels() > channelCount + 1) {
                            throw new BaseError("Cmyk and multichannel modes can not contain less than " + channelCount + " channels and more than " + (channelCount + 1) + " channels");
                        }
                        break;
                    }
                    default: {
                        throw new NotSupportedException(SystemStrings.concat("The conversion PSD channels to ", FlagSet.toFlagString(ShortTypeTagA.class, header.getColorMode()), "is not supported at the moment."));
                    }
                }
            }

            // Example: mode 3 with source ids -1, 0, 1 and 2 gives marks 1 and four slots.
            channelInfos = new psd.header.PsdHeader[channelCount + marks];

            short storedIndex = 0;

            int channel_number = 0;
            // Copies, in order, the source channels whose id is at most channelCount - 1, negative
            // ids included; in mode 3, for example, a source id 3 is dropped. storedIndex tracks
            // the highest copied id, starting from 0.
            for (int i = 0; i < original.length; i++) {
                psd.header.PsdHeader nav = original[i];
                short id = nav.getVersion();
                if (id > channelCount - 1) {
                    continue;
                }
                psd.header.PsdHeader info = new psd.header.PsdHeader();
                info.setVersion(id);

                int sig = signatureOverride;
                info.setSignature(
                        sig == -1
                                ? nav.getSignature()
                                : (short) sig
                );
                channelInfos[channel_number++] = info;

                if (id > storedIndex) {
                    storedIndex = id;
                }
            }

            // Any remaining slots get new ids counting up from storedIndex. For example, mode 3
            // with only source channel 0 fills ids 1 and 2. Without an override, their compression
            // value is 0.
            for (int i = channel_number; i < channelInfos.length; ++i) {
                psd.header.PsdHeader info = new psd.header.PsdHeader();
                /*index offset*/
                storedIndex += 1;
                info.setVersion(storedIndex);

                int sig = signatureOverride;
                info.setSignature(
                        sig == -1
                                ? (short) 0
                                : (short) sig
                );
                channelInfos[i] = info;
            }

            psd.header.PsdHeader info;
            psd.header.PsdHeader alpha = null;
            psd.header.PsdHeader vector = null;
            // source channels with ids -2 and -3 are copied as they are
            for (int i = 0; i < layer.getChannels().length; i++) {
                info = layer.getChannels()[i];
                // If several source channels share id -2 or -3, the last one wins.
                if (info.getVersion() == -2) {
                    alpha = info;
                } else if (info.getVersion() == -3) {
                    vector = info;
                }
            }

            // Maps each output channel id to its byte array; the per-pixel writes below look
            // arrays up by ids 0 to 3 and -1.
            IntMap<Integer, byte[]> buffers = new IntMap<Integer, byte[]>();
            for (int i = 0; i < channelInfos.length; ++i) {
                info = channelInfos[i];
                int id = info.getVersion();

                if (id == -2) {
                    // Ids -2 and -3 can only come from copied source channels, so alpha or vector
                    // is set here and its data array is reused as is.
                    buffers.put(-2, alpha.getData());
                } else if (id == -3) {
                    buffers.put(-3, vector.getData());
                } else {
                    byte[] bytes;
                    {
                        // Each other channel gets width * height * (bitDepth / 8) bytes; for
                        // example, 100 by 50 at 8 bits gives 5000 bytes. A null result from the
                        // allocator raises BaseError.
                        MemoryAllocator allocator = AllocatorFactory.policyFor(0);
                        bytes = (byte[]) allocator.allocateArray(byte.class,
                                ((originRectangle.getWidth() * originRectangle.getHeight())
                                        * (this.channelCount / 8)));
                    }
                    if (bytes == null) {
                        throw new BaseError("Can not allocate memory for channels storing");
                    }
                    buffers.put(id, bytes);
                }
            }

            // Each int is a packed pixel with red in bits 16 to 23, green in 8 to 15, blue in 0 to
            // 7 and alpha in 24 to 31. Each pixel writes one byte per channel at index i.
            for (int i = 0; i < ints.length; i++) {
                colorSwitch2:
                {
                    switch (header.getColorMode()) {
                        // Worked example: white 0xFFFFFF gives r = g = b = 1 after linearising,
                        // and X, Y, Z of about 95.05, 100 and 108.9. Each normalises to about 1
                        // with a cube root of 1, so L is 100 and a and b are 0.
                        case 9: {
                            double[] cieX = new double[1];
                            double[] cieY = new double[1];
                            double[] cieZ = new double[1];
                            // sRGB to CIE XYZ, then XYZ to CIE L*a*b*
                            double threshold = 0.04045;
                            byte br = (byte) ((ints[i] >> 16));
                            byte bg = (byte) ((ints[i] >> 8));
                            byte bb = (byte) ints[i];
                            double r = (br & 0xff) / 255.0f;
                            double g = (bg & 0xff) / 255.0f;
                            double b = (bb & 0xff) / 255.0f;
                            // Components above 0.04045 use the power curve; smaller ones use the
                            // linear segment.
                            r = r > threshold ? Maths.power(((r + 0.055) / 1.055), 2.4f) : r / 12.92;
                            g = g > threshold ? Maths.power(((g + 0.055) / 1.055), 2.4) : g / 12.92;
                            b = b > threshold ? Maths.power(((b + 0.055) / 1.055), 2.4) : b / 12.92;

                            r = r * 100;
                            g = g * 100;
                            b = b * 100;//sRGB
                            cieX[0] = 0.4124 * r + 0.3576 * g + 0.1805 * b;

                            cieY[0] = 0.2126 * r + 0.7152 * g + 0.0722 * b;

                            cieZ[0] = 0.0193 * r + 0.1192 * g + 0.9505 * b;
                            double cie_X = cieX[0];
                            double cie_Y = cieY[0];
                            double cie_Z = cieZ[0];
                            byte[] cie_L = new byte[1];
                            byte[] cie_a = new byte[1];
                            byte[] cie_b = new byte[1];

                            // normalise by the reference white
                            cie_X /= 95.047;
                            cie_Y /= 100;

                            cie_Z /= 108.883;
                            // Values at or below 0.008856 take the linear segment instead of the
                            // cube root.
                            if (cie_X > 0.008856) {
                                cie_X = Maths.power(cie_X, (float) 0.3333333333);
                            } else {
                                cie_X = (7.787 * cie_X) + (16 / 116f);
                            }
                            if (cie_Y > 0.008856) {
                                cie_Y = Maths.power(cie_Y, (float) 0.3333333333);
                            } else {
                                cie_Y = (7.787 * cie_Y) + (16f / 116f);
                            }
                            if (cie_Z > 0.008856) {
                                cie_Z = Maths.power(cie_Z, (float) 0.3333333333);
                            } else {
                                cie_Z = (7.787 * cie_Z) + (16f / 116f);
                            }
                            cie_L[0] = TypeUtil.toByte((116 * cie_Y) - 16);
                            cie_a[0] = TypeUtil.toByte(500 * (cie_X - cie_Y));
                            cie_b[0] = TypeUtil.toByte(200 * (cie_Y - cie_Z));
                            byte v0 = cie_L[0];
                            byte v1 = cie_a[0];
                            byte v2 = cie_b[0];
                            // L, a and b go into channels 0, 1 and 2.
                            buffers.get(0)[i] = v0;
                            buffers.get(1)[i] = v1;
                            buffers.get(2)[i] = v2;
                            break colorSwitch2;
                        }
                        case 4:
                        case 7: {
                            byte br = (byte) ((ints[i] >> 16));
                            byte bg = (byte) ((ints[i] >> 8));
                            byte bb = (byte) ints[i];
                            double r = (br & 0xff) / 255.0;
                            double g = (bg & 0xff) / 255.0;
                            double b = (bb & 0xff) / 255.0;

                            // K is 1 minus the brightest component, and all four channels are
                            // stored inverted, so 255 means no ink. Pure red gives C 255, M 0, Y 0
                            // and K 255. For pure black, 1 - k is 0 and C, M and Y get no ink.
                            double k = Maths.maxDouble(r, Maths.maxDouble(g, b));
                            k = 1 - k;
                            buffers.get(0)[i] = TypeUtil.toByte(255 - ((k == 1 ? 0 : (1 - r - k) / (1 - k)) * 255));
                            buffers.get(1)[i] = TypeUtil.toByte(255 - ((k == 1 ? 0 : (1 - g - k) / (1 - k)) * 255));
                            buffers.get(2)[i] = TypeUtil.toByte(255 - ((k == 1 ? 0 : (1 - b - k) / (1 - k)) * 255));
                            /* K / Black */
                            if (header.getColorMode() == 4) {
                                // Mode 4 stores the inverted K in channel 3; mode 7 writes 0
                                // there.
                                buffers.get(3)[i] = TypeUtil.toByte(255 - (k * 255));
                            } else {
                                buffers.get(3)[i] = 0;
                            }
                            break;
                        }
                        case 8: {
                            // Modes 8 and 1 store only the red byte as the single channel value.
                            byte paletteIndex = (byte) ((ints[i] >> 16));
                            buffers.get(0)[i] = paletteIndex;
                            break;
                        }
                        case 1: {
                            byte paletteIndex = (byte) ((ints[i] >> 16));
                            buffers.get(0)[i] = paletteIndex;
                            break;
                        }
                        case 3: {
                            byte br = (byte) ((ints[i] >> 16));
                            byte bg = (byte) ((ints[i] >> 8));
                            byte bb = (byte) ints[i];
                            // Mode 3 copies the red, green and blue bytes unchanged.
                            buffers.get(0)[i] = br;
                            buffers.get(1)[i] = bg;
                            buffers.get(2)[i] = bb;
                            break;
                        }
                        case 2: {
                            // Mode 2 stores the path's getPointCount result for the pixel value,
                            // keeping only its low 8 bits.
                            int values = path.getPointCount(ints[i]);
                            buffers.get(0)[i] = (byte) (values);
                            break;
                        }
                        default: {
                            throw new NotSupportedException(SystemStrings.concat("The conversion PSD channels to ", FlagSet.toFlagString(ShortTypeTagA.class, header.getColorMode()), " color format is not supported at the moment."));
                        }
                    }
                }
                // The alpha byte, read with an unsigned shift, is stored only when an output
                // channel with id -1 exists.
                if (buffers.containsKey(-1)) {
                    byte div = (byte) (ints[i] >>> 24);
                    buffers.get(-1)[i] = div;
                }
            }

            // Sets each output channel's data from its buffer according to its compression value.
            for (int i = 0; i < channelInfos.length; i++) {
                info = channelInfos[i];
                short id = info.getVersion();

                if (id == -2 || id == -3) {
                    info.setData(buffers.get((int) id));
                } else {
                    short signature = info.getSignature();
                    switch (signature) {
                        case 0x0000: {
                            // Compression 0 stores the raw buffer.
                            info.setData(buffers.get((int) id));
                            break;
                        }
                        case 0x0001: {
                            // Compression 1 run-length encodes the buffer into a temporary stream,
                            // which the finally block disposes even when encoding throws.
                            OffsetStream rleBuffer = new OffsetStream(new ByteBuffer2(), true);

                            try {

                                // scanLength comes from layer.scaleByWidth with the bit depth.
                                // sizes is 2 bytes per row, and version 2 doubles both sizes and
                                // the table size.
                                int scanLength = layer.scaleByWidth(this.channelCount);
                                int scanTable = RleRowEncoder.computeTableSize(scanLength, layer.getHeight());
                                int sizes = layer.getHeight() << 1;

                                if (this.header.getVersion() == 2) {
                                    sizes <<= 1;
                                    scanTable <<= 1;
                                }

                                ByteAccumulator.ChunkBase[] headers = {null};
                                ByteAccumulator.ChunkBase[] counters = {null};

                                // allocateBuffers fills the two one-element arrays as
                                // out-parameters; the chunk from the first array is written to the
                                // stream before the chunk from the second.
                                ByteAccumulator.allocateBuffers(sizes, scanTable, headers, counters);

                                ByteAccumulator.ChunkBase scanChunk = headers[0];
                                ByteAccumulator.ChunkBase headerChunk = counters[0];

                                RleRowEncoder encoder =
                                        new RleRowEncoder(scanTable, scanLength, layer.getHeight(), layer.getHeight(),
                                                headerChunk,
                                                scanChunk,
                                                header.getVersion() == 2);

                                byte[] stagePixels = buffers.get((int) id);
                                // The whole buffer is encoded in one call starting at offset 0.
                                encoder.encodeRange(stagePixels, 0, stagePixels.length);

                                scanChunk.writeTo(rleBuffer);
                                headerChunk.writeTo(rleBuffer);

                                // Every byte of the temporary stream becomes the channel's data.
                                info.setData(rleBuffer.readBytesAt(0, rleBuffer.getLength()));
                            } finally {
                                rleBuffer.dispose();
                            }
                            break;
                        }
                        default: {
                            throw new NotSupportedException(SystemStrings.concat("The PSD channels compression ", FlagSet.toFlagString(ShortTypeTagB.class, signature), " is not supported at the moment."));
                        }
                    }
                }
            }
        }
    }
}
