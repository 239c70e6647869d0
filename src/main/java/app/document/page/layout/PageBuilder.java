/*
 * Builds a tree of Cursor2 containers filled with drawing elements (glyph groups, text blocks,
 * pictures, rasterized metafiles), placing each in the current container under the current
 * ChunkHandler's matrix. ensureRoot must run first, because every add method writes into
 * currentContainer. Graphics state is saved and restored through stateStack under caller-chosen
 * int keys; each save installs a fresh ChunkHandler. addFrame, addImage and addTextRun hand
 * transformed geometry to PathOps for the current state, and each first opens a new sibling
 * container. A numeric quS argument is either a colour value or an index into styles, depending on
 * the method and its hQZ flag.
 */
package app.document.page.layout;

import app.mapping.IntMap;
import lib.common.data.ByteBlob;
import lib.common.data.Bytes;
import lib.common.data.Descriptor;
import lib.common.data.Header;
import lib.common.data.Style;
import lib.common.data.Offsets;
import lib.common.data.ShapeGroup;
import lib.common.data.TypedNode;
import app.image.codec2.BrushConverter;
import app.image.codec2.ImageSpecBuilder;
import app.document.page.convert.OperatorCodec;
import app.image.codec2.PathConverter;
import app.image.codec2.RegionSourceFactory;
import app.jpeg.convert.BaseMapOverlay;
import app.jpeg.convert.BezierConverter;
import com.google.common.base.Preconditions;
import app.bytecode.frames.EmfRecordReader;
import app.image.render.ImageRenderer;
import app.exceptions.ArgumentRangeException;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.ImageWarp;
import app.graphics.geometry.PointF;
import app.graphics.text.Brush;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.graphics.text.Stroke2;
import app.graphics.text.TextFont;
import app.graphics.emf.ImageDecoder;
import app.graphics.metrics.PointArrays;
import app.graphics.metrics.ShapeFactory;
import app.emf.handler.PathOps;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.StreamPool;
import lib.common.internal.rasterizer.EmfRasterizer;
import lib.common.internal.rasterizer.MetaFileRasterizer;
import app.binary.codec.StreamReader;
import imaging.engine.core.internal.image.processing.progress.SourceProvider;
import app.chart.model.CubicCurve;
import app.document.page.shapes.Cursor2;
import app.chart.model.GeodesicCircle;
import app.chart.model.GlyphGroup;
import app.chart.model.Group;
import app.chart.model.PathNode;
import app.chart.model.PictureShape;
import app.chart.model.TextBlock;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.drawing.DrawingLayer;
import app.render.impl.RasterPainter;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.hw.registers.StyleRecord;
import codec.model.MarkerWriter;
import lombok.SneakyThrows;

public class PageBuilder {
    /**
     * Built once and shared by every instance; addText always aligns with it, and addTextLines
     * falls back to it when no Style is given.
     */
    private static final Style defaultSettings;

    /**
     * Can be set only once per builder; detachRoot does not clear it.
     */
    private StyleRecord header;
    /**
     * Both stay null until ensureRoot runs, and detachRoot sets both back to null.
     */
    private Cursor2 root;
    private Cursor2 currentContainer;
    /**
     * Indexed by the quS arguments: getItem feeds stroke specs and getRaw feeds brushes. Callers
     * fill it through getStyles.
     */
    private final ObjectTable styles;
    /**
     * Saved states keyed by caller ids; saving under an id already in use replaces the state
     * stored there.
     */
    private final IntMap<Integer, ChunkHandler> stateStack;
    private ChunkHandler currentState;
    private SourceProvider resources;

    public ObjectTable getStyles() {
        return styles;
    }

    static {
        defaultSettings = new Style();
    }

    /**
     * The owner argument is not stored. The tree itself is created later, by ensureRoot.
     */
    public PageBuilder(BaseMapOverlay owner, SourceProvider resources) {
        styles = new ObjectTable();
        stateStack = new IntMap<Integer, ChunkHandler>();
        currentState = new ChunkHandler(null);
        this.resources = resources;
    }

