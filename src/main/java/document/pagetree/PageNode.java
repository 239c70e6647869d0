/*
 * Models one node of a page tree stored as a dictionary: a leaf page (Type Page) or an inner node
 * whose Kids array lists children and whose Count holds the number of pages beneath it. Most
 * lookups are lazy: the dictionary, child list, kids array, parent, node type, page info and
 * contents are each built on first use and kept in fields. Page numbers are 1-based and counted
 * within the subtree of the node the call is made on. locatePage and searchPage walk down from
 * this node keeping a running page total, and insertPage and removePage then edit Kids, update
 * Count on the parent and every ancestor, and refresh the cached child lists.
 */
package document.pagetree;

import app.factory.PdfFactory;
import app.array.InvalidOperationException;
import app.array.NullArgumentException;
import app.array.NullReferenceException;
import app.collections.GrowableList;
import app.collections.ObjectList;
import app.collect.ObjectUtil;
import pdf.page.content.PageContext;
import app.number.value.IndirectReference;
import app.number.value.ListTag;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfNumber;
import app.number.value.PdfObject;
import app.number.value.ReferenceHolder;

/**
 * A node of the page tree: either a single page or a "Pages" node holding kids.
 */
public final class PageNode extends IndirectReference implements NameTreeNode {
    /**
     * Filled from getValue by the first getDictionary call.
     */
    private PdfDictionary dictionary;
    private PageContext contents;
    private Page pageInfo;
    /**
     * Resolved from the Parent entry by getParentNode; it stays null on a root, so the lookup is
     * repeated on each call there.
     */
    private NameTreeNode parent;
    /**
     * Child nodes wrapped from Kids by getChildList; insertPage and removePage patch it in place
     * or clear it so it is rebuilt.
     */
    private ObjectList kids = null;
    /**
     * Array snapshot made by getKids; set to null whenever this node's Kids changes.
     */
    private NameTreeNode[] kidsCache = null;
    /**
     * 0 means not yet known, 1 a page, 2 an inner node; isPage fills it once.
     */
    private int nodeType = 0;

    public PageNode(PdfEncryptable encryptable) {
        super(encryptable, encryptable.getObjectNumber(), encryptable.getGenerationNumber());
    }

    /**
     * Construct a new, empty "Pages" node.
     * @param holder the owner of the new node
     */
    public PageNode(ReferenceHolder holder) {
        // Takes a fresh object number from the source reference, with generation 0.
        super(holder, holder.getSourceRef().nextObjectNumber(), 0);
        PdfDictionary dict = PdfFactory.createDictionary(this);
        dict.putEntry("Type", PdfFactory.createPdfName("Pages"));
        dict.putEntry("Kids", PdfFactory.createEmptyArray(holder));
        dict.putEntry("Count", PdfFactory.createNumber(0));
        setValue(dict);
    }

    /**
     * Construct a new page that is child of the given parent.
     * @param parent the parent node
     */
    public PageNode(NameTreeNode parent) {
        // Only sets Parent on the new page; the parent's Kids and Count are left to insertPage.
        super(parent, parent.getSourceRef().nextObjectNumber(), 0);
        PdfDictionary pageDict = PdfFactory.createDictionary(this);
        pageDict.putEntry("Type", PdfFactory.createPdfName("Page"));
        pageDict.putEntry("Parent", parent);
        setValue(pageDict);
    }

    private void setCount(PdfNumber value) {
        if (value == null)
            throw new NullArgumentException("value");
        // Count is written as an indirect entry.
        getDictionary().putIndirectEntry("Count", value);
    }

