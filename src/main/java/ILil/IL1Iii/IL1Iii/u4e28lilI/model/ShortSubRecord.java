package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

/**
 * Adds nothing; the four edges come from ShortRecord2.
 */
public class ShortSubRecord extends ShortRecord2 {
}
