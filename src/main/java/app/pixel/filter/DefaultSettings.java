package app.pixel.filter;

/**
 * Runs the operation over every value of the buffer when the predicate accepts the buffer.
 */
public class DefaultSettings implements FloatProcessor {

    public DefaultSettings() {
    }

    @Override
    public void process(float[] buf, FloatPredicate pred, FloatMath op) {
        if (buf == null || (pred != null && !pred.test(buf))) {
            return;
        }
        for (int i = 0; i < buf.length; i++) {
            buf[i] = op.transform(buf[i]);
        }
    }
}
