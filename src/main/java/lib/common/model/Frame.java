package lib.common.model;

import app.render.impl.Duplicable;
import app.io.streams.ByteBuffer2;

/**
 * Holds header, payload, checksum and codec by reference; the byte arrays are not copied on set or
 * get, so callers share them.
 */
public final class Frame extends Duplicable {
      private AbstractRecord header;
      private byte[] payload;
      private byte[] checksum;
      private ByteBuffer2 codec;

   public final void setHeader( AbstractRecord header) {
      this.header = header;
   }

   public final ByteBuffer2 getCodec() {
      return this.codec;
   }

   public final void setPayload(byte[] payload) {
      this.payload = payload;
   }

   public final void setChecksum(byte[] checksum) {
      this.checksum = checksum;
   }

   public final AbstractRecord getHeader() {
      return this.header;
   }

   public final byte[] getChecksum() {
      return this.checksum;
   }

   public final void setCodec( ByteBuffer2 codec) {
      this.codec = codec;
   }

   public final byte[] getPayload() {
      return this.payload;
   }
   /**
    * The stream the picture is read from, as getCodec gives it.
    */
   public final ByteBuffer2 getSource() {
      return this.codec;
   }
}
