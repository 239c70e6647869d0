/*
 * Represents an "object number, generation" pair that stands for a PDF object held elsewhere in
 * the document, and forwards most typed accessors to the target it resolves. The target is either
 * kept in value or found by asking the document store from getSourceRef for the object registered
 * under the same id and generation. Parsing uses a per-thread scratch object to probe for "n g R"
 * inside a container or "n g obj" at top level. The nested ReferenceCodec reads and writes both
 * forms, choosing by whether the lexer's or channel's context stack is empty.
 */
package app.number.value;

import app.array.ArgumentOutOfRangeException;
import app.array.InvalidOperationException;
import app.array.NullArgumentException;
import app.array.SystemType;
import app.bitstream.AsciiUtil;
import app.chart.items.PdfUtil;
import app.collect.ObjectUtil;
import app.factory.PdfFactory;
import app.host.tags.Attribute;
import app.host.tags.Node2;
import app.host.tags.Printer;
import app.host.tags.SerializationException;
import app.pdf.parse.ByteChannel;
import app.pdf.parse.PdfLexer;
import app.pdf.parse.TokenBuffer;
import app.pdf.xref.XrefEntry;

public class IndirectReference extends PdfObject2 implements PdfEncryptable,
        Node2 {
    // Per-thread scratch object used while probing the input for "n g R" / "n g obj".
    private static ThreadLocal bufferHolder = new ThreadLocal() {
        @Override
        protected final synchronized Object initialValue() {
            return PdfFactory.createObjectOfType(10);
        }
    };
    /**
     * Class of the nested codec, returned by getHandlerType.
     */
    private static SystemType handlerType = ObjectUtil.typeOf(ReferenceCodec.class);
    /**
     * objectId and generation stay -1 when built without numbers; the numbered constructors reject
     * negatives before storing them.
     */
    private int objectId;
    private int generation;
    /**
     * Directly held target; while null, getValue resolves the target through the document store.
     */
    private PdfObject value;
    private boolean loaded;

    public IndirectReference() {
        this.objectId = -1;
        this.generation = -1;
    }

    /**
     * The null check runs only after super(settings), so the base constructor receives the
     * argument first.
     */
    public IndirectReference(ReferenceHolder settings) {
        super(settings);
        if (settings == null) {
            throw new NullArgumentException("trailerable");
        }
        this.objectId = -1;
        this.generation = -1;
    }

    public IndirectReference(ReferenceHolder settings, int objectNumber, int generationNumber) {
        this(settings, objectNumber, generationNumber, null);
    }

    /**
     * A non-null value is registered with the store and adopted as a child at once; with a null
     * value, registration waits until setValue.
     */
    public IndirectReference(ReferenceHolder settings, int objectNumber, int generationNumber, PdfObject value) {
        this(settings);
        if (objectNumber < 0) {
            throw new ArgumentOutOfRangeException("ObjectID should be positive.", "objectId");
        }
        this.objectId = objectNumber;
        if (generationNumber < 0) {
            throw new ArgumentOutOfRangeException("Generation should be positive.", "objectId");
        }
        this.generation = generationNumber;
        if (value != null) {
            this.value = value;
            settings.getSourceRef().addObject(this);
            this.value.setParent(this);
        }
    }

    private static PdfObject currentBuffer() {
        return (PdfObject) bufferHolder.get();
    }

    @Override
    public int getObjectId() {
        // The stored id is passed through the store's findFreeEntry, so the reported id can differ
        // from the field, and equals and hashCode use this reported id.
        return getSourceRef().findFreeEntry(this.objectId);
    }

    @Override
    public PdfNamed toPdfName() {
        return resolveTarget().toPdfName();
    }

    @Override
    public PdfCommentable getTypeCode() {
        return resolveTarget().getTypeCode();
    }

    @Override
    public void setFlushed(boolean flushed) {
        // The flushed flag is kept by the store against this reference rather than in a field
        // here.
        getSourceRef().setReferenceFlag(this, flushed);
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public boolean isEncrypted() {
        // Reports whether the store holds this reference.
        return getSourceRef().hasReference(this);
    }

    @Override
    public int getKind() {
        return 8;
    }

    @Override
    public Printer getDocumentContext() {
        return new ReferenceCodec((byte) 0);
    }

    @Override
    public PdfReferenceObject getIndirectReference() {
        return resolveTarget().getIndirectReference();
    }

    @Override
    public boolean accepts(PdfLexer lexer) {
        // Probes with restore set, so the lexer ends where it began and the parsed numbers go to
        // throwaway arrays.
        return parseReference(lexer, true, new int[]{0}, new int[]{0});
    }

    @Override
    public PdfObject resolveTarget() {
        // A missing target becomes an empty value object, so the forwarding accessors never call
        // through null.
        if (getValue() == null) {
            return PdfFactory.createEmptyValueObject();
        }
        return (PdfObject) getValue();
    }

    @Override
    public boolean equals(Object obj) {
        // Any PdfEncryptable with the same reported id and generation compares equal, not only
        // another IndirectReference.
        PdfEncryptable other = ObjectUtil.cast(obj, PdfEncryptable.class);
        if (other != null) {
            return getObjectId() == other.getObjectId() && getGeneration() == other.getGeneration();
        }
        return false;
    }

    @Override
    public PdfEncryptable getParent() {
        // A reference is its own parent and its own indirect object; setParent refuses any other
        // parent.
        return this;
    }

    /**
     * Resolution order: held value, then the store's entry for this id and generation. If the
     * store maps the pair back to this same instance, the empty value object is returned instead
     * of recursing; another registered object supplies its own value; no entry gives null.
     */
    @Override
    public Object getValue() {
        PdfObject stored = this.value;
        if (stored != null) {
            return stored;
        }
        PdfObject registered = getSourceRef().getReference(getObjectId(), getGeneration());
        if (registered != null && registered == this) {
            PdfObject own = this.value;
            if (own == null) {
                return PdfFactory.createEmptyValueObject();
            }
            return own;
        } else if (registered != null) {
            return registered.getValue();
        } else {
            return null;
        }
    }

    /**
     * For reported id 5 and generation 0 the hash is 31*5+0 = 155.
     */
    @Override
    public int hashCode() {
        // Hashing follows the mapped object id and generation, matching equals.
        return 31 * getObjectId() + getGeneration();
    }

    public int getTypeCode4() {
        return 8;
    }

    @Override
    public PdfBoolean asBoolean() {
        return resolveTarget().asBoolean();
    }

    @Override
    public PdfEncryptable getIndirectObject() {
        return this;
    }

    @Override
    public void setParent(PdfEncryptable parent) {
        throw new InvalidOperationException();
    }

    @Override
    public int getGeneration() {
        return this.generation;
    }

    @Override
    public SystemType getHandlerType() {
        return handlerType;
    }

    @Override
    protected final PdfObject createNull() {
        // Builds an indirect object owned by this reference, numbered with the store's current
        // size and generation 0.
        return PdfFactory.createIndirectObject(this, getSourceRef().getSize(), 0);
    }

    @Override
    public PdfNumber asNumber() {
        return resolveTarget().asNumber();
    }

    @Override
    public PdfString asString() {
        return resolveTarget().asString();
    }

    @Override
    public PdfContextHolder asStream() {
        return resolveTarget().asStream();
    }

    /**
     * A held value is simply replaced. Otherwise the value is kept here when the store maps the
     * pair to this instance or to nothing, and is forwarded to the registered object in any other
     * case; either way this reference is then added to the store. The parent is set only on a
     * value held here, and the reference is always marked dirty.
     */
    @Override
    public void setValue(Object obj) {
        PdfObject stored = this.value;
        if (stored != null) {
            this.value = (PdfObject) obj;
        } else {
            PdfObject registered = getSourceRef().getReference(getObjectId(), getGeneration());
            if ((registered != null && registered == this) || registered == null) {
                this.value = (PdfObject) obj;
            } else {
                registered.setValue(obj);
            }
            getSourceRef().addObject(this);
        }
        PdfObject current = this.value;
        if (current != null) {
            current.setParent(this);
        }
        markDirty(true);
    }

    @Override
    public ListTag toArray() {
        return resolveTarget().toArray();
    }

    @Override
    public String toString() {
        return resolveTarget().toString();
    }

    /**
     * Both outputs are first set to -1, so a failed probe leaves -1. For "12 0 R" inside an array,
     * objectOut gets 12, generationOut gets 0 and the result is true; at top level the same
     * numbers need "obj" to follow. With restore set, the lexer seeks back to the starting
     * position whatever the outcome.
     */
    public boolean parseReference(PdfLexer lexer, boolean restore, int[] objectOut, int[] generationOut) {
        boolean result;
        long position = lexer.getPosition();
        objectOut[0] = -1;
        generationOut[0] = -1;
        PdfObject buffer;
        PdfObject buffer2 = buffer = currentBuffer();
        if (((Node2) buffer).accepts(lexer)) {
            Printer printer = PdfFactory.createNullObject();
            PdfObject[] holder = {buffer2};
            printer.printAll(lexer, holder);
            PdfObject first = holder[0];
            objectOut[0] = first.asNumber().getIntValue();
            lexer.skipWhitespace();
            PdfObject second;
            PdfObject secondBuffer = second = currentBuffer();
            if (((Node2) second).accepts(lexer)) {
                printer.printAll(lexer, new PdfObject[]{secondBuffer});
                // The per-thread buffer is shared, so "first" now holds the second number.
                generationOut[0] = first.asNumber().getIntValue();
                lexer.skipWhitespace();
                // Three characters are read in both cases, but inside a container only the first
                // must be 'R'.
                char[] chars = new char[3];
                // Depth is taken before reading the keyword; a non-empty context means the
                // reference sits inside another object.
                int depth = lexer.getContext().size();
                lexer.readIntoChars(chars, 0, 3);
                if (depth > 0) {
                    result = chars[0] == 'R';
                } else {
                    result = "obj".equals(PdfUtil.charsToString(chars));
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        if (restore) {
            lexer.seek(position, 0);
        }
        return result;
    }

    @Override
    public XrefEntry getXrefEntry() {
        return getSourceRef().lookupEntry(this);
    }

    @Override
    public boolean consume(byte[] bytes) {
        PdfObject buffer = currentBuffer();
        byte[][] parts = AsciiUtil.split(bytes, ' ');
        if (parts.length < 3) {
            return false;
        }
        return ((Node2) buffer).consume(parts[0]) && ((Node2) currentBuffer()).consume(parts[1]) && ((char) (parts[2][0] & 255) == 'R' || AsciiUtil.startsWith(parts[2], "obj"));
    }

    @Override
    public PdfDictionary asDictionary() {
        return resolveTarget().asDictionary();
    }

    /**
     * Reads and writes indirect references for the outer class; getDocumentContext creates a new
     * one through the byte constructor.
     */
    static class ReferenceCodec implements Printer {
        private ReferenceCodec() {
        }

        ReferenceCodec(byte b) {
            this();
        }

        /**
         * Writes the object number and generation through the factory's printer. Inside another
         * object (non-empty context) only " R" follows; otherwise the full object is written with
         * its value between "obj" and "endobj".
         */
        private static void writeReference(ByteChannel byteChannel, PdfObject object, boolean withOffset, long[] offsets) {
            try {
                IndirectReference reference = (IndirectReference) object;
                Printer printer = PdfFactory.createNullObject();
                if (withOffset) {
                    // The offset is taken before the numbers are written, so it marks the start of
                    // "n g obj".
                    offsets[0] = byteChannel.getPosition();
                }
                printer.endObject(byteChannel, PdfFactory.createPdfObject(10, reference.getObjectId()));
                printer.endObject(byteChannel, PdfFactory.createPdfObject(10, reference.getGeneration()));
                if (byteChannel.getContext().size() != 0) {
                    // Nested inside another object: write only "n g R".
                    byteChannel.writeString(PdfUtil.charsToString(new char[]{' ', 'R'}));
                    return;
                }
                // The context's dirty flag is saved here and restored in the finally block; it is
                // cleared while writing when the value is the owner reference.
                boolean flag = byteChannel.getContext().isDirty();
                if (reference.getValue() == reference.getOwnerRef()) {
                    byteChannel.getContext().setDirty(false);
                }
                try {
                    String str = PdfUtil.repeatChar('\n', 1);
                    Attribute entry = PdfFactory.createIntegerObject(8);
                    // Pushing an entry makes the context non-empty, so references nested in the
                    // value are written as "n g R" rather than as full objects.
                    byteChannel.getContext().push(entry);
                    byteChannel.writeString(PdfUtil.concatStrings(PdfUtil.repeatChar(' ', 1), "obj", str));
                    printer.endObject(byteChannel, (PdfObject) reference.getValue());
                    byteChannel.writeString(PdfUtil.concatObjects('\r', str, "endobj", str));
                } finally {
                    // The pushed entry is popped and the dirty flag restored even if writing the
                    // value throws.
                    if (byteChannel.getContext().size() != 0) {
                        byteChannel.getContext().pop();
                    }
                    byteChannel.getContext().setDirty(flag);
                }
            } catch (ClassCastException e) {
                // A holder that is not an IndirectReference surfaces as a SerializationException.
                throw new SerializationException(e.getMessage());
            }
        }

        @Override
        public void startObject(ByteChannel byteChannel, PdfObject object, long[] offsets) {
            // The offset is zeroed and then set to the channel position before the reference is
            // written.
            offsets[0] = 0;
            writeReference(byteChannel, object, true, offsets);
        }

        @Override
        public void endObject(ByteChannel byteChannel, PdfObject object) {
            writeReference(byteChannel, object, false, new long[]{0});
        }

        /**
         * Fills the IndirectReference in holder[0] in place. After any kind-4 tokens it reads two
         * numbers; inside a container it expects 'R' and leaves value null so the target resolves
         * through the store. At top level it expects "obj", parses the value, then reads past
         * "endobj".
         */
        @Override
        public void printAll(PdfLexer lexer, PdfObject[] holder) {
            try {
                IndirectReference reference = (IndirectReference) holder[0];
                PdfObject object = PdfFactory.createObjectOfType(10);
                PdfObject object1 = PdfFactory.createObjectOfType(10);
                Printer printer = PdfFactory.createNullObject();
                TokenBuffer tokenBuffer = lexer.getTokenBuffer();
                while (true) {
                    int nextToken = tokenBuffer.readNextToken();
                    if (nextToken == 4) {
                        // Tokens of kind 4 are read and discarded.
                        printer.printAll(lexer, new PdfObject[]{PdfFactory.createObjectOfType(nextToken)});
                        lexer.skipWhitespace();
                        tokenBuffer = lexer.getTokenBuffer();
                    } else {
                        PdfObject[] numberHolder = {object};
                        printer.printAll(lexer, numberHolder);
                        PdfObject objectNumber = numberHolder[0];
                        PdfObject[] generationHolder = {object1};
                        printer.printAll(lexer, generationHolder);
                        PdfObject generationNumber = generationHolder[0];
                        long position = lexer.getPosition();
                        reference.objectId = objectNumber.asNumber().getIntValue();
                        reference.generation = generationNumber.asNumber().getIntValue();
                        if (position != lexer.getPosition()) {
                            lexer.seek(0, 0);
                            lexer.seek(position, 0);
                        }
                        if (lexer.getContext().size() > 0) {
                            lexer.skipWhitespace();
                            if (lexer.peek() == 'R') {
                                lexer.readChar();
                                reference.value = null;
                                // A negative object number swaps a NullObject into the holder in
                                // place of the reference; otherwise the reference stays.
                                if (objectNumber.asNumber() == null || objectNumber.asNumber().getIntValue() < 0) {
                                    holder[0] = new NullObject();
                                    return;
                                }
                                return;
                            }
                            // Inside a container anything other than 'R' after the two numbers is
                            // rejected.
                            throw new SerializationException("Wrong object format.");
                        }
                        try {
                            Attribute entry = PdfFactory.createIntegerObject(8);
                            // The pushed entry makes the context non-empty, so references nested
                            // in the value parse in the "n g R" branch above.
                            lexer.getContext().push(entry);
                            lexer.skipWhitespace();
                            // The keyword is compared and then read past with readIntoChars before
                            // parsing the value.
                            if ("obj".equals(lexer.readString(3))) {
                                lexer.readIntoChars(new char[3], 0, 3);
                                lexer.skipWhitespace();
                                TokenBuffer tokenBuffer2 = lexer.getTokenBuffer();
                                while (true) {
                                    int nextToken2 = tokenBuffer2.readNextToken();
                                    if (nextToken2 == 4) {
                                        printer.printAll(lexer, new PdfObject[]{PdfFactory.createObjectOfType(nextToken2)});
                                        lexer.skipWhitespace();
                                        tokenBuffer2 = lexer.getTokenBuffer();
                                    } else {
                                        // The value object is created by the factory from the next
                                        // token's kind, with this reference as its holder, and is
                                        // parented before parsing.
                                        PdfObject created = PdfFactory.createPdfObject(nextToken2, ObjectUtil.cast(reference, ReferenceHolder.class));
                                        created.setParent(reference);
                                        PdfObject[] valueHolder = {created};
                                        printer.printAll(lexer, valueHolder);
                                        reference.value = valueHolder[0];
                                        lexer.skipWhitespace();
                                        TokenBuffer tokenBuffer3 = lexer.getTokenBuffer();
                                        while (true) {
                                            int nextToken3 = tokenBuffer3.readNextToken();
                                            if (nextToken3 == 4) {
                                                printer.printAll(lexer, new PdfObject[]{PdfFactory.createObjectOfType(nextToken3)});
                                                lexer.skipWhitespace();
                                                tokenBuffer3 = lexer.getTokenBuffer();
                                            } else if (!"endobj".equals(lexer.readString(6))) {
                                                lexer.skipWhitespace();
                                                lexer.readIntoChars(new char[6], 0, 6);
                                                return;
                                            } else {
                                                lexer.readIntoChars(new char[6], 0, 6);
                                                return;
                                            }
                                        }
                                    }
                                }
                            } else {
                                throw new SerializationException("Wrong object format.");
                            }
                        } finally {
                            // Pops the entry pushed above even when parsing throws, leaving the
                            // context as it was found.
                            if (lexer.getContext().size() != 0) {
                                lexer.getContext().pop();
                            }
                        }
                    }
                }
            } catch (ClassCastException e) {
                throw new SerializationException(e.getMessage());
            }
        }
    }
}
