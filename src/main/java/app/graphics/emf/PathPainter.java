package app.graphics.emf;

import app.codec.frame2.PackedColor;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Bounds;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.Point3;
import app.errors.TypeError;
import lib.common.model.Frame;
import app.render.impl.Duplicable;
import codec.model.Header;
import png.PngImage;
import codec.state.BlockWriter;
import codec.state.GlyphTable;
import codec.state.NameTable;
import codec.state.OffsetTable;
import app.jpeg.convert.BaseMapOverlay;
import app.jpeg.convert.Converters;
import app.image.lib.core.imaging.engine.layer.LayerState;
import app.collections3.ArrayStack;
import app.image.codec2.BrushFactory;
import app.image.codec2.StyleCodes;
import app.image.codec2.FontConverter;
import app.image.codec2.ImageDecoder;
import app.image.codec2.PenFactory;
import app.image.codec2.RegionFactory;
import app.exceptions.ArgumentNullException;
import font.embed.EotFontWriter;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.ImageWarp;
import app.graphics.geometry.PointF;
import app.image.render.ImageRenderer;
import app.buffer.view.PaintDispatcher;
import app.emf.handler.MatrixInverter;
import app.emf.handler.PathOps;
import app.font.format.ShapeRegions;
import app.session.PassthroughSession;
import app.chart.model.PictureShape;
import app.chart.model.PathRenderer;
import app.chart.model.GlyphGroup;
import app.chart.model.HyperlinkedShape;
import app.chart.model.PathNode;
import app.chart.model.TextBlock;
import app.graphics.text.Brush;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.graphics.text.Stroke2;
import app.graphics.text.TextFont;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.CharUnicodeUtil;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Maths;
import lombok.SneakyThrows;

public class PathPainter extends BaseMapOverlay {
    /**
     * Gets the {@link ObjectHandleTable} associated with this path painter.
     * 
     * @return The {@link ObjectHandleTable} associated with this object.
     */
    public final ObjectHandleTable getState() {
        return _state;
    }

    // #region Variables 

    private ObjectHandleTable _state;

    private final ArrayStack<PrintLayout> _savedStates = new ArrayStack<PrintLayout>();

    private final ArrayStack<HyperlinkedShape> _savedPaths = new ArrayStack<HyperlinkedShape>();

    /**
     * The {@link Duplicable} from which this path painter draws.
     */
    public final Duplicable source;

    private int preserveWhitespace;

    // #endregion 

    /**
     * Creates a new object of the {@link PathPainter} class by using a specified low-level graphics
     * object from which to draw.
     * 
     * @param source The low-level graphics object from which to draw.
     * 
     */
    public PathPainter(final Duplicable source) {
        super(new PassthroughSession());

        this.source = source;
        _state = new ObjectHandleTable();
        pathBuilder = new PrintLayout(source, new LayoutRefresher(this));
    }

    // Vertical offset of the baseline, chosen by bits 3 and 4 of the text alignment.
    private float alignmentOffset(final TextFont font) {
        // Only values 0 and 8 shift the baseline; 16 and 24 both give 0. The result also moves the
        // rotation pivot in layoutText.
        switch (printLayout().getSpacing() & 24) {
            case 0:
                return font.getAscent();
            case 8:
                return -font.getDescent();
            default:
                return 0;
        }
    }

    /**
     * Creates a {@link Brush} object from the EMF brush object at the specified object table
     * position.
     * 
     * @param brushIndex The index in the object table of the source {@link OffsetTable}.
     * 
     * @return A new {@link Brush} object that wraps an {@link OffsetTable}.
     */
    private Brush brushFromIndex(final int brushIndex) {
        // The object at the index is cast to OffsetTable; any other kind there throws
        // ClassCastException.
        return BrushFactory.createBrushFromRecord(
          (OffsetTable) _state.getObject(brushIndex), printLayout().getColor(),
          printLayout().getResolution());
    }

