/*
 * Holds two doubles set once in the constructor; with no setters, both stay read-only afterwards.
 */
package font.opentype.table;

final class DoublePair2
{
    private double first;
    private double second;

    public DoublePair2(double first, double second)
    {
        this.first = first;
        this.second = second;
    }

    public final double getFirst()
    {
        return this.first;
    }

    public final double getSecond()
    {
        return this.second;
    }
}
