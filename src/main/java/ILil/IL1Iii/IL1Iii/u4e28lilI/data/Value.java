package ILil.IL1Iii.IL1Iii.u4e28lilI.data;

/**
 * Abstract Record subtype that is the common parent of most data nodes.
 */
public abstract class Value extends Record {
}
