/*
 * A LayoutException that carries only a message.
 */
package font.opentype.table;

final class TableLayoutException extends LayoutException {
    public TableLayoutException(String message) {
        super(message);
    }

}
