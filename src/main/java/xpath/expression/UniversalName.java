package xpath.expression;

/**
 * A lexical value whose white space is already collapsed.
 */
final class UniversalName {

    final String text;

    UniversalName(String text) {
        this.text = text;
    }
}
