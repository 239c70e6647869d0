package font.opentype.table;

/**
 * Class that represents Lookup subtable with Chain context substitution Format 3 type (see
 * OpenType specification).
 */
public class ChainContextFormat3 extends LookupSubtable
{
	/**
	 * Initializes new instance of lookup subtable with specified Format and type.
	 * 
	 * @param offset The offset in file.
	 * @param substFormat The Lookup subtable format.
	 */
	ChainContextFormat3(long offset, int substFormat)
	{
		super(offset, substFormat);
	}

	@Override
	String getFormatName()
	{
		// Fixed name for this subtable format; the numeric format is passed to the base class.
		return "Chain context substitution Format 3";
	}
}
