package app.buffer.view;

/**
 * The provider modes as the render helpers and converters compare them: the constants of
 * {@link LicenseMode}.
 */
public interface ProviderMode {
    LicenseMode Evaluation = LicenseMode.Evaluation;
    LicenseMode Licensed = LicenseMode.Licensed;
}
