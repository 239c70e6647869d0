/*
 * Reads and writes PDF cross-reference sections, in both the classic text table form and the
 * binary cross-reference stream form, and keeps the entries, trailer dictionary and offsets that
 * both forms share. On input, parseDocument finds the section near the lexer position. It passes
 * text tables to createXrefTable and decodes stream rows itself, and both routes register new
 * entries in the document store's page tree and in the local entry list. On output, the streamMode
 * flag picks TableWriter or StreamWriter, which serialize the entries through buildXrefTable or
 * buildXrefStream. Each writer then emits the trailer or stream object, followed by startxref and
 * %%EOF. Switching streamMode also adds or removes /Type in the trailer, so the flag and the
 * trailer stay in step.
 */
package app.number.value;

import app.factory.PdfFactory;
import belvivia.core.impl.internal.filters.FilterChain;
import app.array.CodePointHelper;
import app.array.InvalidOperationException;
import app.array.StringUtil;
import app.array.SystemException;
import app.array.SystemType;
import app.collections.GrowableList;
import app.files.stream.AsyncStream;
import app.collect.ObjectUtil;
import app.pdf.xref.DocumentStore;
import app.pdf.xref.XrefEntry;
import app.pdf.objects.PdfTextObject;
import app.bitstream.AsciiUtil;
import app.bitstream.FrameCodec;
import app.pdf.parse.ByteChannel;
import app.pdf.parse.PdfLexer;
import app.host.tags.Node2;
import app.host.tags.Printer;
import app.host.tags.SerializationException;
import app.crypto.encryption.Encryptor;
import document.pagetree.IndexedCollection;
import app.stream.filter.FilteredStream;
import app.chart.items.PdfUtil;

import java.util.Iterator;

/**
 * Cross-reference section node whose value is its trailer dictionary; the kind code 11 is returned
 * both by getKind and getTypeCode4.
 */
public final class XrefDocument extends PdfObject2 implements PdfReadableObject, Node2
{
   /**
    * Handler type reported by getHandlerType when the section is in table mode.
    */
   private static SystemType NODE_TYPE_NAMES = ObjectUtil.typeOf(XrefDocument.TableWriter.class);
   /**
    * Handler type reported by getHandlerType when the section is in stream mode.
    */
   private static SystemType createElementOverridden = ObjectUtil.typeOf(XrefDocument.StreamWriter.class);
   /**
    * Generation number given to the synthetic object 0 entry that heads the free list in both
    * writers.
    */
   private static int MAX_GENERATION = 65535;
   /**
    * Indirect object holding the decoded cross-reference stream after parsing, or the newly
    * created stream object while writing in stream mode.
    */
   private PdfEncryptable xrefStreamObject;
   /**
    * Added to entry offsets by both writers; parseDocument resets it to 0.
    */
   private long baseOffset;
   private PdfDictionary trailer;
   private ReferenceHolder source;
   /**
    * A negative value means unset, and the writers then emit the current xrefOffset after
    * startxref instead of this value.
    */
   private long originalStartXref = -1L;
   /**
    * Position of the section itself, returned by getOffset and set again on each parse and write.
    */
   private long xrefOffset;
   /**
    * Position where the entry data starts; for tables it is set past the first subsection header.
    */
   private long entriesOffset;
   private GrowableList entries;
   private Encryptor document;
   private boolean streamMode;
   private DocumentStore cosDocument;

   /**
    * Copy-style constructor that reuses the holder's document store and starts with an empty
    * trailer and no entries.
    */
   public XrefDocument(ReferenceHolder document) {
      this(document.getDocumentStore(), document);
   }

   /**
    * Stream mode is taken from whether the trailer's /Type reads XRef, and setStreamMode is called
    * after the trailer is assigned because it edits that trailer.
    */
   public XrefDocument(app.collections.IndexedCollection entries, PdfDictionary trailer, FrameCodec document) {
      super(document);
      this.entries = new GrowableList(entries);
      this.trailer = trailer;
      this.source = document;
      this.cosDocument = document.getDocumentStore();
      this.setStreamMode(trailer.containsKey("Type") && "XRef".equals(trailer.getObject("Type").toString()));
   }

   /**
    * The trailer starts as a fresh dictionary from the factory, so getChild("ID") on a new
    * instance finds no ID to carry forward.
    */
   public XrefDocument(DocumentStore doc, ReferenceHolder source) {
      super(source);
      this.cosDocument = doc;
      this.trailer = (PdfDictionary)PdfFactory.createPdfObject(7, source);
      this.source = source;
      this.entries = new GrowableList();
   }

   /**
    * Linear scan that ORs in every comparison instead of returning early, so the whole list is
    * always walked.
    */
   private static boolean containsOffset(GrowableList list, long o) {
      boolean b = false;

      Long l;
      for(Iterator i = list.iterator(); i.hasNext(); b |= l.longValue() == o) {
         l = (Long)i.next();
      }

      return b;
   }

