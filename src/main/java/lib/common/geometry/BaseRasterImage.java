package lib.common.geometry;

import app.codec.exception.BaseFormatException;
import app.imaging.core.lib.internal.runtime.cache.ActivationDetector;
import app.path.op.PixelCache;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.InsufficientMemoryException;
import app.exceptions.NotImplementedException;
import app.exceptions.NotSupportedException;
import app.exceptions.OverflowException;
import app.net.log.Log2;
import lib.common.internal.memory.MemoryScope;
import lib.common.internal.memory.ObjectSizes;
import app.buffer.view.AlphaPremultiplyFilter;
import app.buffer.view.Applier;
import app.buffer.view.CallerGuard;
import app.buffer.view.ColorConsumer;
import app.buffer.view.FilterCache;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.MemoryEstimator;
import app.buffer.view.PixelSink;
import app.buffer.view.Provider;
import app.buffer.view.RenderHelper;
import app.buffer.view.ImageDrawer;
import app.buffer.view.ResizeRequest;
import app.buffer.view.TargetBinder;
import app.arrays.dynamic.AppConfig;
import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.SystemStrings;
import image.indexed.TileCache;
import app.dex.util.access.TypeUtil;
import app.imaging.sdk.core.engine.formats.color.ColorConverters;
import com.selnorex.engine.internal.tags.ValueTag;
import app.xmp.model.PacketTrailer;
import app.xmp.model.XPacketHeader;
import app.xmp.model.XmpDocument;
import app.xmp.model.XmpMetaNode;
import app.xmp.model.XmpSchema;
import xmp.core.basic.BasicNamespace;

public abstract class BaseRasterImage extends BaseImage implements ColorConsumer, DrawingContext
{

