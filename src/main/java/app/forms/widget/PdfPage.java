/*
 * Wraps one page-tree node and builds its page content on demand: the content builder, writer,
 * resources and rotation transform are created lazily, cached, and dropped by close(), after which
 * guarded accessors throw. Layout runs through flowPages, which calls flowPage repeatedly. Each
 * call notifies the page's listener, lays the contents out into a shared operator buffer and, when
 * layout does not complete, splitOverflow appends a new page that carries the same contents on.
 * createStream registers an image and builds the operators that place it on the page, correcting
 * for page rotation. Box getters read the MediaBox and CropBox entries and normalise their
 * corners.
 */
package app.forms.widget;

import app.array.ArgumentOutOfRangeException;
import app.array.BaseSpan;
import app.array.ByteMath;
import app.array.NullArgumentException;
import app.array.ObjectDisposedException;
import app.array.TypeNameFormatter;
import app.collect.ItemList;
import app.collect.ObjectUtil;
import app.collections.GrowableList;
import app.factory.PdfFactory;
import app.files.stream.AsyncStream;
import app.forms.widget.AppearanceOps.ConcatMatrix;
import app.forms.widget.AppearanceOps.DrawXObject;
import app.forms.widget.AppearanceOps.RestoreState;
import app.forms.widget.AppearanceOps.SaveState;
import app.forms.widget.AppearanceOps.SetGraphicsState;
import app.number.value.ListTag;
import app.number.value.NumericValue;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfObject;
import app.bitstream.AsciiUtil;
import document.pagetree.Measurable;
import document.pagetree.NameTreeNode;
import document.pagetree.PageBase;
import app.pdf.lib.document.pagetree.BlockCipherCore;
import pdf.page.content.PageContentBuilder;

/**
 Represents a single PDF page within a document.
 */
public  final class PdfPage
{

    /**
     * Callback that flowPage invokes with a page before laying out its content; for a newly built
     * page the installed listener is the composite over the listeners list.
     */
    public abstract static class PageListener extends BaseSpan {
    public abstract void onPage(PdfPage page);
    }

/**
    Creates an object that represents a single PDF page object.
    @param page The underlying page node.
 */
    public PdfPage(PageBase page)
    {
        // Field initializers have already run here, so closed is false and listener already holds
        // the composite that ListenerRegistry installed.
        ensureOpen();
        this.page = page;
        page.getContents();
        graphics = new PageAnnotations(this);
    }

    
    /**
     * Guard at the start of accessors that use page or the cached helpers; after close() has
     * nulled those fields, it throws ObjectDisposedException instead.
     */
    private void ensureOpen()
    {
        if (closed)
        {
            throw new ObjectDisposedException("Page");
        }
    }

    
    /**
     * Maps degrees to quarter turns in 0..3; a negative value is shifted once by 360, so -90
     * becomes 270 and returns 3, while values such as 45, 450 or -450 (shifted to -90) fall to the
     * default and return 0.
     */
    public static int toQuarterTurns(int rotation)
    {
        if (rotation < 0)
        {
            rotation += 360;
        }
        switch (rotation)
        {
            case 0: return 0;
            case 90: return 1;
            case 180: return 2;
            case 270: return 3;
            default: return 0;
        }
    }
	
	/**
	 * Counts the pages that come before a node in document order: at each level it adds the leaf
	 * counts of the siblings listed before it, then recurses into the parent to add what precedes
	 * that; a node with no parent contributes 0.
	 */
	private int countPrecedingPages(NameTreeNode ln)
    {
        int counter = 0;

        if (ln.getParentNode() != null)
        {
            for (NameTreeNode kid : (Iterable<NameTreeNode>) ln.getParentNode().getKidList())
            {
                // Siblings are matched by object id, and the scan stops at the node itself, so
                // only earlier siblings are counted.
                if (ObjectUtil.cast(kid, PdfEncryptable.class).getObjectId() == ObjectUtil.cast(ln, PdfEncryptable.class).getObjectId())
                {
                    break;
                }
                counter += countLeafPages(kid);
            }
            counter += countPrecedingPages(ln.getParentNode());
        }

        return counter;
    }

