package app.forms.widget;

import java.util.Iterator;
import app.core.lib.system.color.ArgbValue;
import app.bitmap.codec.bmp.Color2;
import app.collect.ObjectUtil;
import pdf.page.content.StandardRegistry;
import engine.internal.core.document.model.graphics.nodes.attributes.ContentCommand;
import app.number.value.PdfDictionary;
import app.number.value.PdfObject;
import app.number.value.ReferenceHolder;

/**
 * Font and colour values read from the operators of an appearance stream.
 */
public final class RichTextStyle {
    /**
     * One StandardRegistry per thread, created lazily by the parsing constructor on first use.
     */
    private static ThreadLocal<StandardRegistry> contextHolder;
    private double fontSize = 0.0;
    private String fontName = null;
    private ArgbValue color;
    /**
     * Both colours start as black, so a stream with no colour operators leaves getColor returning
     * black.
     */
    private ArgbValue defaultColor = color = ArgbValue.BLACK;
    private ObservableState pendingStyle = null;
    private PdfDictionary context; // Dictionary of the appearance stream's parent.

    /**
     * Leaves font size 0, font name null and both colours black; no stream is read.
     */
    public RichTextStyle() {
    }

    /**
     * Captures the appearance stream and eagerly parses its operators.
     */
    public RichTextStyle(PdfObject appearanceStream) {
        this.context = appearanceStream.getParent().asDictionary();
        if (contextHolder == null)
            contextHolder = new ThreadLocal<StandardRegistry>() {
                @Override
                protected final StandardRegistry initialValue() {
                    return new StandardRegistry();
                }
            };
        // Must follow the registry setup above, because parse reads contextHolder.
        this.parse(appearanceStream);
    }

    /**
     * Reads the font, the font size and the two colours from the stream's operators.
     */
    private void parse(PdfObject appearanceStream) {
        // Operator positions handed to AppearanceOps.create are counted from 1.
        int operatorIndex = 1;
        for (Iterator<ContentCommand> iterator = contextHolder.get().parseContent(appearanceStream,
                ObjectUtil.cast(appearanceStream, ReferenceHolder.class)).iterator(); iterator.hasNext();) {
            AppearanceOps op = AppearanceOps.create(operatorIndex++, iterator.next());
            // Each match overwrites the field, so the last font operator in the stream wins.
            if (op instanceof AppearanceOps.SetFont) {
                this.fontSize = ObjectUtil.cast(op, AppearanceOps.SetFont.class).getSize();
                this.fontName = ObjectUtil.cast(op, AppearanceOps.SetFont.class).getName();
                continue;
            }
            // A fill operator sets the returned colour, while a stroke operator only sets
            // defaultColor.
            if (op instanceof AppearanceOps.SetFillColor) {
                this.color = ObjectUtil.cast(op, AppearanceOps.ColorValue.class).getColor();
                continue;
            }
            if (op instanceof AppearanceOps.SetStrokeColor) {
                this.defaultColor = ObjectUtil.cast(op, AppearanceOps.ColorValue.class).getColor();
            }
        }
    }

    /**
     * Colour extracted from the operator stream.
     */
    public final ArgbValue getColor() {
        return this.color;
    }

    /**
     * Font name extracted from the operator stream.
     */
    public final String getFontName() {
        return this.fontName;
    }

    /**
     * Point size extracted from the operator stream.
     */
    public final double getFontSize() {
        return this.fontSize;
    }

    /**
     * The cached text colour as a Color2.
     */
    final Color2 getTextColor() {
        return Color2.fromArgbValue(this.color);
    }
}