    private boolean metadataNeeded = false;
    private boolean processingEnabled = false;
    private boolean visible = true;
	protected XmpDocument dataBlock;
	private ResizeRequest renderController;
	private int colorDepth;
	private Applier updateOperation;
	private ValueTag primaryBuffer;
	private ValueTag secondaryBuffer;
	private ColorConverters colorConverter;
    @Override
    public ImageSettings getTransform()
    {
        // The renderer's settings are returned with this image's buffers and color depth written
        // over them.
        ImageSettings transform = this.getRenderer().getContext();
        transform.setFillPaint(primaryBuffer);
        transform.setMiterLimit(colorDepth);
        transform.setStrokePaint(secondaryBuffer);
        return transform;
    }
    public boolean isReadOnly2() 
    {
        return false;
    }
    protected void updateMetadata()
    {
        // Metadata is touched only when it has been requested.
        if (metadataNeeded == false)
        {
            return;
        }

        try
        {
        	XmpDocument metadata = this.createMetadata();
            // With no existing document, an empty one is built so that a date can still be
            // stamped.
            if (null == metadata)
            {
                XPacketHeader header = new XPacketHeader(AppConfig.current().toString());
                PacketTrailer trailer = new PacketTrailer(true);
                XmpMetaNode meta = new XmpMetaNode();
                metadata = new XmpDocument(header, trailer, meta);
            }

            BasicNamespace basicSchema = null; 
            
            // The first BasicNamespace found is reused, so at most one is added.
            for(XmpSchema namespace : metadata.getNodes())
            {
                basicSchema = TypeUtil.asType(namespace, BasicNamespace.class);
                
                if (basicSchema != null)
                {
                	break;
                }

            }
            
            // If schema does not exist
            if (null == basicSchema)
            {
                basicSchema = new BasicNamespace();

                metadata.addSchema(basicSchema);
            }

            basicSchema.setContainer(DateTime.now());
            this.storeMetadata(metadata);
        }
        catch (RuntimeException e)
        {
            Log2.info(SystemStrings.concatAll("Exception on RasterImage.UpdateMetadata: " , e.toString()));
        }
    }
    /**
     * Brings the metadata up to date before the image is written, as updateMetadata.
     */
    protected void prepareWrite()
    {
        updateMetadata();
    }
    @Override
    protected void onDispose()
    {
        // Cache entries for the update operation are released. The source is unbound only if one
        // is bound, and the base disposal runs last.
        FilterCache.register(this);

        PixelCache.release(this.updateOperation);

        if (renderController.getOptions() != null)
        {
            TargetBinder.bind(this.renderController, null);
        }

        super.onDispose();
    }
    public void setProvidedSource(DrawingContext value)
    {
        DrawingContext finalValue = value;
        // A Provider is not bound itself; the source it creates for this image is bound instead.
        if (TypeUtil.isInstanceOf(value, (Provider.class)))
        {
            finalValue = (TypeUtil.asType(value, (Provider.class))).create(this);
        }
        this.setSource(finalValue);
    }
    /**
     * Sets the source the image draws from, as setProvidedSource.
     */
    public void setDrawingContext(DrawingContext value)
    {
        setProvidedSource(value);
    }
    private void setSource(DrawingContext value)
    {
        TargetBinder.bind(this.renderController, value);
    }
    /**
     * Draws the given area through the mapper, premultiplying alpha when processing is enabled.
     * @param area Target area to paint to.
     * @param mapper Mapper that receives the pixels.
     */
    @Override
    public final void drawShape(IntRectangle area, ShapeMapper mapper)
    {
        this.ensureNotDisposed();

        // With processing enabled, the mapper is wrapped so that it receives premultiplied alpha.
        if (this.isProcessingEnabled())
        {
            this.drawRegion(area, new AlphaPremultiplyFilter(mapper));
            return;
        }

        this.drawRegion(area, mapper);
    }
    private void drawRegion(IntRectangle area, ShapeMapper mapper)
    {
        this.ensureNotDisposed();
        // The area is clipped to the image bounds, so parts outside the image are not drawn.
        area = BaseImage.intersectRectangle(area, this.getWidth(), this.getHeight());

        ImageDrawer renderer = this.getRenderer();
        renderer.drawFiltered(area, mapper);
    }
    private ImageDrawer getRenderer()
    {
        // With no source bound, a DelegatingSource is bound first, so callers always get a
        // renderer.
        if (this.renderController.getOptions() == null 
            )
        {
            this.setSource(new DelegatingSource(this));
        }
        return this.renderController.getOptions();
    }
    /**
     * Stores the given ARGB pixels for the area; implemented by concrete image types.
     * @param area Area to fill
     * @param value ARGB pixels of the area
     */
    protected abstract void processPixels(IntRectangle area, int[] value);
    @Override
    public void resizeInternal(int newWidth, int newHeight, int newLength)
    {
        throw new NotImplementedException();
    }
    /**
     * The file format code, the value getDataSize holds (2 BMP, 8 JPEG, 16 PNG).
     */
    public long getFormatCode()
    {
        return getDataSize();
    }
    public Color2 getConfig()
    {
        return Color2.newEmpty();
    }
    /**
     * Whether pixels of the transparent colour, getConfig, are replaced when the image is drawn,
     * as isReadOnly2 tells.
     */
    public boolean isShifted()
    {
        return isReadOnly2();
    }
    /**
     * The colour that replaces the transparent one: the background colour, getDefaultSettings.
     */
    public Color2 getTargetConfig()
    {
        return getDefaultSettings();
    }
    /**
     * Decodes pixel data into the given area.
     * @param area Area to process.
     * @param rasterSettings Expected data format
     * @param bytes Decoder that receives the data
     */
    @Override
    public void applyTo(IntRectangle area, ImageSettings rasterSettings, PixelDecoder bytes)
    {
        this.ensureNotDisposed();

        // Empty and negative areas are rejected before the size check.
        if (area.getWidth() <= 0
            || area.getHeight() <= 0)
        {
            throw new ArgumentRangeException("The rectangle is empty or width and height is negative. Cannot proceed.");
        }

        BaseRasterImage.checkRectangleSize(area);
        ImageDrawer renderer = this.getRenderer();
        renderer.draw(area, rasterSettings, bytes);
    }
    public ColorModel2 getRasterFactory() 
    {
        return ColorModel2.unknown();
    }
    public ShapePath getPalette()
    {
        if (this.getImageMode() != null)
        {
            return this.getImageMode();
        }
        return null;
    }
    public boolean assignPalette(ShapePath config)
    {
        // A palette is replaced only when one already exists; otherwise nothing changes and false
        // is returned.
        boolean applied = this.getImageMode() != null;
        if (applied)
        {
            this.setImageMode(config);
        }

        return applied;
    }
    