   /**
    * Parses a text cross-reference table from the lexer into xrefDocument, subsection by
    * subsection, then reads the trailer dictionary that follows and switches the document to table
    * mode.
    */
   private static void createXrefTable(PdfLexer lexer, XrefDocument xrefDocument) {
      Printer parser = PdfFactory.createNullObject();
      PdfObject[] beginning = new PdfObject[1];
      PdfObject[] count = new PdfObject[1];
      lexer.skipWhitespace();
      char[] arr = new char[4];
      // Consumes the four-character keyword that starts the table.
      lexer.readIntoChars(arr, 0, 4);
      lexer.skipWhitespace();

      // Loops until the next seven characters read "trailer" or the input ends; the keyword itself
      // is consumed after the loop.
      while(!"trailer".equals(lexer.readString(7)) && lexer.getPosition() != lexer.getLength()) {
         long pos1 = lexer.getPosition();
         beginning[0] = PdfFactory.createObjectOfType(10);
         count[0] = PdfFactory.createObjectOfType(10);
         Printer entryParser = PdfFactory.createNullObject();
         PdfObject[] arr1 = new PdfObject[1];
         arr1[0] = beginning[0];
         // Each subsection header is two numbers, the first object number and the entry count,
         // parsed through one-element arrays that the parser may replace.
         entryParser.printAll(lexer, arr1);
         beginning[0] = arr1[0];
         arr1 = new PdfObject[1];
         arr1[0] = count[0];
         entryParser.printAll(lexer, arr1);
         count[0] = arr1[0];
         lexer.skipWhitespace();
         int xrefEntryCount = ((PdfNumber)count[0]).getIntValue();
         int beginXRefId = ((PdfNumber)beginning[0]).getIntValue();
         // Overwritten on every subsection, so after the loop it points at the entries of the last
         // subsection read.
         xrefDocument.entriesOffset = lexer.getPosition();

         for(int i = 0; i < xrefEntryCount; ++i) {
            long pos2 = lexer.getPosition();
            // Entries are read as 18 characters, and the following skipWhitespace absorbs the line
            // ending of any style.
            char[] arr2 = new char[18];
            lexer.readIntoChars(arr2, 0, 18);
            lexer.skipWhitespace();
            XrefEntry reference = new XrefEntry();
            // Object numbers run on from the header, so with header "10 3" the entries get ids 10,
            // 11 and 12.
            int id = beginXRefId + i;

            try {
               reference.parseEntry(arr2, id);
            } catch (RuntimeException e) {
               lexer.seek(pos2, 0);
               break;
            }

            // Object 0 (the free-list head) is never stored.
            if (reference.getObjectId() != 0) {
               addEntry(reference, xrefDocument);
            }
         }

         lexer.skipWhitespace();
         String str = lexer.readString(18);
         char[] decode = StringUtil.toCharArray(str);

         // Entries beyond the declared count of the subsection
         if (isEntryLine(decode)) {
            while(true) {
               long pos2 = lexer.getPosition();
               lexer.skipWhitespace();
               XrefEntry reference = new XrefEntry();

               try {
                  // Each extra line is parsed with the running count as its object number, and
                  // that count grows for every nonzero entry added.
                  reference.parseEntry(decode, xrefEntryCount);
               } catch (SystemException e) {
                  lexer.seek(pos2, 0);
                  break;
               }

               addEntry(reference, xrefDocument);
               // Moves past the 18-character line that was just parsed.
               lexer.seek(18L, 1);
               lexer.skipWhitespace();
               str = lexer.readString(18);
               decode = StringUtil.toCharArray(str);
               if (!isEntryLine(decode)) {
                  break;
               }

               if (reference.getObjectId() != 0) {
                  ++xrefEntryCount;
               }
            }
         }

         // If nothing in this pass advanced the lexer, one byte is skipped so the loop cannot
         // repeat forever at the same spot.
         if (lexer.getPosition() == pos1) {
            lexer.readByte();
         }
      }

      // Consumes the "trailer" keyword that ended the loop.
      lexer.readIntoChars(new char[7], 0, 7);
      PdfObject trailer = xrefDocument.trailer;
      PdfDictionary oldTrailer = xrefDocument.trailer;
      // Any ID from the earlier trailer is kept before the new trailer dictionary is parsed in.
      PdfObject id = oldTrailer.getChild("ID");
      // At end of input no trailer dictionary follows, and the existing trailer object is kept.
      if (lexer.getPosition() != lexer.getLength()) {
         PdfObject[] o = new PdfObject[1];
         o[0] = trailer;
         parser.printAll(lexer, o);
         trailer = o[0];
      }

      PdfDictionary trailerDict = trailer.asDictionary();
      if (!trailerDict.containsKey("ID") && id != null) {
         trailerDict.putEntry("ID", id);
      } else if (!trailer.asDictionary().containsKey("ID") && id != null) {
         PdfObject defaultId = trailerDict.getObject("ID");
         ListTag idArray = defaultId.toArray();
         String currentId = "";
         if (idArray.getCount() > 0) {
            currentId = idArray.get(0).asString().getStringValue();
         }

         if (AsciiUtil.isEmpty(currentId)) {
            trailerDict.putIndirectEntry("ID", id);
         }
      }

      // Table mode also removes any /Type from the trailer.
      xrefDocument.setStreamMode(false);
   }

   /**
    * Checks len digits from decode starting at pos[0] and advances the shared cursor past each
    * character checked, so the caller can keep matching from where it stops.
    */
   private static boolean allDigits(char[] decode, int[] pos, int len) {
      for(int i = 0; i < len; ++i) {
         char ch = decode[pos[0]++];
         if (ch < '0' || ch > '9') {
            return false;
         }
      }

      return true;
   }

