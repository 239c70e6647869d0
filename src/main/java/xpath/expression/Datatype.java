package xpath.expression;

/**
 * A schema datatype: its tokenized type (0 CDATA, 1 ID, 2 IDREF, 3 IDREFS, ... 12 none) and its
 * type code (12 string, 14 decimal, 20 date, ...).
 */
public abstract class Datatype
{
	public abstract int getRank();

	public abstract int getTypeCode();
}
