package app.codec.frame2;

/**
 * Node with no fields of its own. The no-argument form passes type code 33 to LayoutBase.
 */
public final class FontMetricsWriter extends LayoutBase {

   public FontMetricsWriter() { super(33); }

   public FontMetricsWriter(BaseNode2 parentNode) { super(parentNode); }

}