   /**
    * Encodes the entries as a binary cross-reference stream and returns a byte stream whose
    * dictionary is copied from parent, with /W, /Index and /Size rebuilt. The object 0 head entry
    * is added for encoding and then removed. Offsets of entries with a nonzero id are shifted by
    * moffset in place, so the caller's entries keep the shifted values.
    */
   static FilteredStream buildXrefStream(GrowableList updatedEntries, PdfDictionary parent, long moffset) {
      XrefEntry root = new XrefEntry();
      root.setInUse(1);
      root.setObjectId(0);
      root.setOffset(0L);
      root.setGeneration(MAX_GENERATION);
      updatedEntries.append(root);
      Iterator i = updatedEntries.iterator();
      long val = 0L;
      long offset = 0L;

      // One pass collects the largest generation and the largest offset, which fix the byte widths
      // of the two variable fields.
      while(i.hasNext()) {
         XrefEntry ee2 = (XrefEntry)i.next();
         if (ee2.getGeneration() > val) {
            val = ee2.getGeneration();
         }

         if (moffset > 0L && ee2.getObjectId() > 0) {
            ee2.setOffset(ee2.getOffset() + moffset);
         }

         if (ee2.getOffset() > offset) {
            offset = ee2.getOffset();
         }
      }

      updatedEntries.sort(new XrefEntry.OffsetComparator());
      // /Size is the object number of the last entry after sorting plus one.
      int size = ((XrefEntry)updatedEntries.get(updatedEntries.size() - 1)).getObjectId() + 1;
      ListTag indexKeys = (ListTag)PdfFactory.createPdfObject(6, parent);
      ListTag fieldWidths = (ListTag)PdfFactory.createPdfObject(6, parent);

      // Smallest number of bytes that holds the largest value of each field
      int entryBytes;
      // Example: a largest offset of 70000 gives 70000 >> 8 = 273 and 70000 >> 16 = 1, both above
      // zero, and 70000 >> 24 = 0, so 3 bytes are used. The head entry's generation of 65535 alone
      // makes the generation field at least 2 bytes.
      for(entryBytes = 1; val >> entryBytes * 8 > 0L; ++entryBytes) {
      }

      int offsetBytes;
      for(offsetBytes = 1; offset >> offsetBytes * 8 > 0L; ++offsetBytes) {
      }

      // /W is the one-byte type field followed by the offset width and the generation width.
      fieldWidths.add(PdfFactory.createPdfObject(10, 1));
      fieldWidths.add(PdfFactory.createPdfObject(10, offsetBytes));
      fieldWidths.add(PdfFactory.createPdfObject(10, entryBytes));
      int startId = ((XrefEntry)updatedEntries.get(0)).getObjectId();
      int count = 1;

      // Builds /Index from runs of consecutive object numbers; ids 0, 1, 2 and 5 give the pairs [0
      // 3 5 1].
      for(int x = 1; x < updatedEntries.size(); ++x) {
         XrefEntry entryX_1 = (XrefEntry)updatedEntries.get(x - 1);
         XrefEntry entx = (XrefEntry)updatedEntries.get(x);
         if (entryX_1.getObjectId() != entx.getObjectId() - 1) {
            indexKeys.add(PdfFactory.createPdfObject(10, startId));
            indexKeys.add(PdfFactory.createPdfObject(10, count));
            startId = entx.getObjectId();
            count = 1;
         } else {
            ++count;
         }
      }

      // The last run is only closed after the loop, so its pair is added here.
      indexKeys.add(PdfFactory.createPdfObject(10, startId));
      indexKeys.add(PdfFactory.createPdfObject(10, count));
      // Every row has the same width, so the buffer is the row width times the entry count.
      byte[] arr = new byte[(entryBytes + offsetBytes + 1) * updatedEntries.size()];
      Iterator entryIterator = updatedEntries.iterator();
      int j = 0;

      while(entryIterator.hasNext()) {
         XrefEntry ee = (XrefEntry)entryIterator.next();
         byte[] entryArr = ee.toBytes(entryBytes, offsetBytes);

         for(int k = 0; k < entryArr.length; ++k) {
            arr[j++] = entryArr[k];
         }
      }

      // The head entry was only needed for encoding, so the caller's list is left without it.
      updatedEntries.remove(root);
      PdfDictionary stmDictLL = (PdfDictionary)PdfFactory.createPdfObject(7, parent);

      // Copies the parent's keys apart from those this method rebuilds and the filter keys, which
      // are replaced when the data is encoded below.
      for(String name : (app.collections.IndexedCollection<String>)parent.getParentRef()) {
         if (!"W".equals(name) && !"Index".equals(name) && !"Size".equals(name) && !"DecodeParms".equals(name) && !"Filter".equals(name)) {
            stmDictLL.putEntry(name, parent.getObject(name));
         }
      }

      stmDictLL.putEntry("W", fieldWidths);
      stmDictLL.putEntry("Index", indexKeys);
      stmDictLL.putEntry("Size", PdfFactory.createPdfObject(10, size));
      return PdfFactory.createByteStream(FilterChain.createFilter(0), stmDictLL, PdfUtil.createFilter(0).encode(arr, stmDictLL));
   }

   /**
    * Matches the fixed xref entry layout of ten digits, a space, five digits and a space, as in
    * "0000000017 00000 n".
    */
   private static boolean isEntryLine(char[] line) {
      int[] pos = new int[]{0};
      if (!allDigits(line, pos, 10)) {
         return false;
      } else if (line[pos[0]++] != ' ') {
         return false;
      } else if (!allDigits(line, pos, 5)) {
         return false;
      } else {
         return line[pos[0]] == ' ';
      }
   }

   /**
    * Renders the entries as text subsections and returns them. The object 0 head entry is added to
    * the list for this and then removed. len[0] receives the length of the first subsection
    * header, which TableWriter uses to find where the entry lines start.
    */
   static String buildXrefTable(GrowableList pdfChars, long offset, int[] len) {
      StringBuilder sb = new StringBuilder();
      XrefEntry xrefEntry = new XrefEntry();
      xrefEntry.setInUse(1);
      xrefEntry.setObjectId(0);
      xrefEntry.setOffset(0L);
      xrefEntry.setGeneration(MAX_GENERATION);
      pdfChars.append(xrefEntry);
      pdfChars.sort(new XrefEntry.OffsetComparator());
      int objId = 0;
      int objIndex = 0;
      GrowableList entries = new GrowableList();
      entries.addItem(new GrowableList());

      // Split the sorted entries into runs of consecutive object numbers
      GrowableList item;
      for(int i = 0; i < pdfChars.size(); ) {
         item = (GrowableList)entries.get(objIndex);
         XrefEntry entry = (XrefEntry)pdfChars.get(i);
         item.append(entry);
         // Entries with flag 1 are chained: each takes the object number of the previous such
         // entry in its run as its offset, and the head entry gets 0.
         if (entry.getInUse() == 1) {
            entry.setOffset((long)objId);
            objId = entry.getObjectId();
         }

         ++i;
         // A gap in object numbers starts a new run and resets the chain; ids 0, 1, 2, 7 and 8
         // give the headers "0 3" and "7 2".
         if (i < pdfChars.size() && entry.getObjectId() + 1 != ((XrefEntry)pdfChars.get(i)).getObjectId()) {
            ++objIndex;
            entries.addItem(new GrowableList());
            objId = 0;
         }
      }

      len[0] = 0;
      boolean first = true;

      for(Iterator groupIterator = entries.iterator(); groupIterator.hasNext(); ) {
         item = (GrowableList)groupIterator.next();
         sb.append(CodePointHelper.codePointToDefaultString(((XrefEntry)item.get(0)).getObjectId()));
         sb.append(" ");
         sb.append(item.size());
         // Only the first header's length is recorded, before its line break, so "0 3" gives 3.
         if (first) {
            len[0] = sb.length();
            first = false;
         }

         sb.append("\r\n");

         for(Iterator entryIterator = item.iterator(); entryIterator.hasNext(); ) {
            XrefEntry xe = (XrefEntry)entryIterator.next();
            // Entries with a nonzero id are formatted with the base offset added; the head entry
            // uses its plain form.
            sb.append(xe.getObjectId() > 0 ? xe.formatWithOffset(offset) : xe.toEntryString());
         }
      }

      pdfChars.remove(xrefEntry);
      return sb.toString();
   }

