/*
 * Keeps the cross-reference table of a parsed PDF file and loads indirect objects from it on
 * demand. A lookup goes through getReference, which finds an XrefEntry in the main table and can
 * fall back to a full-file scan. It then calls createReference, which returns a cached object,
 * extracts one from an object stream, or parses one at the entry's offset after checking its "n g
 * obj" header. Loaded objects are cached by object id and generation. Renumbering keeps forward
 * and reverse id maps so that lookups still reach the number an object was read under. The file
 * scan and the reconcile step each run at most once, guarded by one shared lock.
 */
package app.pdf.xref;

import app.forms.widget.DestinationContext;
import app.factory.PdfFactory;
import app.exceptions.ArgumentNullException;
import app.array.ArgumentOutOfRangeException;
import app.array.CharUnicodeInfo;
import app.array.CodePointHelper;
import app.array.InvalidOperationException;
import app.array.NumberParser;
import app.array.SystemArray;
import app.array.SystemException;
import app.collections.GrowableList;
import app.collections.OpenHashTable;
import app.collections.dictionary.ChainedDictionary;
import app.dex.util.access.TypeUtil;
import app.host.tags.Printer;
import app.host.tags.TagStack;
import app.pdf.parse.PdfLexer;
import app.number.value.IndirectReference;
import app.number.value.ObjectStreamBuilder;
import app.number.value.PdfEncryptable;
import app.number.value.PdfNamedNode;
import app.number.value.PdfObject;
import app.number.value.ReferenceHolder;
import document.pagetree.IndexedCollection;
import app.chart.items.PdfUtil;

import java.util.Iterator;

public class XrefRegistrar implements DocumentStore {
   private DestinationContext destinationContext;
   /**
    * Cache of loaded objects: object id to a table mapping generation to the object;
    * removeReference fills it, createReference reads it, insertEntry and compact empty it.
    */
   private OpenHashTable generationTables = new OpenHashTable();
   /**
    * Object stream builders keyed by the object id of their stream; putObject fills it and
    * getObject reads it.
    */
   private OpenHashTable objectStreams = new OpenHashTable();
   /**
    * forwardIds maps the number an object was read under to its current number, and reverseIds
    * maps back; renumberObject updates both together.
    */
   private final ChainedDictionary<Integer, Integer> forwardIds = new ChainedDictionary<>();
   private final ChainedDictionary<Integer, Integer> reverseIds = new ChainedDictionary<>();
   /**
    * Entries flagged through setReferenceFlag; getEntries returns only these.
    */
   private IndexedCollection referencedEntries = new IndexedCollection();
   private IndexedCollection entries = new IndexedCollection();
   /**
    * Entries found by scanFile, one per number and generation, each holding the offset of the last
    * matching header seen.
    */
   private final IndexedCollection scannedEntries = new IndexedCollection();
   /**
    * Stays -1 until getSize first runs; after that it is the next number to hand out.
    */
   private int nextObjectNumber = -1;
   private Object idLock = new Object();
   /**
    * When true, findEntry scans the file and reconciles the table before its lookup.
    */
   private boolean preserveWhitespace = false;
   /**
    * When true, findEntry answers only from the scanned entries.
    */
   private boolean encrypted = false;
   private boolean modified = true;
   private boolean reconciled = false;
   private boolean scanComplete = false;
   private Object scanLock = new Object();
   /**
    * Numbers at or above this were issued by getSize and have no data in the file, so getReference
    * skips findEntry for them; it stays at the largest int until getSize runs.
    */
   private int pendingLocation = Integer.MAX_VALUE;
   private boolean unusedFlag = false;
   private ReferenceHolder settings;
   private PdfLexer lexer;

   static {
      new XrefEntry.OffsetComparator();
   }

   public XrefRegistrar(final ReferenceHolder settings, final PdfLexer lexer) {
      if (settings == null) {
         throw new ArgumentNullException("trailerable");
      } else if (lexer == null) {
         throw new ArgumentNullException("pdfStreamReader");
      } else {
         this.settings = settings;
         this.lexer = lexer;
      }
   }

