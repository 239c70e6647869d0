package app.number.value;

import app.array.ArgumentOutOfRangeException;
import app.array.NullArgumentException;
import app.array.SystemArray;
import app.collections.GrowableList;
import app.collections.IndexedCollection;
import app.files.stream.ByteArrayStream;
import app.factory.PdfFactory;
import belvivia.core.impl.internal.filters.ByteTransform;
import belvivia.core.impl.internal.filters.Filter;
import belvivia.core.impl.internal.filters.FilterChain;
import app.host.tags.Printer;
import app.pdf.parse.ByteChannel;
import app.pdf.parse.PdfLexer;
import app.stream.filter.FilteredStream;
import app.chart.items.PdfUtil;
import app.collect.ObjectUtil;
import app.pdf.xref.XrefEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the numbers of the objects that belong to an object stream (Type=ObjStm)
 * and writes the stream anew from these objects.
 */
public final class ObjectStreamBuilderImpl implements ObjectStreamBuilder {
    /**
     * Only object numbers are kept here. The objects themselves are loaded from the
     * cross-reference table when the stream is written.
     */
    private GrowableList objectNumbers = new GrowableList();
    private PdfEncryptable source;
    /**
     * This refers to the same object as source. It is passed as the owner when the contained
     * objects are created during parsing.
     */
    private ReferenceHolder currentSource;

    /**
     * Creates a new builder for the given object stream and reads the objects it holds.
     *
     * @param object the indirect object holding the object stream.
     */
    public ObjectStreamBuilderImpl(PdfEncryptable object) {
        if (object == null) {
            throw new NullArgumentException("object");
        }
        this.source = object;
        this.currentSource = object;
        // Parsing runs in the constructor, so the existing members are registered as soon as the
        // builder exists.
        parseObjectStream(object);
    }

    /**
     * Reads the pairs of object number and offset from the head of the object stream, then loads
     * every object whose cross-reference entry points to this stream and registers its number.
     *
     * @param object the indirect object holding the object stream.
     */
    private void parseObjectStream(PdfEncryptable object) {
        // The indirect object's value must be a stream holder that wraps a FilteredStream. Any
        // other shape fails on the cast.
        FilteredStream stream = (FilteredStream) ((PdfContextHolder) object.getValue()).getValue();
        // A missing Type, or any Type other than ObjStm, is rejected before the data is decoded.
        if (!stream.getParams().containsKey("Type") || !("ObjStm".equals(((PdfNamed) stream.getParams().getObject("Type")).getName()))) {
            throw new ArgumentOutOfRangeException("Wrong type of object. Stream should be of Type=ObjStm.");
        }
        try {
            PdfLexer lexer = PdfFactory.openDocumentStrict(stream.getDecodedData());
            PdfNumber first = (PdfNumber) stream.getParams().getObject("First");
            PdfNumber count = (PdfNumber) stream.getParams().getObject("N");
            int objectCount = count.getIntValue();
            // A head of First bytes cannot hold more than First pairs, so a larger N, or a
            // negative one, rejects the stream before any reading.
            if (objectCount < 0 || objectCount > first.getLongValue()) {
                throw new ArgumentOutOfRangeException("Wrong number of objects in object stream.");
            }
            // The pairs of object number and offset start at the beginning of the decoded data.
            lexer.seek(0, 0);
            List<long[]> entries = new ArrayList<long[]>();
            Printer tagStack = PdfFactory.createNullObject();

            for (int i = 0; i < objectCount; i++) {

                PdfObject objOffset = PdfFactory.createObjectOfType(10);
                PdfObject genOffset = PdfFactory.createObjectOfType(10);
                PdfObject[] tempObj = new PdfObject[]{objOffset};
                // fill may replace the array element, so the value is read back from tempObj[0]
                // rather than from the object passed in.
                tagStack.printAll(lexer, tempObj);
                objOffset = tempObj[0];
                tempObj = new PdfObject[]{genOffset};
                tagStack.printAll(lexer, tempObj);
                genOffset = tempObj[0];

                // Offsets in the head count from the First position, so First is added to make
                // them positions in the decoded data. For example, with First=40, an offset of 12
                // becomes position 52.
                entries.add(new long[]{((PdfNumber) objOffset).getLongValue(),
                        ((PdfNumber) genOffset).getLongValue() + first.getLongValue()});
            }
            long[][] numbers = entries.toArray(new long[entries.size()][]);

            try {
                // The lexer context stays locked while objects are read, and the finally block
                // unlocks it even when parsing throws.
                lexer.getContext().setReadOnly(true);
                for (int i = 0; i < SystemArray.wrap(numbers, 1, true).getLength(); i++) {
                    // Only objects whose cross-reference entry names this stream as their
                    // container are loaded and registered. Other numbers listed in the head are
                    // skipped.
                    if (ObjectUtil.cast(source, ReferenceHolder.class).getSourceRef().
                            getEntry((int) numbers[i][0], 0).getStreamObjectId() == object.getObjectNumber()) {
                        lexer.seek(numbers[i][1], 0);
                        PdfObject tempPdfObject = PdfFactory.createPdfObject(lexer.getBufferSource().readNextToken(), currentSource);
                        PdfFactory.createIndirectRef(currentSource, (int) numbers[i][0], 0, tempPdfObject);
                        tagStack.printAll(lexer, new PdfObject[]{tempPdfObject});
                        objectNumbers.add((int) numbers[i][0]);
                    }
                }
            } finally {
                lexer.getContext().setReadOnly(false);
            }
        } finally {
            // The decoded stream is disposed whether parsing succeeds or fails.
            stream.dispose();
        }
    }

