package lib.common.model;

/**
 * The rectangle state record; its codec and renderer read it through StateHolder.
 */
public class PairLeaf extends StateHolder
{
}