    /**
     * The rectangle is mapped into page space with the current matrix before PathOps applies the
     * operator decoded from type to the current state.
     */
    public void addFrame(byte type, FloatRectangle pageRect) {

        ensureContainer();

        FloatRectangle rect = currentState.getMatrix().transform(pageRect);

        PathOps.applyAttributeOp(currentState, OperatorCodec.toOperator(type), rect);

    }

    /**
     * The figure is converted to a glyph group, moved into page space with the current matrix,
     * then applied to the state by the operator decoded from type.
     */
    public final void addImage(byte type, Descriptor source) {

        ensureContainer();

        GlyphGroup group = PathConverter.convertFigure(source);
        group.applyMatrix(currentState.getMatrix());

        PathOps.applyGlyphOp(currentState, OperatorCodec.toOperator(type), group);
    }

    /**
     * Throws ArgumentRangeException on a second call, even when it is given the same record.
     */
    public void setHeader(StyleRecord style) {
        if (header != null)
            throw new ArgumentRangeException("Header already is set.");
        header = style;
    }

    public StyleRecord getHeader() {
        return header;
    }

    public void restoreState(int id) {
        popState(id);
    }

    /**
     * Hands over the finished tree and clears both references, so the next ensureRoot starts a new
     * tree.
     */
    public Cursor2 detachRoot() {
        Cursor2 result = root;
        root = null;
        currentContainer = null;
        return result;
    }

    public ChunkHandler getCurrentState() {
        return currentState;
    }

    /**
     * Unlike addImage, the geometry is transformed while the region source is built, not
     * afterwards.
     */
    public void addTextRun(byte type, ShapeGroup source) {

        ensureContainer();

        ImageWarp region = RegionSourceFactory.createSource(source, currentState.getMatrix());

        PathOps.applyPathOp(currentState, OperatorCodec.toOperator(type), region);
    }

    /**
     * Saves the active state under ast and installs a fresh one configured with id and the mapping
     * from targetBox to sourceBox.
     */
    public void beginNestedState(int id, FloatRectangle sourceBox, FloatRectangle targetBox, int ast) {
        stateStack.put(ast, currentState);
        currentState = new ChunkHandler(null);

        // Example: source 200x100 at (10,20) and target 100x50 at (0,0) give scale 2,2 and offset
        // 10,20. A zero target width or height gives an infinite or NaN float scale, not an
        // exception.
        float scaleX = sourceBox.getWidth() / targetBox.getWidth();
        float scaleY = sourceBox.getHeight() / targetBox.getHeight();

        float offsetX = sourceBox.getX() - targetBox.getX();
        float offsetY = sourceBox.getY() - targetBox.getY();

        currentState.configure(id, offsetX, offsetY, scaleX, scaleY);
    }

    /**
     * Adds the glyph filled with the brush chosen by hQZ and quS, with no stroke.
     */
    private void addChildElement(GlyphGroup glyph, boolean hQZ, int quS) {
        appendElement(glyph, null, createDecoration(hQZ, quS));
    }

    /**
     * Wraps the path filled with the brush chosen by hQZ and quS, with no stroke.
     */
    private void addGroupElement(PathNode source, boolean hQZ, int quS) {
        addPositioned(source, null, createDecoration(hQZ, quS));
    }

    /**
     * Wraps a single path in a new glyph group so that stroke, brush and the current matrix are
     * set on the wrapper rather than on the path.
     */
    private void addPositioned(PathNode source, Stroke2 size, Brush style) {
        GlyphGroup group = new GlyphGroup();
        group.addChild(source);
        group.setSize(size);
        group.setStyle(style);
        group.setMatrix(currentState.getMatrix());
        currentContainer.addChild(group);
    }

    /**
     * Stroked only: quS selects a style entry, and no brush is set.
     */
    public void addStyledElement(Descriptor imageData, int quS) {
        appendElement(PathConverter.convertFigure(imageData),
                ImageSpecBuilder.build(styles.getItem(quS)), null);
    }

