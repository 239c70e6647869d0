/*
 * A final page group holding one DefaultPageSnapshot per page, reporting a data size of 0x020000
 * (131072).
 */
package tree.node;

import app.io.streams.AsyncStream;
import lib.common.geometry.BaseImage;
import app.odf.drawing.page.DefaultPageSnapshot;

public final class LargeGroupNode extends GroupNode {
    private final DefaultPageSnapshot[] items;

    private LargeGroupNode(AsyncStream input) {
        super(input);
        // The count is read once. Each snapshot shares builder and gets its page index.
        int cnt = getChildCount();
        items = new DefaultPageSnapshot[cnt];
        for (int i = 0; i < cnt; i++)
            items[i] = new DefaultPageSnapshot(builder, i);
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static LargeGroupNode create(AsyncStream first) {
        return new LargeGroupNode(first);
    }

    @Override
    public final long getDataSize() {
        return 0x020000;
    }

    @Override
    public final BaseImage[] getChildren() {
        return items;
    }
}
