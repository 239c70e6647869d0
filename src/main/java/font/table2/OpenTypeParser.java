package font.table2;

/**
 * Reads one font out of font file data.
 */
public class OpenTypeParser {

    /**
     * The font whose full name is fullName, or the first font of the data when none has it.
     */
    public OpenTypeFont parse(GlyphSource data, String fullName) {
        return new FontFileLoader().load(data, fullName);
    }
}
