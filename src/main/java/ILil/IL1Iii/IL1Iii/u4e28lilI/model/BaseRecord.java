package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

/**
 * Declares no members of its own beyond BaseValue.
 */
public class BaseRecord extends BaseValue {
}