   // Looks for the "<number> <generation> obj" header at the current position,
   // then within 500 bytes around it; returns -1 if it is not found.
   private long findObjectPosition(int objectNumber, int generation) {
      String sequence = PdfUtil.concatObjects(Integer.toString(objectNumber), ' ', Integer.toString(generation), ' ', "obj");
      int length = sequence.length();
      String data = lexer.readString(length);
      if (data.equals(sequence)) {
         // After an exact match at the start position, the value returned is the position after
         // the header has been read.
         return lexer.getPosition();
      } else {
         // The window is clamped: begin is at least 1 so the byte before a match can be read, and
         // end stops where a whole header still fits; for "12 0 obj" (8 chars), a position of 200
         // after the first read and a 10000-byte file, the window is 1 to 700.
         long begin = lexer.getPosition() - 500L > 1L ? lexer.getPosition() - 500L : 1L;
         long end = lexer.getPosition() + 500L > lexer.getLength() - (long)sequence.length() ? lexer.getLength() - (long)sequence.length() : lexer.getPosition() + 500L;
         int dataLen = sequence.length();

         while(begin < end) {
            lexer.seek(begin, 0);
            data = lexer.readString(dataLen);
            if (data.equals(sequence)) {
               lexer.seek(begin - 1L, 0);
               // A match preceded by a digit is rejected, so a search for "12 0 obj" does not
               // accept the tail of "112 0 obj".
               if (!CharUnicodeInfo.isNumber(NumberParser.parseChar(lexer.readString(1)))) {
                  return begin;
               }
            }

            ++begin;
         }

         return -1L;
      }
   }

   /**
    * Maps a current number back to the number the object was read under; a number never renumbered
    * comes back unchanged.
    */
   private int resolveId(int id) {
      Integer[] justId = {0};
      boolean found = reverseIds.tryGet(id, justId);
      int value = justId[0];
      return found ? value : id;
   }

   // Adds the entries found by scanning the file, replacing table entries whose offset does not lead to the object header.
   private void reconcileEntries() {
      // Checked twice around scanLock; reconciled is set in finally, so a pass that fails is not
      // retried.
      if (!reconciled) {
         synchronized(scanLock) {
            if (!reconciled) {
               try {
                  Iterator iterator = scannedEntries.entryIterator();
                  while (iterator.hasNext()) {
                     Object item = iterator.next();
                     // An item may be a list; only its first element is used.
                     if (item instanceof GrowableList) {
                        item = ((GrowableList)item).getItem(0);
                     }
                     XrefEntry scannedEntry = (XrefEntry)item;

                     if (entries.contains(scannedEntry)) {
                        XrefEntry referencedEntry = getEntry(scannedEntry.getObjectId(), scannedEntry.getGeneration());
                        // Table entries with an in-use value other than 0, or that are compressed,
                        // are kept; an ordinary entry is kept only if its header is found near its
                        // offset, and is otherwise replaced by the scanned one.
                        if (referencedEntry.getInUse() != 0 || referencedEntry.isCompressed()) {
                           continue;
                        }
                        lexer.seek(referencedEntry.getOffset(), 0);
                        if (this.findObjectPosition(scannedEntry.getObjectId(), scannedEntry.getGeneration()) != -1L) {
                           continue;
                        }
                        entries.removeItem(scannedEntry);
                     }
                     // Reached for scanned entries the table lacks and for those replacing a bad
                     // table entry.
                     entries.addItem(scannedEntry);
                  }
               } finally {
                  reconciled = true;
               }
            }
         }
      }

   }

   private void renumberObject(int objectNumber, int generation, int newObjectNumber) {
      if (objectNumber == newObjectNumber) {
         return;
      }
      if(newObjectNumber <= 0)
         throw new ArgumentOutOfRangeException("new ObjectId should be positive nonzero value.");

      // If the target number is taken in this generation, its holder is first moved to a fresh
      // number from getSize, so two entries never end up sharing a number.
      XrefEntry entry1 = getEntry(newObjectNumber, generation);
      if(entry1 != null)
      {
         renumberObject(entry1.getObjectId(), entry1.getGeneration(), getSize());
      }

      XrefEntry entry2 = getEntry(objectNumber, generation);
      // With no entry for the old number, a placeholder at offset 0 is created under the new
      // number.
      if(entry2 == null)
         entries.addItem(new XrefEntry(newObjectNumber, generation, 0L));
      else
      {
         entries.removeItem(entry2);
         entry2.setObjectNumber(newObjectNumber);
         entries.addItem(entry2);
      }

      // The maps record the number the object was read under: read as 5 and moved to 9 gives
      // forwardIds 5→9 and reverseIds 9→5; a later move to 12 resolves 9 to 5, sets forwardIds
      // 5→12, and replaces 9→5 with 12→5.
      var remappedId = resolveId(objectNumber);
      forwardIds.set(remappedId, newObjectNumber);
      reverseIds.remove(objectNumber);
      reverseIds.set(newObjectNumber, remappedId);
   }

