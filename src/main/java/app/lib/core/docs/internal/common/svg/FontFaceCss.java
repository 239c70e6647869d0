package app.lib.core.docs.internal.common.svg;

import app.lib.core.docs.internal.common.text.BaseHeader;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.SystemStrings;
import app.io.streams.AsyncStream;
import java.util.Arrays;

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
        // The buffer is sized to the stream length and filled by reading until the stream ends.
        byte[] buffer = new byte[(int) stream.getLength()];
        int total = 0;
        while (total < buffer.length) {
            int read = stream.read(buffer, total, buffer.length - total);
            if (read <= 0) {
                break;
            }
            total += read;
        }
        return Converter.toBase64String(total == buffer.length ? buffer : Arrays.copyOf(buffer, total));
    }

    public boolean hasFontFamily(String fontFamily) {
        String fontFamilyDef = SystemStrings.formatString("font-family: \"{0}\";", fontFamily);
        // The font-family line always follows an "@font-face {" line, so it never starts at index
        // 0, and "> 0" counts every match.
        return SystemStrings.indexOfWhole(output.toString(), fontFamilyDef, (short) 4) > 0;
    }
}