    /**
     * Drops the object numbers that are no longer in the cross-reference table, writes the remaining
     * objects and the pairs of object number and offset, and stores the transformed data together with
     * the Type, N and First entries in the source stream.
     */
    @Override
    public final void writeStream() {
        Filter flateFilter = FilterChain.createFilter(2);
        ByteTransform byteFactory = PdfUtil.createFilter(2);
        ByteArrayStream indexesByteBuffer = new ByteArrayStream();
        ByteArrayStream objectsBuffer = new ByteArrayStream();
        ByteChannel objectStmWriter = PdfFactory.createStreamFromBytes(objectsBuffer);
        ByteChannel indexStmWriter = PdfFactory.createStreamFromBytes(indexesByteBuffer);
        Printer objectsWriter = PdfFactory.createNullObject();
        Printer indexesWriter = PdfFactory.createNullObject();

        try {
            // The index writer stays locked while the head is built and is unlocked in finally.
            indexStmWriter.getContext().setReadOnly(true);

            // Numbers to drop are collected first and removed afterwards, so the list is not
            // changed while it is being iterated.
            GrowableList tempList = new GrowableList();
            Iterator objNumbers = getObjectNumbers().iterator();
            while (objNumbers.hasNext()) {
                int objectNumber = (Integer) objNumbers.next();
                if (source.getSourceRef().getEntry(objectNumber, 0) == null) {
                    tempList.add(objectNumber);
                }
            }

            Iterator removedNumbers = tempList.iterator();
            while (removedNumbers.hasNext()) {
                remove((Integer) removedNumbers.next());
            }

            // Load all objects still registered for the object stream
            int k = 0;
            // A fresh iterator is needed after the removals, so only numbers still in the
            // cross-reference table are written.
            objNumbers = getObjectNumbers().iterator();
            while (objNumbers.hasNext()) {
                int objectNumber = (Integer) objNumbers.next();
                XrefEntry objectEntry = source.getSourceRef().getEntry(objectNumber, 0);
                // k is the object's position inside the stream, in the same order as the pairs
                // written to the head.
                objectEntry.setIndexInStream(k);
                PdfObject object = (PdfObject) source.getSourceRef().createReference(objectEntry).getValue();
                // writeObject reports through offset[0] the value that is then written as this
                // object's offset in the head.
                long[] offset = new long[]{0};
                objectsWriter.startObject(objectStmWriter, object, offset);
                // The newline keeps consecutive objects apart in the objects buffer.
                objectStmWriter.writeChar('\n');
                PdfNumber streamNumberObject = (PdfNumber) PdfFactory.createPdfObject(10, objectNumber);
                PdfNumber offsetObject = (PdfNumber) PdfFactory.createPdfObject(10, offset[0]);
                indexesWriter.endObject(indexStmWriter, streamNumberObject);
                indexesWriter.endObject(indexStmWriter, offsetObject);
                // The space after each pair keeps the pairs of the head separated.
                indexStmWriter.writeChar(' ');
                k++;
            }
            // The head ends with a newline before the objects begin.
            indexStmWriter.writeChar('\n');
        } finally {
            indexStmWriter.getContext().setReadOnly(false);
        }

        // The new stream data is the head followed by the objects, so its size is the sum of both
        // buffer lengths.
        byte[] input = new byte[(int)(indexesByteBuffer.getLength() + objectsBuffer.getLength())];
        indexesByteBuffer.seek(0, 0);
        indexesByteBuffer.read(input, 0, (int) indexesByteBuffer.getLength());
        objectsBuffer.seek(0, 0);
        objectsBuffer.read(input, (int)indexesByteBuffer.getLength(), (int) objectsBuffer.getLength());
        PdfDictionary streamDict = source.asStream().getAccessor().getParams();
        // Type, N and First are rewritten on every call, so the dictionary matches the new
        // content. N is the count left after dropped numbers are removed.
        streamDict.putIndirectEntry("Type", PdfFactory.createPdfObject(3, "ObjStm"));
        streamDict.putIndirectEntry("N", PdfFactory.createPdfObject(10, getObjectCount()));
        streamDict.putIndirectEntry("First", PdfFactory.createPdfObject(10, indexesByteBuffer.getPosition()));
        source.asStream().getAccessor().initialize(flateFilter, streamDict, new ByteArrayStream(byteFactory.transform(input)));
    }

    /**
     * Looks up the object with the given number and generation 0 in the cross-reference table.
     */
    @Override
    public final PdfEncryptable getObjectByNumber(long number) {
        // Generation is always 0, matching the only generation that addObject accepts. The number
        // is narrowed to int.
        return source.getSourceRef().getReference((int) number, 0);
    }

    /**
     * Registers the number of the given object. Only objects of generation 0 that are
     * not registered yet are accepted.
     *
     * @param item Object to add
     */
    @Override
    public final void addObject(PdfEncryptable item) {
        if(item == null){
            throw new NullArgumentException("item");
        }
        if (item.getGeneration() != 0){
            throw new ArgumentOutOfRangeException("Generation of object should be 0.");
        }
        // Duplicates are rejected so each number occurs once and N counts distinct objects.
        if (objectNumbers.contains(item.getObjectNumber())){
            throw new ArgumentOutOfRangeException("objectId is registered already");
        }
        objectNumbers.add(item.getObjectNumber());
    }

    public final int getObjectCount() {
        return objectNumbers.size();
    }

    @Override
    public final IndexedCollection getObjectNumbers() {
         return objectNumbers.asIndexed(ObjectUtil.typeOf(int.class));
    }

    @Override
    public final PdfEncryptable getSource() {
        return source;
    }

    @Override
    public final void remove(int index) {
        objectNumbers.removeItem(index);
    }
}
