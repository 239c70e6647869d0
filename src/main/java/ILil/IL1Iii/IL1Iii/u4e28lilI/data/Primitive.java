package ILil.IL1Iii.IL1Iii.u4e28lilI.data;

/**
 * Abstract Record parent of Slot, Token, Sequence and Flag.
 */
public abstract class Primitive extends Record {
}
