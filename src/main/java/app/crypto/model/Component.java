package app.crypto.model;

/**
 * Empty abstract base that Grid, Triple, Size and Matrix2 extend.
 */
public abstract class Component extends BaseNode {
}
