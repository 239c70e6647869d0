/*
 * Element3 record that carries three plain ints, first, second and third, alongside its inherited
 * Signature. Each int is zero until its setter runs.
 */
package lib.common.data;

public final class Offsets extends Element3 {
    private int first;
    private int second;
    private int third;

    public final void setSecond(int n) {
        this.second = n;
    }

    public final int getSecond() {
        return this.second;
    }

    public final int getThird() {
        return this.third;
    }

    public final void setFirst(int n) {
        this.first = n;
    }

    public final int getFirst() {
        return this.first;
    }

    public final void setThird(int n) {
        this.third = n;
    }
}
