/*
 * Draws one page layer into a destination surface one tile at a time. render forwards to
 * drawTileImpl, which looks the layer up by index, clips its bounds to the document and then to
 * the tile, and either runs tile pixels through a chained mask and row stage or, when a clip
 * decoder is set, hands the clipped bounds to the layer instead.
 */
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
import app.codec.tuple.PixelSurface;
import app.arrays.dynamic.Maths;
import lib.imaging.formats.psd.header.PdfDocumentContext;

public class ImageTileDrawer  extends AbstractTileDrawer
{
	/**
	 * Used only on the clipped path, where it is passed to the layer's applyTo.
	 */
	private final ImageSettings context;
	private final PixelDecoder clip;
    private final PdfDocumentContext tile;
    
    public ImageTileDrawer(final PsdImage source, final ImageSettings context, final PixelDecoder clip, final ShapeMapper shapeMapper, final PdfDocumentContext tile)
    {
        super(source);

        this.context = context;
        this.clip = clip;
        this.tile = tile;
    }
    
    public final PdfDocumentContext getTile()
    {
    	return tile;
    }
    
	public void render(final int layerIndex, final IntRectangle tile, final PixelSurface destination, final Point2 offset, final Point2 offsetNoclip)
	{
		drawTileImpl(layerIndex, tile, destination, offset, offsetNoclip);
	}
	
	public final PixelDecoder getClip()
	{
		return clip;
	}
	
	/**
	 * Inside this method, tile is the rectangle parameter, which hides the PdfDocumentContext field of the
	 * same name.
	 */
	public final void drawTileImpl(final int layerIndex, final IntRectangle tile, final PixelSurface destination, final Point2 offset, final Point2 offsetNoclip)
    {
        final PdfDocumentContext layer = (getPage().getLayerArray())[layerIndex];
        // maxRect is the layer's bounds intersected with the header's document rectangle, and
        // vrect intersects that with the current tile.
        final IntRectangle maxRect = IntRectangle.intersection(new IntRectangle(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight()), new IntRectangle(0, 0, getPage().getPsdHeader().getWidth(), getPage().getPsdHeader().getHeight()));
        final IntRectangle vrect = IntRectangle.intersection(maxRect, tile);
        // The scratch buffer holds one int per tile pixel, so a 64 by 32 tile gets 2048 entries,
        // and it is sized from the whole tile rather than from vrect.
        final ColorBlend.FilteredLayer preparedLayer = new ColorBlend.FilteredLayer(layer, vrect, offset, tile, new int[tile.getWidth() * tile.getHeight()]);
        
        if (getClip() == null)
        {
            // An empty vrect means the tile misses the visible layer, so nothing is drawn.
            if (vrect.hasArea())
            {
                // The mask stage comes before the row stage built on destination, and the mask
                // origin negates the tile's x and y after each goes through Maths.maxInt with 0.
                final ShapeMapper[] modifier = new ShapeMapper[] { new MaskRenderer(preparedLayer, tile, layer.getTimeStamp(), layer.getEffectiveOpacity(), new Point2(-Maths.maxInt(0, tile.getX()), -Maths.maxInt(0, tile.getY()))), new OffsetRowProcessor(destination) };
                final CompositeRenderer decorator = new CompositeRenderer(modifier);
                                
                InterlaceProcessor.process(tile, new IntTileProcessor(destination, decorator));
            }
        }
        else
        {
            layer.applyTo(maxRect, context, getClip());
        }
    }
}
