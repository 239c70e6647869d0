/*
 * Creates one HandlerNameResolver on the first call and returns that stored instance afterwards.
 */
package pdf.crypto.handler;

public class HandlerRegistry
{
    private static HandlerNameResolver resolver;

    public static HandlerNameResolver getInstance() {
        if (resolver == null)
            resolver = new HandlerNameResolver();
        return resolver;
    }
}
