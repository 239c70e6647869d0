package app.http.auth;

import flags.TaskBase;

final class ResultNotifier extends BaseListener {
   private Message response;
   private TaskBase callback;

   ResultNotifier(Message message, TaskBase task) {
      super();
      this.response = message;
      this.callback = task;
   }

   /**
    * The incoming message is ignored; the response given at construction is dispatched, and
    * nothing happens without a callback.
    */
   @Override
   public final void onMessage(Message message) {
      if(this.callback != null) {
         this.callback.dispatch(this.response);
      }

   }
}
