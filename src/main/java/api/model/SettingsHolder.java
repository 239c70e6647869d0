package api.model;

final class SettingsHolder {

    /**
     * The settings.
     */
    private PricingPlanList settings;

    /**
     * Initializes a new instance of the class.
     */
    public SettingsHolder() {
        // Built here, so getSettings returns an instance from construction on.
        this.settings = new PricingPlanList();
    }

    /**
     * @return The settings.
     */
    public final PricingPlanList getSettings() {
        return this.settings;
    }

}
