package app.vendor.imaging.internal.engine.core.licensing;

/**
 * Gives the licence status in force. No licence is ever applied here, so the status is always
 * Evaluation and the watermark stays on.
 */
public final class LicenseManager {
    private LicenseManager() {
    }

    public static LicenseStatus getDefaultProvider() {
        return LicenseStatus.Evaluation;
    }
}