   /**
    * For each object-stream number not yet in the document store, fetches its generation 0
    * reference, wraps it and stores it. A failure on one number is swallowed, so the rest are
    * still tried.
    */
   private static void loadObjects(XrefDocument xrefDocument, GrowableList visitedXStreams) {
      Iterator streamIterator = visitedXStreams.iterator();

      while(streamIterator.hasNext()) {
         int i = (Integer)streamIterator.next();
         if (xrefDocument.getDocumentStore().getObject(i) == null) {
            try {
               PdfEncryptable objt = xrefDocument.getDocumentStore().getReference(i, 0);
               if (objt != null) {
                  ObjectStreamBuilder pdfObj = PdfFactory.wrapBaseObject(objt);
                  xrefDocument.getDocumentStore().putObject(pdfObj);
               }
            } catch (Exception e) {
            }
         }
      }

   }

   /**
    * Stores the mode and syncs the trailer: stream mode adds /Type /XRef when /Type is missing,
    * and table mode removes /Type.
    */
   private void setStreamMode(boolean aStreamMode) {
      this.streamMode = aStreamMode;
      if (!aStreamMode || this.trailer.containsKey("Type")) {
         if (!this.streamMode) {
            this.trailer.remove("Type");
         }

      } else {
         this.trailer.putEntry("Type", PdfFactory.createPdfName("XRef"));
      }
   }

   /**
    * Walks backwards from endPoint to just above stopPoint looking for a usable section. A
    * startxref pointer counts when it lands on "xref" and is neither startPoint nor an offset in
    * usedXrefEntries. A bare "xref" counts when it is not the tail of "startxref". On success the
    * lexer is left at the found position, otherwise at its starting position.
    */
   private static boolean findStartXref(PdfLexer lexer, long startPoint, long endPoint, long stopPoint, GrowableList usedXrefEntries) {
      Printer parser = PdfFactory.createNullObject();
      long pos = lexer.getPosition();
      boolean found = false;

      // Scan backwards for "startxref", "xref" or an "/XRef" stream object
      for(long i = endPoint; i > stopPoint; --i) {
         lexer.seek(i, 0);
         // The peeked byte gates each keyword comparison so that most positions need no string
         // read.
         byte xrefOffsetPos = lexer.peekByte();
         if (xrefOffsetPos == 115 && "startxref".equals(lexer.readString(9))) {
            // Skips the keyword and one delimiter so the offset number can be parsed.
            lexer.seek(lexer.getPosition() + 9L + 1L, 0);
            PdfObject[] xrefOffset = new PdfObject[1];
            xrefOffset[0] = PdfFactory.createObjectOfType(10);
            parser.printAll(lexer, xrefOffset);
            long freePos = xrefOffset[0].asNumber().getLongValue();
            if (freePos > lexer.getLength() || freePos == startPoint || containsOffset(usedXrefEntries, freePos)) {
               continue;
            }

            if (freePos < lexer.getLength() && freePos >= 0L) {
               lexer.seek(freePos, 0);
               if ("xref".equals(lexer.readString(4))) {
                  pos = freePos;
                  found = true;
                  break;
               }
               continue;
            }
         }

         if (xrefOffsetPos == 120 && "xref".equals(lexer.readString(4))) {
            if (containsOffset(usedXrefEntries, lexer.getPosition())) {
               continue;
            }

            // Backs up five characters to test whether this "xref" is really the end of
            // "startxref".
            lexer.seek(lexer.getPosition() - 5L, 0);
            if (!"startxref".equals(lexer.readString(9))) {
               pos = endPoint;
               found = true;
               break;
            }
         }

         if (xrefOffsetPos == 47 && StringUtil.baseUri("/", "XRef").equals(lexer.readString(5))) {
            boolean xrefEnd = false;
            IndirectReference ptr = new IndirectReference();
            int[] objId = new int[] { 0 };
            int[] genId = new int[] { 0 };

            // From a stream type marker, steps back one byte at a time looking for a digit that
            // starts a parsable object header; that header's position becomes the result unless it
            // was already visited.
            while(!found && !xrefEnd) {
               lexer.seek(-1L, 1);
               if (AsciiUtil.isDigit(lexer.peek())) {
                  long objOffset = lexer.getPosition();
                  lexer.skipWhitespace();
                  if (ptr.parseReference(lexer, true, objId, genId)) {
                     if (containsOffset(usedXrefEntries, lexer.getPosition())) {
                        xrefEnd = true;
                     } else {
                        pos = lexer.getPosition();
                        found = true;
                     }
                  } else {
                     lexer.seek(objOffset, 0);
                  }
               }
            }
            // After a stream marker the scan stops whether or not a header was found.
            break;
         }
      }

      lexer.seek(pos, 0);
      return found;
   }