    // Lays out the page content; returns the page that takes the overflow, or null.
    private static PdfPage flowPage(PdfPage currentPage)
    {
        double widtho = currentPage.getPageSize().getWidth();

        // A zero width or height skips layout and returns null, which ends the flowPages loop at
        // this page.
        if (widtho == 0 || currentPage.getPageSize().getHeight() == 0) return null;

        // setMediaBox also clears the cached transform, so the visible box read below and any
        // later getTransform call use the new box.
        currentPage.setMediaBox(currentPage.getPageSize().isLandscape()
                ? new Rect(0d, 0d, currentPage.getPageSize().getWidth(), currentPage.getPageSize().getHeight())
                : new Rect(0d, 0d, currentPage.getPageSize().getHeight(), currentPage.getPageSize().getWidth()));

        // One operator buffer is shared by every LineLayout built here; the finally block hands it
        // to the writer and empties it.
        GrowableList ops = new GrowableList();
        double width = currentPage.getVisibleBox().getWidth();
        double height = currentPage.getVisibleBox().getHeight();
        PdfPage tail = null;


        try
        {

            PageListener pageFlowListener;

        // The listener fires before layout, so a listener can still change contents or boxes; with
        // the composite, every listener registered on the page runs in list order.
        if ((pageFlowListener = currentPage.listener) != null)
        {
            pageFlowListener.onPage(currentPage);
        }
        AnnotationGeometry cropBox = currentPage.getCropBox();
        AnnotationGeometry trimBox = currentPage.getTrimBox();

        LineLayout writer = new LineLayout(currentPage, currentPage.getContents(), ops, width, height,
                currentPage.getPageSize().getMargins(), 0, height, true, false, true,
                false, 1, false, 1, 0.0);

        // A false result from layout() makes splitOverflow move the contents onto a new page,
        // which becomes the return value.
        if (!writer.layout())
        {
            tail = PdfPage.splitOverflow(currentPage);


        }

        // The contents are cleared only when there is no tail, because splitOverflow gives the
        // tail the same PdfArray object and clearing it here would empty the tail as well.
        if (tail == null)
        {
            currentPage.getContents().clear();


        }

        // One rectangle built from the margins is reused for both boxes: bottom, right and top are
        // overwritten from each box, while left stays as the margins give it.
        Rectangle2 rect = ObjectUtil.cast(currentPage.getPageSize().getMargins().produce(), Rectangle2.class);
        if (cropBox != null)
        {
            rect.setBottom(cropBox.getRect().getBottom());
            rect.setRight(cropBox.getRect().getRight());
            rect.setTop(cropBox.getRect().getTop());
            // The crop box layout is built and attached with setOwner but is not run here; it
            // takes the page height as its eighth argument, whereas the trim box takes the top
            // margin.
            cropBox.setOwner(new LineLayout(currentPage, cropBox.getItems(), ops, width, height,
                    rect,
                    0,
                    height, true, false, true, true, 1, false, 1, 0.0));
        }
        if (trimBox != null)
        {
            rect.setBottom(trimBox.getRect().getBottom());
            rect.setRight(trimBox.getRect().getRight());
            rect.setTop(trimBox.getRect().getTop());
            trimBox.setOwner(new LineLayout(currentPage, trimBox.getItems(), ops, width, height,
                    rect,
                    0,
                    currentPage.getPageSize().getMargins().getTop(), true, false, true,
                    true, 1, false, 1, 0.0));
        }
        }
        finally
        {
            // Runs even if layout throws: resets the shared byte buffer and the annotation counter
            // and depth, then flushes the collected operators through the writer.
            ByteOps.current().getBuffer().clear();

            if (currentPage.getAnnotations() != null)
            {
                currentPage.getAnnotations().getCounter().clear();
                currentPage.getAnnotations().setDepth(0);

            }

            // Existing content is wrapped in a save/restore pair, so graphics state it changes
            // does not carry over to the operators added after it.
            if (currentPage.getContentBuilder().size() > 0)
            {
                currentPage.getWriter().prependObject(new SaveState());
                currentPage.getWriter().appendObject(new RestoreState());
            }

            currentPage.getWriter().addBuffer(ops);
            currentPage.getWriter().save();

            ops.clear();
        }

        return tail;
    }

