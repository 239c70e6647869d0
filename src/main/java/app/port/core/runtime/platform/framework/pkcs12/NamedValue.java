package app.port.core.runtime.platform.framework.pkcs12;

import app.crypto.rsa.Asn1Object;

/**
 * A safe bag of the store with the OID of its type.
 */
public class NamedValue {

    private final String name;

    private final Asn1Object value;

    public NamedValue(String name, Asn1Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public Asn1Object getValue() {
        return this.value;
    }
}
