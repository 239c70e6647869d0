package xmlschema.model;

import app.collect.ItemList;

import java.util.Iterator;

/**
 * Passes a change on to every listener of the registrar.
 */
final class PrivateDictBlock extends BitmapInfo
{
	PrivateDictBlock(ItemList<BitmapInfo> r)
	{
		registrar = r;
	}


	/**
	 * Each listener of the registrar receives the same sender and event, in the iteration order of
	 * its listeners.
	 */
	@Override
	public final void handle(Object model, NodeChangedEvent v)
	{
		Iterator iter = registrar.items.iterator();

		while (iter.hasNext())
		{
			BitmapInfo s = (BitmapInfo) iter.next();
			s.handle(model, v);
		} // while
	}


	private ItemList<BitmapInfo> registrar;
}
