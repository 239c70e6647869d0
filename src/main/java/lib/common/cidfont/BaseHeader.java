package lib.common.cidfont;

/**
 * One line of an AFM character metrics table, such as "C 32 ; WX 278 ; N space ; B 0 0 0 0 ;".
 * Only the glyph name (N) and the advance width (WX, or W0X) are kept; other keys are skipped.
 */
final class BaseHeader {
    private String name;

    private final Metrics metrics = new Metrics();

    BaseHeader(String line) {
        // Entries are separated by ';' and each starts with its key.
        for (String part : line.split(";")) {
            String[] words = part.trim().split("\\s+");
            if (words.length < 2) {
                continue;
            }
            if ("N".equals(words[0])) {
                this.name = words[1];
            } else if ("WX".equals(words[0]) || "W0X".equals(words[0])) {
                this.metrics.width = Double.parseDouble(words[1]);
            }
        }
    }

    public String getName() {
        return this.name;
    }

    public Metrics getMetrics() {
        return this.metrics;
    }

    /**
     * The metrics of the glyph, in thousandths of the font size.
     */
    static final class Metrics {
        private double width;

        public double getWidth() {
            return this.width;
        }
    }
}