    /**
     * Uses the first non-null of main, a1 and a2, and returns a zero rectangle when all three are
     * null. Corners are then normalised with min and max, so an entry written as [100 200 0 0]
     * yields a rectangle from (0,0) to (100,200).
     */
    private Rect resolveBox(Measurable main, Measurable a1, Measurable a2)
    {
        Measurable box = main;
        while (box == null)
        {
            if (a1 != null)
            {
                box = a1;
                a1 = a2;
                a2 = null;

                continue;
            }
            if (a2 != null)
            {
                box = a2;
                a2 = null;

                continue;
            }
            return new Rect(0d, 0d, 0d, 0d);

        }

        double x1 = box.getRight(), y1 = box.getBottom(), x2 = box.getLeft(), y2 = box.getTop();

        return new Rect(ByteMath.min(x1, x2), ByteMath.min(y1, y2),
                        ByteMath.max(x1, x2),
                        ByteMath.max(y1, y2));
    }

    /**
     * A node for which hasKids() is true counts as one page; otherwise its Count entry is used
     * when present, and if there is none the counts of its kids are summed recursively.
     */
    private int countLeafPages(NameTreeNode root)
    {
        int count = 0;

        if (root.hasKids())
        {
            count += 1;
        }
        else if (root.getCount() != null)
        {
            count += root.getCount().getIntValue();
        }
        else
        {
            NameTreeNode kid;

            for (NameTreeNode kidRef : (Iterable<NameTreeNode>) root.getKidList())
            {
                kid = kidRef;

                count += countLeafPages(kid);
            }
        }

        return count;
    }

    /**
     * Returns null when the contents are empty, which ends flowPages. Otherwise it appends a page
     * to the same collection with a copy of the page settings, a media box equal to the source's
     * visible box, copies of the crop and trim boxes, and the same listener and contents objects.
     */
    static PdfPage splitOverflow(PdfPage sourcePage)
    {
        if (sourcePage.getContents().getCount() <= 0) {
            return null;      
        }
        else
        {
            PdfPage targetPage = sourcePage.document.appendEmptyPage();
            targetPage.document = sourcePage.document;

            targetPage.setPageSize(ObjectUtil.cast(sourcePage.getPageSize().produce(), PageSettings.class));
            targetPage.setMediaBox(sourcePage.computeVisibleBox());

            if (sourcePage.getCropBox() != null)
            {
                targetPage.setCropBox(ObjectUtil.cast(sourcePage.getCropBox().produce(), AnnotationGeometry.class));
            }
            if (sourcePage.getTrimBox()!= null)
            {
                targetPage.setTrimBox(ObjectUtil.cast(sourcePage.getTrimBox().produce(), AnnotationGeometry.class));
            }
            // The copied listener is the source's composite, which reads the source's registry, so
            // listeners registered on the source also fire for every overflow page, and the new
            // page's own listeners list is not consulted.
            targetPage.listener = sourcePage.listener;
            targetPage.setContents(sourcePage.getContents());

            return targetPage;
        }
    }

