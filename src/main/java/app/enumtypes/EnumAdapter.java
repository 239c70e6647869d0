/*
 * Bridges EnumHelper's name and value lookups to FlagSet, formatting or parsing values as flag
 * strings for the class given at construction.
 */
package app.enumtypes;

import app.doc.elements.EnumHelper;
import flags.FlagSet;

public class EnumAdapter<T>
	extends EnumHelper
{
	private Class type;

	public EnumAdapter(Class<T> type)
	{
		this.type = type;
	}
	
	@Override
	protected final String nameOf(int value)
	{
		return FlagSet.toFlagString(type, value);
	}

	@Override
	protected final int indexOf(String name)
	{
		return (int)FlagSet.parseFlags(type, name, true);
	}
}
