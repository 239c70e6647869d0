package app.text.wrap;

import lib.common.internal.paragraph.GlyphOutline;
import lib.common.internal.paragraph.ParagraphLayout;

/**
 * Line breaker that wraps at the width cap, ending the line just after the hard break when that comes first.
 *
 * @see BoundedLineBreaker for a tab-aware variant
 */
public class FallbackLineBreaker extends AbstractLineBreaker {
    /**
     * Constructs a breaker tailored for the provided measurer and state.
     *
     * @param measurer measurement facility
     * @param state    shared layout state
     */
    public FallbackLineBreaker(ParagraphLayout measurer, GlyphOutline state) { super(measurer, state); }

    @Override
    protected int findLineEnd(GlyphOutline state) { return computeWidthIndex(state); }

    @Override
    public void step() {
        int stop=state.name.indexOf(state.label,state.weight);
        // The whole run is taken, including the hard break character.
        if(hasNoWidthLimit()){ state.count=stop==-1?state.name.length():stop+1; }
        else{
            int candidate=findBreakPoint(state);
            // Without a hard break the width fit is used as it is. A fit that reaches the hard
            // break ends the line just after it.
            state.count=stop==-1?candidate:(candidate>=stop?stop+1:candidate);
        }
        state.addSegment(state.weight,state.count,0);
    }
}
