package app.cache.session;

import app.array.NotSupportedException;
import app.array.StringUtil;
import app.collections.dictionary.IndexedList;
import app.collections.dictionary.ObjectList;

/**
 * A set of pre-defined Cipher Suites.
 */
public final class CipherSuiteList extends ObjectList<AbstractAeadEngine>
{

	private int protocolType;

	/**
	 * Creates an empty cipher suite list.
	 *
	 * @param protocolType The security protocol type.
	 */
	public CipherSuiteList(int protocolType)
	{

		// Only these three types are accepted and protocolType is set nowhere else, so the switch
		// in addSuite always reaches a case.
		if (protocolType != 0xc0000000 && protocolType != 0x30 && protocolType != 0xc0)
		{
			throw new NotSupportedException("Unsupported security protocol type.");
		}
		this.protocolType = protocolType;
	}


	/**
	 * Gets a Cipher Suite with a specific name.
	 *
	 * @param name The name of the Cipher Suite to find.
	 * @return The found Cipher Suite or null if a Cipher Suite with the given name cannot be found.
	 */
	public final AbstractAeadEngine getByName(String name)
	{
		int index = this.indexOfName(name);
		// An index of -1 maps to null rather than calling get.
		return (index == -1) ? null : this.get(index);
	}



	/**
	 * Gets 0 based index of a Cipher Suite with specific identifier in the list.
	 *
	 * @param suite The identifier of the Cipher Suite to find.
	 * @return The index of the Cipher Suite identifier. If the identifier is not found, -1 is returned.
	 */
	public final int indexOfId(short suite)
	{
		int i = 0;
		for (AbstractAeadEngine index : this)
		{
			// The first match wins, so a later suite with the same identifier is never found here.
			if (index.getVersion() == suite)
			{
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * Gets the names of the Cipher Suites in the list.
	 *
	 * @return A list of names for each of the Cipher Suites in the list.
	 */
	public final IndexedList<String> getNames()
	{
		// Names come out in list order, one per suite, so an index here matches indexOfName and
		// indexOfId.
		ObjectList<String> names = new ObjectList<String>(this.size());
		for (AbstractAeadEngine cs : this)
		{
			names.add3(cs.getLabel());
		}
		return names;
	}

	/**
	 * Adds a Cipher Suite of the list's protocol type to the list.
	 */
	public final void addSuite(short supportedSuite, String suiteName, int keyExchHash, int superCipherSuite, int keyExch, boolean protocol, boolean keyLen, byte cipherLen, byte blockLen, short macLen, byte macKey, byte verifyKey)
	{
		switch (this.protocolType)
			{

					// Type 0x30 builds Ssl3Mac suites; 0xc0000000 and 0xc0 share the TlsRecordKeys
					// branch.
					case 0x30:
						this.add3(new Ssl3Mac(supportedSuite, suiteName, keyExchHash, superCipherSuite, keyExch, protocol, keyLen, cipherLen, blockLen, macLen, macKey, verifyKey));
					break;
					case 0xc0000000:
				case 0xc0:
					this.add3(new TlsRecordKeys(supportedSuite, suiteName, keyExchHash, superCipherSuite, keyExch, protocol, keyLen, cipherLen, blockLen, macLen, macKey, verifyKey));
					break;
			}
	}

	/**
	 * Gets a Cipher Suite with a specific identifier.
	 *
	 * @param suite The identifier of the Cipher Suite to find.
	 * @return The found Cipher Suite or null if not found.
	 */
	public final AbstractAeadEngine getById(short suite)
	{
		int index = this.indexOfId(suite);
		return index == -1 ? null : this.get(index);
	}

	/**
	 * Gets 0 based index of the first Cipher Suite with a given name in the list.
	 *
	 * @param name The name of the Cipher Suite to find.
	 * @return The index of the Cipher Suite or -1 if not found.
	 */
	public final int indexOfName(String name)
	{
		int i = 0;
		for (AbstractAeadEngine cs : this)
		{
			// Returns the first match; a suite added later under the same name cannot be reached
			// by name.
			if (StringUtil.compare(name, cs.getLabel()) == 0)
			{
				return i;
			}
			i++;
		}
		return -1;
	}

}
