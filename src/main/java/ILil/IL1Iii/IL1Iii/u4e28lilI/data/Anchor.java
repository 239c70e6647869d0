package ILil.IL1Iii.IL1Iii.u4e28lilI.data;

/**
 * Adds nothing to Primitive and serves only as a distinct type.
 */
public final class Anchor extends Primitive {
}
