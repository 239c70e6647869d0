package ILil.IL1Iii.IL1Iii.u4e28lilI.data;

/**
 * Root type for PackedNibbles, Index and the Descriptor extras.
 */
public abstract class Base {
}
