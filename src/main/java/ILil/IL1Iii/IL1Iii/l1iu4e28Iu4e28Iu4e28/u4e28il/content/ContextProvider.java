package ILil.IL1Iii.IL1Iii.l1iu4e28Iu4e28Iu4e28.u4e28il.content;

/**
 * A narrow view whose end() commits the queued content and returns the page context.
 */
public interface ContextProvider {
    PageContext end();
}