   private XrefEntry findEntry(int objectNumber, int generation) {
      // An encrypted file answers from scanned headers only; with preserveWhitespace the table is
      // first repaired from the scan; otherwise the table alone is used.
      if (encrypted) {
         if (!scanComplete) {
            scanFile();
         }

         return scannedEntries.findItem(objectNumber, generation);
      } else if (preserveWhitespace) {
         if (!scanComplete) {
            scanFile();
         }

         if (!reconciled) {
            reconcileEntries();
         }

         return getEntry(objectNumber, generation);
      } else {
         return getEntry(objectNumber, generation);
      }
   }

   @Override
   public final void addEntry(PdfEncryptable pdfObject) {
      if(pdfObject == null)
         throw new ArgumentNullException("pdfObject");

      var objectId = pdfObject.getObjectId();
      var generation = pdfObject.getGeneration();
      // insertEntry ignores null, so an object with no table entry is left alone.
      var existingEntry = getEntry(objectId, generation);
      insertEntry(existingEntry);
   }

   @Override
   public final PdfEncryptable createReference(XrefEntry entry) {
      if(entry == null)
         return null;

      var actualId = resolveId(entry.getObjectId());
      // The cache is keyed by the number the object was read under, hence resolveId; a hit returns
      // the object for this generation.
      OpenHashTable table = TypeUtil.safeCast(generationTables.getValue(actualId), OpenHashTable.class);
      if(table == null)
      {
         // An entry with in-use value 1, as insertEntry sets, is not read from the file and gives
         // null.
         if(entry.getInUse() == 1)
            return null;

         // The container stream is loaded once, under its current number from findFreeEntry, then
         // wrapped and kept by putObject; the object is then taken out by its original number.
         if(entry.getStreamObjectId() != 0 && entry.isCompressed())
         {
            var streamContainer = this.getObject(entry.getStreamObjectId());
            if(streamContainer == null)
            {
               var internalEntry = findFreeEntry(entry.getStreamObjectId());
               var baseObject = getReference(internalEntry, 0);
               if(baseObject == null)
                  throw new PdfNamedNode("Can't find compressed object");
               streamContainer = PdfFactory.wrapBaseObject(baseObject);
               this.putObject(streamContainer);
            }

            return streamContainer.getObjectByNumber(actualId);
         }

         PdfObject indirectRef = PdfFactory.createPdfObject(8, settings);
         Printer objectReader = PdfFactory.createNullObject();
         // The tag context is cleared for this read and restored in finally, so a read nested
         // inside another read does not mix their state.
         TagStack tagStack = lexer.getContext().snapshotAndClear();

         try
         {
            long objPos = lexer.getPosition();
            lexer.seek(entry.getOffset(), 0);
            var genNum = entry.getGeneration();
            var objOffset = entry.getOffset();
            PdfObject pdfObject1 = PdfFactory.createObjectOfType(10);
            PdfObject genObject = PdfFactory.createObjectOfType(10);
            Printer headerReader = PdfFactory.createNullObject();
            // Skips any leading tokens of type 4, then reads the two header numbers and the "obj"
            // keyword to confirm the offset.
            for (int tokenType = lexer.getTokenBuffer().readNextToken(); tokenType == 4; tokenType = lexer.getTokenBuffer().readNextToken())
            {
               PdfObject[] result = {PdfFactory.createObjectOfType(tokenType)};
               headerReader.parseInto(lexer, result);
               lexer.skipWhitespace();
            }

            PdfObject[] genNumObj = {pdfObject1};
            headerReader.parseInto(lexer, genNumObj);
            pdfObject1 = genNumObj[0];
            PdfObject[] genTagObj = {genObject};
            headerReader.parseInto(lexer, genTagObj);
            genObject = genTagObj[0];
            lexer.skipWhitespace();
            String objTag = lexer.readString(3);
            boolean hasObjTag = "obj".equals(objTag);

            // The lexer goes back to the entry's offset so parsing starts at the header.
            lexer.seek(objOffset, 0);

            boolean hasCorrectHeader = hasObjTag
                  && pdfObject1.toString().equals(CodePointHelper.codePointToDefaultString(actualId))
                  && genObject.toString().equals(CodePointHelper.codePointToDefaultString(genNum));

            // On a mismatch the window search runs around the offset; a position it finds replaces
            // the entry's offset, so later reads go straight there.
            if(!hasCorrectHeader)
            {
               lexer.seek(entry.getOffset(), 0);
               long newObjOffset = findObjectPosition(actualId, entry.getGeneration());
               if(newObjOffset == -1L)
               {
                  lexer.seek(objPos, 0);
                  // Before reconciliation a miss throws, which getReference catches and retries
                  // with findEntry; after it, a miss yields null.
                  if(reconciled)
                     return null;
                  else throw new SystemException("Object not found", new IllegalStateException("Reference table is not repaired"));
               }

               if(entry.getOffset() != newObjOffset)
                  entry.setOffset(newObjOffset);

               lexer.seek(newObjOffset, 0);
            }

            PdfObject[] pdfBaseArr = {indirectRef};
            objectReader.parseInto(lexer, pdfBaseArr);
            PdfObject pdfBase = pdfBaseArr[0];
            // removeReference caches the parsed object by id and generation, so the next request
            // is served from generationTables, and adds a table entry if none exists.
            this.removeReference((PdfEncryptable)pdfBase);
            // The caller's position is restored so its own reading continues where it was.
            lexer.seek(objPos, 0);
            if(lexer.getPosition() != objPos)
               throw new InvalidOperationException("Wrong position!!!");

            return (PdfEncryptable)pdfBase;
         }
         finally
         {
            lexer.getContext().copyFrom(tagStack);
         }
      } else {
         return TypeUtil.safeCast(table.getValue(entry.getGeneration()), PdfEncryptable.class);
      }
   }

