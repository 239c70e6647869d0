/*
 * Exposes a document's pages as a collection indexed from 1, creating PdfPage wrappers lazily from
 * the underlying page tree and keeping them in a parallel list indexed from 0. Insertion and
 * appending go through insertPage or appendPageCopy, which copy another page's entries, content
 * streams, inherited resources and media box into a page-tree node through a PageCopier. They then
 * register any form fields found among the new page's annotations with the document's form. Reads
 * go through getPage, fetchPage and loadPage, which check the range and the document limit before
 * wrapping a node. Most public methods call ensureOpen first, so after close() they throw
 * ObjectDisposedException.
 */
package app.forms.widget;

import android.util.Log;

import java.util.Iterator;

public final class PageCollection implements app.collections.IndexedCollection {
    /**
     * Page-tree source holding the page nodes; size() reads its count and loadPage reads nodes
     * from it by 1-based position.
     */
    private document.pagetree.IndexedArray pageSource;
    /**
     * One slot per page, indexed from 0, so public index i lives at slot i - 1; a null slot means
     * that page has not been wrapped yet.
     */
    private app.collections.ObjectList pageList;
    /**
     * Monitor handed out by getLock; loadPage locks on document instead, so holding this monitor
     * does not exclude page loading.
     */
    private Object lock = new Object();
    /**
     * Keyed by 1-based page index; keeps the first wrapper stored for each index, and later loads
     * of the same index do not replace it.
     */
    app.collections.OpenHashTable pageCache = new app.collections.OpenHashTable();
    PdfDocumentBase document;
    /**
     * Set only by close() and checked by ensureOpen.
     */
    private boolean closed = false;
    PageCollection(DestinationContext destinationContext)
    {
        // The same context object must also be a PdfDocumentBase, otherwise the cast on the next
        // line throws ClassCastException; initPageList runs last because it calls size(), which
        // reads pageSource.
        pageSource = destinationContext.getDestination().getPage();
        document = (PdfDocumentBase) destinationContext;
        initPageList();
    }

    /**
     * Places page at 1-based position i and returns its wrapper; a null page skips the copy, reset
     * and rebind steps. After copying, the node's page info is reset and its content builder is
     * rebound to the node's resources and dictionary, so later drawing targets the copied data.
     * The wrapper goes into slot i - 1, and its annotations are scanned for form fields through
     * getPage(i).
     */
    private PdfPage insertPage(int i, PdfPage page, PageCopier copier) {
        ensureOpen();
        document.pagetree.PageBase pageBase = pageSource.removeAt(i);
        if (page != null) {
            copyPageContents(page, app.collect.ObjectUtil.cast(pageBase, app.number.value.PdfEncryptable.class).getIndirectObject(), copier);
            app.collect.ObjectUtil.cast(pageBase.getPageInfo(), app.pdf.lib.document.pagetree.BlockCipherCore.class).reset();
            app.collect.ObjectUtil.cast(pageBase.getContents(), pdf.page.content.PageContentBuilder.class).setResources(pageBase.getPageInfo().getResources());
            app.collect.ObjectUtil.cast(pageBase.getContents(), pdf.page.content.PageContentBuilder.class).setPage(pageBase.getPageInfo().getDictionary());
        }
        PdfPage newPage = new PdfPage(pageBase);
        newPage.owner = document;
        pageList.insert2(i - 1, newPage);
        applyAnnotations(getPage(i));
        return newPage;
    }

    /**
     * Rejects indexes outside 1 to size(): with 5 pages, 0 and 6 throw while 1 through 5 pass; the
     * document's limit check then runs before loading.
     */
    private PdfPage fetchPage(int i) {
        if (i <= 0 || i > size())
            throw new app.array.IndexOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the pages count.");


        PdfDocumentBase.checkLimit(document, i);
        return loadPage(i);
    }

