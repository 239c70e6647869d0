package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

/**
 * No members of its own; point handling comes from RefHolder.
 */
public class ReferenceRecord extends RefHolder {
}
