package lib.common.net.cookie;

/**
 * A network end point that converts to and from its socket address bytes.
 */
public abstract class NetAddress {
   public abstract int getAddressFamily();

   /**
    * @return a new end point of the same kind read from socketAddress.
    */
   public abstract NetAddress createEndPoint(ControlMessage socketAddress);

   public abstract ControlMessage toSocketAddress();
}
