/*
 * Rewrites a parsed PDF document as a linearized file with a hint stream. write first records
 * which pages, trailer entries and catalog entries reach each object (buildPageLists), sorts the
 * objects into a document-level part, a first-page part, per-page parts, a shared part and a
 * remainder (classifyObjects), and gives them new numbers that follow that write order. Pass 1
 * writes everything into outputBuffer to learn each object's offset and size, then builds the hint
 * tables from those figures into hintBuffer. Pass 2 replays the pass-1 object bytes into the real
 * channel, with the linearization dictionary, both cross-reference sections and the hint stream
 * filled in. Most fields are filled by one step and read by a later one, so the calls inside write
 * must keep their order.
 */
package app.pdf.font.subset;

import app.array.ByteMath;
import app.array.CodePointHelper;
import app.array.Disposable2;
import app.array.DoubleUtil;
import app.array.InvalidOperationException;
import app.array.NullArgumentException;
import app.array.StringUtil;
import app.array.TypeHelper;
import app.bitstream.FrameCodec;
import app.cache.objects.ObjectMap;
import app.chart.items.PdfUtil;
import app.collect.ObjectUtil;
import app.collections.CircularQueue;
import app.collections.IndexedCollection;
import app.collections.dictionary.ChainedDictionary;
import app.collections.dictionary.ObjectList;
import app.files.stream.ByteArrayStream;
import app.factory.PdfFactory;
import app.i18n.dates.LocaleConfig;
import app.number.value.ListTag;
import app.number.value.NumericValue;
import app.number.value.ObjectStreamBuilder;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfNamed;
import app.number.value.PdfObject;
import app.number.value.RowInfo;
import app.pdf.parse.ByteChannel;
import app.pdf.xref.DocumentStore;
import app.pdf.xref.XrefEntry;
import app.pdf.xref.XrefRegistrar;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Relies on XmpMetadataSupport for updateXmpMetadata, buildDocumentIds and the two document-id
 * getters. Many of the lists and maps below are only ever added to and never cleared, so a second
 * write on the same instance would start from the first call's data.
 */
public class ChunkHandler extends XmpMetadataSupport {

    private static final Logger LOG = Logger.getLogger(ChunkHandler.class.getName());

	static {
		// Records are not passed on to parent handlers, so the INFO message logged when an object
		// cannot be resolved appears only where a handler is attached to this logger itself.
		LOG.setUseParentHandlers(false);
	}

	/**
	 * References in final write order: firstPageRefs, otherRefs, contentRefs, sharedObjects,
	 * remainingRefs, appended by registerPageDependencies. Pass 1 renumbers these reference
	 * objects in place, and both passes write them in this order.
	 */
	private ObjectList<PdfEncryptable> pageRefs;
	
	/**
	 * Next object number to hand out. write moves it back and forth to reserve number ranges, and
	 * beginObject(0) draws a fresh number from it.
	 */
	private int objectCount;
	/**
	 * Old number of an object stream to the old numbers of the objects it held, built by inverting
	 * renumberMap. assignPageOffsets uses it to give the members new numbers at the end of the
	 * section that holds their stream.
	 */
	private ObjectMap<Integer, ObjectList<Integer>> pageToObjects;
	
	/**
	 * Encryption flag of the output channel on entry to write; the pass-1 buffer and every side
	 * buffer opened by switchWriter are given this flag.
	 */
	private boolean compressed;
	/**
	 * Zero bytes appended in pass 1 when the file is under 4096 bytes; pass 2 appends the same
	 * bytes so the final length is the pass-1 length plus hintLength.
	 */
	private byte[] padding = null;
	/**
	 * Replaced by the header version in write; a version above 1.4 selects cross-reference streams
	 * unless the codec is complete.
	 */
	private double pdfVersion = 1.4;
	
