/*
 * Reads and writes a resource section made of a 4-byte length followed by resource blocks. read
 * parses blocks with ResourceBlockReader until the stream reaches the section end, and fails if
 * the last block ends past it. writeTo calls dispatch(1) on every block, writes the summed padded
 * size and then each block, and calls dispatch(0) on every block in a finally clause. getSize adds
 * up the blocks' padded sizes.
 */
package psd.document;

import app.arrays.dynamic.ArrayUtils;
import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.ResourceBlockReader;
import app.exceptions.ArgumentNullException;
import app.mapping.GenericList;
import app.errors.BaseError;
import lib.common.geometry.OffsetStream;
import lib.common.blocks.Block;

import java.util.Iterator;

public class ImageResources {
    /**
     * getBlocks returns a new array on each call, and setBlocks replaces the contents of this same
     * list.
     */
    private final GenericList<Block> blocks;

    public ImageResources() {
        blocks = new GenericList<>();
    }

    /**
     * Used by read to wrap the parsed list without copying it into a new one.
     */
    private ImageResources(GenericList<Block> blocks) {
        this.blocks = blocks;
    }

    public static ImageResources read(OffsetStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        byte[] lengthBytes = new byte[4];
        if (stream.read(lengthBytes) != 4) {
            throw new BaseError("Cannot read ImageResources section. There is not enough bytes to read from.");
        }
        int sectionLength = ByteCodec.readInt(lengthBytes, 0);
        // The end is measured from the position after the length field. For example, a length of
        // 100 read starting at 30 ends at 134.
        long sectionEnd = (long) sectionLength + stream.getPosition();
        GenericList<Block> resources = new GenericList<>();
        // A length of 0 yields no blocks. A negative length puts the end behind the current
        // position, so the loop does not run.
        while (stream.getPosition() < sectionEnd) {
            Block block = ResourceBlockReader.readResourceBlock(stream);
            resources.addItem(block);
        }
        // Reached when the last block ended past sectionEnd, or when a negative length left the
        // end behind the start.
        if (stream.getPosition() != sectionEnd) {
            throw new BaseError("Image resources section is corrupt. Cannot load resources.");
        } else {
            return new ImageResources(resources);
        }
    }

    /**
     * A null array gives 0.
     */
    public static int totalPaddedSize(Block[] resourceBlocks) {
        int total = 0;
        if (resourceBlocks != null) {
            int count = resourceBlocks.length;

            for (int index = 0; index < count; ++index) {
                total += resourceBlocks[index].getPaddedSize();
            }
        }
        return total;
    }

    public void writeTo(OffsetStream mb, int mode) {
        if (mb == null) {
            throw new ArgumentNullException("stream");
        } else {
            try {
                // Blocks are switched into write state while the section is written and always reset afterwards.
                Iterator iterator = blocks.iterateItems();
                while (iterator.hasNext()) {
                    Block block = (Block) iterator.next();
                    block.dispatch(1);
                }
                // The size excludes the 4 bytes of this length field. It is taken after
                // dispatch(1), so it reflects the blocks in that state.
                mb.write(ByteCodec.intToBytes(getSize()));
                iterator = blocks.iterateItems();

                while (iterator.hasNext()) {
                    Block block = (Block) iterator.next();
                    block.write(mb);
                }

            } finally {
                Iterator resetIterator = blocks.iterateItems();

                while (resetIterator.hasNext()) {
                    Block block = (Block) resetIterator.next();
                    block.dispatch(0);
                }

            }
        }
    }

    public int getSize() {
        // Builds a new array on each call before summing.
        return totalPaddedSize(blocks.toArray(new Block[0]));
    }

    /**
     * The list is cleared first, so null leaves it empty and duplicates in the array are kept.
     */
    public void setBlocks(Block[] newBlocks) {
        blocks.clear();
        if (newBlocks != null) {
            blocks.appendCollection(ArrayUtils.asListOf(newBlocks));
        }
    }

    public Block[] getBlocks() {
        return blocks.toArray(new Block[0]);
    }
}
