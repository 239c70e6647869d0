package app.lib.core.docs.internal.common.svg;

import app.lib.core.docs.internal.common.text.BaseHeader;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.SystemStrings;
import app.io.streams.AsyncStream;

public class FontFaceCss {
    private final BaseHeader output = new BaseHeader();

    /**
     * Appends one block per call. Duplicates are not checked here; hasFontFamily can be used
     * first.
     */
    public void addFontFace(String fontFamily, String source) {
        output.appendLine("");
        output.appendLine("@font-face {");
        output.appendLine(SystemStrings.formatString("font-family: \"{0}\";", fontFamily));
        output.appendLine(SystemStrings.formatString("src: url(\"{0}\");", source));
        output.appendLine("}");
    }

    public String getCss() {
        return output.toString();
    }

    public String encodeFont(AsyncStream stream) {
        // The buffer is sized to the stream length and filled with a single read.
        byte[] buffer = new byte[(int) stream.getLength()];
        stream.read(buffer, 0, (int) stream.getLength());
        return Converter.toBase64String(buffer);
    }

    public boolean hasFontFamily(String fontFamily) {
        String fontFamilyDef = SystemStrings.formatString("font-family: \"{0}\";", fontFamily);
        // The font-family line always follows an "@font-face {" line, so it never starts at index
        // 0, and "> 0" counts every match.
        return SystemStrings.indexOfWhole(output.toString(), fontFamilyDef, (short) 4) > 0;
    }
}
