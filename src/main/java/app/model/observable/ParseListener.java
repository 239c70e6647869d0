package app.model.observable;

import app.imaging.core.lib.internal.common.runtime.ObjectVisitor;
import app.imaging.core.lib.internal.common.runtime.VisitContext;

/**
 * Forwards every visited object and its context to EventDispatcher on behalf of one owner.
 */
final class ParseListener extends ObjectVisitor {

	private EventDispatcher owner;

	ParseListener(EventDispatcher owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void visit(Object arg, VisitContext context) {
		EventDispatcher.dispatchEvent(owner, arg, context);
	}

}
