/*
 * Adapts a BitSource to RangeReader: readRange forwards its arguments unchanged to the static
 * BitSource.readRange, together with the inSource given to the constructor.
 */
package app.codec.stream;

final class DelegatingReader extends RangeReader {
   private BitSource thisParam;

   DelegatingReader(BitSource s, BitSource inSource) {
      this.thisParam = inSource;
   }

   @Override
   public final boolean readRange(CodingParams params, byte[] src, long srcOffset, long length) {
      return BitSource.readRange(this.thisParam, params, src, srcOffset, length);
   }
}
