package app.box2;

import app.buffer.view.Matcher2;
import app.dex.util.access.TypeUtil;

/**
 * Matches only StringAtom instances; a non-Atom object fails the cast.
 */
final class AtomTypeFilter extends Matcher2<Atom> {
	AtomTypeFilter(final ContainerBox container) {
		super();

	}

	@Override
	public final boolean matches(final Object object) {
		return TypeUtil.isInstanceOf((Atom) object, StringAtom.class);
	}
}