   /**
    * Parses the cross-reference section at the lexer position into xref. A text table goes to
    * createXrefTable; otherwise an object is parsed and decoded as a cross-reference stream, with
    * a search for another section if the object is malformed. Stream offsets visited earlier are
    * taken from the lexer context.
    */
   static void parseDocument(PdfLexer lexer, PdfObject xref) {
      long originalPos;
      try {
         originalPos = lexer.getPosition();
         lexer.getContext().setDirty(false);
         lexer.skipWhitespace();
         XrefDocument xrefDocument = (XrefDocument)xref;
         xrefDocument.setBaseOffset(0L);
         xrefDocument.setXrefOffset(lexer.getPosition());
         long startXref = lexer.getPosition();
         xrefDocument.setEntriesOffset(startXref);
         Printer parser = PdfFactory.createNullObject();
         long documentStore = lexer.getPosition();
         GrowableList visitedXStreams = null;
         if (lexer.getContext().size() > 0) {
            // A pending context entry carries the list of stream offsets already visited; it is
            // popped so it is used once.
            visitedXStreams = ObjectUtil.cast(lexer.getContext().peek(0).getTag(), GrowableList.class);
            lexer.getContext().pop();
         }

         // Look for the "xref" keyword around the current position
         if (!"xref".equals(lexer.readString(4))) {
            // Searches a window from 300 bytes before to 100 bytes after the position, clamped to
            // the file, for example 700 to 1100 at position 1000. Hitting "startxref" first ends
            // the search without moving the start point.
            long checkStartXref = lexer.getPosition() - 300L > 1L ? lexer.getPosition() - 300L : 1L;
            long checkEndXref = lexer.getPosition() + 100L > lexer.getLength() - 4L ? lexer.getLength() - 4L : lexer.getPosition() + 100L;

            for(long i = checkStartXref; i < checkEndXref; ++i) {
               lexer.seek(i, 0);
               if ("startxref".equals(lexer.readString(9))) {
                  break;
               }

               if ("xref".equals(lexer.readString(4))) {
                  documentStore = i;
                  break;
               }
            }

            lexer.seek(documentStore, 0);
         }

         label106: {
            // A table is parsed only when the current position is not in the visited list passed
            // in through the context.
            if ("xref".equals(lexer.readString(4)) && (visitedXStreams == null || !visitedXStreams.contains(lexer.getPosition()))) {
               createXrefTable(lexer, xrefDocument);
               break label106;
            }

            PdfObject pdfObj = PdfFactory.createPdfObject(8, ObjectUtil.cast(xrefDocument, ReferenceHolder.class));

            try {
               documentStore = lexer.getPosition();
               PdfObject[] objp = new PdfObject[1];
               objp[0] = pdfObj;
               parser.printAll(lexer, objp);
               pdfObj = objp[0];
            } catch (RuntimeException e) {
               // Only the parser's wrong-format error triggers recovery; any other runtime error
               // propagates.
               if (!"Wrong object format.".equals(e.getMessage())) {
                  throw e;
               }

               // Recover by searching for another cross-reference section
               lexer.seek(documentStore, 0);
               // With a length of 5000 and position 1000, the first scan runs from 1400 back
               // toward the file start; if it fails, the second runs from 4991 back to 1400.
               long startRegionOffset = lexer.getLength() < lexer.getPosition() + 400L ? lexer.getLength() - 9L : lexer.getPosition() + 400L;
               if (visitedXStreams == null) {
                  visitedXStreams = new GrowableList();
               }
               if (!findStartXref(lexer, originalPos, startRegionOffset, 1L, visitedXStreams)) {
                  findStartXref(lexer, originalPos, lexer.getLength() - 9L, startRegionOffset, visitedXStreams);
               }

               if ("xref".equals(lexer.readString(4))) {
                  xrefDocument.setXrefOffset(lexer.getPosition());
                  createXrefTable(lexer, xrefDocument);
                  break label106;
               }

               IndirectReference xrefEntry = new IndirectReference();
               // Failing a table, an indirect object header at the found spot is reparsed as the
               // stream object.
               if (xrefEntry.parseReference(lexer, true, new int[] { 0 }, new int[] { 0 })) {
                  xrefDocument.setXrefOffset(lexer.getPosition());
                  documentStore = lexer.getPosition();
                  PdfObject[] objp = new PdfObject[1];
                  objp[0] = pdfObj;
                  parser.printAll(lexer, objp);
                  pdfObj = objp[0];
               } else {
                  xrefDocument.getDocumentStore().flush();
                  // With nothing parsable found, the code fails only when the page tree holds two
                  // or fewer entries; otherwise it falls back to reading a table just before the
                  // original position.
                  if (xrefDocument.getDocumentStore().getPageTree().size() <= 2) {
                     throw new PdfTextObject("Cross reference table or cross refference stream not found");
                  }

                  xrefDocument.setXrefOffset(originalPos);
                  lexer.seek(originalPos - 4L, 0);
                  createXrefTable(lexer, xrefDocument);
                  break label106;
               }
            }

            xrefDocument.xrefStreamObject = (PdfEncryptable)pdfObj;
            PdfContextHolder locationHolder = pdfObj.asStream();
            locationHolder.getAccessor();

            try {
               // The stream dictionary replaces the trailer, but an ID from the earlier trailer is
               // carried over when the dictionary lacks one.
               PdfObject id = xrefDocument.trailer.getChild("ID");
               xrefDocument.trailer = locationHolder.getAccessor().getParams();
               if (!xrefDocument.trailer.containsKey("ID") && id != null) {
                  xrefDocument.trailer.putEntry("ID", id);
               }

               // The whole decoded stream is read into memory from its start.
               int trailerSize = (int)locationHolder.getAccessor().getDecodedData().getLength();
               byte[] xrefStmBytes = new byte[trailerSize];
               AsyncStream bufferedStream = locationHolder.getAccessor().getDecodedData();
               long counter = 0L;
               bufferedStream.seek(0L, 0);
               locationHolder.getAccessor().getDecodedData().read(xrefStmBytes, 0, (int)locationHolder.getAccessor().getDecodedData().getLength());
               PdfDictionary dict = locationHolder.getAccessor().getParams();
               int size = ((PdfNumber)dict.getObject("Size")).getIntValue();
               ListTag indexKeys;
               if (dict.containsKey("Index")) {
                  indexKeys = (ListTag)dict.getObject("Index");
               } else {
                  // Without /Index the stream covers objects 0 to Size-1, so [0 Size] is used.
                  indexKeys = (ListTag)PdfFactory.createPdfObject(6, dict);
                  indexKeys.add(PdfFactory.createPdfObject(10, 0));
                  indexKeys.add(PdfFactory.createPdfObject(10, size));
               }

               ListTag fieldWidths = (ListTag)dict.getObject("W");
               int rowSize = 0;
               // /W must have at most three widths, none negative, with a positive sum that fits
               // in an int.
               if (fieldWidths.getCount() > 3) {
                  throw new SerializationException("Invalid /W entry of the cross reference stream.");
               }

               for(int wIndex = 0; wIndex < fieldWidths.getCount(); ++wIndex) {
                  int width = ((PdfNumber)fieldWidths.get(wIndex)).getIntValue();
                  if (width < 0 || rowSize > Integer.MAX_VALUE - width) {
                     throw new SerializationException("Invalid /W entry of the cross reference stream.");
                  }

                  rowSize += width;
               }

               if (rowSize <= 0) {
                  throw new SerializationException("Invalid /W entry of the cross reference stream.");
               }

               // Decode the big-endian fields of each row, their widths given by /W
               int numberOfRows = xrefStmBytes.length / rowSize;
               long[][] xrefInd = new long[numberOfRows][];
               int byteIndex = 0;

               while(counter < numberOfRows) {
                  // Fields beyond the /W count stay 0, so a two-width /W leaves every generation
                  // at 0.
                  long[] row = new long[3];

                  for(int field = 0; field < fieldWidths.getCount(); ++field) {
                     int width = ((PdfNumber)fieldWidths.get(field)).getIntValue();

                     for(int widthIndex = 1; widthIndex <= width; ++byteIndex) {
                        // Bytes are big-endian; in a 2-byte field, 00 1A gives (0 << 8) + 26 = 26.
                        row[field] += (long)((xrefStmBytes[byteIndex] & 0xff) << (width - widthIndex << 3));
                        ++widthIndex;
                     }
                  }

                  xrefInd[(int)counter] = row;
                  ++counter;
               }

               GrowableList xrefEntries = new GrowableList();
               int rowPos = 0;

               // /Index holds pairs of first object number and entry count
               for(int i = 0; i + 1 < indexKeys.getCount(); i += 2) {
                  int objectId = ((PdfNumber)indexKeys.get(i)).getIntValue();
                  int sectionCount = ((PdfNumber)indexKeys.get(i + 1)).getIntValue();
                  // A section may not claim more rows than are left, so a bad /Index fails here
                  // instead of overrunning the row array.
                  if (sectionCount < 0 || sectionCount > numberOfRows - rowPos) {
                     throw new SerializationException("Invalid /Index entry of the cross reference stream.");
                  }

                  int rowEnd = sectionCount + rowPos;

                  for(; rowPos < rowEnd; ++rowPos) {
                     XrefEntry entry = new XrefEntry();
                     // Row types follow the PDF stream format: type 0 (free) stores flag 1 and the
                     // next free object number, type 1 stores flag 0 and a byte offset, and type 2
                     // marks an object inside an object stream with its index. Other type values
                     // leave only the object number set.
                     switch ((int)xrefInd[rowPos][0]) {
                        case 0:
                           entry.setInUse(1);
                           entry.setNextFeedId((int)xrefInd[rowPos][1]);
                           entry.setGeneration((int)xrefInd[rowPos][2]);
                           break;
                        case 1:
                           entry.setInUse(0);
                           entry.setOffset((int)xrefInd[rowPos][1]);
                           entry.setGeneration((int)xrefInd[rowPos][2]);
                           break;
                        case 2:
                           entry.setInUse(0);
                           entry.setCompressed(true);
                           entry.setStreamObjectId((int)xrefInd[rowPos][1]);
                           entry.setIndexInStream((int)xrefInd[rowPos][2]);
                     }

                     // /Index [0 3 10 2] numbers rows 0 to 2 as objects 0, 1 and 2, and rows 3 and
                     // 4 as objects 10 and 11.
                     entry.setObjectId(objectId++);
                     if (entry.getObjectId() != 0) {
                        xrefEntries.append(entry);
                     }
                  }

                  rowPos = rowEnd;
               }

               // Entries already in the page tree are dropped, and the object streams they refer
               // to are collected for loading.
               visitedXStreams = new GrowableList();
               IndexedCollection pageTree = xrefDocument.getDocumentStore().getPageTree();
               GrowableList toRemove = new GrowableList();

               for(int k = 0; k < xrefEntries.size(); ++k) {
                  if (pageTree.contains((XrefEntry)xrefEntries.get(k))) {
                     toRemove.append(xrefEntries.get(k));
                  }
               }

               for(int k = 0; k < toRemove.size(); ++k) {
                  int currentStm = ((XrefEntry)toRemove.get(k)).getStreamObjectId();
                  if (currentStm != 0 && !visitedXStreams.contains(currentStm)) {
                     visitedXStreams.append(currentStm);
                  }

                  xrefEntries.remove(toRemove.get(k));
               }

               Iterator streamIterator = visitedXStreams.iterator();

               // Remaining entries in each collected object stream are given indexes in list
               // order, starting at 0.
               while(streamIterator.hasNext()) {
                  int currentStm = (Integer)streamIterator.next();
                  int indexInStream = 0;

                  for(int i = 0; i < xrefEntries.size(); ++i) {
                     XrefEntry entry = (XrefEntry)xrefEntries.get(i);
                     if (entry.getStreamObjectId() == currentStm) {
                        entry.setIndexInStream(indexInStream++);
                     }
                  }
               }

               xrefDocument.getDocumentStore().getPageTree().addAll(xrefEntries);
               loadObjects(xrefDocument, visitedXStreams);
               xrefDocument.entries.addAll(xrefEntries);
            } finally {
               // The decoded data is released whether decoding succeeded or threw.
               if (locationHolder.getAccessor() != null) {
                  locationHolder.getAccessor().dispose();
               }
            }

            xrefDocument.setStreamMode(true);
         }

         // Creates the encryptor from the parsed trailer if none exists yet.
         xrefDocument.getDocument();
         xrefDocument.getEncryptDictionary();
      } catch (ClassCastException e) {
         // Bad casts, for example a /W element that is not a number, surface as serialization
         // errors.
         throw new SerializationException(e.getMessage());
      } finally {
         // The context's dirty flag was cleared for the parse and is set again on every exit path.
         lexer.getContext().setDirty(true);
      }

   }

