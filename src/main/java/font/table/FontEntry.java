package font.table;

import app.exceptions.ManagedException;
import app.font.GlyphRef;
import app.arrays.dynamic.Experimental;
import app.tree.Redirect;
import app.tree.TreeNode;
import app.tree.TreeOperations;
import app.tree.TreeWalker;
import app.dex.util.access.TypeUtil;

/** Элемент шрифта. */
public class FontEntry extends ManagedException {
    /** Ссылка на источник. */
    @Experimental
    protected GlyphRef source;

    /** Индекс. */
    private int index;

    /** Таблица глифов. */
    protected GlyphTable table;

    /** Размер. */
    private int size;

    /** Смещение. */
    private int offset;

    /** Значение. */
    private Object value;

    /** Использовалась ли резервная таблица. */
    public boolean fallback;

    /** Глубина. */
    private int depth;

    /** Создаёт элемент шрифта без ссылки. */
    public FontEntry() {
        this(null, null, null);
    }

    /**
     * Создаёт элемент шрифта из ссылки.
     * @param ref Ссылка на глиф.
     */
    public FontEntry(GlyphRef ref) {
        this(null, null, ref);
    }

    /**
     * Создаёт элемент шрифта из ссылки.
     * @param name Имя.
     * @param err Родительская ошибка.
     * @param ref Ссылка на глиф.
     */
    public FontEntry(String name, ManagedException err, GlyphRef ref) {
        super(name, err);

        source = ref;
        if (ref == null) {
            return;
        }
        index = ref.getIndex();

        // The ParseContext and TreeWalker checks are independent, so a ref that is both ends with
        // the table, size and offset set by the walker branch.
        if (TypeUtil.isInstance(ref, ParseContext.class)) {
            table = ((ParseContext) ref).getTable(0x1);

            size = table.getLine();
            offset = table.getColumn();
        }

        if (TypeUtil.isInstance(ref, TreeWalker.class)) {
            TreeWalker walker = (TreeWalker) ref;
            value = walker.getValueOf(0x1);

            TreeOperations ops = walker.getOperations();
            GlyphTable table = ops.lookup(value);

            if (table != null) {
                // The looked-up table is kept even when its width is not positive; only size and
                // offset come from an earlier value.
                this.table = table;

                // look back through earlier values for a table with a positive width
                if (table.getLine() <= 0) {
                    // Index -1 is the value before the current one; delta steps further back until
                    // the walker returns null.
                    Object parent = walker.getValueOf(-1);

                    int delta = -1;
                    // If no earlier value has a positive width, size and offset stay 0 and
                    // fallback stays false.
                    while (parent != null) {
                        table = ops.lookup(parent);

                        if ((table != null)
                                && (table.getLine() > 0)) {
                            size = table.getLine();
                            offset = table.getColumn();

                            fallback = true;
                            break;
                        }

                        delta = delta - 1;
                        parent = walker.getValueOf(delta);
                    }
                }

                else {
                    size = table.getLine();
                    offset = table.getColumn();
                }
            } else if (TypeUtil.isInstance(value, TreeNode.class)) {
                TreeNode object = (TreeNode) value;
                // For a tree node, size is its position and offset its child count.
                size = object.getLine();
                offset = object.childCount();

                if (TypeUtil.isInstance(value, Redirect.class)) {
                    Redirect container = (Redirect) value;
                    this.table = container.getToken();
                }
            } else {
                // Values the lookup does not know get a new table built from their size and name.
                int count = ops.sizeOf(value);
                String label = ops.nameOf(value);
                this.table = new BaseLookupTable(count, label);
            }
        } else if (TypeUtil.isInstance(ref, Leaf.class)) {
            // Leaf is tested only when ref is not a TreeWalker.
            depth = ref.getValue(0x1);

            Leaf leaf = (Leaf) ref;
            size = leaf.getLine();
            offset = leaf.getColumn();
        } else depth = ref.getValue(0x1);
    }

    public int getSize() {
        return size;
    }

    public GlyphTable getTable() {
        return table;
    }

    public int getCount() {
        // ParseContext is checked first, so a ref that is also a TreeWalker reports the height of
        // the table the walker branch left.
        if (TypeUtil.isInstance(source, ParseContext.class)) {
            return table.getType();
        }

        if (TypeUtil.isInstance(source, TreeWalker.class)) {
            TreeWalker walker = (TreeWalker) source;
            TreeOperations ops = walker.getOperations();
            return ops.sizeOf(value);
        }

        return depth;
    }

    public int getOffset() {
        return offset;
    }

    public int getDepth() {
        return depth;
    }

    public Object getValue() {
        return value;
    }
}
