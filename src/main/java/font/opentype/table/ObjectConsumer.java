/*
 * Callback that receives one untyped object per call.
 */
package font.opentype.table;

interface ObjectConsumer {
    void accept(Object s);
}