    /**
     * Each user key maps to the ids it reached, in discovery order; objectUsers is the reverse
     * map. buildPageHints replaces object-stream members by their stream in both maps.
     */
    private ObjectMap<BitPackingWriter, ObjectList<ObjectId>> pagePlacements;
    /**
     * Number of the outline root and the count of outline objects placed from it on; a count of 0
     * means no outline hint table is written.
     */
    private BoolDecoder pageState = new BoolDecoder();
    /**
     * Old object number to the new number in the written file.
     */
    private ChainedDictionary<Integer, Integer> newOffsets = new ChainedDictionary<Integer, Integer>();
    /**
     * New object number to its cross-reference row. beginObject stores byte offsets, pass 1 adds
     * type 2 rows for object-stream members, and both cross-reference writers read it.
     */
    private ObjectMap<Integer, ArgumentException> xrefEntries = new ObjectMap<Integer, ArgumentException>();
    private SharedHintTable sharedTable = new SharedHintTable();
    /**
     * Objects reached from more than one page other than the first.
     */
    private ObjectList<PdfEncryptable> sharedObjects = new ObjectList<PdfEncryptable>();
    /**
     * Page dictionaries in page-tree order, filled once by getPageRefs.
     */
    private ObjectList<PdfDictionary> pageNodes = new ObjectList<PdfDictionary>();
    /**
     * New object number to the bytes the object took, from beginObject up to and including the
     * newline written by endObject; sumSizes adds these.
     */
    private ChainedDictionary<Integer, Integer> nameTable = new ChainedDictionary<Integer, Integer>();
    /**
     * Channel of the current pass; restoreWriter returns to it after bytes were sent to a side
     * buffer.
     */
    private ByteChannel mainWriter;
    /**
     * Set once pass 1 has renumbered the references; from then on writeTrailer no longer registers
     * objects found in copied trailer entries.
     */
    private boolean linearized;
    private int maxPageDepth;
    /**
     * New object number to where its bytes sit in outputBuffer. Filled in pass 1 and replayed in
     * pass 2, so the object bodies of pass 2 are byte-identical to those of pass 1.
     */
    private ObjectMap<Integer, ArgumentNullException> streamSpans = new ObjectMap<Integer, ArgumentNullException>();
    /**
     * Everything pass 1 writes, including the object bodies that pass 2 copies out by span.
     */
    private ByteArrayStream outputBuffer = new ByteArrayStream();
    private BaseHeader pageHeader = new BaseHeader();
    private PdfDictionary trailer;
    /**
     * Object id to every user key that reached it; one entry per placed object, which
     * classifyObjects checks against the sum of its lists.
     */
    private ObjectMap<ObjectId, ObjectList<BitPackingWriter>> objectUsers;
    /**
     * Old number of an object held in an object stream to the old number of that stream. Page
     * objects and the catalog are never entered.
     */
    private ChainedDictionary<Integer, Integer> renumberMap;
    /**
     * Current write target; switchWriter and restoreWriter move it between the pass channel and
     * side buffers.
     */
    private ByteChannel writer;
    private DocumentStore reader;
    /**
     * Bits written by writeBits but not yet flushed, most significant first; bitCount says how
     * many, and a byte goes out as soon as it reaches 8.
     */
    private long bitBuffer = 0;
    private int bitCount = 0;
    /**
     * Order of the shared-object hint table: first-page objects, then sharedObjects, with the
     * count of each.
     */
    private HeaderInfo pageHintTable = new HeaderInfo();
    /**
     * Per-page object counts and shared-table indexes; entry 0 is the first page, whose count is
     * otherRefs.size().
     */
    private ArgumentException2 pageLayers = new ArgumentException2();
    /**
     * Outline hint values written into the hint stream, filled by computeOutlineHints.
     */
    private BoolDecoder sharedHints = new BoolDecoder();
    /**
     * Catalog, then the objects reached from the Encrypt trailer entry or from the listed catalog
     * keys, fonts and encodings first; written at the very start.
     */
    private ObjectList<PdfEncryptable> firstPageRefs = new ObjectList<PdfEncryptable>();
    /**
     * First page object, objects used by the first page alone, objects it shares with others, and
     * the outlines when PageMode is UseOutlines.
     */
    private ObjectList<PdfEncryptable> otherRefs = new ObjectList<PdfEncryptable>();
    /**
     * Each page after the first, followed by the objects only that page uses.
     */
    private ObjectList<PdfEncryptable> contentRefs = new ObjectList<PdfEncryptable>();
    /**
     * Objects under the Pages key, thumbnails, outlines when not placed with the first page, and
     * everything else.
     */
    private ObjectList<PdfEncryptable> remainingRefs = new ObjectList<PdfEncryptable>();
    private ChunkBase chunkBase = new ChunkBase();

	
	@Override
	public void write(ByteChannel channel, FrameCodec codec) {
	    int size = codec.getDocumentStore().getEntries().length;
        renumberMap = new ChainedDictionary<Integer, Integer>(size);
        objectUsers = new ObjectMap<ObjectId, ObjectList<BitPackingWriter>>(size);
        // size/50 and size/20 are passed as initial capacities; with fewer than 50 entries pages
        // is 0.
        int pages = size / 50;
        pageToObjects = new ObjectMap<Integer, ObjectList<Integer>>(pages);
        pagePlacements = new ObjectMap<BitPackingWriter, ObjectList<ObjectId>>(pages);
        pageRefs = new ObjectList<PdfEncryptable>(size / 20);
        // Rewinds the output channel so the file is written from byte 0.
        channel.seek(0L, 0);
        pdfVersion = codec.getHeader().getVersion();
        // The flag is kept here because the passes switch the channel's encryption off and on.
        compressed = channel.getContext().isEncrypted();
		// For a complete linearized source, the object streams that held compressed entries are
		// removed from the store; the map keys make each stream number appear once.
		if (codec.isComplete() && codec.isLinearized()) {
			final ChainedDictionary<Integer, Integer> xrefStoreNumbers = new ChainedDictionary<Integer, Integer>();
			for (final XrefEntry entry : (Iterable<XrefEntry>) codec.getDocumentStore().getPageTree()) {
				if (entry.isCompressed()) {
				    xrefStoreNumbers.put(entry.getStreamObjectId(), 1);
				}
			}

			Iterator iterator = xrefStoreNumbers.keys().iterator();
			while (iterator.hasNext()) {
				int storeNumber = ObjectUtil.convertTo(iterator.next(), int.class);
				XrefEntry removeEntry = codec.getDocumentStore().getEntry(storeNumber, 0);
				codec.getDocumentStore().removeEntry(removeEntry);
			}
		}

		// The trailer returned by buildDocumentIds is what the rest of write reads Root and the
		// other trailer keys from.
		updateXmpMetadata(codec);
		reader = codec.getDocumentStore();
		trailer = buildDocumentIds(codec);
		final Iterable<XrefEntry> pageTree = (Iterable<XrefEntry>) this.reader.getPageTree();
        // Numbers of all page objects and of the catalog. They leave their object stream like the
        // others below but never enter renumberMap, so they are written as plain objects.
        final ChainedDictionary<Integer, Integer> idleObjects = new ChainedDictionary<Integer, Integer>();
		Iterator<PdfDictionary> iterator2 = getPageRefs().iterator();
		while (iterator2.hasNext()) {
			PdfDictionary page = iterator2.next();
			idleObjects.put(page.getParent().getObjectNumber(), 0);
		}

		if (getCatalog().getIndirectObject() != null) {
			idleObjects.put(getCatalog().getIndirectObject().getObjectNumber(), 0);
		}
		
		// Each object held in a resolvable object stream is taken out of that stream's builder;
		// pass 1 refills the builders under the new numbers.
		for (XrefEntry entry2 : pageTree) {
			if (entry2.getStreamObjectId() != 0 && entry2.isCompressed() && getObject(entry2.getStreamObjectId(), 0) != null) {
			    ObjectStreamBuilder stream = this.reader.getObject(entry2.getStreamObjectId());
				// When the store has no builder for the stream yet, it is read through
				// findFreeEntry and getReference, wrapped and registered, so the next member finds
				// it; a missing stream throws RowInfo.
				if (stream == null) {
					int index = this.reader.findFreeEntry(entry2.getStreamObjectId());
					PdfEncryptable reference = this.reader.getReference(index, 0);
					if (reference == null) {
						throw new RowInfo("Can't find compressed object");
					}

					stream = PdfFactory.wrapBaseObject(reference);
					this.reader.putObject(stream);
				}

				if (!idleObjects.containsKey(entry2.getObjectId())) {
					renumberMap.put(entry2.getObjectId(), entry2.getStreamObjectId());
				}

				stream.remove(entry2.getObjectId());
			}
		}
		
		// Read before buildPageLists and classifyObjects; only decides between cross-reference
		// tables and streams below.
		boolean buildFlag = codec.isComplete();
        // Inverts renumberMap: members 12 and 15 held in stream 30 give pageToObjects {30: [12,
        // 15]}.
        Iterator<Integer> iterator3 = renumberMap.keys().iterator();
        while (iterator3.hasNext()) {
            int referenceNumber = iterator3.next().intValue();
            int container = renumberMap.get(referenceNumber);
            if (!pageToObjects.containsKey(container)) {
                pageToObjects.store(container, new ObjectList<Integer>());
            }

            pageToObjects.lookup(container).addItem(referenceNumber);
            maxPageDepth = Math.max(maxPageDepth, pageToObjects.lookup(container).size() - 1);
        }

        // buildPageLists must come first: classifyObjects reads objectUsers and pagePlacements,
        // and needs buildPageHints to have folded object-stream members into their streams.
        buildPageLists();
        classifyObjects();
        // The later parts are numbered from 1, so the next free number is their count plus 1.
        // Example: 4 page objects, 2 shared, 3 remaining give 10, with the objects at 1 to 9.
        setObjectCount(contentRefs.size() + sharedObjects.size() + remainingRefs.size() + 1);
        boolean hasPageEntry = false;
        // Cross-reference streams are used when the codec is not complete and either objects live
        // in object streams or the version is above 1.4; otherwise both sections are classic
        // tables.
        if (!buildFlag && (renumberMap.size() > 0 || pdfVersion > 1.4)) {
            hasPageEntry = true;
        }
        
        int headerObjectNumber = 0;
        // The main cross-reference stream takes the next number after the later parts.
        if (hasPageEntry) {
            headerObjectNumber = getObjectCount();
            setObjectCount(headerObjectNumber + 1);
        }

        // Members of object streams found in the later parts get numbers now, after those parts
        // and the main cross-reference stream, before any first-part number is set.
        ObjectList<?>[] objectListArray = {contentRefs, sharedObjects, remainingRefs};
        for (int l = 0; l < 3; l++) {
            ObjectList<PdfEncryptable> objects = (ObjectList<PdfEncryptable>) objectListArray[l];
            Iterator<PdfEncryptable> iterator4 = objects.iterator();
            while (iterator4.hasNext()) {
                PdfEncryptable reference2 = iterator4.next();
                assignPageOffsets(reference2.getObjectNumber());
            }
        }

        // The main section lists 0 to sharedHintNumber with /Size hintOffset; the first-page
        // section starts at xrefFirstRef with the linearization dictionary. Example with 9 later
        // objects, no object streams and cross-reference streams: objectCount is 11, so
        // sharedHintNumber is 10, hintOffset, xrefFirstRef and docHintObjectNumber are 11, and
        // trailerOffset becomes 12.
        int sharedHintNumber = getObjectCount() - 1;
        int hintOffset = getObjectCount();
        int xrefFirstRef = getObjectCount();
        int docHintObjectNumber = getObjectCount();
        setObjectCount(docHintObjectNumber + 1);
        int trailerOffset = 0;
        if (hasPageEntry) {
            trailerOffset = getObjectCount();
            setObjectCount(trailerOffset + 1);
        }

        // Continuing the example with 3 document-level and 5 first-page objects: firstPageRefs get
        // 13 to 15, the hint stream 16, otherRefs 17 to 21, so sharedHintNumber2 is 21 and
        // docHintNumber2, the file's /Size, is 22.
        int xrefFirstObject = getObjectCount();
        setObjectCount(getObjectCount() + firstPageRefs.size());
        int hintXrefNumber = getObjectCount();
        setObjectCount(hintXrefNumber + 1);
        int trailerNumber = getObjectCount();
        setObjectCount(getObjectCount() + otherRefs.size());
        ObjectList<?>[] objectListArray2 = {firstPageRefs, otherRefs};
        for (int l = 0; l < 2; l++) {
            ObjectList<PdfEncryptable> objects = (ObjectList<PdfEncryptable>) objectListArray2[l];
            Iterator<PdfEncryptable> iterator5 = objects.iterator();
            while (iterator5.hasNext()) {
                PdfEncryptable reference3 = iterator5.next();
                assignPageOffsets(reference3.getObjectNumber());
            }
        }
        
        int sharedHintNumber2 = getObjectCount() - 1;
        int docHintNumber2 = getObjectCount();
        // n and endAnchor keep the old numbers of the last document-level object and the last
        // first-page object; the objects loop looks them up in newOffsets to find where the hint
        // stream goes and where the first-page part ends. Both lists hold at least the catalog and
        // the first page here.
        ObjectList<PdfEncryptable> list3 = firstPageRefs;
        int index5 = list3.size() - 1;
        int n = list3.get(index5).getObjectNumber();
        ObjectList<PdfEncryptable> list4 = otherRefs;
        int index6 = list4.size() - 1;
        int endAnchor = list4.get(index6).getObjectNumber();
        // The reserved ranges are filled now: registerAll numbers references in list order and
        // appends each to pageRefs, so pageRefs is in part order while the numbers jump between
        // ranges.
        setObjectCount(xrefFirstObject);
        registerAll(firstPageRefs);
        setObjectCount(trailerNumber);
        registerAll(otherRefs);
        // The later parts take 1 upward, the range counted before the first-page numbers were
        // reserved.
        setObjectCount(1);
        registerAll(contentRefs);
        registerAll(sharedObjects);
        registerAll(remainingRefs);
        // Receives the whole hint stream object at the end of pass 1 and is copied into the file
        // during pass 2.
        ByteArrayStream hintBuffer = new ByteArrayStream();
        // Values measured in pass 1 and read in pass 2; apart from xrefWidthOffset they are 0
        // while pass 1 runs.
        int mainXrefOffset = 0;
        int mainXrefStart = 0;
        int hintLength = 0;
        int fileLength = 0;
        int firstPageEnd = 0;
        int xrefWidthOffset = 0;
        int firstXrefEnd = 0;
        int mainXrefEnd = 0;
        // the first pass writes into a buffer to measure offsets, the second pass writes the final output
        for (int i = 1; i <= 2; i++) {
        	// Pass 1 writes to outputBuffer with the channel's encryption flag. Pass 2 writes to
        	// the channel with encryption turned off, while its object bodies are copied from the
        	// pass-1 bytes.
        	if (i == 1) {
        		ByteChannel bufferChannel = PdfFactory.createStreamFromBytes(outputBuffer);
        		mainWriter = bufferChannel;
        		this.writer = bufferChannel;
        		bufferChannel.getContext().setEncrypted(compressed);
        	} else {
        		mainWriter = channel;
        		this.writer = channel;
        		channel.getContext().setEncrypted(false);
        	}

            // Header line, then a comment line of four non-ASCII bytes. The version is formatted
            // with the invariant culture.
            writeString(StringUtil.format("%PDF-{0}\n%\u00e2\u00e3\u00cf\u00d3\n\n", DoubleUtil.formatWithLocale(pdfVersion, LocaleConfig.getInvariantCulture())));
            int offset = getPosition();
            // The linearization dictionary takes the number reserved at xrefFirstRef, and
            // beginObject records its offset.
            beginObject(docHintObjectNumber);
            writeInt(docHintObjectNumber);
            writeString(" 0 obj\n");
            writeString("<<");
            // Only pass 2 knows the values, so pass 1 writes an empty dictionary. /L is the pass-1
            // length plus the hint stream, /H the hint stream's offset and length, /O the first
            // page's new number, /E the end of the first-page part, /N the page count and /T the
            // main cross-reference position; values measured after the hint stream's slot add
            // hintLength.
            if (i == 2) {
            	ObjectList<PdfDictionary> refs = this.getPageRefs();
            	int number3 = refs.get(0).getParent().getObjectNumber();
                int k = refs.size();
                writeString(" /Linearized 1 /L ");
                writeString(Integer.toString(fileLength + hintLength));
                writeString(" /H [ ");
                writeInt(this.xrefEntries.lookup(hintXrefNumber).getOffset());
                writeString(" ");
                writeInt(hintLength);
                writeString(" ] /O ");
                writeInt(number3);
                writeString(" /E ");
                writeInt(firstPageEnd + hintLength);
                writeString(" /N ");
                writeInt(k);
                writeString(" /T ");
                writeInt(mainXrefOffset + hintLength);
            }

            writeString(" >>");
            writeString("\nendobj\n");
            writeString("\n");
            endObject(docHintObjectNumber);
            // The dictionary gets a 150-byte slot counted from its offset, filled with spaces, so
            // everything after it starts at the same offset in both passes; the full pass-2
            // dictionary must fit in that slot for this to hold.
            offset += 150;
            writeSpaces(offset - getPosition());
            writeString("\n");
            // Start of the first-page cross-reference section; the startxref at the end of the
            // file points here.
            int offset3 = getPosition();
            int offset4 = 0;
            // Pass-1 offset of the hint stream; rows at or past it get hintLength added in pass 2.
            // It stays 0 in pass 1.
            if (i == 2) {
            	offset4 = this.xrefEntries.lookup(hintXrefNumber).getOffset();
            }

            if (hasPageEntry) {
                if (i == 1) {
                    // byteCount(33554432) is 4, so pass 1 writes this section with a 4-byte offset
                    // field; pass 2 passes the first-page end measured in pass 1 instead.
                    xrefWidthOffset = 33554432;
                }

                int before = getPosition();
                // Lists xrefFirstRef to sharedHintNumber2 with /Size docHintNumber2 and /Prev at
                // the main section's pass-2 offset, the pass-1 start plus hintLength. Rows at or
                // after offset4, other than the hint stream's own, are moved by hintLength. Pass 1
                // writes the rows unencoded.
                writeXrefStream(trailerOffset, sharedHintNumber2, xrefWidthOffset, 0, xrefFirstRef, sharedHintNumber2, docHintNumber2, hintLength + mainXrefStart, hintXrefNumber, offset4, hintLength, i == 1);
                int after = getPosition();
                // Pass 1 pads the raw rows by computeDeflateOverhead and remembers where the
                // section ends; pass 2 writes the encoded rows and pads with spaces to that same
                // end, which holds while the encoded rows stay within raw size plus that
                // allowance.
                if (i == 1) {
                    writeSpaces(computeDeflateOverhead(after - before));
                    firstXrefEnd = getPosition();
                } else {
                    writeSpaces(firstXrefEnd - after);
                }

                writeString("\n");
            } else {
                // The table form writes zero offsets in pass 1 through isPartial, so each row
                // keeps its 20-byte width, and ends with a startxref of 0.
                writeXrefTable(0, xrefFirstRef, sharedHintNumber2, docHintNumber2, hintLength + mainXrefStart, i == 1, hintXrefNumber, offset4, hintLength);
                writeString("\nstartxref\n0\n%%EOF\n");
            }

            if (i == 1) {
            	// Old numbers of the whole write list, taken before the references are renumbered
            	// in place below.
            	ObjectList<Integer> list8 = new ObjectList<Integer>();
				Iterator<PdfEncryptable> iterator6 = this.pageRefs.iterator();
				while (iterator6.hasNext()) {
					PdfEncryptable r = iterator6.next();
					list8.addItem(r.getObjectNumber());
				}

				// Object streams whose number is not in the write list are dropped together with
				// their members' renumberMap entries, so those members are no longer treated as
				// stream members.
				ObjectList<Integer> list9 = new ObjectList<Integer>();
				iterator3 = this.pageToObjects.keys().iterator();
				while (iterator3.hasNext()) {
					int key2 = iterator3.next().intValue();
					if (!list8.containsItem(key2)) {
						list9.addItem(key2);
					}
				}

				Iterator<Integer> iterator7 = list9.iterator();
				while (iterator7.hasNext()) {
					int key3 = iterator7.next();
					Iterator<Integer> iterator8 = this.pageToObjects.lookup(key3).iterator();
					while (iterator8.hasNext()) {
						int value = iterator8.next();
						this.renumberMap.remove(value);
					}

					this.pageToObjects.remove(key3);
				}

				// References to the remaining members, looked up by old number; the loop below
				// walks renumberMap keys in the same order, so index n11 matches.
				ObjectList<PdfEncryptable> list10 = new ObjectList<PdfEncryptable>();
				iterator3 = this.renumberMap.keys().iterator();
				while (iterator3.hasNext()) {
					list10.addItem(getObject(iterator3.next().intValue(), 0));
				}

				// Sets every written reference and every member reference to its new number,
				// repeating until a full round finds nothing to change.
				boolean b4 = false;
				while (!b4) {
					b4 = true;
					for (int m = 0; m < list8.size(); m++) {
						int pageObjectNumber = newOffsets.get(list8.get(m));
						if (pageObjectNumber != this.pageRefs.get(m).getObjectNumber()) {
							this.reader.setReferenceOffset(this.pageRefs.get(m), pageObjectNumber);
							b4 = false;
						}
					}

					iterator3 = this.renumberMap.keys().iterator();
					int n11 = 0;
					while (iterator3.hasNext()) {
						int value = iterator3.next().intValue();
						int pageObjectNumber = newOffsets.get(value);
						if (list10.get(n11) != null && pageObjectNumber != list10.get(n11).getObjectNumber()) {
							this.reader.setReferenceOffset(list10.get(n11), pageObjectNumber);
							b4 = false;
						}

						n11++;
					}
				}

				linearized = true;
				// Refills each remaining object stream: every member's row, found by its new
				// number, is pointed at the stream's new number and the member is added to the
				// builder. The store is compacted and the builders put back afterward.
				if (this.pageToObjects.size() > 0) {
					ObjectList<ObjectStreamBuilder> list11 = new ObjectList<ObjectStreamBuilder>();
					iterator3 = this.pageToObjects.keys().iterator();
					while (iterator3.hasNext()) {
						int value = iterator3.next().intValue();
						int pageObjectNumber = newOffsets.get(value);
						ObjectStreamBuilder streamObjectBuilder = this.reader.getObject(value);
						list11.addItem(streamObjectBuilder);
						for (Integer member : this.pageToObjects.lookup(value)) {
							int value2 = member;
							XrefEntry entry = this.reader.getEntry(newOffsets.get(value2), 0);
							if (entry != null) {
								entry.setStreamObjectId(pageObjectNumber);
								PdfEncryptable r = getObject(newOffsets.get(value2), 0);
								if (r != null) {
									streamObjectBuilder.addObject(r);
								}
							}
						}
					}

					this.reader.compact();
					for (ObjectStreamBuilder stream2 : list11) {
						this.reader.putObject(stream2);
					}
				}
            }

            // Writes every object in write order; beginObject records its offset and endObject its
            // size, in both passes.
            for (PdfEncryptable realReference : this.pageRefs) {
                int number6 = realReference.getObjectNumber();
                beginObject(number6);
                // Pass 2 copies the object's pass-1 bytes from outputBuffer.
                if (streamSpans.containsKey(number6)) {
                    ArgumentNullException span = streamSpans.lookup(number6);
                    int length = span.getEnd() - span.getStart();
                    byte[] array = new byte[length];
                    outputBuffer.seek(span.getStart(), 0);
                    outputBuffer.read(array, 0, length);
                    writeBytes(array);
                } else {
                    // Pass 1 serializes the object and records its span in outputBuffer for pass
                    // 2.
                    ArgumentNullException span = new ArgumentNullException();
                    span.setStart(getPosition());
                    ObjectStreamBuilder stream3 = this.reader.getObject(number6);
                    // An object stream is recognised when its number equals a stream's new number;
                    // its content is rebuilt with writeStream, and each member gets a type 2 row
                    // naming the stream and its index, counted from 0 in getObjectNumbers order.
                    if (stream3 != null) {
						Iterator<Integer> keys = this.pageToObjects.keys().iterator();
						while (keys.hasNext()) {
							int value = keys.next().intValue();
							if (newOffsets.get(value) == number6) {
								stream3.writeStream();
								Iterator iterator13 = stream3.getObjectNumbers().iterator();
								int index10 = 0;
								while (iterator13.hasNext()) {
									int value3 = (Integer) iterator13.next();
									this.xrefEntries.store(value3, new ArgumentException(2, number6, index10));
									index10++;
								}
								break;
							}
						}
					}

					PdfFactory.getSerializer().write(this.writer, realReference);
					span.setEnd(getPosition());
					streamSpans.store(number6, span);
				}

				endObject(number6);
				// Right after the last document-level object: pass 1 only records the hint
				// stream's offset here, pass 2 inserts the finished hint stream in 32768-byte
				// chunks, so everything after it moves by hintLength.
				if (realReference.getObjectNumber() == newOffsets.get(n)) {
					if (i != 1) {
						hintBuffer.seek(0L, 0);
						byte[] array2 = new byte[32768];
						while (true) {
							int n14 = hintBuffer.read(array2, 0, 32768);
							if (n14 <= 0) {
								break;
							}
							writer.write(array2, 0, n14);
						}

						hintBuffer.reset();
					} else {
						this.xrefEntries.store(hintXrefNumber, new ArgumentException(1, getPosition(), 0));
					}
				}

				// End of the last first-page object: the pass-1 value becomes /E and sets the
				// offset width of the first-page section in pass 2.
				if (realReference.getObjectNumber() == newOffsets.get(endAnchor)) {
					xrefWidthOffset = getPosition();
					firstPageEnd = xrefWidthOffset;
				}
            }

            // The pass-1 value plus hintLength is the /Prev written in the first-page section of
            // pass 2.
            mainXrefStart = getPosition();
            if (hasPageEntry) {
                int before = getPosition();
                // Lists 0 to sharedHintNumber with /Size hintOffset and only /Size and /ID in its
                // dictionary; the offsets were recorded during this same pass, so no hint shift is
                // applied. Returns the byte before the object, used for /T.
                mainXrefOffset = writeXrefStream(headerObjectNumber, sharedHintNumber, mainXrefStart, 1, 0, sharedHintNumber, hintOffset, 0, 0, 0, 0, i == 1);
                int after = getPosition();
                if (i == 1) {
                    writeSpaces(computeDeflateOverhead(after - before));
                    writeString("\n");
                    mainXrefEnd = getPosition();
                } else {
                    // Pass 2 pads to the pass-1 end moved by hintLength, less one for the newline
                    // that follows, so the section ends at the same relative point in both passes.
                    writeSpaces(mainXrefEnd + hintLength - 1 - getPosition());
                    writeString("\n");
                }
            } else {
                // The table form returns the position right after its subsection header numbers,
                // used for /T.
                mainXrefOffset = writeXrefTable(1, 0, sharedHintNumber, hintOffset, 0, false, 0, 0, 0);
            }

            writeString("\nstartxref\n");
            writeInt(offset3);
            writeString("\n%%EOF\n");
            if (i == 2 && padding != null) {
                writeBytes(padding);
            }
            if (i == 1) {
                fileLength = getPosition();
                // A pass-1 file shorter than 4096 bytes is filled with zeros up to 4096; for
                // example 3000 bytes get 1096 zeros. padding is kept so pass 2 appends the same
                // bytes.
                if (fileLength < 4096) {
                    padding = new byte[4096 - fileLength];
                    for (int n17 = 0; n17 < padding.length; n17++) {
                        padding[n17] = 0;
                    }

                    writeBytes(padding);
                    fileLength = getPosition();
                }

                // Pass-1 offset of the hint stream, put back as its row after the hint object is
                // built.
                int offset5 = this.xrefEntries.lookup(hintXrefNumber).getOffset();
				switchWriter(hintBuffer);
				ByteArrayStream stream5 = new ByteArrayStream();
				switchWriter(stream5);
				// Byte positions of the shared-object and outline tables, later written as /S and
				// /O.
				int[] array3 = { 0 };
				int[] array4 = { 0 };
				// These steps read nameTable and xrefEntries from pass 1, so they can only run
				// after every object and the main section are written.
				computePageOffsetHints();
				buildSharedObjectHints();
				computeOutlineHints();
				switchWriter(stream5);
				// Page offset hint table: header fields at fixed 32 or 16 bits, then one column
				// per field across all pages, each value in the width computed for it.
				BaseHeader header = pageHeader;
				writeBits(header.getLeastObjectCount(), 32);
				writeBits(header.getFirstPageOffset(), 32);
				writeBits(header.getObjectCountBits(), 16);
				writeBits(header.getLeastPageLength(), 32);
				writeBits(header.getPageLengthBits(), 16);
				writeBits(header.getLeastContentOffset(), 32);
				writeBits(header.getContentOffsetBits(), 16);
				writeBits(header.getLeastContentLength(), 32);
				writeBits(header.getContentLengthBits(), 16);
				writeBits(header.getSharedCountBits(), 16);
				writeBits(header.getSharedIdBits(), 16);
				writeBits(header.getNumeratorBits(), 16);
				writeBits(header.getDenominator(), 16);
				int pageCount2 = getPageRefs().size();
				ObjectList<PageOffsetHeader> list13 = header.pageEntries;
				for (int m = 0; m < pageCount2; m++) {
					writeBits(header.pageEntries.get(m).getObjectCount(), header.getObjectCountBits());
				}

				for (int m = 0; m < pageCount2; m++) {
					writeBits(header.pageEntries.get(m).getLength(), header.getPageLengthBits());
				}

				for (int m = 0; m < pageCount2; m++) {
					writeBits(header.pageEntries.get(m).getSharedCount(), header.getSharedCountBits());
				}

				// Shared ids and numerators are written only for pages with shared references;
				// both loops walk the same per-page lists in the same order.
				for (int m = 0; m < pageCount2; m++) {
					for (int n19 = 0; n19 < list13.get(m).getSharedCount(); n19++) {
						writeBits(list13.get(m).getSharedRefs().get(n19).intValue(), header.getSharedIdBits());
					}
				}

				for (int n20 = 0; n20 < pageCount2; n20++) {
					for (int n21 = 0; n21 < list13.get(n20).getSharedCount(); n21++) {
						writeBits(list13.get(n20).getSharedNumerators().get(n21).intValue(), header.getNumeratorBits());
					}
				}

				for (int n22 = 0; n22 < pageCount2; n22++) {
					writeBits(header.pageEntries.get(n22).getContentOffset(), header.getContentOffsetBits());
				}

				for (int n23 = 0; n23 < pageCount2; n23++) {
					writeBits(header.pageEntries.get(n23).getContentLength(), header.getContentLengthBits());
				}

				// Byte position in the unencoded hint data where the shared-object table starts;
				// written as /S.
				array3[0] = getPosition();
				SharedHintTable table10 = this.sharedTable;
				writeBits(table10.getFirstObjectNumber(), 32);
				writeBits(table10.getFirstObjectOffset(), 32);
				writeBits(table10.getFirstPageCount(), 32);
				writeBits(table10.getTotalCount(), 32);
				writeBits(table10.getObjectCountBits(), 16);
				writeBits(table10.getLeastLength(), 32);
				writeBits(table10.getLengthBits(), 16);
				int count2 = table10.getTotalCount();
				for (int n24 = 0; n24 < count2; n24++) {
					writeBits(table10.entries.get(n24).getObjectCount(), table10.getLengthBits());
				}

				for (int n25 = 0; n25 < count2; n25++) {
					writeBits(table10.entries.get(n25).getLength(), 1);
				}

				for (int n26 = 0; n26 < count2; n26++) {
					writeBits(table10.entries.get(n26).getOffset(), table10.getObjectCountBits());
				}

				// The outline table is written only when outlines were placed; otherwise /O is
				// left out.
				array4[0] = 0;
				if (sharedHints.getCount() > 0) {
					array4[0] = getPosition();
					BoolDecoder list14 = sharedHints;
					writeBits(list14.getObjectNumber(), 32);
					writeBits(list14.getOffset(), 32);
					writeBits(list14.getCount(), 32);
					writeBits(list14.getLength(), 32);
				}

				int n27 = array3[0];
				int n28 = array4[0];
				// The hint stream object goes into hintBuffer and not into the pass-1 output, so
				// the pass-1 layout has no hint stream and pass 2 inserts it.
				switchWriter(hintBuffer);
				beginObject(hintXrefNumber);
				writeString(Integer.toString(hintXrefNumber));
				writeString(" 0 obj\n");
				byte[] array5 = PdfUtil.createFilter(2).encode(stream5.toByteArray());
				long length2 = array5.length;
				writeString("<</Filter /FlateDecode /S ");
				writeInt(n27);
				if (n28 != 0) {
					writeString("/O ");
					writeInt(n28);
				}

				writeString("/Length ");
				writeString(Long.toString(length2));
				writeString(">>\nstream\n");
				writeBytes(array5);
				writeString("\nendstream");
				endObject(hintXrefNumber);
				writeString("\nendobj\n");
				writeString("\n");
				restoreWriter();
				// hintLength is the size of the whole hint object; every offset after the
				// insertion point moves by it in pass 2. The hint row is then reset to its pass-1
				// offset.
				hintLength = (int) hintBuffer.getPosition();
				xrefEntries.store(hintXrefNumber, new ArgumentException(1, offset5, 0));
            }
        }
	}
	
