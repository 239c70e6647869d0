/*
 * Passes each Awaiter it receives to TransportSession.handleAwaiter, together with the session
 * given at construction.
 */
package lib.common.net.cookie;

import app.array.Awaiter;
import app.array.Node2;

final class FrameForwarder extends Node2 {
   private TransportSession owner;

   FrameForwarder(TransportSession owner) {
      this.owner = owner;
   }

   @Override
   public final void apply(Awaiter awaiter) {
      TransportSession.handleAwaiter(this.owner, awaiter);
   }
}
