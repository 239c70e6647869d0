package tree.node;

import app.exceptions.NotImplementedException;
import app.io.streams.AsyncStream;
import app.odf.drawing.page.DrawingDocument;
import app.odf.drawing.page.PageSnapshot;
import app.odf.drawing.page.PageSource;
import lib.common.geometry.OffsetStream;

/**
 * A page group loaded from a drawing document. It caches the page size and page count for
 * subclasses that build one child per page.
 */
public abstract class GroupNode extends ContainerNode implements PageSource {
    public final DrawingDocument builder;
    private final int width, height, childCount;

    /**
     * Package-private, so only subclasses in this package can build one. They create children
     * after this returns, using builder and getChildCount.
     */
    GroupNode(AsyncStream input) {
        // The node's own stream wraps input in an OffsetStream, while builder loads from the same
        // input.
        setStream(new OffsetStream(input));
        builder = new DrawingDocument();
        builder.load(input);
        builder.getMetadata();
        width = builder.getPageWidth();
        height = builder.getPageHeight();
        childCount = builder.getPageCount();
    }

    /**
     * Read-only checks, frame counts and writing content are unsupported and throw
     * NotImplementedException.
     */
    @Override
    public boolean isReadOnly() {
        throw new NotImplementedException();
    }

    @Override
    public int getFrameCount() {
        throw new NotImplementedException();
    }

    @Override
    protected void writeContent(AsyncStream stream) {
        throw new NotImplementedException();
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public final int getChildCount() {
        return childCount;
    }

    @Override
    public final TreeNode[] getPages() {
        // Pages come from the first child, cast to PageSnapshot. The result is null when there are
        // no children.
        if (getChildren() != null && getChildren().length > 0)
            return ((PageSnapshot) getChildren()[0]).getPages();
        else
            return null;
    }
}