    /**
     * Unlike addPositioned, this sets the properties on the given glyph itself and adds it
     * directly.
     */
    private void appendElement(GlyphGroup glyph, Stroke2 size, Brush style) {
        glyph.setSize(size);
        glyph.setStyle(style);
        glyph.setMatrix(currentState.getMatrix());
        currentContainer.addChild(glyph);
    }

    /**
     * With hQZ set, quS is read as a colour value for a solid brush; otherwise it is an index into
     * styles converted to a brush.
     */
    private Brush createDecoration(boolean hQZ, int quS) {
        return hQZ ? new SolidBrush(new DrawColor(quS)) : BrushConverter.toBrush(styles
                .getRaw(quS));
    }

    public void addShape(Descriptor icw, boolean hQZ, int quS) {
        addChildElement(PathConverter.convertFigure(icw), hQZ, quS);
    }

    /**
     * Stroke-only rounded shape; quS is a style index here, never a colour.
     */
    public void addCircle(float xR, float yR, FloatRectangle rect, int quS) {
        PathNode group = new PathNode();
        GeodesicCircle circle = new GeodesicCircle(rect, xR, yR);
        group.appendPath(circle);
        addGroupWithStyle(group, quS);
    }

    /**
     * All rectangles go into one path, so they share a single brush.
     */
    public void addFrames(FloatRectangle[] rectangles, boolean hQZ, int quS) {
        PathNode group = new PathNode();
        for (FloatRectangle rectangle : rectangles) {
            group.addRect(rectangle);
        }
        addGroupElement(group, hQZ, quS);
    }

    /**
     * Builds Bezier points without the flag addPathWithBorder sets, and passes parallelStroke on
     * as the close flag of addBezierPath.
     */
    public void addPath(PointF[] points, float w, int quS, boolean parallelStroke) {
        addBezierPath(BezierConverter.toBezier(points, false, w), quS, parallelStroke);
    }

    /**
     * Draws one string anchored at rect[0], coloured by quS, with alignment from defaultSettings.
     * Only rect[0] is read.
     */
    public void addText(String string, PointF[] rect, TextFont font, boolean hQZ, int quS,
            Matrix2 transform) {

        FloatDimension style = font.createStyle(string);

        TextBlock element = new TextBlock(font, new DrawColor(quS), DrawColor.PRESET_COLOR_142, rect[0],
                string, style, 0);

        // One-element PointF array used to hold a copy of the anchor, so that mirroring it below
        // does not touch the caller's point.
        PointF[] buffer = (PointF[]) DynamicArray.getRawArray(DynamicArray.createArray(
                TypeUtil.componentOf(PointF.class), 1));

        rect[0].copyTo(buffer[0]);

        element.prepare();
        Style settings = defaultSettings;
        Matrix2 matrix = currentState.getMatrix();

        // Layer 1 centres and layer 2 right-aligns: for a text width of 40, offsetX becomes -20 or
        // -40, otherwise 0. The vertical shift uses the same value, but is positive.
        int align = settings.getLayer();
        float offsetX = -(align != 1 ? align != 2 ? 0 : style.getWidth() : style.getWidth() / 2);
        int verticalAlign = settings.getLayer();
        matrix.offset(offsetX,
                verticalAlign != 1 ? verticalAlign != 2 ? 0 : style.getHeight() : style.getHeight() / 2,
                0);

        float[] values = matrix.getValues();

        // Takes the signs of entries 0, 3, 4 and 5 so the text can be drawn unmirrored while still
        // landing at the mirrored position.
        float[] signs = new float[]{Maths.signFloat(values[0]), Maths.signFloat(values[3]),
                Maths.signFloat(values[4]), Maths.signFloat(values[5])};
        // A translation sign is kept only when its axis scale is negative. Example: values[0]=-2
        // and values[4]=-30 become 2 and 30 after the multiplications below, while an axis that is
        // not mirrored keeps its translation.
        signs[2] = signs[0] < 0 ? signs[2] : 1;
        signs[3] = signs[1] < 0 ? signs[3] : 1;

        // The anchor is mirrored on each axis whose scale was negative, to match the unmirrored
        // matrix.
        buffer[0] = new PointF(signs[0] * buffer[0].getX(), signs[1] * buffer[0].getY());

        element.applyMatrix(new Matrix2(signs[0] * values[0], values[1], values[2], signs[1] * values[3],
                signs[2] * values[4], signs[3] * values[5]));

        element.applyMetrics(buffer[0]);

        currentContainer.addChild(element);
    }