    public ValueTag getSecondaryBuffer() {
		return secondaryBuffer;
	}
	public ValueTag getPrimaryBuffer() {
		return primaryBuffer;
	}
	public int getColorDepth() {
		return colorDepth;
	}
	/**
	 * The colour depth, as the settings' miter limit carries it (see getTransform).
	 */
	public int getMiterLimit() {
		return getColorDepth();
	}
	/**
	 * The primary buffer, as the settings' fill paint carries it (see getTransform).
	 */
	public ValueTag getFillPaint() {
		return getPrimaryBuffer();
	}
	/**
	 * The memory scope of the current context, which the image's pixel sources allocate in.
	 */
	public MemoryScope getScope() {
		return getCurrentContext();
	}
	/**
	 * Decodes the part of area inside clipRectangle into bytes; see applyToIntersection.
	 */
	public void processArea(IntRectangle area, IntRectangle clipRectangle, ImageSettings settings, PixelDecoder bytes) {
		applyToIntersection(area, clipRectangle, settings, bytes);
	}
	/**
     * Reads the ARGB pixels of the given area.
     * @param area Area to read
     * @return ARGB pixels of the area
     */
    public int[] readIntPixels(IntRectangle area)
    {
        this.ensureNotDisposed();
        BaseRasterImage.checkRectangleSize(area);

        // The sink covers the requested area, and the pixels are filled through the same
        // premultiply choice as drawShape.
        PixelSink sampler = new PixelSink(area);
        if (isProcessingEnabled())
        {
            this.drawRegion(area, new AlphaPremultiplyFilter(sampler));
        }
        else
        {
            this.drawRegion(area, sampler);
        }

        return sampler.getPixels();
    }
    public int[] createDefaultPixels(IntRectangle arguments)
    {
        int[] defaults;
        // The fill color is palette entry 0 when an image mode exists, otherwise the ARGB value of
        // an empty color.
        int fillColor = Color2.newEmpty().getArgb();

        if (this.getImageMode() != null)
        {
            fillColor = this.getImageMode().getTypeAt(0);
        }

        try
        {
            // The pixel count is multiplied in long before it is narrowed to int.
            int defaultsSize = (int)((long)arguments.getWidth() * arguments.getHeight());
            defaults = new int[defaultsSize];
        }
        catch (OverflowException e)
        {
            throw new InsufficientMemoryException();
        }

        for (int i = 0; i < defaults.length; i++)
        {
            defaults[i] = fillColor;
        }

        return defaults;
    }
    /**
     * Allocates a buffer large enough for the raw bytes of the given area in the given format.
     * @param area Area to read
     * @param paletteData Raw data format
     * @return Empty buffer for the raw data
     */
    public byte[] readRawBytes(IntRectangle area, ImageSettings paletteData)
    {
        if (paletteData == null)
        {
            throw new ArgumentNullException("rawDataSettings");
        }

        int stride;
        int x = area.getX();
        int maxX = area.getMaxX();
        // A row covering the full image width uses the stride stored in the settings as is.
        if (x == 0 && maxX == this.getWidth())
        {
            stride = paletteData.getBlendMode();
        }
        else
        {
            int bitsPerPixel = paletteData.getShader().getTotalBits();
            // A partial row spans from the byte holding its first pixel to the byte holding its
            // last bit. With 4 bits per pixel, x = 3 and maxX = 10, startPos is 12 / 8 = 1 and
            // endPos is (40 + 7) / 8 = 5, so the stride is 4 bytes.
            int startPos = (x * bitsPerPixel) / 8;
            int endPos = ((maxX * bitsPerPixel) + 7) / 8;
            stride = endPos - startPos;
        }

        byte[] data;
        try
        {
            // The buffer is stride times height bytes, and Java fills a new array with zeros.
            int dataSize = (int)(((long)stride) * area.getHeight());
            data = new byte[dataSize];
        }
        catch (OverflowException e)
        {
            throw new InsufficientMemoryException();
        }

        return data;
    }
    public boolean isDirectDrawable()
    {
        return false;
    }
    public boolean isProcessingEnabled()
    {
        return this.processingEnabled;
    }
    public void setEnabled(boolean enabled)
    {
        this.processingEnabled = enabled;
    }
    @Override
    public boolean isDirty()
    {
        this.ensureNotDisposed();
        return this.getRenderer().isActive();
    }
    public void scheduleProcessing(IntRectangle area, PixelDecoder decoder, ImageSettings settings)
    {
        PixelDataSource sampler = new PixelDataSource(this, decoder, settings);
        InterlaceProcessor.processDefault(area, sampler, this);
    }
    public void paintLegacy(IntRectangle area, ShapeMapper mapper)
    {
        IntPixelSource sampler = new IntPixelSource(this, mapper);
        InterlaceProcessor.processDefault(area, sampler, this);
    }
    public void applyToIntersection(IntRectangle area, IntRectangle clipRectangle, ImageSettings settings, PixelDecoder bytes)
    {
        this.ensureNotDisposed();
        IntRectangle frame = IntRectangle.intersection(area, clipRectangle);
        if (frame.getWidth() <= 0 || frame.getHeight() <= 0)
        {
            throw new ArgumentRangeException("The rectangle has no common processing area. Cannot proceed.");
        }

        // The size limit applies to the full area, which is never smaller than the intersection
        // that is drawn.
        BaseRasterImage.checkRectangleSize(area);
        ImageDrawer renderer = this.getRenderer();
        renderer.draw(frame, settings, bytes);
    }
    @Override
    public void visit(IntRectangle arg1, int[] argb)
    {
        this.processRegion(arg1, argb);
    }
    private void processRegion(IntRectangle area, int[] argb)
    {
        // Pixel writes to one image run one at a time under this lock.
        synchronized (this.writeLock)
        {
            boolean protectedWasJustCreated = this.supportsLayer(5);
            try
            {
                // The dispose check comes after the wait, so it sees the state that holds once
                // waiting ends.
                this.waitForIdle(protectedWasJustCreated);
                this.ensureNotDisposed();
                this.setDirty(true);
                this.updateOperation.apply(this, area, argb);
            }
            finally
            {
                // This runs even when the update throws, so the state taken from supportsLayer(5)
                // is always restored.
                this.releaseIdle(protectedWasJustCreated);
            }
        }
    }
    protected final DrawingContext getPixelSource()
    {
        return this.getRenderer().getDrawingContext();
    }
    /**
     * Whether the pixel content is fixed for writers; raster images without such a constraint
     * (GIF frames with a transparent colour have one) answer false.
     */
    public boolean isContentReadOnly()
    {
        return false;
    }
    public boolean isVisible()
    {
        return this.visible;
    }
    public void setVisible(boolean value) 
    {
        this.visible = value;
    }
    @Override
    protected boolean supportsLayer(int layer)
    {
        // Layer 3 is always supported here, whatever the base class says.
        if (layer == 3)
        {
            return true;
        }

        return super.supportsLayer(layer);
    }
    protected final void setContextChecked(DrawingContext source)
    {
        // Unlike setSource, this rejects null. A null source only unbinds, as onDispose does.
        if (source == null)
        {
            throw new ArgumentNullException("value");
        }

        this.setSource(source);
    }
    /**
     * Supplies default ARGB pixels of an area to a mapper.
     */
    static final class IntPixelSource implements MemoryEstimator
    {
        private final BaseRasterImage owner;
        
