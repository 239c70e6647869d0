package app.crypto.certificate;

import app.array.ClassNameHelper;

public final class Asn1ShortType extends ClassNameHelper {
    private Asn1ShortType() {
    }

    static {
        register(new FontFile(Asn1ShortType.class, Short.class));
    }
}
