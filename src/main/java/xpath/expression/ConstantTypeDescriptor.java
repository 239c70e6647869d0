/*
 * Datatype definition whose type code is always the fixed value 11.
 */
package xpath.expression;

final class ConstantTypeDescriptor extends DatatypeDef {
    @Override
    public final int getTypeCode() {
        return 11;
    }
}