    /**
     * Uses the caller's copier, or a fresh one over pageSource when none is given, so one copier
     * can be shared across a batch of insertions. The source object's reference, number and
     * generation are registered with the copier against the destination before any entry is
     * copied.
     */
    private void copyPageContents(PdfPage page, app.number.value.PdfEncryptable encryptable, PageCopier copier) {
        PageCopier copier2 = (copier == null) ? new PageCopier(app.collect.ObjectUtil.cast(pageSource, app.number.value.ReferenceHolder.class)) : copier;
        app.number.value.PdfEncryptable source = app.collect.ObjectUtil.cast(page.page, app.number.value.PdfEncryptable.class);
        // Read before any copying and written back at the end as an explicit MediaBox, replacing
        // whatever MediaBox entry was copied along with the other keys.
        Rectangle mediaBox = page.getMediaBox();
        copier2.registerObject(source.getSourceRef(), source.getObjectNumber(), source.getGenerationNumber(), encryptable);

        app.number.value.PdfDictionary sourceDict = source.asDictionary();
        for (String entry : (app.collections.IndexedCollection<String>) sourceDict.getParentRef()) {
            // Parent is skipped so the destination keeps its own Parent link in the page tree; B
            // is skipped as well.
            if ("Parent".equals(entry) || "B".equals(entry))
                continue;

            if ("Contents".equals(entry)) {
                // A single content stream is copied into the stream that already sits under
                // Contents in the destination.
                if (sourceDict.getChild(entry).asStream() != null) {
                    copier2.copyStream(sourceDict.getChild(entry).asStream(), encryptable.asDictionary().getChild(entry).asStream());
                    continue;
                } 
                else if (sourceDict.getChild(entry).toArray() != null) {
            app.number.value.PdfArray arr = new app.number.value.PdfArray(app.collect.ObjectUtil.cast(encryptable, app.number.value.ReferenceHolder.class));
                    for (app.number.value.PdfObject o : (Iterable<app.number.value.PdfObject>) sourceDict.getChild(entry).toArray()) {
                        if (o.asStream() != null) {
            app.number.value.LazyStream contents = new app.number.value.LazyStream(app.collect.ObjectUtil.cast(encryptable, app.number.value.ReferenceHolder.class));
            app.number.value.PdfObject lazyStreamObject = app.factory.PdfFactory.createIndirectRef(app.collect.ObjectUtil.cast(encryptable, app.number.value.ReferenceHolder.class), app.collect.ObjectUtil.cast(encryptable, app.number.value.ReferenceHolder.class).getSourceRef().nextObjectNumber(), 0, contents);
                            arr.add(lazyStreamObject);
                            copier2.copyStream(o.asStream(), lazyStreamObject.asStream());
                        } else {
                            arr.add(copier2.copy(o));
                        }
                    }

                    encryptable.asDictionary().putIndirectEntry(entry, arr);
                    continue;
                }
            }                

            // Each remaining key is deep-copied through the copier and overwrites the destination
            // entry.
            encryptable.asDictionary().putIndirectEntry(entry, copier2.copy(sourceDict.getChild(entry)));
        }

        app.number.value.PdfDictionary destDict = encryptable.asDictionary();
        app.number.value.PdfObject resource = null;
        app.number.value.PdfDictionary parentDict = app.collect.ObjectUtil.cast(page.page, app.number.value.PdfEncryptable.class).asDictionary();

        // Inherit resources from the nearest ancestor in the page tree.
        if (!parentDict.containsKey("Resources")) {
            // Walks up Parent links until an ancestor holds Resources; the first hit is copied and
            // ends the walk, and a parent that is not a dictionary ends it with nothing found. For
            // example, a page whose Pages node lacks Resources but whose root has them takes the
            // root's Resources.
            do {
                parentDict = app.collect.ObjectUtil.cast(parentDict.getChild("Parent").getIndirectObject().getValue(), app.number.value.PdfDictionary.class);
                if (parentDict != null && parentDict.containsKey("Resources")) {
                    resource = copier2.copyValue(parentDict.getChild("Resources"), true);
                    break;
                }
            } while (parentDict != null);

            // Acts only when something was inherited; if the destination already has Resources,
            // the inherited keys it lacks are merged into it first.
            if (resource != null) {
                if (destDict.containsKey("Resources")) {
                    mergeResources(resource.asDictionary(), destDict.getChild("Resources").asDictionary());
                    destDict.putIndirectEntry("Resources", resource);
                } else {
                    destDict.putEntry("Resources", resource);
                }
            }
        }

        // Order is left, bottom, right, top, the layout of a PDF rectangle.
        app.number.value.PdfArray mediaBoxCopy = new app.number.value.PdfArray(app.collect.ObjectUtil.cast(encryptable, app.number.value.ReferenceHolder.class), new app.number.value.PdfObject[] {
            new app.number.value.NumericValue(mediaBox.getLeft()), 
            new app.number.value.NumericValue(mediaBox.getBottom()),
            new app.number.value.NumericValue(mediaBox.getRight()), 
            new app.number.value.NumericValue(mediaBox.getTop())
        });

        encryptable.asDictionary().putIndirectEntry("MediaBox", mediaBoxCopy);
    }

