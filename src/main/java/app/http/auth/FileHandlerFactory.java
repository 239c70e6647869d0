package app.http.auth;

import app.arrays.dynamic.Uri2;
import app.exceptions.NotImplementedException;

/**
 * "file" 方案的连接工厂; 尚未实现。
 */
final class FileHandlerFactory implements ConnectionFactory {
    /**
     * 创建 FILE 请求
     * @param requestUri  请求URI
     * @return 请求实例
     * @throws NotImplementedException 始终抛出
     */
    @Override
    public final TransportFactory connect(final Uri2 requestUri) {
        // The registry maps "file" here, so every file-scheme request fails at this point.
        throw new NotImplementedException();
    }
}
