package ILil.IL1Iii.IL1Iii.u4e28lilI.data;

/**
 * Abstract Value parent of Group and IndexArray.
 */
public abstract class Collection2 extends Value {
}
