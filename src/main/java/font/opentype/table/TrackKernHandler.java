package font.opentype.table;

import app.array.text.CodePageEncoding;
import app.collect.ObjectUtil;

// Collects the entries found between the StartTrackKern
// and EndTrackKern markers.

class TrackKernHandler extends AbstractParser {

    // The entries collected during the scan.
    private StateHolder2 kerns;

    /**
     * The end patterns are tried in order, so "\r\n" is matched before a lone "\r" and the whole
     * line break is consumed.
     */
    public TrackKernHandler(ParseState slot, AbstractParser parent) {

        super(slot, parent);

        // Create the matchers for the begin, end, patterns
        startPatterns = new byte[][]{
            CodePageEncoding.getAsciiEncoding().getBytes("StartTrackKern")
        };

        endPatterns = new byte[][]{
            CodePageEncoding.getAsciiEncoding().getBytes("EndTrackKern\r\n"),
            CodePageEncoding.getAsciiEncoding().getBytes("EndTrackKern\r"),
            CodePageEncoding.getAsciiEncoding().getBytes("EndTrackKern\n")
        };

        // When matched against, the callback is our handler.
        super.setChildren(new PatternMatcher[]{
            new KernTextParser(slot, this)
        });
    }

    @Override
    public final void accept(Object sender) {

        // A finished text parser hands over its text as a new entry.
        KernTextParser textParser = ObjectUtil.doCast(sender, KernTextParser.class);
        // Only text parsers add an entry; every sender is still passed on to the base handler.
        if (textParser != null) {

            KeyValue entry = new KeyValue();

            entry.setValue(textParser.getText());
            entry.setCode(0);

            kerns.getState().add(entry);
        }

        super.accept(sender);
    }

    @Override
    protected final void onAdvance(int bytesProcessed) {
        super.onAdvance(bytesProcessed);
    }

    /**
     * match calls reset before and after each scan. The second call replaces kerns after the
     * listener is notified, so the collected entries must be read from getKerns() during that
     * notification.
     */
    @Override
    public final void reset() {

        // Set up the state for parsing.
        kerns = new StateHolder2();

        // Reset parse state and any child pattern matchers
        super.reset();
    }

    public final StateHolder2 getKerns() {
        return kerns;
    }
}
