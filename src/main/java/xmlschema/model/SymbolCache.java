package xmlschema.model;

import java.util.HashMap;

/**
 * Shares the name entries of a document: equal prefix, local name and namespace give the same
 * entry, so nodes keep one entry per name. Entries of the two kinds (the flag of addName) are
 * kept apart.
 */
final class SymbolCache
{
	private final RowInfo nameTable;

	private final HashMap<QualifiedName, QualifiedName> names = new HashMap<QualifiedName, QualifiedName>();

	private final HashMap<QualifiedName, QualifiedName> otherNames = new HashMap<QualifiedName, QualifiedName>();

	SymbolCache(RowInfo nameTable)
	{
		this.nameTable = nameTable;
	}

	/**
	 * "prefix:localName" from the name table, or localName alone when the prefix is empty.
	 */
	String join(String prefix, String localName)
	{
		if (prefix == null || prefix.length() == 0)
		{
			return localName;
		}
		return nameTable.add(prefix + ":" + localName);
	}

	QualifiedName addName(String prefix, String localName, String namespaceUri, boolean kind)
	{
		QualifiedName key = new QualifiedName(prefix == null ? "" : prefix, localName, namespaceUri == null ? "" : namespaceUri);
		HashMap<QualifiedName, QualifiedName> table = kind ? names : otherNames;
		QualifiedName entry = table.get(key);
		if (entry == null)
		{
			table.put(key, key);
			entry = key;
		}
		return entry;
	}
}
