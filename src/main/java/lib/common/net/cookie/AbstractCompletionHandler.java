package lib.common.net.cookie;

import app.array.BaseSpan;

/**
 * Subclasses receive the finished call in handle, whether it failed or succeeded.
 */
abstract class AbstractCompletionHandler extends BaseSpan {
	public abstract void handle(CompletableCall result);
}
