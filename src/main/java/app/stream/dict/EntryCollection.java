package app.stream.dict;

import app.collections.dictionary.Enumerable;

/**
 * 字典实体集合
 */
public interface EntryCollection extends Enumerable<DictionaryEntry> {

    /**
     * 添加节点
     */
    void addEntry(DictionaryEntry entry);

    /**
     * 获取节点数量
     */
    int getCount();

    /**
     * 移除节点
     */
    void removeEntry(DictionaryEntry entry);
}
