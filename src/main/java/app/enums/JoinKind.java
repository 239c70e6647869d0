package app.enums;

import app.dex.util.access.FlagSet;

public final class JoinKind extends FlagSet<JoinKind> {

    protected JoinKind() {
    }

    /**
     * DEFAULT at 0 and NONE at 3 are separate members with distinct values.
     */
    public static final JoinKind

    DEFAULT = new JoinKind(0),     //0

    ROUND_JOIN = new JoinKind(1),  //1

    MITER = new JoinKind(2),       //2

    NONE = new JoinKind(3);        //3

    static {
        // Follows the constants, because static initialisation runs in source order.
        FlagSet.initNames(JoinKind.class);
    }

    private JoinKind(int value) {
        super(value);
    }
}
