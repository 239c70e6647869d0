package app.color.stream;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

import java.util.Iterator;

/**
 * Same fan-out as ChildVisitor, but over the items of a ProfileWriterBinder owner; empty items does
 * nothing.
 */
final class ChildVisitorAlt extends AbstractVisitor {
    private ProfileWriterBinder owner;
    ChildVisitorAlt(ProfileWriterBinder tDigest) {
        owner = tDigest;
    }

    @Override
    public final void visit(Object key, Sentinel2 immutable) {
        for (Iterator<AbstractVisitor> iterator = owner.items.iterator(); iterator.hasNext(); ) {
            AbstractVisitor visitor = iterator.next();
            {
                visitor.visit(key, immutable);
            }
        }
    }
}
