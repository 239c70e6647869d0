package app.buffer.view;

/**
 * The provider factory in use: every provider it creates reports the Evaluation mode.
 */
final class EvaluationLicense extends ProviderFactory {
    @Override
    public ResamplingModes createProvider() {
        return LicenseMode.Evaluation;
    }
}
