/*
 * Declares one operation that turns a raw byte array into a Block.
 */
package app.codec.rowdecoder;

import lib.common.blocks.Block;

public interface BinaryLoader {

	Block load(byte[] data);
}
