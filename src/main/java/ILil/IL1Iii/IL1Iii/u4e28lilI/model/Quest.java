package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

/**
 * Declares no members of its own; everything comes from RefHolder.
 */
public class Quest extends RefHolder {
}
