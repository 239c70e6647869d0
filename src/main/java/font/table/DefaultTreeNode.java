package font.table;

/**
 * The node a tree holds in place of the tables from start to stop that failed to parse; a
 * missing stop ends the span at start.
 */
public class DefaultTreeNode {
    private final ParseContext context;
    private final GlyphTable start;
    private final GlyphTable stop;
    private final FontEntry error;

    public DefaultTreeNode(ParseContext context, GlyphTable start, GlyphTable stop, FontEntry error) {
        this.context = context;
        this.start = start;
        this.stop = stop == null ? start : stop;
        this.error = error;
    }
}
