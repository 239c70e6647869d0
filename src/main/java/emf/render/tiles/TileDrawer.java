package emf.render.tiles;

import lib.common.blocks.PsdImage;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.gif.export.handlers.ColorBlend;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.IntTileProcessor;
import app.buffer.view.OffsetRowProcessor;
import color.CompositeRenderer;
import color.MaskRenderer;
import app.exceptions.ObjectDisposedException;
import app.pixelbuffer.io.SizedLayerSource;
import app.codec.tuple.PixelSurface;
import app.codec.rowdecoder.TextLayouter;
import app.arrays.dynamic.SystemStrings;
import psd.header.TextElement;

public class TileDrawer extends AbstractTileDrawer
{
	private final ImageSettings context;
    private final PixelDecoder clip;    
    
    public TileDrawer(final PsdImage source, final ImageSettings context, final PixelDecoder clip, final ShapeMapper shapeMapper)
    {
        super(source);

        this.context = context;
        this.clip = clip;
    }
    
    public final void drawTile(final int layerIndex, final IntRectangle tile, final PixelSurface destination, final Point2 offset, final Point2 offsetNoclip)
    {
    	final TextElement layer = (TextElement)(((getPage().getLayerArray())[layerIndex]));
        
        final String rawText = layer.getRawText();
        
        if (SystemStrings.isNullOrEmpty(SystemStrings.trim(rawText)))
            return;
        
        if (SystemStrings.splitByChars(rawText, '\r', '\u0003').length == 0)
        	return;

        SizedLayerSource layerResource = layer.getResource();

        try
        {
            if (layerResource == null)
            {
            	layerResource = (new TextLayouter(layer, context)).layout(false);
            	layer.setResource(layerResource);
            }
            
            final IntRectangle prect = IntRectangle.intersection(IntRectangle.intersection((new IntRectangle(layer.getLeft(), layer.getTop(), layerResource.getWidth(), layerResource.getHeight())), new IntRectangle(0, 0, getPage().getPsdHeader().getWidth(), getPage().getPsdHeader().getHeight())), tile);
            
            if (this.clip == null)
            {
                if (prect.hasArea())
                {
                	final ColorBlend.FilteredLayer preparedLayer = new ColorBlend.FilteredLayer(layerResource, layer, TextLayouter.lineCount, new int[tile.getWidth() * tile.getHeight()], tile);
                	final ShapeMapper[] modifier = new ShapeMapper[] { new MaskRenderer(preparedLayer, tile, layer.getTimeStamp(), layer.getOpacity()), new OffsetRowProcessor(destination) };
                	final CompositeRenderer decorator = new CompositeRenderer(modifier);
                                    
                    InterlaceProcessor.process(tile, new IntTileProcessor(destination, decorator));
                }
            }
            else
            {
                layer.applyTo(new IntRectangle(layer.getLeft(), layer.getTop(), layerResource.getWidth(), layerResource.getHeight()), context, clip);
            }
        }
        catch (Throwable e)
        {
            // The cached resource is dropped only when drawing fails
            layer.setResource(null);
            if (layerResource != null)
            {
                try { layerResource.dispose(); }
                catch (ObjectDisposedException ignored) {}
            }
            throw e;
        }
    }
    
	public void render(final int layerIndex, final IntRectangle tile, final PixelSurface destination, final Point2 offset, final Point2 offsetNoclip)
	{
		drawTile(layerIndex, tile, destination, offset, offsetNoclip);
	}
}
