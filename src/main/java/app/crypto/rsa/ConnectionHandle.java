package app.crypto.rsa;

import app.array.EventArgs;
import app.crypto.cipher.NullValueException;
import flags.Option;

/**
 * An RSA key computed in Java that tells its listener when it has made a key pair; a
 * ListenerHolder fans that event out to many.
 */
public class ConnectionHandle extends NullValueException {

    Entry listener;

    /**
     * Told once the key has made a key pair.
     */
    abstract static class Entry extends Option {
        public abstract void onKeyGenerated(Object sender, EventArgs args);
    }

    /**
     * True when only the public part of the key is known.
     */
    public boolean isValid() {
        return isNullValue();
    }

    @Override
    protected void onKeyGenerated() {
        Entry l = listener;
        if (l != null) {
            l.onKeyGenerated(this, EventArgs.EMPTY);
        }
    }
}
