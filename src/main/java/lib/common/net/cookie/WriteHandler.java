/*
 * Base for write steps that take a CompletableCall and return a boolean.
 */
package lib.common.net.cookie;

import app.array.BaseSpan;

abstract class WriteHandler extends BaseSpan {
   public abstract boolean handle(CompletableCall call);
}
