package tree.node;

import app.io.streams.AsyncStream;
import lib.common.geometry.BaseImage;
import app.odf.drawing.page.CompatPageSnapshot;

/**
 * A page group with one CompatPageSnapshot per page, reporting a data size of 0x200000 (2097152).
 */
public class HugeGroupNode extends GroupNode {
    private final CompatPageSnapshot[] items;

    /**
     * The page count from the document sets the array size, and each snapshot gets its page index.
     */
    private HugeGroupNode(AsyncStream input) {
        super(input);
        items = new CompatPageSnapshot[getChildCount()];
        for (int i = 0; i < getChildCount(); i++)
            items[i] = new CompatPageSnapshot(builder, i);
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static HugeGroupNode create(AsyncStream first) {
        return new HugeGroupNode(first);
    }


    @Override
    public long getDataSize() {
        return 0x200000;
    }

    @Override
    public final BaseImage[] getChildren() {
        return items;
    }
}
