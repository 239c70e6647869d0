package xmlschema.model;

/**
 * Holds a navigable context node that is set and read back.
 */
interface ContextHolder2 {
    void setContext(NavigableNode ctx);

    /**
     * Gets the context.
     *
     * @return the context
     */
    NavigableNode getContext();
}
