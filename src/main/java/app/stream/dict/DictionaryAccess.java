package app.stream.dict;

/**
 * 基于字典的输入接口
 */
public interface DictionaryAccess {

    /**
     * 获取键名称
     */
    String getKey();

    /**
     * 获取名字
     */
    String getName();

    /**
     * 获取数字字符串
     */
    String getNumber();

    /**
     * 获取值字符串
     */
    String getValueString();

    /**
     * 获取节点类型解析器
     */
    NodeKindResolver getDictionary();

    /**
     * 获取过滤器名称
     */
    String getFilterName();

    /**
     * 获取字典子类型
     */
    String getSubtype();

    /**
     * 获取原始字符串
     */
    String getRaw();

    /**
     * 获取前缀
     */
    String getPrefix();

    /**
     * 获取流数据
     */
    String getStreamData();

    /*
     * 获取长度值
     */
    String getLengthValue();

    /**
     * 解析给定键对应的名称
     */
    String resolveName(String key);

    /**
     * 设置给定名称的值
     */
    void put(String name, String value);
}
