package ILil.IL1Iii.IL1Iii.u4e28lilI.data;

/**
 * Abstract Value parent for payload kinds such as Bytes.
 */
public abstract class Payload extends Value {
}
