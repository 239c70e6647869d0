/*
 * Records drawing calls as a list of command objects instead of rendering them. A caller can later
 * take a snapshot that pairs that list with page settings built from the viewport size and dpi.
 * Most drawing, pen and style methods append command objects to the shared list through
 * addCommand, in call order. reset starts a fresh list seeded with setup commands. setMode appends
 * a reference to a command that is built or found for an id. drawText reads the node stored under
 * pendingId, which setMode updates when it selects a linked path.
 */
package app.sheet.draw;

import app.mapping.GenericList;
import swf.movie.PathBuilder;
import insn.offsets.InsnOffsets;
import app.image.codec2.FontConverter;
import app.image.lib.core.imaging.engine.layer.LayerState;
import app.graphics.geometry.FloatDimension;
import app.page.model.PageSettings;
import app.numeric.ByteScale;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.Bounds;
import lib.common.geometry.Color2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Path;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeGroup;
import app.drawing.DrawingLayer;
import lib.common.model.BaseRecord;
import lib.common.model.BaseValue;
import lib.common.model.BoundCounter;
import lib.common.model.BufferHolder;
import lib.common.model.ChecksumRecord;
import lib.common.model.Counter;
import lib.common.model.ShortCell;
import lib.common.model.DelegatingIntHolder;
import lib.common.model.Effect;
import lib.common.model.Entity2;
import lib.common.model.Frame;
import lib.common.model.GridHolder;
import lib.common.model.LabelRecord;
import lib.common.model.LevelRecord;
import lib.common.model.LinkHolder;
import lib.common.model.ObjectHolder;
import lib.common.model.RecordData;
import lib.common.model.RefArrayHolder;
import lib.common.model.RefHolder;
import lib.common.model.PlayerState;
import lib.common.model.Sequence;
import lib.common.model.TableLeaf;
import lib.common.model.TableStub;
import lib.common.model.Tally2;
import lib.common.model.ExtendedRefHolder;
import lib.common.model.VersionedRecord;
import lib.common.model.Weight;
import app.render.impl.DefaultPainter;
import codec.state.CmapTable;
import codec.state.Cursor2;
import codec.state.NameTable;
import codec.state.OffsetTable;

import java.lang.reflect.Array;
import java.util.Iterator;

/**
 * Path builder that records every drawing call as a command
 * in a command list.
 */
public class ChartPainter extends PathBuilder {
    /**
     * Cleared to an empty rectangle by every reset; nothing else in this class writes it.
     */
    private IntRectangle frameState = new IntRectangle();
    private DefaultPainter commands;
    /**
     * Id that drawText passes to getNodeValue; setMode replaces it when the selected command is an
     * Entity2, and reset restores 0x8000000D.
     */
    private int pendingId;
    private final PageSettings context;
    /**
     * Pen model read by closePath and endPath; it stays null until setPen is called, so setPen
     * must come before either of them.
     */
    private Path model;

    public ChartPainter(final IntRectangle viewport, final int dpi) {
        this.context = new PageSettings(viewport.getWidth(), viewport.getHeight());
        // A dpi of zero falls back to ByteScale.floatToInt(96.0F); any other value is used as given.
        this.context.getConverter().setNumerator(dpi == 0 ? ByteScale.floatToInt(96.0F) : dpi);
        this.context.placeStart(viewport.getWidth());
        this.context.placeEnd(viewport.getHeight());

        // Runs last because it reads the context's converter bounds for the seeded offset command,
        // so the page settings must be fully set up first.
        this.reset();

    }

    /**
     * Adds a set of blocks.
     *
     * @param batch to add.
     */
    private void addBlocks(final Point2[][] batch) {
        // An empty batch adds nothing, so passing zero figures leaves no empty block command in
        // the list.
        if (batch.length > 0) {
            final GridHolder sg = new GridHolder();
            sg.setNodes(batch);
            this.addCommand(sg);
        }
    }

    /**
     * Finds command by id.
     *
     * @param value to find.
     * @return command, or null if none matches.
     */
    private Tally2 findCommandById(final int value) {
        // Linear scan in insertion order: the first command whose value equals the id wins, so a
        // later command with the same value is never returned. Entries for which TypeUtil.cast
        // yields null are skipped.
        final Iterator iterator = this.commands.iterator();
        while (iterator.hasNext()) {
            final Tally2 result = TypeUtil.cast((BaseValue) iterator.next(), Tally2.class);
            if (result != null && result.getValue() == value) {
                return result;
            }
        }
        return null;
    }

