package app.buffer.view;

/**
	A factory of providers with a lazily created shared instance.
	
*/
public abstract class ProviderFactory {
	/**
		Creates a provider.
	
		@return The created provider.
	*/
	public abstract ResamplingModes createProvider();

	private static ProviderFactory instance;

	/**
		Returns the current factory instance, creating it on first use.
	
		@return The current factory instance.
	*/
	public static synchronized ProviderFactory getInstance() {
		if (instance == null) {
			// Created under the class lock, so concurrent first calls share one instance.
			instance = new EvaluationLicense();
		}

		return instance;
	}

	/**
		 Returns the default provider.
	 
		 @return The default provider.
	 */
	public static ResamplingModes getDefaultProvider() {
		// Each call creates a fresh provider from the shared factory.
		return getInstance().createProvider();
	}
}
