/*
 * Loads a Windows Metafile from a stream into an array of Record objects, works out its logical
 * bounds and units-per-inch scale, plays the records onto a Graphics2D through a RenderContext,
 * and serialises them back to WMF bytes. The constructor reads records until a null or a
 * function-0 record, locates the first DrawRecord and then calls computeBounds, which may call
 * getCanvas; getCanvas plays every record into a RecordingGraphics to measure the drawn area. In
 * evaluation mode the constructor also tallies a state index per record, and computeBounds uses
 * that result (alignmentMode, saveDepth) to splice a block of text-drawing records in after the
 * leading non-drawing records. The records array, frame, bounds4, outputScale and the dpi fields
 * are shared by all of these steps, so computeBounds must run after the constructor has set them.
 */
package render.records;

import lib.common.geometry.IntRectangle;
import app.imaging.internal.core.common.ProductInfo;
import app.errors.ParseError;
import pdf.file.PdfPlaceholder;
import app.io.streams.AsyncStream;
import app.imaging.internal.core.licensing.engine.state.LicenseInfo;
import app.imaging.internal.core.licensing.engine.state.ProviderMode;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Stack;

/**
 * Rendering and writing both walk the same records array, so any splice in computeBounds shows up
 * in paint, getCanvas and playRecord alike.
 */
public final class WmfImage extends ImageRenderer {
    /**
     * Values tried in order when (alignmentMode & 3) == 1; the first one whose scaled rectangle
     * fits the signed 16-bit range is used.
     */
    private static int[] ALIGNMENT_CANDIDATES = new int[] { 6, 5, 3, 4, 2 };
    /**
     * Maps a PolyFillModeRecord value 1..8 to a state index 0..3, for example value 7 gives index
     * 6 and so state 2; values outside 1..8 map to 0.
     */
    private static int[] ALIGNMENT_FLAG_TABLE = new int[] { 0, 1, 1, 1, 1, 1, 2, 3 };
    /**
     * Function numbers skipped when counting records per state; holds Short values so lookups with
     * a short function id match.
     */
    private static HashSet nonDrawingRecordIds = new HashSet();
    /**
     * Required: the constructor throws ParseError when the reader yields none.
     */
    private DataHeader header = null;
    /**
     * Optional header; when present its bounds and flags override every other source of size and
     * scale.
     */
    private ShapeBounds placeableHeader = null;
    private IndexedRecord mapModeHeader = null;
    /**
     * Measured canvas rectangle; getCanvas recomputes it whenever it is null.
     */
    private Rectangle cachedBounds = null;
    /**
     * Logical bounds in metafile units, the counterpart of the pixel-based bounds field.
     */
    private Rectangle bounds4;
    private int alignmentMode = 0;
    /**
     * Device frame in pixels; starts as the screen size or 1024x768 and may be replaced by the
     * placeable bounds.
     */
    private Rectangle frame;
    private Record[] records = null;
    /**
     * Metafile units per inch, used with dpiX and dpiY to convert between units and pixels.
     */
    private float outputScale;
    /**
     * Index of the first DrawRecord after loading; after a splice it marks the end of the inserted
     * block.
     */
    private int headerRecordCount;
    private int recordCursor;
    /**
     * Net push/pop depth counted over the whole record list in evaluation mode.
     */
    private int saveDepth;
    private float dpiX;
    private float dpiY;

    /**
     * Runs initDefaults first so frame is non-null before the public constructor may swap its
     * sides.
     */
    private WmfImage() {
        this.initDefaults();
    }

