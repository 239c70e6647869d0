package xmlschema.model;

/**
 * A schema document: the root of the model tree its declarations belong to. A node finds the
 * schema it belongs to through findContainer.
 */
public class Chunk extends XNode
{
}
