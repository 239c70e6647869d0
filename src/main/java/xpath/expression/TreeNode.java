package xpath.expression;

/**
 * An identity constraint as the table of its entries sees it: the compiled selector, and the
 * preparation done before entries are collected.
 */
interface TreeNode {

    NodeRef getRef();

    void prepare();
}
