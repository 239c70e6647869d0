package lib.common.data;

/**
 * Holds a transform and a mask by reference; either may be null.
 */
public final class Placement extends Value {
    private CodeMapHolder transform;
    private Pointer mask;

    public final void setTransform(CodeMapHolder value) {
        transform = value;
    }

    public final CodeMapHolder getTransform() {
        return transform;
    }

    public final void setMask(Pointer value) {
        mask = value;
    }

    public final Pointer getMask() {
        return mask;
    }
}
