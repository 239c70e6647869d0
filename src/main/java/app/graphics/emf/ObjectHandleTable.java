/*
 * Maps integer handles to graphics objects in two tables: a set of stock entries built once in the
 * constructor under negative keys counting up from Integer.MIN_VALUE, and a table filled by
 * putObject. getObject looks in the stock table first, so a stock key shadows any created object
 * with the same id. selectObject records the handle of the chosen object in one of four selection
 * slots, picked by the object's type, and the getters resolve those handles again on each call.
 * saveState and restoreState push and pop the four slots as a group, so they must be called in
 * balanced pairs.
 */
package app.graphics.emf;

import app.collections.BlockContext;

import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.ColorUtils;
import app.collections3.ArrayStack;
import app.dex.util.access.TypeUtil;
import app.mapping.IntMap;
import app.net.log.Log2;
import app.render.impl.Duplicable;
import codec.state.CmapTable;
import codec.state.Cursor2;
import codec.state.MaxpTable;
import codec.state.NameTable;
import codec.state.OffsetTable;
import flags.FlagSet;
import app.image.lib.core.imaging.engine.layer.LayerState;
import com.lanvitec.core.lib.constants.EmfDecoderRegistry;
import lib.common.geometry.Point2;
import lib.common.model.BytePair;
import lib.common.model.PlayerState;

/**
 * Keeps the stock and the created graphics objects and tracks which of them are selected.
 */
public class ObjectHandleTable {
    /**
     * Holds four entries per saveState call, pushed in the order pen, brush, font, palette;
     * restoreState pops them in the reverse order.
     */
    private final ArrayStack<Integer> savedStack = new ArrayStack<>();
    /**
     * Keys run from Integer.MIN_VALUE up to Integer.MIN_VALUE + 19. Some entries map to null on
     * purpose, so containsKey still matches them and getObject returns null for them.
     */
    private final BlockContext<Integer, Duplicable> stockObjects;

    /**
     * Filled by putObject and emptied by deleteObject. getObject never reaches an entry here whose
     * key also exists in stockObjects.
     */
    private final BlockContext<Integer, Duplicable> objects;

    /**
     * The four selected fields hold handles, not objects. If a selected object is deleted, the
     * matching getter returns null rather than a stale object.
     */
    private int selectedPen;
    private int selectedBrush;
    private int selectedFont;
    private int selectedPalette;

    public ObjectHandleTable() {
        BlockContext<Integer, Duplicable> stock = new BlockContext<>();
        OffsetTable offset = new OffsetTable();
        offset.setStyle(0);
        offset.setColor(-1);
        stock.put(Integer.MIN_VALUE, offset);
        offset = new OffsetTable();
        offset.setStyle(0);
        offset.setColor(-4144960);
        stock.put(-2147483647, offset);
        offset = new OffsetTable();
        offset.setStyle(0);
        offset.setColor(-8355712);
        stock.put(-2147483646, offset);
        offset = new OffsetTable();
        offset.setStyle(0);
        offset.setColor(-12566464);
        stock.put(-2147483645, offset);
        offset = new OffsetTable();
        offset.setStyle(0);
        offset.setColor(-16777216);
        stock.put(-2147483644, offset);

        stock.put(-2147483643, null);

        CmapTable cmap = new CmapTable();
        cmap.setIndex(0);
        cmap.setOrigin(new Point2(1, 0));
        cmap.setColor(ColorUtils.invalidColor());
        stock.put(-2147483642, cmap);

        cmap = new CmapTable();
        cmap.setIndex(0);
        cmap.setOrigin(new Point2(1, 0));
        cmap.setColor(ColorUtils.alphaMask());
        stock.put(-2147483641, cmap);

        stock.put(-2147483640, null);

        NameTable nameTable = new NameTable();
        nameTable.setHeight((byte) 0xff);
        nameTable.setPair(new BytePair((byte) 1, (byte) 0));
        stock.put(-2147483638, nameTable);

        nameTable = new NameTable();
        nameTable.setHeight((byte) 0x0);
        nameTable.setPair(new BytePair((byte) 1, (byte) 0));
        stock.put(-2147483637, nameTable);

        nameTable = new NameTable();
        nameTable.setHeight((byte) 0x0);
        nameTable.setPair(new BytePair((byte) 2, (byte) 0));
        stock.put(-2147483636, nameTable);

        // These four keys map to the same NameTable instance as Integer.MIN_VALUE + 12. A change
        // made through any of the five keys shows in all of them.
        stock.put(-2147483635, stock.get(-2147483636));

        stock.put(-2147483634, stock.get(-2147483636));

        stock.put(-2147483633, new MaxpTable());

        stock.put(-2147483632, stock.get(-2147483636));

        stock.put(-2147483631, stock.get(-2147483636));

        // The last two entries are copies, not shared instances. selectObject writes colours into
        // them, and the entries they were copied from must keep their own values.
        stock.put(-2147483630, ((Duplicable) stock.get(Integer.MIN_VALUE)).duplicate());

        stock.put(-2147483629, ((Duplicable) stock.get(-2147483642)).duplicate());
        stockObjects = stock;

        objects = new BlockContext<>();

        // At start the pen is the second CmapTable entry, the brush is the first OffsetTable, the
        // font is the shared NameTable and the palette is the MaxpTable.
        selectedPen = -2147483641;
        selectedBrush = Integer.MIN_VALUE;
        selectedFont = -2147483635;
        selectedPalette = -2147483633;
    }

