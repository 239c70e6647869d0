package app.editor.binding;

import app.mapping.GenericList;
import app.mapping.IntMap;
import app.model.binding.Model;
import app.model.binding.TypeAdapters;

/**
 * Paragraph settings model; each setter writes one named property into the backing map.
 */
public class FrameHeader extends Model {

    /**
     * Wraps an existing map as is; no defaults are written.
     */
    public FrameHeader(IntMap<String, Object> data) {
        super(data);
    }

    /**
     * Passing true returns at once and leaves the map empty; only false writes the defaults below.
     */
    public FrameHeader(boolean createDefault) {
        if (createDefault) return;
        setJustification(0);
        setFirstLineIndent(0);
        setStartIndent(0);
        setEndIndent(0);
        setSpaceBefore(0);
        setSpaceAfter(0);

        setAutoHyphenate(true);
        setHyphenatedWordSize(6);
        setPreHyphen(2);
        setPostHyphen(2);
        setConsecutiveHyphens(8);
        setZone(36);
        // Each spacing list holds three entries in insertion order; for word spacing these are
        // 0.8, 1.0 and 1.33.
        GenericList<Double> wordSpacing = new GenericList<>();
        wordSpacing.add6(0.8);
        wordSpacing.add6(1.0);
        wordSpacing.add6(1.33);
        setWordSpacing(wordSpacing);
        GenericList<Double> letterSpacing = new GenericList<>();
        letterSpacing.add6(0.0);
        letterSpacing.add6(0.0);
        letterSpacing.add6(0.0);
        setLetterSpacing(letterSpacing);
        GenericList<Double> glyphSpacing = new GenericList<>();
        glyphSpacing.add6(1.0);
        glyphSpacing.add6(1.0);
        glyphSpacing.add6(1.0);
        setGlyphSpacing(glyphSpacing);
        setAutoLeading(1.2);
        setLeadingType(0);

        setHanging(false);
        setBurasagari(false);
        setKinsokuOrder(0);
        setEveryLineComposer(false);
    }

    public final void setZone(double value) {
        setProperty("Zone",value);
    }

    public final void setSpaceAfter(double value) {
        setProperty("SpaceAfter",value);
    }

    public final void setJustification(int value) {
        setProperty("Justification",value);
    }

    public final void setEndIndent(double value) {
        setProperty("EndIndent",value);
    }

    /**
     * Hands the list already stored under WordSpacing, created if absent, to preAllocated together
     * with the new value.
     */
    public final void setWordSpacing(GenericList<Double> value) {
        setProperty("WordSpacing", TypeAdapters.preAllocated(this.getOrCreate(GenericList.class, "WordSpacing"), value));
    }

    public final void setHyphenatedWordSize(int value) {
        setProperty("HyphenatedWordSize",value);
    }

    /**
     * Same pattern as setWordSpacing, keyed by GlyphSpacing.
     */
    public final void setGlyphSpacing(GenericList<Double> value) {
        setProperty("GlyphSpacing", TypeAdapters.preAllocated(this.getOrCreate(GenericList.class, "GlyphSpacing"), value));
    }

    /**
     * Same pattern as setWordSpacing, keyed by LetterSpacing.
     */
    public final void setLetterSpacing(GenericList<Double> value) {
        setProperty("LetterSpacing", TypeAdapters.preAllocated(this.getOrCreate(GenericList.class, "LetterSpacing"), value));
    }

    public final void setAutoHyphenate(boolean value) {
        setProperty("AutoHyphenate",value);
    }

    public final void setKinsokuOrder(int value) {
        setProperty("KinsokuOrder",value);
    }

    public final void setPreHyphen(int value) {
        setProperty("PreHyphen",value);
    }

    public final void setEveryLineComposer(boolean value) {
        setProperty("EveryLineComposer",value);
    }

    public final void setFirstLineIndent(double value) {
        setProperty("FirstLineIndent",value);
    }

    public final void setHanging(boolean value) {
        setProperty("Hanging",value);
    }

    public final void setSpaceBefore(double value) {
        setProperty("SpaceBefore",value);
    }

    public final void setConsecutiveHyphens(int value) {
        setProperty("ConsecutiveHyphens",value);
    }

    public final void setBurasagari(boolean value) {
        setProperty("Burasagari",value);
    }

    public final void setStartIndent(double value) {
        setProperty("StartIndent",value);
    }

    public final void setPostHyphen(int value) {
        setProperty("PostHyphen",value);
    }

    public final void setAutoLeading(double value) {
        setProperty("AutoLeading",value);
    }

    public final void setLeadingType(int value) {
        setProperty("LeadingType",value);
    }
}
