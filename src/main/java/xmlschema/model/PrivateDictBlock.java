package xmlschema.model;

import java.util.Iterator;

/**
 * Passes a visit on to every child of the registrar.
 */
final class PrivateDictBlock extends BitmapInfo
{
	PrivateDictBlock(TypeRegistrar r)
	{
		registrar = r;
	}


	/**
	 * Each child of the registrar receives the same model and visitor, in the iteration order of
	 * its children.
	 */
	@Override
	public final void visit(Object model, Visitor v)
	{
		Iterator iter = registrar.children.iterator();

		while (iter.hasNext())
		{
			BitmapInfo s = (BitmapInfo) iter.next();
			s.visit(model, v);
		} // while
	}


	private TypeRegistrar registrar;
}
