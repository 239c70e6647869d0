package lib.common.geometry;

import flags.ItemList;

final class TextFlagsProvider extends ItemList<app.buffer.view.LongReader> {

    TextFlagsProvider() {
        // Assigns the static reader of AbstractStreamWriter, so each new provider replaces the
        // value for all writers.
        AbstractStreamWriter.longReader = new ListControl(this);
    }
}
