/*
 * Wraps a token reader and, on the first read call, builds a validating delegate chosen by the
 * validation type; most calls then go to that delegate. Before the first read, most accessors
 * return 0, false, null or the empty string, while some, such as getSymbols, getBaseUri, getRow,
 * reset and getAttributeValue, fall back to the base reader. handleValidationError hands a
 * reported error to registered listeners, or else throws or ignores it by validation type. The
 * validation type can only be changed before the first read.
 */
package xmlschema.model;

import app.array.IndexOutOfRangeException;
import app.array.InvalidOperationException;
import app.array.NotSupportedException;
import app.array.StringUtil;
import app.array.text.TextBuilder;

@Deprecated
public class XmlValidatingReader
    extends AbstractTokenReader
    implements Measurable, NamespaceResolver, SchemaInfoProvider {

    /**
     * When it has listeners, handleValidationError passes each error to them instead of throwing.
     */
    public final ListenerList validationEvents = new ListenerList();

    private AbstractTokenReader baseReader;
    /**
     * Null until the first read; its presence is what separates the not-started state in the
     * accessors.
     */
    private AbstractTokenReader delegate;
    private XmlDocumentModel namespaceManager;
    private ValidationSource validatingSource;
    /**
     * Schema validator built by read, either used directly or wrapped in a pipeline; getSchemaInfo
     * and setReaderSettings go to it once it exists.
     */
    private SchemaValidator readerImpl;
    /**
     * The delegate cast to ValidatingInfo, or null when the delegate does not implement it.
     */
    private ValidatingInfo validatingInfo;
    /**
     * Resolver used only when the base reader is not a ValidationSource.
     */
    private XmlResolver fallbackReader;
    private TextBuilder cache;
    /**
     * Kept to 0, 1, 2 or 4 by setValidationType; read picks the delegate from it.
     */
    private int validationType;
    private int readerSettings;
    private boolean started;

    public XmlValidatingReader(AbstractTokenReader reader) {
        this.baseReader = reader;
        // A base reader that is itself a ValidationSource supplies the fallback resolver and the
        // namespace-reporting flag; otherwise a file resolver is created here.
        this.validatingSource = reader instanceof ValidationSource ? (ValidationSource) reader : null;
        if (this.validatingSource == null) {
            this.fallbackReader = new FileUriResolver();
        }

        // Settings and validation type both start at 1.
        this.readerSettings = 1;
        this.validationType = 1;
        this.cache = new TextBuilder();
    }

    private XmlResolver resolveFallback() {
        ValidationSource source = this.validatingSource;
        // With no validation source, the local resolver is returned only once started is set,
        // otherwise null.
        if (source != null) {
            return source.getFallback();
        } else {
            return this.started ? this.fallbackReader : null;
        }
    }

    public int getReaderSettings() {
        return this.readerSettings;
    }

    @Override
    public String getPrefix() {
        AbstractTokenReader current = this.delegate;
        return current == null ? StringUtil.EMPTY : current.getPrefix();
    }

    @Override
    public String getNamespace() {
        AbstractTokenReader current = this.delegate;
        if (current == null) {
            return StringUtil.EMPTY;
        } else {
            // When namespace-aware reporting is off, the namespace is always empty.
            return this.isFallbackEnabled() ? current.getNamespace() : StringUtil.EMPTY;
        }
    }

    public int getValidationType() {
        return this.validationType;
    }

    @Override
    public boolean hasAttribute(String name, String namespaceUri) {
        AbstractTokenReader current = this.delegate;
        return current == null ? false : current.hasAttribute(name, namespaceUri);
    }

    @Override
    public boolean isEmptyElement() {
        AbstractTokenReader current = this.delegate;
        return current == null ? false : current.isEmptyElement();
    }

    @Override
    public int getLine() {
        // Default attributes have no source position, so line is 0; a delegate that is not
        // Measurable, or none at all, also gives 0.
        if (this.isDefaultAttribute()) {
            return 0;
        } else {
            AbstractTokenReader current = this.delegate;
            Measurable info = current instanceof Measurable ? (Measurable) current : null;
            return info != null ? info.getLine() : 0;
        }
    }

    @Override
    public String getAttribute(String name, String namespaceUri) {
        AbstractTokenReader current = this.delegate;
        return current == null ? null : current.getAttribute(name, namespaceUri);
    }

    @Override
    public boolean moveToElement() {
        AbstractTokenReader current = this.delegate;
        return current == null ? false : current.moveToElement();
    }

    @Override
    public boolean isValid() {
        AbstractTokenReader current = this.delegate;
        Measurable info = current instanceof Measurable ? (Measurable) current : null;
        // False before read and when the delegate is not Measurable.
        return info != null ? info.isValid() : false;
    }

    @Override
    public int getAttributeIndex() {
        AbstractTokenReader current = this.delegate;
        return current == null ? 0 : current.getAttributeIndex();
    }

    @Override
    public int getNodeDepth() {
        AbstractTokenReader current = this.delegate;
        return current == null ? 0 : current.getNodeDepth();
    }

    @Override
    public int getColumn() {
        if (this.isDefaultAttribute()) {
            return 0;
        } else {
            AbstractTokenReader current = this.delegate;
            Measurable info = current instanceof Measurable ? (Measurable) current : null;
            return info != null ? info.getColumn() : 0;
        }
    }

    @Override
    public void skipToDummy() {
        this.delegate.skipToDummy();
    }

    @Override
    public SchemaInfo getSchemaInfo() {
        // Prefers the validator created by read; before that, the base reader answers if it
        // provides schema info.
        SchemaValidator validator = this.readerImpl;
        if (validator != null) {
            return validator.getSchemaInfo();
        } else {
            AbstractTokenReader reader = this.baseReader;
            SchemaInfoProvider provider = reader instanceof SchemaInfoProvider ? (SchemaInfoProvider) reader : null;
            return provider != null ? provider.getSchemaInfo() : null;
        }
    }

    @Override
    public void reset() {
        // Before the first read, the base reader itself is reset.
        if (this.delegate == null) {
            this.baseReader.reset();
        } else {
            this.delegate.reset();
        }

    }

    @Override
    public boolean isDefaultAttribute() {
        AbstractTokenReader current = this.delegate;
        return current == null ? false : current.isDefaultAttribute();
    }

    public XmlDocumentModel getNamespaceManager() {
        // Built once from the current symbol table, which is the base reader's if read has not run
        // yet; read passes its core to the pipeline.
        if (this.namespaceManager == null) {
            this.namespaceManager = new XmlDocumentModel(this.getSymbols());
        }

        return this.namespaceManager;
    }

    @Override
    public boolean read() {
        if (this.delegate == null) {
            // Only the first call builds the delegate; validationType 0, 1 or 4 wraps the
            // validator in a pipeline that has a ForwardingHandler on this reader as a listener,
            // while 2 uses the validator directly.
            int type = this.getValidationType();
            switch (type) {
                case 0:
                case 1:
                case 4:
                    this.readerImpl = new SchemaValidator(this.baseReader, this);
                    ValidatingPipeline pipeline = new ValidatingPipeline(this.readerImpl);
                    pipeline.listeners.add(new ForwardingHandler(this));
                    pipeline.setValidationType(this.getValidationType());
                    pipeline.setCore(this.getNamespaceManager().getCore());
                    pipeline.setFallback(this.resolveFallback());
                    this.delegate = pipeline;
                    // The validator is configured with the same resolver the pipeline got.
                    this.readerImpl.configure(this.resolveFallback());
                    this.validatingInfo = this.delegate instanceof ValidatingInfo ? (ValidatingInfo) this.delegate : null;
                    break;
                case 2:
                    // The same validator is both delegate and readerImpl here.
                    this.delegate = this.readerImpl = new SchemaValidator(this.baseReader, this);
                    this.readerImpl.configure(this.resolveFallback());
                    this.validatingInfo = this.delegate instanceof ValidatingInfo ? (ValidatingInfo) this.delegate : null;
                    break;
                case 3:
                    throw new NotSupportedException();
            }
        }

        // Each call, including the first, then advances the delegate.
        return this.delegate.read();
    }

    @Override
    public void skipTo(int target) {
        AbstractTokenReader current = this.delegate;
        if (current == null) {
            // Unlike the other accessors, skipTo fails rather than returning a default when read
            // has not run.
            throw new IndexOutOfRangeException("Reader is not started.");
        } else {
            current.skipTo(target);
        }
    }

    public void setReaderSettings(int settings) {
        this.readerSettings = settings;
        // When no validator exists yet, the value is only stored.
        SchemaValidator validator = this.readerImpl;
        if (validator != null) {
            validator.applySettings(settings);
        }

    }

    @Override
    public boolean isEndOfFile() {
        AbstractTokenReader current = this.delegate;
        return current == null ? false : current.isEndOfFile();
    }

    @Override
    public int getLength() {
        AbstractTokenReader current = this.delegate;
        return current == null ? 0 : current.getLength();
    }

    @Override
    public String lookupNamespace(String prefix) {
        AbstractTokenReader current = this.delegate;
        return current == null ? null : current.lookupNamespace(prefix);
    }

    /**
     * The namespace bound to prefix, as lookupNamespace gives it.
     */
    @Override
    public String getUri(String prefix) {
        return lookupNamespace(prefix);
    }

    @Override
    public boolean hasAttributes() {
        AbstractTokenReader current = this.delegate;
        return current == null ? false : current.hasAttributes();
    }

    @Override
    public boolean moveToAttributeByName(String name) {
        AbstractTokenReader current = this.delegate;
        return current == null ? false : current.moveToAttributeByName(name);
    }

    @Override
    public String getName() {
        AbstractTokenReader current = this.delegate;
        return current == null ? StringUtil.EMPTY : current.getName();
    }

    @Override
    public boolean hasValidationErrors() {
        AbstractTokenReader current = this.delegate;
        return current == null ? false : current.hasValidationErrors();
    }

    @Override
    public RowInfo getSymbols() {
        AbstractTokenReader current = this.delegate;
        // Before read, the base reader's symbol table is used, which getNamespaceManager relies on
        // when called early.
        return current == null ? this.baseReader.getSymbols() : current.getSymbols();
    }

    @Override
    public String getAttributeValue(String name) {
        AbstractTokenReader current = this.delegate;
        // Falls back to the base reader before the first read, so attribute values can be fetched
        // before validation starts.
        AbstractTokenReader source = current != null ? this.delegate : this.baseReader;
        return source.getAttributeValue(name);
    }

    @Override
    public boolean hasMoreAttributes() {
        AbstractTokenReader current = this.delegate;
        return current == null ? false : current.hasMoreAttributes();
    }

    @Override
    public boolean moveToNextAttribute() {
        AbstractTokenReader current = this.delegate;
        return current == null ? false : current.moveToNextAttribute();
    }

    final void handleValidationError(Object sender, BoolDecoder args) {
        ListenerList handlers = this.validationEvents;
        // With no listeners, type 0 ignores every error; other types throw the exception from args
        // when its state is 0 and drop it otherwise. For example type 1 with state 0 throws.
        if (handlers != null && handlers.hasListeners()) {
            this.validationEvents.notifyChange(sender, args);
        } else {
            int type = this.getValidationType();
            if (type == 0) {
                return;
            }

            int errorCode = args.getState();
            if (errorCode == 0) {
                throw args.createException();
            }
        }

    }

    @Override
    public String getBaseUri() {
        AbstractTokenReader current = this.delegate;
        return current == null ? this.baseReader.getBaseUri() : current.getBaseUri();
    }

    @Override
    public Row getRow() {
        AbstractTokenReader current = this.delegate;
        return current == null ? this.baseReader.getRow() : current.getRow();
    }

    @Override
    public String getLocalName() {
        if (this.delegate == null) {
            return StringUtil.EMPTY;
        } else {
            // With namespace-aware reporting off, the full name from getName is returned in place
            // of the local name.
            return this.isFallbackEnabled() ? this.delegate.getLocalName() : this.delegate.getName();
        }
    }

    @Override
    public boolean canReadValue() {
        // Reports true whether or not the delegate exists.
        return true;
    }

    /**
     * Whether namespace-aware names are reported; defaults to true without a validation source.
     */
    public boolean isFallbackEnabled() {
        ValidationSource source = this.validatingSource;
        return source != null ? source.isEnabled() : true;
    }

    @Override
    public int getNodeType() {
        AbstractTokenReader current = this.delegate;
        return current == null ? 0 : current.getNodeType();
    }

    @Override
    public String getValue() {
        AbstractTokenReader current = this.delegate;
        return current == null ? StringUtil.EMPTY : current.getValue();
    }

    @Override
    public int getReadState() {
        AbstractTokenReader current = this.delegate;
        return current == null ? 0 : current.getReadState();
    }

    public void setValidationType(int type) {
        // The read state is 0 until read creates a delegate, so the type can only change before
        // reading; values other than 0 to 4 are ignored and 3 is refused.
        if (this.getReadState() != 0) {
            throw new InvalidOperationException("ValidationType cannot be set after the first call to Read method.");
        } else {
            int current = type;
            switch (current) {
                case 0:
                case 1:
                case 2:
                case 4:
                    this.validationType = type;
                    break;
                case 3:
                    throw new NotSupportedException();
            }
        }
    }
}
