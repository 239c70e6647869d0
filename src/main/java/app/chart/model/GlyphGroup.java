/*
 * Builds and holds a group of vector drawing nodes: factories wrap a line, a rectangle, or the
 * glyph outlines of a text or glyph-id run, with each glyph becoming a child group scaled by font
 * size and shifted along the run. The group carries a brush, a stroke and a level, and pushes
 * matrices down to its PathNode children. Visitors see the group before and after its children.
 * Copying rebuilds the subtree, and bounds and break checks delegate to the children.
 */
package app.chart.model;

import app.collections2.HashTable;
import lib.common.internal.dct.AbstractFrameCodec;
import app.dex.util.access.TypeUtil;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;
import app.graphics.text.Brush;
import app.graphics.text.Matrix2;
import app.graphics.text.Stroke2;
import app.graphics.text.TextFont;
import flags.Marker;
import font.table2.CharToGlyphMap;
import font.table2.ContourBuilder;
import font.table2.OpenTypeFont;

@Marker
public class GlyphGroup extends AbstractFrameCodec
{
  private Brush style;
  private Stroke2 size;
  /**
   * Set by setContext(Token) and setHyperlink and read by getContext; copy does not carry it over.
   */
  private Token context2;

  private Object tag;
  /**
   * Starts at 0, is changed only by setLevel, and is carried over by copy.
   */
  private int level = 0;

  public GlyphGroup()
  {
  }

  public GlyphGroup(Stroke2 stroke)
  {
    this.size = stroke;
  }

  public static GlyphGroup ofRectSized(FloatRectangle rect, Stroke2 s)
  {
    GlyphGroup g = ofRect(rect.copyRect());
    g.size = s;
    return g;
  }  
  
  
  public static GlyphGroup ofPoints(PointF p1, PointF p2)
  {
    GlyphGroup g = new GlyphGroup();
    PathNode l = PathNode.ofLine(p1, p2);
    g.addChild(l);
    return g;
  }
  
  public static GlyphGroup ofRect(FloatRectangle r)
  {
    GlyphGroup g = new GlyphGroup();
    PathNode p = PathNode.ofRectPath(r);
    g.addChild(p);
    return g;
  }
  
  /**
   * Builds one child group per character other than a space or non-breaking space, each scaled and
   * shifted to the running pen position. The root gets the same brush and stroke. The stroke
   * passed in is changed in place.
   */
  public static GlyphGroup ofText(String text, TextFont f, Brush g, Stroke2 s)
  {
    // Example: a font size of 10 gives 10 / 20480, so a stroke width of 2 becomes 2 / (10 / 20480)
    // = 4096; a width of exactly 1 is left unchanged.
    float scale = f.getSize() / 20480f;

    // the stroke width is given in page units, the glyphs are scaled down
    if (s!=null && s.getWidth()!=1f)
      s.setWidth(s.getWidth() / scale);
    
    OpenTypeFont font = f.getFont();

    // set up glyph map
    CharToGlyphMap map = new CharToGlyphMap(font, false);
    // Asking for each character's glyph code registers it, so that getSubset below includes its
    // outline.
    for (int i=0;i<text.length();i++)
    {
      char code = text.charAt(i);
      map.getGlyphCode(code);
    }

    HashTable glyphs = map.getSubset();
  
    GlyphGroup root = new GlyphGroup();
    float spaceSize = 0;
    for (int j=0;j<text.length();j++)
    {
      char c = text.charAt(j);
      
      // spaces and non-breaking spaces only advance the pen
      if (c != ' ' && c != (char) 160)
      {
        ContourBuilder path = (ContourBuilder)glyphs.get(map.getGlyphCode(c));
  
        GlyphGroup g1 = path.build();
        g1.style = g;
        g1.size = s;
  
        Matrix2 adj = new Matrix2();
        g1.setTransform(adj);
        g1.getTransform().scale(scale, scale, 0);
        // The x offset is the pen position summed over all preceding characters, skipped spaces
        // included.
        g1.getTransform().translate(spaceSize, 20f*1024f, 0);
        root.addChild(g1);
      }
      // Integer arithmetic that truncates. With a glyph id of 36 and 2048 units per em, (36 << 10)
      // / 2048 = 18, so the pen moves by 18 * 20 = 360.
      int adv = (font.getCmap().getGlyphOrDefault(c).getGlyphId() << 10) / font.getUnitsPerEmValue();
      spaceSize += adv * 20;
    }

    root.style = g;
    root.size = s;
    return root;

  }  
  
  /**
   * Unlike ofText, no id is skipped, and the pen advances by the rendered width of each built
   * glyph.
   */
  public static GlyphGroup ofGlyphIds(int[] ids, TextFont f, Brush g, Stroke2 s)
  {
    float scale = f.getSize() / 20480f;

    // the stroke width is given in page units, the glyphs are scaled down
    if (s!=null && s.getWidth()!=1f)
    {
      s.setWidth(s.getWidth() / scale);
    }
    
    OpenTypeFont font = f.getFont();

    // set up glyph map
    CharToGlyphMap map = new CharToGlyphMap(font, false);
    for (int i : ids)
    {
      int glyphIndex = i;
      map.mapCodePoint(glyphIndex);
    }

    HashTable glyphs = map.getSubset();
  
    GlyphGroup root = new GlyphGroup();
    float spaceSize = 0;
    for (int j=0;j<ids.length;j++)
    {
      // The j-th id's outline is read from the subset under key j + 1.
      ContourBuilder path = (ContourBuilder)glyphs.get(j+1);
      GlyphGroup g1 = path.build();
      g1.style = g;
      g1.size = s;

      Matrix2 adj = new Matrix2();
      g1.setTransform(adj);
      adj.scale(scale, scale, 0);
      adj.translate(spaceSize, 0, 0);
      root.addChild(g1);
      
      // advance by the measured width of the glyph, except after the last one
      if (j<ids.length-1)
      {
        PathRenderer ff = new PathRenderer();
        spaceSize += ff.render(g1).getWidth();
      }
    }

    root.style = g;
    root.size = s;
    return root;

  }  
  
  
  public Matrix2 getTransform()
  {
    return context;
  }

