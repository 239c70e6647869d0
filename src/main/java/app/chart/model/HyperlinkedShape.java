/*
 * Models a shape node that holds a hyperlink token and an optional content child, and passes
 * render visits on. Its transform, matrix, path, local-transform and context accessors all read
 * and write one inherited context matrix. Its clip, source, group, target and clip-path accessors
 * all share one inherited frame group. A value set under one of these names is therefore returned
 * under all the others.
 */
package app.chart.model;

import app.graphics.text.Matrix2;
import flags.Marker;
import lib.common.internal.dct.AbstractFrameCodec;

@Marker
public class HyperlinkedShape extends AbstractFrameCodec {

  private Token hyperlink;

  private HyperlinkedShape content;

  public Token getHyperlink() {
    return hyperlink;
  }

  @Override
  public void accept(RenderVisitor visitor) {
    // An invisible shape makes no visitor calls at all; a visible one wraps the inherited
    // traversal between visitSkip and visitClose.
    if(isVisible()) {
      visitor.visitSkip(this);
      super.accept(visitor);
      visitor.visitClose(this);
    }
  }

  public Matrix2 getTransform() {
    return context;
  }

  public void setTransform(Matrix2 transform) {
    setContext(transform);
  }

  public Matrix2 getMatrix() {
    return context;
  }

  public void setMatrix(Matrix2 transform) {
    setContext(transform);
  }

  public GlyphGroup getClip() {
    return frame;
  }

  public void setClip(GlyphGroup clip) {
    setFrame(clip);
  }

  public void setHyperlink(Token hyperlink) {
    this.hyperlink = hyperlink;
  }

  public Matrix2 getLocalTransform() {
    return context;
  }

  public Matrix2 getPath() {
    return context;
  }

  public void setPath(Matrix2 transform) {
    setContext(transform);
  }

  public GlyphGroup getSource() {
    return frame;
  }

  public void setSource(GlyphGroup clip) {
    setFrame(clip);
  }

  public void setClipPath(GlyphGroup clip) {
    setFrame(clip);
  }

  public GlyphGroup getGroup() {
    return frame;
  }

  public GlyphGroup getTarget() {
    return frame;
  }

  public Matrix2 getContext() {
    return context;
  }

  /**
   * Draws the given group (a pattern's converted elements) inside this shape. A later call
   * replaces the group set before; null only removes it.
   */
  public void setContent(HyperlinkedShape content) {
    // Removing the previous content first leaves only the latest one as a child.
    if (this.content != null) {
      removeChild(this.content);
    }
    this.content = content;
    if (content != null) {
      add(content);
    }
  }
}
