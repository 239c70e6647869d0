/*
 * Collects page-content operators in memory and later writes them into a page's content stream.
 * This one class serves as every builder view (shape, path, page context, counter and context
 * provider), so calls chained through getShapes, getPath, toPage or toContext all append to the
 * same operator list. The color and rectangle methods only queue operator objects. end() then
 * brackets the queue in save/restore, serializes and encodes it, stores the bytes in the page's
 * contents object and empties the list, so anything queued afterwards belongs to the next end().
 */
package pdf.page.content;

import app.chart.items.PdfUtil;
import app.pdf.parse.ByteChannel;
import app.number.value.ListTag;
import app.number.value.PdfObject;
import app.number.value.PdfEncryptable;
import app.number.value.PdfContextHolder;
import app.number.value.ReferenceHolder;
import app.number.value.ValueReader;
import app.stream.filter.FilteredStream;
import document.pagetree.PageBase;
import engine.internal.core.document.model.graphics.nodes.attributes.ContentCommand;
import color.space.device.ColorSpaceAdapter;
import color.space.device.ColorSpaceKinds;
import color.space.device.DeviceColorSpace;
import color.space.device.GrayColor;
import color.space.device.GrayColorSpace;
import color.space.device.LabColorSpace;
import color.space.device.NamedColor;
import color.space.device.NamedColorAlt;
import geometry.BlankShape;
import geometry.Rectangle2;
import app.pdf.core.document.page.content.operators.state.Restore;
import app.pdf.core.document.page.content.operators.state.Save;
import app.colorspace.ColorSpace2;
import app.factory.PdfFactory;
import belvivia.core.impl.internal.filters.Filter;
import belvivia.core.impl.internal.filters.FilterChain;
import shading.function.PdfFunction;
import app.array.ArgumentOutOfRangeException2;
import app.array.InvalidOperationException;
import app.collections.GrowableList;
import app.files.stream.ByteArrayStream;

import java.util.Iterator;

public final class PageContentBuilder implements ShapeBuilder, PageContext, Countable, BoundedShape, ContextProvider {
    /**
     * Resource container taken from the page info at construction; this class only stores and
     * returns it.
     */
    private ResourceHost resources;
    /**
     * The page's contents object; end() handles it either as an array, whose last entry is
     * rewritten, or as a single stream.
     */
    private PdfObject page;
    /**
     * Cleared by end() once the queued operators have been written.
     */
    private boolean pending;
    private boolean colored = true;
    /**
     * Operators queued since the last end(), kept in call order; each ContentCommand here is
     * serialized by end() in that same order.
     */
    private GrowableList operators = new GrowableList();
    private int lastIndex = -1;
    private static ReferenceHolder factory = new ValueReader();

    /**
     * Makes sure the page has a contents object before binding to it, so end() always has
     * somewhere to write.
     */
    public PageContentBuilder(PageBase page) {
        // A page without a contents dictionary gets a new, empty stream (zero bytes, filter 2)
        // before anything else reads it.
        if (page.getPageInfo().getDictionary() == null) {
            PdfContextHolder contentFactory = PdfFactory.createContentFactory(page, PdfFactory.createStreamFactory(FilterChain.createFilter(2), PdfFactory.createDict(page), new byte[0]));
            // The new stream is registered as an indirect object under the source's next free
            // object number with generation 0.
            PdfEncryptable streamFactory = PdfFactory.createRef(page, page.getSourceRef().nextObjectNumber(), 0, contentFactory);
            page.getPageInfo().setParent(streamFactory);
        }
        // Reads back the dictionary, which is the newly attached stream when the branch above ran.
        setPage(page.getPageInfo().getDictionary());
        setResources(page.getPageInfo().getResources());
    }

    /**
     * Guard used by the four color methods; they throw InvalidOperationException instead of
     * queuing when the colored flag is false.
     */
    private void checkColored() {
        if (!this.colored) {
            throw new InvalidOperationException("Can't set color or color space since builder is uncolored");
        }
    }

    @Override
    public final PageContext end() {
        // Wrap the operators in a save/restore pair unless they already are.
        if (this.operators.size() > 0 && (!(this.operators.get(0) instanceof Save) || !(this.operators.get(this.operators.size() - 1) instanceof Restore))) {
            // For example, [Rect] becomes [Save, Rect, Restore], and [Save, Rect] becomes [Save,
            // Save, Rect, Restore] because only the first and last entries are checked; an empty
            // list is left empty.
            this.operators.insert(0, new Save());
            this.operators.add(new Restore());
        }
        ByteArrayStream byteArrayStream = new ByteArrayStream();
        ByteChannel streamFromBytes = PdfFactory.createStreamFromBytes(byteArrayStream);
        try {
            // Positions the fresh channel before writing the operators one after another.
            streamFromBytes.seek(0L, 2);
            Iterator it = this.operators.iterator();
            while (it.hasNext()) {
                ((ContentCommand) it.next()).write(streamFromBytes);
            }
        } finally {
            // Runs even when an operator's write throws, so the channel is released; the operator
            // list is then left uncleared.
            streamFromBytes.dispose();
        }
        // Filter handed to the stream along with the bytes that have already been encoded below.
        Filter createFilter = FilterChain.createFilter(2);
        // Rewinds the buffer before its full contents are copied out for encoding.
        byteArrayStream.seek(0L, 0);
        byte[] encoded = PdfUtil.createFilter(2).encode(byteArrayStream.toByteArray());
        // Only the array and stream forms of the contents object receive the encoded bytes.
        if (getPage().isArray()) {
            // The last entry of a contents array receives the new operators.
            ListTag array = getPage().toArray();
            // Resolves the last array element through its indirect reference to reach the actual
            // stream object.
            PdfContextHolder pdfStream = (PdfContextHolder) array.get(array.getCount() - 1).getIndirectObject().getObject();
            pdfStream.getStream().initialize(createFilter, pdfStream.getStream().getParams(), new ByteArrayStream(encoded));
        } else if (getPage().isBoolean()) {
            FilteredStream stream = getPage().asStream().getStream();
            stream.initialize(createFilter, stream.getParams(), new ByteArrayStream(encoded));
            stream.dispose();
        }
        // Empties the queue, so size2() drops to 0 and a later end() writes only what is added
        // afterwards.
        this.operators.clear();
        this.pending = false;
        return this;
    }

