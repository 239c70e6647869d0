package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

/**
 * The rectangle state record; its codec and renderer read it through StateHolder.
 */
public class PairLeaf extends StateHolder
{
}
