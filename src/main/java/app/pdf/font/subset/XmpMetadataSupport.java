/*
 * Rebuilds a document's XMP metadata packet from its Info dictionary, and derives the ID strings
 * that subclasses use when writing. updateXmpMetadata loads the existing metadata stream into a
 * packet and registers namespace prefixes. It then copies trimmed Info values and UTC-shifted
 * dates into properties and serializes the packet. The result is reparsed as XML so the dc
 * properties can be wrapped in RDF containers, and the UTF-8 bytes are stored back into the
 * document tables. buildDocumentIds hashes a seed built from the time and Info strings into
 * documentId and reads originalDocumentId from the trailer; both getters return the empty string
 * until it runs.
 */
package app.pdf.font.subset;

import app.array.ByteUtils;
import app.array.DateTime;
import app.array.StringUtil;
import app.array.TimeSpan;
import app.array.TimeZoneOffsets;
import app.bitstream.AsciiUtil;
import app.bitstream.FrameCodec;
import app.bitstream.Session;
import app.collections.IndexedCollection;
import app.crypto.tripledes.BlockCipher;
import app.crypto.tripledes.CryptoConfig;
import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;
import app.forms.widget.XmpValue;
import app.number.value.PdfDictionary;
import app.number.value.PdfObject;
import app.stream.dict.XmpPacketDocument;
import app.stream.filter.FilteredStream;
import app.text.ByteAccumulator;
import app.array.text.TextBuilder;
import app.array.text.UTF8Encoding;
import pdf.document.core.DocumentInfo;
import app.factory.PdfFactory;
import xmlschema.model.NamespaceSupport;
import xmlschema.model.XmlAttribute;
import xmlschema.model.XmlDocument;
import xmlschema.model.XmlElement;
import xmlschema.model.XmlWriter;
import xmlschema.model.XmlWriterSettings;

import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

abstract class XmpMetadataSupport implements SubsetWriter {

    /**
     * Logs creation-date conversion failures; parent handlers are turned off, so records reach
     * only handlers attached to this logger itself.
     */
    private static final Logger LOGGER;

    static {
        LOGGER = Logger.getLogger(XmpMetadataSupport.class.getName());
        LOGGER.setUseParentHandlers(false);
    }

    /**
     * Sixteen hex digits once buildDocumentIds has run, empty before.
     */
    private String documentId;
    /**
     * First string of the trailer's ID array when present, otherwise the same value as documentId.
     */
    private String originalDocumentId;

    protected XmpMetadataSupport() {
        this.documentId = StringUtil.EMPTY;
        this.originalDocumentId = documentId;
    }

