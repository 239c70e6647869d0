package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

/**
 * Declares nothing; all state comes from StateHolder.
 */
public class CounterSubclass extends StateHolder {
}
