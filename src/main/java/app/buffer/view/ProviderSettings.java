package app.buffer.view;

/**
 * Provider settings read by the render helpers.
 */
public final class ProviderSettings {
    private ProviderSettings() {
    }

    /**
     * Returns the default provider of the shared factory.
     *
     * @return The default provider.
     */
    public static ResamplingModes getDefaultProvider() {
        return ProviderFactory.getDefaultProvider();
    }
}