    public WmfImage(InputStream input) throws ParseError {
        this();
        WmfReader reader = new WmfReader();
        reader.open(input);
        this.header = reader.header;
        if (this.header == null) {
            throw new ParseError("Not WMF metafile");
        }
        this.placeableHeader = reader.placeable;
        this.mapModeHeader = reader.currentRecord;
        ArrayList<Record> recordList = new ArrayList<Record>();
        boolean hasShapeRecord = false;
        PdfPlaceholder shapeSize = null;
        // A null record ends the loop without being stored, while a function-0 record is stored
        // and then ends it.
        while (true) {
            Record current = reader.nextRecord();
            if (current != null) {
                recordList.add(current);
                // Only the first ShapeRecord's coords are kept; hasShapeRecord is set when a
                // PolyFillModeRecord appears.
                if (current instanceof ShapeRecord && shapeSize == null) {
                    shapeSize = (PdfPlaceholder)((ShapeRecord)current).coords.clone();
                } else if (current instanceof PolyFillModeRecord) {
                    hasShapeRecord = true;
                }
            }
            if (current == null) break;
            if (current.getFunction() == 0) break;
        }
        this.records = new Record[recordList.size()];
        recordList.toArray(this.records);
        // Without a placeable header, an area above 10000 (say 200x100 = 20000) becomes the frame
        // size and presets cachedBounds so getCanvas skips measuring; otherwise a taller-than-wide
        // shape swaps frame sides, 1024x768 becoming 768x1024.
        if (this.placeableHeader == null && hasShapeRecord && shapeSize != null) {
            if (shapeSize.getHeight() * shapeSize.getWidth() > 10000.0) {
                this.frame.setSize(shapeSize);
                this.cachedBounds = new Rectangle(shapeSize);
            } else if (shapeSize.getWidth() < shapeSize.getHeight()) {
                int temp = this.frame.width;
                this.frame.width = this.frame.height;
                this.frame.height = temp;
            }
        }
        this.detectSignature();
        int firstDrawPos = 0;
        // If no DrawRecord exists, firstDrawPos ends at records.length and every record counts as
        // leading.
        while (firstDrawPos < this.records.length && !(this.records[firstDrawPos] instanceof DrawRecord)) {
            ++firstDrawPos;
        }
        this.headerRecordCount = firstDrawPos;
        this.recordCursor = firstDrawPos;
        if (LicenseInfo.getMode() == ProviderMode.Evaluation) {
            // header.type is raised to at least 1; paintRecords later passes it to ensureCapacity.
            if (this.header.type <= 0) {
                this.header.type = 1;
            }
            // Eight counters because a table state (0..3) may get bit 4 added by a
            // StateFlagRecord, giving 0..7.
            int[] stateCounters = new int[8];
            Stack<Integer> stateStack = new Stack<Integer>();
            int currentState = 3;
            int depth = 0;
            for (firstDrawPos = 0; firstDrawPos < this.records.length; ++firstDrawPos) {
                Record current = this.records[firstDrawPos];
                if (current instanceof PolyFillModeRecord) {
                    int mode = ((PolyFillModeRecord)current).value;
                    currentState = mode > 0 && mode <= 8 ? ALIGNMENT_FLAG_TABLE[mode - 1] : 0;
                    continue;
                }
                // Saves the current state and increases depth by one.
                if (current instanceof ResetRecord) {
                    stateStack.add(Integer.valueOf(currentState));
                    ++depth;
                    continue;
                }
                // The value is added to depth; a negative value pops up to that many saved states
                // and the last one popped becomes current, so with a stack of [3, 1] and value -2
                // the state becomes 3. A positive value changes only depth.
                if (current instanceof ShortValueRecord2) {
                    int shift = ((ShortValueRecord2)current).value;
                    depth += shift;
                    Integer poppedState = null;
                    while (shift < 0 && !stateStack.isEmpty()) {
                        poppedState = stateStack.pop();
                        ++shift;
                    }
                    if (poppedState == null) continue;
                    currentState = poppedState;
                    continue;
                }
                if (current instanceof StateFlagRecord) {
                    currentState |= 4;
                    continue;
                }
                if (nonDrawingRecordIds.contains(current.getFunction())) continue;
                ++stateCounters[currentState];
            }
            // Picks the most counted state; a tie keeps the lower index because only a strictly
            // larger count replaces the best.
            int bestScore = stateCounters[0];
            this.saveDepth = depth;
            this.alignmentMode = 0;
            for (firstDrawPos = 1; firstDrawPos < 8; ++firstDrawPos) {
                if (bestScore >= stateCounters[firstDrawPos]) continue;
                bestScore = stateCounters[firstDrawPos];
                this.alignmentMode = firstDrawPos;
            }
        }
        RecordIO.collectEnhancedMetafiles(this.records);
        // With neither header there is no declared scale, so the canvas must be measurable;
        // getCanvas returns null when playback fails.
        if (this.placeableHeader == null && this.mapModeHeader == null) {
            this.outputScale = this.dpiX;
            if (this.getCanvas() == null) {
                throw new ParseError("Error playing metafile");
            }
        }
        this.computeBounds();
    }

