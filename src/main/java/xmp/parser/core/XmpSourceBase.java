package xmp.parser.core;

import app.codec.exception.InvalidXmpException;
import xpath.expression.FontMetricsWriter;
import encoding.charset.CodePage;
import app.exceptions.ArgumentNullException;
import xml.schema.errors.XmlSchemaPositionException;
import app.arrays.dynamic.SystemStrings;
import app.xmp.model.XmpDocument;

public abstract class XmpSourceBase extends XmpParserBase {

    private CodePage options = CodePage.getUTF8();

    protected boolean validate = true;

    private boolean strict = true;

    /**
     * Create the source from xml content
     * @param xmlContent Xml content to be parsed
     * @param strictMode false to allow some xml errors.
     */
    protected XmpSourceBase(final String xmlContent, boolean strictMode) {
        // Stored before validation so the constructor and getXmp follow the same mode.
        strict = strictMode;
        if (SystemStrings.isNullOrEmpty(xmlContent)) {
            throw new ArgumentNullException("xml", "Xml content not provided");
        }

        try {
            // The parsed tree is discarded; this only checks that the content parses. In
            // non-strict mode a parse error is ignored and the content is still stored.
            FontMetricsWriter xmlLoader = new FontMetricsWriter();
            xmlLoader.parse(xmlContent);
        }
        catch (XmlSchemaPositionException exc) {
            if (strictMode) {
                // The message carries the full xml content.
                throw new InvalidXmpException(
                    SystemStrings.formatString("Invalid requested xml: {0}", xmlContent));
            }
        }
        this.xmlContent = xmlContent;
    }


    /**
     * Xml content
     *
     */
    protected final String xmlContent;

    protected abstract XmpDocument buildXmp();

    /**
     * Get the associated {@link XmpDocument}; in non strict mode null is returned on failure
     *
     */
    public XmpDocument getXmp() {
        try
        {
            return buildXmp();
        }
        catch (RuntimeException exc) {
            if (strict) {
                // pass original exception
                throw exc;
            }
        }
        return null;
    }

    /**
     * Parses the content; same as {@link #getXmp()}.
     */
    public final XmpDocument parse() {
        return getXmp();
    }
}
