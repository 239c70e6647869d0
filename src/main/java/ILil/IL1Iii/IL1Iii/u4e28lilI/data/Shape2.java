package ILil.IL1Iii.IL1Iii.u4e28lilI.data;

/**
 * Abstract with no members of its own. Everything comes from Value.
 */
public abstract class Shape2 extends Value {
}
