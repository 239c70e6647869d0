package app.codec.rowdecoder;

import ILil.IL1Iii.IL1Iii.u4e28lilI.blocks.Block;

/**
 * Turns one byte array into one Block. The parsing rules belong to each implementation.
 */
public interface BinaryLoader {

	Block load(byte[] data);
}
