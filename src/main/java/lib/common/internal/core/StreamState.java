package lib.common.internal.core;

/**
 * One progression order change of a coding setup; a setup has room for 32 of them
 * (BlockCipherCore.getHandlers).
 */
public class StreamState {
}