   @Override
   public final void setCompressed(boolean compressed)
   {
      this.preserveWhitespace = true;
   }

   @Override
   public final void setEncrypted(boolean encrypted) {
      this.encrypted = encrypted;
   }

   @Override
   public final PdfEncryptable getReference(int objectNumber, int generation) {
      XrefEntry internalEntry = getEntry(objectNumber, generation);
      long savedPosition = lexer.getPosition();
      // findEntry may scan the whole file, so the lexer position is saved before it and restored
      // after.
      if(internalEntry == null && objectNumber < pendingLocation)
      {
         internalEntry = findEntry(objectNumber, generation);
         lexer.seek(savedPosition, 0);
      }

      try {
         return createReference(internalEntry);
      }
      catch(Throwable e)
      {
         // A failure gets one retry with an entry from findEntry, and the retry's own exception is
         // not caught; for numbers from getSize the error is rethrown wrapped.
         if(objectNumber < pendingLocation)
         {
            XrefEntry retryEntry = findEntry(objectNumber, generation);
            lexer.seek(savedPosition, 0);
            return createReference(retryEntry);
         }

         throw new RuntimeException(e);
      }
   }

   @Override
   public final XrefEntry[] getEntries() {
      return this.referencedEntries.toArray();
   }

   @Override
   public final DestinationContext getTrailer() {
      return this.destinationContext;
   }

   @Override
   public final int getMaxObjectNumber() {
      return this.entries.getMaxIndex();
   }

   @Override
   public final IndexedCollection getCatalog() {
      IndexedCollection catalog = new IndexedCollection();

      // Gathers, without duplicates, the generation 0 entries of the streams that hold compressed
      // objects.
      for(XrefEntry entry : (Iterable<XrefEntry>) entries) {
         if (entry.getStreamObjectId() != 0 && entry.isCompressed()) {
            var containerEntry = this.getEntry(entry.getStreamObjectId(), 0);
            if(!catalog.contains(containerEntry))
               catalog.addItem(containerEntry);
         }
      }

      return catalog;
   }

   @Override
   public final XrefEntry getEntry(int objectNumber, int generation) {
      return entries.findItem(objectNumber, generation);
   }

   @Override
   public final void setVersion(int version) {
      // Keys are object ids, copied to an array first so entries can be removed while walking
      // them; only the cache for the id equal to the argument survives.
      int keys = generationTables.keyCollection().size();
      int[] keysArr = new int[keys];
      generationTables.keyCollection().copyTo(SystemArray.asVector(keysArr), 0);
      for(int i = 0; i < keys; ++i) {
         int key = keysArr[i];
         if(key != version)
            generationTables.removeEntry(key);
      }
   }

