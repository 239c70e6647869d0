package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

/**
 * Declares no members beyond BaseValue.
 */
public class EmptyRecord extends BaseValue {
}
