/*
 * Implements a PDF dictionary that works in one of two modes. In the first, it forwards nearly
 * every operation to a wrapped PdfDictionary. In the second, it keeps its own entries in a
 * ParamMap and gives direct values its parent. The nested serializer writes the entries between
 * "<<" and ">>". While doing so it pushes a context attribute that holds the key currently being
 * written. Parsing clears the object, refills it from the lexer and bypasses the read-only check
 * while reading. If the keyword stream follows, the caller's slot is replaced by a stream object.
 */
package app.number.value;

import app.array.NullArgumentException;
import app.array.SystemType;
import app.bitstream.AsciiUtil;
import app.collect.ObjectUtil;
import app.collections.IndexedCollection;
import app.collections.MapEntry;
import app.collections.ResettableIterator;
import app.host.tags.Attribute;
import app.host.tags.Node2;
import app.host.tags.Printer;
import app.host.tags.SerializationException;
import app.factory.PdfFactory;
import app.pdf.parse.ByteChannel;
import app.pdf.parse.PdfLexer;
import app.stream.filter.ParamMap;

import java.util.Iterator;

public class CompoundTag extends PdfObject2 implements PdfDictionary, Node2 {
   /**
    * Consulted only when nothing is wrapped; putEntry enforces it except while the parser has
    * reading switched on.
    */
   private boolean readOnly;
   private static SystemType type;
   /**
    * When non-null, most reads and writes go to this dictionary instead of children; parsing
    * resets it to null.
    */
   private PdfDictionary wrapped;
   /**
    * Created by the ReferenceHolder constructor, which every constructor chains to, so it is
    * non-null until setValue replaces it.
    */
   private ParamMap children;

   static {
      new LazyStream.StreamWriter();
      type = ObjectUtil.typeOf(CompoundTag.CompoundSerializer.class);
   }

   /**
    * A null argument is rejected by the chained constructor with NullArgumentException before
    * wrapped is touched. Because wrapped is assigned first, the setParent call is forwarded and
    * re-applies the wrapped dictionary's own parent to it.
    */
   public CompoundTag(PdfDictionary wrapped) {
      this((ReferenceHolder)wrapped);
      this.wrapped = wrapped;
      this.setParent(wrapped.getParent());
   }

   public CompoundTag(ReferenceHolder settings) {
      super(settings);
      if (settings == null) {
         throw new NullArgumentException("trailerable");
      } else {
         this.children = new ParamMap();
      }
   }

   public CompoundTag(ReferenceHolder settings, boolean readOnly) {
      this(settings);
      this.readOnly = readOnly;
   }

   private boolean isWrapped() {
      return this.wrapped != null;
   }

   @Override
   public PdfObject getObject(String key) {
      return this.isWrapped() ? this.wrapped.getObject(key) : this.children.get(key);
   }

   @Override
   public PdfObject getChild(String key) {
      return this.getObject(key);
   }

   @Override
   public boolean accepts(PdfLexer lexer) {
      byte[] bytes = lexer.readBytesExact(2);
      return this.consume(bytes);
   }

   @Override
   public int getKind() {
      return 7;
   }

   @Override
   public Printer getDocumentContext() {
      return new CompoundSerializer();
   }

   @Override
   public boolean hasKey(PdfNamed name) {
      return this.containsKey(name.getName());
   }

   @Override
   public IndexedCollection getIndirectStream() {
      // The unwrapped form answers with the first value in children; getParentRef below uses the
      // last.
      return this.isWrapped() ? this.wrapped.getIndirectStream() : this.children.getFirstValue();
   }

   @Override
   public PdfContextHolder getMetadata() {
      // Without a wrapped dictionary, the Metadata entry is converted with asStream, and null is
      // returned when the key is absent.
      return this.isWrapped()
         ? this.wrapped.getMetadata()
         : (this.containsKey("Metadata") ? this.getObject("Metadata").asStream() : null);
   }