    /**
     * Sets bounds4 and bounds from the placeable header, the map-mode record or the measured
     * canvas, in that order of preference, then maxPixels; in evaluation mode, or when
     * recordCursor is below headerRecordCount, it rebuilds records with an inserted text block.
     */
    private void computeBounds() {
        this.outputScale = this.dpiX;
        this.bounds4 = null;
        this.bounds = null;
        if (this.placeableHeader != null) {
            this.bounds4 = this.placeableHeader.bounds;
            // The placeable flags act as units per inch, and frame becomes the same Rectangle
            // object as bounds4.
            this.outputScale = this.placeableHeader.flags;
            this.frame = this.bounds4;
        } else if (this.mapModeHeader != null) {
            // The length value selects units per inch; any value not listed keeps dpiX set above.
            switch (this.mapModeHeader.length) {
                case 2: {
                    this.outputScale = 254.0f;
                    break;
                }
                case 3: 
                case 7: 
                case 8: {
                    this.outputScale = 2540.0f;
                    break;
                }
                case 4: {
                    this.outputScale = 100.0f;
                    break;
                }
                case 5: {
                    this.outputScale = 1000.0f;
                    break;
                }
                case 6: {
                    this.outputScale = 1440.0f;
                }
            }
            // Extents come from the absolute stride and start values, with the origin at 0,0.
            this.bounds4 = new Rectangle(0, 0, Math.abs(this.mapModeHeader.stride), Math.abs(this.mapModeHeader.start));
        }
        if (this.bounds4 == null) {
            // Falls back to the measured canvas; clearing cachedBounds makes the next getCanvas
            // call measure again.
            this.bounds4 = new Rectangle(this.getCanvas().getMinX(), this.getCanvas().getMinY(), this.getCanvas().getWidth(), this.getCanvas().getHeight());
            this.cachedBounds = null;
            if (this.bounds4.width == 0 || this.bounds4.height == 0) {
                this.bounds4 = null;
            }
        }
        // Pixel canvas converted to units, for example 192 px wide at dpiX 96 with outputScale
        // 1440 gives 192 / 96 * 1440 = 2880.
        if (this.bounds4 == null) {
            Rectangle r = new Rectangle(this.getCanvas().getMinX(), this.getCanvas().getMinY(), this.getCanvas().getWidth(), this.getCanvas().getHeight());
            this.bounds = new Rectangle2D.Float(r.x, r.y, r.width, r.height);
            this.bounds4 = new Rectangle(Math.round(this.bounds.x / this.dpiX * this.outputScale), Math.round(this.bounds.y / this.dpiX * this.outputScale), Math.round(this.bounds.width / this.dpiX * this.outputScale), Math.round(this.bounds.height / this.dpiX * this.outputScale));
        } else if (this.bounds == null) {
            // Units converted to pixels, for example 2880 at 1440 units per inch and dpiX 96 gives
            // 192; both axes use dpiX.
            this.bounds = new Rectangle2D.Float(this.bounds4.x / this.outputScale * this.dpiX, this.bounds4.y / this.outputScale * this.dpiX, this.bounds4.width / this.outputScale * this.dpiX, this.bounds4.height / this.outputScale * this.dpiX);
        }
        this.maxPixels = this.getWidth() * this.getHeight();
        // A negative product means the int multiplication overflowed, so a fixed cap is used.
        if (this.maxPixels < 0) {
            this.maxPixels = 214748364;
        }
        int recordGroupSize = 1;
        if (LicenseInfo.getMode() != ProviderMode.Evaluation && this.recordCursor >= this.headerRecordCount) {
            return;
        }
        // Evaluation mode: a text block is inserted into the record list
        int n = this.saveDepth > 0 ? 0 : this.saveDepth;
        // preResets is min(saveDepth, 0) + 1 and postResets is max(saveDepth, 0) + 1; saveDepth 2
        // gives 1 and 3, saveDepth -1 gives 0 and 1.
        int preResets = n + recordGroupSize;
        n = this.saveDepth > 0 ? this.saveDepth : 0;
        int postResets = n + recordGroupSize;
        ArrayList<Record> patched = new ArrayList<Record>(this.records.length + 30 - this.headerRecordCount + this.recordCursor);
        // Both indices move by the same amount, so the prefix copied below and the tail copied
        // from headerRecordCount meet without overlap or gap.
        if (this.recordCursor == this.headerRecordCount) {
            this.headerRecordCount += preResets;
            this.recordCursor += preResets;
            for (int i = 0; i < preResets; ++i) {
                patched.add(new ResetRecord());
            }
        }
        int copyIdx = 0;
        while (copyIdx < this.recordCursor) {
            patched.add(this.records[copyIdx]);
            ++copyIdx;
        }
        // Each inserted record goes at index copyIdx, which then advances, so the block keeps the
        // order in which it is built.
        ShortValueRecord2 resetRestore = new ShortValueRecord2();
        resetRestore.value = (short)(-postResets);
        patched.add(copyIdx++, resetRestore);
        Rectangle activeBounds = null;
        // The low two bits choose the layout: 1 fits a candidate mode into 16-bit range, 0 uses
        // mode 1 with bounds4, and 2 or 3 use mode 7 or 8 plus a size record and an origin record
        // taken from frame.
        int switch_68 = this.alignmentMode & 3;
        if (switch_68 == 1) {
            // Pixel bounds back to units, with dpiX for x and width and dpiY for y and height;
            // adding 0.5 before truncation rounds non-negative values.
            Rectangle scaled = new Rectangle((int)(this.bounds.getMinX() * (double)this.outputScale / (double)this.dpiX + 0.5), (int)(this.bounds.getMinY() * (double)this.outputScale / (double)this.dpiY + 0.5), (int)(this.bounds.getWidth() * (double)this.outputScale / (double)this.dpiX + 0.5), (int)(this.bounds.getHeight() * (double)this.outputScale / (double)this.dpiY + 0.5));
            // One step per 25th of an inch in pixels, 96 / 25 = 3.84 at the default dpi.
            double stepX = this.dpiX / 25.0f;
            double stepY = this.dpiY / 25.0f;
            int modeFlag = ALIGNMENT_CANDIDATES[0];
            for (int i = 0; i < ALIGNMENT_CANDIDATES.length; ++i) {
                modeFlag = ALIGNMENT_CANDIDATES[i];
                Rectangle2D.Float r = RenderContext.scaleRect(scaled, modeFlag, stepX, stepY);
                // Skips a candidate when any coordinate or size falls outside -32768..32767, the
                // range a 16-bit metafile field can hold.
                if (r.getX() < -32768.0 || r.getX() > 32767.0 || r.getY() < -32768.0 || r.getY() > 32767.0 || r.getWidth() < -32768.0 || r.getWidth() > 32767.0 || r.getHeight() < -32768.0 || r.getHeight() > 32767.0) continue;
                activeBounds = new Rectangle((int)(r.getX() + (double)0.5f), (int)(r.getY() + (double)0.5f), (int)(r.getWidth() + (double)0.5f), (int)(r.getHeight() + (double)0.5f));
                break;
            }
            PolyFillModeRecord modeRecord = new PolyFillModeRecord();
            modeRecord.value = (short)modeFlag;
            patched.add(copyIdx++, modeRecord);
        } else if (switch_68 == 0) {
            activeBounds = this.bounds4;
            PolyFillModeRecord modeRecord = new PolyFillModeRecord();
            modeRecord.value = 1;
            patched.add(copyIdx++, modeRecord);
        } else {
            activeBounds = this.bounds4;
            PolyFillModeRecord modeRecord = new PolyFillModeRecord();
            modeRecord.value = (short)(switch_68 == 2 ? 7 : 8);
            patched.add(copyIdx++, modeRecord);
            ShapeRecord clipRect = new ShapeRecord();
            clipRect.coords = new PdfPlaceholder(this.frame.width, this.frame.height);
            patched.add(copyIdx++, clipRect);
            ParamRecord clipOrigin = new ParamRecord();
            clipOrigin.point = this.frame.getLocation();
            patched.add(copyIdx++, clipOrigin);
        }
        SetTextColorRecord textColor = new SetTextColorRecord();
        textColor.value = 0;
        patched.add(copyIdx++, textColor);
        FontRecord fontRecord = new FontRecord();
        StyleKey fontKey = new StyleKey();
        fontRecord.fontData = fontKey;
        fontKey.flagA = 2;
        fontKey.label = "Courier";
        // Font width is the smaller of height/22 and width/30 with a floor of 1; bounds of 2200
        // wide by 660 high give min(30, 73) = 30.
        fontKey.width = Math.min(Math.abs(activeBounds.height / 22), Math.abs(activeBounds.width / 30));
        if (fontKey.width == 0) {
            fontKey.width = 1;
        }
        fontKey.flagF = 1;
        fontKey.flagC = 2;
        fontKey.weight = 400;
        patched.add(copyIdx++, fontRecord);
        WordValueRecord alignment = new WordValueRecord();
        alignment.value = 0;
        patched.add(copyIdx++, alignment);
        ClipRegionRecord textLayout = new ClipRegionRecord();
        textLayout.value = 30;
        patched.add(copyIdx++, textLayout);
        ShortStateRecord modeSetup = new ShortStateRecord();
        modeSetup.value = 0;
        patched.add(copyIdx++, modeSetup);
        DrawStateRecord colorSetup = new DrawStateRecord();
        colorSetup.color = new Color(255, 160, 200, 255);
        patched.add(copyIdx++, colorSetup);
        ClipRecord2 brushSetup = new ClipRecord2();
        brushSetup.value = 1;
        patched.add(copyIdx++, brushSetup);
        OriginRecord2 textBg = new OriginRecord2();
        textBg.value = 13;
        patched.add(copyIdx++, textBg);
        // Three label lines built from encoded text, a literal name and version fields.
        String rawLabel1 = RenderContext.decodeText(RenderContext.encodedTexts[0]);
        String rawLabel2 = RenderContext.decodeText(RenderContext.encodedTexts[1]) + "Aspose.Imaging for Java" + RenderContext.decodeText(RenderContext.encodedTexts[2]) + ProductInfo.version + RenderContext.decodeText(RenderContext.encodedTexts[3]);
        String rawLabel3 = RenderContext.decodeText(RenderContext.encodedTexts[4]) + RenderContext.versionLabel + RenderContext.decodeText(RenderContext.encodedTexts[5]);
        String[] rawLabelOutput = new String[] { rawLabel1, rawLabel2, rawLabel3 };
        // Line pitch is min(height/10, width/13), at least 1; for 2200x660 it is 66, so the three
        // lines start at top + 231, + 297 and + 363, centred horizontally.
        int labelStep = Math.min(Math.abs(activeBounds.height / 10), Math.abs(activeBounds.width / 13));
        if (labelStep == 0) {
            labelStep = 1;
        }
        int ind = 0;
        while (ind < 3) {
            TextRecord textRecord = new TextRecord();
            textRecord.data = new PatternBrushData();
            // getBytes without a charset uses the platform default encoding.
            textRecord.data.rawBytes = rawLabelOutput[ind].getBytes();
            textRecord.data.point = new Point((int)Math.round(activeBounds.getCenterX()), activeBounds.y + (activeBounds.height - labelStep * 3) / 2 + ind * labelStep);
            patched.add(copyIdx++, textRecord);
            ++ind;
        }
        // Appends the original records that follow the leading ones.
        ind = this.headerRecordCount;
        while (ind < this.records.length) {
            patched.add(this.records[ind]);
            ++ind;
        }
        this.headerRecordCount = copyIdx;
        this.records = patched.toArray(new Record[0]);
    }