    // Wraps the text of the node found at path into the given RDF container elements
    private static void addRdfAlternatives(XmlDocument document, NamespaceSupport namespaces, String path, String[] containers) {
        // Prefixing "//" matches the property anywhere in the document; the prefix used in path
        // must be registered in namespaces.
        XmlElement node = document.selectNode(StringUtil.join(new String[]{"//", path}), namespaces);
        if (node != null) {
            String text = node.getText();
            node.detach();
            // The loop runs exactly twice, so containers needs at least two names: {rdf:Alt,
            // rdf:li} nests property/rdf:Alt/rdf:li.
            for (int i = 0; i < 2; i++) {
                String name = containers[i];
                XmlElement child = document.getOrCreateNode(name, "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
                if ("rdf:li".equals(name)) {
                    XmlAttribute attribute = document.createAttribute("xml:lang");
                    attribute.setValue("x-default");
                    child.getAttributes().addAttribute(attribute);
                }
                node.appendChild(child);
                node = child;
            }
            // The saved text ends up inside the innermost container.
            node.appendChild(document.createText(text));
        }
    }

    /**
     * Does nothing unless Info exists and its getIndirectReference() is null.
     */
    public static void updateXmpMetadata(FrameCodec document) {
        if (document.getInfo() != null) {
            if (document.getInfo().getIndirectReference() == null) {
                DocumentInfo info = PdfFactory.createDocumentSource(document);
                info.setCreator("Northwind Traders Inc.");
                if (!info.isDateModified()) info.setModificationDate(DateTime.now().getValue());
                // For an incomplete document, the creator and modification date are set but no XMP
                // is written.
                if (!document.isComplete()) return;
                for (PdfObject item : (IndexedCollection<PdfObject>) document.getInfo().asDictionary().getIndirectStream()) {
                    // Only direct Info entries that have no parent yet get Info as their parent.
                    if (!item.isReference() && item.getParent() == null) {
                        item.setParent(document.getInfo());
                    }
                }
                XmpPacketDocument packet = null;
                if (document.getTables().getMetadata() != null) {
                    FilteredStream metadataStream = document.getTables().getMetadata().getFilteredStream();
                    try {
                        AsyncStream decoded = metadataStream.getDecodedData();
                        packet = new XmpPacketDocument(decoded);
                    } finally {
                        if (metadataStream != null) {
                            metadataStream.dispose();
                        }
                    }
                }
                // Falls back to an empty packet when there is no metadata stream or it has no
                // children.
                if (packet == null || packet.getChildCount() == 0) {
                    packet = new XmpPacketDocument();
                }
                // Each prefix is bound only if the packet lacks it, so an existing binding is
                // kept.
                addXmpNamespace(packet, "xmpMM", "http://ns.adobe.com/xap/1.0/mm/");
                addXmpNamespace(packet, "xmp", "http://ns.adobe.com/xap/1.0/");
                addXmpNamespace(packet, "dc", "http://purl.org/dc/elements/1.1/");
                addXmpNamespace(packet, "pdf", "http://ns.adobe.com/pdf/1.3/");
                addXmpNamespace(packet, "pdfaExtension", "http://www.aiim.org/pdfa/ns/extension/");
                addXmpNamespace(packet, "pdfaSchema", "http://www.aiim.org/pdfa/ns/schema#");
                addXmpNamespace(packet, "pdfaProperty", "http://www.aiim.org/pdfa/ns/property#");
                addXmpNamespace(packet, "pdfaid", "http://www.aiim.org/pdfa/ns/id/");
                // Trimmed values are written back to Info as well, so Info and XMP hold the same
                // strings; null stays null and produces no property.
                info.setSubject(trimToNull(info.getSubject()));
                info.setTitle(trimToNull(info.getTitle()));
                info.setAuthor(trimToNull(info.getAuthor()));
                info.setKeywords(trimToNull(info.getKeywords()));
                setXmpProperty(packet, "dc:description", info.getSubject());
                setXmpProperty(packet, "dc:title", info.getTitle());
                setXmpProperty(packet, "dc:creator", info.getAuthor());
                setXmpProperty(packet, "pdf:Producer", info.getProducer());
                setXmpProperty(packet, "pdf:Keywords", info.getKeywords());
                try {
                    // Shifts the creation date by the negated zone offset, so 10:00 at +02:00
                    // becomes 08:00. Any RuntimeException, such as a missing date or zone, falls
                    // back to the current time with the default zone's offset.
                    info.setCreationDate(info.getCreationDate().add(TimeSpan.negate(info.getCreationDateTimeZone()).getValue()).getValue());
                } catch (RuntimeException e) {
                    LOGGER.log(Level.INFO, "Exception occur", e);
                    DateTime now = DateTime.now().getValue();
                    info.setCreationDate(now.getValue());
                    info.setCreationDateTimeZone(TimeZoneOffsets.create(TimeZone.getDefault(), now.getValue()).getValue());
                }
                // The same UTC shift for the modification date, without a fallback.
                info.setModificationDate(info.getModificationDate().add(info.getModificationDateTimeZone().negated()));
                // Offsets are cleared after the conversion, so the stored dates and zones agree on
                // UTC.
                info.setCreationDateTimeZone(new TimeSpan());
                info.setModificationDateTimeZone(new TimeSpan());
                // The year is padded to four digits and the other fields to two, with no zone
                // suffix; a null result becomes "".
                setXmpProperty(packet, "xmp:CreateDate", StringUtil.defaultIfNull(formatIsoDate(info.getCreationDate().getValue()), ""));
                setXmpProperty(packet, "xmp:ModifyDate", StringUtil.defaultIfNull(formatIsoDate(info.getModificationDate().getValue()), ""));
                setXmpProperty(packet, "xmp:CreatorTool", info.getCreator());
                ByteArrayStream packetBytes = new ByteArrayStream();
                // Every child is serialized in order into one buffer, which is reparsed as XML so
                // the dc properties can be restructured by XPath.
                for (int i = 0; i < packet.countChildren(); i++) {
                    packet.serialize(packetBytes, i);
                }
                XmlDocument xml = new XmlDocument();
                xml.load(new ByteArrayStream(packetBytes.toByteArray()));
                NamespaceSupport namespaces = new NamespaceSupport(xml.getNameTable());
                // Only rdf and dc are registered, which covers the three lookups below.
                namespaces.addNamespace("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
                namespaces.addNamespace("dc", "http://purl.org/dc/elements/1.1/");
                addRdfAlternatives(xml, namespaces, "dc:description", new String[]{"rdf:Alt", "rdf:li"});
                addRdfAlternatives(xml, namespaces, "dc:title", new String[]{"rdf:Alt", "rdf:li"});
                // dc:creator gets an ordered Seq, while description and title get an Alt with an
                // x-default item.
                addRdfAlternatives(xml, namespaces, "dc:creator", new String[]{"rdf:Seq", "rdf:li"});
                ByteArrayStream output = new ByteArrayStream();
                XmlWriterSettings settings = new XmlWriterSettings();
                settings.setNewlines(true);
                // Attributes are sorted and indentation and line endings are fixed, so the layout
                // does not depend on attribute insertion order.
                settings.setSortAttributes(true);
                settings.setIndentString(" ");
                settings.setLineSeparator("\n");
                settings.setEncoding(new UTF8Encoding(false));
                XmlWriter writer = XmlWriter.createWithSettings(output, settings);
                xml.save(writer);
                writer.finish();
                document.getTables().setMetadataBytes(output.toByteArray(), !document.isLinearized());
            }
        }
    }

    private static void addXmpNamespace(XmpPacketDocument packet, String prefix, String uri) {
        // Keeps any URI already bound to the prefix.
        if (packet.getString(prefix) == null) packet.setValue(prefix, uri);
    }

    private static String trimToNull(String value) {
        // Null stays null; other values only lose leading and trailing whitespace.
        return value == null ? null : value.trim();
    }

    private static String formatIsoDate(DateTime date) {
        // Callers pass dates already shifted to UTC, which is why no offset is printed.
        return StringUtil.format("{0:D4}-{1:D2}-{2:D2}T{3:D2}:{4:D2}:{5:D2}", date.getYear(), date.getMonth(), date.getDay(), date.getHour(), date.getMinute(), date.getSecond());
    }

    /**
     * Replaces each character with AsciiUtil's two-digit hex form and concatenates the results;
     * null gives null.
     */
    protected static String escapeXmlText(String text) {
        if (text == null) return null;
        TextBuilder builder = new TextBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.appendString(AsciiUtil.toHexString(text.charAt(i), 2));
        }
        return builder.toString();
    }

    private static void setXmpProperty(XmpPacketDocument packet, String name, String value) {
        // A null value leaves any existing property untouched rather than removing it.
        if (value != null) packet.put(name, new XmpValue(value));
    }

    protected final String getDocumentId() {
        return this.documentId;
    }

    protected final String getOriginalDocumentId() {
        return this.originalDocumentId;
    }

    // Derives the document ID from an MD5 of the current time and the Info string values
    protected final PdfDictionary buildDocumentIds(FrameCodec document) {
        // Requires the document to also be a Session.
        Session session = (Session) document;
        PdfDictionary trailer = session.wrap();
        // The seed is the current time text plus a fixed marker; string values of Info are then
        // appended in key order, and entries that are not strings are skipped.
        String seed = StringUtil.concat(DateTime.now().getValue().toString(), " NORTHWIND ");
        if (trailer.containsKey("Info")) {
            PdfDictionary info = trailer.getObject("Info").asDictionary();
            if (info != null) {
                for (Object key : info.keys()) {
                    PdfObject entry = info.getObject((String) key);
                    if (entry.asString() != null) seed = StringUtil.concat(seed, entry.asString().getValue());
                }
            }
        }
        byte[] seedBytes = new ByteAccumulator().getBytes(seed);
        // An MD5 digest is 16 bytes, or 32 hex characters at two per byte, and the next line keeps
        // the first 16.
        this.documentId = ByteUtils.bytesToHex(((BlockCipher) CryptoConfig.createAlgorithm("MD5")).computeHash(seedBytes));
        if (this.documentId.length() > 16) this.documentId = StringUtil.substring(this.documentId, 0, 16);
        // Without an ID array in the trailer, the original ID equals the new one.
        this.originalDocumentId = trailer.containsKey("ID") ? trailer.getObject("ID").toArray().get(0).asString().getStringValue() : this.documentId;
        return trailer;
    }
}
