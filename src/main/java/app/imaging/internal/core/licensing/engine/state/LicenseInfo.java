package app.imaging.internal.core.licensing.engine.state;

/**
 * The licence state of the library. No licence is ever applied, so the mode is always
 * Evaluation.
 */
public final class LicenseInfo {

    private LicenseInfo() {
    }

    public static ProviderMode getMode() {
        return ProviderMode.Evaluation;
    }
}
