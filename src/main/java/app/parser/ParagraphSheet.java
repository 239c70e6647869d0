package app.parser;

/**
 * Paragraph settings read from a ParagraphSheet of the text engine data (see
 * EngineDataReader.getParagraphSheet). Every value starts at false or zero.
 */
public class ParagraphSheet {
    private int align;
    private double firstIndent;
    private double indent;
    private double lastIndent;
    private double spacingBefore;
    private double spacingAfter;
    private boolean autoHyphenate;
    private int minHyphen;
    private int minHyphenPrefix;
    private int minHyphenSuffix;
    private int minConsecutiveHyphens;
    private double hyphenZone;
    private double[] wordSpacing;
    private double[] letterSpacing;
    private double[] glyphSpacing;
    private double autoLeading;
    private int leadingType;
    private boolean hangingPunctuation;
    private boolean wordWrap;
    private int smartPunctuation;
    private boolean everyLineComposer;
    private double[] axis;
    private double[] xy;

    public void setAlign(int align) { this.align = align; }
    public void setFirstIndent(double firstIndent) { this.firstIndent = firstIndent; }
    public void setIndent(double indent) { this.indent = indent; }
    public void setLastIndent(double lastIndent) { this.lastIndent = lastIndent; }
    public void setSpacingBefore(double spacingBefore) { this.spacingBefore = spacingBefore; }
    public void setSpacingAfter(double spacingAfter) { this.spacingAfter = spacingAfter; }
    public void setAutoHyphenate(boolean autoHyphenate) { this.autoHyphenate = autoHyphenate; }
    public void setMinHyphen(int minHyphen) { this.minHyphen = minHyphen; }
    public void setMinHyphenPrefix(int minHyphenPrefix) { this.minHyphenPrefix = minHyphenPrefix; }
    public void setMinHyphenSuffix(int minHyphenSuffix) { this.minHyphenSuffix = minHyphenSuffix; }
    public void setMinConsecutiveHyphens(int minConsecutiveHyphens) { this.minConsecutiveHyphens = minConsecutiveHyphens; }
    public void setHyphenZone(double hyphenZone) { this.hyphenZone = hyphenZone; }
    public void setWordSpacing(double[] wordSpacing) { this.wordSpacing = wordSpacing; }
    public void setLetterSpacing(double[] letterSpacing) { this.letterSpacing = letterSpacing; }
    public void setGlyphSpacing(double[] glyphSpacing) { this.glyphSpacing = glyphSpacing; }
    public void setAutoLeading(double autoLeading) { this.autoLeading = autoLeading; }
    public void setLeadingType(int leadingType) { this.leadingType = leadingType; }
    public void setHangingPunctuation(boolean hangingPunctuation) { this.hangingPunctuation = hangingPunctuation; }
    public void setWordWrap(boolean wordWrap) { this.wordWrap = wordWrap; }
    public void setSmartPunctuation(int smartPunctuation) { this.smartPunctuation = smartPunctuation; }
    public void setEveryLineComposer(boolean everyLineComposer) { this.everyLineComposer = everyLineComposer; }
    public void setAxis(double[] axis) { this.axis = axis; }
    public void setXy(double[] xy) { this.xy = xy; }
}
