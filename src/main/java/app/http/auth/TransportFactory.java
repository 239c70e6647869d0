/*
 * Maps URI schemes to connection factories and builds transports from URI strings; it also detects
 * and caches a system proxy policy. The static block fills a shared registry with four schemes,
 * and http and https share one factory instance. fromUriString parses the string into a Uri2, then
 * fromRequest finds the factory registered under the longest matching prefix of the scheme and
 * calls its connect. registerHandler stores keys lowercased and refuses duplicates under the
 * registry's own lock, while getSystemProxy runs detection lazily under a separate lock.
 */
package app.http.auth;

import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.Uri2;
import app.collections2.DictionaryEntry;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.NotSupportedException;
import app.image.collections.ServicePointTable;
import app.reflect.fixup.ValueHandler;
import flags.Marker;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

/**
 * 按 URI 方案创建请求的抽象基类;
 * 使用注册的连接工厂。
 */
@Marker
public abstract class TransportFactory implements ValueHandler {

    /**
     * 注册默认的协议处理器
     */
    static {
        // The registry must be created first, because the registerHandler calls below lock it and
        // write to it.
        registry = new ServicePointTable();
        lock = new Object();
        // One instance is registered twice, so "http" and "https" both resolve to the same factory
        // object.
        final FontFile old = new FontFile();

        TransportFactory.registerHandler("http", old);
        TransportFactory.registerHandler("https", old);
        // The "file" factory is registered, but its connect always throws NotImplementedException.
        TransportFactory.registerHandler("file", new FileHandlerFactory());
        TransportFactory.registerHandler("ftp", new FtpHandlerFactory());

    }
    /**
     * 默认代理
     */
    private static AuthPolicy defaultProxy;
    /**
     * 代理在创建时被选中了吗？
     */
    private static boolean proxyChecked;

    /**
     * 注册表
     */
    private static ServicePointTable registry;

    /**
     * 锁
     */
    private static Object lock;

    /**
     * 创建新的请求实例
     * @return 请求队列
     */
    public abstract ResponseBase createConnection();

    /**
     * 转到请求.
     *
     * @param value 请求实例
     */
    public abstract void process(CredentialsProvider value);

    /**
     * 创建新的Web请求
     *
     * @param requestUriString 请求字符串
     * @return 新的Web请求
     */
    public static TransportFactory fromUriString(final String requestUriString) {
        if (requestUriString == null) {
            throw new ArgumentNullException("requestUriString");
        } else {
            // Only parsing happens here; fromRequest does the null check on the Uri2 and the
            // factory lookup.
            final Uri2 requestUri = new Uri2(requestUriString);
            return TransportFactory.fromRequest(requestUri);
        }

    }

    /**
     * 注册Web请求方案的原型.
     *
     * @param str 要注册的前缀
     * @param valueHandler 请求创建者
     * @return 如果注册成功，则为True，否则为false
     */
    public static boolean registerHandler(final String str, final ConnectionFactory valueHandler) {
        if (str == null) {
            throw new ArgumentNullException("prefix");
        } else if (valueHandler == null) {
            throw new ArgumentNullException("creator");
        } else {
            synchronized (TransportFactory.registry.getLock()) {

                // Keys are lowercased with the current culture, so "HTTP" and "http" collide; the
                // second registration returns false and the first factory stays.
                final String str1 = SystemStrings.toLowerCulture(str, CultureInfo.getCurrent());
                if (TransportFactory.registry.containsKey(str1)) {
                    return false;
                } else {
                    TransportFactory.registry.put(str1, valueHandler);
                    return true;
                }
            }
        }

    }

    /**
     * 在系统注册表中查找并返回提供URI前缀的创建者对象
     * @param text 字符串
     * @return 可创建请求的对象
     */
    private static ConnectionFactory resolveFactory(final String text) {
        // The lookup text is lowercased the same way as the stored keys, so matching ignores case.
        final String text2 = SystemStrings.toLowerCulture(text, CultureInfo.getCurrent());

        DictionaryEntry enum1 = TransportFactory.registry.entryIterator();
        // num holds the length of the best match so far; starting at -1 lets even a zero-length
        // key win when nothing longer matches.
        int num = -1;
        ConnectionFactory inv = null;

        String key = null;
        // 选取匹配的最长前缀
        while (enum1.hasNext()) {

            key = TypeUtil.cast(enum1.getKey(), String.class);

            // Longest-prefix rule: with keys "http" and "https", the scheme "https" matches both,
            // and "https" wins (length 5 beats 4) whatever order the entries arrive in, because
            // only a strictly longer match replaces the current one.
            if (key.length() > num && SystemStrings.startsWithCulture(text2, key)) {
                num = key.length();
                inv = (ConnectionFactory) enum1.getValue();
            }
        }

        if (inv == null) {
            // A scheme with no registered prefix ends here, and the exception carries the
            // lowercased text.
            throw new NotSupportedException(text2);
        } else {
            return inv;
        }

    }

    /**
     * 从请求结构创建正确的Web请求对象
     *
     * @param requestUri 请求
     * @return 中创建的Web请求；如果没有注册创建者，则抛出 NotSupportedException
     */
    public static TransportFactory fromRequest(final Uri2 requestUri) {
        if (requestUri == null) {
            throw new ArgumentNullException("requestUri");
        } else {
            // Only the scheme is matched against the registry, while the full URI goes to the
            // factory.
            return resolveFactory(requestUri.getScheme()).connect(requestUri);
        }

    }

    /**
     * 检测系统代理设置
     * @return 策略
     */
    public static AuthPolicy detectSystemProxy() {
        ProxySelector.getDefault();
        try {

            final List<java.net.Proxy> proxylist = ProxySelector.getDefault()
                    .select(new URI("http://google.com/"));

            java.net.Proxy prox = null;

            // 选取第一个带地址的代理（直接连接除外）。
            for (java.net.Proxy p : proxylist) {
                // A direct connection reports a null address, so it is skipped in favour of the
                // first real proxy.
                if (p.address() != null) {
                    prox = p;
                    break;
                }
            }

            if (prox != null) {
                final InetSocketAddress addr = (InetSocketAddress) prox.address();
                // The proxy's host name and port become a host filter policy.
                return new ProxyHostFilter(addr.getHostName(), addr.getPort());
            } else {
                return PolicyFactory.permissivePolicy();
            }

        } catch (final Exception ex) {
            // Any failure, such as a URI syntax error or a selector exception, falls back to the
            // same permissive policy, so detection never throws.
            return PolicyFactory.permissivePolicy();

        }

    }

    /**
     * 获取（首次调用时检测并缓存的）系统代理
     * @return 代理
     */
    public static AuthPolicy getSystemProxy() {
        if (!TransportFactory.proxyChecked) {
            synchronized (TransportFactory.lock) {
                // The null check inside the lock means concurrent first callers run detection
                // once, and later callers reuse the stored policy once it is non-null.
                if (TransportFactory.defaultProxy == null) {
                    TransportFactory.defaultProxy = TransportFactory.detectSystemProxy();
                }
            }
        }
        return TransportFactory.defaultProxy;
    }

    /**
     * 初始化请求
     */
    protected TransportFactory() {
    }
}
