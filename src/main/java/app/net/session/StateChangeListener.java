/*
 * Task that forwards each dispatched Pending item to the BaseLayer it was constructed with.
 */
package app.net.session;

import flags.Pending;
import flags.TaskBase;

final class StateChangeListener extends TaskBase {


        private BaseLayer owner;

        StateChangeListener(BaseLayer receiving) {
            this.owner = receiving;
        }

        @Override
        public final void dispatch(Pending pending) {
            this.owner.dispatch(pending);
        }
    }
