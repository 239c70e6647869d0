package app.text.wrap;

import lib.common.internal.paragraph.GlyphOutline;
import lib.common.internal.paragraph.ParagraphLayout;

/**
 * Line breaker that wraps at the width cap or, when clipping is off or no width limit applies,
 * takes the whole run up to and including the next hard break.
 */
public class SimpleLineBreaker extends AbstractLineBreaker {
    /**
     * Constructs a breaker for the provided measurer and state.
     *
     * @param measurer measurement facility
     * @param state    shared layout state
     */
    public SimpleLineBreaker(ParagraphLayout measurer, GlyphOutline state) { super(measurer, state); }

    @Override
    protected int findLineEnd(GlyphOutline state) { return computeWidthIndex(state); }

    @Override
    public void step() {
        int stop=state.name.indexOf(state.label,state.weight);
        // The count includes the hard break character, or runs to the text end when there is none.
        state.count=stop==-1?state.name.length():stop+1;
        if(hasPendingTab()||hasNoWidthLimit()){ state.addSegment(state.weight,state.count,0); }
        else{ int end=Math.min(findBreakPoint(state),state.count); state.addSegment(state.weight,end,0); }
    }
}
