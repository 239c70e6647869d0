/*
 * Package-private item list whose construction replaces BaseImage's shared resourceTracker with a
 * CompositeTypedVisitor wrapping the new list.
 */
package lib.common.geometry;

import app.buffer.view.LongArrayFilter;
import flags.ItemList;

final class RectAdapterBase extends ItemList<LongArrayFilter>
{
    RectAdapterBase()
    {
        BaseImage.resourceTracker = new CompositeTypedVisitor(this);
    }
}