    /**
     * Same shape as addFilledRectangle, but filled with a brush instead of stroked.
     */
    public void addBorderedRectangle(FloatRectangle imageRect, boolean hQZ, int quS) {
        GeodesicCircle geodesicCircle = new GeodesicCircle(imageRect);
        PathNode group = new PathNode();
        group.appendPath(geodesicCircle);
        addGroupElement(group, hQZ, quS);
    }

    /**
     * Stroked with the style entry quS and not filled, despite the method name.
     */
    public void addFilledRectangle(FloatRectangle imageRect, int quS) {
        GeodesicCircle geodesicCircle = new GeodesicCircle(imageRect);
        PathNode group = new PathNode();
        group.appendPath(geodesicCircle);
        addGroupWithStyle(group, quS);
    }

    /**
     * Points are joined as a polyline. Use addBezierPath when the points are Bezier control
     * points.
     */
    public void addCurve(PointF[] points, int quS, boolean close) {
        PathNode group = PathNode.ofPoints(points, false);
        group.setClosed(close);
        addGroupWithStyle(group, quS);
    }

    /**
     * The points are passed straight to addCurves, so they must already be laid out as Bezier
     * segments.
     */
    public void addBezierPath(PointF[] points, int quS, boolean close) {
        PathNode group = new PathNode();
        group.addCurves(points);
        group.setClosed(close);
        addGroupWithStyle(group, quS);
    }

    /**
     * Always closed and filled. parallelStroke only sets the group level (1 or 0); it is not the
     * close flag here.
     */
    public void addPathWithBorder(PointF[] points, float w, boolean hQZ, int quS, boolean parallelStroke) {
        PointF[] curve = BezierConverter.toBezier(points, true, w);
        PathNode flags = new PathNode();
        flags.addCurves(curve);
        flags.setClosed(true);
        GlyphGroup groups = new GlyphGroup();
        groups.setLevel(parallelStroke ? 1 : 0);
        groups.addChild(flags);
        addChildElement(groups, hQZ, quS);
    }

    /**
     * Stroke comes from styles at index quS and no brush is set; every stroke-only method routes
     * through here.
     */
    private void addGroupWithStyle(PathNode flags, int quS) {
        addPositioned(flags, ImageSpecBuilder.build(styles.getItem(quS)), null);
    }

    /**
     * Polyline filled by the brush chosen by hQZ and quS.
     */
    public void addPathElement(PointF[] points, boolean hQZ, int quS) {
        addGroupElement(PathNode.ofPoints(points, false), hQZ, quS);
    }

    public void addFrameAt(FloatRectangle rectangle, int quS) {
        PathNode group = PathNode.ofRectPath(rectangle);
        addGroupWithStyle(group, quS);
    }

    /**
     * Stroked pie-like shape: the arc from createFrameGroup, closed back through the rectangle
     * centre.
     */
    public void addPaddedCell(float xR, float yR, FloatRectangle rect, int quS) {
        PathNode group = createFrameGroup(rect, xR, yR);
        addGroupWithStyle(group, quS);
    }

    /**
     * Appends the arc, draws a line from the rectangle centre to the arc's start, and closes the
     * path. Example: rect (0,0,100,50) has its centre at (50,25).
     */
    private static PathNode createFrameGroup(FloatRectangle rect, float xR, float yR) {
        PathNode group = new PathNode();
        float centerX = rect.getX() + rect.getWidth() / 2;
        float centerY = rect.getY() + rect.getHeight() / 2;
        group.appendPath(new GeodesicCircle(rect, xR, yR));

        // If the arc added no child, the line starts from PointF.DEFAULT instead of an arc point.
        // This assumes the first child is a CubicCurve.
        PointF center = group.getChildCount() > 0
                ? ((CubicCurve) group.getChild(0)).getPoints().getStart()
                : PointF.DEFAULT;

        // Connect the centre of the rectangle with the start of the arc
        group.addLine(new PointF(centerX, centerY), center);
        group.setClosed(true);
        return group;
    }

