package lib.common.geometry;

/**
 * 路径数据
 */
public interface PathData extends ShapePath {

    /**
     * 以字节数组形式返回路径数据。
     * 
     * @return 路径数据
     */
    byte[] toBytes();

    /**
     * 获取路径是否已关闭。
     * 
     * @return 已关闭返回<b>true</b>，否则<b>false</b>
     */
    boolean isClosed2();

    /**
     * 获取路径的标志。
     * 
     * @return 路径的标志
     */
    short getFlags();

    /**
     * 点的数量
     * @return 数量
     */
    int getCount();
}