    @Override
    public void lineTo(final int x, final int y) {
        // Each line end is stored as an Effect holding the absolute point; moveTo stores the same
        // data as a TableLeaf, so only the command type tells the two apart.
        final RefHolder rt = new Effect();
        rt.setPoint(new Point2(x, y));
        this.addCommand(rt);
    }

    @Override
    public void curveTo(final int color) {
        final ShortCell cc = new ShortCell();
        // Only the low 16 bits of the color survive the short cast, e.g. 0x12345 is stored as
        // 0x2345.
        cc.setValue((short) color);
        this.addCommand(cc);
    }

    @Override
    public void setPen(final Path model) {
        this.model = model;
    }

    public DrawingLayer snapshot() {
        // Builds a new layer around the page settings on each call and gives it the current
        // command list.
        final DrawingLayer res = DrawingLayer.wrapCanvas(this.context);
        res.setPainter(this.commands);
        return res;
    }

    @Override
    public int computeCost() {
        // Cost is the size of the command list, which after reset already holds the commands that
        // reset seeds.
        return this.commands.size();
    }

    /**
     * Adds a command.
     *
     * @param cc to add.
     */
    public void addCommand(final BaseValue cc) {
        this.commands.add(cc);
    }

    @Override
    public void strokePath(final Bounds r) {
        // Ignored.
    }

    @Override
    public void drawText(final String tx, final Point2 point,
                         final float size) {
        final LabelRecord cd = new LabelRecord();
        cd.setLabel(tx);
        cd.setPosition(point);
        // The font table comes from the node stored under pendingId, and the cast expects a
        // NameTable there.
        final NameTable ft = (NameTable) this.getNodeValue(this.pendingId);
        // The point size is multiplied by ten before scaling, so 12 becomes ByteScale.floatToInt(120).
        ft.setSize(ByteScale.floatToInt(size * 10));
        // The text is measured with a font built from that table; the width and height, converted
        // by TypeUtil.toInt, form the label's box anchored at the given point.
        final FloatDimension r = FontConverter.createFont(ft).measure(tx);
        final IntRectangle fr = new IntRectangle(point.getX(), point.getY(),
                TypeUtil.toInt(r.getWidth()), TypeUtil.toInt(r.getHeight()));
        cd.setReader(fr);
        this.addCommand(cd);
    }

    /**
     * Adds an entry.
     *
     * @param vc to add.
     * @param i0 index.
     */
    public void addEntry(final PlayerState vc, final int i0) {
        final ObjectHolder op = new ObjectHolder();
        op.setPlayer(vc);
        op.setIndex(i0);
        this.addCommand(op);
    }

    @Override
    public final void reset() {
        super.reset();
        // A new list replaces the old one, dropping every earlier command and every id that
        // findCommandById could match.
        this.commands = new DefaultPainter();
        // Seed order is fixed: level 1, sequence 24, count 13, a zero translation, then an offset
        // at the converter's bounds origin.
        final LevelRecord csr = new LevelRecord();
        csr.setLevel((short) 1);
        this.addCommand(csr);
        final Sequence sn = new Sequence();
        sn.setNumber(24);
        this.addCommand(sn);
        final Counter dr = new Counter();
        dr.setCount(13);
        this.addCommand(dr);
        this.addTranslation(0, 0);
        this.addOffset(this.context.getConverter().getBounds().getX(),
                this.context.getConverter().getBounds().getY());
        IntRectangle.empty().copyTo(this.frameState);
        // Default font id for drawText until setMode selects a linked path.
        this.pendingId = 0x8000000D;
    }

    @Override
    public void optimize() {
        // The BaseRecord is appended before the base class's optimize runs, so it goes at the end
        // of the list as built so far.
        this.addCommand(new BaseRecord());
        super.optimize();
    }

    /**
     * Adds a vertex batch.
     *
     * @param width  major value.
     * @param limit  frame.
     * @param height revision.
     */
    public void addVertexBatch(final int width, final Frame limit,
                               final int height) {
        final VersionedRecord si = new VersionedRecord();
        si.setMajor(width);
        si.setMeta(limit);
        // Minor is fixed at 5 for every batch; width, frame and height go to major, meta and
        // revision.
        si.setMinor(5);
        si.setRevision(height);
        this.addCommand(si);
    }

