package lib.common.blocks;

import app.mapping.GenericList;
import app.errors.BaseError;
import app.gif.export.handlers.ColorBlend;
import lib.imaging.sdk.image.internal.formats.creators.PaletteImageFactory;
import app.codec.rowdecoder.DecoderRegistry;
import app.codec.rowdecoder.SeekableSource;
import app.codec.rowdecoder.PixelFormat;
import app.codec.rowdecoder.PixelLoader;
import app.codec.rowdecoder.PsdLayerRenderer;
import psd.document.Anchor;
import psd.document.ChannelImageData;
import psd.document.ColorData;
import psd.document.ImageResources;
import psd.document.PsdHeader;
import app.exceptions.ArgumentNullException;
import app.core.lib.base.graphics.color.view.StandardProfiles;
import app.buffer.view.StreamUtils;
import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseImageAdjuster;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PathData;
import lib.common.geometry.ShapePath;
import app.font.tags.PayloadTag;
import app.font.tags.SourceBlobValue;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import psd.header.ImageResource;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import lib.common.resources.RawChunk;
import app.pattern.stream.StreamSource;
import app.style.Label;
import app.xmp.model.XmpDocument;

/**
 * Represents a PSD image.
 */
public final class PsdImage extends BaseImageAdjuster {
    /**
     * The closed state of the image mode the resources were last built for.
     */
    private boolean compatibilityFlag;

    private final Object syncLock = new Object();

    public final Object externalLock = new Object();
	/**
     * The PSD header for this image.
     */
    private PsdHeader header;

    /**
     * The color data for this image.
     */
    private ColorData colorData;

    /**
     * The image resources block for the PSD image.
     */
    private ImageResources imageResources;

    /**
     * The layer and mask information for the PSD image.
     */
    private Anchor layerAndMaskInfo;
    /**
     * The channel image data for the PSD image.
     */
    private ChannelImageData imageData;
    /**
     * The index passed on when the image resources and layers are written.
     */
    private int imageIndex;

    /**
     * Source read from a resource block when the header's color mode is 4.
     */
    private StreamSource selectionMask;

    /**
     * Source read from a resource block when the header's color mode is 3.
     */
    private StreamSource layerMask;

    /**
     * Source read from a resource block when the header's color mode is 1.
     */
    private StreamSource vectorMask;

