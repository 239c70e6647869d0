package app.text.wrap;

import lib.common.internal.paragraph.GlyphOutline;
import lib.common.internal.paragraph.ParagraphLayout;

/**
 * A line breaker that places tab-separated runs at their tab stops, handing the line to
 * {@link SimpleLineBreaker} when the next tab lies past the line's hard break.
 *
 * @see SimpleLineBreaker
 */
public class TabAwareLineBreaker extends SimpleLineBreaker {
    /**
     * Constructs a tab-aware line breaker.
     *
     * @param measurer the layout used for measuring text
     * @param state    the current layout state to update
     */
    public TabAwareLineBreaker(ParagraphLayout measurer, GlyphOutline state) { super(measurer, state); }

    /**
     * The tab-aware fit lets findBreakPoint respect tab stops.
     */
    @Override
    protected final int findLineEnd(GlyphOutline state) { return computeFitIndex(state); }

    @Override
    public void step() {
        GlyphOutline state=this.state;
        int hardEnd=state.name.indexOf(state.label,state.weight);
        if(hardEnd==-1){ hardEnd=this.state.name.length(); }
        int tabIndex=this.state.name.indexOf("\t",this.state.weight);
        // A missing tab gives -1, so only a tab beyond the hard break hands the line to the plain
        // breaker.
        if(tabIndex>hardEnd){ super.step(); return; }
        int nextBreak=hardEnd+1;
        // Without a hard break nextBreak is the length plus one, hence the clamp.
        this.state.count=Math.min(nextBreak,this.state.name.length());
        int limit=this.hasPendingTab()||this.hasNoWidthLimit()
                ?this.state.count:Math.min(this.findBreakPoint(this.state),this.state.count);
        this.layoutUntil(limit);
    }
}