   @Override
   public final void removeReference(PdfEncryptable pdfObject) {
      // Only objects whose source is this registrar are accepted.
      if (pdfObject.getSourceRef() != this) {
         throw new ArgumentOutOfRangeException("Object can't be added to this Registar. Use Export instead.");
      } else {
         OpenHashTable table = TypeUtil.safeCast(generationTables.getValue(pdfObject.getObjectId()), OpenHashTable.class);
         if (table == null) {
            table = new OpenHashTable();
            generationTables.set(pdfObject.getObjectId(), table);
         }

         table.set(pdfObject.getGeneration(), pdfObject);
         boolean hasEntry = this.getEntry(pdfObject.getObjectId(), pdfObject.getGeneration()) != null;
         // A missing table entry is built from the object itself, and the object is then marked
         // flushed.
         if (!hasEntry) {
            XrefEntry entry = new XrefEntry(pdfObject);
            entries.addItem(entry);
            pdfObject.setFlushed(true);
         }

      }
   }

   @Override
   public final void clearCache() {
      this.objectStreams.clear();
   }

   @Override
   public final boolean isModified() {
      return this.modified;
   }

   @Override
   public final XrefEntry lookupEntry(PdfEncryptable pdfObject) {
      if (pdfObject == null) {
         throw new ArgumentNullException("pdfObject");
      } else {
         return this.getEntry(pdfObject.getObjectId(), pdfObject.getGeneration());
      }
   }

   @Override
   public final boolean hasReference(PdfEncryptable pdfObject) {
      XrefEntry entry = this.lookupEntry(pdfObject);
      return entry != null && this.referencedEntries.contains(entry);
   }

   @Override
   public final void setReferenceFlag(PdfEncryptable pdfObject, boolean flag) {
      XrefEntry entry = this.lookupEntry(pdfObject);
      if (entry == null) {
         return;
      }

      // Setting the flag on a compressed object also flags its container stream's generation 0
      // entry; clearing it leaves the container flagged.
      if(entry.isCompressed() && entry.getStreamObjectId() != 0)
      {
         XrefEntry container = this.getEntry(entry.getStreamObjectId(), 0);
         if(container != null && !this.referencedEntries.contains(container) && flag)
            this.referencedEntries.addItem(container);
      }

      // An entry already flagged is not added twice, and an unflagged one is not removed.
      boolean contains = this.referencedEntries.contains(entry);
      if(contains && flag)
         return;

      if(flag)
         this.referencedEntries.addItem(entry);
      else if(contains)
         this.referencedEntries.removeItem(entry);
   }

   @Override
   public final void compact() {
      this.generationTables.clear();
   }

   // Scans the whole file for object headers, skipping stream bodies.
   public final void scanFile() {
      if(!scanComplete)
      {
         synchronized (scanLock) {
            if(!scanComplete)
            {
               try {
                  long objOffset;
                  int objectNumber = 0;
                  int generation = 0;
                  IndirectReference reference = new IndirectReference();
                  // Starts at byte 0 and runs until lexer.isOpen() reports true.
                  lexer.seek(0L, 0);
                  scan:
                  while(!lexer.isOpen()) {
                     objOffset = lexer.getPosition();
                     int[] objectNumberRef = {objectNumber};
                     int[] generationRef = {generation};
                     boolean success = reference.parseReference(lexer, false, objectNumberRef, generationRef);
                     objectNumber = objectNumberRef[0];
                     generation = generationRef[0];
                     if(success) {
                        XrefEntry entry = new XrefEntry(objectNumber, generation, objOffset);
                        // A number and generation seen again take the later offset, so the last
                        // header in the file wins.
                        if(scannedEntries.contains(entry)) {
                           scannedEntries
                               .findItem(objectNumber, generation)
                               .setOffset(objOffset);
                        }
                        else scannedEntries.addItem(entry);
                     }
                     else if(lexer.getPosition() != objOffset) {
                        // A failed parse that moved the lexer is rewound, so the scan can advance
                        // by a single byte.
                        lexer.seek(objOffset, 0);
                     }
                     // Only where no header was found is one byte consumed; if it is '>', the next
                     // word is checked for "stream".
                     if(lexer.getPosition() != objOffset || lexer.isOpen() || (char)(lexer.readByte() & 255) != '>')
                        continue;
                     lexer.skipWhitespace();
                     String stream = lexer.readString(6);
                     // A stream body is read through to "endstream" so binary data inside it is
                     // not taken for headers; reaching the end inside a body ends the scan.
                     if("stream".equals(stream)) {
                        do {
                           if(lexer.isOpen())
                              continue scan;
                        } while((char)(lexer.readByte() & 255) != 'e' || !"ndstream".equals(lexer.readString(8)));
                        lexer.seek(8L, 1);
                     }
                  }

               } finally {
                  scanComplete = true;
               }
            }
         }
      }
   }