    public void addWrappedGroup(float xR, float yR, FloatRectangle rect, boolean hQZ, int quS) {
        PathNode group = createFrameGroup(rect, xR, yR);
        addGroupElement(group, hQZ, quS);
    }

    /**
     * Alias of saveState.
     */
    public void pushState(int id) {
        saveState(id);
    }

    /**
     * Reinstates the state saved under id and drops the entry, so each saved state can be restored
     * only once.
     */
    public void popState(int id) {
        currentState = stateStack.get(id);
        stateStack.remove(id);
    }

    /**
     * Stores the active state under ast and continues with a fresh ChunkHandler; popState with the
     * same key brings it back.
     */
    public void saveState(int ast) {
        stateStack.put(ast, currentState);
        currentState = new ChunkHandler(null);
    }

    /**
     * Lays out multi-line text inside rect: vertical alignment comes from getFill, horizontal from
     * getLayer, getDashOffset and getMiter act as left and right margins, and origin is the text
     * colour.
     */
    public void addTextLines(TextFont dict, int origin, Style params, lib.common.geometry.FloatRectangle rect, String text) {

        Style settings = params == null ? defaultSettings : params;

        String[] splitted = splitLines(text);

        String[] realLines = splitLines(text);

        float maxWidth = 0;
        for (String line : realLines) {

            // Measure text
            float measuredWidth = dict.measureWidth(line);
            if (measuredWidth > maxWidth)
                maxWidth = measuredWidth;
        }
        // The block height is the font height times the line count. It is used only to place the
        // first baseline.
        FloatDimension realSize = new FloatDimension(maxWidth, dict.getHeight() * realLines.length);
        FloatDimension clientSize = ShapeFactory.createCanvasPath(rect).getSize();
        int lineAlign = settings.getFill();
        // The first baseline always starts at the ascent. Example: client height 100 and three
        // lines of height 10 (block 30) give ascent+35 for fill 1, ascent+70 for fill 2, and
        // ascent otherwise.
        float y = lineAlign != 1 ? lineAlign != 2 ? dict.getAscent()
                : dict.getAscent() + clientSize.getHeight() - realSize.getHeight()
                : dict.getAscent() + (clientSize.getHeight() - realSize.getHeight()) / 2;

        // Every line starts from the rectangle's corner; the per-line translate below does the
        // actual positioning.
        PointF point = PointArrays.toPoint(rect.getLocation());

        // Add lines
        for (String line : splitted) {
            FloatDimension lineMeasuredSize = dict.createStyle(line);
            // The copy of the current matrix lets each line be translated without changing the
            // shared state.
            TextBlock element = new TextBlock(dict, new DrawColor(origin), DrawColor.PRESET_COLOR_142,
                    point, line, lineMeasuredSize, settings.getAlpha() - 1);
            element.applyMatrix(currentState.getMatrix().copy());
            Matrix2 lineTransform = element.getOutline();
            // Calculate X
            int align = settings.getLayer();
            float x;
            // Example: client width 200, line width 50 and both margins 10 give x=65 for layer 1,
            // x=140 for layer 2, and x=10 otherwise.
            if (align != 1) {
                x = align != 2 ? settings.getDashOffset()
                        : clientSize.getWidth() - lineMeasuredSize.getWidth() - settings.getMiter();
            } else {
                x = (clientSize.getWidth() - lineMeasuredSize.getWidth() - settings.getDashOffset() - settings
                        .getMiter()) / 2f;
            }
            lineTransform.translate(x, y);
            currentContainer.addChild(element);
            // Advances by this line's measured height, which can differ from the font height used
            // for the block.
            y += lineMeasuredSize.getHeight();
        }
    }

