package xpath.expression;

import java.nio.charset.Charset;

/**
 * What a reader of a fragment needs to know about the document around it: its name table and
 * namespaces, the document type, the base URI, xml:lang, xml:space and the encoding. Readers here
 * take the base URI from it.
 */
final class ParserContext {

    private final String baseUri;

    ParserContext(NameTable nameTable, NamespaceSupport namespaces, String docTypeName, String publicId,
            String systemId, String internalSubset, String baseUri, String xmlLang, int xmlSpace, Charset encoding) {
        this.baseUri = baseUri;
    }

    /**
     * The base URI of the document.
     */
    String getCodec() {
        return baseUri;
    }
}
