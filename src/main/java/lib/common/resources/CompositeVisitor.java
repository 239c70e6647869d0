/*
 * Forwards each visit to every item in the EntryRef's list, in iteration order, with the same
 * value and context. Each item must be an AbstractVisitor, or the cast throws.
 */
package lib.common.resources;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

import java.util.Iterator;

final class CompositeVisitor extends AbstractVisitor
{
    private EntryRef ref;

    CompositeVisitor(EntryRef ref)
    {
        this.ref = ref;
    }

    @Override
    public final void visit(Object value, Sentinel2 ctx)
    {
        Iterator iterator = ref.items.iterator();
        while (iterator.hasNext())
        {
            Object child = iterator.next();
            ((AbstractVisitor) child).visit(value, ctx);
        }

    }
}
