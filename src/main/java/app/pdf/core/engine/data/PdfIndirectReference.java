package app.pdf.core.engine.data;

import app.factory.PdfFactory;
import app.host.tags.Printer;
import app.number.value.IndirectReference;
import app.number.value.ListTag;
import app.number.value.PdfBoolean;
import app.number.value.PdfCommentable;
import app.number.value.PdfContextHolder;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfNamed;
import app.number.value.PdfNumber;
import app.number.value.PdfObject;
import app.number.value.PdfObject2;
import app.number.value.PdfReferenceObject;
import app.number.value.PdfString;
import app.number.value.ReferenceHolder;
import app.pdf.xref.XrefEntry;

/**
 * An indirect object seen through a richer type, such as a font: numbering, value and resolution
 * are those of an indirect reference to the same object number and generation, so the subclass
 * keeps its own members free of the reference's.
 */
public abstract class PdfIndirectReference extends PdfObject2 implements PdfEncryptable {
    private final IndirectReference reference;

    /**
     * No value is stored here, so nothing is registered; the value is found through the store of
     * the holder under the given numbers.
     */
    protected PdfIndirectReference(ReferenceHolder holder, int objectNumber, int generationNumber) {
        super(holder);
        this.reference = new IndirectReference(holder, objectNumber, generationNumber);
    }

    @Override
    public int getKind() {
        return this.reference.getKind();
    }

    @Override
    public Object getValue() {
        return this.reference.getValue();
    }

    @Override
    public void setValue(Object value) {
        this.reference.setValue(value);
    }

    /**
     * A new indirect object numbered by the store's current size, with generation 0.
     */
    @Override
    protected PdfObject createNull() {
        return PdfFactory.createIndirectObject(this, getSourceRef().getSize(), 0);
    }

    @Override
    public boolean isEncrypted() {
        return this.reference.isEncrypted();
    }

    @Override
    public XrefEntry getXrefEntry() {
        return this.reference.getXrefEntry();
    }

    @Override
    public int getObjectId() {
        return this.reference.getObjectId();
    }

    @Override
    public int getGeneration() {
        return this.reference.getGeneration();
    }

    @Override
    public PdfObject resolveTarget() {
        return this.reference.resolveTarget();
    }

    @Override
    public void setFlushed(boolean flushed) {
        this.reference.setFlushed(flushed);
    }

    @Override
    public PdfNamed toPdfName() {
        return this.reference.toPdfName();
    }

    @Override
    public PdfCommentable getTypeCode() {
        return this.reference.getTypeCode();
    }

    /**
     * Written and read as the reference is: "n g R" when nested, "n g obj ... endobj" at top level.
     */
    @Override
    public Printer getDocumentContext() {
        return this.reference.getDocumentContext();
    }

    @Override
    public PdfReferenceObject getIndirectReference() {
        return this.reference.getIndirectReference();
    }

    @Override
    public PdfBoolean asBoolean() {
        return this.reference.asBoolean();
    }

    @Override
    public PdfNumber asNumber() {
        return this.reference.asNumber();
    }

    @Override
    public PdfString asString() {
        return this.reference.asString();
    }

    @Override
    public PdfContextHolder asStream() {
        return this.reference.asStream();
    }

    @Override
    public PdfDictionary asDictionary() {
        return this.reference.asDictionary();
    }

    @Override
    public ListTag toArray() {
        return this.reference.toArray();
    }

    /**
     * Equal to any indirect object with the same object number and generation.
     */
    @Override
    public boolean equals(Object obj) {
        return this.reference.equals(obj);
    }

    @Override
    public int hashCode() {
        return this.reference.hashCode();
    }

    @Override
    public String toString() {
        return this.reference.toString();
    }
}
