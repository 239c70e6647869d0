/*
 * Path holds an ordered list of ShapeGroup figures plus an integer winding rule that is fixed at
 * construction and defaults to 0. Figures arrive one at a time through addFigure, or in bulk from
 * another path through appendPath or its alias addPath. visit forwards a Bounds to each figure in
 * list order.
 */
package lib.common.geometry;

/**
 * 路径
 */
@flags.Marker
public final class Path extends PointVisitor {

    private final app.mapping.GenericList<ShapeGroup> figures = new app.mapping.GenericList<>();

    private int windingRule;

    /**
     * 初始化路径的新实例。
     */
    public Path() {
    }

    /**
     * 使用指定的包围规则初始化路径的新实例。 
     * 
     * @param windingRule 包围规则
     */
    public Path(int windingRule) {
        this.windingRule = windingRule;
    }

    /**
     * 获取路径中构成图形的子路径。 
     * 
     * @return 子路径数组
     */
    public final ShapeGroup[] getFigures() {
        return this.figures.toArray(new ShapeGroup[0]);
    }

    /**
     * 让路径中的每个子路径处理指定的边界。
     */
    @Override
    public final void visit(Bounds bounds) {
        app.mapping.GenericList.ListCursor<ShapeGroup> cursor = this.figures.cursor();
        try {
            while (cursor.hasNext()) {
                // Every figure is handed the same Bounds instance, one after another in insertion
                // order.
                cursor.next().visit(bounds);
            }
        } finally {
            // The finally block disposes the cursor when it is Disposable, including when a
            // figure's visit throws.
            if (app.dex.util.access.TypeUtil.isInstanceOf(cursor, app.arrays.dynamic.Disposable.class)) {
                cursor.dispose();
            }
        }
    }

    public final int getWindingRule() {
        return windingRule;
    }

    /**
     * 将另一路径的所有子路径添加到此路径。
     * 
     * @param addingPath 要添加的路径
     */
    public final void appendPath(Path addingPath) {
        if (addingPath == null) {
            throw new app.array.ArgumentException("addingPath");
        }
        // An empty source adds nothing; otherwise each ShapeGroup from its cursor is passed to
        // addItem without being copied here.
        if (addingPath.figures.size() > 0) {
            app.mapping.GenericList.ListCursor<ShapeGroup> cursor = addingPath.figures.cursor();
            while (cursor.hasNext()) {
                this.figures.addItem(cursor.next());
            }
        }
    }

    /**
     * 添加一个子路径。
     * 
     * @param figure 要添加的子路径
     */
    public final void addFigure(ShapeGroup figure) {
        if (figure == null) {
            throw new app.array.ArgumentException("figure");
        }
        this.figures.addItem(figure);
    }

    /**
     * Same as {@link #appendPath(Path)}.
     */
    public final void addPath(Path addingPath) {
        appendPath(addingPath);
    }
}
