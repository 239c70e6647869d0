package app.lib.core.render.common.util.licensing;

import app.buffer.view.LicenseMode;

/**
 * The licence modes as the metafile reader compares them: the constants of {@link LicenseMode},
 * which the provider factory reports.
 */
public interface LicenseType {
    LicenseMode Evaluation = LicenseMode.Evaluation;
    LicenseMode Licensed = LicenseMode.Licensed;
}
