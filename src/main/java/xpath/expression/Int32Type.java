/*
 * Type definition that reports type code 32, rank 0 and kind 2.
 */
package xpath.expression;

class Int32Type extends PrivateDictBlock {
    Int32Type() {
        this.kind = 2;
    }

    @Override
    public int getTypeCode() {
        return 32;
    }

    @Override
    public int getRank() {
        return 0;
    }
}
