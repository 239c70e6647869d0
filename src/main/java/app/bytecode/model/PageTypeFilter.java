/*
 * Accepts an Atom only when TypeUtil reports it is a DataAtom; the PageView given to the
 * constructor is not used.
 */
package app.bytecode.model;

import app.box2.Atom;
import app.box2.DataAtom;
import app.buffer.view.Matcher2;
import app.dex.util.access.TypeUtil;

final class PageTypeFilter extends Matcher2<Atom> {

	PageTypeFilter(PageView page) {

	}

	@Override
	public final boolean matches(Object item) {
		return TypeUtil.isInstanceOf((Atom) item, DataAtom.class);
	}

}