   /**
    * Adds a parsed table entry to the page tree and to the document's entry list unless the page
    * tree already contains it.
    */
   private static void addEntry(XrefEntry reference, XrefDocument xrefDocument) {
      GrowableList visitedXStreams = new GrowableList();
      IndexedCollection pageTree = xrefDocument.getDocumentStore().getPageTree();
      boolean containsEntry = false;
      if (pageTree.contains(reference)) {
         containsEntry = true;
         int currentStm = reference.getStreamObjectId();
         if (currentStm != 0 && !visitedXStreams.contains(currentStm)) {
            visitedXStreams.append(currentStm);
         }
      }

      Iterator streamIterator = visitedXStreams.iterator();

      while(streamIterator.hasNext()) {
         int currentStm = (Integer)streamIterator.next();
         if (reference.getStreamObjectId() == currentStm) {
            reference.setIndexInStream(0);
         }
      }

      if (!containsEntry) {
         pageTree.addItem(reference);
      }

      loadObjects(xrefDocument, visitedXStreams);
      if (!containsEntry) {
         try {
            xrefDocument.entries.add(reference);
         } catch (OutOfMemoryError e) {
            StringBuilder sb = new StringBuilder();
            sb.append(xrefDocument.entries.size()).append(" ");
            OutOfMemoryError error = new OutOfMemoryError(sb.toString());
            error.setStackTrace(e.getStackTrace());
            throw error;
         }
      }

   }

