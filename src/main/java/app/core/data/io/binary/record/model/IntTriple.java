/*
 * Holds three ints fixed at construction and read back through getters; nothing ties the three
 * values to each other.
 */
package app.core.data.io.binary.record.model;

public class IntTriple
{
    private int first;
    private int second;
    private int third;

    public IntTriple(int first, int second, int third)
    {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public int getThird() {
        return third;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
