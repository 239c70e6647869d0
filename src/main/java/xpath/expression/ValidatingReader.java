/*
 * Wraps another XML reader and defers building the real reading pipeline until the first
 * advanceToNext. At that point it creates an inner RasterBase over the source and, for validation
 * types 0, 1 and 4, puts a ValidatingWrapper on top that reports back through an
 * ElementHandlerAdapter. Until then delegate is null, so most accessors return neutral defaults,
 * while config, element name, schema type, namespace lookup and closing fall back to the source.
 * The validation type can only be changed while getState is 0, that is, before the pipeline
 * exists.
 */
package xpath.expression;

import xmlschema.model.SchemaInfo;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.IndexOutOfRangeException;
import app.exceptions.InvalidOperationException;
import app.exceptions.NotSupportedException;
import encoding.charset.TextBuilder;

@Deprecated
public class ValidatingReader extends AbstractXmlReader implements
        SchemaProvider, ElementInfo, ConstraintInfo {

	/**
	 * The wrapped reader. The inner RasterBase reads from it, and several accessors use it
	 * directly before the first read.
	 */
	private AbstractXmlReader source;
	/**
	 * Set only when the source is a ChunkReader; it then supplies the URI resolver and decides
	 * isSchemaChecked.
	 */
	private ChunkReader chunkReader;
	/**
	 * Created only when the source is not a ChunkReader, and used by getSchemaSource only while
	 * useFallback is set.
	 */
	private UriResolver defaultSettings;
	private int batchSize;
	private int validationType;
	private TextBuilder schemaCache;
	/**
	 * Head of the lazily built pipeline: the ValidatingWrapper for types 0, 1 and 4, or the
	 * RasterBase itself for type 2. It is null before the first advanceToNext.
	 */
	private AbstractXmlReader delegate;
	/**
	 * The RasterBase at the bottom of the pipeline. It is kept separately so batch size and schema
	 * provider calls reach it even when it is wrapped.
	 */
	private RasterBase innerReader;
	private boolean useFallback;
	private XmlNodeFactory nodeFactory;
	private ValueSupplier cachedDelegate;
	/**
	 * Listeners for validation events; once any child is added, validateValue dispatches to them
	 * instead of throwing.
	 */
	public final ChildrenNode errorSink = new ChildrenNode();

	public ValidatingReader(AbstractXmlReader reader) {
		this.source = reader;
		this.chunkReader = reader instanceof ChunkReader ? (ChunkReader) reader : null;
		if (this.chunkReader == null)
			this.defaultSettings = new DefaultUriResolver();
		// Defaults are a batch size of 1 and validation type 1, a type that gets the
		// ValidatingWrapper on the first read.
		this.batchSize = 1;
		this.validationType = 1;
		this.schemaCache = new TextBuilder();

	}

	/**
	 * Chooses the resolver handed to the pipeline: the ChunkReader's own, else the default
	 * resolver when useFallback is on, else null.
	 */
	private UriResolver getSchemaSource() {
		ChunkReader cr = this.chunkReader;
		if (cr != null)
			return cr.getUriResolver();
		else if (this.useFallback)
			return this.defaultSettings;
		else
			return null;
	}

	@Override
	public int getDepth2() {
		// Returns 0 when the delegate reads binary content or does not expose ElementInfo;
		// getChildCount follows the same rule.
		if (canReadBinary())
			return 0;
		AbstractXmlReader dr = this.delegate;
		ElementInfo ei = dr instanceof ElementInfo ? (ElementInfo) dr : null;
		if (ei != null)
			return ei.getDepth2();
		else
			return 0;
	}

	public void setBatchSize(int size) {
		this.batchSize = size;
		// Forwards the size to the inner reader if it already exists; before the first read only
		// the field keeps the value.
		RasterBase validatingReader = this.innerReader;
		if (validatingReader != null) {
			validatingReader.setBatchSize(size);
		}
	}

	@Override
	public int getNodeType() {
		AbstractXmlReader reader = this.delegate;
		if (reader == null)
			return 0;
		return reader.getNodeType();
	}

	public boolean isSchemaChecked() {
		ChunkReader tras = this.chunkReader;
		if (tras != null)
			return tras.isSchemaFree();
		// A source that is not a ChunkReader counts as schema-checked.
		return true;
	}

	@Override
	public ReaderSettings getConfig() {
		AbstractXmlReader reader = this.delegate;
		if (reader == null)
			return this.source.getConfig();
		else
			return reader.getConfig();
	}

	@Override
	public void moveNext() {
		// There is no null check here, so this requires advanceToNext to have built the delegate
		// first.
		this.delegate.moveNext();
	}

	@Override
	public int getChildCount() {
		if (canReadBinary())
			return 0;
		AbstractXmlReader dr = this.delegate;
		ElementInfo ei = dr instanceof ElementInfo ? (ElementInfo) dr : null;
		if (ei != null)
			return ei.getChildCount();
		else
			return 0;
	}

	@Override
	public boolean canReadBinary() {
		AbstractXmlReader reader = this.delegate;
		return reader == null ? false : reader.canReadBinary();
	}

	@Override
	public boolean nextNode() {
		AbstractXmlReader d = this.delegate;
		return d == null ? false : d.nextNode();
	}

	@Override
	public int getAttributeCount() {
		AbstractXmlReader reader = this.delegate;
		return reader == null ? 0 : reader.getAttributeCount();
	}

	@Override
	public SchemaInfo getProvider() {
		RasterBase im = this.innerReader;
		if (im != null)
			return im.getProvider();
		// Before the pipeline exists, the schema info comes from the source when it is a
		// SchemaProvider, else null.
		AbstractXmlReader r = this.source;
		SchemaProvider sp = r instanceof SchemaProvider ? (SchemaProvider) r : null;
		return sp != null ? sp.getProvider() : null;
	}

	@Override
	public boolean isSpecified() {
		return true;
	}

	@Override
	public boolean hasAttribute(String localName, String namespaceUri) {
		AbstractXmlReader reader = this.delegate;
		return reader == null ? false : reader.hasAttribute(localName, namespaceUri);
	}

	@Override
	public String getElementName() {
		AbstractXmlReader d = this.delegate;
		return d == null ? this.source.getElementName() : d.getElementName();
	}

	@Override
	public boolean isEmptyElement() {
		AbstractXmlReader reader = this.delegate;
		return reader == null ? false : reader.isEmptyElement();
	}

	@Override
	public String getAttributeValue(String name) {
		AbstractXmlReader reader = this.delegate;
		return reader == null ? null : reader.getAttribute(name);
	}

	@Override
	public boolean isAtEnd() {
		AbstractXmlReader l = this.delegate;
		return l == null ? false : l.isAtEnd();
	}

	@Override
	public boolean isElementNode() {
		AbstractXmlReader dr = this.delegate;
		ElementInfo ei = dr instanceof ElementInfo ? (ElementInfo) dr : null;
		return ei != null && ei.isElementNode();
	}

	@Override
	public boolean skipIgnorable() {
		AbstractXmlReader l = this.delegate;
		return l == null ? false : l.skipIgnorable();
	}

	@Override
	public boolean hasAttributeNamed(String name) {
		AbstractXmlReader r = this.delegate;
		return r == null ? false : r.hasAttributeNamed(name);
	}

	@Override
	public String getNamespaceUri() {
		AbstractXmlReader r = this.delegate;
		// When isSchemaChecked is false the namespace is reported as empty, and getLocalName
		// likewise returns the qualified name, so prefixed names stay whole.
		return r == null ? SystemStrings.empty : this.isSchemaChecked() ? r.getNamespaceUri()
				: SystemStrings.empty;
	}

	@Override
	public void moveToAttribute(int i) {
		AbstractXmlReader r = this.delegate;
		// Before the first read there are no attributes, and this is reported as an index error.
		if (r == null)
			throw new IndexOutOfRangeException("Reader is not started.");
		r.moveToAttribute(i);
	}

	@Override
	public NameTable getSchemaType() {
		AbstractXmlReader r = this.delegate;
		return r == null ? this.source.getSchemaType() : r.getSchemaType();
	}

	@Override
	public String getLocalName() {
		AbstractXmlReader r = this.delegate;
		return r == null ? SystemStrings.empty
				: isSchemaChecked() ? r.getLocalName() : r.getQualifiedName();
	}

	@Override
	public boolean hasNextSibling() {
		AbstractXmlReader reader = this.delegate;
		return reader == null ? false : reader.hasNextSibling();
	}

	public XmlNodeFactory getNodeFactory() {
		XmlNodeFactory nf = this.nodeFactory;
		// Created on first use from the schema type and cached; the pipeline receives a copy.
		if (nf == null)
			this.nodeFactory = nf = new XmlNodeFactory(this.getSchemaType());
		return nf;
	}

	@Override
	public boolean advanceToNext() {
		AbstractXmlReader reader = this.delegate;
		RasterBase tr;
		if (reader == null) {
			// the inner reader is created lazily on the first read
			switch (this.getValidationType()) {
			case 1:
			case 0:
			case 4:

				reader = tr = new RasterBase(this.source, this);
				this.innerReader = tr;

				ValidatingWrapper validator = new ValidatingWrapper(tr);
				validator.children.addChild(new ElementHandlerAdapter(this));
				validator.setValidationType(this.getValidationType());
				validator.setNodeFactory(this.getNodeFactory().copy());
				validator.setResolver(this.getSchemaSource());

				// The wrapper becomes the delegate before the RasterBase is started with the
				// resolver.
				reader = this.delegate = validator;
				tr.validateValue(this.getSchemaSource());
				break;
			case 2:
				reader = tr = new RasterBase(this.source, this);
				this.innerReader = tr;
				this.delegate = tr;
				tr.validateValue(this.getSchemaSource());
				break;
			case 3:
				throw new NotSupportedException();
			}
			AbstractXmlReader r=reader;
			// Remembers the pipeline head as a ValueSupplier when it implements that interface,
			// else null.
			this.cachedDelegate = r instanceof ValueSupplier ? (ValueSupplier) r : null;

		}

		// Every later call goes straight to the existing delegate.
		return this.delegate.advanceToNext();
	}

	@Override
	public void closeInput() {
		AbstractXmlReader reader = this.delegate;
		// Closing before the first read closes the source; afterwards the pipeline closes it.
		if (reader == null)
			this.source.closeInput();
		else
			reader.closeInput();
	}

	public void setValidationType(int valueOfLast) {
		// getState is 0 while delegate is null, so the type becomes fixed once advanceToNext has
		// built the pipeline.
		if (this.getState() != 0) {
			throw new InvalidOperationException(
					"ValidationType cannot be set after the first call to Read method.");
		}
		// Values outside 0 to 4 are ignored and leave the previous type in place.
		switch (valueOfLast) {
		case 1:
		case 0:
		case 4:
		case 2:
			this.validationType = valueOfLast;
			return;
		case 3:
			throw new NotSupportedException();
		}
	}

	public int getValidationType() {
		return this.validationType;
	}

	@Override
	public String getQualifiedName() {
		AbstractXmlReader reader = this.delegate;
		return reader == null ? SystemStrings.empty : reader.getQualifiedName();
	}

	public int getBatchSize() {
		return this.batchSize;
	}

	@Override
	public String getEncoding() {
		AbstractXmlReader reader = this.delegate;
		return reader == null ? SystemStrings.empty : reader.getEncoding();
	}

	@Override
	public String lookupNamespace(String prefix, String uri) {
		AbstractXmlReader r = this.delegate;
		return r == null ? null : r.resolveNamespace(prefix, uri);
	}

	@Override
	public int getDepth() {
		AbstractXmlReader reader = this.delegate;
		return reader == null ? 0 : reader.getDepth();
	}

	final void validateValue(Object value, ValidationEvent error) {
		ChildrenNode b = this.errorSink;
		// With listeners present every event is dispatched and nothing is thrown. Otherwise only
		// severity 0 throws, and type 0 never throws. For example, type 1 with no listeners and an
		// error of severity 0 raises error.createException().
		if (b != null && b.hasChildren()) {
			this.errorSink.dispatch(value, error);
		} else if (this.getValidationType() != 0 && error.getSeverity() == 0)
			throw error.createException();
	}

	@Override
	public boolean moveToAttributes() {
		AbstractXmlReader reader = this.delegate;
		return reader == null ? false : reader.moveToAttributes();
	}

	@Override
	public String getNamespaceFor(String prefix) {
		AbstractXmlReader reader = this.delegate;
		if(reader==null)return this.source.getNamespaceFor(prefix);
		return reader.getNamespaceFor(prefix);
	}

	/**
	 * The namespace bound to prefix, as getNamespaceFor gives it.
	 */
	@Override
	public String getPrefix(String prefix) {
		return getNamespaceFor(prefix);
	}

	@Override
	public int getState() {
		AbstractXmlReader reader = this.delegate;
		return reader == null ? 0 : reader.getState();
	}

	@Override
	public String getPrefix() {
		AbstractXmlReader r = this.delegate;
		return r == null ? SystemStrings.empty : r.getPrefix();
	}

}
