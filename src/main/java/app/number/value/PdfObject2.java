/*
 * Abstract base for PDF objects, holding a parent, a delegate ReferenceHolder, an indirect flag
 * and a reading flag. Password, source, context-ref and owner lookups are forwarded to the
 * delegate. getByteBuffer serializes the object into memory with the factory's printer; copy
 * reparses those bytes into the fresh object from createNull. parse builds a same-kind wrapper
 * when a subclass's consume accepts the bytes, and keeps it flagged as reading while the printer
 * fills it, so markDirty does not notify a parent then. The is and as methods are instanceof
 * checks and ObjectUtil casts.
 */
package app.number.value;

public abstract class PdfObject2 implements PdfObject, ReferenceHolder {
    /**
     * Set by setFlag and read by isIndirect2; parse copies it onto new objects and passes it to
     * the printer as newline suppression.
     */
    private boolean indirect = false;
    /**
     * True only while parse has printAll fill a new object.
     */
    private boolean reading = false;
    private PdfEncryptable parent;
    private ReferenceHolder delegate;

    /**
     * This constructor leaves the delegate null. Until setDelegate is called, getPassword,
     * getSourceRef, getContextRef and getOwnerRef throw NullPointerException.
     */
    protected PdfObject2() {
    }

    protected PdfObject2(ReferenceHolder referenceHolder) {
        // A null holder is rejected with NullArgumentException naming "trailerable".
        if (referenceHolder == null) {
            throw new app.array.NullArgumentException("trailerable");
        }
        // Stores the argument's own delegate, not the argument itself.
        this.delegate = referenceHolder.getDelegate();
    }

    @Override
    public String getPassword() {
        return delegate.getPassword();
    }

    @Override
    public app.pdf.xref.DocumentStore getSourceRef() {
        return delegate.getSourceRef();
    }

    protected final PdfObject createWrapper() {
        // Builds an object of the same getKind that shares this delegate.
        return app.factory.PdfFactory.createPdfObject(getKind(), delegate);
    }

    final boolean isReading() {
        return this.reading;
    }

    @Override
    public boolean isDirect() {
        return (this instanceof PdfNamed);
    }

    @Override
    public PdfNamed toPdfName() {
        return app.collect.ObjectUtil.cast(this, PdfNamed.class);
    }

    // Tells the parent about a change, unless this object is still being read.
    protected final void markDirty(boolean isChanged) {
        if (getParent() != null && !reading) {
            getParent().setFlushed(isChanged);
        }
    }

    @Override
    public PdfCommentable getTypeCode() {
        return app.collect.ObjectUtil.cast(this, PdfCommentable.class);
    }

    public abstract int getKind();

    @Override
    public PdfReferenceObject getIndirectReference() {
        return app.collect.ObjectUtil.as(this, PdfReferenceObject.class);
    }

    @Override
    public boolean isStream() {
        return (this instanceof PdfNumber);
    }

    @Override
    public boolean isArray() {
        return (this instanceof ListTag);
    }

    @Override
    public app.crypto.encryption.Encryptor getContextRef() {
        return this.delegate.getContextRef();
    }

    @Override
    public boolean isNull() {
        return (this instanceof PdfString);
    }

    @Override
    public app.files.stream.AsyncStream getByteBuffer() {
        app.files.stream.ByteArrayStream dataStream;
        dataStream = new app.files.stream.ByteArrayStream();
        // endObject writes this object to the byte channel.
        app.host.tags.Printer null1 = app.factory.PdfFactory.createNullObject();
        app.pdf.parse.ByteChannel outputChannel = app.factory.PdfFactory.createStreamFromBytes(dataStream);
        try {
            null1.endObject(outputChannel, this);
        } finally {
            // Disposed in finally, so the channel is released even if endObject throws.
            outputChannel.dispose();
        }
        // Rewound to position 0 so the caller reads from the first byte.
        dataStream.seek(0L, 0);
        return dataStream;

    }

    @Override
    public boolean isBoolean() {
        return (this instanceof PdfContextHolder);
    }

    public void setFlag(boolean indirect) {
        this.indirect = indirect;
    }

    @Override
    public DocumentContext getContext() {
        ReferenceHolder referenceHolder = this.delegate;

        // Unlike the other delegate accessors, a null delegate yields a new DocumentPropertyHolder
        // instead of an exception.
        if (referenceHolder != null) {
            return referenceHolder.getContext();
        }

        return new DocumentPropertyHolder();
    }

