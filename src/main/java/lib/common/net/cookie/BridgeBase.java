package lib.common.net.cookie;

final class BridgeBase extends WriteHandler {
   private CompressionException session;

   BridgeBase(CompressionException session) {
      this.session = session;
   }

   @Override
   public final boolean handle(CompletableCall operation) {
      return CompressionException.dispatch(this.session, operation);
   }
}
