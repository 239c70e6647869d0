package names.tree;

import app.collect.ObjectUtil;
import app.number.value.ListTag;
import app.number.value.PdfObject;

/**
 * Views a flat [key, value, key, value...] array. Pair i lives at slots 2i and 2i+1.
 */
final class NameLeaf<T extends Comparable> {

    // 引用父节点（用于将底层的 PdfObject 转换为键值）
    private NameTreeNode<T> parent;
    
    // 指向内部 Names 数组的 ListTag
    private ListTag names;

    /**
     * 构造函数。
     * @param parent 持有该 NameLeaf 的父节点。
     * @param names  底层的 ListTag，顺序存储了 Key(名称) 和 Value(对象) 的间隔引用。
     */
    public NameLeaf(NameTreeNode<T> parent, ListTag names) {
        this.names = names;
        this.parent = parent;
    }

    /**
     * 辅助方法：通过提供的名称对象，查找其对应的键值对索引。
     * @param name 要查找的键值对象
     * @return int 索引位置；如果找不到则返回 -1
     */
    @SuppressWarnings("unchecked")
    private int indexOf(Comparable name) {
        // Linear scan. With duplicate keys, only the first match is found.
        for (int i = 0; i < size(); i++) {
            // 逐个比较目标节点的键值是否等于给定的键值对象
            if (keyAt(i).compareTo(ObjectUtil.toComparable(name)) == 0) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 获取指定索引位置的键值 (Key)。
     * 数组是成对存在的 [Key1, Value1, Key2, Value2...]，
     * 因此索引为 i 的 Key 位于数组的 2*i 位置。
     */
    final T keyAt(int index) {
        return parent.keyOf(names.get(index << 1));
    }

    /**
     * 获取当前叶子节点中保存的键值对数量。
     */
    public final int size() {
        // An odd trailing element is not counted: 7 elements give 3 pairs.
        return names.getCount() / 2;
    }

    /**
     * 获取指定索引位置的值 (Value)。
     * 索引为 i 的 Value 位于数组的 2*i + 1 位置。
     */
    final PdfObject valueAt(int index) {
        return names.get((index << 1) + 1);
    }

    /**
     * 从该叶子节点中移除指定的键及其对应的值。
     * @param name 待移除的键
     * @return boolean 如果成功发现了该键并执行了移除操作则返回 true
     */
    public final boolean remove(Comparable name) {
        int index = indexOf(name); // 获取目标键值对的索引

        if (index != -1) {
            // 成对移除键本身和键对应的值
            names.removeAt(index << 1);
            // Same slot again: after the key at 2*index is removed, its value is expected to have
            // moved into that slot.
            names.removeAt(index << 1);
            return true;
        } else {
            return false;
        }
    }

}
