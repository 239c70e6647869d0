package app.buffer.view;

/**
 * The licence state as the effect renderer compares it: the constants of {@link LicenseMode}.
 */
public interface LicenseState {
    LicenseMode Evaluation = LicenseMode.Evaluation;
    LicenseMode Licensed = LicenseMode.Licensed;
}
