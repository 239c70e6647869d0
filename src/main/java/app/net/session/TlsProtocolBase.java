package app.net.session;

public class TlsProtocolBase extends TlsContext {
    protected TlsProtocolBase() {
        super(0);
    }
}
