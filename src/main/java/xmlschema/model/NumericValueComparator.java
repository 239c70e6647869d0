package xmlschema.model;

import app.array.TypeHelper;
import app.array.ValueSource;
import app.collect.Token;

/**
 * Type code 50. Values are parsed as long and kept as an int.
 */
class NumericValueComparator extends LongDatatype {
    @Override
    public int priority() {
        return 50;
    }

    @Override
    ValueSource createAtomicValue( String value, RowInfo lineInfoContext,
        NamespaceResolver nsBindings )
    {
        return new Token<>(
            (int) parseLong( value ) );
    }

    @Override
    int relation( Object lhs, Object rhs )
    {
        lhs = TokenizerBase.unwrap( lhs );
        rhs = TokenizerBase.unwrap( rhs );
        // Compares only when both unwrapped values are Integer; any other pair returns 2. Equal
        // values return 0, otherwise the full signed int values decide. For example, 0x10001
        // against 0x2 gives 1, and -1 against 0x1 gives -1.
        if ( lhs instanceof Integer && rhs instanceof Integer ) {

            if ( TypeHelper.objectsEqual( lhs, rhs ) )
                return 0;
            else if ( ( (Integer)lhs ).intValue() < ( (Integer)rhs ).intValue() )
                return -1;
            return 1;
        }
        return 2;
    }

    @Override
    public Object parseValue( String s, RowInfo lineInfoContext,
        NamespaceResolver nsBindings )
    {
        return createAtomicValue( s, lineInfoContext, nsBindings );
    }
}
