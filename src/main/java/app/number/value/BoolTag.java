/*
 * Represents a PDF boolean object with kind code 5. It recognises its token from a four-byte
 * lookahead and holds a mutable flag. The nested serializer writes the flag out as a keyword and
 * parses a keyword back into the same instance.
 */
package app.number.value;

import app.array.SystemType;
import app.collect.ObjectUtil;
import app.host.tags.Node2;
import app.host.tags.Printer;
import app.host.tags.SerializationException;
import app.factory.PdfFactory;
import app.pdf.parse.ByteChannel;
import app.pdf.parse.PdfLexer;

public final class BoolTag extends PdfObject2 implements PdfBoolean, Node2 {
   private boolean value;
   /**
    * Resolved once in the static initializer and shared by every instance; getHandlerType returns
    * it.
    */
   private static SystemType type;

   static {
      type = ObjectUtil.typeOf(BoolSerializer.class);
   }

   public BoolTag() {
      this(false);
   }

   public BoolTag(boolean value) {
      this.value = value;
   }

   /**
    * Static accessor that lets the serializer read the private flag.
    */
   public static boolean isTrue(BoolTag tag) {
      return tag.value;
   }

   @Override
   public final int getKind() {
      return 5;
   }

   @Override
   public final Printer getDocumentContext() {
      return new BoolSerializer();
   }

   @Override
   public final boolean accepts(PdfLexer lexer) {
      // The four bytes are taken with readBytesExact and judged only by consume, so both checks
      // always work on the same lookahead.
      byte[] bytes = lexer.readBytesExact(4);
      return ObjectUtil.cast(this, Node2.class).consume(bytes);
   }

   @Override
   public final Object getValue() {
      return this.value;
   }

   public final int getTypeCode3() {
      return 5;
   }

   @Override
   public final boolean getBooleanValue() {
      return this.value;
   }

   @Override
   public final SystemType getHandlerType() {
      return type;
   }

   @Override
   protected final PdfObject createNull() {
      return PdfFactory.createBooleanObject(this.value);
   }

   @Override
   public final boolean consume(byte[] bytes) {
      int magic = 0;

      for(int k = 0; k < 4; ++k) {
         // Packs the bytes big-endian; the mask stops a negative byte from sign-extending, so
         // bytes 1,2,3,4 give 16909060. An array shorter than four bytes throws
         // ArrayIndexOutOfBoundsException.
         magic = (magic << 8) + (bytes[k] & 255);
      }

      // first four bytes spell "true" or "fals"
      return 1953658213 == magic || 1717660787 == magic;
   }

   @Override
   public final void setValue(Object newValue) {
      // Unboxes directly, so a null argument throws NullPointerException and a non-Boolean throws
      // ClassCastException, both before the object is marked dirty.
      this.value = (Boolean)newValue;
      this.markDirty(true);
   }

   static class BoolSerializer implements Printer {
      @Override
      public void startObject(ByteChannel channel, PdfObject obj, long[] position) {
         // Cleared first, then overwritten with the channel position just before the keyword is
         // written.
         position[0] = 0L;
         boolean wrap = true;
         writeBoolean(channel, obj, wrap, position);
      }

      @Override
      public void endObject(ByteChannel channel, PdfObject obj) {
         // A throwaway array, because the end pass records no position.
         long[] positions = new long[]{0L};
         boolean wrap = false;
         writeBoolean(channel, obj, wrap, positions);
      }

      private static void writeBoolean(ByteChannel channel, PdfObject obj, boolean withPosition, long[] positions) {
         BoolTag boolObj = (BoolTag)obj;
         if (withPosition) {
            positions[0] = channel.getPosition();
         }

         channel.writeString(BoolTag.isTrue(boolObj) ? "true" : "false");
      }

      @Override
      public void printAll(PdfLexer lexer, PdfObject[] objects) {
         lexer.skipWhitespace();

         try {
            BoolTag boolObj = (BoolTag)objects[0];
            // Matching text is consumed afterwards by reading it into a scratch array; anything
            // other than the two keywords raises SerializationException.
            if ("true".equals(lexer.readString(4))) {
               boolObj.value = true;
               lexer.readIntoChars(new char[4], 0, 4);
            } else {
               if (!"false".equals(lexer.readString(5))) {
                  throw new SerializationException();
               }

               boolObj.value = false;
               lexer.readIntoChars(new char[5], 0, 5);
            }

         } catch (ClassCastException e) {
            // A target in objects[0] that is not a BoolTag surfaces as SerializationException
            // carrying the cast message.
            throw new SerializationException(e.getMessage());
         }
      }
   }
}
