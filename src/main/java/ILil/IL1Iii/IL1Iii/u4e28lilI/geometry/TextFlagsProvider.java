package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

import flags.ItemList;

final class TextFlagsProvider extends ItemList<app.buffer.view.LongReader> {

    TextFlagsProvider() {
        // Assigns a static field of ItemList, so each new provider replaces the value for all
        // instances.
        ItemList.
                warnings = new ListControl(this);
    }
}
