package app.pdf.acroform;

import app.arrays.dynamic.SystemStrings;
import encoding.charset.TextBuilder;
import font.table2.CharToGlyphMap;
import font.table2.OpenTypeFont;
import app.io.streams.AsyncStream;

final class TrueTypeFont extends NumberFormatter {
    private CharToGlyphMap glyphMap;

    /**
     * glyphMap exists only when the context is encrypted. appendText and writeTo use it only under
     * that same check.
     */
    TrueTypeFont(final EncryptionContext encryptionContext, final int ctx, final OpenTypeFont inputFont, final int objId) {
        super(encryptionContext, ctx, inputFont, objId);
        this.setFontDescriptor(new FontDescriptor(encryptionContext, this));
        this.initCharSet((char) NumberFormatter.maxCode);

        // Start by initializing the flags array to false (default value)
        this.setCharFlags(new boolean[NumberFormatter.maxCode + 1]);

        // If the document will be encrypted, build a glyph table
        // that will contain all glyphs used to generate the file.
        if (this.context.isEncrypted()) {
            this.glyphMap = new CharToGlyphMap(inputFont, false, false);
        }
    }

    @Override
    final void appendText(final String text) {
        // when encrypting the document, record every glyph used by the text
        if (this.context.isEncrypted()) {
            for (int i = 0; i < text.length(); ++i) {
                final char key = text.charAt(i);
                // The return value is unused. The call records the glyph in the subset map.
                this.glyphMap.getGlyphCode(key);
            }
        }

        super.appendText(text);
    }

    @Override
    protected final String buildFontName() {
        final TextBuilder sb = new TextBuilder();
        sb.appendString(this.getPostScriptName());

        // The style follows the base name after a comma, for example ",BoldItalic" when both flags
        // are set.
        if (this.isBold() && this.isItalic()) {
            sb.appendString(",BoldItalic");
        } else if (this.isBold()) {
            sb.appendString(",Bold");
        } else if (this.isItalic()) {
            sb.appendString(",Italic");
        }

        return sb.replaceString(" ", SystemStrings.EMPTY).toString();
    }

    @Override
    public final void writeContent(final AsyncStream stream) {
        if (this.context.isEncrypted()) {
            // The glyph subset is written before the base font output.
            glyphMap.writeSubset(stream, true, false);
        }

        super.writeContent(stream);
    }

    @Override
    final String getSubtype() {
        // This is a PDF name, hence the leading slash.
        return "/TrueType";
    }
}