	/**
	 * Records everything reachable from one starting object under the user key kind,
	 * breadth-first: processPageNode handles direct values at once and queues indirect ones.
	 * processed keeps each object from being visited twice within one call. Only the first
	 * dequeued object may be a page, so a walk that meets another Page dictionary stops there.
	 */
	public void putIndirectPage(BitPackingWriter kind, PdfObject reference) {
        ChainedDictionary<ObjectId, Integer> processed = new ChainedDictionary<ObjectId, Integer>();
        CircularQueue list = new CircularQueue();
        list.enqueue(reference);
        boolean processContents = true;
        int maxQueueCount = -1;
        while (list.size() > 0) {
            if (maxQueueCount == -1 || list.size() > maxQueueCount) {
            	maxQueueCount = list.size();
            }

            PdfObject reference2 = (PdfObject) list.dequeue();
            processPageNode(kind, reference2, processed, processContents, list);
            processContents = false;
        }
	}
	
	/**
	 * Fills the shared-object hint entries, one per entry of pageHintTable, with each object's
	 * written size taken from nameTable under its new number. Sizes are stored as the difference
	 * to the smallest; for example sizes 120, 80 and 200 give a least length of 80, bitLength(120)
	 * = 7 bits, and stored values 40, 0 and 120. Needs the pass-1 sizes and offsets.
	 */
	public void buildSharedObjectHints() {
		HeaderInfo offsetHeader = pageHintTable;
		ObjectList<PageNumber> pageEntries2 = offsetHeader.getEntries();
		SharedHintTable table = sharedTable;
		ObjectList<DoubleLiteral> list2 = table.entries;
		int m = 0;
		int firstPageSize = sumSizes(newOffsets.get(pageEntries2.get(0).getValue()), 1);
		for (int k = 0; k < offsetHeader.getTotalCount(); k++) {
			list2.addItem(new DoubleLiteral());
		}

		int maxSize = firstPageSize;
		for (int k = 0; k < offsetHeader.getTotalCount(); k++) {
			int chanelCount = sumSizes(newOffsets.get(pageEntries2.get(k).getValue()), 1);
			firstPageSize = ByteMath.min(firstPageSize, chanelCount);
			maxSize = ByteMath.max(maxSize, chanelCount);
			list2.get(k).setObjectCount(chanelCount);
		}

		table.setTotalCount(offsetHeader.getTotalCount());
		table.setFirstPageCount(offsetHeader.getFirstPageCount());
		// The first shared object's number and offset are set only when the table has entries
		// beyond the first-page ones; otherwise both stay 0.
		if (table.getTotalCount() > table.getFirstPageCount()) {
			table.setFirstObjectNumber(newOffsets.get(offsetHeader.getFirstSharedObject()));
			table.setFirstObjectOffset(xrefEntries.lookup(table.getFirstObjectNumber()).getOffset());
		}

		table.setLeastLength(firstPageSize);
		table.setLengthBits(bitLength(maxSize - firstPageSize));
		for (; m < offsetHeader.getTotalCount(); m++) {
			list2.get(m).setObjectCount(list2.get(m).getObjectCount() - firstPageSize);
		}
	}
	
