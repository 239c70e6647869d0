/*
 * Builds a text field's appearance from its rich-text value, the XHTML held in the RV entry.
 * buildAppearanceOps parses that markup and finds the first body element. It takes a base style
 * from the DS string, or from the default appearance's font, size and color when DS is absent. It
 * then walks the node tree recursively, sending text runs with their style to a fresh
 * ParagraphLayout. Last, it wraps the layout's rendered operators in marked content and a
 * graphics-state save and restore. The render methods share the writer field, so they work only
 * after buildAppearanceOps has set it.
 */
package app.forms.widget;

import app.array.StringUtil;
import app.collections.GrowableList;
import app.files.stream.ByteArrayStream;
import app.array.DateTimeFormatInfo;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.pdf.color.Color2;
import app.array.text.CodePageEncoding;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import pdf.document.core.PdfHelper;
import xmlschema.model.XmlDocument;
import xmlschema.model.XmlElement;

public final class HtmlTextRenderer extends TextFieldAppearance2
{
    /**
     * Replaced on each buildAppearanceOps call before any rendering starts; all render methods write
     * into it.
     */
    private ParagraphLayout writer;
    
    HtmlTextRenderer(final PdfEncryptable source, final DestinationContext context) {
        super(source, context);
    }
    
    /**
     * Children inherit the incoming style plus any declarations from this element's style
     * attribute. With no attribute, they get the incoming style unchanged.
     */
    private void renderParagraph(final XmlElement node, final ParagraphLayout.Style style) {
        ParagraphLayout.Style withStyle = style;
        if (node.getAttributes().getNamedItem("style") != null) {
            withStyle = style.withStyle(node.getAttributes().getNamedItem("style").getValue());
        }
        final Iterator iterator = node.getChildNodes().iterator();
        while (iterator.hasNext()) {
            this.renderNode((XmlElement)iterator.next(), withStyle);
        }
    }
    
    /**
     * Unlike paragraphs and spans, a body's style attribute is not read; children get the
     * inherited style as is.
     */
    private void renderBody(final XmlElement node, final ParagraphLayout.Style style) {
        final Iterator iterator = node.getChildNodes().iterator();
        while (iterator.hasNext()) {
            this.renderNode((XmlElement)iterator.next(), style);
        }
    }
    
    /**
     * Dispatches on the DOM node type: 3 is a text node and 1 is an element. Any other node type,
     * such as a comment, produces no output.
     */
    private void renderNode(final XmlElement node, final ParagraphLayout.Style style) {
        // text node: split into lines, dropping carriage returns
        if (node.getNodeType() == 3) {
            // Splits the text at newlines and emits each newline as its own "\n" run. For example,
            // "a\r\nb" becomes addText("a"), addText("\n"), addText("b"), because the '\r' is
            // skipped. Consecutive newlines emit only "\n" runs, with no empty text between them.
            final char[] charArray = node.getValue().toCharArray();
            int length;
            int i = 0;
            String string = "";
            for (length = charArray.length; i < length; ++i) {
                final char c = charArray[i];
                if (c != '\r') {
                    if (c == '\n') {
                        if (string != "") {
                            this.writer.addText(string, style);
                        }
                        this.writer.addText("\n", style);
                        string = "";
                    }
                    else {
                        string += c;
                    }
                }
            }
            // Flushes any text after the last newline; text with no newline at all is emitted here
            // as a single run.
            if (!string.equals("")) {
                this.writer.addText(string, style);
            }
            return;
        }
        // element node
        if (node.getNodeType() == 1) {
            if ("p".equals(node.getName())) {
                this.renderParagraph(node, style);
                return;
            }
            if ("span".equals(node.getName())) {
                this.renderSpan(node, style);
                return;
            }
            ParagraphLayout.Style style2;
            if ("body".equals(node.getName())) {
                this.renderBody(node, style);
                return;
            }
            // For i and b, the style is copied with produce before it is changed, so the italic or
            // bold setting does not leak to siblings. The element is then handled as a span, so
            // its own style attribute also applies.
            if ("i".equals(node.getName())) {
                style2 = (ParagraphLayout.Style)style.produce();
                style2.properties.set("font-style", "italic");
            }
            else {
                // Unrecognised elements add no styling; their children are rendered with the
                // inherited style, so the text inside is still kept.
                if (!"b".equals(node.getName())) {
                    final Iterator iterator = node.iterator();
                    while (iterator.hasNext()) {
                        this.renderNode((XmlElement)iterator.next(), style);
                    }
                    return;
                }
                style2 = (ParagraphLayout.Style)style.produce();
                style2.properties.set("font-weight", "bold");
            }
            this.renderSpan(node, style2);
        }
    }
    
    /**
     * Same inheritance rule as renderParagraph: the style attribute's declarations are layered
     * onto the incoming style for this element's children only.
     */
    private void renderSpan(final XmlElement node, final ParagraphLayout.Style style) {
        ParagraphLayout.Style withStyle = style;
        if (node.getAttributes().getNamedItem("style") != null) {
            withStyle = style.withStyle(node.getAttributes().getNamedItem("style").getValue());
        }
        final Iterator iterator = node.getChildNodes().iterator();
        while (iterator.hasNext()) {
            this.renderNode((XmlElement)iterator.next(), withStyle);
        }
    }
    
