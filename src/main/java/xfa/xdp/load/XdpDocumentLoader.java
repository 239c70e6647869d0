/*
 * Loads the XML held in a PDF form's XFA entry into one XmlDocument and writes edits back into the
 * PDF. The entry can be a single stream or an array of name and stream entries. For an array, the
 * constructor joins the decoded streams and parses them, and reads each packet's xmlns to bind
 * query prefixes, using fixed defaults where none is found. A listener added after parsing reacts
 * to node insertions, removals and changes. For an array it finds the packet that holds the node
 * and re-encodes that packet's stream; for a single stream it re-encodes the whole document; when
 * buffered is set it only records the change.
 */
package xfa.xdp.load;

import belvivia.core.impl.internal.filters.Filter;
import belvivia.core.impl.internal.filters.FilterChain;
import app.forms.widget.internal.filters.EncodingFilter;
import app.array.StringUtil;
import app.number.value.CompoundTag;
import java.util.Hashtable;
import app.files.stream.ByteArrayStream;
import xmlschema.model.XmlAttribute;
import xmlschema.model.XmlDocument;
import xmlschema.model.NamespaceSupport;
import xmlschema.model.XmlElement;
import xmlschema.model.NodeChangedEvent;
import xmlschema.model.BitmapInfo;
import app.collect.Operators;
import app.number.value.ReferenceHolder;
import app.number.value.PdfDictionary;
import app.pdf.objects.PdfBaseObject;
import app.number.value.PdfObject;
import app.stream.filter.FilteredStream;
import app.number.value.PdfEncryptable;
import app.chart.items.PdfUtil;
import app.array.text.CodePageEncoding;

public final class XdpDocumentLoader {
	private XmlDocument document;
	private BitmapInfo listener;
	/**
	 * Packet names read from the XFA array, built on first use by getChildNames.
	 */
	private String[] childNames;
	private PdfObject root;
	/**
	 * Maps a packet index to its changed top element while buffered is set; a later change to the
	 * same packet replaces the earlier entry.
	 */
	private Hashtable namespaceMap;
	private NamespaceSupport xmlDom;
	private boolean buffered;
	private boolean dirty;

