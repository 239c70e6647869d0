/*
 * Manages a document's outline (bookmark) tree, whose root sits under the catalog's "Outlines"
 * entry. It can drop the whole tree, unlink an item whose title matches text, create the root on
 * demand, and iterate the top-level items. Removal searches each item's children before testing
 * that item's own title. Iteration follows the Next chain from the root's First child and wraps
 * each node in an OutlineItems tied to the same document; only hasNext moves the iterator, so it
 * must be called before each next.
 */
package app.forms.widget;

import pdf.document.core.Document;
import app.number.value.CompoundTag;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfName;
import app.number.value.PdfString;
import app.number.value.ReferenceHolder;
import app.collections.ResettableIterator;
import app.array.StringUtil;
import app.collect.ObjectUtil;
import app.factory.PdfFactory;

public final class BookmarkList implements Iterable<OutlineItems> {
    
    private Object lock = new Object();
    Document document;
    private DestinationContext source;

    // Walks the outline tree below root and unlinks the first item whose title matches s.
    static void removeMatching(PdfDictionary root, String s) {
        PdfEncryptable configManager = ObjectUtil.cast(root.getChild("First"), PdfEncryptable.class);
        if (configManager == null) return;
        do {
            removeMatching(configManager.asDictionary(), s);
            PdfString str = ObjectUtil.cast(configManager.asDictionary().getChild("Title"), PdfString.class);
            // Matching is by containment, not equality, so searching "Intro" also matches a title
            // such as "Introduction".
            if (str != null && StringUtil.contains(StringUtil.getText(configManager.asDictionary().getChild("Title").asString().getText()), s)) {
                PdfEncryptable prev = ObjectUtil.cast(configManager.asDictionary().getChild("Prev"), PdfEncryptable.class);
                PdfEncryptable next = ObjectUtil.cast(configManager.asDictionary().getChild("Next"), PdfEncryptable.class);
                if (prev != null && next != null) {
                    prev.asDictionary().putIndirectEntry("Next", next);
                    next.asDictionary().putIndirectEntry("Prev", prev);
                } else if (prev == null && next != null) {
                    next.asDictionary().remove("Prev");
                    root.asDictionary().putIndirectEntry("First", next);
                } else if (prev != null && next == null) {
                    prev.asDictionary().remove("Next");
                    root.asDictionary().putIndirectEntry("Last", prev);
                }
                ObjectUtil.cast(configManager.asDictionary().getChild("Next"), PdfEncryptable.class);
                // After the siblings are relinked, the node is dropped from the root's reference
                // holder, and returning ends the scan of this sibling level.
                root.getSourceRef().removeReference(configManager);
                return;
            }
            configManager = ObjectUtil.cast(configManager.asDictionary().getChild("Next"), PdfEncryptable.class);
        } while (configManager != null);
    }

    public final void delete() {
        document.getRootPage().removeOutlines();
    }

    public final void delete(String s) {
        BookmarkList.removeMatching(this.document.getRootPage().getOutlineRoot(), s);
    }

    @Override
    public final ResettableIterator iterator() {
        return new BookmarkIterator(this.document.getRootPage().getOutlineRoot(), this.document);
    }

    /**
     * Creates the outline root only when the catalog lacks one: a dictionary typed Outlines, given
     * the holder's next object number and generation 0, and stored indirectly. Later calls reuse
     * the existing entry, and the resolved indirect object is returned either way.
     */
    final PdfEncryptable getOutlines(ReferenceHolder packager) {
        PdfDictionary catalog = document.getRootPage().asDictionary();
        if (!catalog.containsKey("Outlines")) {
            PdfDictionary instance = new CompoundTag(packager);
            instance.putEntry("Type", new PdfName("Outlines"));
            var reference = PdfFactory.createIndirectRef(packager, packager.getSourceRef().nextObjectNumber(), 0, instance);
            catalog.putIndirectEntry("Outlines", reference);
        }
        return catalog.getObject("Outlines").getIndirectObject();
    }

    BookmarkList(DestinationContext source) {
        // The document is taken from the source's destination, so bookmarks operate on that
        // document's catalog.
        this.document = source.getDestination();
        this.source = source;
    }

    static final class BookmarkIterator implements ResettableIterator {
        /**
         * Separates the first hasNext call, which loads the root's First child, from later calls,
         * which follow Next.
         */
        private boolean started = false;
        private int index = 0;
        private PdfEncryptable current = null;
        private Document document;
        private PdfDictionary root;

        @Override
        public final boolean hasNext() {
            if (!this.started) {
                // A document without an outline root yields an empty iteration.
                if (root == null) {
                    return false;
                }
                this.current = ObjectUtil.cast(root.getChild("First"), PdfEncryptable.class);
                this.started = true;
            } else {
                // The next position, index + 1, is checked against the limit before the iterator
                // advances.
                if (PdfDocumentBase.isLimitReached(this.root, this.index + 1)) {
                    return false;
                } 
                // Each call advances again, so calling hasNext twice without next skips an item.
                this.current = ObjectUtil.cast(this.current.asDictionary().getChild("Next"), PdfEncryptable.class);
                ++this.index;
            }
            return this.current != null;
        }

        @Override
        public final Object next() {
            // Hands back the node that hasNext loaded, without advancing.
            PdfDocumentBase.checkLimitFor(this.root, this.index);
            OutlineItems i = new OutlineItems(this.current);
            i.document = document;
            return i;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset() {
            // Restores the state before the first call, so the next hasNext starts again from the
            // root's First child.
            this.started = false;
            this.current = null;
            this.index = 0;
        }

        public BookmarkIterator(PdfDictionary root, Document document) {
            super();
            this.document = document;
            this.root = root;
        }
    }
}
