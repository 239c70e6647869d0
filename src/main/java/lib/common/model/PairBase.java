package lib.common.model;

/**
 * Shared base of the records that hold a pair of values; declares nothing beyond BaseValue.
 */
public class PairBase extends BaseValue
{
}
