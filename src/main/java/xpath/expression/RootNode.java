package xpath.expression;

/**
 * A keyref identity constraint: it is initialized with the key it refers to, and its entries may
 * repeat a value.
 */
interface RootNode extends TreeNode {

    void initialize();
}
