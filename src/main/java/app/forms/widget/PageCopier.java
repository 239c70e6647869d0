/*
 * Copies PDF objects from other document stores into the document held in sourceDoc, renumbering
 * indirect objects and reusing copies already made. The public copy and copyValue methods call
 * copyValueInternal, which rebuilds scalars, creates fresh containers and sends references through
 * copyIndirect. copyIndirect registers each new object number in mappings before filling the copy
 * through copyDictionary, so later references to the same source object reuse it. Streams are
 * deduplicated through ResourceIndex and ContentIndex, which bucket by a raw-data position value,
 * hash the content and confirm the match with a depth-limited dictionary comparison. When
 * ignoreMissing is set, pages become null placeholders, pageRefs records copies against them, and
 * registerObject rewrites those references if a source object is registered again.
 */
package app.forms.widget;

import java.util.Iterator;

import app.number.value.BoolTag;
import app.number.value.CompoundTag;
import app.number.value.LazyStream;
import app.number.value.ListTag;
import app.number.value.NullObject;
import app.number.value.NumericValue;
import app.number.value.PdfArray;
import app.number.value.PdfComment;
import app.number.value.PdfObject2;
import app.number.value.PdfContextHolder;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfName;
import app.number.value.PdfNumber;
import app.number.value.PdfObject;
import app.number.value.PdfString;
import app.number.value.PdfString2;
import app.number.value.ReferenceHolder;
import app.collect.ObjectUtil;
import app.array.SystemException;
import app.collections.GrowableList;
import app.collections.IndexedCollection;
import app.collections.OpenHashTable;
import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;
import crypto.legacy.DigestAccumulator;
import app.factory.PdfFactory;
import belvivia.core.impl.internal.filters.Filter;
import belvivia.core.impl.internal.filters.FilterChain;
import app.pdf.xref.DocumentStore;
import app.pdf.xref.XrefEntry;

public class PageCopier {

    /**
     * Maps makeKey(store, source object number) to an int pair {object number, generation} of the
     * copy in sourceDoc; copyIndirect reads it to reuse a copy, and registerObject writes only the
     * first mapping for a key.
     */
    private OpenHashTable mappings = new OpenHashTable();
    /**
     * Dictionary keys that copyDictionary leaves out of copied dictionaries; null means no key is
     * skipped.
     */
    private String[] skippedKeys = null;
    private ResourceIndex resourceIndex = new ResourceIndex();
    /**
     * Gates both the constructor's stream indexing and the stream dedup in copyIndirect; field
     * initializers run before the constructor body, so the constructor sees true.
     */
    private boolean indexOnInit = true;
    private boolean replaceExisting = false;
    /**
     * The object most recently created on copyIndirect's normal path; trackPageCopy records it
     * against a page and does nothing while it is still null.
     */
    private PdfEncryptable lastCopy = null;
    /**
     * Keyed by the object number of a page copy or placeholder; each value is a GrowableList of
     * copies whose references registerObject may later rewrite.
     */
    private OpenHashTable pageRefs = new OpenHashTable();
    private boolean ignoreMissing = false;
    /**
     * When true, a SystemException inside copyIndirect yields a registered null placeholder
     * instead of propagating.
     */
    private boolean tolerateErrors = true;
    /**
     * The document that copies are created in; copyIndirect returns objects already in its store
     * uncopied.
     */
    private ReferenceHolder sourceDoc;

    public PageCopier(ReferenceHolder document) {
        sourceDoc = document;
        // Seeds the dedup index with each page tree entry that resolves to a stream, so incoming
        // streams with equal content and dictionaries can reuse them.
        if (indexOnInit) {
            for (XrefEntry entry : (Iterable<XrefEntry>) document.getSourceRef().getPageTree()) {
                // Entries that fail to resolve are skipped silently, so one bad entry does not
                // abort construction.
                try {
                    PdfEncryptable pdfObject = document.getSourceRef().createReference(entry);
                    if (pdfObject != null && pdfObject.asStream() != null) {
                        addToIndex(pdfObject);
                    }
                } catch (SystemException ignored) {
                }
            }
        }
    }