    /**
     * Removes every carriage return and trims, including newlines at both ends, before splitting
     * on newlines. So "a\r\nb\n" yields "a" and "b", with no empty trailing line.
     */
    private static String[] splitLines(String text) {
        return SystemStrings.splitByChar(SystemStrings.trimChars(SystemStrings.trim(SystemStrings.replaceValue(
                text, "\r", SystemStrings.EMPTY)), '\n'), '\n');
    }

    /**
     * SneakyThrows lets the checked exceptions of the decoding and stream calls propagate without
     * being declared.
     */
    @SneakyThrows
    public void addImageElement(TypedNode source, Offsets physicsPageSize,
                                FloatRectangle imageBounds, FloatRectangle realImageRect, PointF[] rect, int tag) {

        FloatRectangle realRect = new FloatRectangle();

        // Without an explicit rectangle, rect must hold at least three points: the width comes
        // from points 0 to 1 and the height from points 0 to 2.
        if (realImageRect == null) {
            PointF pt1 = new PointF(rect[0].getX(), rect[0].getY());
            float width = rect[1].getX() - rect[0].getX();
            float height = rect[2].getY() - rect[0].getY();
            realRect = new FloatRectangle(pt1, new FloatDimension(width, height));
        } else {
            realImageRect.copyInto(realRect);
        }

        // Maps the image's own bounds onto the target. Example: a 300x150 target over 100x50
        // bounds gives scale 3,3.
        float scaleX = realRect.getWidth() / imageBounds.getWidth();
        float scaleY = realRect.getHeight() / imageBounds.getHeight();

        // Type 1 is a raster picture and type 2 is metafile data; any other type adds nothing.
        switch (source.getType()) {

            case 1: {

                byte[] imageData;
                Header header = (Header) source.getParent();
                switch (header.getType()) {
                    // Decodes into a bitmap sized to the integer bounds, renders it to bytes, and
                    // disposes the decoder even on failure.
                    case 0: {
                        ImageDecoder decoder = new ImageDecoder(header, imageBounds);
                        try {
                            IntRectangle innerRect = new IntRectangle(0, 0, TypeUtil.toInt(imageBounds.getWidth()),
                                    TypeUtil.toInt(imageBounds.getHeight()));
                            InterlaceProcessor.processDefault(innerRect, decoder, resources);
                            imageData = ImageRenderer.renderImage(decoder.getImage()).getBytes();
                        } finally {
                            decoder.dispose();
                        }
                        break;
                    }
                    // The payload already holds encoded bytes and is used as is.
                    case 1: {
                        Bytes encodedImage = (Bytes) header.getPayload();
                        imageData = encodedImage.getBytes();
                        break;
                    }
                    default: {
                        // Otherwise image will not be written
                        return;
                    }
                }
                // Placed at the default origin in its own size; the group matrix then moves and
                // scales it into realRect.
                PictureShape picture = new PictureShape(PointF.DEFAULT, imageBounds.getSize(),
                        imageData);
                // Create transform
                Matrix2 transform = currentState.getMatrix();
                // Starts from the current state's matrix, then translates to the target corner and
                // scales by the bounds ratio.
                transform.translate(realRect.getX(), realRect.getY());
                transform.scale(scaleX, scaleY);
                // Wrap around group
                GlyphGroup gp = new GlyphGroup();
                gp.setMatrix(transform);
                gp.addChild(picture);
                // Add group as child
                currentContainer.addChild(gp);
                break;
            }
            case 2: {

                // Blob types 1 and 2 go through MetaFileRasterizer, types 3 to 5 through
                // EmfRasterizer; other blob types add nothing.
                ByteBlob blob = (ByteBlob) source.getParent();

                byte[] metaFileData = blob.getData();

                switch (blob.getType()) {

                    case 1:
                    case 2: {
                        GlyphGroup metaFile = new GlyphGroup();
                        // Rasterize
                        OffsetStream source2 = null;
                        // Wraps the whole array here, while types 3 to 5 wrap only blob.getSize()
                        // bytes.
                        AsyncStream wrapped = new ByteBuffer2(metaFileData, 0, metaFileData.length, false, false);
                        try {
                            try {
                                source2 = new OffsetStream(wrapped);

                                DrawingLayer layer = (DrawingLayer) new StreamReader(wrapped).openStream();
                                try {
                                    MetaFileRasterizer.renderTo(metaFile, layer, source2, 0);
                                } finally {
                                    if (layer != null)
                                        layer.close();
                                }
                            } finally {
                                // The nested finally blocks release the layer, the offset stream
                                // and the buffer in reverse order of creation, even when rendering
                                // throws.
                                StreamPool.release(source2);
                            }
                        } finally {
                            wrapped.dispose();
                        }
                        // Create transform
                        Matrix2 transform = new Matrix2();
                        transform.translate(realRect.getX(), realRect.getY());
                        transform.scale(scaleX, scaleY);
                        transform.concat(currentState.getMatrix());

                        metaFile.setMatrix(transform);
                        currentContainer.addChild(metaFile);
                        break;
                    }
                    case 3:
                    case 4:
                    case 5: {
                        GlyphGroup metaFile = new GlyphGroup();
                        OffsetStream source2 = null;
                        // Limited to blob.getSize() bytes, so any bytes in the array beyond that
                        // size are not read.
                        AsyncStream wrapped = new ByteBuffer2(metaFileData, 0, blob.getSize(), false, false);
                        try {
                            try {
                                source2 = new OffsetStream(wrapped);

                                RasterPainter image = (RasterPainter) new EmfRecordReader(source2).createSource();
                                try {
                                    image.prepare();
                                    EmfRasterizer.renderTo(metaFile, image, source2, blob.getType(),
                                            new MarkerWriter());
                                    // Create transform
                                    Matrix2 transform = EmfRasterizer.createTransform(image.getSource2().getHeader(),
                                            image.getWidth(), image.getHeight(), 0f, 0f);
                                    // Applied after the header-derived transform, so the
                                    // metafile's own frame is mapped first, then placed in
                                    // realRect.
                                    transform.translate(realRect.getX(), realRect.getY());

                                    transform.scale(scaleX, scaleY);
                                    transform.concat(currentState.getMatrix());

                                    metaFile.setMatrix(transform);
                                } finally {
                                    if (image != null)
                                        image.close();
                                }
                            } finally {
                                StreamPool.release(source2);
                            }
                        } finally {
                            wrapped.dispose();
                        }
                        // Empty results are dropped, so a metafile that renders nothing leaves the
                        // tree unchanged.
                        if (metaFile.getChildCount() > 0)
                            currentContainer.addChild(metaFile);
                        break;
                    }
                }
            }
            break;
        }
    }

    /**
     * Opens a new container next to the current one, under the same parent and with the same
     * content; later elements go into it.
     */
    private void ensureContainer() {

        // The current container takes the state's action when it holds no drawn children and the
        // state lacks a brush or has nothing pending.
        if ((currentContainer.getGroup() == null || currentContainer.getGroup().getChildCount() == 0)
                && (!currentState.hasBrush() || !currentState.hasPending())) {

            currentContainer.setAction(currentState.getAction());
        }
        Cursor2 container = new Cursor2();
        container.setContent(currentContainer.getContent());
        Group parent = (Group) currentContainer.getParent();
        // Throws IllegalArgumentException when the current container has no parent, for example
        // when ensureRoot was never called.
        Preconditions.checkArgument(parent != null, "Parent must be not null.");
        parent.addChild(container);
        currentContainer = container;
    }

    /**
     * Does nothing when a root exists, so it is safe to call before every build. After detachRoot
     * it starts a new tree.
     */
    public void ensureRoot() {
        if (root == null) {
            // A container without a root would mean a broken tree, so this throws
            // IllegalStateException.
            Preconditions.checkState(currentContainer == null);
            root = new Cursor2();
            currentContainer = new Cursor2();
            root.addChild(currentContainer);
        }
    }
}