   @Override
   public PdfEncryptable getParent() {
      return this.isWrapped() ? this.wrapped.getParent() : super.getParent();
   }

   @Override
   public Object getValue() {
      return this.isWrapped() ? this.wrapped.getValue() : this.children;
   }

   public int getTypeCode2() {
      return 7;
   }

   @Override
   public IndexedCollection getParentRef() {
      return this.isWrapped() ? this.wrapped.getParentRef() : this.children.getLastValue();
   }

   @Override
   public void setParent(PdfEncryptable parent) {
      if (this.isWrapped()) {
         this.wrapped.setParent(parent);
      } else {
         // Pushes the new parent down to direct children only; references keep their own parent,
         // and a self-entry is skipped so the call does not recurse into this object.
         for (MapEntry entry : (Iterable<MapEntry>) this) {
            if (entry.getValue() instanceof PdfObject) {
               PdfObject obj = ObjectUtil.cast(entry.getValue(), PdfObject.class);
               if (!obj.isReference() && obj != this) {
                  obj.setParent(parent);
               }
            }
         }

         super.setParent(parent);
      }
   }

   @Override
   public PdfObject getValueForKey(PdfNamed name) {
      return this.getObject(name.getName());
   }

   @Override
   public boolean containsKey(String key) {
      return this.isWrapped() ? this.wrapped.containsKey(key) : this.children.containsKey(key);
   }

   @Override
   public boolean isReadOnly() {
      return this.isWrapped() ? this.wrapped.isReadOnly() : this.readOnly;
   }

   @Override
   public ResettableIterator resettableIterator() {
      // Always iterates children, including when a dictionary is wrapped.
      return this.children.resettableIterator();
   }

   @Override
   public Iterator iterator() {
      return this.resettableIterator();
   }

   @Override
   public SystemType getHandlerType() {
      return type;
   }

   @Override
   protected final PdfObject createNull() {
      return PdfFactory.createDictionary(this);
   }

   @Override
   public boolean consume(byte[] bytes) {
      return AsciiUtil.startsWith(bytes, "<<");
   }

   @Override
   public void putEntry(String key, PdfObject value) {
      // isReading is true only inside printAll, so the parser can fill a read-only dictionary
      // while callers cannot.
      if (this.isReadOnly() && !this.isReading()) {
         throw new PdfNamedNode("This object is read only.");
      } else if (this.isWrapped()) {
         this.wrapped.putEntry(key, value);
      } else {
         // Direct values adopt this dictionary's parent before they are stored.
         if (!value.isReference()) {
            value.setParent(this.getParent());
         }

         if (value.isBoolean()) {
            PdfEncryptable parent = value.getParent();
            // When the value reports isBoolean, the map stores the value's existing parent.
            // Otherwise it stores a new indirect reference built from this dictionary's source
            // object number, the value 0 and the value itself.
            PdfEncryptable ref = parent != null ? parent : PdfFactory.createIndirectRef(this, this.getSourceRef().getObjectNumber(), 0, value);
            this.children.put(key, ref);
         } else {
            this.children.put(key, value);
         }

         this.markDirty(true);
      }
   }

   @Override
   public void putNameEntry(PdfNamed name, PdfObject value) {
      this.putEntry(name.getName(), value);
   }

   @Override
   public void putIndirectEntry(String key, PdfObject value) {
      if (this.isWrapped()) {
         this.wrapped.putIndirectEntry(key, value);
      } else {
         // Drops any existing entry for the key before storing the new value.
         this.children.remove(key);
         this.children.put(key, value);
         // Only values without an indirect object take this dictionary's parent.
         if (value.getIndirectObject() == null) {
            value.setParent(this.getParent());
         }

         // A value whose delegate is a ValueReader is re-pointed to this dictionary.
         if (ObjectUtil.cast(value, PdfObject2.class).getDelegate() instanceof ValueReader) {
            ObjectUtil.cast(value, PdfObject2.class).setDelegate(this);
         }

         this.markDirty(true);
      }
   }