    /**
     * Queues a NamedColor built from the space's alternate; only the listed range sizes are
     * accepted, so 8 or 3, for example, throws ArgumentOutOfRangeException2.
     */
    @Override
    public final ShapeBuilder addCapStyle(ColorSpace2 colorSpace) {
        checkColored();
        switch (colorSpace.getRangeSize()) {
            case 1:
            case 2:
            case 4:
            case 16:
            case 32:
            case 64:
            case 128:
            case 256:
            case 512:
            case 1024:
            case 2048:
                this.operators.add(new NamedColor(colorSpace.getAlternate()));
                return this;
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    /**
     * Same accepted range sizes as addCapStyle, but queues a NamedColorAlt for the alternate
     * space.
     */
    @Override
    public final ShapeBuilder addJoinStyle(ColorSpace2 colorSpace) {
        checkColored();
        switch (colorSpace.getRangeSize()) {
            case 1:
            case 2:
            case 4:
            case 16:
            case 32:
            case 64:
            case 128:
            case 256:
            case 512:
            case 1024:
            case 2048:
                this.operators.add(new NamedColorAlt(colorSpace.getAlternate()));
                return this;
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    @Override
    public final PdfObject getPage() {
        return this.page;
    }

    @Override
    public final ShapeBuilder getShapes() {
        return this;
    }

    /**
     * Chooses the fill operator from the function's dimension count: 1 queues GrayColorSpace, 2,
     * 4, 16, 32, 64 or 256 queue LabColorSpace, and 128, 512, 1024 or 2048 queue ColorSpaceKinds;
     * any other count (0 or 8, say) throws.
     */
    @Override
    public final ShapeBuilder setFillStyle(PdfFunction pdfFunction) {
        checkColored();
        switch (pdfFunction.getDimensions()) {
            case 1:
                this.operators.add(new GrayColorSpace(pdfFunction.toPdfObject()));
                break;
            case 2:
            case 4:
            case 16:
            case 32:
            case 64:
            case 256:
                this.operators.add(new LabColorSpace(pdfFunction.toPdfObject()));
                break;
            case 128:
                this.operators.add(new ColorSpaceKinds(pdfFunction.toPdfObject()));
                break;
            case 512:
            case 1024:
            case 2048:
                this.operators.add(new ColorSpaceKinds(pdfFunction.toPdfObject()));
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }
        return this;
    }

    /**
     * Mirrors setFillStyle's dimension mapping with the stroke operators: GrayColor,
     * DeviceColorSpace and ColorSpaceAdapter.
     */
    @Override
    public final ShapeBuilder setStrokeStyle(PdfFunction pdfFunction) {
        checkColored();
        switch (pdfFunction.getDimensions()) {
            case 1:
                this.operators.add(new GrayColor(pdfFunction.toPdfObject()));
                break;
            case 2:
            case 4:
            case 16:
            case 32:
            case 64:
            case 256:
                this.operators.add(new DeviceColorSpace(pdfFunction.toPdfObject()));
                break;
            case 128:
                this.operators.add(new ColorSpaceAdapter(pdfFunction.toPdfObject()));
                break;
            case 512:
            case 1024:
            case 2048:
                this.operators.add(new ColorSpaceAdapter(pdfFunction.toPdfObject()));
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }
        return this;
    }

    /**
     * Queues a Rectangle2 holding the four values in the order given; nothing is written until
     * end().
     */
    @Override
    public final BoundedShape withBounds(double d, double d2, double d3, double d4) {
        this.operators.add(new Rectangle2(d, d2, d3, d4));
        return this;
    }

    public final void setPage(PdfObject pdfObject) {
        this.page = pdfObject;
    }

    public final void setResources(ResourceHost resourceHost) {
        this.resources = resourceHost;
    }

    /**
     * Counts the operators queued since the last end(); the Save/Restore pair that end() adds is
     * never visible here.
     */
    @Override
    public final int size2() {
        return getOperators().size();
    }

    @Override
    public final PageContext toPage() {
        return this;
    }

    @Override
    public final ResourceHost getResources() {
        return this.resources;
    }

    @Override
    public final BoundedShape getPath() {
        return this;
    }

    /**
     * Returns the live list, so changes made through it alter what end() writes.
     */
    public final GrowableList getOperators() {
        return this.operators;
    }

    /**
     * Queues a BlankShape and returns this same builder rather than a new object.
     */
    @Override
    public final BoundedShape copy() {
        this.operators.add(new BlankShape());
        return this;
    }

    @Override
    public final ContextProvider toContext() {
        return this;
    }
}