    public void putObject(int id, Duplicable object) {
        // Replaces any object already stored under id. The stock table is never changed here.
        this.objects.set(id, object);
    }

    public Duplicable getObject(int id) {
        BlockContext<Integer, Duplicable> map;
        // Stock keys are checked first. A stock key whose value is null returns null here, just as
        // an unknown id does.
        if (stockObjects.containsKey(id)) {
            map = stockObjects;
        } else if (objects.containsKey(id)) {
            map = objects;
        } else return null;
        return (Duplicable) map.get(id);
    }

    public Cursor2 getPen() {
        return (Cursor2) getObject(selectedPen);
    }

    public void selectObject(final int i) {
        switch (i) {
            // Before selecting, the current brush's colour is written into this stock entry. If
            // that brush is not an OffsetTable, invalidColor is written and a message is logged.
            // If the current brush is null, the entry keeps its old value.
            case -2147483630: {
                Duplicable brushObj = getObject(selectedBrush);
                if (brushObj != null) {
                    int color = ColorUtils.invalidColor();
                    OffsetTable offsetTable = TypeUtil.<OffsetTable>cast(brushObj, OffsetTable.class);
                    if (offsetTable != null) {
                        color = offsetTable.getColor();
                    } else {
                        Log2.info(SystemStrings.concatAll(ObjectChecks.<Object>classOf(this).getName(), ".SelectObject Id = ", FlagSet.getFlagName(EmfDecoderRegistry.class, i), " BrushObj is ", ObjectChecks.<Object>classOf(brushObj).getName()));
                    }
                    // This stock entry is the copy made in the constructor, so changing its colour
                    // does not alter the entry at Integer.MIN_VALUE.
                    offsetTable = (OffsetTable) stockObjects.get(-2147483630);
                    offsetTable.setColor(color);
                }
                selectedBrush = i;
                break;
            }
            case -2147483629: {
                Cursor2 pen = (Cursor2) getObject(selectedPen);
                if (pen != null) {
                    // Takes the descent of the currently selected pen, before selectedPen is
                    // switched to this handle.
                    CmapTable cmapTable3 = (CmapTable) stockObjects.get(-2147483629);
                    cmapTable3.setColor(pen.getDescent());
                }
                selectedPen = i;
                break;
            }
            // This handle and the one in the next case map to null in the stock table. Selecting
            // either one makes getPen or getSelectedBrush return null until another object is
            // selected.
            case -2147483640: {
                selectedPen = i;
                break;
            }
            case -2147483643: {
                selectedBrush = i;
                break;
            }
            default: {
                // Example: selectObject(Integer.MIN_VALUE + 10) finds the NameTable stored at that
                // key and sets selectedFont. An id found in neither table yields null, which
                // matches no type and is logged as "null".
                Duplicable obj0 = getObject(i);
                // The checks run in this order and stop at the first match. A PlayerState is
                // accepted without changing any selection and without logging.
                if (TypeUtil.<Cursor2>isInstance(obj0, Cursor2.class)) selectedPen = i;
                else if (obj0 instanceof OffsetTable || obj0 instanceof LayerState) selectedBrush = i;
                else if (TypeUtil.<NameTable>isInstance(obj0, NameTable.class)) selectedFont = i;
                else if (TypeUtil.<MaxpTable>isInstance(obj0, MaxpTable.class)) selectedPalette = i;
                else if (!TypeUtil.<PlayerState>isInstance(obj0, PlayerState.class)) {
                    Log2.info(SystemStrings.concatAll(ObjectChecks.<Object>classOf(this).getName(), ".SelectObject Unknown object type: ", ((obj0 != null) ? ObjectChecks.<Object>classOf(obj0).getName() : "null"), ", Id: ", NumericStrings.formatInt(i)));
                }
            }
        }
    }

    public Duplicable getSelectedBrush() {
        return getObject(selectedBrush);
    }

    public MaxpTable getPalette() {
        return (MaxpTable) getObject(selectedPalette);
    }

    public void saveState() {
        savedStack.push(selectedPen);
        savedStack.push(selectedBrush);
        savedStack.push(selectedFont);
        savedStack.push(selectedPalette);
    }

    public void deleteObject(final int id) {
        // The test is true for every negative id, so any negative id is left in place, whether it
        // is a stock key or was added through putObject.
        if ((id & 0x80000000) == Integer.MIN_VALUE) {
            // Stock objects are never deleted.
        } else {
            objects.remove(id);
        }
    }

    public NameTable getFont() {
        return (NameTable) getObject(selectedFont);
    }


    /**
     * Only the four handles are restored. Objects deleted since saveState stay deleted, so a
     * restored handle may resolve to null.
     */
    public void restoreState() {
        selectedPalette = savedStack.pop();
        selectedFont = savedStack.pop();
        selectedBrush = savedStack.pop();
        selectedPen = savedStack.pop();
    }
}
