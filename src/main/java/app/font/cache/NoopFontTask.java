/*
 * Action whose run does nothing; its constructor ignores the cache it is given.
 */
package app.font.cache;

import app.buffer.view.TryHelper;

final class NoopFontTask extends TryHelper.Action
{
	//~Constructors

	NoopFontTask( FontCache font ) { }

	//~Methods: Instance

	@Override
	public final void run( ) { }
}
