package app.net.session;

import app.exceptions.ManagedException;
import flags.Marker;

/**
 * Represents a TLS fatal alert.
 */
@Marker
public final class TlsFatalAlert extends ManagedException {
    private Alert alert;

    /**
     * Creates a new instance of TlsFatalAlert
     *
     * @param alertDescription The alert description.
     */
    public TlsFatalAlert(byte alertDescription) {
        this(alertDescription, Alert.describeError(alertDescription));
    }

    TlsFatalAlert(byte alertLevel, byte alertDescription) {
        this(alertLevel, alertDescription, Alert.describeError(alertDescription));
    }

    private TlsFatalAlert(byte alertLevel, byte alertDescription, String arg1) {
        super(arg1);
        this.alert = new Alert(alertLevel, alertDescription);
    }

    /**
     * Creates a new instance of TlsFatalAlert
     *
     * @param alertDescription The alert description.
     * @param message          The message.
     */
    public TlsFatalAlert(byte alertDescription, String message) {
        super(message);
        this.alert = new Alert(alertDescription);
    }

    /**
     * @param message The message.
     */
    public TlsFatalAlert(String message) {
        super(message);
    }

    public final Alert getAlert() {
        return this.alert;
    }
}