        private final ShapeMapper mapper;
        IntPixelSource(BaseRasterImage owner, ShapeMapper mapper)
        {
            this.owner = owner;
            this.mapper = mapper;
        }
        @Override
        public final void setAllocator(MemoryScope scope)
        {
            // These sources only produce regions through accept, so results are not accepted.
            throw new NotSupportedException();
        }
        @Override
        public final long estimateSize(IntRectangle area)
        {
            // The row size is the size of one Integer array element times the width, and the total
            // size is that row size times the height.
            return this.getCapacity() * area.getWidth();
        }
        @Override
        public final MemoryScope getAllocator()
        {
            return this.owner.getCurrentContext();
        }
        @Override
        public final long getCapacity()
        {
            return ObjectSizes.arraySize(Integer.class, 1);
        }

        @Override
        public final long estimateCost(IntRectangle area)
        {
            return this.estimateSize(area) * area.getHeight();
        }

        @Override
        public final void accept(IntRectangle area)
        {
            int[] non = this.owner.createDefaultPixels(area);
            this.mapper.map(area, non, area.getLocation(), new Point2(area.getMaxX(), area.getMaxY()));
        }
    }

    /**
     * Supplies raw byte buffers of an area to a pixel decoder.
     */
    static final class PixelDataSource implements MemoryEstimator
    {
    	private final BaseRasterImage owner;
    	
