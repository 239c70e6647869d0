/*
 * Stateless node whose single constructor always supplies the same fixed value to BaseNode.
 */
package app.codec.frame2;

/**
 * 默认的节点
 *
 */
public final class DefaultPacket extends BaseNode {

    public DefaultPacket() {
        super(61);
    }

}