    /**
     * Decodes a bitmap and stores it for the source rectangle, depending on the raster operation
     * code.
     * 
     * @param destination The frame holding the bitmap data.
     * @param sourceX The horizontal offset of the upper-left corner of the source rectangle.
     * @param sourceY The vertical offset of the upper-left corner of the source rectangle.
     * @param sourceWidth The width of the source rectangle and the destination rectangle.
     * @param sourceHeight The height of the source rectangle and the destination rectangle.
     * @param rasterOperationCode The raster operation code.
     * @param destinationX The horizontal offset of the upper-left corner of the destination rectangle.
     * @param destinationY The vertical offset of the upper-left corner of the destination rectangle.
     * @param xform The transform passed to the decoder.
     * @param transform The value passed to the decoder.
     * @param usage Not used.
     */
    @SneakyThrows
    public final void drawRecordPath(
      final Frame destination, final int sourceX, final int sourceY, final int sourceWidth,
      final int sourceHeight, final int rasterOperationCode, final int destinationX,
      final int destinationY, final Bounds xform, final int transform, final int usage) {
        // Source rectangle in device units. 
        final IntRectangle src = new IntRectangle(
          sourceX, sourceY, sourceWidth, sourceHeight);

        // Destination rectangle in device units. 
        final IntRectangle dst = new IntRectangle(
          destinationX, destinationY, sourceWidth, sourceHeight);

        // The one-element array lets the decoder hand back a changed destination rectangle, which
        // is then copied into dst.
        final IntRectangle[] rect = {dst};
        final BaseRasterImage raster = ImageDecoder.decodeScaled(
          destination, src, rect, xform, transform, printLayout().getPadding());
        rect[0].copyTo(dst);

        try {
            // Any other operation code draws nothing, but the raster is still released by the
            // finally block.
            switch (rasterOperationCode) {
                case 13369376:
                    // A null raster still records the source rectangle through the default point.
                    if (raster == null) {
                        addDefaultPoint(FloatRectangle.fromRectangle(src));
                    } else {
                        storeFromStream(FloatRectangle.fromRectangle(src), raster);
                    }
                    break;
                case 15728673:
                    addDefaultPoint(FloatRectangle.fromRectangle(src));
                    break;
            }
        } finally {
            if (raster != null) {
                raster.dispose();
            }
        }
    }

    // EMF 
    // CLIP 

    /**
     * Applies the pending glyph group to the clipping path.
     * 
     * @param clippingOperation The region combine mode.
     */
    public final void commitClip(final int clippingOperation) {
        // Without a pending group the mode is ignored and nothing is pushed.
        if (pendingOperation == null) 
            return;
        
        closePendingGroup(true);

        final GlyphGroup pendingGroup = pendingOperation;
        // The field is cleared before the clip is applied, so a second call returns early.
        pendingOperation = null;

        pushGroup();
        PathOps.applyGlyphOp(
          printLayout(), StyleCodes.toStyle(clippingOperation),
          pendingGroup);
    }

    /**
     * Fills the blocks of the given record with the current fill brush.
     * 
     * @param points The blocks to fill.
     */
    public final void appendPolyline(final BlockWriter points) {
        final GlyphGroup pathShape = new GlyphGroup();
        pathShape.setStyle(getFillPaint());

        final PathNode pathData = new PathNode();
        // One rectangle is added per block. The fill brush can be null when the state holds no
        // brush object.
        for (final IntRectangle intRect : points.getBlocks()) {
            pathData.addRect(
              app.graphics.geometry.FloatRectangle.fromRect(
                Converters.toIntRect(intRect)));
        }

        pathShape.setNode(pathData);
        dispatch(pathShape);
    }

    /**
     * Combines the given region with the clipping path.
     * 
     * @param clippingOperation The region combine mode.
     * @param region The region to combine.
     */
    public final void clipRegion(final int clippingOperation, final BlockWriter region) {
        pushGroup();
        PathOps.applyRegionOp(
          printLayout(), StyleCodes.toStyle(clippingOperation),
          RegionFactory.createRegion(region, printLayout().getMatrix()));
    }

    /**
     * Clears the warp of the current layout.
     */
    public final void clearWarp() {
        printLayout().setWarp(null);
    }

