/*
 * Supplies new, empty PageBlock instances to TypeUtil on request.
 */
package app.image.codec.frame;

import app.dex.util.access.Supplier;

final class PageFactory implements Supplier<PageBlock> {
    @Override
    public final Object get() {
        return new PageBlock();
    }
}
