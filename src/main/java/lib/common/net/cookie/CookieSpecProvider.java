/*
 * Names a cookie spec and creates ChunkHandler instances from arguments and a factory.
 */
package lib.common.net.cookie;

public interface CookieSpecProvider
{
    String getName();

    ChunkHandler create(NumberFormatter args, CookieFactory factory);

    ChunkHandler createWithName(String name, NumberFormatter args, CookieFactory factory);
}
