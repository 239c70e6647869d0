/*
 * Area2 keeps an ordered list of shape entries, each wrapping a path, a rectangle or another area.
 * The one-argument constructors seed the list with a base entry, and addPath and addArea append
 * addition entries, so the list order follows the order of calls. getShapes hands out an array of
 * the entries, and copy builds a new Area2 whose entries have each gone through
 * ObjectCloner.deepCopy.
 */
package lib.common.geometry;

import app.buffer.view.IndexedValue;

import java.util.Iterator;

/**
 * 封闭的形状
 * <p>{@link Area2} 对象由路径、矩形和其他区域组成。</p>
 */
@flags.Marker
public final class Area2 {
    
    /**
     * 包含此区域定义的对象集合
     */
    private final app.mapping.GenericList<IndexedValue> shapes = new app.mapping.GenericList<>();

    public Area2() {
    }

    /**
     * 使用指定的路径初始化 {@link Area2} 类的新实例。
     *
     * @param path 图形的描述
     */
    public Area2(Path path) {
        if (path == null) {
            throw new app.array.ArgumentException("path");
        }
        // The path is passed through ObjectCloner.deepCopy before being wrapped as the base
        // PathShape entry.
        shapes.addItem(new lib.imaging.common.core.internal.util.area.PathShape((Path) app.buffer.view.ObjectCloner.deepCopy(path)));
    }

    /**
     * 使用指定的矩形初始化{@link Area2}类的一个新实例。
     * 
     * @param rect 矩形
     */
    public Area2(IntRectangle rect) {
        shapes.addItem(new lib.imaging.common.core.internal.util.area.RectangleShape(FloatRectangle.fromRectangle(rect)));
    }

    /**
     * 将路径的副本添加到{@link Area2}的形状中
     * 
     * @param path 图形的描述
     */
    public final void addPath(Path path) {
        if (path == null) {
            throw new app.array.ArgumentException("path");
        }
        // Later paths are wrapped as PathAddition rather than PathShape, so consumers can tell the
        // base shape from the additions.
        shapes.addItem(new lib.imaging.common.core.internal.util.area.PathAddition((Path) app.buffer.view.ObjectCloner.deepCopy(path)));
    }
    
    /**
     * @return 此区域的形状
     */
    public final IndexedValue[] getShapes() {
        return shapes.toArray(new IndexedValue[0]);
    }

    /**
     * 获取新的{@link Area2}，其形状是原来形状的副本。 
     * 
     * @return 副本
     */
    public final Area2 copy() {
        Area2 copy = new Area2();
        Iterator iterator = shapes.cursor();
        while (iterator.hasNext()) {
            IndexedValue shape = (IndexedValue) iterator.next();
            copy.shapes.add((IndexedValue) app.buffer.view.ObjectCloner.deepCopy(shape));
        }
        return copy;
    }

    /**
     * 将区域的副本添加到当前的{@link Area2}。
     * 
     * @param area 要添加的区域
     */
    public final void addArea(Area2 area) {
        if (area == null) {
            throw new app.array.ArgumentException("region");
        }
        // The added area is captured through copy() at call time, so the entry holds a new Area2
        // rather than the argument itself.
        shapes.addItem(new lib.imaging.common.core.internal.util.area.AreaAddition(area.copy()));
    }
}
