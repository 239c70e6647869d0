package api.model;

final class SettingsHolder {

    /**
     * The settings.
     */
    private Settings settings;

    /**
     * Initializes a new instance of the class.
     */
    public SettingsHolder() {
        // Built here, so getSettings returns an instance from construction on.
        this.settings = new Settings();
    }

    /**
     * @return The settings.
     */
    public final Settings getSettings() {
        return this.settings;
    }

}