   @Override
   public final DocumentStore getDocumentStore() {
      return this.cosDocument;
   }

   public final long getOriginalStartXref() {
      return this.originalStartXref;
   }

   final void setXrefOffset(long xrefOffset) {
      this.xrefOffset = xrefOffset;
   }

   @Override
   public final int getKind() {
      return 11;
   }

   @Override
   public final Printer getDocumentContext() {
      // Returns a new writer each call, chosen by the current mode.
      return !this.isStreamMode() ? new XrefDocument.TableWriter() : new XrefDocument.StreamWriter();
   }

   @Override
   public final PdfDictionary getTrailer() {
      return this.trailer;
   }

   @Override
   public final boolean accepts(PdfLexer buffer) {
      // Reads exactly five bytes and accepts only if they start the end-of-file marker.
      return this.consume(buffer.readBytesExact(5));
   }

   @Override
   public final Encryptor getDocument() {
      if (this.document == null) {
         this.document = PdfFactory.createPageContent(this.source, this.getTrailer(), null);
      }

      return this.document;
   }

   @Override
   public final Object getValue() {
      return this.trailer;
   }

   public final int getTypeCode4() {
      return 11;
   }

   @Override
   public final ReferenceHolder getDelegate() {
      return this;
   }

   @Override
   public final long getOffset() {
      return this.xrefOffset;
   }

   @Override
   public final SystemType getHandlerType() {
      return !this.isStreamMode() ? NODE_TYPE_NAMES : createElementOverridden;
   }

   @Override
   protected final PdfObject createNull() {
      // The new instance shares this instance's document store, with an empty trailer and no
      // entries.
      return new XrefDocument(this);
   }

   public final void setBaseOffset(long baseOffset) {
      this.baseOffset = baseOffset;
   }

   @Override
   public final void setValue(Object trailer) {
      // The cast fails for anything that is not a dictionary.
      this.trailer = (PdfDictionary)trailer;
   }

   public final boolean isStreamMode() {
      return this.streamMode;
   }

   @Override
   public final PdfDictionary getEncryptDictionary() {
      // Returns the /Encrypt value, unwrapped through PdfObjectUtils, as a dictionary, or null
      // when the key is absent or unwraps to null.
      if (this.getTrailer().containsKey("Encrypt")) {
         PdfObject encryptDictionary = this.getTrailer().getObject("Encrypt");
         encryptDictionary = PdfObjectUtils.unwrapValue(encryptDictionary);
         if (encryptDictionary != null) {
            return encryptDictionary.asDictionary();
         }
      }

      return null;
   }

   public final Encryptor getDocumentNamed(String passwordText) {
      // Any non-null password rebuilds the encryptor; a null password reuses the existing one if
      // present.
      if (this.document == null || passwordText != null) {
         this.document = PdfFactory.createPageContent(this.source, this.getTrailer(), passwordText);
      }

      return this.document;
   }

   final void setEntriesOffset(long entriesOffset) {
      this.entriesOffset = entriesOffset;
   }

   public final long getBaseOffset() {
      return this.baseOffset;
   }

   @Override
   public final boolean consume(byte[] openBrackets) {
      if (AsciiUtil.startsWith(openBrackets, "%%EOF")) {
         return true;
      } else {
         return false;
      }
   }

   public final PdfEncryptable getXrefStreamObject() {
      return this.xrefStreamObject;
   }

   /**
    * Writes the section as a text table with trailer, and parses either form through
    * parseDocument.
    */
   public static class TableWriter implements Printer {
      @Override
      public void startObject(ByteChannel buffer, PdfObject obj, long[] trailerOffset) {
         // The offset slot is cleared before the write stores the section position in it.
         trailerOffset[0] = 0L;
         this.writeTable(buffer, obj, true, trailerOffset);
      }

      @Override
      public void endObject(ByteChannel buffer, PdfObject obj) {
         long[] size = new long[]{0L};
         this.writeTable(buffer, obj, false, size);
      }

      @Override
      public void printAll(PdfLexer buffer, PdfObject[] obj) {
         try {
            // Clears the context's dirty flag for the parse and restores it even if parsing
            // throws.
            buffer.getContext().setDirty(false);
            XrefDocument.parseDocument(buffer, obj[0]);
         } finally {
            buffer.getContext().setDirty(true);
         }

      }

