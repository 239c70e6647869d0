package lib.common.geometry;

import app.buffer.view.LongArrayProcessor;
import flags.ItemList;

final class ShapeAdapter extends ItemList<LongArrayProcessor> {
  ShapeAdapter() {
    // Each new instance replaces the static BaseImage.parsing with a visitor over this
    // list.
    BaseImage.parsing = new CompositeLongVisitor(this);
  }
}
