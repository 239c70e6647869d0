/*
 * Collects the text found between a StartComposites marker and an EndComposites line end into a
 * list of key-value entries. Its single TextDecoder child produces the text tokens, and accept
 * turns each one into an entry. reset must run before the first accept, because the constructor
 * leaves the list unset.
 */
package font.opentype.table;

import app.array.text.CodePageEncoding;
import app.collect.ObjectUtil;

class CompositesHandler extends AbstractParser {
    private StateHolder2 composites;

    public CompositesHandler(ParseState context, AbstractParser parent) {
        super(context, parent);
        super.startPatterns = new byte[][]{CodePageEncoding.getAsciiEncoding().getBytes("StartComposites")};
        // The end marker is accepted with CRLF, CR or LF line endings, so files from any of these
        // conventions close the section.
        super.endPatterns = new byte[][]{CodePageEncoding.getAsciiEncoding().getBytes("EndComposites\r\n"), CodePageEncoding.getAsciiEncoding().getBytes("EndComposites\r"), CodePageEncoding.getAsciiEncoding().getBytes("EndComposites\n")};
        super.setChildren(new PatternMatcher[]{(PatternMatcher) new TextDecoder(context, (AbstractParser) this)});
    }

    @Override
    public final void accept(Object token) {
        TextDecoder decoder = ObjectUtil.cast(token, TextDecoder.class);
        if (decoder != null) {
            KeyValue composite = new KeyValue();
            composite.setValue(decoder.getText());
            composite.setCode(0);
            // Each decoded text becomes one entry with code 0, kept in arrival order before the
            // token is passed on to the base parser.
            this.composites.getState().add(composite);
        }

        super.accept(token);
    }

    @Override
    protected final void onAdvance(int amount) {
        super.onAdvance(amount);
    }

    @Override
    public final void reset() {
        // A fresh holder is created on each reset, so entries from an earlier parse do not carry
        // over.
        this.composites = new StateHolder2();
        super.reset();
    }

    public final StateHolder2 getComposites() {
        return this.composites;
    }

}