      /**
       * Writes "xref", the subsections, "trailer" and the trailer dictionary, then startxref and
       * %%EOF. The section position is recorded before anything is written so that startxref can
       * point back to it, and it is reported through trailerOffset when calcOffset is set.
       */
      public void writeTable(ByteChannel buffer, PdfObject obj, boolean calcOffset, long[] trailerOffset) {
         try {
            buffer.getContext().setDirty(false);
            XrefDocument xrefDoc = (XrefDocument)obj;
            Printer parser = PdfFactory.createNullObject();
            String delimiter = PdfUtil.repeatChar('\n', 1);
            xrefDoc.setXrefOffset(buffer.getPosition());
            buffer.writeString(StringUtil.baseUri("xref", delimiter));
            int[] length = new int[]{0};
            String xrefTableText = XrefDocument.buildXrefTable(xrefDoc.entries, xrefDoc.getBaseOffset(), length);
            long offs = (long)length[0];
            // The entry data starts after "xref", its line break and the first subsection header,
            // whose length buildXrefTable returns.
            xrefDoc.setEntriesOffset(buffer.getPosition() + offs);
            buffer.writeString(xrefTableText);
            buffer.writeString(PdfUtil.concatStrings("trailer", delimiter));
            // /Size is refreshed from the store's highest object number plus one before the
            // trailer is written.
            xrefDoc.getTrailer().putIndirectEntry("Size", PdfFactory.createNumber(xrefDoc.getDocumentStore().getMaxObjectNumber() + 1));
            parser.endObject(buffer, (PdfObject)xrefDoc.getValue());
            buffer.writeString(PdfUtil.concatStrings(delimiter, "startxref", delimiter));
            // An original startxref value, when one is set, is written in place of the new section
            // position.
            parser.endObject(buffer, xrefDoc.getOriginalStartXref() < 0L ? PdfFactory.createPdfObject(10, xrefDoc.getOffset()) : PdfFactory.createPdfObject(10, xrefDoc.getOriginalStartXref()));
            buffer.writeString(PdfUtil.concatStrings(delimiter, "%%EOF", delimiter));
            if (calcOffset) {
               trailerOffset[0] = xrefDoc.getOffset();
            }
         } catch (ClassCastException e) {
            throw new SerializationException(e.getMessage());
         } finally {
            buffer.getContext().setDirty(true);
         }

      }
   }

   /**
    * Writes the section as a cross-reference stream object, and parses either form through
    * parseDocument.
    */
   static class StreamWriter implements Printer {
      private StreamWriter() {
      }

      /**
       * Creates a new indirect object for the stream, numbered with the store's size, and records
       * its own entry at the current position. It encodes all entries into the stream and writes
       * it. It then checks that the position the object was written at matches its recorded entry
       * offset after the base offset is subtracted.
       */
      private static void writeStream(ByteChannel buffer, PdfObject obj, boolean calcOffset, long[] ret) {
         try {
            XrefDocument xrefDoc = (XrefDocument)obj;
            Printer parser = PdfFactory.createNullObject();
            String delimiter = PdfUtil.repeatChar('\n', 1);
            buffer.writeString("\r\n");
            XrefEntry entry = new XrefEntry();
            entry.setInUse(0);
            entry.setObjectId(xrefDoc.getDocumentStore().getSize());
            entry.setGeneration(0);
            xrefDoc.xrefStreamObject = PdfFactory.createIndirectObject(xrefDoc.source, entry.getObjectId(), entry.getGeneration());
            // The new stream object's reference is taken out of the document store after it is
            // created.
            xrefDoc.source.getDocumentStore().removeReference(xrefDoc.getXrefStreamObject());
            entry.setOffset(buffer.getPosition());
            // The stream's own entry is added before encoding so the stream lists itself.
            xrefDoc.entries.append(entry);
            LazyStream stream = (LazyStream)PdfFactory.createPdfObject(9, ObjectUtil.cast(xrefDoc, ReferenceHolder.class));
            PdfDictionary trailerLil1 = xrefDoc.getTrailer();
            stream.setValue(XrefDocument.buildXrefStream(xrefDoc.entries, trailerLil1, xrefDoc.getBaseOffset()));
            xrefDoc.getXrefStreamObject().setValue(stream);
            buffer.getContext().setDirty(false);
            long[] rb = new long[]{0L};
            parser.startObject(buffer, xrefDoc.getXrefStreamObject(), rb);
            xrefDoc.setXrefOffset(rb[0]);
            xrefDoc.setEntriesOffset(xrefDoc.getOffset());
            // The entry offset was recorded as an absolute buffer position, so the base offset is
            // taken off before the two positions are compared.
            entry.setOffset(entry.getOffset() - xrefDoc.getBaseOffset());
            if (xrefDoc.getOffset() != entry.getOffset()) {
               throw new InvalidOperationException("Offset of the trailer is changed after serialization.");
            }

            buffer.writeString(PdfUtil.concatStrings("startxref", delimiter));
            parser.endObject(buffer, xrefDoc.getOriginalStartXref() < 0L ? PdfFactory.createPdfObject(10, xrefDoc.getOffset()) : PdfFactory.createPdfObject(10, xrefDoc.getOriginalStartXref()));
            // Unlike the table writer, no line break follows %%EOF here.
            buffer.writeString(PdfUtil.concatStrings(delimiter, "%%EOF"));
            if (calcOffset) {
               ret[0] = xrefDoc.getOffset();
            }
         } catch (SystemException e) {
            // Library system errors raised while writing are wrapped in a PdfNamedNode.
            throw new PdfNamedNode(e);
         } finally {
            buffer.getContext().setDirty(true);
         }

      }

      @Override
      public void startObject(ByteChannel buffer, PdfObject obj, long[] trailerOffset) {
         // The offset slot is cleared before the write stores the stream object's position in it.
         trailerOffset[0] = 0L;
         writeStream(buffer, obj, true, trailerOffset);
      }

      @Override
      public void endObject(ByteChannel buffer, PdfObject obj) {
         long[] size = new long[]{0L};
         writeStream(buffer, obj, false, size);
      }

      @Override
      public void printAll(PdfLexer buffer, PdfObject[] obj) {
         try {
            buffer.getContext().setDirty(false);
            XrefDocument.parseDocument(buffer, obj[0]);
         } finally {
            buffer.getContext().setDirty(true);
         }

      }
   }
}