    /**
     * When true, the constructor installs the default loader directly.
     */
    public boolean hasTransparency;
	/**
     * Initializes a new instance of the {@link PsdImage} class.
     *
     * @param header            The PSD header.
     * @param colorData         The color data.
     * @param imageResources    The image resources.
     * @param layerInfo         The layer and mask information.
     * @param data              The channel image data.
     * @param mode              The shape path.
     * @param index             The index used when writing resources and layers.
     * @param attributes        Optional paint attributes, or null.
     * @param deferTransparency If true, the default loader is set directly; otherwise a layer set loader is used.
     */
    private PsdImage(final PsdHeader header,
                     final ColorData colorData,
                     final ImageResources imageResources,
                     final Anchor layerInfo,
                     final ChannelImageData data,
                     final ShapePath mode,
                     final int index,
                     final PaintAttributes attributes,
                     final boolean deferTransparency) {
        super(mode);
        // validate argument
        if (header == null) {
            throw new ArgumentNullException("psdHeader");
        }

        // validate argument
        if (colorData == null) {
            throw new ArgumentNullException("colorData");
        }

        // validate argument
        if (imageResources == null) {
            throw new ArgumentNullException("imageResources");
        }

        // validate argument
        if (layerInfo == null) {
            throw new ArgumentNullException("layerAndMaskInfo");
        }

        // validate argument
        if (data == null) {
            throw new ArgumentNullException("imageData");
        }

        this.header = header;

        this.colorData = colorData;

        this.imageResources = imageResources;

        this.layerAndMaskInfo = layerInfo;

        // The attributes are handed to the layer info before the blender is created with the same
        // attributes.
        layerInfo.setAttributes(attributes);

        this.imageData = data;

        this.imageIndex = index;

        this.setListener(new PsdLayerRenderer(this));

        this.setVisible(false);

        PdfDocumentContext[] layers = this.layerAndMaskInfo.getLayers();
        // Every layer gets this image as its container before the ownership check below, so the
        // check on the first layer sees this image.
        if (layers.length > 0) {
            for (int i = 0; i < layers.length; i++) {
                layers[i].setContainer(this);
            }

            BaseImage activeImage = layers[0];
            synchronized (stateLock) {
                // throw if object is disposed
                ensureNotDisposed();

                // The first layer may only become the active image if its container is this image.
                if (activeImage != null && activeImage.getContainer() != this) {
                    throw new BaseError("The active layer cannot be set as it belongs to another image.");
                }
            }
        }

        // search the resource blocks for profile sources and metadata
        ImageResources resources = this.imageResources;
        if (resources != null && resources.getBlocks() != null) {
            for (Block blocks : this.imageResources.getBlocks()) {
                SourceBlobValue source = TypeUtil.tryCast(blocks, SourceBlobValue.class);
                if (source != null) {
                    ByteBuffer2 value = source.getSource();

                    short colorMode = this.header.getColorMode();
                    // Each matching block overwrites the stored source, so the last matching block
                    // wins. The companion field is filled with a default profile.
                    if (colorMode == 4 && StreamUtils.isSimple(value)) {
                        this.selectionMask = new StreamSource(value);
                        this.layerMask = new StreamSource(StandardProfiles.sRgbProfile().getStream());

                    } else if (colorMode == 3 && StreamUtils.isValid(value)) {
                        this.layerMask = new StreamSource(value);
                        this.selectionMask = new StreamSource(StandardProfiles.rgbSwopProfile().getStream());
                    } else if (colorMode == 1 && StreamUtils.isComplex(value)) {
                        this.vectorMask = new StreamSource(value);
                        this.layerMask = new StreamSource(StandardProfiles.sRgbProfile().getStream());

                    }
                } else {
                    PayloadTag description = TypeUtil.tryCast(blocks, PayloadTag.class);
                    if (description != null) {
                        // The last payload block found becomes the metadata.
                        this.dataBlock = description.getPayload();
                    }
                }
            }
        }

        // This must follow the resource scan, because the blender is built from the mask sources
        // the scan assigned.
        PixelLoader defaultBlender = this.imageData.createBlender(this.selectionMask, this.layerMask, attributes);
        this.hasTransparency = false;

        if (attributes != null && TypeUtil.isInstance(attributes, Label.class)) {
            Label label = (Label) attributes;
            this.hasTransparency = false;
        }

        // With deferTransparency, the blender itself is the loader. Otherwise a layer set loader
        // is used. In both cases nothing is set when no blender was created.
        if (deferTransparency || this.hasTransparency) {
            if (defaultBlender != null) {
                this.setProvidedSource(defaultBlender);
            }
        } else {
            if (defaultBlender != null) {
                this.setProvidedSource(new ColorBlend.LayerSet(this));
            }
        }
    }

    /**
     * Returns the image resource blocks under the state lock.
     */
    private Block[] getResources() {
        // The blocks are read under stateLock, but the returned array is used after the lock is
        // released.
        synchronized (this.stateLock) {
            // The array is returned as it is, so callers see later changes made through setBlocks
            // only if they read again.
            return this.imageResources.getBlocks();
        }
    }

    /**
     * Creates a new instance of the {@link PsdImage} class.
     *
     * @param psdHeader         The PSD header.
     * @param colorData         The color data.
     * @param imageResources    The image resources.
     * @param layerAndMask      The layer and mask information.
     * @param imageData         The channel image data.
     * @param shapePath         The image mode.
     * @param imageIndex        The index used when writing resources and layers.
     * @param attributes        Optional paint attributes, or null.
     * @param deferTransparency If true, the default loader is set directly; otherwise a layer set loader is used.
     * @return A new instance of the {@link PsdImage} class.
     */
    public static PsdImage create(final PsdHeader psdHeader,
                                  final ColorData colorData,
                                  final ImageResources imageResources,
                                  final Anchor layerAndMask,
                                  final ChannelImageData imageData,
                                  final ShapePath shapePath,
                                  final int imageIndex,
                                  final PaintAttributes attributes,
                                  final boolean deferTransparency) {
        return new PsdImage(psdHeader, colorData, imageResources, layerAndMask, imageData, shapePath, imageIndex, attributes, deferTransparency);
    }

    /**
     * Merges the resources array by adding a new or replacing an existing resource with the same id.
     *
     * @param resources The array of resources to merge (required).
     * @param newValue  The resource to add; it replaces any resource with the same id.
     * @param replace   Not used.
     * @return The resulting array of resources, with the new value last.
     * @throws ArgumentNullException Thrown when the resources is null.
     */
    public static Block[] mergeResources(final Block[] resources, final Block newValue, final boolean replace) {

        // Only resources is checked for null here.
        if (resources == null) {
            throw new ArgumentNullException("resources");
        }

        // last resource wins
        GenericList list = new GenericList();
        // Every block whose id matches the new value is removed, not just the first. For example,
        // ids [1, 2, 1] merged with a new id 1 give [2, new].
        for (Block block : resources) {
            // copy over resources with another id
            if (newValue.getId() != block.getId()) {
                list.addItem(block);
            }
        }
        // The new value is always appended, even when resources is empty. A null newValue is only
        // reached by getId() when resources has at least one entry.
        list.addItem(newValue);

        // The result is a fresh array, so the input array is never changed.
        return (Block[]) list.toArray(new Block[0]);
    }