    /**
     * Returns the first index at or after start where consecutive records have exactly the
     * pattern's classes (subclasses do not match), or -1. The loop stops before length -
     * pattern.length, so a run ending on the final record is not considered.
     */
    private int findRecordPattern(Class[] pattern, int start) {
        for (int i = start; i < this.records.length - pattern.length; ++i) {
            boolean match = true;
            int offset = 0;
            while (offset < pattern.length && match) {
                if (this.records[i + offset].getClass() != pattern[offset]) {
                    match = false;
                }
                ++offset;
            }
            if (!match) continue;
            return i;
        }
        return -1;
    }

    /**
     * Plays every record in order onto g through one RenderContext, then copies any collected text
     * styles into elements. Record failures are wrapped with the failing index.
     */
    private void paintRecords(Graphics2D g) throws ParseError {
        AffineTransform oldMatrix = g.getTransform();
        // Maps metafile units to pixels; 1440 units per inch at 96 dpi scales by 1/15.
        // preConcatenate applies the caller's existing transform after this scale.
        AffineTransform scaleMatrix = AffineTransform.getScaleInstance(this.dpiX / this.outputScale, this.dpiY / this.outputScale);
        if (oldMatrix != null) {
            scaleMatrix.preConcatenate(oldMatrix);
        }
        g.setTransform(scaleMatrix);
        g.getTransform();
        RenderContext rc = new RenderContext(g);
        rc.state.mapMode = 8;
        // Clones keep records that change the clip or window from altering frame itself.
        rc.state.clipBounds = (Rectangle)this.frame.clone();
        rc.state.window = (Rectangle)this.frame.clone();
        rc.recordList.ensureCapacity(this.header.type);
        rc.active = true;
        rc.viewSize = this.frame.getSize();
        // Page size in 25ths of an inch, for example 1024 * 25 / 96 = 266.67, rounded to 267, so
        // scaleX is 1024 / 267.
        rc.pageSize = new PdfPlaceholder((int)Math.round(this.frame.getWidth() * 25.0 / (double)this.dpiX), (int)Math.round(this.frame.getHeight() * 25.0 / (double)this.dpiY));
        rc.scaleX = rc.viewSize.getWidth() / rc.pageSize.getWidth();
        rc.scaleY = rc.viewSize.getHeight() / rc.pageSize.getHeight();
        rc.patternScale = this.outputScale / this.dpiX;
        int i = 0;
        int recordCount = this.records.length;
        while (i < recordCount) {
            try {
                this.records[i].apply(rc, this, i);
            }
            catch (ParseError e) {
                // The context is finished before the error propagates, as it is on the normal
                // path.
                rc.finish();
                throw new ParseError("Error playing metafile", new ParseError("Error rendering record number " + i, e));
            }
            ++i;
        }
        rc.finish();
        if (rc.textStyles != null) {
            this.elements = new TextStyle[rc.textStyles.size()];
            i = 0;
            while (i < this.elements.length) {
                this.elements[i] = (TextStyle)rc.textStyles.get(i);
                ++i;
            }
        }
        g.setTransform(oldMatrix);
    }

