package app.net.session;

import pkcs12.store.CertificateCollection;

/**
 * The manager argument is ignored, and createEngine always returns null.
 */
final class NullResolver extends EngineFactory
{
    NullResolver(SessionManager manager)
    {
    }

    @Override
    public final SessionResult createEngine(CertificateCollection certificates)
    {
        return null;
    }
}
