package app.document.page.shapes;

import app.chart.model.GlyphGroup;
import app.chart.model.HyperlinkedShape;

/**
 * A container of EMF+ playback: its children are drawn inside its clip. A new container for the
 * same place shares the content of the one before it.
 */
public class Cursor2 extends HyperlinkedShape {
    private HyperlinkedShape content;

    /**
     * Sets the clip path the children are drawn in; null draws them unclipped.
     */
    public void setAction(GlyphGroup clip) {
        setClip(clip);
    }

    public HyperlinkedShape getContent() {
        return content;
    }

    @Override
    public void setContent(HyperlinkedShape content) {
        super.setContent(content);
        this.content = content;
    }
}
