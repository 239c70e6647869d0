/*
 * Builds an XMP metadata packet as one string from the context's Placement identifier. It encodes
 * the packet as UTF-8 and writes it into the inherited ContentStream before delegating to
 * ContentStream.writeTo. The static helpers nest: xmlEscape prepares values, and xmlProperty and
 * xmlElement wrap them. Because xmlElement returns an empty string for empty content, a missing
 * field removes its whole chain of enclosing elements. writeExtra adds the /Type /Metadata and
 * /Subtype /XML entries.
 */
package app.pdf.acroform;

import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentOutOfRangeException;
import app.geometry.core.ByteUtils;
import app.geometry.core.Placement;
import encoding.charset.CodePage;

public class XmpMetadataWriter extends ContentStream {

    public XmpMetadataWriter(EncryptionContext context) {
        super(context);
    }

    /**
     * An unset date yields an empty string, so the element is left out of the packet; otherwise
     * the element holds date.format("s") with a Z appended.
     */
    private static String xmpDate(String name, DateTime date) {
        if (DateTime.isUnset(date, DateTime.UNSET)) {
            return SystemStrings.EMPTY;
        }

        return xmlElement(name, SystemStrings.EMPTY,
                SystemStrings.concatAll(date.format("s"), "Z"));
    }

    /**
     * A newline follows the opening tag when content starts with '<', and precedes the closing tag
     * when content ends with '>'; every element ends with a newline. So xmlElement("b", "",
     * "<a>x</a>\n") yields "<b>\n<a>x</a>\n</b>\n", because the inner text ends with a newline,
     * not '>'. An empty attributes string adds no space after the name.
     */
    private static String xmlElement(String name, String attributes, String content) {
        if (!ByteUtils.isNonEmpty(content)) {
            return SystemStrings.EMPTY;
        }

        return SystemStrings.concatAll("<", name, attributes.length() == 0 ? SystemStrings.EMPTY : SystemStrings.concatAll(" ", attributes), ">",
                SystemStrings.startsWithCulture(content, "<") ? "\n" : SystemStrings.EMPTY, content,
                !SystemStrings.endsWithCulture(content, ">") ? SystemStrings.EMPTY : "\n",
                "</", name, ">\n");
    }

    private static String xmlProperty(String name, String value) {
        return xmlElement(name, SystemStrings.EMPTY, value);
    }

    /**
     * '&' is replaced first so the entities added afterwards are not escaped again: "a<b&c"
     * becomes "a&lt;b&amp;c". A null or empty value comes back unchanged.
     */
    private static String xmlEscape(String value) {
        if (!ByteUtils.isNonEmpty(value)) {
            return value;
        }

        return SystemStrings.replaceValue(SystemStrings.replaceValue(SystemStrings.replaceValue(value,
                "&", "&amp;"), "<", "&lt;"), ">", "&gt;");
    }

    @Override
    public void writeTo(PdfWriter writer) {
        // The begin attribute holds the UTF-8 byte order mark
        String ID = SystemStrings.formatString("<?xpacket begin=\"{0}\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n",
                CodePage.getUTF8().decodeBytes(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF}));
        String END = "<?xpacket end=\"w\"?>\n";
        Placement info = this.context.getIdentifier();
        String xmpDescription = xmlElement("rdf:Description", "rdf:about=\"\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\"",
                SystemStrings.concatAll(
                        xmpDate("xmp:CreateDate", info.getTailPath()),
                        xmpDate("xmp:ModifyDate", info.getFillPath()),
                        xmlProperty("xmp:CreatorTool", xmlEscape(info.getCategory()))));
        // An empty description removes dc:title entirely: rdf:li returns empty, so rdf:Alt and
        // dc:title do too. The constant dc:format is always present, so this section never
        // vanishes.
        String dcDescription = xmlElement("rdf:Description", "rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"",
                SystemStrings.concatAll(
                        xmlProperty("dc:format",
                                "application/pdf"),
                        xmlProperty("dc:title",
                                xmlProperty("rdf:Alt", xmlElement("rdf:li", "xml:lang=\"x-default\"",
                                        xmlEscape(info.getDescription())))),
                        xmlProperty("dc:creator", xmlProperty("rdf:Seq", xmlProperty("rdf:li",
                                xmlEscape(info.getSummary())))),
                        xmlProperty("dc:description", xmlProperty("rdf:Alt", xmlElement("rdf:li",
                                "xml:lang=\"x-default\"", xmlEscape(info.getLabel()))))));
        String pdfDescription = xmlElement("rdf:Description", "rdf:about=\"\" xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\"",
                SystemStrings.concatAll(
                        xmlProperty("pdf:Keywords", xmlEscape(info.getNote())),
                        xmlProperty("pdf:Producer", xmlEscape(info.getName()))));

        String pdfaDescription;

        // The pdfaid block appears only when context.isEncrypted() is true: conformance option 1
        // gives A and 2 gives B. Any other value throws ArgumentOutOfRangeException before
        // anything is written.
        if (this.context.isEncrypted()) {
            String conformance;
            switch (this.context.getWriterOptions().getConformance()) {
                case 1:
                    conformance = "A";
                    break;

                case 2:
                    conformance = "B";
                    break;

                default:
                    throw new ArgumentOutOfRangeException("compliance");
            }

            pdfaDescription = xmlElement("rdf:Description", "rdf:about=\"\" xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\"",
                    SystemStrings.concatAll(
                            xmlProperty("pdfaid:part", "1"),
                            xmlProperty("pdfaid:conformance", conformance)));
        } else {
            pdfaDescription = SystemStrings.EMPTY;
        }

        // The packet header and END sit outside x:xmpmeta, and empty sections add nothing to
        // rdf:RDF.
        String xml = SystemStrings.concatAll(ID,
                xmlElement("x:xmpmeta", "xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"PDFNet\"",
                        xmlElement("rdf:RDF", "xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"",
                                SystemStrings.concatAll(
                                        xmpDescription,
                                        dcDescription,
                                        pdfDescription,
                                        pdfaDescription))),
                END);

        // The whole packet is encoded at once, so non-ASCII metadata text becomes multi-byte
        // UTF-8.
        byte[] buffer = CodePage.getUTF8().encodeString(xml);

        this.writeBytes(buffer, 0, buffer.length);
        // The packet bytes are appended through writeBytes before control passes to
        // ContentStream.writeTo.
        super.writeTo(writer);
    }

    @Override
    final void writeExtra(PdfWriter writer) {
        writer.writeEntry("/Type", "/Metadata");
        writer.writeEntry("/Subtype", "/XML");
    }
}
