package lib.common.cidfont;

/**
 * Accepts every font: canEmbed always returns true.
 */
public final class AllowAllFontFilter implements Validatable {
    @Override
    public final boolean canEmbed() {
        return true;
    }
}
