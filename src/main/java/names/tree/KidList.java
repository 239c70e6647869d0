package names.tree;

import app.number.value.ListTag;
import app.collect.ObjectUtil;

/**
 * Wraps a Kids array. Kid nodes are resolved on each access and are not cached here.
 */
final class KidList<T extends Comparable> {

    // 引用父节点（用于子节点的懒加载与字典解析）
    private NameTreeNode<T> parent;
    
    // 指向内部 Kids 数组的 ListTag
    private ListTag kids;

    /**
     * 构造函数。
     * @param parent 当前 KidList 所记录的父级树节点。
     * @param kids   包含子节点间接引用记录的底层 ListTag。
     */
    public KidList(NameTreeNode<T> parent, ListTag kids) {
        this.kids = kids;
        this.parent = parent;
    }

    /**
     * 辅助方法：将底层的间接引用解析为 NameTreeNode。
     */
    private NameTreeNode<T> getKid(int index) {
        // The parent's createChild picks the concrete node type, so kids are the same kind as
        // their parent.
        return parent.createChild(kids.get(index).getIndirectObject(), parent);
    }
    
    /**
     * 获取当前数组中包含的子节点数量。
     * @return int 子节点 (Kids) 的数量
     */
    public final int size() {
        return kids.getCount();
    }
    
    /**
     * 在当前数组中查找键值 (key) 落在其 Limits 范围内的子节点。
     * @param key     查找的目标键值
     * @param nearest 如果为 true，当找不到精确包含的节点时，返回与该键值最近的一个边界节点
     * @return NameTreeNode 找到的匹配或最近的子节点；找不到则返回 null
     */
    public final NameTreeNode<T> findChild(T key, boolean nearest) {
        // Linear scan in array order. The first kid whose inclusive [min, max] range holds the key
        // wins.
        for (int i = 0; i < kids.getCount(); i++) {
            NameTreeNode<T> kid = getKid(i);

            // 检查精确匹配：键值是否落在子节点的 [Min, Max] 区间内
            if (key.compareTo(ObjectUtil.toComparable(kid.getLimits().getMin())) >= 0 
             && key.compareTo(ObjectUtil.toComparable(kid.getLimits().getMax())) <= 0) {
                return kid; // 精确命中
            } else if (nearest) { // 如果允许返回最近节点
                // 检查第一个节点：如果比最小的 Min 还要小，返回第一个节点
                if (i == 0 && key.compareTo(ObjectUtil.toComparable(kid.getLimits().getMin())) < 0) {
                    return kid;
                }
                // 检查最后一个节点：如果比最大的 Max 还要大，返回最后一个节点
                if (i == kids.getCount() - 1 && key.compareTo(ObjectUtil.toComparable(kid.getLimits().getMax())) > 0) {
                    return kid;
                }
            }
        }
        return null;
    }
    
    /**
     * 重载方法：严格查找，不返回最近节点。
     */
    public final NameTreeNode<T> findChild(T key) {
        return findChild(key, false);
    }
    
    /**
     * 获取指定索引位置的子节点。
     */
    public final NameTreeNode<T> getChild(int index) {
        return getKid(index);
    }

}
