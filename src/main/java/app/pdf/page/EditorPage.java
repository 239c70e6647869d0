package app.pdf.page;

import app.chart.model.GlyphGroup;
import app.chart.model.HyperlinkedShape;
import app.dex.util.access.TypeUtil;
import app.graphics.text.Brush;
import app.graphics.text.DrawColor;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.Matrix2;
import app.graphics.text.Stroke2;
import app.graphics.text.StyledElement;
import app.graphics.text.TextFont;
import app.jpeg.convert.BaseMapOverlay;
import app.jpeg.convert.Converters;
import app.session.PassthroughSession;
import font.table2.OpenTypeFont;

public class EditorPage extends BaseMapOverlay {
    private DrawColor styleSet;
    private Brush selection;
    private Stroke2 formatting;
    private TextFont textMeasure;
    private final DefaultPage defaultPage;

    /**
     * The page runs on a pass-through session, and its default page is built with a null notifier.
     */
    public EditorPage() {
        super(new PassthroughSession());

        defaultPage = new DefaultPage(null);
    }

    /**
     * Applies the current formatting and selection to the group and adds it to the active group.
     */
    public final void render(GlyphGroup gl) {
        // Formatting and selection are applied as they stand, including null if their setters were
        // never called.
        gl.setSize(formatting);
        gl.setStyle(selection);
        activeGroup.addChild(gl);
    }

    /**
     * Gets style
     */
    @Override
    public DrawColor getStyle() {
        return styleSet;
    }

    /**
     * Set style
     */
    public final void setStyleSet(DrawColor sel) {
        this.styleSet = sel;
    }

    /**
     * Gets font
     */
    @Override
    public TextFont getTextFont() {
        return textMeasure;
    }

    /**
     * Concatenates the matrix onto the active group; for an embedded font selection
     * its linear part is also appended to the selection's style.
     */
    public final void addElement(Matrix2 value) {
        // A null matrix leaves both the active group and the selection unchanged.
        if (value == null) return;
        // The active group may have no matrix yet, so one is created first and the value is not
        // dropped.
        if (activeGroup.getMatrix() == null)
            activeGroup.setMatrix(new Matrix2());
        activeGroup.getMatrix().concat(value);

        if (TypeUtil.isInstanceOf(selection, EmbeddedFont.class)) {
            // Only the linear part (M11, M12, M21, M22) is kept and the translation is zeroed, so
            // the selection's style takes scaling and rotation but not offsets.
            Matrix2 matrix2 = new Matrix2(value.getM11(), value.getM12(), value.getM21(), value.getM22(), 0.0F, 0.0F).copy();
            if (matrix2 != null) {
                StyledElement text = (StyledElement)selection;
                // A selection with no style takes the new matrix directly; otherwise the matrix is
                // appended to the existing style.
                if (text.getStyle() == null) {
                    text.setStyle(matrix2);
                } else
                    text.getStyle().append(matrix2, 1);
            }
        }
    }

    /**
     * Get formatting
     */
    @Override
    public Stroke2 getFilter() {
        return formatting;
    }

    /**
     * Set formatting
     */
    public final void setFormatting(Stroke2 fGroup) {
        this.formatting = fGroup;
    }

    /**
     * Set text measure; null falls back to a default font of size 16.
     */
    public final void setTextMeasure(TextFont ft) {
        this.textMeasure = ft == null ? new TextFont(16.0F, Converters.checkPowerOfTwo(0), new OpenTypeFont()) : ft;
    }

    /**
     * Adds a new group with the given matrix and makes it the active group.
     */
    public final void setModel(Matrix2 model) {
        // The new group is attached to the current active group before it becomes active, so
        // groups nest in call order. Pair each call with restoreModel.
        HyperlinkedShape gl = new HyperlinkedShape();
        activeGroup.addChild(gl);
        gl.setMatrix(model);
        activeGroup = gl;
    }

    /**
     * Makes the parent group active again, unless it is the base group.
     */
    public final void restoreModel() {
        // If the parent is not a HyperlinkedShape, or is the base group, the active group stays
        // put. Repeated restores therefore never make the base group active.
        HyperlinkedShape gl = TypeUtil.cast(activeGroup.getParent(), HyperlinkedShape.class);
        if (gl != null && gl != baseGroup)
            activeGroup = gl;
    }

    /**
     * Gets the shapes drawn on the page, as getBaseGroup gives them (empty groups dropped).
     */
    public final HyperlinkedShape getShapeList() {
        return getBaseGroup();
    }

    /**
     * Set selection
     */
    public final void setSelection(Brush namingSet) {
        this.selection = namingSet;
    }

    /**
     * Get selection
     */
    @Override
    public Brush getBrush() {
        return selection;
    }

    /**
     * Gets bounds
     */
    @Override
    public Stroke2 getStroke() {
        // Returns the same formatting stroke as getFilter.
        return formatting;
    }
}
