package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

/**
 * Adds nothing; point copying comes from RefHolder.
 */
public class ReferenceHolder extends RefHolder {
}