    	private final ImageSettings settings;    	
    	private final PixelDecoder decoder;
    	PixelDataSource(BaseRasterImage owner, PixelDecoder decoder, ImageSettings settings)
        {
            this.owner = owner;
            this.decoder = decoder;
            this.settings = settings;
        }
        @Override
        public final void setAllocator(MemoryScope scope)
        {
            throw new NotSupportedException();
        }
        @Override
        public final long estimateSize(IntRectangle area)
        {
            // This repeats the stride rule of readRawBytes so that the estimated row size matches
            // the buffer that accept later allocates.
            int x = area.getX();
            int maxX = area.getMaxX();
            long stride;
            if (x == 0 && maxX == this.owner.getWidth())
            {
                stride = this.settings.getBlendMode();
            }
            else
            {
                int bitsPerPixel = this.settings.getShader().getTotalBits();
                int startPos = (x * bitsPerPixel) / 8;
                int endPos = ((maxX * bitsPerPixel) + 7) / 8;
                stride = endPos - startPos;
            }
            return stride;
        }
        @Override
        public final MemoryScope getAllocator()
        {
            return this.owner.getCurrentContext();
        }
        @Override
        public final long getCapacity()
        {
            return ObjectSizes.arraySize(Byte.class, 4);
        }
        @Override
        public final long estimateCost(IntRectangle area)
        {
            return this.estimateSize(area) * area.getHeight();
        }
        @Override
        public final void accept(IntRectangle area)
        {
            byte[] bytes = this.owner.readRawBytes(area, this.settings);
            // The decoder gets a zero-filled buffer sized by the readRawBytes stride rule.
            this.decoder.decodeRow(area, bytes, area.getLocation(), new Point2(area.getMaxX(), area.getMaxY()));
        }
    }
    /**
     * Default drawing context that forwards to the image itself.
     */
    static final class DelegatingSource implements DrawingContext
    {
    	private final BaseRasterImage owner;

        public DelegatingSource(BaseRasterImage owner)
        {
            this.owner = owner;
        }
        @Override
        public final boolean isDirty()
        {
            return true;
        }
        @Override
        public final ImageSettings getTransform()
        {
            ImageSettings cloneableStack = new ImageSettings();

            cloneableStack.setShader(ColorModel2.defaultModel());
            // Four bytes per pixel, so a 100 pixel wide image gets a 400 byte stride. A full-width
            // read takes this value as its row stride.
            int stride = this.owner.getWidth() << 2;
            cloneableStack.setBlendMode(stride);
            return cloneableStack;
        }
        @Override
        public final void drawShape(IntRectangle area, ShapeMapper mapper)
        {
            this.owner.paintLegacy(area, mapper);
        }
        @Override
        public final void applyTo(IntRectangle area, ImageSettings settings, PixelDecoder decoder)
        {
            this.owner.scheduleProcessing(area, decoder, settings);
        }
    }

    /**
     * Pixel update that goes through the filter and pixel caches before storing the pixels.
     */
    static final class ProcessingOperation extends Applier
    {
        private ProcessingOperation() 
        	{}
        
        @Override
        public final void apply(BaseRasterImage image, IntRectangle area, int[] argb)
        {
            // When the caller is not allowed, the pixels are dropped without an error.
            if (CallerGuard.isCallerAllowed())
            {
                // The order is filter cache, then indexed drawing, then storing the pixels; the
                // tile cache result from the filter step feeds the drawing step.
                TileCache pixelPath = FilterCache.apply(image, area, argb);
                PixelCache.fromKey(this).drawIndexed(image, area, argb, image.getImageMode(), pixelPath);
                image.processPixels(area, argb);
            }
        }
    }

    /**
     * Pixel update that stores the pixels directly.
     */
    static final class PassThroughOperation extends Applier
    {
        private PassThroughOperation() 
        	{}
        @Override
        public final void apply(BaseRasterImage image, IntRectangle area, int[] argb)
        {
            image.processPixels(area, argb);
        }
    }
    
    private static void checkRectangleSize(IntRectangle area)
    {
        // The product is taken in long so that it cannot wrap before the test; 50000 x 50000 =
        // 2,500,000,000 exceeds the int maximum of 2,147,483,647 and is rejected.
        if (((long)area.getWidth()) * area.getHeight() > Integer.MAX_VALUE)
        {
            throw new BaseFormatException("Too large rectangle! So large array does not support by Java!");
        }
    }

	protected BaseRasterImage() {
		initialize();		
	}
	protected BaseRasterImage(ShapePath source) {
		super(source);
        initialize();
	}
	private void initialize()
    {
		renderController = new ResizeRequest(this);
        this.visible = true;
        // Only a ProcessingOperation is stored in the pixel cache; its apply method looks itself
        // up there with PixelCache.fromKey.
        if (RenderHelper.isEligible(this))
        {
            updateOperation = new ProcessingOperation();
            PixelCache.store(this.updateOperation, this);
        }
        else
        {
            updateOperation = new PassThroughOperation();
        }
    }


