package app.text.wrap;

import lib.common.internal.paragraph.GlyphOutline;
import lib.common.internal.paragraph.ParagraphLayout;

/**
 * Line breaker that wraps at the width cap and places tab-separated runs at their tab stops,
 * handing the line to {@link FallbackLineBreaker} when the next tab lies past the hard break.
 *
 * @see FallbackLineBreaker
 */
public class BoundedLineBreaker extends FallbackLineBreaker {
    /**
     * Constructs a breaker for the provided measurer and state.
     *
     * @param measurer measurement facility
     * @param state    shared layout state
     */
    public BoundedLineBreaker(ParagraphLayout measurer, GlyphOutline state) { super(measurer, state); }

    @Override
    protected final int findLineEnd(GlyphOutline state) { return computeFitIndex(state); }

    @Override
    public void step() {
        int stop=state.name.indexOf(state.label,state.weight);
        if(stop==-1){ stop=state.name.length(); }
        int tabIndex=state.name.indexOf("\t",state.weight);
        // A missing tab gives -1, so only a tab beyond the hard break falls back to the plain
        // step.
        if(tabIndex>stop){ super.step(); return; }
        if(hasNoWidthLimit()){ state.count=Math.min(stop+1,state.name.length()); }
        else{
            // Clamped to just past the hard break and to the text end, since stop equals the
            // length when there is no hard break.
            int candidate=findBreakPoint(state); state.count=Math.min(candidate,stop+1); state.count=Math.min(state.count,state.name.length());
        }
        layoutUntil(state.count);
    }
}
