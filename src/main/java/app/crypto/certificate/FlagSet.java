/*
 * One named flag value: an int bit pattern plus a display label, compared by both fields and
 * copied through the ItemSet clone contract.
 */
package app.crypto.certificate;

import app.array.StringUtil;
import app.array.TypeHelper;
import app.array.TypeNameFormatter;
import app.collect.ItemSet;

public class FlagSet extends ItemSet<FlagSet>
{
    private int bits;
    private String label;

    public FlagSet()
    {
    }
    
    public FlagSet(int bits)
    {
        this.bits = bits;
        this.label = describeBits(bits);
    }
    
    /**
     * Returns the normalized name of the Flag constant only for the 22 single-bit values listed;
     * any combination or other value, such as 3 or 0, gets an empty string.
     */
    public static String describeBits(int bits)
    {       
        // only single known flag values get a name
        switch (bits)
        {
            case 1:
            case 2:
            case 4:
            case 8:
            case 16:
            case 32:
            case 64:
            case 128:
            case 256:
            case 512:
            case 1024:
            case 2048:
            case 4096:
            case 8192:
            case 16384:
            case 32768:
            case 65536:
            case 131072:
            case 262144:
            case 524288:
            case 16777216:
            case 33554432:
                return StringUtil.normalize(TypeNameFormatter.format(Flag.class, bits));

            default:
            {                
                return StringUtil.EMPTY;   
            }
        }
    }    
    
    /**
     * Does not refresh the label, so callers such as FlagReader.fillEntry set it separately.
     */
    public void setBits(int bits)
    {
        this.bits = bits;
    }

    /**
     * Builds a fresh instance and copies both fields through copyTo; clone uses this path too.
     */
    @Override
    public FlagSet cloneValue()
    {
        FlagSet copy = new FlagSet();
        copyTo(copy);
        return copy;
    }

    public void copyTo(FlagSet obj)
    {
        obj.bits = this.bits;
        obj.label = this.label;
    }
    
    @Override
    public Object clone()
    {
        return cloneValue();
    }

    @Override
    public boolean equals(Object obj)
    {
        // With assertions off, the null check below still returns false.
        assert (obj != null);

        if (TypeHelper.referenceEquals(null, obj))
        {
            return false;
        }

        if (TypeHelper.referenceEquals(this, obj))
        {
            return true;
        }

        if (!(obj instanceof FlagSet))
        {
            return false;
        }

        FlagSet oth = (FlagSet) obj;

        return (oth.bits == this.bits) && TypeHelper.objectsEqual(oth.label, this.label);
    }

    @Override
    public int hashCode()
    {
        // The hash mixes bits and label, the same two fields equals compares, so equal instances
        // hash alike; for example, bits 2 with a null label hashes to 62.
        int hash = bits * 31;
        hash += (label != null ? label.hashCode() : 0);
        return hash;
    }

    public int getBits()
    {
        return bits;
    }
    
    public void setLabel(String label)
    {
        this.label = label;
    }
}