    @Override
    public final String getValue2() {
        return super.getValue2();
    }
    
    /**
     * Reads the DS entry as text. buildAppearanceOps uses it as the base style declarations and
     * prefers it over the default appearance.
     */
    public final String getDescription() {
        return PdfHelper.getTextValue(this.getDict(), "DS");
    }
    
    @Override
    protected final List buildAppearanceOps(final Annotation2.Choice choice, final Annotation2 annotation) {
        if (getDocument().getDestination().getCatalog().getAcroForm() != null && getDocument().getDestination().getCatalog().getAcroForm().containsKey("DR")) {
            final PdfDictionary resources = getDocument().getDestination().getCatalog().getAcroForm().getChild("DR").asDictionary();
            if (resources.containsKey("Font")) {
                resources.getChild("Font").asDictionary();
            }
        }
        if (this.getAppearance().get("N").getStream().asDictionary().containsKey("Resources")) {
            final PdfDictionary appearanceResources = this.getAppearance().get("N").getStream().asDictionary().getChild("Resources").asDictionary();
            if (appearanceResources != null && appearanceResources.containsKey("Font")) {
                appearanceResources.getChild("Font").asDictionary();
            }
        }
        // The rectangle is normalized before the ParagraphLayout is built from this annotation, so
        // the layout sees corrected bounds.
        annotation.getRect().normalize();
        final ArrayList list = new ArrayList();
        // With no rich value, an empty list is returned and writer keeps whatever a previous call
        // left in it.
        if (this.getRichValue() == null) {
            return list;
        }
        // A new layout is made on every call, so text from an earlier build never carries over
        // into this one.
        this.writer = new ParagraphLayout(annotation, this.isMultiline());
        final XmlDocument document = new XmlDocument();
        document.parse(this.getRichValue());
        // Only the first body element is rendered; content outside it is ignored.
        final XmlElement body = document.getElementsByTagName("body").item(0);
        ParagraphLayout.Style withStyle = new ParagraphLayout.Style();
        if (this.getDescription() != null) {
            withStyle = withStyle.withStyle(this.getDescription());
        }
        else if (this.getDefaultAppearance() != null) {
            // An empty font name is skipped, so no blank font-family is set.
            if (this.getDefaultAppearance().getFontName() != null && !this.getDefaultAppearance().getFontName().equals("")) {
                final String fontName = this.getDefaultAppearance().getFontName();
                withStyle.properties.set("font-family", fontName);
            }
            // A size of zero or less leaves font-size unset, so the style's own default applies.
            if (this.getDefaultAppearance().getFontSize() > 0.0) {
                final double fontSize = this.getDefaultAppearance().getFontSize();
                withStyle.properties.set("font-size", StringUtil.format(DateTimeFormatInfo.getInstance().getLocale(), "{0,1:G}pt", fontSize));
            }
            final Color2 textColor = new Color2(this.getDefaultAppearance().getTextColor().toArgbValue().toArgb());
            // Writes the color as #RRGGBB with two uppercase hex digits per channel. For example,
            // red 255, green 0, blue 128 gives "#FF0080".
            withStyle.properties.set("color", StringUtil.formatHexColor("#{0,2:X}{1,2:X}{2,2:X}", textColor.getRed(), textColor.getGreen(), textColor.getBlue()));
        }
        // This runs whichever source set the base style, so a multiline field always gets justify
        // on top of the DS or DA values.
        if (this.hasMultiline()) {
            withStyle.properties.set("text-align", "justify");
        }
        // The tree must be walked before writer.render below, because the walk is what fills the
        // layout with text runs.
        this.renderNode(body, withStyle);
        new GrowableList();
        new GrowableList();
        // The layout's text operators are added after the base field content, so they are drawn on
        // top of it inside the Tx marked-content block.
        list.add(new AppearanceOps.BeginMarkedContent("Tx"));
        list.add(new AppearanceOps.SaveState());
        list.addAll(super.buildAppearanceContent(annotation));
        list.addAll(this.writer.render());
        list.add(new AppearanceOps.EndMarkedContent());
        list.add(new AppearanceOps.RestoreState());
        return list;
    }
    
    /**
     * Returns null when RV is absent, which makes buildAppearanceOps return no operators.
     */
    public final String getRichValue() {
        if (this.getDict().containsKey("RV")) {
            if (this.getDict().containsKey("RV")) {
                return PdfHelper.getTextValue(this.getDict(), "RV");
            }
            final ByteArrayStream byteArrayStream = (ByteArrayStream)PdfHelper.getTextState(this.getDict(), "RV");
            if (byteArrayStream != null) {
                return CodePageEncoding.getUtf8Encoding().getString(byteArrayStream.getData());
            }
        }
        return null;
    }
}
