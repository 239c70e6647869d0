package app.rendering.engine.core.internal.common.licensing;

import app.buffer.view.ResamplingModes;

/**
 * The licence state a provider reports. No provider in this tree reports Licensed.
 */
public enum LicenseState implements ResamplingModes {
    Evaluation,
    Licensed
}