    @Override
    public PdfEncryptable getParent() {
        return this.parent;
    }

    @Override
    public abstract Object getValue();

    @Override
    public PdfBoolean asBoolean() {
        return app.collect.ObjectUtil.cast(this, PdfBoolean.class);
    }

    // Parses a new object of this kind when the buffer matches; the new object is flagged as reading meanwhile.
    public boolean parse(byte[] buf, app.pdf.parse.PdfLexer lexer, PdfObject[] pdfObject) {
        // Cleared first, so a false return leaves the slot null.
        pdfObject[0] = null;
        // Casting to Node2 requires the subclass to implement it, as NullObject does; otherwise
        // this throws ClassCastException.
        if (((app.host.tags.Node2) this).consume(buf)) {
            pdfObject[0] = createWrapper();
            ((app.host.tags.Node2) pdfObject[0]).setFlag(isIndirect2());
            // Marks the new object as reading so changes made while printAll fills it do not reach
            // a parent.
            app.collect.ObjectUtil.cast(pdfObject[0], PdfObject2.class).reading = true;
            app.host.tags.Printer null1 = app.factory.PdfFactory.createNullObject();
            ((app.host.tags.ReplayingPrinter) null1).setSuppressingNewline(isIndirect2());
            null1.printAll(lexer, pdfObject);
            // If printAll throws, this line is skipped and the exception leaves parse.
            app.collect.ObjectUtil.cast(pdfObject[0], PdfObject2.class).reading = false;
            return true;
        }
        return false;
    }

    @Override
    public PdfEncryptable getIndirectObject() {
        return app.collect.ObjectUtil.as(this, PdfEncryptable.class);
    }

    @Override
    public void setParent(PdfEncryptable parent) {
        this.parent = parent;
    }

    @Override
    public boolean isIndirect() {
        return (this instanceof PdfBoolean);
    }

    public boolean isIndirect2() {
        return this.indirect;
    }

    @Override
    public ReferenceHolder getDelegate() {
        return delegate;
    }

    final void setReading(boolean reading) {
        this.reading = reading;
    }

    /**
     * Supplies the empty target that copy fills; NullObject returns the factory's empty value
     * object.
     */
    protected abstract PdfObject createNull();

    @Override
    public PdfNumber asNumber() {
        return app.collect.ObjectUtil.cast(this, PdfNumber.class);
    }

    @Override
    public boolean isString() {
        return (this instanceof PdfCommentable);

    }

    @Override
    public PdfString asString() {
        return app.collect.ObjectUtil.cast(this, PdfString.class);
    }

    @Override
    public PdfContextHolder asStream() {
        return app.collect.ObjectUtil.as(this, PdfContextHolder.class);
    }

    public void setDelegate(ReferenceHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isDictionary() {
        if (!(this instanceof ArgumentException2)) {
            // Instances of ArgumentException2 report false here even when they are also
            // PdfDictionary.
            return (this instanceof PdfDictionary);
        }

        return false;
    }

    @Override
    public PdfObject copy() {
        app.host.tags.Printer printer = app.factory.PdfFactory.createNullObject();
        // Round trip: getByteBuffer serializes this, openDocumentStrict reads it back, and
        // printAll fills the slot.
        PdfObject result = createNull();
        app.pdf.parse.PdfLexer lexer = app.factory.PdfFactory.openDocumentStrict(getByteBuffer());
        try {
            PdfObject[] arrayOfObjectType1 = new PdfObject[1];
            arrayOfObjectType1[0] = result;
            printer.printAll(lexer, arrayOfObjectType1);
            // The slot is returned rather than result because printAll receives the whole array
            // and may replace the element.
            return arrayOfObjectType1[0];
        } finally {
            if (lexer != null) {
                lexer.dispose();
            }
        }
    }

    @Override
    public PdfDictionary getOwnerRef() {
        return this.delegate.getOwnerRef();
    }

    @Override
    public boolean isReference() {
        return (this instanceof PdfEncryptable);
    }

    @Override
    public PdfDictionary asDictionary() {
        return app.collect.ObjectUtil.as(this, PdfDictionary.class);
    }

    @Override
    public boolean isEmpty() {
        return (this instanceof PdfReferenceObject);
    }

    @Override
    public ListTag toArray() {
        return app.collect.ObjectUtil.as(this, ListTag.class);
    }

    @Override
    public String toString() {
        // A null value, as with NullObject, falls back to Object.toString.
        if (this.getValue() != null) {
            return getValue().toString();
        }
        return super.toString();
    }
}
