package app.vendor.imaging.internal.engine.core.licensing;

/**
 * The licence status a provider reports.
 */
public enum LicenseStatus {
    Evaluation,
    Licensed
}