    /**
     * Root’tan (kökten) alt sayfalara doğru, istenen sayfa numarasını bularak
     * onun parent’ını ve kendi index’ini (pozisyonunu) bulmaya çalışır.
     *
     * @param pageNumber int
     * @param positionCallback  position stored in array
     * @return parent
     */
    private NameTreeNode locatePage(int pageNumber, int[] positionCallback) {
        // positionCallback[0] starts as the running number of pages passed so far and is
        // overwritten with the child index on return. Example, root Kids [page A, node N (Count 3:
        // B, C, D), page E], pageNumber 3: A brings the total to 1, N satisfies 3+1>=3 so the walk
        // descends into N, B brings it to 2, then C matches 2+1==3 and the result is N with index
        // 1.
        PageNode parent = this;
        search:
        while (true) {
            for (int i = 0; i < parent.getChildList().size(); ++i) {
                if (ObjectUtil.cast(parent.getChildList().getItem(i), NameTreeNode.class).isPage()
                        && positionCallback[0] + 1 == pageNumber) {
                    positionCallback[0] = i;
                    return parent;
                }
                if (ObjectUtil.cast(parent.getChildList().getItem(i), NameTreeNode.class).isPage())
                    ++positionCallback[0];
                else {
                    if (positionCallback[0] > pageNumber) {
                        positionCallback[0] = i;
                        return parent;
                    }
                    // The target lies inside this inner child, so the walk restarts on the child's
                    // kids without adding its Count; otherwise the whole subtree is skipped by
                    // adding its Count.
                    if (ObjectUtil.cast(parent.getChildList().getItem(i), NameTreeNode.class).getCount().getIntValue() + positionCallback[0] >=
                        pageNumber) {
                        parent = (PageNode) ObjectUtil.cast(parent.getChildList().getItem(i),
                            NameTreeNode.class);
                        continue search;
                    }
                    positionCallback[0] += ObjectUtil.cast(parent.getChildList().getItem(i),
                        NameTreeNode.class).getCount().getIntValue();
                }
            }
            // When no child matches, the index becomes the parent's page Count.
            positionCallback[0] = parent.getCount().getIntValue();
            return parent;
        }
    }

    private PdfDictionary getDictionary() {
        if (dictionary == null)
            dictionary = (PdfDictionary) getValue();
        return dictionary;
    }