	public XmpDocument createMetadata() {
		throw new NotImplementedException();
	}
	
	public boolean isMetadataNeeded() {
		return metadataNeeded;
	}
	public void storeMetadata(XmpDocument metadata) {
		throw new NotImplementedException();
		
	}

	@Override
	public void setRawValue(Object object) {
		// PaintAttributes are unwrapped, so the base class and the detector see only the inner
		// value.
		if (TypeUtil.isInstanceOf(object, (PaintAttributes.class)))
        {
            object = ((PaintAttributes)object).getValue();
        }

        super.setRawValue(object);

        // A null value, or any detected state other than 1 or 2, keeps the current update
        // operation.
        int activityType = 0;
        if (object != null)
        {
            activityType = ActivationDetector.detect(object);
        }

        // State 2 stores pixels directly, state 1 routes them through the pixel cache
        if (activityType == 2)
        {
            // The old operation is released from the pixel cache before it is replaced, so the
            // cache never holds an operation the image no longer uses.
            PixelCache.release(this.updateOperation);
            this.updateOperation = new PassThroughOperation();
        }
        else if (activityType == 1)
        {
            PixelCache.release(this.updateOperation);
            this.updateOperation = new ProcessingOperation();
            PixelCache.store(this.updateOperation, this);
        }
	}

    /**
     * The whole image area, as {@link #getBounds()} gives it; callers pass it on as the area to
     * render or save.
     */
    public final IntRectangle getRenderController()
    {
        return this.getBounds();
    }

    public final IntRectangle renderController()
    {
        return this.getBounds();
    }

    /**
     * The bits per pixel, as getColorDepth gives them.
     */
    public final int getBitDepth()
    {
        return this.getColorDepth();
    }

    /**
     * The primary buffer, which getTransform hands on as the settings' fill paint: the source
     * transparency key the raw colour converters take.
     */
    public ValueTag getRawIndexedColorConverter()
    {
        return this.getPrimaryBuffer();
    }

    /**
     * The secondary buffer, which getTransform hands on as the settings' stroke paint: the
     * transparency key that selects the custom colour converter.
     */
    public ValueTag getRawCustomColorConverter()
    {
        return this.getSecondaryBuffer();
    }

    /**
     * The colour depth, which getTransform hands on as the settings' miter limit: the fallback
     * index the raw colour converters check.
     */
    public int getRawFallbackIndex()
    {
        return this.getColorDepth();
    }

    /**
     * Sets the colour converter of an image loaded with an embedded profile; null turns colour
     * conversion off.
     */
    public void setColorConverter(ColorConverters value)
    {
        this.colorConverter = value;
    }

    /**
     * True while a colour converter is set.
     */
    public boolean isColorConversionEnabled()
    {
        return this.colorConverter != null;
    }

    /**
     * The embedded RGB profile; an image that keeps none gives an empty profile.
     */
    public ColorProfile getRgbColorProfile()
    {
        return new ColorProfile(null);
    }

    /**
     * The embedded CMYK profile; an image that keeps none gives an empty profile.
     */
    public ColorProfile getCmykColorProfile()
    {
        return new ColorProfile(null);
    }

    /**
     * The value the colour transforms take as the image's profile: its tag, as getOwner gives it.
     */
    public Object getColorProfile()
    {
        return this.getTag();
    }

    /**
     * Hands another image's colour-transform value to this one (stored as the tag).
     */
    public void setColorProfile(Object value)
    {
        this.setTag(value);
    }

    /**
     * True when the image carries an RGB or a CMYK profile with data.
     */
    public boolean hasColorProfiles()
    {
        return this.getRgbColorProfile().hasData() || this.getCmykColorProfile().hasData();
    }

    /**
     * Whether the pixels carry alpha: the palette's alpha flag for indexed images, else an RGB
     * layout with a fourth channel or a grey layout with a second one.
     */
    public boolean hasAlpha()
    {
        ShapePath palette = this.getPalette();
        if (palette != null)
        {
            return palette.isClosed();
        }
        ColorModel2 format = this.getRasterFactory();
        int kind = format.getBitsPerPixel();
        return ((kind == 1 || kind == 2) && format.getChannelCount() == 4) || (kind == 0 && format.getChannelCount() == 2);
    }
}
