/*
 * Accepts an Options entry only when isFlagB is true; MultiPageImage queues these entries to pair
 * with pages.
 */
package app.bytecode.model;

import app.buffer.view.Matcher2;
import app.model.config.Options;

final class PageItemFilter extends Matcher2<Options> {

	PageItemFilter(MultiPageImage image) {
	}

	@Override
	public final boolean matches(Object item) {
		return ((Options) item).isFlagB();
	}

}
