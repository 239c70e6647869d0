/*
 * Continues a send once an earlier call completes. A failure goes to callback.fail. A status code
 * of 0 or 100 marks the session ready on first use, then either finishes at once for an empty
 * payload or writes the buffer with a WriteCallback.
 */
package lib.common.net.cookie;

final class PayloadWriter extends AbstractCompletionHandler {
   final TransportSession owner;
   final CompletableCall callback;
   private int length;
   private byte[] buffer;

   PayloadWriter(TransportSession owner, CompletableCall callback, int length, byte[] buffer) {
      this.owner = owner;
      this.callback = callback;
      this.length = length;
      this.buffer = buffer;
   }

   @Override
   public final void handle(CompletableCall call) {
      if (call.hasFailure()) {
         this.callback.fail(call.isCancelled(), call.getFailure());
      } else if (this.owner.connection.status.code == 0 || this.owner.connection.status.code == 100) {
         // Only status codes 0 and 100 go on to write the payload.
         if (!this.owner.ready) {
            TransportSession.setReady(this.owner, true);
            ViewerPreferences.configure(this.owner.connection);
         }

         if (this.length == 0) {
            this.owner.finished = true;
            this.callback.complete(call.isCancelled());
         } else {
            this.owner.connection.send(this.owner.request, this.buffer, 0, this.length, new WriteCallback(this), null);
         }

      } else {
         // Any other status completes the callback without sending the payload.
         this.callback.complete(call.isCancelled());
      }
   }
}
