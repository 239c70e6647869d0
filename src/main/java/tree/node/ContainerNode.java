/*
 * A base for images built from child images. Resize and attach go to each child, while pending
 * flushes go only to the first.
 */
package tree.node;

import app.io.streams.AsyncStream;
import lib.common.geometry.BaseImage;

public abstract class ContainerNode extends BaseImage {
    @Override
    public void resizeInternal(int width, int scaleNormal, int scaleThumb) {
        int len = getChildCount();
        BaseImage[] images = getChildren();
        // Walks getChildCount() entries, so that count must not exceed the array length.
        for (int i = 0; i < len; i++)
            images[i].resizeInternal(width, scaleNormal, scaleThumb);
    }

    @Override
    protected final void forwardAttach(AsyncStream cookie) {
        BaseImage[] images = getChildren();
        for (int i = 0; i < images.length; i++)
            images[i].attach(cookie);
    }

    @Override
    public void flushPending() {
        BaseImage[] images = getChildren();
        // An empty or null child array leaves nothing to flush.
        if (images != null && images.length > 0)
            images[0].flushPending();
    }

    public abstract BaseImage[] getChildren();

    public abstract int getChildCount();
}