    /**
     * Rebuilds the image resource blocks and the color data for the given image mode.
     *
     * @param shapePath The new image mode.
     */
    private void updateFromHeader(final ShapePath shapePath) {

        PathData shapePathObject = null;

        if (shapePath != null) {
            shapePathObject = PaletteImageFactory.createColorModel(shapePath);
            // The flag is only updated for a non-null mode. A null mode keeps the previous state
            // but still rebuilds the blocks without a path object.
            this.compatibilityFlag = shapePath.isClosed();
        }

        GenericList blocks = PaletteImageFactory.buildLayerList(this.imageResources.getBlocks(), shapePathObject, this.imageIndex);
        // Without a path object the color data is set to an empty array rather than left
        // unchanged.
        byte[] profile = shapePathObject == null ? new byte[0] : shapePathObject.toBytes();
        this.imageResources.setBlocks((Block[]) blocks.toArray(new Block[0]));
        this.colorData.setData(profile);
    }

    /**
     * Gets a value indicating whether the image can be drawn directly.
     * With layers, this is true if any layer can; without layers, it depends on the
     * header's color mode and channel count.
     */
    @Override
    public final boolean isDirectDrawable() {
        PdfDocumentContext[] layers = getLayers();
        // When layers exist, the header is not consulted at all. One directly drawable layer is
        // enough.
        if (layers != null && layers.length > 0) {
            for (PdfDocumentContext layer : layers) {
                if (layer.isDirectDrawable()) {
                    return true;
                }
            }

            return false;
        }

        // no layers in this image, use the header
        short colorMode = this.header.getColorMode();
        short channelCount = this.header.getChannels();
        // Each color mode counts as directly drawable only when it has more channels than its base
        // count. For example, mode 3 with 4 channels gives true and mode 3 with 3 channels gives
        // false.
        if (colorMode == 3 && channelCount > 3) {
            return true;
        }

        if (colorMode == 4 && channelCount > 4) {
            return true;
        }

        if (colorMode == 1 && channelCount > 1) {
            return true;
        }
        // Any other color mode, or one with no extra channels, is not directly drawable.
        return false;
    }

    /**
     * Removes the composite image resource block from this image.
     */
    public final void removeCompositeResource() {
        // find the index of the composite resource block
        ImageResource[] resources = getResourceBlocks();
        if (resources != null) {
            int cReourceBlockIndex = -1;
            // The loop does not stop at a match, so the index ends on the last RawChunk and only
            // that one is removed per call.
            for (int i = 0; i < resources.length; i++) {
                if (TypeUtil.isInstance(resources[i], RawChunk.class)) {
                    cReourceBlockIndex = i;
                }
            }

            if (cReourceBlockIndex != -1) {
                // copy all blocks except the found one
                ImageResource[] copy = new ImageResource[resources.length - 1];
                int d = 0;
                for (int s = 0; s < resources.length; s++) {
                    if (s != cReourceBlockIndex) {
                        copy[d++] = resources[s];
                    }
                }

                // and replace the old array
                setImageResources(copy);
            }
        }
    }

    /**
     * Gets the layers contained in this image.
     *
     * @return The layers contained in this image.
     */
    public final PdfDocumentContext[] getLayers() {
        return (layerAndMaskInfo != null) ? layerAndMaskInfo.getLayers() : null;
    }

    /**
     * Releases all resources used by the instance.
     */
    @Override
    protected final void onDispose() {

        // traverse all layers
        PdfDocumentContext[] layers = getLayers();
        if (layers != null) {
            for (PdfDocumentContext layer : layers) {
                // Layers are disposed before the layer list is cleared, while they are still
                // reachable.
                layer.dispose();
            }
        }

        // Only the selection mask's sink is disposed here, and only when it is buffered. The other
        // sources are just dropped with the image.
        if (selectionMask != null) {
            if (selectionMask.isBuffered()) {
                selectionMask.getSink().dispose();
            }

            selectionMask.setSink(null);

            this.selectionMask = null;
        }

        // imageData is cleared before setLayers(null) so that setLayers does not build a new
        // loader on an image being disposed.
        this.imageData = null;

        setLayers(null);
        this.colorData = null;
        this.header = null;

        this.imageResources = null;
        this.layerAndMaskInfo = null;

        setListener(null);

        // The base class is disposed last, after this image's own state is released.
        super.onDispose();
    }

