/*
 * Final NodeBase subtype adding nothing beyond an empty public constructor.
 */
package xmp.core.node;

public final class OptionNode extends NodeBase
{
    public OptionNode()
    {
    }
}
