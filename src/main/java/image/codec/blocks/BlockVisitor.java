package image.codec.blocks;

import app.serial.context.TypeContext;

/**
 * A "virtual" method used to read content from the reader.
 * 
 * @param <T>
 *            the type of the value to parse.
 */
public interface BlockVisitor<T> {
    /**
     * the process file related block.
     * 
     * @param context
     *            the context to read from.
     * @param obj
     *            the object to read.
     * @param id
     *            the block id.
     * @param length
     *            the block length.
     */
    void processBlock(TypeContext context, T obj, byte id, int length);

    /**
     * loads the contents of this block.
     * 
     * @param context
     *            the context to read from.
     * @param obj
     *            the object to read.
     * @param cnt
     *            the container length.
     */
    void finishBlock(TypeContext context, T obj, int cnt);

    /**
     * starts the block cycle.
     * 
     * @param context
     *            the context to read the value from.
     * @param obj
     *            the output value.
     */
    void startBlocks(TypeContext context, T obj);
}
