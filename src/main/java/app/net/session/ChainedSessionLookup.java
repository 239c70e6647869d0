package app.net.session;

import java.util.Iterator;
import app.sheet.iterators.CertificateCollection;

/**
 * Runs every held factory in turn and returns the result of the last one.
 */
final class ChainedSessionLookup extends EngineFactory {
    private EngineFactoryHolder lookups;

    ChainedSessionLookup(EngineFactoryHolder holder) {
        this.lookups = holder;
    }

    @Override
    public final SessionResult createEngine(CertificateCollection context) {
        SessionResult result = null;
        Iterator<EngineFactory> it = this.lookups.items.iterator();
        while (it.hasNext()) {
            result = it.next().createEngine(context);
        }
        return result;
    }
}
