package app.imaging.core.engine.internal.impl.common;

import app.buffer.view.LicenseMode;

/**
 * The provider modes as the exporters compare them: the constants of {@link LicenseMode}, which the
 * provider factory reports.
 */
public interface ProviderMode {
    LicenseMode Evaluation = LicenseMode.Evaluation;
    LicenseMode Licensed = LicenseMode.Licensed;
}
