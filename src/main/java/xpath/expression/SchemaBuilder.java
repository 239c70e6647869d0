package xpath.expression;

import app.dex.io.TextReader;
import app.io.streams.AsyncStream;
import encoding.charset.CodePage;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import xml.schema.errors.XmlSchemaException;

/**
 * Reads a document type into its model. The declarations come from the internal subset given to
 * init: general entities, notations and attribute lists (comments are skipped; parameter entities
 * and the external subset are not read). The text of the input, read to its end, becomes the
 * value of the model, as for an external entity whose text is loaded.
 */
final class SchemaBuilder {

    private static final String QUOTED = "(?:\"([^\"]*)\"|'([^']*)')";

    private static final Pattern COMMENT = Pattern.compile("<!--.*?-->", Pattern.DOTALL);

    private static final Pattern ENTITY = Pattern.compile("<!ENTITY\\s+([^\\s%>]+)\\s+(?:" + QUOTED
            + "|(?:SYSTEM|PUBLIC\\s+" + QUOTED + ")\\s+" + QUOTED + "(?:\\s+NDATA\\s+([^\\s>]+))?)\\s*>");

    private static final Pattern NOTATION = Pattern.compile("<!NOTATION\\s+([^\\s>]+)\\s+(?:PUBLIC\\s+" + QUOTED
            + "(?:\\s+" + QUOTED + ")?|SYSTEM\\s+" + QUOTED + ")\\s*>");

    private static final Pattern ATTLIST = Pattern.compile("<!ATTLIST\\s+([^\\s>]+)((?:[^>\"']|\"[^\"]*\"|'[^']*')*)>");

    private static final Pattern ATTDEF = Pattern.compile("([^\\s>]+)\\s+(?:NOTATION\\s*\\([^)]*\\)|\\([^)]*\\)|\\S+)\\s+"
            + "(?:#REQUIRED|#IMPLIED|(?:#FIXED\\s+)?" + QUOTED + ")");

    private final String baseUri;

    private final TextReader input;

    private NameTable nameTable;

    private String name;

    private String publicId;

    private String systemId;

    private String internalSubset;

    SchemaBuilder(String baseUri, TextReader input) {
        this.baseUri = baseUri;
        this.input = input;
    }

    /**
     * Reads the stream as UTF-8; a null stream reads as empty.
     */
    SchemaBuilder(String baseUri, AsyncStream input, NameTable nameTable) {
        this(baseUri, input == null ? TextReader.Null : new DecodingStreamReader(input, CodePage.getUTF8()));
        this.nameTable = nameTable;
    }

    /**
     * The name table the names of the model are atomized in.
     */
    void setOptions(NameTable nameTable) {
        this.nameTable = nameTable;
    }

    void init(String name, String publicId, String systemId, String internalSubset) {
        this.name = name;
        this.publicId = publicId;
        this.systemId = systemId;
        this.internalSubset = internalSubset;
    }

    PdfDocumentContext build() {
        if (nameTable == null) {
            nameTable = new StringPool();
        }
        StringBuilder text = new StringBuilder();
        char[] chunk = new char[1024];
        int count;
        while ((count = input.readChars(chunk, 0, chunk.length)) > 0) {
            text.append(chunk, 0, count);
        }
        PdfDocumentContext model = new PdfDocumentContext(nameTable, name, publicId, systemId, internalSubset,
                text.toString());
        if (internalSubset != null) {
            String declarations = COMMENT.matcher(internalSubset).replaceAll(" ");
            readEntities(model, declarations);
            readNotations(model, declarations);
            readAttributeLists(model, declarations);
        }
        return model;
    }

    private static String quoted(Matcher m, int group) {
        return m.group(group) != null ? m.group(group) : m.group(group + 1);
    }

    /**
     * The first declaration of a name binds; later ones are ignored.
     */
    private void readEntities(PdfDocumentContext model, String declarations) {
        Matcher m = ENTITY.matcher(declarations);
        while (m.find()) {
            String entityName = nameTable.intern(m.group(1));
            if (model.getEntities().containsName(entityName)) {
                continue;
            }
            EntityExpander entity = new EntityExpander(model);
            entity.setName(entityName);
            entity.setBaseUri(baseUri);
            String literal = quoted(m, 2);
            if (literal != null) {
                entity.setResolved(literal);
            } else {
                entity.setPublicId(quoted(m, 4));
                entity.setRawValue(quoted(m, 6));
                entity.setSystemId(quoted(m, 6));
                entity.setEntityId(m.group(8));
            }
            model.getEntities().addEntry(entityName, entity);
        }
    }

    private void readNotations(PdfDocumentContext model, String declarations) {
        Matcher m = NOTATION.matcher(declarations);
        while (m.find()) {
            String notationName = nameTable.intern(m.group(1));
            if (model.getAttributeRefs().containsName(notationName)) {
                model.report(new XmlSchemaException("Notation declaration for " + notationName + " was already added.",
                        0, 0, null, baseUri, null));
                continue;
            }
            int colon = notationName.indexOf(':');
            String prefix = colon < 0 ? "" : notationName.substring(0, colon);
            String notationSystemId = quoted(m, 4) != null ? quoted(m, 4) : quoted(m, 6);
            model.getAttributeRefs().addNotation(notationName,
                    new AttributeRef(notationName, prefix, quoted(m, 2), notationSystemId));
        }
    }

    /**
     * The first definition of an attribute of an element binds, within one list and across lists.
     */
    private void readAttributeLists(PdfDocumentContext model, String declarations) {
        Matcher m = ATTLIST.matcher(declarations);
        while (m.find()) {
            ModelGroup group = new ModelGroup();
            String elementName = nameTable.intern(m.group(1));
            group.setName(elementName);
            Matcher def = ATTDEF.matcher(m.group(2));
            while (def.find()) {
                String attributeName = nameTable.intern(def.group(1));
                if (group.findItem(attributeName) == null) {
                    group.add(new ModelGroupItem(attributeName, quoted(def, 2)));
                }
            }
            model.getElementDeclarations().addOrMerge(elementName, group);
        }
    }
}
