package render.records;

final class ObjectStubRecord extends BoundedBodyRecord {
    @Override
    public final int getSize() {
        return 73;
    }
}
