package app.pixel.filter;

/**
 * Keeps colour components in the unit range: a buffer with any value outside 0..1 is clamped by
 * the processor it was built with.
 */
public class TransformerWrapper implements FloatMath {

    private final FloatProcessor processor;

    public TransformerWrapper(FloatProcessor processor) {
        this.processor = processor;
    }

    @Override
    public float transform(float in) {
        return in < 0f ? 0f : in > 1f ? 1f : in;
    }

    @Override
    public float combine(float a, float b) {
        return transform(a * b);
    }

    /**
     * Filters the buffer; without a predicate, only a buffer that matches is processed.
     */
    @Override
    public void filter(float[] buf, FloatPredicate test) {
        processor.process(buf, test != null ? test : new WrappedPredicate(this), this);
    }

    /**
     * True when a value of the buffer lies outside the unit range.
     */
    boolean matches(float[] f) {
        for (float v : f) {
            if (v < 0f || v > 1f) {
                return true;
            }
        }
        return false;
    }
}