    private PdfEncryptable copyIndirect(PdfEncryptable value, boolean deepCopy) {
        // Stores are compared by identity; an object already in the destination store needs no
        // copy.
        if (value.getSourceRef() == sourceDoc.getSourceRef()) return value;
        int origObjNumber = value.getObjectNumber();
        int generation = value.getGeneration();
        DocumentStore targetStore = value.getSourceRef();
        PdfEncryptable localRef = null;
        // The key is store plus object number; the generation is stored with the mapping but is
        // not part of the key.
        Object compositeKey = makeKey(targetStore, origObjNumber);
        if (mappings.containsKey(compositeKey)) {
            int[] mapped = ObjectUtil.cast(mappings.get(compositeKey), int[].class);
            localRef = PdfFactory.createIndirectObject(sourceDoc, mapped[0], mapped[1]);
        }

        // A reused copy that has its own pageRefs list gets lastCopy appended to that list again.
        if (isIgnoreMissing() && localRef != null && pageRefs.get(localRef.getObjectNumber()) != null) {
            trackPageCopy(localRef);
        }

        if (localRef == null) {
            try {
                // Dedup applies only to streams in deep copies; a match returns an existing
                // destination object without registering any mapping.
                if (value.asStream() != null && indexOnInit && deepCopy) {
                    PdfEncryptable deduped = resourceIndex.find(value);
                    if (deduped != null) return deduped;
                }

                // with ignoreMissing set, pages are replaced by null placeholders
                if ("Page".equals(readTypeName(value)) && isIgnoreMissing()) {
                    // The placeholder takes the store's current size as its object number with
                    // generation 0, and is registered and tracked so later references to the same
                    // page resolve to it.
                    PdfEncryptable phantom = PdfFactory.createIndirectRef(sourceDoc, sourceDoc.getSourceRef().getSize(), 0, new NullObject());
                    registerObject(value.getSourceRef(), origObjNumber, generation, phantom);
                    trackPageCopy(phantom);
                    return phantom;
                }

                PdfObject srcVal = ObjectUtil.cast(value.getValue(), PdfObject.class);
                // With deferRef true the container comes back empty; it is filled below only after
                // registerObject has stored the mapping, so a cycle such as a child pointing back
                // to its parent finds the mapping instead of recursing endlessly.
                PdfObject destVal = copyValueInternal(srcVal, true, deepCopy);
                // The object number is the store's size at this moment; a store reporting size 57
                // yields object 57, generation 0.
                localRef = PdfFactory.createIndirectRef(sourceDoc, sourceDoc.getSourceRef().getSize(), 0, destVal);
                registerObject(value.getSourceRef(), origObjNumber, generation, localRef);
                // Set before filling, so trackPageCopy calls reached while filling record this
                // object until a nested copy takes its place.
                lastCopy = localRef;
                copyDictionary(ObjectUtil.cast(value.getValue(), PdfObject.class), destVal, deepCopy);

                // Indexed after filling, so the index sees the copied stream's data and
                // dictionary.
                if (value.asStream() != null && indexOnInit && deepCopy) {
                    addToIndex(localRef);
                }
            } catch (SystemException e) {
                // With tolerateErrors false, the original exception reaches the caller.
                if (!tolerateErrors) throw e;
                // If the mapping was already written before the failure, registerObject keeps it
                // and rewrites tracked references to this placeholder instead.
                localRef = PdfFactory.createIndirectRef(sourceDoc, sourceDoc.getSourceRef().getSize(), 0, new NullObject());
                registerObject(value.getSourceRef(), origObjNumber, generation, localRef);
            }
        }

        return localRef;
    }

