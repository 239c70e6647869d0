package xpath.expression;

import flags.FlagSet;

/**
 * The kinds of node a reader stands on, by number.
 */
final class XmlNodeType extends FlagSet {

    private XmlNodeType() {
    }

    static {
        FlagSet.register(new Names(XmlNodeType.class, Integer.class));
    }

    private static final class Names extends FlagSet.LongFlag {
        Names(Class flagClass, Class constantValueClass) {
            super(flagClass, constantValueClass);
            putValue("None", 0L);
            putValue("Element", 1L);
            putValue("Attribute", 2L);
            putValue("Text", 3L);
            putValue("CDATA", 4L);
            putValue("EntityReference", 5L);
            putValue("Entity", 6L);
            putValue("ProcessingInstruction", 7L);
            putValue("Comment", 8L);
            putValue("Document", 9L);
            putValue("DocumentType", 10L);
            putValue("DocumentFragment", 11L);
            putValue("Notation", 12L);
            putValue("Whitespace", 13L);
            putValue("SignificantWhitespace", 14L);
            putValue("EndElement", 15L);
            putValue("EndEntity", 16L);
            putValue("XmlDeclaration", 17L);
        }
    }
}
