package render.records;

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
import pdf.file.PdfFile;

final class RecordingGraphics extends Graphics2D {
  /**
   * These are static, so every instance shares one 16×16 image and its Graphics2D.
   */
  private static BufferedImage scratchImage = new BufferedImage(16, 16,
   BufferedImage.TYPE_3BYTE_BGR);
  private static Graphics2D scratchGraphics = scratchImage.createGraphics();
  private Rectangle2D.Double bounds = null; private Shape shape = null;
  private Rectangle2D clipBounds = null; private Area area = null;
  private AffineTransform transform = null; private PdfFile state = null;
  private Stroke stroke = null; private Paint paint = null;
  /**
   * Color starts as white; the other state stays null until it is set.
   */
  private Composite composite = null; private Color color = Color.WHITE;
  private FontRenderContext fontContext = null; private RenderingHints hints = 
   new RenderingHints(null);
  public RecordingGraphics()
{}
  /**
   * Returns a copy, so callers cannot change the recorded bounds. Returns null when nothing is
   * recorded.
   */
  public final Rectangle2D getBounds()
   { return bounds != null ? (Rectangle2D) bounds.clone() : null; }
}
