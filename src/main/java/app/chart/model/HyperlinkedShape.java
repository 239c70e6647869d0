package app.chart.model;

import flags.Marker;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.dct.AbstractFrameCodec;

@Marker
public class HyperlinkedShape extends AbstractFrameCodec {

  private Token hyperlink;

  public Token getHyperlink() {
    return hyperlink;
  }

  @Override
  public void accept(RenderVisitor visitor) {
    if(isVisible()) {
      // visitSkip and visitClose bracket the children only when visible; if a child throws,
      // visitClose is not called.
      visitor.visitSkip(this);
      super.accept(visitor);
      visitor.visitClose(this);
    }
  }

  public void setHyperlink(Token hyperlink) {
    this.hyperlink = hyperlink;
  }
}
