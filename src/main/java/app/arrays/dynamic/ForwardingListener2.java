package app.arrays.dynamic;

/**
 * Passes each swap straight to the owner's __swap with arguments unchanged.
 */
final class ForwardingListener2 implements ArgumentException2.Swapper {

    ForwardingListener2(ArgumentException2 list) {
        this.owner = list;
    }

    @Override
    public final void swap(int value1, int value2) {
        owner.__swap(value1, value2);
    }

    private ArgumentException2 owner;
}
