package lib.common.geometry;

/**
 * 二维点(详细的用来表示X,Y点，而非像点容易误解)
 */
@flags.Marker
public class Point3 extends app.dex.util.access.ValueBase<Point3> {

    /**
     * 原点
     */
    private static final Point3 ORIGIN = new Point3();

    private float x;

    private float y;

    /**
     * 初始化坐标为零的{@link Point3}实例
     */
    public Point3() {
    }

    /**
     * 用指定的x和y坐标初始化{@link Point3}结构的新实例
     * 
     * @param x 点的X坐标
     * @param y 点的Y坐标
     */
    public Point3(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * 判断两个点是否不相等
     * 
     * @param a 第一个点 
     * @param b 第二个点
     * @return 如果两个点不相等，对象返回true；否则返回false
     */
    public static boolean notEqual(Point3 a, Point3 b) {
        // Plain float comparison: a NaN coordinate makes points always unequal, and 0.0 equals
        // -0.0.
        return !(a.x == b.x && a.y == b.y);
    }

    /**
     * 获取原点
     * @return 总是返回一个新的原点
     */
    public static Point3 newOrigin() {
        // Returns a copy so callers can change it without altering the shared ORIGIN.
        return ORIGIN.copy();
    }

    /**
     * 将这个点的坐标复制到指定的对象
     * 
     * @param targetObj 目标点
     */
    @Override
    public void accept(Object targetObj) {
        // The cast throws if the target is not a Point3.
        copyTo((Point3) targetObj);
    }

    /**
     * 克隆对象
     * @return 返回被克隆的对象
     */
    public final Point3 copy() {
        final Point3 result = new Point3();
        copyTo(result);
        return result;
    }

    public final boolean isZero() {
        return x == 0 && y == 0;
    }

    /**
     * 获取这个点的X轴坐标
     * 
     * @return 点的X坐标
     */
    public final float getX() {
        return x;
    }

    /**
     * 设置这个点的X轴坐标
     * 
     * @param value 点的X坐标
     */
    public final void setX(float value) {
        this.x = value;
    }

    /**
     * 获取这个点的Y轴坐标
     * 
     * @return 点的Y坐标
     */
    public final float getY() {
        return y;
    }

    /**
     * 设置这个点的Y轴坐标
     * 
     * @param value 点的Y坐标
     */
    public final void setY(float value) {
        this.y = value;
    }

    /**
     * 判断指定的对象是否与这个对象相等
     * 
     * @param obj 对象
     * @return 如果指定的对象是{@link Point3}的一个实例，类型相同，并且有与这个对象相同的坐标，则返回true，否则返回false
     */
    @Override
    public boolean equals(Object obj) {
        if (!app.dex.util.access.TypeUtil.isInstance(obj, Point3.class)) {
            return false;
        }
        final Point3 other = app.dex.util.access.TypeUtil.cast(obj, Point3.class);
        // Also requires the exact same runtime class, so a subclass instance with equal
        // coordinates is not equal to a Point3.
        return other.x == this.x && other.y == this.y
                && app.arrays.dynamic.ObjectChecks.classOf(other).sameAs(app.arrays.dynamic.ObjectChecks.classOf(this));
    }

    public int hashCode() {
        // Truncates each coordinate to int, keeps x in the high 16 bits and the low 16 bits of y.
        // Example: (1.9, 2.5) gives (1 << 16) | 2 = 65538. Points differing only in their
        // fractions share a hash, which stays consistent with equals.
        return (int) this.x << 16 | (int) this.y & 65535;
    }

    @Override
    public String toString() {
        return app.arrays.dynamic.Strings.format(app.core.base.lib.system.runtime.globalization.CultureInfo.invariant(), "{{X={0}, Y={1}}}", x, y);
    }

    @Override
    public Object cloneValue() {
        return copy();
    }

    /**
     * 将这个点的坐标复制到目标点
     * 
     * @param targetObj 目标点
     */
    public final void copyTo(Point3 targetObj) {
        targetObj.x = this.x;
        targetObj.y = this.y;
    }
}
