package app.threading.handles;

import app.array.BaseSpan;

/**
 * A managed handle reference.
 */
public abstract class ManagedHandle extends BaseSpan {

}
