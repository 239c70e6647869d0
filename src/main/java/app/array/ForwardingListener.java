package app.array;

final class ForwardingListener implements HeaderInfo.Swapper {

    private HeaderInfo target;

    ForwardingListener(final HeaderInfo target) {
        this.target = target;
    }

    @Override
    public final void onRangeChanged(final int start, final int end) {
        // Passes start and end unchanged to the target given at construction.
        HeaderInfo.access$8200(target, start, end);
    }
}
