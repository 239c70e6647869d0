package app.text.wrap;

import lib.common.internal.paragraph.GlyphOutline;
import lib.common.internal.paragraph.ParagraphLayout;
import lib.common.internal.paragraph.Stepper;
import app.arrays.dynamic.CharUnicodeUtil;

/**
 * Base implementation shared by the line breaking strategies.
 */
public abstract class AbstractLineBreaker implements Stepper {
    /**
     * Text measurer used to probe glyph widths.
     */
    private ParagraphLayout measurer;

    private float w = -1;

    /**
     * Active layout state for the current paragraph.
     */
    protected GlyphOutline state;

    /**
     * Constructs a helper around the supplied state.
     *
     * @param measurer the layout used for measuring text
     * @param state    the shared state object
     */
    protected AbstractLineBreaker(ParagraphLayout measurer, GlyphOutline state) {
        this.measurer = measurer;
        this.state = state;
        // The cap is never below the widest glyph, so a line can always hold one character. state
        // is assigned first because hasNoWidthLimit reads it.
        this.w = hasNoWidthLimit() ? Integer.MAX_VALUE : Math.max(measurer.fitWidth(state.width), computeMaxCharWidth(state));
    }

    /**
     * Returns the position of a tab stop: the state's base offset plus the advances up to and including the stop.
     *
     * @param state the layout state holding the tab advances
     * @param index the index of the tab stop; indices past the end reuse the last advance
     * @return the position of the tab stop
     */
    private static float computeSpanWidth(GlyphOutline state, int index) {
        float consumed=state.scale; int limit=index;
        // Example: scale 10 and advances {20, 30} give 30 for index 0, 60 for index 1 and 120 for
        // index 3. Advances must be non-empty.
        for(int i=0;i<=limit;i++){ consumed+=(i>=state.advances.length)?state.advances[state.advances.length-1]:state.advances[i]; }
        return consumed;
    }

    /**
     * Estimates the widest glyph in the paragraph.
     *
     * @param state the shared state object
     * @return the width of the widest glyph
     */
    private float computeMaxCharWidth(GlyphOutline state) {
        int length=state.name.length();
        float widest=0;
        // Measures every character of the text once, not only the current line. Empty text gives
        // 0.
        for(int i=0;i<length;i++){ widest=Math.max(widest,measurer.widthBetween(i,i+1)); }
        return widest;
    }

    /**
     * Returns the offset reached from the baseline within the width left after the consumed part.
     *
     * @param baseline the character offset to measure from
     * @param consumed the width already used on the line
     * @param limit    the width cap of the line
     * @return the furthest character offset that fits
     */
    private int offsetAt(int baseline, float consumed, float limit) {
        return measurer.indexAtWidth(baseline,limit-consumed);
    }

    /**
     * Lays out segments from the line start up to the target, placing each tab-separated run at its tab stop.
     *
     * @param target the exclusive character target
     */
    protected final void layoutUntil(int target) {
        int cursor=state.weight;
        int nextTab=state.name.indexOf("\t",cursor);
        float consumed=0;
        int tabIndex=0;
        while(nextTab!=-1&&nextTab<target){
            // consumed is where the next run starts. Taking the max keeps a run that already
            // passed its stop from moving back. Tab characters get no segment.
            if(cursor<nextTab){ state.addSegment(cursor,nextTab,consumed); consumed=Math.max(computeSpanWidth(state,tabIndex),consumed+measurer.widthBetween(cursor,nextTab)); }
            else{ consumed=Math.max(computeSpanWidth(state,tabIndex),consumed); }
            cursor=nextTab+1; nextTab=state.name.indexOf("\t",cursor); tabIndex++;
        }
        if(cursor<target){ state.addSegment(cursor,target,consumed); }
    }

    /**
     * Finds the best break point for wrapping text.
     *
     * @param state the layout state containing the cursor
     * @return the refined line end index
     */
    protected final int findBreakPoint(GlyphOutline state) {
        int fitter = findLineEnd(state);
        if (fitter >= state.name.length()) {
            return fitter;
        }
        if (!measurer.checkFlag(true)) {
            return fitter;
        }
        boolean noWrap = this.state.header != null && this.state.header.isNoWrap();
        int i;
        // A no-wrap format, or a fit that already ends on whitespace, keeps the width fit.
        if (noWrap || CharUnicodeUtil.isWhiteSpace(state.name.charAt(fitter))) {
            i = fitter;
        } else {
            // step back to the start of the word that crosses the line end
            i = fitter;
            while (i > state.weight && !CharUnicodeUtil.isWhiteSpace(state.name.charAt(i - 1))) {
                i--;
            }
        }
        // A word longer than the line leaves i at the line start. Keeping the width fit makes sure
        // the line still advances.
        fitter = i > state.weight ? i : fitter;
        // Whitespace at the break stays on this line, so the next line does not start with it.
        return CharUnicodeUtil.isWhiteSpace(state.name.charAt(fitter)) ? fitter + 1 : fitter;
    }

    /**
     * Returns whether the state's width is zero, not finite or the maximum value, so that no width limit applies.
     *
     * @return {@code true} when no width limit applies
     */
    protected final boolean hasNoWidthLimit() {
        return state.width == 0 || Float.isNaN(state.width) || Float.isInfinite(state.width) || state.width == Integer.MAX_VALUE;
    }

    /**
     * Calculates the furthest offset for the current state.
     *
     * @param state the layout state containing the cursor
     * @return the furthest character offset that fits
     */
    protected abstract int findLineEnd(GlyphOutline state);

    /**
     * Returns whether the state's format disables clipping.
     *
     * @return {@code true} if the format is set and disables clipping
     */
    protected final boolean hasPendingTab() {
        return state.header != null && state.header.isNoClip();
    }

    /**
     * Searches for the largest offset that fits within the width threshold while honouring tabs.
     *
     * @param state the layout state containing the cursor
     * @return the furthest character offset that fits
     */
    protected final int computeFitIndex(GlyphOutline state) {
        int stop=state.name.indexOf(state.label,state.weight);
        if(stop==-1){ stop=state.name.length(); }
        float cap=this.w;
        float consumed=0;
        int tabIndex=0;
        int cursor=state.weight;
        while(true){
            int nextTab=state.name.indexOf("\t",cursor);
            // After the last tab before the hard break, the rest is fitted into the width left
            // over.
            if(nextTab==-1||nextTab>=stop){ return offsetAt(cursor,consumed,cap); }
            if(nextTab==cursor){
                consumed=Math.max(consumed,computeSpanWidth(state,tabIndex));
                tabIndex++;
            }
            else{
                float candidate=consumed+measurer.widthBetween(cursor,nextTab);
                // A run that overflows is cut inside itself.
                if(candidate>cap){ return offsetAt(cursor,consumed,cap); }
                consumed=Math.max(candidate,computeSpanWidth(state,tabIndex));
                tabIndex++;
            }
            // A tab stop beyond the cap ends the line right after the tab.
            if(consumed>cap){ return nextTab+1; }
            cursor=nextTab+1;
        }
    }

    /**
     * Returns the furthest offset from the line start that fits within the width threshold, ignoring tabs.
     */
    protected final int computeWidthIndex(GlyphOutline state) {
        float cap=this.w;
        return measurer.indexAtWidth(state.weight,cap);
    }
}