    /**
     * Registers the stream as an image XObject and returns the operators that draw it inside rect.
     * When insert is true, the operators are also appended to the content builder. Null arguments
     * and an empty rect throw before anything changes.
     */
    final GrowableList createStream(AsyncStream stream, Rect rect, IntBox blendMode, boolean insert)
    {
        ensureOpen();

        if (stream == null)
        {
            throw new NullArgumentException("stream");
        }
        if (rect == null)
        {
            throw new NullArgumentException("rectangle");
        }
        else if (rect.isEmpty())
        {
            throw new ArgumentOutOfRangeException("Rectangle can not be point.");
        }
        else
        {
            String blendModeEntryName = null;
            // A blend mode gets its own ExtGState entry, named with a unique key starting with
            // "GS" and holding a BM name. The ExtGState dictionary is created first if the
            // resources lack one.
            if (blendMode!= null)
            {
                PdfDictionary dictionary;
                if (this.getResources().resourceDict.containsKey("ExtGState"))
                {
                    dictionary = this.getResources().resourceDict.getChild("ExtGState").asDictionary();
                }
                else
                {
                    dictionary = PdfFactory.createDictionary(this.getResources().resourceDict);
                    this.getResources().resourceDict.putEntry("ExtGState", dictionary);
                }

                blendModeEntryName = AsciiUtil.uniqueKey(dictionary, "GS");
                PdfDictionary blendModeDict = PdfFactory.createDictionary(this.getResources().resourceDict);
                dictionary.putEntry(blendModeEntryName, blendModeDict);

                blendModeDict.putEntry("BM", PdfFactory.createPdfName(TypeNameFormatter.format(BlendMode.class, blendMode.getValue())));

            }
            OperatorList ops = this.getContentBuilder();

            // True when the builder holds operators and the one at index 1 is not a SaveState;
            // with insert set, the existing operators are then wrapped in a save/restore pair.
            boolean isContentBuilderEmpty = (ops.size() > 0) && !(ops.get(1) instanceof SaveState);
            if (isContentBuilderEmpty && insert)
            {
                ops.insert(1, new SaveState());
                ops.add(new RestoreState());
            }


            this.getResources().getXObjectMap().addImage(stream);
            GrowableList insertingList = new GrowableList();

            double width =  rect.getWidth();
            double height = rect.getHeight();
            double left =  rect.getLeft();
            double bottom =  rect.getBottom();



            // Cancels page rotation using the visible box size. For 90 degrees the matrix [0 1 -1
            // 0 w 0] maps (x,y) to (w-y, x), so with w = 600 the origin lands at (600,0).
            switch (this.getRotation())
            {
                case 0: // Rotate 0
                    break;
                case 1: // Rotate 90
                    AffineMatrix transforms8 = new AffineMatrix(new double[]{0, 1, -1, 0, this.computeVisibleBox().getWidth(), 0});
                    insertingList.add(new ConcatMatrix(transforms8));
                    break;
                case 2: // Rotate 180
                    AffineMatrix transforms6 = new AffineMatrix(new double[]{-1, 0, 0, -1, this.computeVisibleBox().getWidth(),this.computeVisibleBox().getHeight()});
                    insertingList.add(new ConcatMatrix(transforms6));
                    break;
                case 3: // Rotate 270

                    AffineMatrix transforms4 = new AffineMatrix(new double[]{0, -1, 1, 0, 0, this.computeVisibleBox().getHeight()});
                    insertingList.add(new ConcatMatrix(transforms4));
                    break;
            }
            // Scales the unit image square onto rect: with left 50, bottom 100, width 200 and
            // height 100, the corner (1,1) maps to (250,200).
            AffineMatrix transform = new AffineMatrix(new double[] {width, 0, 0, height, left, bottom});

            // The rotation matrix was added before this SaveState, so the closing RestoreState
            // undoes the blend state and the placement but not the rotation.
            insertingList.add(new SaveState());
            if ((blendModeEntryName != null))
            {
                SetGraphicsState blendModeOp = new SetGraphicsState(blendModeEntryName);
                insertingList.add(blendModeOp);
            }
            insertingList.add(new ConcatMatrix(transform));

            AnnotationEntry xRef = this.getResources().getXObjectMap().getImage(this.getResources().getXObjectMap().size());

            insertingList.add(new DrawXObject(xRef.getName()));
            insertingList.add(new RestoreState());

            // With insert false, the builder is left untouched and the caller gets the operators
            // to place itself.
            if (insert)
            {
                ops.appendAll(insertingList);
            }

            return insertingList;
        }
    }

    /**
     * Built once from the page's contents and cached; reloadContentBuilder drops it so the next
     * call rebuilds it.
     */
    public final OperatorList getContentBuilder()
    {
        ensureOpen();

        if (contentBuilder == null)
        {
            contentBuilder = new OperatorList(page.getContents().getPage());
        }
        return contentBuilder;

    }

    /**
     * Runs once; after it, the accessors that call ensureOpen throw. The listener, contents, boxes
     * and document fields are left as they are.
     */
    final void close()
    {
        if (!closed)
        {
            resources = null;
            graphics = null;
            contentBuilder = null;
            owner = null;
            saver = null;
            transform = null;
            page = null;

            closed = true;
        }
    }

    /**
     * With crop true, returns the bounds of the visible box after the rotation transform;
     * otherwise returns the untransformed visible box.
     */
    public final Rect getTransformedBox(boolean crop)
    {
        Rect currentBox = computeVisibleBox();
        return crop?getTransform().transformBounds(currentBox):currentBox;
    }

