/*
 * Holds PDF output options with fixed defaults set in the constructor, read through getters, and
 * checks them against PDF/A rules. Conformance values 1 and 2 count as PDF/A, and under them
 * checkPdfACompliance rejects encryption, text compression type 2 and image strategies 4 and 5 by
 * throwing ArgumentRangeException.
 */
package app.pdf.acroform;

import app.chart.model.Matcher2;
import app.exceptions.ArgumentRangeException;
import app.graphics.text.DrawColor;

public class PdfSettings {
    private int compressionType;
    private int labelLimit;
    private int strategy;
    private int bufferSize;
    private int conformance;
    private ErrorCode info;
    private NamedEntrySet entries;
    private int level;
    private DrawColor color;
    private boolean requested;
    private long timeout;
    private int pageSize;
    private int labelDepth;
    private boolean fontEmbedded;
    private PdfWriterBase encryption;
    private Matcher2 errorHandler;
    private boolean compressed;

    /**
     * Fields not set here keep Java defaults: labelLimit, pageSize and labelDepth start at
     * 0, fontEmbedded and compressed at false, and errorHandler and encryption at null.
     */
    public PdfSettings() {
        // Defaults pass the PDF/A checks: compressionType 3 is not 2 and strategy 0 is neither 4
        // nor 5.
        compressionType = 3;
        strategy = 0;
        bufferSize = 95;
        conformance = 0;
        info = new ErrorCode();
        entries = new NamedEntrySet();
        level = 2;
        color = DrawColor.PRESET_COLOR_141;
        requested = false;
        timeout = 8L;
    }

    /**
     * The default conformance of 0 makes this false, so a new instance skips the PDF/A checks.
     */
    public boolean isPdfA() {
        return this.conformance == 1 || this.conformance == 2;
    }

    /**
     * Checks run in order encryption, text compression, image strategy, so only the first conflict
     * found is reported.
     */
    public void checkPdfACompliance() {
        if (this.isPdfA()) {
            if (this.hasEncryption())
                throw new ArgumentRangeException("You have requested both PDF/A compliance and PDF encryption but these options cannot be used together.");

            if (this.compressionType == 2)
                throw new ArgumentRangeException("LZW text compression algorithm does not conforms with PDF/A standard.");

            if (this.strategy == 4 || this.strategy == 5)
                throw new ArgumentRangeException("LZW image compression algorithms does not conforms with PDF/A standard.");
        }

        if (this.encryption != null) {
            throw null;
        }
    }

    public Matcher2 getErrorHandler() {
        return this.errorHandler;
    }

    public ErrorCode getInfo() {
        return this.info;
    }

    public int getLabelDepth() {
        return this.labelDepth;
    }

    /**
     * Package-private presence test that checkPdfACompliance uses before the compression checks.
     */
    final boolean hasEncryption() {
        return this.encryption != null;
    }

    public PdfWriterBase getEncryption() {
        return this.encryption;
    }

    public boolean isFontEmbedded() {
        return this.fontEmbedded;
    }

    public int getLabelLimit() {
        return this.labelLimit;
    }

    public int getCompressionType() {
        return this.compressionType;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    /**
     * Returns the NamedEntrySet created in the constructor, not the level field.
     */
    public NamedEntrySet getPdfaLevel() {
        return this.entries;
    }

    public boolean isCompressed() {
        return this.compressed;
    }

    public int getConformance() {
        return this.conformance;
    }

    public boolean isRequested() {
        return this.requested;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public int getBufferSize() {
        return this.bufferSize;
    }

    public int getStrategy() {
        return this.strategy;
    }

    public DrawColor getColor() {
        return this.color;
    }

    /**
     * level defaults to 2 and is separate from conformance, which alone decides isPdfA.
     */
    public int getLevel() {
        return this.level;
    }
}
