/*
 * Fans one readLongs call out to the readers collected in a TextFlagsProvider, passing each the
 * same array and stream in the list's iteration order.
 */
package lib.common.geometry;

import app.buffer.view.LongReader;
import app.io.streams.AsyncStream;
import java.util.Iterator;

final class CompositeDispatcher extends LongReader {
  private TextFlagsProvider target;

  CompositeDispatcher(TextFlagsProvider _target) {
    this.target = _target;
  }

  // forwards the values to every reader held by the target
  @Override
  public final void readLongs(long[] touchPoints, AsyncStream stream) {
    for (Iterator iterator = this.target.items.iterator(); iterator.hasNext();) {
      // Each item must be a LongReader; any other entry throws ClassCastException and the
      // remaining readers are skipped.
      LongReader reader = (LongReader) iterator.next();
      reader.readLongs(touchPoints, stream);
    }
  }
}