    /**
     * dpi defaults to 96 on both axes; frame takes the screen size only when a toolkit exists and
     * the environment is not headless.
     */
    private void initDefaults() {
        this.dpiY = 96.0f;
        this.dpiX = 96.0f;
        this.frame = null;
        try {
            if (Toolkit.getDefaultToolkit() != null && !GraphicsEnvironment.isHeadless()) {
                this.frame = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
            }
        }
        catch (Exception e) {
            // the fixed default size below is used instead
        }
        if (this.frame == null) {
            this.frame = new Rectangle(0, 0, 1024, 768);
        }
    }

    /**
     * Looks for two runs of records with fixed classes and values, the second starting after the
     * first; when both match, lookup holds the first run's index and the index of the
     * ShortValueRecord2 ending the second run, otherwise null. A first run found at index 0 is not
     * accepted because p1 must be above 0.
     */
    final boolean detectSignature() {
        int[] result = null;
        int p1 = this.findRecordPattern(new Class[] { SetTextColorRecord.class, BrushRecord.class, WordValueRecord.class, TextRecord.class, SetTextColorRecord.class }, 0);
        if (p1 > 0) {
            boolean ok = ((SetTextColorRecord)this.records[p1]).value == 0;
            ok &= ((BrushRecord)this.records[p1 + 1]).data.style == 1;
            ok &= ((WordValueRecord)this.records[p1 + 2]).value == 0;
            ok &= ((TextRecord)this.records[p1 + 3]).data.rawBytes.length == 0;
            if (ok &= ((SetTextColorRecord)this.records[p1 + 4]).value == 0) {
                int p2 = this.findRecordPattern(new Class[] { SetTextColorRecord.class, PenRecord.class, WordValueRecord.class, TextRecord.class, SetTextColorRecord.class, ShortValueRecord2.class }, p1 + 5);
                if (p2 > 0) {
                    ok = ((SetTextColorRecord)this.records[p2]).value == 0;
                    ok &= ((PenRecord)this.records[p2 + 1]).penWidth == 5;
                    ok &= ((WordValueRecord)this.records[p2 + 2]).value == 0;
                    ok &= ((TextRecord)this.records[p2 + 3]).data.rawBytes.length == 0;
                    if (ok &= ((SetTextColorRecord)this.records[p2 + 4]).value == 0) {
                        result = new int[]{p1, p2 + 5};
                    }
                }
            }
        }
        this.lookup = result;
        return this.lookup != null;
    }

