package app.net.winsock;

import app.threading.ParameterizedAction;

final class ActionForwarder extends ParameterizedAction {

        private AsyncOperations.AsyncResult owner;

        /**
         * Only the second argument is kept; execute hands it and the state to
         * invokeCallbackOnInvoker.
         */
        ActionForwarder(AsyncOperations.AsyncResult _own, AsyncOperations.AsyncResult owner) {
            super();
            this.owner = owner;
        }

        @Override
        public final void execute(Object state) {
            AsyncOperations.AsyncResult.invokeCallbackOnInvoker(owner, state);
        }

    }