    /**
     * Returns the Type entry's name text, or null when the object is not a dictionary, has no
     * Type, or the entry is not a name.
     */
    private static String readTypeName(PdfObject dict) {
        if (dict.asDictionary() == null || !dict.asDictionary().containsKey("Type"))
            return null;
        PdfObject typeNode = dict.asDictionary().getChild("Type");
        if (typeNode.toPdfName() != null)
            return typeNode.toPdfName().toString();
        else if (typeNode.toPdfName() != null)
            return typeNode.asString().getText();
        else
            return null;
    }

    private void addToIndex(PdfEncryptable i3) {
        resourceIndex.add(i3);
    }

    /**
     * Dedup comparison: each key of dict2 must exist in dict1, and each dict1 key except Parent, P
     * and an XObject's Name must exist in dict2 with a matching value. Example: {Type /XObject,
     * Name /A, W 5} matches {Type /XObject, Name /B, W 5} because Name is skipped, but changing W
     * to 6 on either side breaks the match.
     */
    static boolean dictsMatch(PdfDictionary dict1, PdfDictionary dict2, int depthLimit) {
        // A null on either side is a mismatch, so non-dictionary values fail here.
        if (dict1 == null | dict2 == null) return false;

        // This pass rejects keys present only in dict2, which the skipping pass below would miss.
        Iterator iterator = dict2.getKeys().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (!dict1.containsKey(key))
                return false;
        }

        IndexedCollection keys = dict1.getKeys();
        for (Object keyObj : keys) {
            String key = (String) keyObj;
            // Skipping Parent and P lets objects that differ only in back-pointers match and keeps
            // the comparison from climbing into the containing tree.
            boolean skip = (key.equals("Name") && dict1.containsKey("Type") && dict1.getChild("Type").toPdfName().toString().equals("XObject"))
                    || key.equals("Parent")
                    || key.equals("P");
            if (!skip) {
                if (!dict2.containsKey(key))
                    return false;

                if (!valuesMatch(dict1.getChild(key), dict2.getChild(key), depthLimit - 1))
                    return false;
            }
        }

