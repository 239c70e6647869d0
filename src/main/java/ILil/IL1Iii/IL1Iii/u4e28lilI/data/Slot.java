package ILil.IL1Iii.IL1Iii.u4e28lilI.data;

/**
 * Primitive subtype that carries no fields.
 */
public final class Slot extends Primitive {
}