	public XdpDocumentLoader(PdfObject source) {
		this.buffered = false;
		this.childNames = null;
		this.namespaceMap = new Hashtable();
		this.dirty = false;
		this.listener = new BitmapInfo() {
			@Override
			public final void handle(final Object sender, final NodeChangedEvent event) {
				// An array XFA entry can be updated one packet at a time, while a single stream
				// can only be rewritten whole.
				if (XdpDocumentLoader.this.root.isArray()) {
					XmlElement[] node = {event.getNode()};
					int rootIndex = findNodeIndex(node, XdpDocumentLoader.this.getChildNames());
					XmlElement rootNode = node[0];
					// If the node has no ancestor named after a packet, the search is repeated
					// from the event's old parent.
					if (rootIndex == -1) {
						final XmlElement associatedNode = event.getOldParent();
						if (associatedNode != null) {
							node[0] = associatedNode;
							rootIndex = findNodeIndex(node, XdpDocumentLoader.this.getChildNames());
							rootNode = node[0];
						}
					}
					if (rootIndex != -1) {
						if (XdpDocumentLoader.this.buffered) {
							XdpDocumentLoader.this.namespaceMap.put(rootIndex, rootNode);
							XdpDocumentLoader.this.dirty = true;
						} else {
							XdpDocumentLoader.this.saveNode(rootIndex, rootNode);
						}
					}
				} else {
					if (XdpDocumentLoader.this.buffered) {
						XdpDocumentLoader.this.dirty = true;
					} else {
						XdpDocumentLoader.this.saveDocument();
					}
				}
			}
		};
		// A reference is first resolved to the object it points to, so that the stream and array
		// checks below test the real entry.
		if (source.isReference()) {
			source = (PdfObject) Operators.cast(source, PdfEncryptable.class).getValue();
		}
		this.root = source;
		this.document = new XmlDocument();
		final Hashtable namespaces = new Hashtable();
		if (source.isStream()) {
			FilteredStream str = source.toStream().getStream();
			try {
				document.load(str.getDecodedData());
			} finally {
				if (str != null) {
					str.dispose();
				}
			}
		} else if (source.isArray()) {
			final ByteArrayStream outBuf = new ByteArrayStream();
			for (final PdfObject child : (Iterable<PdfObject>) source.toArray()) {
				// Entries that are not streams, such as the packet names, add nothing to the
				// joined XML.
				if (child.toStream() != null) {
					FilteredStream str = child.toStream().getStream();
					try {
						final int len = (int) str.getDecodedData().getLength();
						final byte[] content = new byte[len];
						str.getDecodedData().read(content, 0, len);
						outBuf.write(content, 0, len);
						final ByteArrayStream childContet = new ByteArrayStream(content);
						XmlDocument childTemplateDoc = null;
						try {
							childTemplateDoc = new XmlDocument();
							childTemplateDoc.load(childContet);
							String ns = StringUtil.replace(
									childTemplateDoc.getDocumentElement().getAttributes().getNamedItem("xmlns").getValue(),
									"http://www.xfa.org/schema/", "");
							if (!"".equals(ns)) {
								String[] parts = StringUtil.split(ns, '/');
								if (parts.length > 0) {
									namespaces.put(parts[0], childTemplateDoc.getDocumentElement().getAttributes().getNamedItem("xmlns").getValue());
								}
							}
						} catch (RuntimeException ex) {
							// Entries that are not XML keep the default namespaces.
						} finally {
							childContet.dispose();
						}
					} finally {
						if (str != null) {
							str.dispose();
						}
					}
				}
			}
			// Writing left the position at the end, so it is moved back to the start before
			// parsing.
			outBuf.seek(0L, 0);
			document.load(outBuf);
		} else {
			throw new PdfBaseObject("XDP can't be loaded. XFA entry has invalid format.");
		}
		this.xmlDom = new NamespaceSupport(document.getNameTable());
		this.xmlDom.addNamespace("xdp", "http://ns.adobe.com/xdp/");
		this.xmlDom.addNamespace("xfa", "http://www.xfa.org/schema/xfa-data/1.0/");
		if (namespaces.containsKey("xci")) {
			this.xmlDom.addNamespace("cfg", (String) namespaces.get("xci"));
		} else {
			this.xmlDom.addNamespace("cfg", "http://www.xfa.org/schema/xci/2.6/");
		}
		if (namespaces.containsKey("xfa-template")) {
			this.xmlDom.addNamespace("tmpl", (String) namespaces.get("xfa-template"));
		} else {
			// Without a template namespace from the content, tmpl is bound to 2.6 and versions
			// 2.5, 2.4 and 2.8 each get a prefix of their own.
			this.xmlDom.addNamespace("tmpl", "http://www.xfa.org/schema/xfa-template/2.6/");
			this.xmlDom.addNamespace("tmpl25", "http://www.xfa.org/schema/xfa-template/2.5/");
			this.xmlDom.addNamespace("tmpl24", "http://www.xfa.org/schema/xfa-template/2.4/");
			this.xmlDom.addNamespace("tmpl28", "http://www.xfa.org/schema/xfa-template/2.8/");
		}
		if (namespaces.containsKey("xfa-locale-set")) {
			this.xmlDom.addNamespace("locals", (String) namespaces.get("xfa-locale-set"));
		} else {
			this.xmlDom.addNamespace("locals", "http://www.xfa.org/schema/xfa-locale-set/2.7/");
		}
		// The listener is added only after loading, so parsing the content does not start a
		// write-back.
		this.document.nodeInserted.add(this.listener);
		this.document.nodeRemoved.add(this.listener);
		this.document.nodeChanged.add(this.listener);
	}

