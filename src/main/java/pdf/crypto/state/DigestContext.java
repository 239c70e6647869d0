/*
 * Mutable package-private digest state: four flags, four-element state and buffer arrays, and
 * counters, all starting at false or zero.
 */
package pdf.crypto.state;

final class DigestContext
{
    public boolean[] flags = { false, false, false, false };
    public int[] state = { 0, 0, 0, 0 };
    public int[] buffer = { 0, 0, 0, 0 };
    public int count = 0;
    public int bitCount = 0;
    public int length = 0;
    public int offset = 0;
    public int padding = 0;

    public DigestContext() {}
}
