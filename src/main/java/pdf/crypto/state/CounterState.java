/*
 * Holds five public integer registers, each starting at zero, for use within this package.
 */
package pdf.crypto.state;

final class CounterState
{
    public int regA = 0;
    public int regB = 0;
    public int regC = 0;
    public int regD = 0;
    public int regE = 0;

    public CounterState() {}
}
