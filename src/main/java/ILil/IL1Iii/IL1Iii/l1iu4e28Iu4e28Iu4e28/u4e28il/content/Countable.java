package ILil.IL1Iii.IL1Iii.l1iu4e28Iu4e28Iu4e28.u4e28il.content;

/**
 * size2() reports how many items are queued, which is the operator count in the builder.
 */
public interface Countable {
    int size2();
}
