/*
 * Appends an incremental update to the end of the file. Each pool object whose reference resolves
 * is either printed directly, with its offset recorded, or, if its xref entry is compressed, added
 * to one object stream created on demand. The stream is then printed and its own xref entry joins
 * the list. Finally a trailer built from these entries is written, with Prev set to the previous
 * first trailer's offset, and inserted at the front of the document's trailer list.
 */
package app.pdf.font.subset;

import app.array.DateTime;
import app.array.SystemArray;
import app.bitstream.FrameCodec;
import app.bitstream.Session;
import app.collect.ObjectUtil;
import app.collections.GrowableList;
import app.collections.IndexedCollection;
import app.host.tags.Printer;
import app.number.value.IndirectReference;
import app.number.value.LazyStream;
import app.number.value.NumericValue;
import app.number.value.ObjectStreamBuilder;
import app.number.value.ObjectStreamBuilderImpl;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfName;
import app.number.value.PdfObject;
import app.number.value.PdfReadableObject;
import app.number.value.ReferenceHolder;
import app.pdf.parse.ByteChannel;
import app.pdf.xref.XrefEntry;
import pdf.document.core.DocumentInfo;
import app.factory.PdfFactory;

public class XmpObjectStreamWriter extends XmpMetadataSupport {

    /**
     * Created by the first compressed entry and never reset, so it persists across calls on the
     * same instance.
     */
    private ObjectStreamBuilder objectStream;

    public XmpObjectStreamWriter() {
        this.objectStream = null;
    }

    @Override
    public void write(ByteChannel channel, FrameCodec document) {
        // With no pool entries nothing at all is appended.
        if (document.getResourcePool().getEntries().length == 0) return;
        channel.seek(0, 2);
        channel.writeChar('\n');
        Printer printer = PdfFactory.createNullObject();
        if (document.getInfo() != null) {
            DocumentInfo info = PdfFactory.createDocumentSource(document);
            info.setCreator("Northwind Traders Inc.");
            info.setModificationDate(DateTime.now().getValue());
            // Unlike updateXmpMetadata, this sets the parent of every direct Info entry, even one
            // that already has a parent.
            for (PdfObject item : (IndexedCollection<PdfObject>) document.getInfo().asDictionary().getIndirectStream()) {
                if (!item.isReference()) item.setParent(document.getInfo());
            }
        }
        XrefEntry[] entries = document.getResourcePool().getEntries();
        for (int i = 0; i < entries.length; i++) {
            XrefEntry entry = entries[i];
            PdfEncryptable object = document.getResourcePool().getReference(entry.getObjectId(), entry.getGeneration());
            // Entries whose reference lookup returns null are skipped.
            if (object != null) {
                ObjectStreamBuilder objectStream = document.getResourcePool().getObject(entry.getObjectId());
                if (!entry.isCompressed()) {
                    // Written only when the pool holds no object stream under this id; the
                    // one-element array carries the offset back from writeObject.
                    if (objectStream == null) {
                        long[] ownerPointer = {0};
                        printer.writeObject(channel, object, ownerPointer);
                        entry.setOffset(ownerPointer[0]);
                    }
                } else {
                    // Compressed entries are collected into one shared object stream
                    if (this.objectStream == null) {
                        LazyStream lazyStream = new LazyStream(ObjectUtil.cast(document, ReferenceHolder.class));
                        // The new stream's object number is the pool's current size, with
                        // generation 0.
                        IndirectReference streamRef = new IndirectReference(ObjectUtil.cast(document, ReferenceHolder.class), document.getResourcePool().getSize(), 0, lazyStream);
                        streamRef.asDictionary().putIndirectEntry("Type", new PdfName("ObjStm"));
                        streamRef.asDictionary().putIndirectEntry("N", new NumericValue(0.0));
                        streamRef.asDictionary().putIndirectEntry("First", new NumericValue(0.0));
                        this.objectStream = new ObjectStreamBuilderImpl(streamRef);
                    }
                    this.objectStream.addObject(object);
                    // Each contained object's xref entry records the stream's object id.
                    object.getXrefEntry().setStreamObjectId(this.objectStream.getSource().getObjectId());
                }
            }
        }
        if (this.objectStream != null) {
            // The stream's contents are built before the stream object itself is printed and its
            // offset recorded.
            this.objectStream.writeStream();
            long[] ownerPointer = {0};
            printer.writeObject(channel, this.objectStream.getSource(), ownerPointer);
            long offset = ownerPointer[0];
            this.objectStream.getSource().getXrefEntry().setOffset(offset);
        }
        PdfDictionary build = PdfFactory.buildTrailerDictionary(document);
        IndexedCollection<XrefEntry> entryVector = SystemArray.asVector(entries);
        // When a stream exists, the xref list is the pool entries plus the stream's own entry.
        if (this.objectStream != null) {
            GrowableList<XrefEntry> vector = new GrowableList<XrefEntry>();
            entryVector = vector;
            vector.setItems(SystemArray.asVector(entries));
            vector.setEntry(this.objectStream.getSource().getXrefEntry());
        }
        PdfReadableObject trailer = PdfFactory.createTrailerFromSource(document, build, entryVector);
        Session documentState = (Session) document;
        // Index 0 holds the latest trailer; inserting the new one there makes the next update link
        // to it.
        PdfReadableObject previous = (PdfReadableObject) documentState.getTrailers().getAt(0);
        // Link the new trailer to the previous one
        trailer.getParseError().putEntry("Prev", PdfFactory.createLongObject(previous.getOffset()));
        PdfFactory.createNullObject().write(channel, ObjectUtil.cast(trailer, PdfObject.class));
        documentState.getTrailers().insertAt(0, trailer);
    }
}
