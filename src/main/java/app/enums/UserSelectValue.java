package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class UserSelectValue extends FlagSet<UserSelectValue> {

    protected UserSelectValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final UserSelectValue
    AUTO = new UserSelectValue(0),
    TEXT = new UserSelectValue(1),
    NONE = new UserSelectValue(2),
    CONTAIN = new UserSelectValue(3),
    ALL = new UserSelectValue(4);

    static {
        FlagSet.initNames(UserSelectValue.class);
    }

    private UserSelectValue(int value) {
        super(value);
    }
}