   @Override
   public final int getSize() {
      synchronized (this.idLock) {
         // The first call starts from one past the largest table index and records that in
         // pendingLocation; with a largest index of 41, calls return 42, 43 and so on.
         if(nextObjectNumber < 0)
            pendingLocation = nextObjectNumber = this.entries.getMaxIndex() + 1;
         return nextObjectNumber++;
      }
   }

   public final PdfLexer getLexer()
   {
      return this.lexer;
   }

   @Override
   public final int findFreeEntry(int objectNumber) {
      // Gives the current number of an object read under the given number, or the number itself if
      // it was never moved.
      Integer[] freeId = {0};
      boolean found = forwardIds.tryGet(objectNumber, freeId);
      int value = freeId[0];
      return found ? value : objectNumber;
   }

   @Override
   public final void insertEntry(XrefEntry entry) {
      if (entry == null) {
         return;
      }

      // In-use value 1 with offset 0 makes createReference return null for this entry; the object
      // is also dropped from its container stream and from the cache.
      entry.setInUse(1);
      entry.setOffset(0L);
      if(entry.isCompressed() && entry.getStreamObjectId() != 0) {
         ObjectStreamBuilder containerStream = this.getObject(entry.getStreamObjectId());
         if(containerStream != null) {
            containerStream.remove(entry.getObjectId());
         }
      }

      OpenHashTable table = TypeUtil.safeCast(generationTables.getValue(entry.getObjectId()), OpenHashTable.class);
      if (table != null) {
         table.removeEntry(entry.getGeneration());
         if (table.size() == 0) {
            // The per-id table is dropped once its last generation is removed.
            generationTables.removeEntry(entry.getObjectId());
         }
      }

   }

   @Override
   public final ObjectStreamBuilder getObject(int streamObjectId) {
      return TypeUtil.safeCast(objectStreams.getValue(streamObjectId), ObjectStreamBuilder.class);
   }

   @Override
   public final void flush() {
      this.scanFile();
      this.reconcileEntries();
   }

   @Override
   public final IndexedCollection getPageTree()
   {
      return this.entries;
   }

   @Override
   public final void putObject(ObjectStreamBuilder streamBuilder) {
      // Keyed by the stream's object id, matching the lookups createReference makes with an
      // entry's stream object id.
      this.objectStreams.add(streamBuilder.getSource().getObjectId(), streamBuilder);
   }

   @Override
   public final void setReferenceOffset(PdfEncryptable pdfObject, int newObjectNumber) {
      if (pdfObject.getSourceRef() != this) {
         throw new ArgumentOutOfRangeException("Object can't be modified in this Registar. Use Export (recursive) and then try again.");
      } else {

         renumberObject(pdfObject.getObjectId(), pdfObject.getGeneration(), newObjectNumber);
      }
   }

   public final void setDestinationContext(DestinationContext destinationContext)
   {
      this.destinationContext = destinationContext;
   }

   @Override
   public final void removeEntry(XrefEntry entry)
   {
      PdfObject pdfBase;
      try
      {
         pdfBase = createReference(entry);
      }
      catch(SystemException ex)
      {
         // An object that cannot be found leaves everything unchanged.
         return;
      }

      if(pdfBase == null || pdfBase.asStream() == null)
         return;

      // Only a stream object with a registered builder is written out; each object it held then
      // loses its compressed status.
      ObjectStreamBuilder streamBuilder = this.getObject(entry.getObjectId());
      if(streamBuilder == null)
         return;
      streamBuilder.writeStream();
      Iterator iterator = streamBuilder.getObjectNumbers().iterator();
      while(iterator.hasNext())
      {
         // Objects held in the stream are looked up at generation 0.
         XrefEntry objectEntry = this.getEntry((Integer) iterator.next(), 0);
         objectEntry.setStreamObjectId(0);
         objectEntry.setIndexInStream(0);
         objectEntry.setCompressed(false);
      }
      // The stream's own entry is then marked in use and removed from the cache.
      insertEntry(entry);
   }
}
