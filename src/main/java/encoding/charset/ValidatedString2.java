/*
 * Encoder fallback that carries a fixed replacement string, "?" by default. The string is checked
 * when built, so every high surrogate is directly followed by a low one and no low surrogate
 * stands alone. The maximum char count it reports is that string's length, and each fallback
 * buffer it creates is built from this instance. Equality and hash code depend only on the stored
 * string.
 */
package encoding.charset;

import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import flags.Marker;

@Marker
public final class ValidatedString2 extends EncoderFallback 
{
    private String value;

    public ValidatedString2()
    {
    	this("?");
    }

    public ValidatedString2( String value )
    {
        if (value == null)
        {
            throw new ArgumentNullException();
        }

        // Reject unpaired surrogates
        boolean broken = false, sawHigh = false;
        int len = value.length();
        for (int i = 0; !broken && (i < len); i++)
        {
            if (value.charAt(i) >= '\uD800' && value.charAt(i) <= '\uDFFF')
            {
                if (value.charAt(i) >= '\uD800' && value.charAt(i) <= '\uDBFF')
                {
                    if (!sawHigh)
                        sawHigh = true;
                    else
                        broken = true;
                }
                else
                {
                    if (sawHigh)
                        sawHigh = false;
                    else
                        broken = true;
                }
            }
            else
            {
                broken = broken || sawHigh;
            }
        }
        // Catches a high surrogate left unpaired at the end of the string.
        broken = broken || sawHigh;

        if (broken)
        {
            throw new ArgumentRangeException("String contains invalid Unicode code points.");
        }

        this.value = value;
    }

    @Override
    public final int getMaxCharCount()
    {
        return this.value.length();
    }

    @Override
    public final CharSource createFallbackBuffer()
    {
        return new StringDecoderFallbackBuffer(this);
    }

    @Override
    public final boolean equals( final Object value )
    {
    	ValidatedString2 that = value instanceof ValidatedString2 ? (ValidatedString2)value : null;
        return that != null && SystemStrings.equalsString(this.value, that.value);
    }

    @Override
    public final int hashCode()
    {
        return this.value.hashCode();
    }

    public final String getValue()
    {
        return this.value;
    }
}
