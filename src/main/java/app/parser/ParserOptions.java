/*
 * Holds one set of text style options: boolean flags, sizes, indexes and a Color2 attribute. The
 * no-argument constructor starts with enabled, active and visible set and a new Color2, and the
 * copy constructor carries over every field, taking the colour through setAttributes. The colour
 * passes through Color2.copy both when stored and when read. Several setters write fields under
 * another name. equals and sameOptions compare only a subset of the fields, so two options can be
 * equal while differing in spacing, kerning, leading or script settings.
 */
package app.parser;

import lib.common.geometry.Color2;
import app.arrays.dynamic.ObjectChecks;

public class ParserOptions {
    private int depth;
    private double width;
    private int spacing;
    private double ratio;
    private int level;
    private boolean nested;
    private double fontSize;
    private int rank;
    private boolean underline;
    /**
     * Set only in the constructors and setAttributes and read through getAttributes, each of which
     * passes it through Color2.copy instead of keeping or handing out the caller's reference.
     */
    private Color2 attributes;
    private int count;
    private boolean bold;
    private boolean italic;
    private boolean active;
    private boolean enabled;
    private boolean marked;
    private boolean visible;
    private boolean locked;
    private boolean tagged;
    private boolean strikethrough;
    private int fontIndex;
    private boolean autoLeading;
    private double baseline;
    private double leading;
    private int tracking;
    private boolean autoKerning;
    private int kerningIndex;
    private int caps;
    private int colorSpace;
    private boolean hindiNumbers;
    private boolean noBreak;
    private boolean subscript;
    private boolean superscript;
    /**
     * Every other field starts at the Java default of false or zero.
     */
    public ParserOptions(){
        attributes = new Color2();
        enabled = true;
        active = true;
        visible = true;
    }
    /**
     * clone must not be null, since its fields are read directly; a field added to the class must
     * also be added to this list, or the copy starts it at its default.
     */
    public ParserOptions(ParserOptions clone){
        attributes = new Color2();
        enabled = clone.enabled;
        marked = clone.marked;
        active = clone.active;
        bold = clone.bold;
        italic = clone.italic;
        nested = clone.nested;
        visible = clone.visible;
        strikethrough = clone.strikethrough;
        tagged = clone.tagged;
        underline = clone.underline;
        width = clone.width;
        //clone the colour for attributes
        setAttributes(clone.getAttributes());
        depth = clone.depth;
        count = clone.count;
        spacing = clone.spacing;
        fontSize = clone.fontSize;
        rank = clone.rank;
        ratio = clone.ratio;
        level = clone.level;
        locked = clone.locked;
        fontIndex = clone.fontIndex;
        autoLeading = clone.autoLeading;
        baseline = clone.baseline;
        leading = clone.leading;
        tracking = clone.tracking;
        autoKerning = clone.autoKerning;
        kerningIndex = clone.kerningIndex;
        caps = clone.caps;
        colorSpace = clone.colorSpace;
        hindiNumbers = clone.hindiNumbers;
        noBreak = clone.noBreak;
        subscript = clone.subscript;
        superscript = clone.superscript;
    }
    public void setRank(int rank) { this.rank = rank; }
    public void setCount(int count) { this.count = count; }
    public int getCount() { return count; }
    public boolean getVisible() { return visible; }
    /**
     * Writes fontSize, the same field as setFontSize; getScale reads it back.
     */
    public void setScale(double scale) { this.fontSize = scale; }
    public boolean getMarked() { return marked; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    /**
     * A null argument throws NullPointerException from the copy call.
     */
    public void setAttributes(Color2 attributes) { this.attributes = attributes.copy(); }
    public void setNested(boolean nested) { this.nested = nested; }
    public int getLevel() { return level; }
    /**
     * Writes the underline flag, so it changes bit 4 of toBitmask and the underline comparison in
     * sameOptions.
     */
    public void setWrapped(boolean wrapped) { this.underline = wrapped; }
    public double getScale() { return fontSize; }
    public void setRatio(double ratio) { this.ratio = ratio; }
    public boolean getTagged() { return tagged; }
    public void setTagged(boolean tagged) { this.tagged = tagged; }
    public int getDepth() { return depth; }
    public double getWidth() { return width; }
    @Override
    public boolean equals(Object obj){
        // Any object that is not a ParserOptions, null included, is unequal; a subclass instance
        // can still compare equal through sameOptions.
        if(!(obj instanceof ParserOptions)){
            return false;
        }
        ParserOptions other = (ParserOptions)obj;
        return ParserOptions.sameOptions(this, other);
    }
    /**
     * The same reference, including both null, counts as equal; one null does not. Depth, spacing
     * and nested are not compared. Doubles use ==, so a NaN width, font size or ratio never
     * matches, and 0.0 matches -0.0.
     */
    public static boolean sameOptions(ParserOptions lo, ParserOptions ro) {
        if (ObjectChecks.isSame(lo, ro)) {
            return true;
        }
        if (lo == null || ro == null) {
            return false;
        }

        // Colours are compared with Color2.sameValue on copies from getAttributes; fontIndex,
        // autoLeading, baseline, leading, tracking, autoKerning, kerningIndex, caps, colorSpace,
        // hindiNumbers, noBreak, subscript and superscript are left out.
        return  lo.active == ro.active &&
                lo.enabled == ro.enabled &&
                lo.bold == ro.bold&&
                lo.italic == ro.italic &&

                lo.visible == ro.visible &&
                lo.strikethrough == ro.strikethrough &&
                lo.underline == ro.underline &&
                lo.width == ro.width &&
                Color2.sameValue(lo.getAttributes(), ro.getAttributes()) &&

                lo.count == ro.count &&
                lo.fontSize == ro.fontSize &&
                lo.rank == ro.rank &&
                lo.level == ro.level &&
                lo.ratio == ro.ratio &&
                lo.tagged == ro.tagged &&

                lo.locked == ro.locked &&
                lo.marked == ro.marked;

    }
    public boolean getEnabled(){
        return this.enabled;
    }

    /**
     * Packs four flags as bold 1, italic 2, underline 4, strikethrough 8. Bold plus underline
     * gives 5, and the result is always 0 to 15.
     */
    public int toBitmask() {
        // Example: with only italic and strikethrough set this starts at 0, becomes 0|2 = 2, then
        // 2|8 = 10.
        int order = bold ? 1 : 0;
        if (italic)
        {
            order |= 2;
        }
        if (underline)
        {
            order |= 4;
        }
        if (strikethrough)
        {
            order |= 8;
        }

        return order;
    }
    public void setWidth(double width) { this.width = width; }
    public void setMarked(boolean marked) { this.marked = marked; }
    public int getRank() { return rank; }
    public boolean getLocked() { return locked; }
    public void setDepth(int depth) { this.depth = depth; }
    public void setActive(boolean active) { this.active = active; }
    public boolean getActive() { return active; }
    public double getRatio() { return ratio; }
    public void setLevel(int level) { this.level = level; }
    public void setLocked(boolean locked) { this.locked = locked; }
    /**
     * Each call returns a fresh Color2.copy result, so stored colour changes go through
     * setAttributes.
     */
    public Color2 getAttributes() { return attributes.copy(); }
    /**
     * Writes the bold flag, bit 1 of toBitmask.
     */
    public void setSorted(boolean sorted) { this.bold = sorted; }
    public void setSpacing(int spacing) { this.spacing = spacing; }
    public void setVisible(boolean visible) { this.visible = visible; }
    /**
     * Writes the strikethrough flag, bit 8 of toBitmask.
     */
    public void setGrouped(boolean grouped) { this.strikethrough = grouped; }
    /**
     * Writes the italic flag, bit 2 of toBitmask.
     */
    public void setReversed(boolean reversed) { this.italic = reversed; }

    // Style sheet keys of the text engine data (see EngineDataReader.parseStyleSheet). The font
    // size is the scale that TextMetrics shrinks for small caps, and the caps flag is the marked
    // flag it tests.
    public void setFontIndex(int fontIndex) { this.fontIndex = fontIndex; }
    public void setFontSize(double fontSize) { this.fontSize = fontSize; }
    public void setAutoLeading(boolean autoLeading) { this.autoLeading = autoLeading; }
    public void setBaseline(double baseline) { this.baseline = baseline; }
    public void setLeading(double leading) { this.leading = leading; }
    public void setTracking(int tracking) { this.tracking = tracking; }
    public void setAutoKerning(boolean autoKerning) { this.autoKerning = autoKerning; }
    public void setBold(boolean bold) { this.bold = bold; }
    public void setItalic(boolean italic) { this.italic = italic; }
    public void setUnderline(boolean underline) { this.underline = underline; }
    public void setStrikethrough(boolean strikethrough) { this.strikethrough = strikethrough; }
    public void setKerningIndex(int kerningIndex) { this.kerningIndex = kerningIndex; }
    /**
     * caps is its own int field, separate from the marked flag that setAllCaps writes, and
     * sameOptions does not compare it.
     */
    public void setCaps(int caps) { this.caps = caps; }
    public void setColorSpace(int colorSpace) { this.colorSpace = colorSpace; }
    public int getColorSpace() { return colorSpace; }
    public void setHindiNumbers(boolean hindiNumbers) { this.hindiNumbers = hindiNumbers; }
    public void setNoBreak(boolean noBreak) { this.noBreak = noBreak; }
    /**
     * True when the run is set not to break (the NoBreak key).
     */
    public boolean isUnbreakable() { return noBreak; }
    public void setSubscript(boolean subscript) { this.subscript = subscript; }
    public void setSuperscript(boolean superscript) { this.superscript = superscript; }
    /**
     * Writes marked, the flag getMarked returns and sameOptions compares, not the caps field.
     */
    public void setAllCaps(boolean allCaps) { this.marked = allCaps; }
}
