/*
 * Registers three named long values, Literal 0, Reference 1 and End 2, on a LongFlag for the given
 * flag and number types.
 */
package lib.common.internal.bitwriter;

import flags.FlagSet.LongFlag;

final class TokenKind extends LongFlag
{
    TokenKind(final Class flagType, final Class numType)
    {
        super(flagType, numType);
        this.putValue("Literal", 0L);
        this.putValue("Reference", 1L);
        this.putValue("End", 2L);
    }
}
