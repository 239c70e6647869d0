package xmlschema.model;

abstract class AbstractNodeKind extends Expression
{
	@Override
	public final int typeCode()
	{
		// Final, so every subclass reports the same type code.
		return 3;
	}
	
	abstract boolean isEnabled();
}
