package app.pixelbuffer.io;

import lib.common.geometry.AbstractStreamWriter;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Disposable2;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ScanlineFiller;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.ShapePath;
import app.buffer.store.ArrayBuffer;
import app.exceptions.NotImplementedException;
import lib.common.internal.memory.MemoryScope;
import app.buffer.view.BufferManager;
import app.buffer.view.ChainedPixelWriter;
import app.buffer.view.IntTileProcessor;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.PaintChainLink;
import app.buffer.view.Provider;
import app.buffer.view.RenderHelper;
import app.buffer.view.TransformableLayer;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;

/**
 * Tampon de pixels en mémoire, stocké dans un tableau d'entiers,
 * un tableau d'octets ou un flux selon la mémoire disponible.
 */
public final class RasterBuffer extends AbstractStreamWriter implements TransformableLayer, Provider {
	/** 
	 * Indique si les tampons ont été transmis à une couche dérivée.
	 */
	private boolean detached = false;
	/**
	 * Image source associée au tampon.
	 */
	private BaseRasterImage source;

	/**
	 * Dimensions du tableau bufferisé.
	 */
	private final int width, height;

	/**
	 * Fabrique mémoire utilisée pour allouer les tampons.
	 */
	private final MemoryScope factory;

	/**
	 * Tampon d'entiers des pixels.
	 */
	private ArrayBuffer<Integer> intCache;
	
	/**
	 * Tampon d'octets utilisé si le tampon d'entiers n'a pu être alloué.
	 */
	private ArrayBuffer<Byte> byteCache;
	
	/**
	 * Shape path passed on to every PixelTransfer and to derived layers; setMask can replace
	 * it.
	 */
	private ShapePath lookup;
	
	/**
	 * Le constructeur qui obtient la largeur et la hauteur du tableau buffer à générer.
	 * @param width La largeur du tableau bufferisé.
	 * @param height La hauteur du tableau bufferisé.
	 * @param lookup Le chemin de forme associé.
	 * @param factory La fabrique associé.
	 */
	public RasterBuffer(int width, int height, ShapePath lookup, MemoryScope factory) {
		this.width = width; this.height = height;
		this.lookup = lookup;
		this.factory = factory;
		
	    // Teste si une allocation mémoire peut se faire sur les paramètres spécifiés.
        final int size = width * height;
        // Computed as long so the stream path gets the real byte count even when width * height
        // overflows int.
        final long lSize = (long)width * height;
        // Tries storage in order: int buffer, then byte buffer, then stream. Strategy 1, or a size
        // of 0 or less, goes straight to the stream.
        if (BufferManager.getStrategy() != 1 && size > 0) {
            try {
                intCache = this.factory.newDefaultSizedBuffer(int.class, size);
            }
            catch (final OutOfMemoryError | ArithmeticException e) { }
            
            // Création du tableau d'octets si le tableau d'entiers a été rejeté.
            if (intCache == null) {
                // Four bytes per pixel; for example 100 x 50 gives 5000 pixels and 20000 bytes.
                final long byteLength = lSize << 2; 
                try {
                    byteCache = this.factory.newDefaultSizedBuffer(byte.class, Math.toIntExact(byteLength));
                }
                catch (final OutOfMemoryError | ArithmeticException e) { }
                
                if (byteCache == null) {
	                // Only used when neither array could be allocated.
	                setStream(BufferManager.newBuffer(byteLength));
                }
            }
        } else 
        	setStream(BufferManager.newBuffer(lSize * Integer.BYTES));
	}
	
	/**
	 * [Façade] Récupère une valeur indiquant si la mise à jour d'éléments dans l'instance est autorisée 
	 * @return Non pris en charge : lève toujours NotImplementedException.
	 */
	@Override
	public final boolean isReadOnly() {
	    throw new NotImplementedException();
	}
    
    @Override
    protected final void onDispose() {
        // After create hands the buffers to a TiledPaintLayer, disposing them here would free
        // memory that layer still uses.
        if (!detached) {
            // Libère les tampons s'ils n'ont pas été transmis à une couche dérivée.
	        if (intCache != null) {
	            intCache.dispose();
	            intCache = null;
	        }
	        
	        if (byteCache != null) {
	            byteCache.dispose();
	            byteCache = null;
	        }
        }
        // Runs last, after this class has released its own buffers.
        super.onDispose();
    }
	
	@Override
	public final void drawShape(IntRectangle selectedBox, ShapeMapper iter) {
        // Built on each call from the current buffers, stream and lookup, so later setShapePath
        // changes take effect.
        PixelTransfer transfer = new PixelTransfer(false, width, height, byteCache, intCache, getStream(), lookup, factory);
        
        Disposable2 regionInfo;
        ShapeMapper substitute;
        
        // Enveloppe le mappeur selon qu'il remplit par lignes ou non.
        ScanlineFiller cast = TypeUtil.asInstance(iter, ScanlineFiller.class);
        // source is whatever the last create call stored; it is null until then.
        if (cast == null) {
        	PaintChainLink link = new PaintChainLink(source, iter);
            regionInfo = link;
            substitute = link;
        }
        else {
        	ChainedPixelWriter pathEffects = new ChainedPixelWriter(source, cast);
            regionInfo = pathEffects;
            substitute = pathEffects;
        }
        try {
			InterlaceProcessor.processDefault(selectedBox, new IntTileProcessor(transfer.toAdapter(), substitute), source);
        } finally {
        	// Disposed even when processing throws.
        	regionInfo.dispose();
        }
	}

	@Override
	protected final void writeContent(AsyncStream streamReader) {
		throw new NotImplementedException();
	}

	@Override
	public final void flushPending() {
		throw new NotImplementedException();
	}

	@Override
	public final TransformableLayer create(BaseRasterImage tiledRaster) {
		if (!RenderHelper.isEligible(tiledRaster)){
			final OffsetStream tempStream = getStream();
		    // A null stream stays null; otherwise the child gets a wrapper over the same stream.
		    final OffsetStream childStream = tempStream != null ? OffsetStream.wrap(tempStream) : tempStream;
            // Marks the buffers as shared so onDispose leaves them to the returned layer.
            this.detached = true;            
		    return new TiledPaintLayer(width, height, byteCache, intCache, childStream, lookup, factory, tiledRaster);
		}
		
		// An eligible raster is drawn by this buffer itself, so it becomes the source and this
		// instance is returned.
		source = tiledRaster;
		return this;
	}

	@Override
	public final ImageSettings getTransform() {
		throw new NotImplementedException();
	}
	
	@Override
	public final void setMask(ShapePath lookup) {
		this.lookup = lookup;
	}
	
	@Override
	public final void applyTo(IntRectangle rect, ImageSettings transform, PixelDecoder filterList) {
		throw new NotImplementedException();
	}

	@Override
	public final void visit(IntRectangle area, int[] colorGroup) {
		PixelTransfer transfer = new PixelTransfer(false, width, height, byteCache, intCache, getStream(), lookup, factory);
		
		PixelTransfer.TransferError error = transfer.encodeRegion(area, colorGroup);
		// encodeRegion reports failure through a returned value; it is raised here as an
		// exception.
		if (error != null)
			error.raise();
	}

	@Override
	public final boolean isDirty() {
		// Always false.
		return false;
	}
}
