package app.net.errors;

import app.exceptions.BaseHeader;

/**
 * 错误基类
 */
public class ChunkBase extends BaseHeader {
    /**
     * 构造错误
     * @param message 错误消息（未使用）
     */
    public ChunkBase(String message) {
    }
}
