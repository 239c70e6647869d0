package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

/**
 * Adds no fields or methods. Everything comes from BaseValue.
 */
public class BlankRecord extends BaseValue
{
}