    /**
     * Sayfaları bir ağaçtan alır. Sayfalar belirli bir sıra hâlinde tutulduğu için
     * ObjectList ile alt düğümlere gidip istenilen sayfanın objesini buluyor.
     * @param pageNumber int
     * @param layer int[]
     * @return NameTreeNode
     */
    private NameTreeNode searchPage(int pageNumber, int[] layer) {
        // Same walk as locatePage, but it returns the matching page node itself; layer[0] is the
        // running page total, and null comes back when no page matches.
        PageNode parent = this;
        search:
        while (layer[0] + parent.getCount().getIntValue() >= pageNumber) {
            for (int i = 0; i < parent.getChildList().size(); ++i) {
                if (ObjectUtil.cast(parent.getChildList().getItem(i), NameTreeNode.class).isPage()
                        && layer[0] + 1 == pageNumber)
                    return ObjectUtil.cast(parent.getChildList().getItem(i), NameTreeNode.class);
                if (ObjectUtil.cast(parent.getChildList().getItem(i), NameTreeNode.class).isPage())
                    ++layer[0];
                else {
                    if (layer[0] > pageNumber)
                        return null;
                    if (ObjectUtil.cast(parent.getChildList().getItem(i), NameTreeNode.class)
                                  .getCount().getIntValue() + layer[0] >= pageNumber) {
                        parent = (PageNode) ObjectUtil.cast(parent.getChildList().getItem(i), NameTreeNode.class);
                        continue search;
                    }
                    layer[0] += ObjectUtil.cast(parent.getChildList().getItem(i),
                        NameTreeNode.class).getCount().getIntValue();
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public final PageBase getPage(int pageNumber) {
        // pageNumber is clamped to 1..Count+1; Count+1 fails the loop test in searchPage
        // (0+Count>=Count+1 is false), so that case returns null.
        if (pageNumber > getCount().getIntValue() +1) {
            pageNumber = getCount().getIntValue() +1;
        }
        if (pageNumber <= 0) {
            pageNumber = 1;
        }

        // Either exit runs the same search from this node with a running total of zero.
        while (true) {
            PdfObject object = getParentNode();
            if (object != null) {
                if (object.isReference()) {
                    object = object.getIndirectObject().resolveTarget();
                }
                if (!object.isEmpty()) {
                    break;
                }
            }
            int[] pos = {0};
            return (PageBase) searchPage(pageNumber, pos);
        }
        int[] pos = {0};
        return (PageBase) searchPage(pageNumber, pos);
    }

    @Override
    public final boolean isPage() {
        if (nodeType == 0) {
            // With a Type entry, only the name Page counts as a page; without one, a node lacking
            // both Kids and Count is taken as a page.
            nodeType = (getDictionary().containsKey("Type") ? "Page".equals(getDictionary().getObject("Type").toPdfName().getName()) : !getDictionary().containsKey("Kids") && !getDictionary().containsKey("Count")) ? 1 : 2;
        }
            return nodeType == 1;
    }

    @Override
    public final NameTreeNode[] getKids() {
        // Pages keep kidsCache null and so return null here.
        if (kidsCache == null && !isPage()) {
            NameTreeNode[] ls = new NameTreeNode[getChildList().size()];
            for (int i = 0; i < getChildList().size(); ++i) {
                // Reads the kids field directly, which relies on getChildList above having built
                // it.
                ls[i] = ObjectUtil.cast(kids.getItem(i), NameTreeNode.class);
            }
            kidsCache = ls;
        }
        return kidsCache;
    }

    @Override
    public final Page getPageInfo() {
        if (isPage() && pageInfo == null)
            pageInfo = PdfFactory.createInfoDictionary(this);
        return pageInfo;
    }

    @Override
    public final PdfNumber getCount() {
        // Pages report 0 through a fresh number object rather than a stored entry.
        if (!isPage())
            return getDictionary().getObject("Count").asNumber();
        return PdfFactory.createNumber(0);
    }

    @Override
    public final PageBase addPage() {
        // Count+1 makes insertPage append after the last page.
        return insertPage(getCount().getIntValue() +1);
    }

    @Override
    public final PageContext getContents() {
        if (isPage()) {
            if (contents == null) {
                // Created once and then reused for this page.
                contents = PdfFactory.createEncodingWrapper(this);
            }
            return contents;
        }
        return null;
    }

    @Override
    public final PageBase insertPage(int pageNumber) {
        if (pageNumber > getCount().getIntValue() + 1) {
            pageNumber = getCount().getIntValue() + 1;
        }
        if (pageNumber <= 0) {
            pageNumber = 1;
        }
        NameTreeNode parent;
        int position;
        // For an existing number the new page goes in front of the page that has it now. In the
        // tree above, insertPage(3) gets N and index 1, so it lands before C; N's Count goes 3 to
        // 4 and the root's 5 to 6. Past the end, it is appended to this node's own Kids.
        if (pageNumber <= getCount().getIntValue()) {
            int[] pos = {0};
            parent = locatePage(pageNumber, pos);
            position = pos[0];
        }
        else {
            parent = this;
            PdfObject kidsObj = getDictionary().getObject("Kids");
            ListTag kidsArray = kidsObj.toArray();
            position = kidsArray.getCount();
        }
        PageNode parentNode = (PageNode)parent;
        // A page cannot take kids, so a page returned as the parent aborts before anything is
        // changed.
        if (parentNode.isPage())
            throw new InvalidOperationException("Invalid page tree.");
        ListTag kids = parentNode.getDictionary().getObject("Kids").toArray();
        PageNode page = new PageNode(parentNode);
        kids.insert(page, position);
        parentNode.setCount(PdfFactory.createNumber((parentNode.getCount().getIntValue() + 1)));
        // Each ancestor's Count also goes up by one, so every Count on the path keeps matching the
        // pages below it.
        NameTreeNode cur = ((PageNode)parent).getParentNode();
        for (; cur != null; cur = ((PageNode)cur).getParentNode())
            ((PageNode)cur).setCount(PdfFactory.createNumber(((PageNode)cur).getCount().getIntValue() + 1));
        // The cached child list is patched only when it already exists; otherwise it is built
        // later from the updated Kids.
        ObjectList childs = parentNode.kids;
        if (childs != null) {
            childs.insertItem(position, page);
        }
        parentNode.kidsCache = null;
        page.getContents().end();
        // These checks run after the page is already in Kids and counted.
        if (page.getPageInfo().getContentStream() == null)
            throw new NullReferenceException("MediaBox");
        if (page.getPageInfo().getResources() == null)
            throw new NullReferenceException("Resources");
        return page;
    }

    @Override
    public final ObjectList getChildList() {
        // Built once from Kids, wrapping each indirect kid with createOutlineNode.
        if (kids == null) {
            PdfObject kidsObj = getDictionary().getObject("Kids");
            ListTag kidsArray = kidsObj.toArray();
            kids = new GrowableList();
            for (int i = 0; i < kidsArray.getCount(); ++i) {
                kids.addItem(PdfFactory.createOutlineNode(kidsArray.get(i)
                                                       .getIndirectObject()));
            }
        }
        return kids;
    }

    /**
     * The nearest node, this one first and then its parents, whose dictionary holds key (an
     * inherited page entry such as Resources); null when no node holds it.
     */
    public final PdfObject getResourceEntry(String key) {
        NameTreeNode node = this;
        while (node instanceof PageNode) {
            PageNode pageNode = (PageNode) node;
            if (pageNode.getDictionary().containsKey(key))
                return pageNode;
            node = pageNode.getParentNode();
        }
        return null;
    }

    /**
     * Follows Parent links upward; a node without a parent is its own root.
     */
    public final NameTreeNode getRoot() {
        NameTreeNode parent = getParentNode();
        NameTreeNode child = this;
        while (parent != null) {
            NameTreeNode current = parent.getParentNode();
            child = parent;
            parent = current;
        }
        return child;
    }

    @Override
    public final NameTreeNode getParentNode() {
        if (parent == null) {
            PdfObject parentObj = getDictionary().getObject("Parent");
            if (parentObj != null)
                parent = PdfFactory.createOutlineNode(parentObj.getIndirectObject());
        }
        return parent;
    }

    @Override
    public final boolean removePage(int pageNumber) {
        // Numbers outside 1..Count return false with nothing changed.
        if (pageNumber <= getCount().getIntValue() && pageNumber >= 1) {
            // locatePage gives the direct parent of the page and its index within that parent's
            // Kids.
            int[] pos = {0};
            NameTreeNode parent = locatePage(pageNumber, pos);
            int position = pos[0];
            PageNode parentNode = (PageNode) parent;
            ListTag kids = parentNode.getDictionary().getObject("Kids").toArray();
            // The page object is fetched through this node and removed from the document before its
            // slot in Kids is dropped.
            PageBase page = getPage(pageNumber);
            parentNode.getSourceRef().addEntry((PdfEncryptable) page);
            kids.removeAt(position);
            parentNode.setCount(PdfFactory
                .createNumber(parentNode.getCount().getIntValue() - 1));
            // Only the immediate grandparent drops its cached lists; the loop below also casts
            // every ancestor to PageNode while lowering each Count by one.
            PageNode cur = (PageNode) parentNode.getParentNode();
            if (cur != null) {
                cur.kidsCache = null;
                cur.kids = null;
            }
            while (cur != null) {
                cur.setCount(PdfFactory
                        .createNumber(cur.getCount().getIntValue() - 1));
                cur = (PageNode) cur.getParentNode();
            }
            // The parent's cached child list, if built, loses the same index so it stays aligned
            // with Kids.
            ObjectList childs = parentNode.kids;
            if (childs != null) {
                childs.removeAt(position);
            }
            parentNode.kidsCache = null;
            return true;
        }
        return false;
    }
}