    @Override
    protected final void applyOrder(final int[] order) {
        // The list is fixed up first, so the maximum depth stored in the page settings reflects
        // the adjusted commands.
        InsnOffsets.fixList(this.commands);
        this.context.setDepth(InsnOffsets.maxDepthOf(this.commands));
    }

    @Override
    public void setWidth(final int size) {
        final ChecksumRecord lw = new ChecksumRecord();
        lw.setColumns(size);
        this.addCommand(lw);
    }

    @Override
    public void closePath() {
        final GenericList<Point2[]> result = new GenericList<Point2[]>();
        // Visible figures are collected into one block command added after the loop. Each hidden
        // figure is written at once as its own segment command, so hidden segments come before the
        // block in the list.
        for (int i = 0; i < this.model.getFigures().length; i++) {
            final ShapeGroup shapeGroup = this.model.getFigures()[i];
            final boolean sgVisible = shapeGroup.isVisible();
            final Point2[] subpaths = PathUtils2.toSubpaths(shapeGroup);
            if (sgVisible) {
                result.append(subpaths);
            } else {
                this.addSegments(subpaths, IntRectangle.empty());
            }
        }
        // Array.newInstance with lengths 0 and 0 makes an empty Point2[][] that only fixes the
        // array type returned by toArray.
        this.addBlocks(result.toArray((Point2[][]) Array.newInstance(Point2.class, 0, 0)));
    }

    @Override
    public void endPath() {
        // Unlike closePath, every figure goes into the block whatever its visibility, with one
        // subpath array per figure in figure order.
        final Point2[][] batch = new Point2[this.model.getFigures().length][];
        for (int i = 0; i < this.model.getFigures().length; i++) {
            batch[i] = PathUtils2.toSubpaths(this.model.getFigures()[i]);
        }
        this.addBlocks(batch);
    }

    @Override
    public void mapNode(final Object v, final int index) {
        // The checks run in this order and the first match wins; a value of none of these types
        // adds nothing.
        if (TypeUtil.isInstance(v, OffsetTable.class)) {
            this.addGroup((OffsetTable) v, index);
        } else if (TypeUtil.isInstance(v, LayerState.class)) {
            final LayerState vbi = TypeUtil.cast(v, LayerState.class);
            // A layer state becomes a vertex batch, with its value as major, its image as meta and
            // the node index as revision.
            this.addVertexBatch(vbi.getValue(), vbi.getImage(), index);
        } else if (TypeUtil.isInstance(v, Cursor2.class)) {
            this.addFigure((Cursor2) v, index);
        } else if (TypeUtil.isInstance(v, NameTable.class)) {
            this.addLinkedPath((NameTable) v, index);
        } else if (TypeUtil.isInstance(v, PlayerState.class)) {
            this.addEntry((PlayerState) v, index);
        }
    }

    /**
     * Adds an offset.
     *
     * @param aX of the offset.
     * @param aY of the offset.
     */
    public void addOffset(final int aX, final int aY) {
        final RefHolder alc = new TableStub();
        alc.setPoint(new Point2(aX, aY));
        this.addCommand(alc);
    }

    /**
     * Adds a translation.
     *
     * @param aX X.
     * @param aY Y.
     */
    public void addTranslation(final int aX, final int aY) {
        // Translation uses ExtendedRefHolder, while addOffset uses TableStub; reset adds a
        // translation at 0,0 just before its offset.
        final RefHolder alc = new ExtendedRefHolder();
        alc.setPoint(new Point2(aX, aY));
        this.addCommand(alc);
    }

    @Override
    protected final void emitCommand(final int commandId, final int version) {
        // commandId is used as a position in the list. The entry there is replaced by a holder of
        // the command whose value equals version, and the holder wraps null if no command matches.
        this.commands.setAt(commandId, new DelegatingIntHolder(this.findCommandById(version)));
    }