   @Override
   public void remove(String key) {
      if (this.isWrapped()) {
         this.wrapped.remove(key);
      } else if (key == null) {
         throw new NullArgumentException("key");
      } else {
         this.children.remove(key);
         this.markDirty(true);
      }
   }

   @Override
   public void setValue(Object newValue) {
      if (this.isWrapped()) {
         this.wrapped.setValue(newValue);
      } else {
         // Replaces the whole map in one step; the incoming entries are not given a parent here.
         ParamMap map = ObjectUtil.cast(newValue, ParamMap.class);
         if (map == null) {
            throw new NullArgumentException("value");
         } else {
            this.children = map;
            this.markDirty(true);
         }
      }
   }

   final void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
   }

   static class CompoundSerializer implements Printer {
      @Override
      public void startObject(ByteChannel channel, PdfObject obj, long[] positions) {
         positions[0] = 0L;
         boolean wrap = true;
         writeChildren(channel, obj, wrap, positions);
      }

      @Override
      public void endObject(ByteChannel channel, PdfObject obj) {
         long[] positions = new long[]{0L};
         boolean wrap = false;
         writeChildren(channel, obj, wrap, positions);
      }

      /**
       * Writes a wrapped dictionary by handing it to the general printer, without pushing
       * anything. Otherwise it pushes an attribute and writes "<<". For each entry it writes the
       * key as a name, sets the attribute text to that key and writes the value, then closes with
       * ">>". For a key Type, the attribute reads "Type" while that value is written.
       */
      private static void writeChildren(ByteChannel channel, PdfObject obj, boolean withPosition, long[] positions) {
         // set once the work is handed to the wrapped dictionary, which then owns the context
         boolean success = false;

         try {
            try {
               Printer printer = PdfFactory.createNullObject();
               CompoundTag tag = (CompoundTag)obj;
               if (tag.isWrapped()) {
                  // Set before delegating so that a failure inside the wrapped printer does not
                  // pop a context entry this method never pushed.
                  success = true;
                  if (withPosition) {
                     printer.startObject(channel, tag.wrapped, positions);
                  } else {
                     printer.endObject(channel, tag.wrapped);
                  }

                  return;
               }

               Attribute attr = PdfFactory.createIntegerObject(7);
               channel.getContext().push(attr);
               if (withPosition) {
                  // Captured after the push and before "<<", so the position points at the
                  // dictionary's first byte.
                  positions[0] = channel.getPosition();
               }

               channel.writeString("<<");

               for (MapEntry entry : (Iterable<MapEntry>) tag.children) {
                  printer.endObject(channel, PdfFactory.createPdfName(entry.getKey().toString()));
                  attr.setText(entry.getKey().toString());
                  printer.endObject(channel, (PdfObject)entry.getValue());
               }

               channel.writeString(">>");
            } catch (ClassCastException e) {
               throw new SerializationException();
            }
         } catch (Throwable t) {
            // On failure, the context is popped unless the work had been handed to the wrapped
            // dictionary; the error is then rethrown unchanged.
            if (!success) {
               channel.getContext().pop();
            }

            throw t;
         }

         // Normal completion of the unwrapped path pops exactly the attribute pushed above.
         channel.getContext().pop();
      }

      @Override
      public void printAll(PdfLexer lexer, PdfObject[] objects) {
         try {
            // The attribute's text is set to each key just before that key's value is parsed.
            Attribute attr = PdfFactory.createIntegerObject(7);
            lexer.getContext().push(attr);
            lexer.skipWhitespace();
            char[] buffer = new char[2];
            // Consumes the opening two characters into the buffer that is reused later for the
            // closing pair.
            lexer.readIntoChars(buffer, 0, 2);
            CompoundTag tag = (CompoundTag)objects[0];
            // Reset so that a reused instance starts empty and in unwrapped mode.
            tag.wrapped = null;
            tag.children.clear();
            Printer printer = PdfFactory.createNullObject();
            lexer.skipWhitespace();

            try {
               // Switched on so putNameEntry skips the read-only check; the finally block switches
               // it off even when parsing throws.
               tag.setReading(true);
               boolean closed = false;

               // read entries until the closing ">>"
               while (!closed) {
                  if (!">>".equals(lexer.readString(2))) {
                     int tokenType = lexer.peekToken().getTokenType();
                     // Tokens of type 4 are parsed into a discarded object, both between entries
                     // and before a value.
                     if (4 == tokenType) {
                        printer.printAll(lexer, new PdfObject[]{PdfFactory.createObjectOfType(4)});
                     } else if (3 == tokenType || tokenType == 0) {
                        if (3 != tokenType) {
                           // Token type 0 ends the parse at once; the closing pair is not consumed
                           // and the stream check is skipped, though both finally blocks still
                           // run.
                           return;
                        }

                        lexer.skipWhitespace();
                        PdfObject[] holds = new PdfObject[]{PdfFactory.createObjectOfType(3)};
                        printer.printAll(lexer, holds);
                        PdfObject name = holds[0];
                        int valueType;

                        while (true) {
                           lexer.skipWhitespace();
                           valueType = lexer.peekToken().getTokenType();
                           if (4 != valueType) {
                              break;
                           }

                           printer.printAll(lexer, new PdfObject[]{PdfFactory.createObjectOfType(4)});
                        }

                        PdfObject value;
                        // Value type 0 yields a NullObject. Any other type builds an object for
                        // that token, gives it this dictionary's parent unless it is a reference,
                        // and parses into it. The holder slot is read back afterwards because
                        // parsing may replace it.
                        if (valueType != 0) {
                           PdfObject created = PdfFactory.createPdfObject(lexer.peekToken().getTokenType(), ObjectUtil.cast(tag, ReferenceHolder.class));
                           if (!created.isReference()) {
                              created.setParent(tag.getParent());
                           }

                           attr.setText(name.toString());
                           PdfObject[] valueHolds = new PdfObject[]{created};
                           printer.printAll(lexer, valueHolds);
                           value = valueHolds[0];
                        } else {
                           value = new NullObject();
                        }

                        tag.putNameEntry((PdfNamed)name, value);
                     } else {
                        // A token that is neither a name nor type 4 or 0 where a key is expected
                        // is parsed and thrown away.
                        lexer.skipWhitespace();
                        printer.printAll(lexer, new PdfObject[]{PdfFactory.createPdfObject(tokenType, ObjectUtil.cast(tag, ReferenceHolder.class))});
                     }
                  } else {
                     closed = true;
                  }

                  lexer.skipWhitespace();
               }
            } finally {
               tag.setReading(false);
            }

            // The closing ">>" matched by readString in the loop is consumed here.
            lexer.readIntoChars(buffer, 0, 2);
            lexer.skipWhitespace();
            // a dictionary followed by "stream" is the header of a stream object
            if ("stream".equals(lexer.readString(6))) {
               // Object type 9 is created and loaded from the following data. Its parent is set
               // both before and after loading. It then replaces objects[0], so the caller
               // receives the stream instead of the dictionary.
               PdfObject[] holds = new PdfObject[]{PdfFactory.createPdfObject(9, ObjectUtil.cast(tag, ReferenceHolder.class))};
               holds[0].setParent(tag.getParent());
               new LazyStream.StreamWriter();
               LazyStream.StreamWriter.loadStream(lexer, holds, tag);
               holds[0].setParent(tag.getParent());
               objects[0] = holds[0];
            }
         } catch (ClassCastException e) {
            throw new SerializationException(e.getMessage());
         } finally {
            // Pops the attribute pushed at the start of parsing, on every exit path.
            lexer.getContext().pop();
         }
      }
   }
}
