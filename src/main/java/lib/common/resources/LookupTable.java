package lib.common.resources;

public final class LookupTable extends FlagBox {
    public LookupTable(byte[] data) {
        super(data);
    }

    @Override
    public final int getId() {
        return 1768842872;
    }
}
