package app.buffer.view;

/**
 * The mode a provider from {@link ProviderFactory} reports. The modes themselves are the
 * constants of {@link LicenseMode}.
 */
public interface ResamplingModes extends ProcessingMode {
}