    /**
     * One null slot per page, so loadPage can fill slots by index without growing the list.
     */
    private void initPageList() {
        pageList = new app.collections.GrowableList();
        for (int i = 0; i < size(); i++) {
            pageList.add4(null);
        }
    }

    private void ensureOpen() {
        if (closed) {
            throw new app.array.ObjectDisposedException("PageCollection");
        }
    }

    /**
     * Appends a copy of page, or an uncopied node when page is null, at position size() + 1,
     * computed before the wrapper is added. The same reset and rebind steps as insertPage follow
     * the copy. setPageIndex runs only after applyAnnotations has loaded the page by its new
     * index.
     */
    private PdfPage appendPageCopy(PdfPage page, PageCopier copier) {
        ensureOpen();

        int newPageIndex = size() + 1;
        document.pagetree.PageBase pageBase = pageSource.getLast();
        app.collect.ObjectUtil.cast(pageBase, app.number.value.PdfEncryptable.class);
        if (page != null) {
            copyPageContents(page, app.collect.ObjectUtil.cast(pageBase, app.number.value.PdfEncryptable.class).getIndirectObject(), copier);
            app.collect.ObjectUtil.cast(pageBase.getPageInfo(), app.pdf.lib.document.pagetree.BlockCipherCore.class).reset();
            app.collect.ObjectUtil.cast(pageBase.getContents(), pdf.page.content.PageContentBuilder.class).setResources(pageBase.getPageInfo().getResources());
            app.collect.ObjectUtil.cast(pageBase.getContents(), pdf.page.content.PageContentBuilder.class).setPage(pageBase.getPageInfo().getDictionary());
        }

        PdfPage newPage = new PdfPage(pageBase);
        newPage.owner = document;
        pageList.add4(newPage);
        applyAnnotations(getPage(newPageIndex));
        newPage.setPageIndex(newPageIndex);

        return newPage;
    }

    /**
     * An annotation counts as a field when its own dictionary has both T and FT. Otherwise its
     * Parent, when that is a reference, must have both. Annotations matching neither case are
     * ignored.
     */
    private void applyAnnotations(PdfPage newPage) {
        for (Annotation2 graphic : (Iterable<Annotation2>) newPage.getGraphics()) {
            AcroFormField field = null;

            if (graphic.getDict().containsKey("T") && graphic.getDict().containsKey("FT")) {
                field = new AcroFormField(graphic.getAnnotationDict(), document);
            } else if (graphic.getDict().getChild("Parent") != null) {
                app.number.value.PdfEncryptable refHolder = app.collect.ObjectUtil.cast(graphic.getDict().getChild("Parent"), app.number.value.PdfEncryptable.class);

                if (refHolder != null) {
                    app.number.value.PdfDictionary parentDict = app.collect.ObjectUtil.cast(refHolder.getValue(), app.number.value.PdfObject.class).asDictionary();
                    if (parentDict.containsKey("T") && parentDict.containsKey("FT")) {
                        field = new AcroFormField(refHolder, document);
                    }
                }
            }

            if (field != null) {
                // Register the top-level field of the hierarchy.
                while (field.getParent2() != null) {
                    field = field.getParent2();
                }

                document.getIndex().addFieldToForm(field);
            }
        }
    }

    /**
     * Recursively adds to dest each key of source that dest lacks. When both sides hold a
     * dictionary under the same key, their contents are merged one level deeper; on any other
     * clash dest's value stays. Example: source {Font:{F1,F2}} and dest {Font:{F1}} leave dest
     * with Font {F1,F2}, F1 kept as dest had it.
     */
    private void mergeResources(app.number.value.PdfDictionary source, app.number.value.PdfDictionary dest) {
        for (String key : (app.collections.IndexedCollection<String>) source.getParentRef()) {
            app.number.value.PdfObject sourceValue = source.getChild(key);

            if (dest.containsKey(key)) {
                app.number.value.PdfObject destValue = dest.getChild(key);

                if (sourceValue.isDictionary() && destValue.isDictionary()) {
                    mergeResources(app.collect.ObjectUtil.cast(sourceValue, app.number.value.PdfDictionary.class), app.collect.ObjectUtil.cast(destValue, app.number.value.PdfDictionary.class));
                }
            } 
            else {
                dest.putEntry(key, sourceValue);
            }
        }
    }

