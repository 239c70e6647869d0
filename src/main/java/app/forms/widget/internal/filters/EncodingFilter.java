package app.forms.widget.internal.filters;

import belvivia.core.impl.internal.filters.ByteTransform;

/**
 * A byte transform that stream writers call as encode, with the stream's parameters (its
 * dictionary or colour space) passed on.
 */
public interface EncodingFilter extends ByteTransform {
    default byte[] encode(byte[] data, Object... parameters) {
        return transform(data, parameters);
    }
}