    /**
     * Moves through a sequence of points, adding lines and Bezier curves to the path.
     * 
     * @param points The points.
     * @param types The point types: 6 moves, 2 draws a line, 4 starts a Bezier curve and bit 1
     *     closes the figure.
     */
    public final void buildPath(final Point3[] points, final byte[] types) {
        PathNode pathData;

        if (batching) {
            ensurePendingGroup();
            pathData = pendingGroup;
        } else {
            pathData = new PathNode();
        }

        final Point3 currentPosition = printLayout().getPoint();

        // The loop is driven by types, so points must hold at least as many entries.
        for (int i = 0; i < types.length; i++) {
            final byte pointType = types[i];

            // Moves the current drawing position. 
            if ((pointType & 6) == 6) {
                points[i].copyTo(currentPosition);
            } else
                // Appends a line from the current drawing position to the point specified. 
                if ((pointType & 2) == 2) {
                    pathData.addLine(
                      Converters.toPointF(currentPosition), Converters.toPointF(points[i]));
                    points[i].copyTo(currentPosition);

                    // A close flag ends the whole loop, so any points after it are ignored. The
                    // position still ends at this point.
                    if ((pointType & 1) == 1) {
                        break;
                    }
                } else
                    // A Bezier point must be followed by two more Bezier points. 
                    if ((pointType & 4) == 4) {
                        final int end = i + 2;
                        // Both following types must be exactly 4, so a close flag is only honoured
                        // on the first point of a curve. Flagging a later one throws.
                        if ((end < types.length && types[i + 1] == 4 && types[end] == 4) == false) {
                            throw new TypeError(
                              "Invalid EmfPointEnum value, PT_BEZIERTO expected.");
                        }

                        final Point3[] curve = new Point3[4];
                        curve[0] = currentPosition;
                        curve[1] = points[i];
                        i++;
                        curve[2] = points[i];
                        curve[3] = points[end];
                        pathData.addCurves(Converters.fromPointArray(curve));

                        points[end].copyTo(currentPosition);
                        if ((pointType & 1) == 1) {
                            break;
                        }

                        // Setting i to end lets the loop increment resume after the third control
                        // point, so a curve at 3, 4 and 5 continues at 6.
                        i = end;
                    }
        }

        // The position is written back in both modes. Only the non-batching mode submits the path,
        // while batching leaves it in the pending group.
        printLayout().setPoint(currentPosition);
        if (!batching) {
            submitOverlay(pathData);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DrawColor getStyle() {
        return new DrawColor(printLayout().getResolution());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Stroke2 getStroke() {
        return PenFactory.createPen(_state.getPen(), printLayout().getColor());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Stroke2 getFilter() {
        final Stroke2 drawPen = PenFactory.createPen(_state.getPen(), printLayout().getColor());

        if (drawPen != null) {
            // This is the same pen as getStroke with its dash count set to 1. A null pen passes
            // through unchanged.
            drawPen.setDashCount(0x01);
        }

        return drawPen;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TextFont getTextFont() {
        return FontConverter.createFont(_state.getFont());
    }

    /**
     * Fills the region described by the shape with the brush at the given object table index.
     * 
     * @param shape The region record.
     * @param brushIndex The index of the brush in the object table.
     */
    public final void drawPath(final BlockWriter shape, final int brushIndex) {
        final GlyphGroup drawShape = ShapeRegions.toShapeBuilder(
          RegionFactory.createRegion(shape, printLayout().getMatrix()));
        drawShape.setStyle(brushFromIndex(brushIndex));

        // Unlike drawPolygons, the shape goes straight into the active group rather than through
        // dispatch.
        activeGroup.add(drawShape);
    }

    /**
     * Draws each block as a polyline through its corners and the corners widened by the given
     * offsets.
     * 
     * @param polygonWidth
     * The horizontal offset.
     * @param polygonHeight
     * The vertical offset.
     * @param polygonBlocks
     * The blocks.
     * @param brushIndex
     * The index of the brush in the object table.
     */
    public final void drawPolygons(
      final int polygonWidth, final int polygonHeight, final BlockWriter polygonBlocks,
      final int brushIndex) {
        final Brush brush = brushFromIndex(brushIndex);

        final GlyphGroup drawShape = new GlyphGroup();
        drawShape.setStyle(brush);

        final PathNode pathData = new PathNode();
        // Each block gives eight points drawn as one polyline, border first and then shadow, so
        // corner 3 is joined to corner 4. With x 10, maxX 40, y 20, maxY 60 and offsets 2 and 3,
        // the shadow corners are (8, 17), (42, 17), (42, 63) and (8, 63).
        for (final IntRectangle points : polygonBlocks.getBlocks()) {
            // The corners are set through setX and setY, so the created array must already hold
            // eight points.
            final Point3[] polyData = (Point3[]) DynamicArray.getRawArray(
              DynamicArray.createArray(TypeUtil.classOf(Point3.class), 8));
            // The border top left corner
            polyData[0].setX(points.getX());
            polyData[0].setY(points.getY());

            // The border top right corner
            polyData[1].setX(points.getMaxX());
            polyData[1].setY(points.getY());

            // The border bottom right corner
            polyData[2].setX(points.getMaxX());
            polyData[2].setY(points.getMaxY());

            // The border bottom left corner
            polyData[3].setX(points.getX());
            polyData[3].setY(points.getMaxY());

            // The shadow top left corner
            polyData[4].setX(points.getX() - polygonWidth);
            polyData[4].setY(points.getY() - polygonHeight);

            // The shadow top right corner
            polyData[5].setX(points.getMaxX() + polygonWidth);
            polyData[5].setY(points.getY() - polygonHeight);

            // The shadow bottom right corner
            polyData[6].setX(points.getMaxX() + polygonWidth);
            polyData[6].setY(points.getMaxY() + polygonHeight);

            // The shadow bottom left corner
            polyData[7].setX(points.getX() - polygonWidth);
            polyData[7].setY(points.getMaxY() + polygonHeight);

            pathData.addPolyline(Converters.fromPointArray(polyData));
        }

        drawShape.setNode(pathData);
        dispatch(drawShape);
    }

    /**
     * Restores saved states by popping them off the stacks.
     * 
     * @param saveCount The negative number of states to restore.
     */
    public final void restoreStates(int saveCount) {
        // A zero or positive count throws before anything is popped. A count of -3 restores three
        // levels.
        if (saveCount >= 0) {
            throw new ArgumentNullException(
              "This value must be negative.");
        }

        ensureActiveGroup();

        do {
            // Paths and layouts are popped in step with the pushes of saveState, and _state is
            // restored once per level.
            activeGroup = _savedPaths.pop();
            pathBuilder = _savedStates.pop();
            _state.restoreState();
        } while (++saveCount < 0);
    }

    /**
     * Lays out the text of a record, either adding the text shapes to the active group or only
     * measuring their bounds.
     * 
     * @param textRecord The text record.
     * @param mode When 1, the sign of {@code top} sets the drawing direction.
     * @param rtl Not used.
     * @param top The value whose sign sets the drawing direction.
     * @param noDraw Whether only the bounds are computed.
     * @return The bounds of the laid out text when {@code noDraw} is set; otherwise null.
     */
    public final IntRectangle[] layoutText(
      final GlyphTable textRecord, final int mode, final float rtl, final float top, final boolean noDraw) {
        final Point3 refPoint = new Point3();

        int ccw = 1;

        // Bit 0 of the text alignment: start at the current position and update it afterwards.
        final boolean esEmfOptions = (printLayout().getSpacing() & 1) == 1;
        if (esEmfOptions == true) {
            printLayout().getPoint().copyTo(refPoint);
        } else {
            Point2.toPoint3(textRecord.getPosition()).copyTo(refPoint);
            if (mode == 1) {
                // The sign of top sets the direction only when mode is 1 and the record's own
                // position is used; zero counts as 1.
                ccw = Maths.signFloat(top);
                ccw = ccw == 0 ? 1 : ccw;
            }
        }

        int escapement = 0;
        int encoding = 0;

        final NameTable font = _state.getFont();
        if (font != null) {
            // Masking keeps the character set in 0..255. With no font, both encoding and
            // escapement stay 0, which selects the preset color.
            encoding = font.getCharSet() & 0xff;
            escapement = font.getEscapement();
        }

        final TextFont textContext = getTextFont();
        DrawColor drawStyle = getStyle();

        // Without an encoding the preset color is used.
        DrawColor drawingStyle =
          encoding > 0 ? drawStyle : DrawColor.PRESET_COLOR_142;

        final Point3 advancement = refPoint.copy();

        // Characters are laid out one by one when explicit spacing is given.
        final boolean encodingReturn = textRecord.getDx() != null
          && textRecord.getDx().length > 0 || preserveWhitespace != 0;
        // 25 is the alignment with bits 0, 3 and 4 set. Per-character layout also needs an
        // escapement of 0.
        final boolean textOverflowClip =
          encodingReturn && escapement == 0
            && (printLayout().getSpacing() == 0 || printLayout().getSpacing() == 25);

        int currentDx = 0;

        final String textToDraw = textRecord.getText();
        // A null text counts as length 1, so the glyph branch still has a slot for its single
        // bounds rectangle. The character loop calls charAt and needs text.
        final int textLength = textToDraw != null ? textToDraw.length() : 1;

        final IntRectangle[] textBoxBounds = noDraw
          ? (IntRectangle[]) DynamicArray.getRawArray(
          DynamicArray.createArray(TypeUtil.classOf(IntRectangle.class), textLength))
          : null;
        int currentCharacter = 0;

        // GlyphText 
        if ((textRecord.getOptions() & 0x10) == 16) {
            final GlyphGroup textDraw = GlyphGroup.ofGlyphIds(
              textRecord.getGlyphIds(), textContext, new SolidBrush(drawStyle), null);

            final HyperlinkedShape glyphPath = new HyperlinkedShape();
            // Move the text to the specified position before we draw it later on. 
            glyphPath.setTransform(new Matrix2());
            glyphPath.getTransform().translate(
              refPoint.getX(), refPoint.getY());
            glyphPath.add(textDraw);

            if (noDraw) {
                final app.graphics.geometry.FloatRectangle advdw = new PathRenderer().computeBounds(glyphPath);

                textBoxBounds[currentCharacter] = new IntRectangle(
                  TypeUtil.toInt(Maths.roundHalfEven(advdw.getX())),
                  TypeUtil.toInt(Maths.roundHalfEven(advdw.getY())),
                  TypeUtil.toInt(Maths.roundHalfEven(advdw.getWidth())),
                  TypeUtil.toInt(Maths.roundHalfEven(advdw.getHeight())));
            } else {
                this.activeGroup.add(glyphPath);
            }

            return textBoxBounds;
        }

        int direction = 1;
        for (int i = 0; i < textLength; ++i) {
            final char currentChar = textToDraw.charAt(i);

            // With per-character spacing, dx[i] replaces the previous value and the character
            // spacing is added to it. The last character skips this and keeps the value of the one
            // before. With dx {5, 6, 7} and spacing 2, the three characters use 7, 8 and 8.
            if (textOverflowClip && i < textLength - 1) {
                if (textRecord.getDx() != null && textRecord.getDx().length > 0) {
                    currentDx = textRecord.getDx()[i];
                }

                currentDx += preserveWhitespace;
            }

            final String text = textOverflowClip ? CharUnicodeUtil.charToString(currentChar) : textToDraw;
        
            final FloatDimension measurement = textContext.measure(text);

            // Use the larger of the measured advance and the explicit spacing. 
            final float charSpace = measurement.getHeight() < currentDx ? currentDx : measurement.getHeight();
        
            measurement.setWidth(charSpace);
            final TextBlock ctxText = new TextBlock(
              textContext, drawStyle, drawingStyle, Converters.toPointF(advancement),
              text, measurement, currentDx);

            final Point3[] points = (Point3[]) DynamicArray.getRawArray(
              DynamicArray.createArray(TypeUtil.classOf(Point3.class), 1));
            // On the first pass direction is 1, so the pen is unchanged.
            advancement.setX(advancement.getX() * direction);
            advancement.copyTo(points[0]);

            final FloatDimension glyphAdvance = measurement.copy();

            final TextFont metrics = ctxText.getFont();

            final Matrix2 transform = printLayout().getMatrix();

            // Bits 1 and 2 choose the horizontal shift: 6 moves left by half the advance, 2 by the
            // whole advance, and anything else not at all. An advance of 12 gives 6 or 12.
            final int ah = printLayout().getSpacing() & 6; 
            final float glyphXAlign = ah == 6 ? glyphAdvance.getHeight() / 2.0F
              : ah == 2 ? glyphAdvance.getHeight() : 0; 

            transform.translate(-glyphXAlign, 
              Maths.signFloat(transform.getScaleY()) * alignmentOffset(metrics), 0);

            final float[] e = transform.toArray();

            final float[] signs = new float[] {
              Maths.signFloat(e[0]), Maths.signFloat(e[3]), Maths.signFloat(e[4]), Maths.signFloat(e[5])
            };

            // A translation sign is kept only when the matching scale is negative; otherwise it is
            // forced to 1. For e = {-1, 0, 0, 2, -30, -40} the signs become {-1, 1, -1, 1}, so dx
            // turns into 30 and dy stays -40.
            signs[2] = signs[0] < 0 ? signs[2] : 1;
            signs[3] = signs[1] < 0 ? signs[3] : 1;

            // Mirror the point by the signs of the transform. 
            points[0] = new Point3(
              signs[0] * points[0].getX(), signs[1] * points[0].getY());

            // Mirror the transform the same way. 
            final Matrix2 f = new Matrix2(
              signs[0] * e[0], //m11 
              e[1],            //m12 
              e[2],            //m21 
              signs[1] * e[3], //m22 
              signs[2] * e[4], //dx 
              signs[3] * e[5]  //dy 
              );

            // The rotation value is divided by 10 and its sign follows the product of the point's
            // y and ccw, so a point with y 0 gets no rotation. The pivot is the mirrored point
            // shifted by minus the baseline offset.
            f.rotate(
              -(font != null ? font.getEscapement() : 0) * Maths.signFloat(points[0].getY() * ccw) / 10.0F, 
              new PointF(points[0].getX(), points[0].getY() - alignmentOffset(metrics)), 0);
            ctxText.setTransform(f);
            ctxText.applyMetrics(Converters.toPointF(points[0]));

            // the operation is for outline 
            if (printLayout().getOrientation() == 2) {
                final GlyphGroup pathShape = BaseMapOverlay.createOperation(
                  ctxText, new DrawColor(printLayout().getColor()));
                pathShape.setTransform(ctxText.getTransform());
                activeGroup.add(pathShape);
            }

            if (noDraw == false) {
                // Append the text shape to the active group and extend the bounds of the record. 
                this.activeGroup.add(ctxText);

                // The first character starts new record bounds at its origin; later ones keep the
                // left and top and add their width. The height is always 0, and the width is taken
                // from getHeight of the size.
                textRecord.setBounds(i == 0
                  ? new FloatRectangle(
                    ctxText.getMetrics().getX(), 
                    ctxText.getMetrics().getY(), 
                    ctxText.getBounds3().getHeight(), 
                    0)
                  : new FloatRectangle(
                    textRecord.getBounds().getLeft(), 
                    textRecord.getBounds().getTop(), 
                    textRecord.getBounds().getWidth() + ctxText.getBounds3().getHeight(), 
                    0));
            } else {
                // The index only advances here, at most once per pass, so an array of textLength
                // entries never overflows.
                textBoxBounds[currentCharacter++] = new IntRectangle(
                  TypeUtil.toInt(Maths.roundHalfEven(ctxText.buildShape().getX())),
                  TypeUtil.toInt(Maths.roundHalfEven(ctxText.buildShape().getY())),
                  TypeUtil.toInt(Maths.roundHalfEven(ctxText.buildShape().getWidth())),
                  TypeUtil.toInt(Maths.roundHalfEven(ctxText.buildShape().getHeight())));
            }

            // Direction is fixed after the first character from the signs of the pen and the drawn
            // origin, with a zero product treated as 1. It flips the pen x at the start of later
            // passes.
            if (i == 0) {
                direction = Maths.signFloat(advancement.getX())
                  * Maths.signFloat(ctxText.getMetrics().getX());
                direction = direction == 0 ? 1 : direction;
            }

            // Move the typing location past the drawn character.            
            advancement.setX(ctxText.getMetrics().getX() + measurement.getHeight() - 0.5f);

            // Without per-character layout the whole string is drawn at once.
            if (!textOverflowClip) {
                break;
            }
        }

        // Only in current-position mode is the pen position stored back for the next record.
        if (esEmfOptions) {
            printLayout().setPoint(advancement);
        }

        return textBoxBounds;
    }

    /**
     * Renders the specified text by using the current font and text color.
     * 
     * @param text
     * The text record to render.
     * @param opt3
     * When 1, the sign of {@code dy} sets the drawing direction.
     * @param dx
     * Not used.
     * @param dy
     * The value whose sign sets the drawing direction.
     */
    public final void drawString(
      final GlyphTable text, final int opt3, final float dx, final float dy) {
        layoutText(text, opt3, dx, dy, false);
    }

    /**
     * Adds a bitmap built from the frame data to the active group.
     * 
     * @param frame
     * The frame holding the bitmap data.
     * @param point
     * The position of the bitmap.
     * @param dimension
     * The size of the bitmap.
     * @param paletteIndex
     * Not used.
     */
    public final void drawBitmap(
      final Frame frame, final PointF point, final FloatDimension dimension, final int paletteIndex) {
        final byte[] buffer = EotFontWriter.buildFontBytes(frame);
        final PictureShape bitmap = new PictureShape(
          point, dimension, buffer);

        // Wrap the bitmap in a group that carries the current transform. 
        final HyperlinkedShape slice = new HyperlinkedShape();
        slice.add(bitmap);
        // The current matrix goes on the wrapping group, so the bitmap keeps its own point and
        // size.
        slice.setTransform(printLayout().getMatrix());

        activeGroup.add(slice);
    }

    /**
     * Adds an image built from the frame data to the active group.
     * 
     * @param frame
     * The frame holding the image data.
     * @param srcPoint
     * The position of the image.
     * @param srcDimen
     * The size of the image.
     * @param imgAttrId
     * Not used.
     */
    public final void drawImage(
      final Frame frame, final PointF srcPoint,
      final FloatDimension srcDimen, final int imgAttrId) {
        final byte[] buffer = EotFontWriter.buildFontBytes(frame);
        final PictureShape bitmap = new PictureShape(
          srcPoint, srcDimen, buffer);

        // Wrap the image in a group that carries the current transform. 
        final HyperlinkedShape slice = new HyperlinkedShape();
        slice.add(bitmap);
        slice.setTransform(printLayout().getMatrix());

        activeGroup.add(slice);
    }

    /**
     * The fill brush, as {@link #getFillPaint()} builds it.
     */
    @Override
    public Brush getBrush() {
        return getFillPaint();
    }

    /**
     * Builds the fill brush from the object selected in the state.
     */
    public Brush getFillPaint() {
        final Duplicable coreBrush = _state.getSelectedBrush();
        if (coreBrush == null) {
            return null;
        }

        // Record brushes and pattern brushes are handled separately, and the pattern brush gets
        // the inverse scale of the current matrix. Any other object, or none, gives no fill.
        final OffsetTable indexedBrush = TypeUtil.asType(coreBrush, OffsetTable.class);
        if (indexedBrush != null) {
            return BrushFactory.createBrushFromRecord(
              indexedBrush, printLayout().getColor(), printLayout().getResolution());
        }

        final LayerState advancedBrush = TypeUtil.asType(coreBrush, LayerState.class);
        if (advancedBrush != null) {
            return BrushFactory.createPathBrush(
              advancedBrush, MatrixInverter.inverseScale(printLayout().getMatrix()));
        }

        return null;
    }        

    /// <summary>
    /// Saves the current state and starts a nested path group.
    /// </summary>
    public final void saveState() 
    {
        // The saved layout stays on the stack while a copy becomes current, so changes made after
        // the save don't reach it.
        this._savedStates.push(this.printLayout());
        this.pathBuilder = this.printLayout().copy();
        this._state.saveState();

        this._savedPaths.push(this.activeGroup);
        HyperlinkedShape newPath = new HyperlinkedShape();
        // The new group is added to the current one before it becomes active. Later drawing stays
        // nested at this point, and restoreStates only has to switch back.
        this.activeGroup.add(newPath);
        this.activeGroup = newPath;
    }

    /**
     * Moves the current position to the point.
     */
    public final void setPoint(final Point2 point) {
        printLayout().setPoint(Point2.toPoint3(point));
    }

    /// <summary>
    /// Applies the given rectangle, transformed by the current matrix, as a line operation.
    /// </summary>
    /// <param name="path">The rectangle.</param>
    public final void lineTo(final IntRectangle path) {
        // A new group is pushed before the layout changes, and the rectangle is moved through the
        // current matrix first.
        pushGroup();

        PathOps.applyAttributeOp(printLayout(), 1, 
          Converters.transformRect(
            path, printLayout().getMatrix()));
    }

    /// <summary>
    /// Gets the current state as a print layout.
    /// </summary>
    public final PrintLayout printLayout() {
        // Every write to pathBuilder in this class stores a PrintLayout, which this cast relies on.
        return (PrintLayout) pathBuilder;
    }

    /// <summary>
    /// Gets the recorded shape tree; same as getBaseGroup.
    /// </summary>
    public final HyperlinkedShape getGroup() {
        return getBaseGroup();
    }

    /// <summary>
    /// Gets the recorded shape tree; same as getBaseGroup.
    /// </summary>
    public final HyperlinkedShape getNode() {
        return getBaseGroup();
    }

    /// <summary>
    /// Gets the current state as a print layout; same as printLayout.
    /// </summary>
    public final PrintLayout getLayout() {
        return printLayout();
    }

    /// <summary>
    /// Gets the current state as a print layout; same as printLayout.
    /// </summary>
    public final PrintLayout getCanvas() {
        return printLayout();
    }

    @SneakyThrows
    public final void drawBitmapRegion(
      final Frame destination, final IntRectangle source, final IntRectangle dest,
      final Bounds xform, final PackedColor fillColor, final int usage) {
        final IntRectangle[] bounds = {dest};

        final BaseRasterImage image = ImageDecoder.decodeScaled(
          destination, source, bounds, xform, usage, printLayout().getPadding());

        BaseRasterImage target = null;

        try {
            final IntRectangle scaled = bounds[0];
            // The target takes the size of the source rectangle, while the image is rendered at
            // the scaled destination size.
            target = createRenderTarget(source);

            if (image != null) {
                // Paint the decoded image into the target with the fill color.
                final PaintTarget painter = new PaintTarget(target, fillColor);
                PaintDispatcher.paint(
                  image, new IntRectangle(0, 0, scaled.getWidth(), scaled.getHeight()), painter);
                // The target is disposed right after this call returns, so storing has to finish
                // with it here.
                storeFromStream(FloatRectangle.fromRectangle(source), target);
            }
        } finally {
            // Both images are released even when decoding gave no image or rendering throws. The
            // target is created and freed either way.
            if (image != null) {
                image.dispose();
            }

            if (target != null) {
                target.dispose();
            }               
        }
    }

    public final BaseRasterImage createRenderTarget(final IntRectangle destination) {
        final Header h = new Header();
        // PNG color type 6 is truecolor with alpha, so the target keeps transparency.
        h.setColorType(6);

        return new PngImage(h, destination.getWidth(), destination.getHeight());
    }

    public final void clipRect(final IntRectangle rect) {
        pushGroup();

        // As in lineTo, the rectangle passes through the current matrix before it is applied.
        PathOps.applyAttributeOp(printLayout(), 4,
          Converters.transformRect(
            rect, printLayout().getMatrix()));
    }

    /// <summary>
    /// Offsets the current warp by the given amounts, scaled by the current matrix.
    /// </summary>
    /// <param name="scaleX">The horizontal offset in logical units.</param>
    /// <param name="scaleY">The vertical offset in logical units.</param>
    public final void scaleCurrentPath(final int scaleX, final int scaleY) {
        final ImageWarp path = printLayout().getWarp();

        // Without a warp nothing is moved and no group is pushed.
        if (path != null) {
            pushGroup();

            final Matrix2 trans = printLayout().getMatrix();

            // The offsets are multiplied by the matrix scale: 2 with a scale of 1.5 gives 3.
            path.offsetBy(scaleX * trans.getScaleX(), scaleY * trans.getScaleY());
            printLayout().setWarp(path);
        }
    }

    /// <summary>
    /// Specifies additional inter-character spacing for Metafile text.
    /// </summary>
    /// <param name="spacing">
    /// The amount of extra space, in logical units, to be added to each character. This value can be negative.
    /// </param>
    public final void setCharSpacing(final int spacing) {
        // A nonzero value forces per-character layout in layoutText, subject to its palette and
        // alignment checks, and is added to the explicit spacing.
        preserveWhitespace = spacing;
    }
}