	/**
	 * Walks up from node[0] to the top, going from an attribute to its owner element and from an
	 * element to its parent. A name matches a packet name either exactly or by its prefix up to
	 * and including ':'. Because later matches overwrite earlier ones, the highest matching
	 * ancestor wins. node[0] is an out value and ends as that element, or null with -1 returned.
	 */
	private static int findNodeIndex(XmlElement[] node, String[] childNames) {
		XmlElement re = null;
		int rootIndex = -1;
		while (node[0] != null) {
			for (int i = 0; i < childNames.length; ++i) {
				if (node[0].getName().equals(childNames[i]) || (StringUtil.indexOf(node[0].getName(), ':') != -1 && StringUtil.substring(node[0].getName(), 0, StringUtil.indexOf(node[0].getName(), ':') + 1).equals(childNames[i]))) {
					re = node[0];
					rootIndex = i;
				}
			}
			if (node[0] instanceof XmlAttribute) {
				XmlAttribute node2 = Operators.cast(node[0], XmlAttribute.class);
				node[0] = node2.getOwnerElement();
			} else {
				node[0] = node[0].getParentNode();
			}
		}
		node[0] = re;
		return rootIndex;
	}

	private void saveNode(final int rootIndex, final XmlElement node) {
		// Builds a fresh dictionary with every key of the packet's stream, then sets that stream's
		// data to the UTF-8 outer XML of the node, passed through encoding filter 2 and stored
		// with compression filter 2.
		final Filter compression = FilterChain.createFilter(2);
		final EncodingFilter encryptor = PdfUtil.createFilter(2);
		final PdfDictionary ou = new CompoundTag(Operators.cast(this.root, ReferenceHolder.class));
		// The XFA array holds name/stream pairs; the stream of pair n sits at index 2n + 3.
		for (final String key : (Iterable<String>) this.root.toArray().get(rootIndex * 2 + 2 + 1).toStream().getKeys()) {
			ou.putEntry(key, this.root.toArray().get(rootIndex * 2 + 2 + 1).toStream().getObject(key));
		}
		final byte[] encodedNewData = encryptor.encode(CodePageEncoding.getUtf8Encoding().getBytes(node.getOuterXml()));
		this.root.toArray().get(rootIndex * 2 + 2 + 1).toStream().getData().initialize(compression, ou, new ByteArrayStream(encodedNewData));
	}

	private void saveDocument() {
		Filter compression = FilterChain.createFilter(2);
		final EncodingFilter encryptor = PdfUtil.createFilter(2);
		final PdfDictionary ou = new CompoundTag(Operators.cast(this.root, ReferenceHolder.class));
		// The entry's own keys are copied into the new dictionary, so the rewritten stream keeps
		// them.
		for (final String key : (Iterable<String>) this.root.toStream().getKeys()) {
			ou.putEntry(key, this.root.toStream().getObject(key));
		}
		final ByteArrayStream buf = new ByteArrayStream();
		// loadStream fills buf, and its bytes become the new stream content.
		this.document.loadStream(buf);
		final byte[] data = buf.toArray();
		byte[] encodedNewData;
		try {
			encodedNewData = encryptor.encode(data);
		} catch (final RuntimeException ex) {
			compression = FilterChain.createFilter(0);
			encodedNewData = PdfUtil.createFilter(0).encode(data);
		}
		this.root.toStream().getData().initialize(compression, ou, new ByteArrayStream(encodedNewData));
	}

	private String[] getChildNames() {
		if (this.childNames == null) {
			// Names sit at even indices from 2, and the first and last pairs are left out. For
			// example, a count of 10 gives (10 - 4) / 2 = 3 names taken from indices 2, 4 and 6.
			this.childNames = new String[(this.root.toArray().getCount() - 4) / 2];
			for (int i = 2; i < this.root.toArray().getCount() - 2; i += 2) {
				this.childNames[(i - 2) / 2] = this.root.toArray().get(i).asString().getText();
			}
		}
		return this.childNames;
	}

	public final XmlDocument getDocument() {
		return this.document;
	}
}