        return true;
    }

    /**
     * Rewrites in place each indirect reference whose object number equals oldRef's, recursing
     * into direct arrays and dictionaries; only the object number is compared, not generation or
     * store.
     */
    private void replaceReferences(PdfObject target, PdfEncryptable oldRef, PdfEncryptable newRef) {
        ListTag list = target.toArray();
        if (list != null) {
            list = target.toArray();
            // Matching positions are collected first and replaced after the scan, so the list is
            // not changed while it is walked.
            GrowableList toInsert = new GrowableList();

            for (int i = 0; i < list.getCount(); i++) {
                PdfObject li = list.get(i);
                if (li.getIndirectObject() != null) {
                    if (li.getIndirectObject().getObjectNumber() == oldRef.getObjectNumber()) {
                        toInsert.add(i);
                    }
                } else {
                    replaceReferences(li, oldRef, newRef);
                }
            }

            Iterator iterator = toInsert.iterator();
            while (iterator.hasNext()) {
                int idx = (Integer) iterator.next();
                // Removing and inserting at the same index keeps element order and count
                // unchanged.
                list.removeAt(idx);
                list.insert(newRef, idx);
            }

            return;
        }

        if (target.asDictionary() != null) {
            PdfDictionary dict = target.asDictionary();
            // Pairs are snapshotted first so putIndirectEntry does not alter the key collection
            // being iterated.
            GrowableList pairs = new GrowableList();

            for (Object keyObj : dict.getKeys()) {
                String key = (String) keyObj;
                Object[] pair = new Object[]{key, dict.getChild(key)};
                pairs.add(pair);
            }

            for (Object pairObj : pairs) {
                Object[] pair = (Object[]) pairObj;
                String key = ObjectUtil.cast(pair[0], String.class);
                PdfObject val = ObjectUtil.cast(pair[1], PdfObject.class);

                if (val.getIndirectObject() != null) {
                    if (val.getIndirectObject().getObjectNumber() == oldRef.getObjectNumber()) {
                        dict.putIndirectEntry(key, newRef);
                    }
                } else {
                    replaceReferences(val, oldRef, newRef);
                }
            }
        }
    }

    // combines the source store and the object number into one lookup key
    private static Object makeKey(DocumentStore store, int objNumber) {
        // Example: store hash 3 and object 12 give (3 << 31) + 12 = 6442450956, boxed as a Long
        // key.
        return ((long) store.hashCode() << 31) + (long) objNumber;
    }

    /**
     * Structural equality for dedup, chosen by the kind of lhs: references match by equal object
     * number or, while depth remains, by comparing their targets; strings by text; numbers by
     * double value; dictionaries via dictsMatch; arrays element by element with equal length. Any
     * other kind of lhs counts as a match.
     */
    private static boolean valuesMatch(PdfObject lhs, PdfObject rhs, int depthLimit) {
        if (lhs.getIndirectObject() != null) {
            PdfEncryptable lhsRef = lhs.getIndirectObject();
            PdfEncryptable rhsRef = rhs.getIndirectObject();
            // Following a reference costs two levels, one here and one in the recursive argument:
            // depth 8 drops to 7, passes the check and recurses with 6.
            depthLimit--;

            if (lhsRef != null && rhsRef != null) {
                boolean matched = lhsRef.getObjectNumber() == rhsRef.getObjectNumber();
                if (!matched && depthLimit > 0) {
                    matched = valuesMatch(ObjectUtil.cast(lhsRef.getValue(), PdfObject.class),
                            ObjectUtil.cast(rhsRef.getValue(), PdfObject.class), depthLimit - 1);
                }
                return matched;
            } else {
                // A reference never matches a direct value.
                return false;
            }

        } else if (lhs.asString() != null) {
            PdfString lhsStr = lhs.asString();
            PdfString rhsStr = rhs.asString();
            return lhsStr != null && rhsStr != null && lhsStr.getText().equals(rhsStr.getText());

        } else if (lhs.asNumber() != null) {
            PdfNumber lhsNum = lhs.asNumber();
            PdfNumber rhsNum = rhs.asNumber();
            return lhsNum != null && rhsNum != null && lhsNum.getDoubleValue() == rhsNum.getDoubleValue();

        } else if (lhs.asDictionary() != null) {
            return dictsMatch(lhs.asDictionary(), rhs.asDictionary(), depthLimit - 1);

        } else if (lhs.toArray() != null) {
            ListTag lhsArr = lhs.toArray();
            ListTag rhsArr = rhs.toArray();
            // Arrays also spend two levels per step into their elements.
            depthLimit--;

            if (lhsArr != null && rhsArr != null && lhsArr.getCount() == rhsArr.getCount()) {
                for (int i = 0; i < lhsArr.getCount(); i++) {
                    if (!valuesMatch(lhsArr.get(i), rhsArr.get(i), depthLimit - 1)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        return true;
    }


    /**
     * Appends lastCopy to the list kept under the page's object number, creating the list on first
     * use.
     */
    private void trackPageCopy(PdfEncryptable page) {
        if (lastCopy != null) {
            GrowableList copies = ObjectUtil.cast(pageRefs.get(page.getObjectNumber()), GrowableList.class);
            if (copies == null) {
                copies = new GrowableList();
                pageRefs.set(page.getObjectNumber(), copies);
            }

            copies.add(lastCopy);
        }

    }

    /**
     * Builds the destination counterpart of one value: scalars are rebuilt from the source's
     * number, text, name or boolean, references go through copyIndirect, and containers become new
     * empty objects bound to sourceDoc, filled by copyDictionary unless deferRef is true.
     */
    private PdfObject copyValueInternal(PdfObject value, boolean deferRef, boolean deepCopy) {
        PdfObject destVal;

        if (value == null) {
            // A missing value is copied as a null object rather than failing.
            destVal = new NullObject();
        } else if (value.isReference()) {
            destVal = copyIndirect(value.getIndirectObject(), deepCopy);
        } else if (value.isStream()) {
            destVal = new NumericValue(value.asNumber().getDoubleValue());
        } else if (value.isNull()) {
            PdfString val = value.asString();
            destVal = new PdfString2(sourceDoc, val.getText());
        } else if (value.isDirect()) {
            destVal = new PdfName(value.toPdfName().getName());
        } else if (value.isIndirect()) {
            destVal = new BoolTag(value.asBoolean().getBooleanValue());
        } else if (value.isEmpty()) {
            destVal = new NullObject();
        } else if (value.isString()) {
            PdfComment val = new PdfComment(value.getTypeCode().getValue().toString());
            destVal = val;
        } else {
            PdfObject2 newVal;
            if (value.isBoolean()) {
                value.asStream();
                LazyStream destStream = new LazyStream(sourceDoc);
                newVal = destStream;
                if (!deferRef) {
                    copyDictionary(value, destStream, deepCopy);
                }
            } else if (value.isDictionary()) {
                value.asDictionary();
                CompoundTag destDict = new CompoundTag(sourceDoc);
                newVal = destDict;
                if (!deferRef) {
                    copyDictionary(value, destDict, deepCopy);
                }
            } else {
                if (!value.isArray()) {
                    // copyIndirect catches this SystemException and, when tolerateErrors is true,
                    // substitutes a null placeholder.
                    throw new SystemException("Unsupported source type");
                }

                value.toArray();
                PdfArray destArray = new PdfArray(sourceDoc);
                newVal = destArray;
                if (!deferRef) {
                    copyDictionary(value, destArray, deepCopy);
                }
            }

            destVal = newVal;
        }

        return destVal;
    }

    /**
     * Fills an existing destination container from its source; mismatched pairs match no branch
     * and leave dest unchanged. The stream branch is tested before the dictionary branch.
     */
    private void copyDictionary(PdfObject source, PdfObject dest, boolean deepCopy) {
        if (source instanceof ListTag && dest instanceof ListTag) {
            ListTag srcArr = ObjectUtil.cast(source, ListTag.class);
            ListTag destArr = ObjectUtil.cast(dest, ListTag.class);

            for (int i = 0; i < srcArr.getCount(); i++) {
                PdfObject val = srcArr.get(i);
                // Elements go through copyValue, so nested references are resolved or reused via
                // copyIndirect.
                destArr.add(copyValue(val, deepCopy));
            }

        } else if (source instanceof PdfContextHolder && dest instanceof PdfContextHolder) {
            // only streams without content yet are filled
            if (ObjectUtil.cast(dest, PdfContextHolder.class).getAccessor().getRawData().getPosition() == 0L)
                copyStream(ObjectUtil.cast(source, PdfContextHolder.class), ObjectUtil.cast(dest, PdfContextHolder.class));

        } else if (source instanceof PdfDictionary && dest instanceof PdfDictionary) {
            PdfDictionary srcDict = ObjectUtil.cast(source, PdfDictionary.class);
            PdfDictionary destDict = ObjectUtil.cast(dest, PdfDictionary.class);
            IndexedCollection keys = srcDict.getKeys();
            Iterator iter = keys.iterator();

            while (iter.hasNext()) {
                Object key = iter.next();
                String keyStr = (String) key;
                String[] skipped = getSkippedKeys();
                boolean isSkipped = false;
                if (skipped != null) {
                    // A linear scan of the skipped keys runs for each source key.
                    for (String skippedKey : getSkippedKeys()) {
                        if (skippedKey.equals(keyStr)) {
                            isSkipped = true;
                            break;
                        }
                    }
                }
                if (!isSkipped) {
                    readTypeName(srcDict);
                    PdfObject child = srcDict.getChild(keyStr);
                    // Unless skipped, Resources and Contents are copied with deepCopy true even in
                    // a shallow copy, so their streams go through dedup and indexing.
                    boolean keepRef = deepCopy || "Resources".equals(keyStr) || "Contents".equals(keyStr);
                    destDict.putEntry(keyStr, copyValue(child, keepRef));
                }
            }
        }

    }

    public String[] getSkippedKeys() {
        return this.skippedKeys;
    }

    /**
     * Shallow entry point: only Resources and Contents subtrees get deepCopy set.
     */
    public PdfObject copy(PdfObject source) {
        return copyValue(source, false);
    }

    /**
     * Keeps the first mapping for a source object; a later registration instead rewrites, inside
     * each copy tracked under the first target's object number, references from that target to the
     * new one.
     */
    final void registerObject(DocumentStore source, int objNumber, int generation, PdfEncryptable target) {
        Object key = makeKey(source, objNumber);
        int[] existing = (int[]) mappings.get(key);
        if (existing != null) {
            // The mapped pair is resolved back to an object so its number can key pageRefs and
            // drive replaceReferences.
            XrefEntry oldRef = sourceDoc.getSourceRef().getEntry(existing[0], existing[1]);
            PdfEncryptable oldObj = sourceDoc.getSourceRef().createReference(oldRef);
            GrowableList pages = ObjectUtil.cast(pageRefs.get(oldObj.getObjectNumber()), GrowableList.class);
            if (pages != null) {
                for (Object pageObj : pages) {
                    PdfEncryptable page = (PdfEncryptable) pageObj;
                    replaceReferences(page, oldObj, target);
                }
            }

        } else {
            mappings.set(key, new int[]{target.getObjectNumber(), target.getGeneration()});
        }

    }

    /**
     * Fills containers immediately, unlike copyIndirect's deferred path.
     */
    public PdfObject copyValue(PdfObject value, boolean deepCopy) {
        return copyValueInternal(value, false, deepCopy);
    }

    public boolean isIgnoreMissing() {
        return this.ignoreMissing;
    }

    /**
     * Points dest's accessor at src's raw data with the source Filter entry, or
     * FilterChain.createFilter(0) when absent, plus a fresh CompoundTag, then copies every src
     * entry shallowly onto dest.
     */
    final void copyStream(PdfContextHolder src, PdfContextHolder dest) {
        Filter filter = src.containsKey("Filter")
                ? FilterChain.fromPdfObject(src.getChild("Filter"))
                : FilterChain.createFilter(0);

        CompoundTag buffered = new CompoundTag(this.sourceDoc);
        AsyncStream sourceStream = src.getAccessor().getRawData();
        dest.getAccessor().initialize(filter, buffered, sourceStream);

        IndexedCollection keys = src.getKeys();
        for (Object key : keys) {
            String name = (String) key;
            dest.putIndirectEntry(name, this.copy(src.getChild(name)));
        }

    }

    public void setIgnoreMissing(boolean ignoreMissing) {
        this.ignoreMissing = ignoreMissing;
    }

    public void setSkippedKeys(String[] skippedKeys) {
        this.skippedKeys = skippedKeys;
    }

    // buckets streams by their content length
    final class ResourceIndex {

        private PageCopier owner = PageCopier.this;
        /**
         * Keyed by the int raw-data position of a stream; each value is that bucket's
         * ContentIndex.
         */
        private OpenHashTable pageMap = new OpenHashTable();

        /**
         * Non-stream items are ignored; items are queued and hashed only when a lookup reaches
         * their bucket.
         */
        final void add(PdfEncryptable item) {
            PdfContextHolder stm = item.asStream();
            if (stm == null) {
                return;
            }

            // The long position is narrowed to int; find narrows the same way, so both land in the
            // same bucket.
            int pageOffset = (int) stm.getAccessor().getRawData().getPosition();
            ContentIndex idx;
            if (!pageMap.containsKey(pageOffset)) {
                idx = owner.new ContentIndex();
                pageMap.add(pageOffset, idx);
            } else {
                idx = (ContentIndex) pageMap.get(pageOffset);
            }

            idx.add(item);
        }

        /**
         * Returns an indexed stream with the same bucket, content hash and matching dictionary, or
         * null.
         */
        final PdfEncryptable find(PdfEncryptable item) {
            PdfContextHolder stm = item.asStream();
            if (stm == null) {
                return null;
            }

            int pageOffset = (int) stm.getAccessor().getRawData().getPosition();
            return pageMap.containsKey(pageOffset) ? ((ContentIndex) pageMap.get(pageOffset)).lookup(item) : null;
        }
    }

    // matches streams of one bucket by a hash of their content
    final class ContentIndex {

        /**
         * Holds the first item seen per content hash; later items with the same hash do not
         * replace it.
         */
        private OpenHashTable byHash = new OpenHashTable();
        /**
         * Items added since the last lookup and not yet hashed.
         */
        private GrowableList pending = new GrowableList();

        /**
         * Digests the raw bytes and renders them as uppercase hex; a ByteArrayStream's bytes are
         * used directly, otherwise position bytes are read, and the accessor is disposed either
         * way.
         */
        private static String contentHash(PdfContextHolder stream) {
            byte[] buffer;
            if (stream.getAccessor().getRawData() instanceof ByteArrayStream) {
                ByteArrayStream arrStm = ObjectUtil.cast(stream.getAccessor().getRawData(), ByteArrayStream.class);
                buffer = arrStm.getBytes();
            } else {
                int contentLen = (int) stream.getAccessor().getRawData().getPosition();
                buffer = new byte[contentLen];
                stream.getAccessor().getRawData().read(buffer, 0, contentLen);
            }

            try {
                DigestAccumulator hex = new DigestAccumulator();
                byte[] hash = hex.digest(buffer);
                StringBuilder sb = new StringBuilder();

                for (byte b : hash) {
                    // Example: byte 0x3C gives upper nibble 3, char 48+3 = '3', and lower nibble
                    // 12, char 65+12-10 = 'C'.
                    byte upperNibble = (byte) (b >> 4);
                    sb.append((char) (upperNibble > 9 ? upperNibble + 65 - 10 : upperNibble + 48));
                    byte lowerNibble = (byte) (b & 15);
                    sb.append((char) (lowerNibble > 9 ? lowerNibble + 65 - 10 : lowerNibble + 48));
                }

                return sb.toString();
            } finally {
                stream.getAccessor().dispose();
            }
        }

        final PdfEncryptable lookup(PdfEncryptable obj) {
            PdfContextHolder stream = obj.asStream();
            if (stream == null) {
                return null;
            }

            // Hashing pending items here keeps add cheap and limits hashing to buckets that are
            // looked up.
            for (Object pendingObj : this.pending) {
                PdfEncryptable pending = (PdfEncryptable) pendingObj;
                PdfContextHolder pendingStream = pending.asStream();
                String hash = contentHash(pendingStream);
                if (!this.byHash.containsKey(hash)) {
                    this.byHash.add(hash, pending);
                }
            }

            this.pending.clear();
            String hash = contentHash(stream);
            // A hash match alone is not enough; the dictionaries must also match within depth 10.
            if (!this.byHash.contains(hash)) {
                return null;
            } else {
                PdfEncryptable existing = (PdfEncryptable) this.byHash.get(hash);

                boolean matches;
                try {
                    matches = dictsMatch(stream.asDictionary(), existing.asDictionary(), 10);
                } finally {
                    // Both accessors are disposed even when the comparison throws.
                    stream.getAccessor().dispose();
                    existing.asStream().getAccessor().dispose();
                }

                return matches ? existing : null;
            }
        }

        final void add(PdfEncryptable obj) {
            this.pending.add(obj);
        }
    }
}
