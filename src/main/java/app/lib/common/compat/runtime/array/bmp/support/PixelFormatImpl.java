package app.lib.common.compat.runtime.array.bmp.support;

import app.array.Disposable2;

/**
 * Has no fields or behavior of its own beyond implementing Disposable2.
 */
public class PixelFormatImpl implements Disposable2 {
    public PixelFormatImpl() {
    }

    /**
     * Holds nothing, so there is nothing to release.
     */
    @Override
    public void dispose() {
    }
}