    /**
     * Measures the drawn area once by playing all records into a RecordingGraphics and caches it;
     * nothing drawn yields a 1x1 rectangle. x and y are truncated while width and height round up,
     * so a width of 10.2 becomes 11.
     */
    @Override
    public final IntRectangle getCanvas() {
        try {
            if (this.cachedBounds == null) {
                RecordingGraphics cg = new RecordingGraphics();
                this.paintRecords(cg);
                Rectangle2D rect = cg.getBounds();
                if (rect == null) {
                    rect = new Rectangle2D.Float(0.0f, 0.0f, 1.0f, 1.0f);
                }
                this.cachedBounds = new Rectangle((int)rect.getX(), (int)rect.getY(), (int)Math.ceil(rect.getWidth()), (int)Math.ceil(rect.getHeight()));
            }
            // A new IntRectangle each call, so callers cannot alter the cache.
            return new IntRectangle(this.cachedBounds.x, this.cachedBounds.y, this.cachedBounds.width, this.cachedBounds.height);
        }
        catch (ParseError e) {
            return null;
        }
    }

    /**
     * A non-null transform is concatenated onto g's current one, so it acts on the drawing
     * coordinates first; g's transform is put back afterwards.
     */
    @Override
    public final void paint(Graphics2D g, AffineTransform transform) throws ParseError {
        if (transform == null) {
            this.paintRecords(g);
        } else {
            AffineTransform origXf = g.getTransform();
            AffineTransform newXf = origXf == null ? new AffineTransform() : (AffineTransform)origXf.clone();
            newXf.concatenate(transform);
            g.setTransform(newXf);
            this.paintRecords(g);
            g.setTransform(origXf);
        }
    }

