/*
 * Holds two Link references, first and second, each set and read on its own; either stays null
 * until its setter runs.
 */
package lib.common.data;

public final class EndpointPair extends Value {
    private Link first;
    private Link second;

    public final void setFirst(Link first) {
        this.first = first;
    }

    public final Link getFirst() {
        return this.first;
    }

    public final void setSecond(Link second) {
        this.second = second;
    }

    public final Link getSecond() {
        return this.second;
    }
}
