/*
 * Pairs a RangeReader with an int index, both filled in by setters after construction.
 */
package app.codec.stream;

public class ReaderHolder {
   private int index;
   private RangeReader reader;

   public RangeReader getReader() {
      return this.reader;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public void setReader(RangeReader array) {
      this.reader = array;
   }
}
