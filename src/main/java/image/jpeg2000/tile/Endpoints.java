/*
 * Holds two references, a TileComponent head and a Container tail, which are set and read through
 * plain accessors with no checks and no other logic.
 */
package image.jpeg2000.tile;

import app.lib.core.engine.media.codecs.stream.Container;
import app.lib.core.engine.media.codecs.stream.TileComponent;

public class Endpoints {
   private TileComponent head;
   private Container tail;

   public void setTail(Container tail) {
      this.tail = tail;
   }

   public TileComponent getHead() {
      return this.head;
   }

   public void setHead(TileComponent head) {
      this.head = head;
   }

   public Container getTail() {
      return this.tail;
   }
}