    /**
     * Builds a new PageAnnotations on each call, replacing the one kept from the constructor or an
     * earlier call.
     */
    public final PageAnnotations getGraphics()
    {
        ensureOpen();
        graphics = new PageAnnotations(this);
        return graphics;
    }
    DestinationContext owner;
    public final DestinationContext getOwner()
    {
        return owner;
    }
    public final void setContents(PdfArray value)
    {
        contents = value;
    }
    /**
     * Shared by reference between a page and any overflow pages split from it.
     */
    private PdfArray contents;

    private DocumentSaver saver = null;
    public final DocumentSaver getWriter()
    {
        ensureOpen();
        if (saver == null)
        {
            saver = new DocumentSaver(this);
        }
        return saver;
    }
    
    /**
     * Returns the normalised MediaBox, or a zero rectangle when the entry is absent.
     */
    public final Rect getMediaBox()
    {
        ensureOpen();
        return resolveBox(page.getPageNode().getMediaBoxEntry(), null, null);
    }
    

    /**
     * Set only by setPageSize, so it tells an explicit size apart from the default that
     * getPageSize creates.
     */
    private boolean pageSizeSet = false;
    
    final boolean isPageSizeSet()
    {
        return pageSizeSet;
    }

    private boolean marked;

    final boolean isMarked()
    {
        return marked;
    }

    /**
     * Writes the box as an indirect array in left, bottom, right, top order, clears the cached
     * transform, then calls reset() on the page node.
     */
    public final void setMediaBox(Rect rectangle)
    {
        ensureOpen();

        ListTag newRect = new app.number.value.PdfArray(page);

        newRect.addAll(new NumericValue(rectangle.getLeft()), new NumericValue(rectangle.getBottom()),
                       new NumericValue(rectangle.getRight()), new NumericValue(rectangle.getTop()));
        ObjectUtil.cast(page, PdfEncryptable.class).asDictionary().putIndirectEntry("MediaBox", newRect);
        transform = null;

        ObjectUtil.cast(page.getPageNode(), BlockCipherCore.class).reset();

    }
    
    public final Rect getVisibleBox()
    {
        ensureOpen();
        return computeVisibleBox();
    }


    /**
     * Intersects the CropBox with the MediaBox: media (0,0,612,792) and crop (10,10,700,700) give
     * (10,10,612,700). Without a CropBox the media box is returned, and a missing MediaBox throws.
     */
    public final Rect computeVisibleBox()
    {
        ensureOpen();
        Rect cropbox = null;
        if (page.getPageNode().getCropBoxEntry() != null)
        {
            cropbox  = resolveBox(page.getPageNode().getCropBoxEntry(),  null, null);
        }



        if (page.getPageNode().getMediaBoxEntry() == null)
        {
            throw new ArgumentOutOfRangeException("Page doesn't have required entry MediaBox");
        }

        Rect mediaBox =  resolveBox(page.getPageNode().getMediaBoxEntry(),  null, null);

        if (cropbox == null) return mediaBox;

        double x1,y1,x2,y2;
        x1 = ByteMath.max(cropbox.getLeft(), mediaBox.getLeft());
        y1 = ByteMath.max(cropbox.getBottom(), mediaBox.getBottom());

        x2=  ByteMath.min(cropbox.getRight(), mediaBox.getRight());
        y2 = ByteMath.min(cropbox.getTop(), mediaBox.getTop());
        return new Rect(x1, y1, x2, y2);
    }
    
    
    /**
        Get the rotation of the page as a number of quarter turns.
     @return The rotation of the page in quarter turns (0 to 3)
    */
    public final int getRotation()
    {
        ensureOpen();
        // A page without a rotation entry counts as unrotated.
        if (page.getPageNode().getRotationEntry() == null)
        {
           return 0;
        }

       return toQuarterTurns(page.getPageNode().getRotationEntry().getIntValue());
    }
    
    private PageCollection document;

    final PageCollection getDocument()
    {
        return document;
    }

    final void setDocument(PageCollection value)
    {
        document = value;
    }
    public PageBase page;
    
    private AnnotationGeometry cropBox;
    
