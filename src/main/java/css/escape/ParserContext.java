/*
 * Cursor callback that forwards each node resolution, with cursor, value and node unchanged, to
 * BitPackingWriter.currentVr and returns its result.
 */
package css.escape;

import lib.core.internal.engine.base.common.token.Cursor2;
import font.table.NodeBase;

final class ParserContext extends Cursor2.Callback {
    private BitPackingWriter owner;

    ParserContext(BitPackingWriter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final int resolveNode(Cursor2 treeCursor, int c, NodeBase node) {
        return BitPackingWriter.currentVr(treeCursor, c, node);
    }
}