    /**
     * Applies a new size to the header of this image.
     *
     * @param width  The new width.
     * @param height The new height.
     */
    @Override
    protected final void applyRegion(final int width, final int height) {
        // Only the header is updated; the width and height getters read the header directly.
        this.header.setWidth(width);
        this.header.setHeight(height);
    }

    /**
     * Gets the layers in the PSD image.
     *
     * @return An array of layers in the PSD image.
     */
    public final PdfDocumentContext[] getLayerArray() {

        synchronized (stateLock) {
            return getLayers();
        }
    }

    /**
     * Gets the source stored for color mode 1.
     *
     * @return The source, or null if there is none.
     */
    public final StreamSource getVectorMask() {

        synchronized (stateLock) {
            return this.vectorMask;
        }
    }

    /**
     * The source stored for color mode 1, as getVectorMask gives it (the grey profile a grey
     * layer is converted with).
     */
    public final StreamSource getStreamSource() {
        return getVectorMask();
    }

    /**
     * Sets the image resources of the layer and mask information.
     *
     * @param value The new image resources.
     */
    public final void setImageResources(final ImageResource[] value) {

        synchronized (stateLock) {
            this.layerAndMaskInfo.setImageResources(value);
        }
    }

    /**
     * Gets the data size of the metadata in the instance.
     *
     * @return The data size of the metadata.
     */
    @Override
    public final long getDataSize() {
        // The data size reported is always 64, whatever the metadata holds.
        return 64;
    }

    /**
     * Returns the channel count times the depth, at most 32.
     */
    @Override
    public final int getFrameCount() {
        synchronized (stateLock) {
            PsdHeader header = this.header;
            // With 4 channels at depth 8 this gives 32. With 3 channels at depth 16 it gives 48,
            // which is capped to 32.
            return Maths.minInt(header.getChannels() * header.getDepth(), 32);
        }
    }

    /**
     * Writes the header, color data, image resources, layers and image data of this image to the stream.
     *
     * @param stream The stream to write to.
     */
    @Override
    protected final void writeContent(final AsyncStream stream) {

        // Lock order is the image lock, then the stream's value lock, then stateLock in the nested
        // sections. Other code taking these locks must keep the same order.
        synchronized (this.getLock()) {
        // State is refreshed before anything is written so the header and resources reflect
        // current values.
        updateMetadata();

        OffsetStream bb = new OffsetStream(stream);
        try {
            synchronized (bb.getValue()) {
                ShapePath mode = getImageMode();
                // a mode was changed?
                if (mode != null && this.compatibilityFlag != mode.isClosed()) {
                    updateFromHeader(mode);
                }

                if (this.dataBlock != null) {
                    // a copy of the metadata
                    PayloadTag description = new PayloadTag();
                    description.setPayload(this.dataBlock);

                    // add the metadata to the resources
                    Block[] blocks = mergeResources(getResources(), description, true);
                    synchronized (stateLock) {
                        // The merged blocks replace the resource blocks under stateLock.
                        this.imageResources.setBlocks(blocks);
                    }
                }

                PsdHeader header = this.header;

                // The order is fixed: header, color data, resources, layers, then compression.
                // Each section follows the previous one in the stream.
                header.write(bb);
                colorData.write(bb);
                this.imageResources.writeTo(bb, this.imageIndex);
                layerAndMaskInfo.writeLayers(bb, this.imageIndex, header.getDepth(), mode, header, -1);
                this.imageData.writeCompression(bb);

                // The decoder starts at the stream's current position, so it must be created after
                // the compression marker is written.
                SeekableSource loader = DecoderRegistry.decode(new PixelFormat(header.getColorMode(), this.imageData.getCompression(), header.getDepth()), bb, bb.getPosition(), header, getImageMode());

                try
                {
                    ColorBlend.LayerCompositor shape = new ColorBlend.LayerCompositor(this, loader);
                    drawShape(getCanvas(), shape);
                    // After drawing, the stream length is cut to the decoder's channel offset.
                    bb.setLength(loader.getChannelOffset());

                }
                finally
                {
                    // The decoder is disposed even when drawing throws. The stream is closed in
                    // the outer finally block.
                    if (loader != null)
                    {
                        loader.dispose();
                    }
                }
            }
        } finally {
            // The stream is closed even if writing or decoding fails.
            bb.close();
        }
        }
    }

