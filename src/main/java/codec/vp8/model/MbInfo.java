package codec.vp8.model;

import app.codec.vp8.CipherState;

/**
 * Per-macroblock coding choices of the WebP encoder: mode is the segment, ready the skip flag,
 * rounds the block type (non-zero for one whole 16x16 luma mode) and count the chroma mode.
 */
public class MbInfo extends CipherState {
}
