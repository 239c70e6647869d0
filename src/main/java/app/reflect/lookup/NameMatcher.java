package app.reflect.lookup;

import app.array.StringUtil;

/**
 * Matches names against one pattern, under a mode fixed at construction.
 */
final class NameMatcher {
    private int mode;
    private String pattern;

    /**
     * Initializes new instance of the NameMatcher class
     * @param pattern Pattern to search
     * @param matchMode Match type
     */
    public NameMatcher(String pattern, int matchMode) {
        super();
        this.mode = matchMode;
        this.pattern = pattern;
    }

    /**
     * Determines whether specified value matches the pattern
     * @param s Value to determine it matches pattern
     * @return Value that indicates whether matching value is found
     */
    public final boolean matches(String s) {
        int mode = this.mode;
        // Mode 1 compares text, mode 2 matches a pattern, any other mode accepts everything
        return mode == 1 ?
                this.pattern == null && s != null|| StringUtil.matchText(this.pattern , s) :
                mode == 2 ? 
                        StringUtil.matchPattern(this.pattern, s, (short)3) : true;
    }
}
