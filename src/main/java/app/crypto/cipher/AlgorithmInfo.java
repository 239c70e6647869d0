package app.crypto.cipher;

import app.arrays.dynamic.ObjectChecks;

/**
 * Holds descriptive fields only. Nothing in this class validates them.
 */
public class AlgorithmInfo {
	
    private String name;
	private String type;
	private String provider;
	private String description;

	/**
	 * Set the name of the algorithm.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Set the type of the algorithm.
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Set the name of the provider within which the algorithm is packaged.
	 */
	public void setProvider(String provider) {
		this.provider = provider;
	}
	
	/**
	 * Optional free-form text to further describe the algorithm.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	@Override
	public String toString() {
		// Reports only the class name. None of the fields set above appear.
		return "System.Security.Cryptography." + ObjectChecks.classOf(this).getName().substring(ObjectChecks.classOf(this).getName().lastIndexOf('.')+1);
	}
}
