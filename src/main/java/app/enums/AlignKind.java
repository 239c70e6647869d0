package app.enums;

import app.dex.util.access.FlagSet;

public final class AlignKind extends FlagSet<AlignKind> {

    protected AlignKind() {
    }

    /**
     * Only two members: DEFAULT is 0 and END is 1.
     */
    public static final AlignKind
    DEFAULT = new AlignKind(0),
    END = new AlignKind(1);

    static {
        FlagSet.initNames(AlignKind.class);
    }

    private AlignKind(int value) {
        super(value);
    }
}
