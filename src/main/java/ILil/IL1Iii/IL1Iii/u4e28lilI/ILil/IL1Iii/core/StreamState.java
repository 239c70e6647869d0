package ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.core;

/**
 * One progression order change of a coding setup; a setup has room for 32 of them
 * (BlockCipherCore.getHandlers).
 */
public class StreamState {
}