	/**
	 * Builds pagePlacements and objectUsers from the page tree, then each trailer entry except
	 * Root, then each catalog entry, then the catalog object itself. Returns at once if placements
	 * already exist. Ends with buildPageHints, so object-stream members are replaced by their
	 * stream.
	 */
	public void buildPageLists() {
		if (pagePlacements.size() > 0) {
			return;
		}

        // One-element holders passed down the page-tree recursion: the map of inherited attribute
        // values and the next page index.
        Object[] objects = {new ObjectMap<String, ObjectList<PdfObject>>()};
        int[] array = {0};
        collectPageIds(trailer.getObject("Root").asDictionary().getObject("Pages").asDictionary(), objects, array);
        Iterator iterator = trailer.getKeys().enumerator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if ("Root".equals(key)) {
            	continue;
            }

            // While the Encrypt entry is walked, the reader's lexer context is marked not
            // encrypted, and marked encrypted again right after.
            if ("Encrypt".equals(key) && ObjectUtil.isInstance(reader, XrefRegistrar.class)) {
                ObjectUtil.cast(reader, XrefRegistrar.class).getLexer().getContext().setEncrypted(false);
            }

            putIndirectPage(new BitPackingWriter(3, key), trailer.getObject(key));
            if ("Encrypt".equals(key) && ObjectUtil.isInstance(reader, XrefRegistrar.class)) {
                ObjectUtil.cast(reader, XrefRegistrar.class).getLexer().getContext().setEncrypted(true);
            }
        }
        PdfDictionary getCatalog = getCatalog();
        iterator = getCatalog.getKeys().enumerator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            PdfObject getObject2 = getCatalog.getObject(key);
            boolean flag = true;
            // A StructTreeRoot entry is skipped only when its Type is a name other than
            // StructTreeRoot; without a Type name it is walked.
            if ("StructTreeRoot".equals(key) && getObject2.asDictionary() != null && getObject2.asDictionary().containsKey("Type")) {
                PdfObject child2 = getObject2.asDictionary().getChild("Type");
                if (child2.toPdfName() != null) {
                    flag = "StructTreeRoot".equals(child2.toPdfName().toString());
                }
            }

