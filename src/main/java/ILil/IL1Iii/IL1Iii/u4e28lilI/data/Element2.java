package ILil.IL1Iii.IL1Iii.u4e28lilI.data;

/**
 * Abstract Value subtype that adds no state of its own.
 */
public abstract class Element2 extends Value {

}
