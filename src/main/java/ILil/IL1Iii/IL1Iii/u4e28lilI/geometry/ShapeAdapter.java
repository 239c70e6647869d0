package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

import app.buffer.view.LongArrayProcessor;
import flags.ItemList;

final class ShapeAdapter extends ItemList<LongArrayProcessor> {
  ShapeAdapter() {
    // Each new instance replaces the static FrameHeader.loadCallback with a visitor over this
    // list.
    FrameHeader.loadCallback = new CompositeLongVisitor(this);
  }
}
