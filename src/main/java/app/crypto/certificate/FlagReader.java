/*
 * Turns an int bit mask into an array of FlagSet entries, one per recognized set bit, each holding
 * that single bit and its name from FlagSet.describeBits. A caller sets the mask with setFlags and
 * must then call loadEntries; until loadEntries has run, getEntries returns null. Changing the
 * mask later keeps the old array until loadEntries runs again.
 */
package app.crypto.certificate;

import app.array.StringUtil;
import app.array.SystemArray;
import app.collect.ObjectUtil;

public class FlagReader
{
    private int flags;
    private FlagSet entries[];
    private String label;
    private CertSource source;

    public FlagReader(CertSource source)
    {
        this.source = source;
        this.label = StringUtil.EMPTY;
    }

    /**
     * Writes flag into the next slot and advances the shared cursor only when flag is set in
     * flags. indexes is a one-element array so that the position carries across the successive
     * calls in loadEntries.
     */
    private static void fillEntry(FlagSet entries[], int indexes[], int flags, int flag)
    {
        if ((flags & flag) != 0)
        {
            entries[indexes[0]].setBits(flag);
            entries[indexes[0]].setLabel(FlagSet.describeBits(flag));
            indexes[0]++;
        }
    }

    public int getFlags()
    {
        return this.flags;
    }

    public CertSource getSource()
    {
        return this.source;
    }

    public FlagSet[] getEntries()
    {
        return this.entries;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public void loadEntries()
    {
        int flags = this.flags;

        // A zero mask yields an empty array rather than null.
        if (flags == 0)
        {
            this.entries = (FlagSet[]) SystemArray.toArray(SystemArray.createInstance(ObjectUtil.typeOf(FlagSet.class), 0));
            return;
        }

        // count the set bits to size the array
        int counter = 0;
        int flagBit = 1;

        // Counts set bits over all 32 positions; for example, 0x25 (bits 1, 4 and 32) gives
        // counter 3.
        for (int i = 0; i < 32; flagBit <<= 1, i++)
        {
            if ((flags & flagBit) == flagBit)
            {
                counter++;
            }
        }

        this.entries = (FlagSet[]) SystemArray.toArray(SystemArray.createInstance(ObjectUtil.typeOf(FlagSet.class), counter));

        int indexes[] = new int[] { 0 };

        // The order of these calls fixes the entry order: 32 comes first, then the remaining flags
        // in ascending order, so mask 0x25 gives entries 32, 1, 4.
        fillEntry(this.entries, indexes, this.flags, 32);
        fillEntry(this.entries, indexes, this.flags, 1);
        fillEntry(this.entries, indexes, this.flags, 2);
        fillEntry(this.entries, indexes, this.flags, 4);
        fillEntry(this.entries, indexes, this.flags, 8);
        fillEntry(this.entries, indexes, this.flags, 16);
        fillEntry(this.entries, indexes, this.flags, 64);
        fillEntry(this.entries, indexes, this.flags, 128);
        fillEntry(this.entries, indexes, this.flags, 256);
        fillEntry(this.entries, indexes, this.flags, 512);
        fillEntry(this.entries, indexes, this.flags, 1024);
        fillEntry(this.entries, indexes, this.flags, 2048);
        fillEntry(this.entries, indexes, this.flags, 4096);
        fillEntry(this.entries, indexes, this.flags, 8192);
        fillEntry(this.entries, indexes, this.flags, 16384);
        fillEntry(this.entries, indexes, this.flags, 32768);
        fillEntry(this.entries, indexes, this.flags, 65536);
        fillEntry(this.entries, indexes, this.flags, 131072);
        fillEntry(this.entries, indexes, this.flags, 262144);
        fillEntry(this.entries, indexes, this.flags, 524288);
        fillEntry(this.entries, indexes, this.flags, 16777216);
        fillEntry(this.entries, indexes, this.flags, 33554432);
    }
}