    @Override
    public final Object getLock() {
        ensureOpen();
        return lock;
    }

    /**
     * Idempotent: the first call drops references and clears the cache, and later calls do
     * nothing. Afterwards ensureOpen makes most methods throw.
     */
    final void close() {
        if (!closed) {
            document = null;
            pageSource = null;
            pageList = null;
            pageCache.clear();
            pageCache = null;
            closed = true;
        }
    }

    /**
     * Removes page 1 repeatedly until size() reports zero.
     */
    public final void delete() {
        ensureOpen();
        for (; size() > 0; delete(1));
    }

    /**
     * Removes the wrapper in slot i - 1 for the 1-based index i.
     */
    public final void delete(int i) {
        ensureOpen();
        pageSource.isValidIndex(i);
        pageList.removeAt(i - 1);
    }

    /**
     * Duplicates are dropped and the indexes sorted ascending, then deleted from highest to lowest
     * so earlier removals do not shift indexes still pending. For {3, 1, 3} the list becomes [1,
     * 3], deleting page 3 and then page 1. An out-of-range index throws only when reached, after
     * any higher indexes were already deleted.
     */
    public final void delete(int[] indexes) {
        ensureOpen();
        app.collections.GrowableList list = new app.collections.GrowableList();
        for (int j : indexes) {
            if (list.indexOf(Integer.valueOf(j)) == -1)
                list.add4(j);

        }
        list.sort(null);
        for (int index = list.size() - 1; index >= 0; index--) {
            int i = (Integer) list.get4(index);
            if (i > size() || i <= 0)
                throw new app.array.SystemException("Invalid page index");

            delete(i);
        }
    }

    /**
     * Appends with a null page, so no content is copied, and returns the last page by the current
     * size.
     */
    public final PdfPage appendEmptyPage() {
        ensureOpen();
        appendPage(app.collect.ObjectUtil.cast(null, PdfPage.class));
        return getPage(size());
    }

    /**
     * An index equal to size() + 1 appends; any other index goes through insertPage without a
     * source page.
     */
    public final PdfPage insert(int index) {
        ensureOpen();
        if (index == size() + 1) {
            return appendEmptyPage();
        } else {
            insert(index, (PdfPage) null);
            return getPage(index);
        }
    }

    public final PdfPage insert(int i, PdfPage page) {
        ensureOpen();
        PageCopier copier = document.getPageCopier();
        return insertPage(i, page, copier);
    }

    /**
     * Inserts pages starting at i in iteration order, one position after another, sharing one
     * copier. When the collection is this one, it is first snapshotted into a new list, so the
     * insertions do not alter the sequence being walked. A non-PdfPage element throws, leaving the
     * pages before it already inserted.
     */
    public final void insert(int i, app.collections.IndexedCollection collection) {
        ensureOpen();
        PageCopier copier = document.getPageCopier();

        if (collection == this) {
            app.collections.GrowableList newList = new app.collections.GrowableList();
            for (Iterator iter = collection.resettableIterator(); iter.hasNext(); ) {
                Object current = iter.next();
                newList.add4(current);
            }
            collection = newList;
        }

        for (Iterator iter = collection.resettableIterator(); iter.hasNext(); ) {
            Object current = iter.next();
            if (!(current instanceof PdfPage)) {
                throw new app.array.SystemException("List contains object of invalid type");
            }
            PdfPage page = app.collect.ObjectUtil.cast(current, PdfPage.class);
            insertPage(i++, page, copier);
        }
    }

    /**
     * Works like the collection overload for an array: pages go to i, i + 1 and onward with one
     * shared copier.
     */
    public final void insert(int i, PdfPage[] pages) {
        ensureOpen();
        PageCopier copier = document.getPageCopier();
        for (PdfPage page : pages) {
            insertPage(i++, page, copier);
        }
    }

    @Override
    public final app.collections.ResettableIterator resettableIterator() {
        ensureOpen();
        return new PageIterator(this);
    }