    /**
     * Writes the placeable header if any, then the main header, then each record, after a first
     * pass that totals sizes and finds the largest single piece. One buffer of that largest size
     * is reused for every piece.
     */
    @Override
    protected final void playRecord(AsyncStream out) {
        Record[] originals = this.records;
        int bufSize = 0;
        if (this.placeableHeader != null) {
            bufSize += 22;
        }
        int maxSize = bufSize;
        int placeableSize = bufSize;
        DataHeader wmfHeader = this.header;
        if (wmfHeader != null) {
            int headerLength = wmfHeader.getLength();
            bufSize += headerLength;
            if (headerLength > maxSize) {
                maxSize = headerLength;
            }
        }
        int idx = 0;
        while (idx < this.records.length) {
            int csize = this.records[idx].getSize();
            // Odd record sizes are padded to even when totalling.
            csize += csize & 1;
            bufSize += csize;
            if (csize > maxSize) {
                maxSize = csize;
            }
            ++idx;
        }
        // Byte total after the placeable part, rounded up to 16-bit words; 18 header bytes plus
        // 107 record bytes give (125 + 1) / 2 = 63. size gets the largest piece in words.
        this.header.version = (bufSize - placeableSize + 1) / 2;
        this.header.size = maxSize / 2;
        try {
            // one buffer large enough for the biggest single header or record
            byte[] buf = new byte[maxSize];
            ShapeBounds placeable = this.placeableHeader;
            if (placeable != null) {
                // Fixed 32-bit signature word followed by a zero word.
                RecordIO.writeInt32(buf, 0, -1698247209);
                RecordIO.writeInt16(buf, 4, (short)0);
                // Bounds are truncated to 16 bits; right and bottom are x + width and y + height.
                short left = (short)placeable.bounds.x;
                short top = (short)placeable.bounds.y;
                short right = (short)(placeable.bounds.x + placeable.bounds.width);
                short bottom = (short)(placeable.bounds.y + placeable.bounds.height);
                RecordIO.writeInt16(buf, 6, left);
                RecordIO.writeInt16(buf, 8, top);
                RecordIO.writeInt16(buf, 10, right);
                RecordIO.writeInt16(buf, 12, bottom);
                // The flags value is the units-per-inch figure computeBounds reads back.
                RecordIO.writeInt16(buf, 14, placeable.flags);
                // XOR checksum over the preceding words of the placeable header
                short checksum = (short)(placeable.flags ^ (short)(bottom ^ (short)(right ^ (short)((short)(left ^ 0x5711) ^ top))));
                // Four zero bytes, then the checksum at offset 20, making the 22-byte block.
                RecordIO.writeInt32(buf, 16, 0);
                RecordIO.writeInt16(buf, 20, checksum);
                out.write(buf, 0, 22);
            }
            DataHeader hdr = this.header;
            if (hdr != null) {
                int expectedHdrLen = hdr.getLength();
                RecordIO.writeInt16(buf, 0, hdr.count);
                RecordIO.writeInt16(buf, 2, hdr.getWordCount());
                RecordIO.writeInt16(buf, 4, hdr.format);
                RecordIO.writeInt32(buf, 6, hdr.version);
                RecordIO.writeInt16(buf, 10, hdr.type);
                RecordIO.writeInt32(buf, 12, hdr.size);
                RecordIO.writeInt16(buf, 16, (short)0);
                int len = 18;
                if (hdr.data != null) {
                    System.arraycopy(hdr.data, 0, buf, 18, hdr.data.length);
                    len = 18 + hdr.data.length;
                }
                // The written header must match getLength, which assumes 18 fixed bytes plus data.
                if (expectedHdrLen != len) {
                    throw new AssertionError((Object)"Internal error writing WmfHeader");
                }
                out.write(buf, 0, len);
            }
            idx = 0;
            while (idx < this.records.length) {
                int recordSize = this.records[idx].getSize();
                short recId = this.records[idx].getFunction();
                // Each record starts with its size in words (rounded up) and its function id; the
                // record body is written from offset 6.
                RecordIO.writeInt32(buf, 0, (recordSize + 1) / 2);
                RecordIO.writeInt16(buf, 4, recId);
                int written = this.records[idx].write(buf, 6);
                if (recordSize != written) {
                    throw new AssertionError((Object)("Internal error writing WMF record (" + (int)this.records[idx].getFunction() + ")"));
                }
                out.write(buf, 0, written);
                ++idx;
            }
        }
        finally {
            // Runs even when writing fails: records is restored to the array held at entry and the
            // stream is flushed.
            this.records = originals;
            out.flush();
        }
    }