    /**
     * Returns the first layer, or this image if there are no layers.
     */
    @Override
    public final BaseImage getActiveImage() {
        PdfDocumentContext[] topLevelLayers = getLayerArray();
        if (topLevelLayers != null && topLevelLayers.length > 0) {
            return topLevelLayers[0];
        }

        return this;
    }

    /**
     * Gets the source stored for color mode 4.
     *
     * @return The source, or null if there is none.
     */
    public final StreamSource getSelectionMask() {

        synchronized (stateLock) {
            return this.selectionMask;
        }
    }

    /**
     * Retrieves the height of the PSD image.
     *
     * @return The height of the PSD image.
     */
    @Override
    public final int getHeight() {
        return this.header.getHeight();
    }

    /**
     * Gets the width of the PSD image.
     *
     * @return The width of the PSD image.
     */
    @Override
    public final int getWidth() {
        return this.header.getWidth();
    }

    /**
     * Gets the source stored for color mode 3.
     *
     * @return The source, or null if there is none.
     */
    public final StreamSource getUserMask() {

        synchronized (stateLock) {
            return this.layerMask;
        }
    }

    /**
     * Gets the image resource blocks contained in this image.
     *
     * @return The image resource blocks contained in this image.
     */
    public final ImageResource[] getResourceBlocks() {
        synchronized (stateLock) {
            return this.layerAndMaskInfo.getImageResources();
        }
    }

    /**
     * Occurs when the image mode of this image changes.
     *
     * @param oldImageMode The old image mode.
     * @param newImageMode The new image mode.
     */
    @Override
    protected final void onImageModeChanged(final ShapePath oldImageMode, final ShapePath newImageMode) {
        // Resources and color data are rebuilt for the new mode before the base class is notified.
        updateFromHeader(newImageMode);
        super.onImageModeChanged(oldImageMode, newImageMode);
    }

    /**
     * Retrieves the color mode of the PSD image.
     *
     * @return The color mode of the PSD image.
     */
    public final short getColorMode() {
        synchronized (stateLock) {
            return this.header.getColorMode();
        }
    }

    /**
     * Gets the color space of the PSD image header.
     *
     * @return The color space associated with the PSD image header.
     */
    @Override
    public final ColorModel2 getRasterFactory() {

        return this.header.getColorSpace();

    }

    /**
     * Gets the layer and mask information.
     * The property is internally synchronized.
     *
     * @return The layer and mask information.
     */
    public final Anchor getLayerInfo() {

        synchronized (stateLock) {
            return this.layerAndMaskInfo;
        }
    }

    /**
     * Gets the PSD header for this image.
     *
     * @return The PSD header for this image.
     */
    public final PsdHeader getPsdHeader() {

        return this.header;
    }

    /**
     * The value the image carries, as getTag gives it, which the colour transform hands to its
     * converter (as the layer decoder passes getTag).
     */
    public final Object getColorProfile() {
        return this.getTag();
    }

    /**
     * Sets the layers to be used in this PSD image.
     *
     * @param layers The layers to be used in this PSD image.
     */
    public final void setLayers(final PdfDocumentContext[] layers) {
        // With no layer info, only the loader fallback below can apply.
        if (this.layerAndMaskInfo != null) {
            this.layerAndMaskInfo.setLayers(layers);
        }

        // there are no layers left - load from the image data
        if (layers == null) {
            if (this.imageData != null) {
                // Clearing the layers falls back to loading from the channel data, built without
                // paint attributes. This is skipped when imageData is already null.
                this.setProvidedSource(this.imageData.createBlender(this.selectionMask, this.layerMask, null));
            }
        }
    }

    /**
     * Stores metadata from an XMP document to the instance.
     *
     * @param xmp The XMP document to store metadata from.
     */
    @Override
    public final void storeMetadata(final XmpDocument xmp) {

        synchronized (stateLock) {
            this.dataBlock = xmp;
        }
    }

    /**
     * Gets the lock object used for synchronization in this PSD image.
     *
     * @return The lock object used for synchronization.
     */
    public final Object getLock() {

        // A lock supplier, when present, takes precedence over this image's own lock object.
        return getStream() != null ? this.getStream().getValue() : this.syncLock;
    }

    /**
     * Gets the metadata for this PSD image.
     *
     * @return The metadata for this PSD image.
     */
    @Override
    public final XmpDocument createMetadata() {

        synchronized (stateLock) {
            return this.dataBlock;
        }
    }
}