    @Override
    public final Iterator iterator() {
        return resettableIterator();
    }

    /**
     * Accepts only arrays whose runtime type is Object[] or PdfPage[]. Pages are written from
     * startIndex onward in iteration order, and then the document's trimming is applied to the
     * array.
     */
    @Override
    public final void copyTo(app.array.SystemArray array, int startIndex) {
        ensureOpen();

        if (app.array.TypeHelper.getType(array) != app.collect.ObjectUtil.typeOf(Object[].class)
                && app.array.TypeHelper.getType(array) != app.collect.ObjectUtil.typeOf(PdfPage[].class)) {
            throw new app.array.ArgumentOutOfRangeException("Array can be only Object[] or Page[].");
        }

        for (Iterator iter = iterator(); iter.hasNext(); ) {
            PdfPage element = (PdfPage) iter.next();
            array.setChecked(element, startIndex++);
        }

        PdfDocumentBase.trimContents(document, array);
    }

    public final PdfPage getPage(int i) {
        ensureOpen();
        return fetchPage(i);
    }

    /**
     * Returns the wrapper for 1-based i, creating it from the page tree on first use and storing
     * it in its slot. Runs under the document's monitor, so two threads cannot create different
     * wrappers for one slot. Each call reasserts the owner and page index on the wrapper. There is
     * no range check here; fetchPage checks before calling.
     */
    public final PdfPage loadPage(int i) {
        synchronized (document) {
            // An empty list yields null, which forces a new wrapper.
            PdfPage page = (pageList.size() == 0) ? null : app.collect.ObjectUtil.cast(pageList.get4(i - 1), PdfPage.class);
            if (page == null) {
                // A name-tree node with kids is read through a PageBase cast; otherwise the
                // element is used as returned.
                if (pageSource instanceof document.pagetree.NameTreeNode && app.collect.ObjectUtil.cast(pageSource, document.pagetree.NameTreeNode.class).hasKids()) {
                    page = new PdfPage(app.collect.ObjectUtil.cast(pageSource.getElementAt(i), document.pagetree.PageBase.class));
                } else {
                    page = new PdfPage(pageSource.getElementAt(i));
                }
                pageList.set2(i - 1, page);
            }
            page.owner = document;
            if (!pageCache.containsKey(i))
                pageCache.set(i, page);

            page.setPageIndex(i);
            return page;
        }
    }

    @Override
    public final int size() {
        ensureOpen();
        // A name-tree source with kids counts as one page; otherwise the source's count entry is
        // returned.
        if (pageSource instanceof document.pagetree.NameTreeNode && app.collect.ObjectUtil.cast(pageSource, document.pagetree.NameTreeNode.class).hasKids()) {
            return 1;
        }
        return pageSource.getCount().getIntValue();
    }

    public final PdfPage appendPage(PdfPage page) {
        ensureOpen();
        PageCopier copier = document.getPageCopier();
        return appendPageCopy(page, copier);
    }

    /**
     * Walks pages with a 0-based cursor that starts at -1. hasNext advances the cursor, and next
     * reads page cursor + 1 without moving it. hasNext must therefore be called exactly once
     * before each next, because calling it twice skips a page. Example: after reset, hasNext moves
     * to 0 and next fetches page 1.
     */
    static final class PageIterator implements app.collections.ResettableIterator {
        public PageIterator(PageCollection pageCollection) {
            index = -1;
            owner = pageCollection;
        }

        @Override
        public final boolean hasNext() {
            // Stops before advancing when the document's trimming rule applies to the upcoming
            // page number, index + 2, which is the page next would fetch after the advance.
            if (PdfDocumentBase.shouldTrim(owner.document, (new Integer(index + 1)).intValue() + 1)) {
                return false;
            } else {
                ++index;
                return index < owner.size();
            }
        }

        @Override
        public final Object next() {
            PdfDocumentBase.checkLimit(owner.document, (new Integer(index + 1)).intValue());
            PdfPage page = null;
            // A failing fetch is logged and turns into a null element rather than ending
            // iteration.
            try {
                page = owner.fetchPage(index + 1);
            } catch (RuntimeException ex) {
                Log.i("Aspose", "Exception occur", ex);
            }
            return page;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset() {
            index = -1;
        }

        private int index;
        private PageCollection owner;
    }
}
