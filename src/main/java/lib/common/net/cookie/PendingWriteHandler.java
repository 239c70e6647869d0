/*
 * Write step bound to one connection object, which reads its pending buffer, request and response
 * states, method, body flag and stream. It returns true only when the stream's scheduleWrite
 * accepts the call.
 */
package lib.common.net.cookie;

final class PendingWriteHandler extends WriteHandler {
   private CompressionException connection;

   PendingWriteHandler(CompressionException connection) {
      this.connection = connection;
   }

   // Flushes buffered data, or hands the call to the stream when the request method carries a body.
   @Override
   public final boolean handle(CompletableCall call) {
      if (this.connection.pendingBuffer != null) {
         // A state of 1 on either side defers the flush and leaves the buffer in place for a later
         // call.
         if (this.connection.requestState.getState() == 1 || this.connection.responseState.getState() == 1) {
            return false;
         }

         this.connection.stream.write(this.connection.pendingBuffer, 0, this.connection.pendingLength);
         // The buffer is cleared before flushPending, so a later call cannot write the same bytes
         // again.
         CompressionException.setBuffer(this.connection, (byte[])null);
         this.connection.stream.flushPending();
      } else if (!"HEAD".equals(this.connection.method) && !"GET".equals(this.connection.method) && !"MKCOL".equals(this.connection.method) && !"CONNECT".equals(this.connection.method) && !"TRACE".equals(this.connection.method) && this.connection.hasBody && !this.connection.stream.isCompleted()) {
         return this.connection.stream.scheduleWrite(call);
      }

      return false;
   }
}
