package app.stream.dict;

/**
 * Templates of the XMP packet a new document starts with. {0} is the UTC date; in the conformance
 * template {1} is the PDF/A part and {2} the conformance letter.
 */
final class HeaderInfo
{
    private static final String PACKET_BEGIN =
            "<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>"
            + "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">"
            + "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">"
            + "<rdf:Description rdf:about=\"\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\">"
            + "<xmp:CreateDate>{0}</xmp:CreateDate>"
            + "<xmp:ModifyDate>{0}</xmp:ModifyDate>"
            + "<xmp:MetadataDate>{0}</xmp:MetadataDate>"
            + "</rdf:Description>";

    private static final String PACKET_END =
            "</rdf:RDF>"
            + "</x:xmpmeta>"
            + "<?xpacket end=\"w\"?>";

    /**
     * The packet with the dates only.
     */
    static final String upsamplers = PACKET_BEGIN + PACKET_END;

    /**
     * The packet with the dates and the PDF/A identification (part and conformance).
     */
    static final String conformanceTemplate = PACKET_BEGIN
            + "<rdf:Description rdf:about=\"\" xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\">"
            + "<pdfaid:part>{1}</pdfaid:part>"
            + "<pdfaid:conformance>{2}</pdfaid:conformance>"
            + "</rdf:Description>"
            + PACKET_END;

    private HeaderInfo()
    {
    }
}
