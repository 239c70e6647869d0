package app.imaging.internal.core.licensing.engine.state;

/**
 * The mode the library runs in.
 */
public enum ProviderMode {
    Evaluation
}
