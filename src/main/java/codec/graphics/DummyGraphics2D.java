package codec.graphics;

import pdf.file.PdfFile;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * <p>
 * Graphics2D implementation that keeps its own drawing state.
 */
final public class DummyGraphics2D extends Graphics2D
{
    // we need some image to create mock Graphics2D
    private static BufferedImage scratchImage = new BufferedImage(16, 16, BufferedImage.TYPE_3BYTE_BGR);
    // graphics created on the scratch image
    private static Graphics2D scratchGraphics = scratchImage.createGraphics();

    /**
     * Drawing state starts null, except for color, which defaults to white.
     */
    private Rectangle2D.Double bounds = null;
    private Shape shape = null;
    private Rectangle2D rect = null;

    private Area clipArea = null;

    
    private AffineTransform transform = null;
    private PdfFile pdfFile = null;
    private Stroke stroke = null;
    private Paint paint = null;
    private Composite composite = null;

    private Color color = Color.WHITE;
    private FontRenderContext fontRenderContext = null;

    /**
     * A null map gives an empty hint set.
     */
    private RenderingHints renderingHints = new RenderingHints(null);
    public DummyGraphics2D()
    {
    }

    public final Rectangle2D getBounds()
    {
        // A copy is returned, so callers cannot change the stored bounds. The result is null until
        // bounds are set.
        if( bounds != null ) return (Rectangle2D)bounds.clone();
        else return null;
    }
}
