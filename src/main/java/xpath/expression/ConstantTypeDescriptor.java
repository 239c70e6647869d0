package xpath.expression;

final class ConstantTypeDescriptor extends GlyphMetrics {
    @Override
    public final int getTypeCode() {
        return 11;
    }
}