            if (flag) {
                putIndirectPage(new BitPackingWriter(4, key), getCatalog.getObject(key));
            }
        }
        // The catalog itself is recorded under kind 5, which classifyObjects places first of all.
        BitPackingWriter bitPackingWriter2 = new BitPackingWriter(5);
        ObjectId objectId = new ObjectId(getCatalog.getParent().getObjectNumber(), getCatalog.getParent().getGenerationNumber());
        if (!pagePlacements.containsKey(bitPackingWriter2)) {
            pagePlacements.store(bitPackingWriter2, new ObjectList<ObjectId>());
        }

        pagePlacements.lookup(bitPackingWriter2).addItem(objectId);
        if (!objectUsers.containsKey(objectId)) {
            objectUsers.store(objectId, new ObjectList<BitPackingWriter>());
        }

        objectUsers.lookup(objectId).addItem(bitPackingWriter2);
        buildPageHints();
	}
	
	/**
	 * Sorts every object of objectUsers into exactly one part from the kinds of users that reached
	 * it, fills the five reference lists in write order, and builds the per-page and shared hint
	 * data. Throws InvalidOperationException when the first page or any later page object is used
	 * by more than its own page, or when the placed count does not match objectUsers.
	 */
	public void classifyObjects() {
        PdfDictionary getCatalog = getCatalog();
        PdfObject getObject = getCatalog.getObject("PageMode");
        boolean flag = false;
        // True when PageMode is a direct name UseOutlines and the catalog has an Outlines entry;
        // then the outlines go with the first page.
        if (getObject != null && getObject.isDirect() && "UseOutlines".equals(getObject.toPdfName().getName()) && getCatalog.containsKey("Outlines")) {
            flag = true;
        }

        ObjectList<PdfEncryptable> pages = new ObjectList<PdfEncryptable>();
        Iterator<PdfDictionary> iterator = getPageRefs().iterator();
        while (iterator.hasNext()) {
        	PdfDictionary page = iterator.next();
        	pages.addItem(page.getParent());
        }

        // Catalog keys whose objects go with the document-level part, like the Encrypt trailer
        // entry.
        ObjectList<String> objectList4 = new ObjectList<String>();
        objectList4.addItem("ViewerPreferences");
        objectList4.addItem("PageMode");
        objectList4.addItem("Threads");
        objectList4.addItem("OpenAction");
        objectList4.addItem("AcroForm");
        objectList4.sortItems();
        ObjectList<ObjectId> list8 = new ObjectList<ObjectId>();
        ObjectList<ObjectId> list13 = new ObjectList<ObjectId>();
        ObjectList<ObjectId> list9 = new ObjectList<ObjectId>();
        ObjectMap<ObjectId, ObjectId> map2 = new ObjectMap<ObjectId, ObjectId>();
        ObjectList<ObjectId> list11 = new ObjectList<ObjectId>();
        ObjectList<ObjectId> list7 = new ObjectList<ObjectId>();
        ObjectList<ObjectId> list10 = new ObjectList<ObjectId>();
        ObjectList<ObjectId> list12 = new ObjectList<ObjectId>();
        ObjectList<ObjectId> list15 = new ObjectList<ObjectId>();
        ObjectList<ObjectId> list14 = new ObjectList<ObjectId>();
        
        // Counters per object: c2 counts later pages, c6 marks the first page, num counts
        // thumbnails, c7 counts other trailer or catalog keys, c5 marks Encrypt or a listed
        // catalog key, c4 marks Outlines, c3 marks the catalog. A catalog key that reaches the
        // first page object itself is not counted.
        for (ObjectId key2 : objectUsers.keys()) {
            ObjectList<BitPackingWriter> pageNumbers = objectUsers.lookup(key2);
            int num = 0;
            int c2 = 0;
            int c3 = 0;
            int c4 = 0;
            int c5 = 0;
            int c7 = 0;
            int c6 = 0;
            Iterator<BitPackingWriter> writers = pageNumbers.iterator();
            while (writers.hasNext()) {
            	BitPackingWriter user = writers.next();
                switch (user.getKind()) {
                case 0:
                    throw new InvalidOperationException("invalid user type");
                case 1:
                    if (user.getNumber() == 0) {
                        c6 = 1;
                    } else {
                        c2++;
                    }
                    break;
                case 2:
                    num++;
                    break;
                case 3:
                    if ("Encrypt".equals(user.getName())) {
                        c5 = 1;
                    } else {
                        c7++;
                    }
                    break;
                case 4:
                    if (objectList4.containsItem(user.getName())) {
                        c5 = 1;
                    } else if ("Outlines".equals(user.getName())) {
                        c4 = 1;
                    } else if (pages.get(0).getObjectNumber() != key2.getObjectNumber()) {
                        c7++;
                    }
                    break;
                case 5:
                    c3 = 1;
                    break;
                default:
                    break;
                }
            }

            // The first matching rule wins: catalog, outlines, document-level, first page only,
            // first page and others, one later page only, several later pages, one thumbnail,
            // several thumbnails, anything else. For example an object used by pages 2 and 5 and
            // by Info goes to list11.
            if (c3 != 0) {
                list14.addItem(key2);
            } else if (c4 != 0) {
                list15.addItem(key2);
            } else if (c5 != 0) {
                list8.addItem(key2);
            } else if (c6 != 0 && c7 == 0 && c2 == 0 && num == 0) {
                list13.addItem(key2);
            } else if (c6 != 0) {
                list9.addItem(key2);
            } else if (c2 == 1 && c7 == 0 && num == 0) {
                map2.store(key2, key2);
            } else if (c2 > 1) {
            	list11.addItem(key2);
            } else if (num == 1 && c7 == 0) {
            	list7.addItem(key2);
            } else if (num > 1) {
            	list10.addItem(key2);
            } else {
            	list12.addItem(key2);
            }
        }
        
        int pageCount = pages.size();
        ObjectList<PdfEncryptable> list21 = firstPageRefs;
        // list14 always holds the catalog, which buildPageLists registers under kind 5.
        list21.addItem(getIndirectFor(list14.get(0)));
        ObjectList<PdfEncryptable> list22 = new ObjectList<PdfEncryptable>();
		Iterator<ObjectId> objects = list8.iterator();
		while (objects.hasNext()) {
			ObjectId mapedObjectNumber2 = objects.next();
			PdfEncryptable indirectFor = getIndirectFor(mapedObjectNumber2);
			// Objects whose Type is Encoding or Font follow the catalog; the other document-level
			// objects follow them.
			if (indirectFor.asDictionary() != null && indirectFor.asDictionary().containsKey("Type") && indirectFor.asDictionary().getChild("Type").toPdfName() != null) {
				if ("Encoding".equals(indirectFor.asDictionary().getChild("Type").toPdfName().toString()) || "Font".equals(indirectFor.asDictionary().getChild("Type").toPdfName().toString())) {
					list21.addItem(indirectFor);
				} else {
					list22.addItem(indirectFor);
				}
			} else {
				list22.addItem(indirectFor);
			}
		}

        Iterator<PdfEncryptable> iterator2 = list22.iterator();
        while (iterator2.hasNext()) {
            PdfEncryptable indirectFor = iterator2.next();
            list21.addItem(indirectFor);
        }

        // The first page object must be used by the first page alone, then it heads otherRefs.
        ObjectId objectId2 = new ObjectId(pages.get(0).getObjectNumber(), pages.get(0).getGenerationNumber());
        if (!list13.containsItem(objectId2)) {
            throw new InvalidOperationException("First page object is not in six part");
        }

        list13.removeItem(objectId2);
		pages.get(0).getObjectNumber();
        otherRefs.addItem(pages.get(0));
        objects = list13.iterator();
        while (objects.hasNext()) {
        	ObjectId mapedObjectNumber3 = objects.next();
            otherRefs.addItem(getIndirectFor(mapedObjectNumber3));
        }

        objects = list9.iterator();
        while (objects.hasNext()) {
        	ObjectId mapedObjectNumber4 = objects.next();
            otherRefs.addItem(getIndirectFor(mapedObjectNumber4));
        }

        if (flag) {
            Object[] holder = new Object[] { list15 };
            handleOutlines(otherRefs, holder);
            list15 = (ObjectList<ObjectId>) holder[0];
        }

        // Entry 0 of pageLayers counts the whole first-page part.
        pageLayers.getList().addItem(new BaseLayer());
        pageLayers.getList().get(0).setCount(otherRefs.size());
        // Each later page is followed by its private objects in the order its walk found them; the
        // page object itself must be private to its page.
        for (int m = 1; m < pageCount; m++) {
        	ObjectId objectId3 = new ObjectId(pages.get(m).getObjectNumber(), pages.get(m).getGenerationNumber());
            if (!map2.containsKey(objectId3)) {
                throw new InvalidOperationException(StringUtil.concatAll("Page object for page ", Integer.valueOf(m), " is not in seven part"));
            }

            map2.remove(objectId3);
            contentRefs.addItem(pages.get(m));
            if (pageLayers.getList().size() <= m) {
            	pageLayers.getList().addItem(new BaseLayer());
            }

            pageLayers.getList().get(m).setCount(1);
            BitPackingWriter bitPackingWriter = new BitPackingWriter(1, m);
            Iterator<ObjectId> oids = pagePlacements.lookup(bitPackingWriter).iterator();
            while (oids.hasNext()) {
            	ObjectId key4 = oids.next();
                if (map2.containsKey(key4)) {
                    map2.remove(key4);
                    contentRefs.addItem(getIndirectFor(key4));
                    pageLayers.getList().get(m).setCount(pageLayers.getList().get(m).getCount() + 1);
                }
            }
        }

        // Every object private to one later page must be placed by now.
        if (map2.size() > 0) {
            throw new InvalidOperationException("Array is not empty after generation of seven part");
        }

		Iterator<ObjectId> iterator4 = list11.iterator();
		while (iterator4.hasNext()) {
			ObjectId mapedObjectNumber5 = iterator4.next();
			sharedObjects.addItem(getIndirectFor(mapedObjectNumber5));
		}

        // Objects reached under the catalog's Pages key that fall in no more specific group start
        // the remainder; the lookup relies on buildPageLists having recorded that key.
        ObjectList<ObjectId> list23 = pagePlacements.lookup(new BitPackingWriter(4, "Pages"));
        Iterator<ObjectId> ids = list23.iterator();
		while (ids.hasNext()) {
			ObjectId objectId5 = ids.next();
			if (list12.containsItem(objectId5)) {
				list12.removeItem(objectId5);
				remainingRefs.addItem(getIndirectFor(objectId5));
			}
		}

		// A thumbnail reached by one page only is placed right after the thumbnail reference of
		// that page; a Thumb held in an object stream is looked up through its stream.
		for (int m = 0; m < pageCount; m++) {
			PdfObject childP1 = pages.get(m).asDictionary().getObject("Thumb");
			if (childP1 != null && !childP1.isEmpty()) {
				PdfEncryptable reference = childP1.getIndirectObject();
				if (renumberMap.containsKey(reference.getObjectNumber())) {
					reference = getObject(renumberMap.get(reference.getObjectNumber()), 0);
				}

				ObjectId objectId4 = new ObjectId(reference.getObjectNumber(), reference.getGenerationNumber());
				if (list7.contains(objectId4)) {
					list7.removeItem(objectId4);
					remainingRefs.addItem(reference);
				}

				ObjectList<ObjectId> oids2 = pagePlacements.lookup(new BitPackingWriter(2, m));
				ids = oids2.iterator();
				while (ids.hasNext()) {
					ObjectId objectId6 = ids.next();
					if (list7.containsItem(objectId6)) {
						list7.removeItem(objectId6);
						remainingRefs.addItem(getIndirectFor(objectId6));
					}
				}
			}
		}

		// Every object used by a single thumbnail must be placed by now.
		if (list7.size() > 0) {
			throw new InvalidOperationException("Array is not empty after placing thumbnails");
		}

		objects = list10.iterator();
		while (objects.hasNext()) {
			ObjectId mapedObjectNumber6 = objects.next();
			remainingRefs.addItem(getIndirectFor(mapedObjectNumber6));
		}

		if (!flag) {
            handleOutlines(remainingRefs, new Object[] { list15 });
		}

		objects = list12.iterator();
		while (objects.hasNext()) {
			ObjectId mapedObjectNumber7 = objects.next();
			remainingRefs.addItem(getIndirectFor(mapedObjectNumber7));
		}

		// Every object of objectUsers must sit in exactly one list.
		if (firstPageRefs.size() + otherRefs.size() + contentRefs.size() + sharedObjects.size() + remainingRefs.size() != objectUsers.size()) {
			throw new InvalidOperationException("Number of placed objects is not correct");
		}

		// Maps an object's new number to its index in the shared-object hint table, which lists
		// the first-page part first, then sharedObjects.
		ChainedDictionary<Integer, Integer> dictionary = new ChainedDictionary<Integer, Integer>();
		pageHintTable.setFirstPageCount(otherRefs.size());
		HeaderInfo pageHintTable10 = pageHintTable;
		pageHintTable10.setTotalCount(pageHintTable10.getFirstPageCount() + sharedObjects.size());
		ObjectList<PageNumber> pageNumbers2 = pageHintTable.getEntries();
		iterator2 = otherRefs.iterator();
		while (iterator2.hasNext()) {
			PdfEncryptable reference = iterator2.next();
			int number2 = reference.getObjectNumber();
			dictionary.add(number2, pageNumbers2.size());
			pageNumbers2.addItem(new PageNumber(number2));
		}

		if (sharedObjects.size() > 0) {
			pageHintTable.setFirstSharedObject(sharedObjects.get(0).getObjectNumber());
			iterator2 = sharedObjects.iterator();
			while (iterator2.hasNext()) {
				PdfEncryptable reference = iterator2.next();
				int number3 = reference.getObjectNumber();
				dictionary.add(number3, pageNumbers2.size());
				pageNumbers2.addItem(new PageNumber(number3));
			}
		}

		// For each later page, an object used by more than one user and present in the shared
		// table adds its table index to that page's shared references.
		for (int m = 1; m < pageCount; m++) {
			BaseLayer pageDictionary = pageLayers.getList().get(m);
			BitPackingWriter bitPackingWriter = new BitPackingWriter(1, m);
			Iterator<ObjectId> objects2 = pagePlacements.lookup(bitPackingWriter).iterator();
			while (objects2.hasNext()) {
				ObjectId key5 = objects2.next();
				if (objectUsers.lookup(key5).size() > 1 && dictionary.containsKey(key5.getObjectNumber())) {
					int num20 = dictionary.get(key5.getObjectNumber());
					pageDictionary.setSharedCount(pageDictionary.getSharedCount() + 1);
					pageDictionary.getIndexes().addItem(num20);
				}
			}
		}
	}
	
	/**
	 * Folds object-stream members into their stream: each member id in pagePlacements and
	 * objectUsers is replaced by the stream's number with generation 0, so the stream collects the
	 * users of all its members. Returns at once when no object sits in an object stream.
	 */
	public void buildPageHints()
    {
		if (renumberMap.size() == 0) {
			return;
		}

		ObjectMap<BitPackingWriter, ObjectList<ObjectId>> objectMap = new ObjectMap<BitPackingWriter, ObjectList<ObjectId>>();
		ObjectMap<ObjectId, ObjectList<BitPackingWriter>> objectMap2 = new ObjectMap<ObjectId, ObjectList<BitPackingWriter>>();
		Iterator iterator2 = pagePlacements.keys().iterator();
		try {
			while (iterator2.hasNext()) {
				BitPackingWriter key = (BitPackingWriter) iterator2.next();
				Iterator iterator3 = pagePlacements.lookup(key).enumerator();
				try {
					while (iterator3.hasNext()) {
						ObjectId objectId = (ObjectId) iterator3.next();
						if (!renumberMap.containsKey(objectId.getObjectNumber())) {
							if (!objectMap.containsKey(key)) {
								objectMap.store(key, new ObjectList<ObjectId>());
							}

							objectMap.lookup(key).addItem(objectId);
							continue;
						}

						if (!objectMap.containsKey(key)) {
							objectMap.store(key, new ObjectList<ObjectId>());
						}

						objectMap.lookup(key).addItem(new ObjectId(renumberMap.get(objectId.getObjectNumber()).intValue(), 0));
					}
				}
				finally {
					// Iterators implementing Disposable2 are disposed even when the loop throws.
					if (ObjectUtil.isInstance(iterator3, Disposable2.class)) {
						((Disposable2) iterator3).dispose();
					}
				}
			}
		}
		finally {
			if (ObjectUtil.isInstance(iterator2, Disposable2.class)) {
				((Disposable2) iterator2).dispose();
			}
		}

        BitPackingWriter userKey = null;
        Iterator iterator3 = objectUsers.keys().iterator();
        while (iterator3.hasNext()) {
        	ObjectId objectId2 = (ObjectId) iterator3.next();
            Iterator objects = objectUsers.lookup(objectId2).enumerator();
            while (objects.hasNext()) {
                userKey = (BitPackingWriter) objects.next();
                if (!renumberMap.containsKey(objectId2.getObjectNumber())) {
                    if (!objectMap2.containsKey(objectId2)) {
                        objectMap2.store(objectId2, new ObjectList<BitPackingWriter>());
                    }

                    objectMap2.lookup(objectId2).addItem(userKey);
                } else {
                	ObjectId objectId3 = new ObjectId(renumberMap.get(objectId2.getObjectNumber()).intValue(), 0);
                    if (!objectMap2.containsKey(objectId3)) {
                        objectMap2.store(objectId3, new ObjectList<BitPackingWriter>());
                    }

                    objectMap2.lookup(objectId3).addItem(userKey);
                }
            }
        }

        // The rebuilt maps replace the old ones; the stream ids in them have no entry for their
        // members any more.
        pagePlacements = objectMap;
        objectUsers = objectMap2;
	}
	
	/**
	 * Copies the outline root's new number, its pass-1 offset, the object count and the total
	 * written size of that many consecutive new numbers into the outline hint. Does nothing when
	 * no outlines were placed.
	 */
	public void computeOutlineHints() {
        BoolDecoder boolDecoder = this.pageState;
        if (boolDecoder.getCount() == 0) {
            return;
        }

        BoolDecoder boolDecoder2 = sharedHints;
        boolDecoder2.setObjectNumber(newOffsets.get(boolDecoder.getObjectNumber()));
        boolDecoder2.setOffset(xrefEntries.lookup(boolDecoder2.getObjectNumber()).getOffset());
        boolDecoder2.setCount(boolDecoder.getCount());
        boolDecoder2.setLength(sumSizes(newOffsets.get(boolDecoder.getObjectNumber()), boolDecoder2.getCount()));
    }

	/**
	 * Places the outline root first, then the other outline objects from holder[0], and records
	 * the root and count for the outline hint. The root is looked up through its object stream
	 * when it is held in one. Nothing happens when the catalog has no indirect Outlines entry.
	 */
	public void handleOutlines(ObjectList<PdfEncryptable> refs, Object[] holder) {
		PdfObject outlines = getCatalog().getObject("Outlines");
		if (outlines != null && !outlines.isEmpty() && outlines.getIndirectObject() != null) {
			PdfEncryptable reference = outlines.getIndirectObject();
			if (renumberMap.containsKey(reference.getObjectNumber())) {
				reference = getObject(renumberMap.get(reference.getObjectNumber()), 0);
			}

			ObjectId objectId = new ObjectId(reference.getObjectNumber(), reference.getGenerationNumber());
			this.pageState.setObjectNumber(objectId.getObjectNumber());
			this.pageState.setCount(1);
			((ObjectList<ObjectId>) holder[0]).removeItem(objectId);
			refs.addItem(reference);
			for (ObjectId other : (Iterable<ObjectId>) holder[0]) {
				refs.addItem(getIndirectFor(other));
				BoolDecoder state = this.pageState;
				state.setCount(state.getCount() + 1);
			}
		}
	}

	/**
	 * Fills the page offset hint table from pass-1 sizes: per page, the object count from
	 * pageLayers and the length as the sum of that many consecutive new numbers from the page
	 * object on. Counts and lengths are stored as differences to the smallest; for example counts
	 * 5, 2 and 3 give least 2, bitLength(3) = 2 bits and stored 3, 0 and 1.
	 */
	public void computePageOffsetHints() {
        ObjectList<PdfDictionary> getPageRefs = this.getPageRefs();
        int pageCount = getPageRefs.size();
        ObjectList<BaseLayer> list5 = pageLayers.getList();
        int leastPageIndex = list5.get(0).getCount();
        // Seeded from the first page so the min and max loops start from a real value.
        int sizeOffset = sumSizes(getPageRefs.get(0).getParent().getObjectNumber(), leastPageIndex);
        int num4 = list5.get(0).getSharedCount();
        BaseHeader header2 = pageHeader;
        ObjectList<PageOffsetHeader> list6 = header2.pageEntries;
        for (int m = 0; m < pageCount; m++) {
            list6.addItem(new PageOffsetHeader());
        }

        int startOffset = sizeOffset;
        int maxPageIndex = leastPageIndex;
        for (int m = 0; m < pageCount; m++) {
        	int objectCount = list5.get(m).getCount();
            int objectCount2 = sumSizes(getPageRefs.get(m).getParent().getObjectNumber(), objectCount);
            int int7 = list5.get(m).getSharedCount();
            leastPageIndex = Math.min(leastPageIndex, objectCount);
            maxPageIndex = Math.max(maxPageIndex, objectCount);
            startOffset = Math.min(startOffset, objectCount2);
            sizeOffset = Math.max(sizeOffset, objectCount2);
            num4 = Math.max(num4, int7);
            list6.get(m).setObjectCount(objectCount);
            list6.get(m).setLength(objectCount2);
            list6.get(m).setSharedCount(int7);
        }

        header2.setLeastObjectCount(leastPageIndex);
        int number5 = getPageRefs.get(0).getParent().getObjectNumber();
        header2.setFirstPageOffset(xrefEntries.lookup(number5).getOffset());
        header2.setObjectCountBits(bitLength(maxPageIndex - leastPageIndex));
        header2.setLeastPageLength(startOffset);
        header2.setPageLengthBits(bitLength(sizeOffset - startOffset));
        header2.setSharedCountBits(bitLength(num4));
        header2.setSharedIdBits(bitLength(pageHintTable.getTotalCount()));
        // Every shared numerator is written as 0 with this fixed denominator.
        header2.setDenominator(4);
        // Content length fields copy the page length fields, and each page's content length equals
        // its page length.
        header2.setContentLengthBits(header2.getPageLengthBits());
        header2.setLeastContentLength(header2.getLeastPageLength());

        for (int m = 0; m < pageCount; m++) {
            list6.get(m).setObjectCount(list6.get(m).getObjectCount() - leastPageIndex);
            list6.get(m).setLength(list6.get(m).getLength() - startOffset);
            list6.get(m).setContentLength(list6.get(m).getLength());
            for (int n = 0; n < list5.get(m).getSharedCount(); n++) {
                list6.get(m).getSharedRefs().addItem(list5.get(m).getIndexes().get(n));
                list6.get(m).getSharedNumerators().addItem(0);
            }
        }
	}
	
	public int getObjectCount() {
		return objectCount;
	}

	/**
	 * Visits one object for the walk in putIndirectPage. An indirect object that resolves in the
	 * store is recorded under kind; direct values are visited at once, indirect ones are queued
	 * unless already processed. Page dictionaries skip their Parent entry, and their Thumb entry
	 * starts a separate walk under kind 2 with the page's number.
	 */
	public void processPageNode(BitPackingWriter kind, PdfObject object, ChainedDictionary<ObjectId, Integer> processed, boolean processContents, CircularQueue queue) {
		// An indirect object whose reference fails to resolve is logged and skipped together with
		// everything below it.
		try {
			if (object.getIndirectObject() != null) {
				PdfEncryptable reference = object.getIndirectObject();
				reference.getDocumentStore().getReference(reference.getObjectNumber(), reference.getGenerationNumber());
			}
		} catch (RuntimeException e) {
			LOG.log(Level.INFO, "Exception occur", e);
			return;
		}

		PdfDictionary dictionary = object.asDictionary();
		int i = 0;
		PdfNamed type;
		boolean isPage;
		// A Page dictionary met anywhere but at the start of a walk is left out, so walks from the
		// catalog or other pages do not absorb later pages.
		if (dictionary != null && object.asDictionary().containsKey("Type")
				&& (type = object.asDictionary().getObject("Type").toPdfName()) != null && "Page".equals(type.getName())) {
			if (!processContents) {
				return;
			}
			isPage = true;
		} else {
			isPage = false;
		}

		// A direct page dictionary is identified by its parent reference.
		if (object.getIndirectObject() != null || isPage) {
			PdfEncryptable reference = object.getIndirectObject();
			if (reference == null && isPage) {
				reference = object.getParent();
			}

			ObjectId objectId = new ObjectId(reference.getObjectNumber(), reference.getGenerationNumber());
			if (processed.containsKey(objectId)) {
				return;
			}

			// Only objects the store resolves are recorded, but every visited id is marked
			// processed so it is not visited again.
			if (getObject(reference.getObjectNumber(), reference.getGenerationNumber()) != null) {
				if (!pagePlacements.containsKey(kind)) {
					pagePlacements.store(kind, new ObjectList<ObjectId>());
				}

				pagePlacements.lookup(kind).addItem(objectId);
				if (!objectUsers.containsKey(objectId)) {
					objectUsers.store(objectId, new ObjectList<BitPackingWriter>());
				}

				getMappedPage(objectUsers, objectId).addItem(kind);
			}

			processed.put(objectId, 1);
		}

		// Array items and dictionary values are handled the same way: direct ones recursively,
		// indirect ones through the queue.
		if (object.toArray() != null) {
			ListTag array = object.toArray();
			int count = array.getCount();
			for (; i < count; i++) {
				PdfObject item = array.get(i);
				if (item.getIndirectObject() == null) {
					processPageNode(kind, item, processed, false, queue);
				} else if (!hasPlacedParent(item, processed)) {
					queue.enqueue(item);
				}
			}
			return;
		}

		if (object.asDictionary() != null || object.asStream() != null) {
			PdfDictionary entries = object.asDictionary();
			for (String key : entries.getKeys()) {
				if (isPage && "Thumb".equals(key)) {
					putIndirectPage(new BitPackingWriter(2, kind.getNumber()), entries.getObject(key));
					continue;
				}

				if (isPage && "Parent".equals(key)) {
					continue;
				}

				PdfObject value = entries.getObject(key);
				if (value.getIndirectObject() == null) {
					processPageNode(kind, value, processed, false, queue);
					continue;
				}

				if (!hasPlacedParent(value, processed)) {
					queue.enqueue(value);
				}
			}
		}
	}
	
	/**
	 * Writes one cross-reference stream object for numbers startAt to count and records its own
	 * offset first, so the stream lists itself. Rows are 1 type byte, an offset or stream number
	 * of capLevel bytes, and a 1-byte generation or index. Offsets at or after offset10, except
	 * for objectNumber3, are moved by ERAccount. When b is true the rows stay unencoded. Returns
	 * the position one byte before the object.
	 */
	private int writeXrefStream(int objectNumber, int docObjectNumber, int offset6, int revision, int startAt, int count, int objectNumber2, int offset9, int objectNumber3, int offset10, int ERAccount, boolean b)
    {
        int returnValue = getPosition() - 1;
        // capLevel covers both the largest offset and the largest number; an offset of 70000 needs
        // 3 bytes.
        int capLevel = Math.max(byteCount(offset6 + ERAccount), byteCount(docObjectNumber));
        int tempPlace = byteCount(1);
        xrefEntries.store(objectNumber, new ArgumentException(1, getPosition(), 0));
        ByteArrayStream memoryStream = new ByteArrayStream();
        switchWriter(memoryStream);
        // Numbers without a row are written as type 0 rows of zeros.
        for (int m = startAt; m <= count; m++) {
        	ArgumentException xrefEntry;
            if (xrefEntries.containsKey(m)) {
                xrefEntry = xrefEntries.lookup(m);
            } else {
                xrefEntry = new ArgumentException();
            }

            switch (xrefEntry.getType()) {
            case 0:
                writeBigEndian(0, 1);
                writeBigEndian(0, capLevel);
                writeBigEndian(0, tempPlace);
                break;
            case 1:
                int int4 = xrefEntry.getOffset();
                if (objectNumber3 != 0 && m != objectNumber3 && int4 >= offset10) {
                    int4 += ERAccount;
                }

                writeBigEndian(1, 1);
                writeBigEndian(int4, capLevel);
                writeBigEndian(0, tempPlace);
                break;
            case 2:
            	writeBigEndian(2, 1);
            	writeBigEndian(xrefEntry.getStreamObjectNumber(), capLevel);
            	writeBigEndian(xrefEntry.getIndex(), tempPlace);
            	break;
            default:
            	break;
            }
        }

        restoreWriter();
        byte[] array = null;
        boolean isEncoded = false;
        // Rows are Flate-encoded only when b is false, matching the /Filter entry written below.
        if (!b) {
            array = PdfUtil.createFilter(2).encode(memoryStream.toByteArray());
            isEncoded = true;
        } else {
            array = memoryStream.toByteArray();
        }

        memoryStream.reset();
        beginObject(objectNumber);
        writeString(Integer.toString(objectNumber));
        writeString(" 0 obj\n");
        writeString("<<");
        writeString(" /Type /XRef");
        if (isEncoded) {
        	writeString(" /Filter /FlateDecode");
        }

        writeString(StringUtil.concatAll(" /Length ", array.length));
        writeString(StringUtil.concatAll(" /W [ 1 ", capLevel, " ", tempPlace, " ]"));
        // /Index is written only when the rows do not cover 0 to /Size - 1.
        if (startAt != 0 || count != objectNumber2 - 1) {
            writeString(StringUtil.concatAll(" /Index [ ", startAt, " ", count - startAt + 1, " ]"));
        }

        // The trailer keys are written into the stream dictionary itself, without the trailer
        // keyword.
        writeTrailer(revision, objectNumber2, offset9, true);
        writeString("\nstream\n");
        writeBytes(array);
        writeString("\nendstream");
        endObject(objectNumber);
        writeString("\nendobj\n");
        return returnValue;
    }
	
	/**
	 * Writes one classic cross-reference subsection for startAt to count followed by the trailer.
	 * Entry 0 is written as the free list head; others as 10-digit offsets, moved by offset10 when
	 * at or after offset9 and not offset8. With isPartial the offsets are written as zeros.
	 * Returns the position right after the subsection header numbers.
	 */
	private int writeXrefTable(int revision, int startAt, int count, int docObjectNumber, int headerObjectNumber, boolean isPartial, int offset8, int offset9, int offset10)
    {
		writeString("xref\n");
		writeInt(startAt);
		writeString(" ");
		writeInt(count - startAt + 1);
		int offset7 = getPosition();
		writeString("\n");
		while (startAt <= count) {
			String str;
			if (startAt == 0) {
				str = "0000000000 65535 f \n";
			} else {
				int num2 = 0;
				if (!isPartial) {
					ArgumentException xrefEntry = ObjectUtil.cast(xrefEntries.lookup(startAt), ArgumentException.class);
					if (xrefEntry != null) {
						num2 = xrefEntry.getOffset();
						if (offset8 != 0 && startAt != offset8 && num2 >= offset9) {
							num2 += offset10;
						}
					}
				}

				// Each in-use row is 20 bytes: a 10-digit offset such as 0000001234, then " 00000
				// n ".
				writeString(CodePointHelper.formatCodePoint(num2, "0000000000"));
				str = " 00000 n \n";
			}

			writeString(str);
			startAt++;
		}

		writeTrailer(revision, docObjectNumber, headerObjectNumber, false);
		return offset7;
	}
	
	/**
	 * revision 1 writes only /Size and /ID. Any other revision writes /ID, then copies the stored
	 * trailer entries except those named in strArray, writing /Size as docObjectNumber with /Prev
	 * as headerObjectNumber when revision is 0.
	 */
	private void writeTrailer(int revision, int docObjectNumber, int headerObjectNumber, boolean isXrefStream)
    {
        int position = 0;
        if (!isXrefStream) {
        	writeString("trailer <<");
        }

        writeString("\n");
        if (revision == 1) {
        	writeString(" /Size ");
        	writeInt(docObjectNumber);
        	writeString(StringUtil.format("   /ID [<{0}><{1}>] \n", escapeXmlText(getOriginalDocumentId()), escapeXmlText(getDocumentId())));
        } else {
        	writeString(StringUtil.format("   /ID [<{0}><{1}>] \n", escapeXmlText(getOriginalDocumentId()), escapeXmlText(getDocumentId())));
            String[] strArray = { "Filter", "DecodeParms", "Type", "Length", "Index", "W", "Prev", "XRefStm", "ID" };
            PdfDictionary dictionary = trailer;
            // A missing Size key is added so the loop below always writes /Size and, for revision
            // 0, /Prev.
            if (!dictionary.containsKey("Size")) {
                dictionary.putIndirectEntry("Size", new NumericValue(0.0D));
            }

            for (String str : dictionary.getKeys()) {
            	boolean flag = false;
            	for (int n = 0; n < 9; n++) {
            		if (!StringUtil.stringEquals(strArray[n], str)) {
            			continue;
            		}

            		flag = true;
            		break;
            	}

            	PdfObject getObject;
            	int num8;
            	if (!flag) {
            		writeString("  ");
            		writeString(" ");
            		writeString(StringUtil.concat("/", str));
            		writeString(" ");
            		// /Prev and indirect references are padded to 11 and 15 characters from their
            		// start, so a value that grows between passes keeps the same length; for
            		// example " /Prev " followed by 812 gets 8 spaces.
            		if ("Size".equals(str)) {
            			writeInt(docObjectNumber);
            			if (revision == 0) {
            				writeString(" /Prev ");
            				position = getPosition();
            				writeInt(headerObjectNumber);
            				num8 = position + 11 - this.getPosition();
            				this.writeSpaces(num8);
            			}
            		} else {
            			getObject = dictionary.getObject(str);
            			// Before linearized is set, an object referenced here that has no new
            			// number yet gets one and joins the write list.
            			if (!linearized) {
            				registerPageDependencies(getObject);
            			}

            			if (getObject.getIndirectObject() != null) {
            				num8 = getObject.getIndirectObject().getObjectNumber();
            				position = this.getPosition();
            				this.writeInt(num8);
            				this.writeString(" 0 R");
            				num8 = position + 15 - this.getPosition();
            				this.writeSpaces(num8);
            			} else {
            				PdfFactory.getSerializer().write(this.writer, getObject);
            			}
            		}

            		this.writeString("\n");
            	}
            }
        }

        writeString(" ");
        writeString(">>");
	}
	
	/**
	 * One cross-reference row: type 0 is free, type 1 carries a byte offset, type 2 a containing
	 * stream number and an index. The three-argument constructor accepts only types 1 and 2, and
	 * each getter throws InvalidOperationException on a row of the wrong type.
	 */
	static class ArgumentException
	{
        private int type;
        private int value;
        private int index;

        ArgumentException()
        {
            type = 0;
            value = 0;
            index = 0;
        }

        ArgumentException(int type, int value, int index)
        {
            this.type = type;
            this.value = value;
            this.index = index;
            if (type <= 0 || type > 2) {
                throw new InvalidOperationException("Invalid xref type");
            }
        }

        final int getIndex() {
            if (type != 2) {
                throw new InvalidOperationException("Invalid xref type");
            }
            return index;
        }

        final int getOffset() {
            if (type != 1) {
                throw new InvalidOperationException("Invalid xref type");
            }
            return value;
        }

        final int getStreamObjectNumber() {
            if (type != 2) {
                throw new InvalidOperationException("Invalid xref type");
            }
            return value;
        }

        final int getType() {
            return type;
        }
    }
	
	/**
	 * Key for whoever reached an object: kind 1 with a page index, 2 with the page index of a
	 * thumbnail, 3 with a trailer key name, 4 with a catalog key name, 5 for the catalog. Used as
	 * a map key, so equality covers kind, number and name.
	 */
	static final class BitPackingWriter
	{
        private int kind;
        private int number;
        private String name;

        BitPackingWriter()
        {
        }

        BitPackingWriter(int kind) {
            this.kind = 5;
        }

        BitPackingWriter(int kind, int number)
        {
            this.kind = kind;
            this.number = number;
        }

        BitPackingWriter(int kind, String name)
        {
            this.kind = kind;
            this.name = name;
        }

        public final int getNumber() {
            return number;
        }

        public final String getName() {
            return name;
        }

        public final Integer getKind() {
            return kind;
        }

        @Override
        public final boolean equals(Object obj)
        {
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof BitPackingWriter)) {
                return false;
            }
            BitPackingWriter otherKey = (BitPackingWriter) obj;
            return TypeHelper.objectsEqual(ObjectUtil.box(otherKey.kind), ObjectUtil.box(kind)) && otherKey.number == number && TypeHelper.objectsEqual(otherKey.name, name);
        }

        @Override
        public final int hashCode() {
            // For kind 1, number 2 and no name the hash is ((397 ^ 2) * 397) = 158403.
            int getHashCode = (Integer.valueOf(kind).hashCode() * 397 ^ number) * 397;
            return getHashCode ^ (name != null ? name.hashCode() : 0);
        }
    }
	
	/**
	 * Object number and generation, used as a map key throughout the classification.
	 */
	static class ObjectId
	{
        private int objectNumber;
        private int generation;

        ObjectId()
        {
        }

        ObjectId(int objectNumber, int generation)
        {
            this.objectNumber = objectNumber;
            this.generation = generation;
        }

        final int getGeneration() {
            return generation;
        }

        final int getObjectNumber() {
            return objectNumber;
        }

        @Override
		public boolean equals(Object o) {
			if (o == null) {
				return false;
			}
			// Only an object of exactly this class compares equal.
			if (TypeHelper.getType(o) != ObjectUtil.typeOf(ObjectId.class)) {
				return false;
			}
			ObjectId objectId = (ObjectId) o;
			return objectId.objectNumber == objectNumber && objectId.generation == generation;
		}

		@Override
		public int hashCode() {
			// For object 5, generation 0 the hash is 1985.
			return objectNumber * 397 ^ generation;
		}
    }
	
	/**
	 * Byte range of one object's bytes in outputBuffer, end exclusive.
	 */
	static final class ArgumentNullException
	{
        private int start;
        private int end;

        final void setStart(int start) {
            this.start = start;
        }

        final int getStart() {
            return start;
        }

        final int getEnd() {
            return end;
        }

        final void setEnd(int end) {
            this.end = end;
        }
    }
	
	static final class ChunkBase
	{
    }
	
	/**
	 * One shared-object hint entry; objectCount holds the object's size less the table's least
	 * length.
	 */
	static final class DoubleLiteral
	{
        private int objectCount = 0;
        private int length = 0;
        private int offset = 0;

        final int getLength() {
            return length;
        }

        final int getObjectCount() {
            return objectCount;
        }

        final int getOffset() {
            return offset;
        }

        final void setObjectCount(int objectCount) {
            this.objectCount = objectCount;
        }
    }
	
	/**
	 * Header values and entries of the shared-object hint table, filled by buildSharedObjectHints
	 * and written bit by bit in write.
	 */
	static final class SharedHintTable
	{
        ObjectList<DoubleLiteral> entries = new ObjectList<DoubleLiteral>();
        private int firstObjectNumber = 0;
        private int firstObjectOffset = 0;
        private int firstPageCount = 0;
        private int totalCount = 0;
        private int objectCountBits = 0;
        private int leastLength = 0;
        private int lengthBits = 0;

        final int getTotalCount() {
            return totalCount;
        }

        final int getFirstObjectNumber() {
            return firstObjectNumber;
        }

        final void setFirstObjectOffset(int firstObjectOffset) {
            this.firstObjectOffset = firstObjectOffset;
        }

        final int getFirstPageCount() {
            return firstPageCount;
        }

        final int getLeastLength() {
            return leastLength;
        }

        final int getFirstObjectOffset() {
            return firstObjectOffset;
        }

        final void setFirstObjectNumber(int firstObjectNumber) {
            this.firstObjectNumber = firstObjectNumber;
        }

        final void setLeastLength(int leastLength) {
            this.leastLength = leastLength;
        }

        final void setFirstPageCount(int firstPageCount) {
            this.firstPageCount = firstPageCount;
        }

        final int getObjectCountBits() {
            return objectCountBits;
        }

        final void setLengthBits(int lengthBits) {
            this.lengthBits = lengthBits;
        }

        final int getLengthBits() {
            return lengthBits;
        }

        final void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
	
	/**
	 * One page's entry of the page offset hint table, values already reduced by the table's
	 * minimums.
	 */
	static final class PageOffsetHeader
	{
	    private int objectCount = 0;
	    private int length = 0;
	    private int sharedCount = 0;
	    private int contentOffset = 0;
	    private int contentLength = 0;
        private ObjectList<Integer> sharedRefs = new ObjectList<Integer>();
        private ObjectList<Integer> sharedNumerators = new ObjectList<Integer>();

        final int getContentLength() {
            return contentLength;
        }

        final int getSharedCount() {
            return sharedCount;
        }

        final void setLength(int length) {
            this.length = length;
        }

        final ObjectList<Integer> getSharedRefs() {
            return sharedRefs;
        }

        final int getObjectCount() {
            return objectCount;
        }

        final int getContentOffset() {
            return contentOffset;
        }

        final void setSharedCount(int sharedCount) {
            this.sharedCount = sharedCount;
        }

        final void setContentLength(int contentLength) {
            this.contentLength = contentLength;
        }

        final ObjectList<Integer> getSharedNumerators() {
            return sharedNumerators;
        }

        final int getLength() {
            return length;
        }

        final void setObjectCount(int objectCount) {
            this.objectCount = objectCount;
        }
    }
	
	/**
	 * Header of the page offset hint table and its per-page entries, filled by
	 * computePageOffsetHints.
	 */
	static final class BaseHeader
	{
        ObjectList<PageOffsetHeader> pageEntries = new ObjectList<PageOffsetHeader>();
        private int leastObjectCount = 0;
        private int firstPageOffset = 0;
        private int objectCountBits = 0;
        private int leastPageLength = 0;
        private int pageLengthBits = 0;
        private int leastContentOffset = 0;
        private int contentOffsetBits = 0;
        private int leastContentLength = 0;
        private int contentLengthBits = 0;
        private int sharedCountBits = 0;
        private int sharedIdBits = 0;
        private int numeratorBits = 0;
        private int denominator = 0;

        final void setDenominator(int denominator) {
            this.denominator = denominator;
        }

        final void setSharedCountBits(int sharedCountBits) {
            this.sharedCountBits = sharedCountBits;
        }

        final int getLeastContentOffset() {
            return leastContentOffset;
        }

        final int getFirstPageOffset() {
            return firstPageOffset;
        }

        final int getSharedIdBits() {
            return sharedIdBits;
        }

        final int getLeastContentLength() {
            return leastContentLength;
        }

        final void setFirstPageOffset(int firstPageOffset) {
            this.firstPageOffset = firstPageOffset;
        }

        final int getLeastPageLength() {
            return leastPageLength;
        }

        final int getLeastObjectCount() {
            return leastObjectCount;
        }

        final int getObjectCountBits() {
            return objectCountBits;
        }

        final void setLeastContentLength(int leastContentLength) {
            this.leastContentLength = leastContentLength;
        }

        final void setLeastObjectCount(int leastObjectCount) {
            this.leastObjectCount = leastObjectCount;
        }

        final int getNumeratorBits() {
            return numeratorBits;
        }

        final int getPageLengthBits() {
            return pageLengthBits;
        }

        final void setObjectCountBits(int objectCountBits) {
            this.objectCountBits = objectCountBits;
        }

        final void setPageLengthBits(int pageLengthBits) {
            this.pageLengthBits = pageLengthBits;
        }

        final int getContentOffsetBits() {
            return contentOffsetBits;
        }

        final int getDenominator() {
            return denominator;
        }

        final void setContentLengthBits(int contentLengthBits) {
            this.contentLengthBits = contentLengthBits;
        }

        final void setLeastPageLength(int leastPageLength) {
            this.leastPageLength = leastPageLength;
        }

        final int getContentLengthBits() {
            return contentLengthBits;
        }

        final int getSharedCountBits() {
            return sharedCountBits;
        }

        final void setSharedIdBits(int sharedIdBits) {
            this.sharedIdBits = sharedIdBits;
        }
    }
	
	/**
	 * Outline position, count and length; used both for the placed outlines and for the outline
	 * hint table.
	 */
	static final class BoolDecoder
	{
        private int objectNumber = 0;
        private int offset = 0;
        private int count = 0;
        private int length = 0;

        final int getOffset() {
            return offset;
        }

        final int getCount() {
            return count;
        }

        final int getObjectNumber() {
            return objectNumber;
        }

        final void setCount(int count) {
            this.count = count;
        }

        final int getLength() {
            return length;
        }

        final void setLength(int length) {
            this.length = length;
        }

        final void setOffset(int offset) {
            this.offset = offset;
        }

        final void setObjectNumber(int objectNumber) {
            this.objectNumber = objectNumber;
        }
    }
	
	/**
	 * New object number held in the shared-object hint order.
	 */
	static final class PageNumber
	{
        private int value;

        PageNumber(int value)
        {
            this.value = value;
        }

        final int getValue() {
            return value;
        }
    }
	
	/**
	 * Shared-object hint order: the first-page objects count, the total with sharedObjects, and
	 * the first shared object's old number.
	 */
	static final class HeaderInfo
	{
        private int firstSharedObject = 0;
        private int firstPageCount = 0;
        private int totalCount = 0;
        private ObjectList<PageNumber> entries = new ObjectList<PageNumber>();

        final int getFirstPageCount() {
            return firstPageCount;
        }

        final ObjectList<PageNumber> getEntries() {
            return entries;
        }

        final int getFirstSharedObject() {
            return firstSharedObject;
        }

        final void setFirstSharedObject(int firstSharedObject) {
            this.firstSharedObject = firstSharedObject;
        }

        final int getTotalCount() {
            return totalCount;
        }

        final void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        final void setFirstPageCount(int firstPageCount) {
            this.firstPageCount = firstPageCount;
        }
    }
	
    /**
     * Per-page object count, with the shared-table indexes of the page's shared objects.
     */
    static final class BaseLayer
    {
        private int count = 0;
        private int sharedCount = 0;
        private ObjectList<Integer> indexes = new ObjectList<Integer>();

        final ObjectList<Integer> getIndexes() {
            return indexes;
        }

        final int getCount() {
            return count;
        }

        final int getSharedCount() {
            return sharedCount;
        }

        final void setSharedCount(int sharedCount) {
            this.sharedCount = sharedCount;
        }

        final void setCount(int count) {
            this.count = count;
        }
    }

	static final class ArgumentException2
	{
        private ObjectList<BaseLayer> list = new ObjectList<BaseLayer>();

        final ObjectList<BaseLayer> getList() {
            return list;
        }
    }
	
    /**
     * Records the current position as the row of object i; 0 draws the next number from
     * objectCount.
     */
    private void beginObject(int i) {
        if (i == 0) {
            i = getObjectCount();
            setObjectCount(i + 1);
        }
        
        xrefEntries.store(i, new ArgumentException(1, getPosition(), 0));
    }
	
    /**
     * Bytes needed to hold the value: 0 gives 0, 255 gives 1, 70000 gives 3. Only a non-negative
     * argument ends, since shifting a negative value stops at -1.
     */
    private static int byteCount(int dictionary) {
        int count = 0;
        while (dictionary != 0) {
            count++;
            dictionary >>= 8;
        }
        
        return count;
    }

    /**
     * Collects Page dictionaries depth-first through Kids into objectPages[0]; nodes of any other
     * Type are ignored.
     */
    private static void collectPages(PdfDictionary pdfPageTree, Object[] objectPages) {
        String string = pdfPageTree.getObject("Type").toPdfName().getName();
        boolean flag = "Pages".equals(string);
        if (flag) {
            ListTag iListWriter = pdfPageTree.getObject("Kids").toArray();
            int count = iListWriter.getCount();
            for (int i = 0; i < count; i++) {
                PdfDictionary pdfMember = iListWriter.get(i).asDictionary();
                collectPages(pdfMember, objectPages);
            }
        }
        else if ("Page".equals(string)) {
            ((ObjectList<PdfDictionary>) objectPages[0]).addItem(pdfPageTree);
        }
    }

    private PdfEncryptable getIndirectFor(ObjectId objectId) {
        return getObject(objectId.getObjectNumber(), objectId.getGeneration());
    }
	
	/**
	 * Gives each member of object stream i the next number, in member order; does nothing when i
	 * is not an object stream.
	 */
	private void assignPageOffsets(int i) {
        if (!pageToObjects.containsKey(i)) {
            return;
        }
        
        Iterator<Integer> iterator = pageToObjects.lookup(i).iterator();
        while (iterator.hasNext()) {
            int each = iterator.next();
            int mark = getObjectCount();
            setObjectCount(mark + 1);
            newOffsets.put(each, mark);
        }
    }
	
    /**
     * Walks the page tree depth-first and starts a walk for each page under kind 1 and its
     * zero-based index. Keys of a Pages node other than Type, Parent, Kids and Count are pushed
     * onto a per-key stack before its Kids and popped after, and a page missing one of them
     * receives the innermost value, so page dictionaries gain inherited entries. Any Type besides
     * Pages and Page throws.
     */
    private void collectPageIds(PdfDictionary dictionary, Object[] keyAttr, int[] array) {
        if (keyAttr[0] == null) {
        	throw new NullArgumentException("keyAncestors");
        }
        
        ObjectMap<String, ObjectList<PdfObject>> inherited = (ObjectMap<String, ObjectList<PdfObject>>) keyAttr[0];
        String string = dictionary.getObject("Type").toPdfName().getName();
        if ("Pages".equals(string)) {
            ObjectList<String> array2 = new ObjectList<String>();
            for (String string2 : dictionary.getKeys()) {
                if (!"Type".equals(string2) && !"Parent".equals(string2) && !"Kids".equals(string2) && !"Count".equals(string2)) {
                    array2.addItem(string2);
                    if (!inherited.containsKey(string2)) {
                        inherited.store(string2, new ObjectList<PdfObject>());
                    }
                    inherited.lookup(string2).addItem(dictionary.getObject(string2));
                }
            }
            
            ListTag iListWriter = dictionary.getObject("Kids").toArray();
            int count = iListWriter.getCount();
            
            for (int i = 0; i < count; i++) {
                PdfDictionary pdfMember = iListWriter.get(i).asDictionary();
                collectPageIds(pdfMember, keyAttr, array);
            }
            
            for (String string2 : array2) {
                ObjectList<PdfObject> values = inherited.lookup(string2);
                values.removeAt(values.size() - 1);
                if (values.size() == 0) {
                    inherited.remove(string2);
                }
            }
            
            if (array2.size() > 0) {
                array2.clear();
            }
            return;
        }

        if (!"Page".equals(string)) {
            throw new InvalidOperationException("Invalid Type in page tree");
        }

        for (String string2 : inherited.keys()) {
            if (!dictionary.containsKey(string2)) {
                ObjectList<PdfObject> array3 = inherited.lookup(string2);
                dictionary.putEntry(string2, array3.get(array3.size() - 1));
            }
        }

        BitPackingWriter bitPackingWriter = new BitPackingWriter(1, array[0]);
        putIndirectPage(bitPackingWriter, dictionary);
        int num = array[0];
        array[0] = num + 1;
    }
	
	/**
	 * True only for an indirect object whose id is already in the processed set.
	 */
	private static boolean hasPlacedParent(PdfObject pdfObject, ChainedDictionary<ObjectId, Integer> objects) {
        if (pdfObject.getIndirectObject() != null) {
            PdfEncryptable reference = pdfObject.getIndirectObject();
            if (objects.containsKey(new ObjectId(reference.getObjectNumber(), reference.getGenerationNumber()))) {
                return true;
            }
        }
        return false;
    }

    private static synchronized ObjectList<BitPackingWriter> getMappedPage(ObjectMap<ObjectId, ObjectList<BitPackingWriter>> pageMap, ObjectId key)
    {
        return pageMap.lookup(key);
    }
    
    /**
     * Bits needed for the value: 0 gives 0, 3 gives 2, 120 gives 7. Only a non-negative argument
     * ends the recursion.
     */
    private static int bitLength(int i) {
        int length = 0;
        if (i == 0) {
            return 0;
        }
        length = bitLength(i >> 1) + 1;
        return length;
    }
	
    private PdfEncryptable getObject(int i, int j) {
		return reader.getReference(i, j);
	}
	
	private PdfDictionary getCatalog() {
        return trailer.getObject("Root").asDictionary();
    }

    private void restoreWriter() {
        writer = mainWriter;
    }
	
	/**
	 * Allowance added to raw cross-reference rows in pass 1: 5 bytes per started 16384-byte block
	 * plus 26; 20000 bytes give 2 blocks, so 36.
	 */
	private static int computeDeflateOverhead(int i)
	{
	    return (i + 16383) / 16384 * 5 + 26;
	}
	
    /**
     * Writes the low count bytes of value, most significant first; 500 with count 3 gives 00 01
     * F4. count must not exceed 64.
     */
    private void writeBigEndian(long value, int count) {
        byte[] output = new byte[64];
        long newValue = value;
        
        for (int i = 0; i < count; i++)
        {
            output[count - i - 1] = (byte) (0xFF & newValue);
            newValue >>= 8;
        }
        
        for (int i = 0; i < count; i++)
        {
            writer.writeByte(output[i]);
        }
    }
    
	private int getPosition() {
        return (int) writer.getPosition();
    }
    
    /**
     * Gives an object without a new number the next number from objectCount and appends it to
     * pageRefs; a page dictionary is identified by its parent reference. An object held in an
     * object stream registers its stream instead.
     */
    private void registerPageDependencies(PdfObject object) {
        boolean flag = false;
        PdfNamed name;
        if (object.asDictionary() != null && object.asDictionary().containsKey("Type")
                && (name = object.asDictionary().getObject("Type").toPdfName()) != null && "Page".equals(name.getName())) {
            flag = true;
        }

        if (object.getIndirectObject() != null || flag) {
            PdfEncryptable reference = (flag ? object.getParent() : object.getIndirectObject());
            int num = reference.getObjectNumber();
            if (!newOffsets.containsKey(num)) {
                if (renumberMap.containsKey(num)) {
                    registerPageDependencies(getObject(renumberMap.get(num), 0));
                    return;
                }

                pageRefs.addItem(reference);
                int position = getObjectCount();
                setObjectCount(position + 1);
                newOffsets.put(reference.getObjectNumber(), position);
            }
        }
    }
    
    /**
     * Sends later writes to a new channel over stream, with the encryption flag of the output
     * channel on entry.
     */
    private void switchWriter(ByteArrayStream stream) {
    	this.writer = PdfFactory.createStreamFromBytes(stream);
    	this.writer.getContext().setEncrypted(compressed);
    }

    private void writeSpaces(int i) {
        String space = " ";
        for (int j = 0; j < i; j++)
            writeString(space);
    }

    private void writeBytes(byte[] bytes) {
        writer.write(bytes, 0, bytes.length);
    }

    /**
     * Collects the page dictionaries on the first call only; later calls return the cached list.
     */
    private ObjectList<PdfDictionary> getPageRefs() {
        if (pageNodes.size() == 0) {
            collectPages(getCatalog().getObject("Pages").asDictionary(), new Object[] { pageNodes });
        }

        return pageNodes;
    }
	
    private void writeString(String string) {
        writer.writeString(string);
    }

    private void writeInt(int i) {
        writer.writeString(Integer.toString(i));
    }

    /**
     * Stores the object's size, counted from its recorded offset and including the trailing
     * newline.
     */
    private void endObject(int i) {
        writeString("\n");
        nameTable.put(i, getPosition() - xrefEntries.lookup(i).getOffset());
    }

    /**
     * Appends the low amount bits of i to the bit buffer, most significant first, flushing each
     * full byte. Example: writeBits(5, 3) then writeBits(1, 5) produces one byte 0xA1. A partial
     * last byte stays in bitBuffer until later bits complete it.
     */
    private void writeBits(long i, int amount) {
        long data = i;
        int count = amount;
        while (count > 0) {
            int bitsToWrite = ByteMath.min(count, 8 - bitCount);
            count -= bitsToWrite;
            bitBuffer <<= bitsToWrite;
            bitBuffer |= (data >> count) & ((1 << bitsToWrite) - 1);
            bitCount += bitsToWrite;
            if (bitCount == 8) {
                if (writer != null) {
                    writer.writeByte((byte) ObjectUtil.castTo(bitBuffer, 11));
                }

                bitBuffer = 0;
                bitCount = 0;
            }
        }
    }
    
	/**
	 * Numbers the references in list order from the current objectCount.
	 */
	private void registerAll(ObjectList<PdfEncryptable> references) {
        Iterator<PdfEncryptable> iterator = references.iterator();
        while (iterator.hasNext()) {
            PdfEncryptable reference = iterator.next();
            registerPageDependencies(reference);
        }
    }
    
	public void setObjectCount(int i) {
		objectCount = i;
	}
	
	/**
	 * Total written size of previous consecutive new numbers from index on; with sizes 120 at 14
	 * and 80 at 15, sumSizes(14, 2) is 200.
	 */
	private int sumSizes(int index, int previous) {
        int sum = 0;
        for (int i = 0; i < previous; i++) {
            sum += nameTable.get(index + i);
        }
        return sum;
    }
}