    static {
        // Each id is cast to short so the boxed Short equals the boxed value of getFunction() in
        // the contains check; an int would never match.
        WmfImage.nonDrawingRecordIds.add((short)1078);
        WmfImage.nonDrawingRecordIds.add((short)764);
        WmfImage.nonDrawingRecordIds.add((short)763);
        WmfImage.nonDrawingRecordIds.add((short)247);
        WmfImage.nonDrawingRecordIds.add((short)505);
        WmfImage.nonDrawingRecordIds.add((short)762);
        WmfImage.nonDrawingRecordIds.add((short)1791);
        WmfImage.nonDrawingRecordIds.add((short)496);
        WmfImage.nonDrawingRecordIds.add((short)322);
        WmfImage.nonDrawingRecordIds.add((short)0);
        WmfImage.nonDrawingRecordIds.add((short)1574);
        WmfImage.nonDrawingRecordIds.add((short)529);
        WmfImage.nonDrawingRecordIds.add((short)527);
        WmfImage.nonDrawingRecordIds.add((short)53);
        WmfImage.nonDrawingRecordIds.add((short)313);
        WmfImage.nonDrawingRecordIds.add((short)295);
        WmfImage.nonDrawingRecordIds.add((short)30);
        WmfImage.nonDrawingRecordIds.add((short)1042);
        WmfImage.nonDrawingRecordIds.add((short)1040);
        WmfImage.nonDrawingRecordIds.add((short)301);
        WmfImage.nonDrawingRecordIds.add((short)564);
        WmfImage.nonDrawingRecordIds.add((short)513);
        WmfImage.nonDrawingRecordIds.add((short)258);
        WmfImage.nonDrawingRecordIds.add((short)329);
        WmfImage.nonDrawingRecordIds.add((short)259);
        WmfImage.nonDrawingRecordIds.add((short)561);
        WmfImage.nonDrawingRecordIds.add((short)262);
        WmfImage.nonDrawingRecordIds.add((short)261);
        WmfImage.nonDrawingRecordIds.add((short)260);
        WmfImage.nonDrawingRecordIds.add((short)263);
        WmfImage.nonDrawingRecordIds.add((short)302);
        WmfImage.nonDrawingRecordIds.add((short)264);
        WmfImage.nonDrawingRecordIds.add((short)521);
        WmfImage.nonDrawingRecordIds.add((short)522);
        WmfImage.nonDrawingRecordIds.add((short)526);
        WmfImage.nonDrawingRecordIds.add((short)525);
        WmfImage.nonDrawingRecordIds.add((short)524);
        WmfImage.nonDrawingRecordIds.add((short)523);
    }
}