    @Override
    public void setMode(final int value) {
        Tally2 cc;
        switch (value) {
            // Each of the four fixed ids builds a fresh default table and registers it under that
            // id on every call; any other id selects a command already recorded.
            case 0x80000005: {
                final OffsetTable ls = new OffsetTable();
                ls.setColor(0);
                ls.setStyle(1);
                ls.setHatch(6);
                cc = this.addGroup(ls, value);
                break;
            }
            case 0x80000008: {
                final CmapTable sp = new CmapTable();
                sp.setOrigin(Point2.zero());
                sp.setBaseline(0);
                sp.setVersion(5);
                cc = this.addFigure(sp, value);
                break;
            }
            case 0x80000012: {
                final OffsetTable ls = new OffsetTable();
                ls.setColor(Color2.ofCode164().getArgb());
                ls.setStyle(0);
                cc = this.addGroup(ls, value);
                break;
            }
            case 0x80000013: {
                final CmapTable sp = new CmapTable();
                sp.setOrigin(new Point2(1, 1));
                sp.setBaseline(Color2.ofCode35().getArgb());
                sp.setVersion(0);
                cc = this.addFigure(sp, value);
                break;
            }
            default: {
                // A command found by id becomes the font source for drawText only if it is an
                // Entity2 and neither a BufferHolder nor a LinkHolder.
                cc = this.findCommandById(value);
                if (!TypeUtil.isInstance(cc, BufferHolder.class)
                        && !TypeUtil.isInstance(cc, LinkHolder.class)) {
                    if (TypeUtil.isInstance(cc, Entity2.class)) {
                        this.pendingId = value;
                    }
                }
                cc = this.findCommandById(value);
                break;
            }
        }
        // An unknown id leaves cc null and records nothing; otherwise a BoundCounter that refers
        // to the added or found command is appended.
        if (cc != null) {
            this.addCommand(new BoundCounter(cc));
        }
    }

    /**
     * Adds linked shape.
     *
     * @param shapeGroup model.
     * @param id         of the model.
     */
    public LinkHolder addFigure(final Cursor2 shapeGroup, final int id) {
        // A zero descent sets version 5 on the caller's own object before it is wrapped.
        if (shapeGroup.getDescent() == 0) {
            shapeGroup.setVersion(5);
        }
        final LinkHolder result = new LinkHolder();
        result.setTarget(TypeUtil.cast(shapeGroup, CmapTable.class));
        result.setId(id);
        this.addCommand(result);
        return result;

    }

    @Override
    public void flush() {
    }

    @Override
    public void drawImage(final Frame src, final IntRectangle sr,
                          final IntRectangle r) {
        final RecordData sb = new RecordData();
        sb.setLength(13369376);
        // Each field is cast to short, keeping only the low 16 bits, so a width of 40000 is stored
        // as -25536.
        sb.setDstHeight((short) r.getHeight());
        sb.setDstWidth((short) r.getWidth());
        sb.setTypeCode((short) r.getMinX());
        sb.setDstY((short) r.getMinY());
        sb.setSrcHeight((short) sr.getHeight());
        sb.setSrcWidth((short) sr.getWidth());
        sb.setSrcX((short) sr.getMinX());
        sb.setSrcY((short) sr.getMinY());
        sb.setBuffer(src);
        this.addCommand(sb);
    }

    /**
     * Adds an array of shape groups.
     *
     * @param segments to add.
     * @param bbox     for the segments.
     */
    public void addSegments(final Point2[] segments, IntRectangle bbox) {
        final RefArrayHolder result = new RefArrayHolder();
        result.setBlocks(segments);
        this.addCommand(result);
    }

    public void addLinkedPath(final NameTable ft, final int id) {
        final Entity2 group = new Entity2();
        // Entity2 is the only command type that setMode's default case turns into the pendingId
        // used by drawText.
        group.setTable(ft);
        group.setId(id);
        this.addCommand(group);
    }

    @Override
    public boolean loadData(final byte[] src, final IntRectangle frame) {
        // Always returns false without reading the bytes.
        return false;
    }

    @Override
    public void setLevel(final int level) {
        final Weight fw = new Weight();
        fw.setWeight(level);
        this.addCommand(fw);
    }

    @Override
    public void setSize(final int size) {
        final LevelRecord csr = new LevelRecord();
        // The size is cast to short, so 32768 is stored as -32768; this is the same LevelRecord
        // type that reset seeds with level 1.
        csr.setLevel((short) size);
        this.addCommand(csr);
    }

    /**
     * Adds a group.
     *
     * @param state table of the group.
     * @param id    of the group.
     */
    public BufferHolder addGroup(final OffsetTable state, final int id) {
        final BufferHolder vc = new BufferHolder();
        vc.setTable(state);
        vc.setId(id);
        // Returned so that setMode can append a reference to the same command it just added.
        this.addCommand(vc);
        return vc;
    }

    @Override
    public void moveTo(final int x, final int y) {
        // A move is stored as a TableLeaf, distinct from lineTo's Effect and addOffset's
        // TableStub, although all three hold a single point.
        final RefHolder rt = new TableLeaf();
        rt.setPoint(new Point2(x, y));
        this.addCommand(rt);
    }

}
