package ILil.IL1Iii.IL1Iii.u4e28lilI.data;

/**
 * Declares no members of its own; all state comes from Primitive.
 */
public final class SpacerTable extends Primitive {
}
