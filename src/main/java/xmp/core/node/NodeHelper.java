/*
 * Static helpers: releaseFirst nulls the first slot of an array and returns false, and
 * NodeAttacher.attach sets a node's owner through the package-private setter.
 */
package xmp.core.node;

import font.opentype.table.FontSource;

public class NodeHelper extends NodeBase
{
    public static boolean releaseFirst(NodeSlot[] thisPtr)
    {
        thisPtr[0] = null;
        return false;
    }

    public static class NodeAttacher
    {
        public NodeAttacher(String className, boolean isForward, boolean addBS)
        {
        }

        public static void attach(NodeBase node, FontSource owner)
        {
            node.setOwner(owner);
        }
    }
}
