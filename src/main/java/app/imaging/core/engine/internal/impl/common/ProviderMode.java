package app.imaging.core.engine.internal.impl.common;

/**
 * The mode the default provider runs in. No licence is ever applied, so providers report
 * Evaluation.
 */
public enum ProviderMode {
    Evaluation,
    Licensed
}
