package app.buffer.view;

/**
 * The provider mode as the paint dispatcher reads it.
 */
public interface ProcessingMode {
    LicenseMode Evaluation = LicenseMode.Evaluation;
}