  public void setTransform(Matrix2 transform)
  {
    setContext(transform);
  }

  public Matrix2 getMatrix()
  {
    return context;
  }

  public void setMatrix(Matrix2 transform)
  {
    setContext(transform);
  }

  public GlyphGroup getClip()
  {
    return frame;
  }

  public void setClip(GlyphGroup clip)
  {
    setFrame(clip);
  }

  public void addPath(PathNode path)
  {
    addChild(path);
  }

  /**
   * The path becomes the only child.
   */
  public void setPath(PathNode path)
  {
    clearChildren();
    addChild(path);
  }

  public Stroke2 getSize()
  {
    return this.size;
  }


  /**
   * Every child must be a PathNode or the cast throws; the group's own transform is not touched.
   */
  public void applyMatrix(Matrix2 matrix)
  {
    int childct = getChildCount();
    for (int i=0;i<childct;i++)
    {
      PathNode d = (PathNode)getChild(i);
      d.applyMatrix(matrix);
    }
  }

  /**
   * A hidden group skips its whole subtree; otherwise visitLine comes before the children and
   * visitStroke after them.
   */
  @Override public void accept(RenderVisitor visitor)
  {
    if (this.isVisible())
    {
      visitor.visitLine(this);
      super.accept(visitor);
      visitor.visitStroke(this);
    }
  }

  /**
   * With no children, p1 and p2 stay as passed. The first child's corners overwrite them. Each
   * later child raises p1 and lowers p2 per axis where its corners go beyond them.
   */
  @Override
  public void computeBounds(PointF[] p1, PointF[] p2, Matrix2 transform)
  {
    PointF a1 = new PointF(0, 0);
    PointF a2 = new PointF(0, 0);
    int count = getChildCount();
    for (int i=0;i<count;i++)
    {
      Node2 d = getChild(i);

      // The one-element arrays let the child replace or change the points; copyTo then brings the
      // result back into a1 and a2, which are reused for every child.
      PointF[] b1 = new PointF[1];
      b1[0] = a1;
      PointF[] b2 = new PointF[1];
      b2[0] = a2;
      d.computeBounds(b1, b2, transform);
      b1[0].copyTo(a1);
      b2[0].copyTo(a2);


      if (i == 0)
      {
        p1[0].setX(a1.getX());
        p1[0].setY(a1.getY());
        p2[0].setX(a2.getX());
        p2[0].setY(a2.getY());
      }
      else
      {
        if (p1[0].getX() < a1.getX())
          p1[0].setX(a1.getX());

        if (p1[0].getY() < a1.getY())
          p1[0].setY(a1.getY());
        
        if (p2[0].getX() > a2.getX())
          p2[0].setX(a2.getX());

        if (p2[0].getY() > a2.getY())
          p2[0].setY(a2.getY());

      }
    }

  }

  /**
   * Brush, stroke, clip and transform are shared with the original rather than copied, and the tag
   * and Token context are not carried over. Children are copied recursively.
   */
  public GlyphGroup copy()
  {
    GlyphGroup g2 = new GlyphGroup();
    g2.size = this.size;
    g2.style = this.style;
    g2.frame = this.frame;
    g2.context = this.context;
    g2.level = level;
    
    for (int i=0;i<getChildCount();i++)
    {
      // Nested groups are copied as groups; any other child must be a PathNode, or the cast throws.
      Node2 n = getChild(i);
      GlyphGroup sub = TypeUtil.castOrNull(n, GlyphGroup.class);
      if (sub != null)
        g2.addChild(sub.copy());
      else
        g2.addChild(((PathNode)n).copy());
    }
    return g2;
  }

  public void setContext(Token context)
  {
    this.context2 = context;

  }


  /**
   * True when the last child is a closed PathNode, or a nested group that itself ends that way; an
   * empty group gives false.
   */
  public boolean endsWithBreak()
  {
    if (getChildCount()==0)
      return false;
    Node2 n = this.getChild(getChildCount()-1);
    PathNode g = TypeUtil.castTo(n, PathNode.class);
    if (g!=null)
    {
      return g.isClosed();
    }else
    {
      GlyphGroup g2 = TypeUtil.castOrNull(n, GlyphGroup.class);
      if (g2!=null)
        return g2.endsWithBreak();     
    }
    return false;
    
  }



  public void setSize(Stroke2 s)
  {
    this.size = s;
    
  }



  public int getLevel()
  {
    return this.level;
  }
  
  public void setStyle(Brush b)
  {
    this.style = b;
  }

  public Token getContext()
  {
    return context2;
  }

  /**
   * Carries the tag of the text block a group is rebuilt from.
   */
  public void setTag(Object tag)
  {
    this.tag = tag;
  }
  
  
  public Brush getStyle()
  {
    return this.style;
  }

  public void setLevel(int level)
  {
    this.level = level;
  }

  public void setOutline(Matrix2 transform)
  {
    setContext(transform);
  }

  public void setAction(GlyphGroup clip)
  {
    setFrame(clip);
  }

  public void setHyperlink(Token hyperlink)
  {
    setContext(hyperlink);
  }

  public Brush getBrush()
  {
    return this.style;
  }

  public void setNode(PathNode path)
  {
    setPath(path);
  }
}