    /**
     * Also marks the owning document as modified.
     */
    public final void setCropBox(AnnotationGeometry value)
    {
        cropBox = value;
        ((PdfDocumentBase) owner).setModified(true);
    }
    
    private int pageIndex = -1;
    
    final void setPageIndex(int value)
    {
        pageIndex = value;
    }

    /**
     * Page numbers start at 1: a page with two pages before it gets 3. The value is cached, but -1
     * is kept when the page is not a NameTreeNode or has an indirect reference, so it is
     * recomputed on the next call.
     */
    public final int getPageIndex()
    {
        ensureOpen();

        if (pageIndex == -1)
        {
            NameTreeNode element = ObjectUtil.cast(page, NameTreeNode.class);
            if (element != null && (ObjectUtil.cast(element, PdfObject.class).getIndirectReference() == null))
            {
                pageIndex = 1 + countPrecedingPages(element);
            }
            else
            {
                pageIndex = -1;
            }
        }
        return pageIndex;
    }

    private PdfResources resources;

    /**
     * Built once from this page and cached until close().
     */
    public final PdfResources getResources()
    {
        ensureOpen();
        if (resources == null)
        {
            resources = PdfResources.forPage(this);
        }
        return resources;
    }


    public final AnnotationGeometry getCropBox()
    {
        return cropBox;
    }

    
    public final void setTrimBox(AnnotationGeometry value)
    {
        trimBox = value;
        ((PdfDocumentBase) owner).setModified(true);
    }
    private AnnotationGeometry trimBox;

    public final AnnotationGeometry getTrimBox()
    {
        return trimBox;
    }
    
    /**
     * Creates an empty array on first use and marks the owning document as modified.
     */
    public final PdfArray getContents()
    {
        if (contents == null)
        {
            contents = new PdfArray();
            ((PdfDocumentBase) owner).setModified(true);
        }
        return contents;
    }
    
    public final SectionNumber getAnnotations()
    {
        return annotations;
    }

    // Lays out this page and every overflow page that follows it.
    final void flowPages()
    {
        // The work happens in the update step: each flowPage call returns the overflow page or
        // null, and the loop continues until null.
        for (PdfPage current = this; current != null; current = flowPage(current))
        {
        }
    }
    
    
    /**
        Lazily builds the rotation transform, shifted so that the rotated media box starts at the origin.
    */
    public final AffineMatrix getTransform()
    {
        // Shifting E and F by the rotated box's left and bottom moves its lower-left corner to the
        // origin; if the rotated bounds start at x = -792, E grows by 792.
        ensureOpen();
        if (transform == null)
        {
            transform = AffineMatrix.rotation(-AffineMatrix.angleOf(getRotation()));
            Rect bounds = transform.transformBounds(getMediaBox());
            transform.setE(transform.getE() - bounds.getLeft());
            transform.setF(transform.getF() - bounds.getBottom());
        }
        return transform;
    }
    
    private AffineMatrix transform = null;

    private Point3D position;

    final Point3D getPosition()
    {
        return position;
    }

    private PageSettings pageSize;

    public final void setPageSize(PageSettings value)
    {
        pageSize = value;
        pageSizeSet = true;
    }

    public final PageSettings getPageSize()
    {
        // Creates a default without setting pageSizeSet.
        if (pageSize == null)
        {
            pageSize = new PageSettings();
        }
        return pageSize;
    }

    // Reloads the page content from the "Contents" entry and drops the cached operator list.
    final void reloadContentBuilder()
    {
        // Clearing contentBuilder makes getContentBuilder rebuild from the refreshed contents.
        ObjectUtil.cast(page.getContents(), PageContentBuilder.class).setPage(ObjectUtil.cast(page, PdfObject.class).asDictionary().getChild("Contents"));
        contentBuilder = null;
    }
    
    private PageAnnotations graphics;
    
    private SectionNumber annotations;
    /**
     * Building the registry replaces listener with a composite over this list, so listeners added
     * here run when flowPage notifies the page.
     */
    public final ItemList<PageListener> listeners = new ListenerRegistry(this);

    private OperatorList contentBuilder = null;
    
    /**
     * The single callback flowPage calls; it starts as the composite and is copied to each
     * overflow page.
     */
    PageListener listener;

    private boolean closed = false;

    private int precision = 3;

}
