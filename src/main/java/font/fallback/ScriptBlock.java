/*
 * Script groups whose ordinals index the match flags and the per-block fallback table rows in
 * FontFallback.
 */
package font.fallback;

public enum ScriptBlock {

    CJK,

    ARABIC,

    THAI,

    HINDI,

    TAMIL,

    TELUGU,

    TIBET,

    MONGOL,

    ETHIOPIC,

    SYRIAC,

    THAANA,

    ARMENIAN,

    GEORGIAN,

    SUPERSCRIPT,

    SUBSCRIPT,

    LAO,

    KHMER,

    THAI_EXTRA,

    HIRAGANA,

    KATAKANA,

    YI_SYLLABLES,

    CHEROKEE,

    CANADIAN_ABORIGINAL,

    HANGUL_JAMO,

    FULLWIDTH,

    BENGALI,

    GUJARATI,

    KANNADA,

    MALAYALAM,

    ORIYA,

    SINHALA,

    HANGUL_SYLLABLES,

    HIGH_AND_LOW_SURROGATES,

    LATIN;

    /**
     * Hands back a fresh array, so callers may change it without affecting other callers.
     */
    public static ScriptBlock[] copyOfValues() {
        return values().clone();
    }

}
