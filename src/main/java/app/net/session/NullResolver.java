/*
 * EngineFactory whose constructor ignores its argument and whose createEngine returns null for any
 * certificates.
 */
package app.net.session;

import app.sheet.iterators.CertificateCollection;

final class NullResolver extends EngineFactory
{
    NullResolver(BlockContext manager)
    {
    }

    @Override
    public final SessionResult createEngine(CertificateCollection certificates)
    {
        return null;
    }
}
