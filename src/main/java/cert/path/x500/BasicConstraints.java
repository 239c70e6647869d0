package cert.path.x500;

import app.array.ArgumentOutOfRangeException;
import crypto.digest.asn1.DerValue;

/**
 * The basic constraints extension (2.5.29.19): SEQUENCE { cA BOOLEAN DEFAULT FALSE,
 * pathLenConstraint INTEGER OPTIONAL }. Only the cA flag is decoded.
 */
public class BasicConstraints extends Extension2 {
    private boolean ca;

    public BasicConstraints(Extension2 ext) {
        super(ext);
    }

    @Override
    protected final void decode() {
        DerValue sequence = new DerValue(extensionValue.getBytes());
        // 48 = SEQUENCE
        if (sequence.getTag() != 48)
            throw new ArgumentOutOfRangeException("Invalid BasicConstraints extension");
        for (int i = 0; i < sequence.getCount(); i++) {
            DerValue element = sequence.getChild(i);
            // 1 = BOOLEAN, true when its byte is not zero
            if (element.getTag() == 1) {
                byte[] value = element.getBytes();
                ca = value.length > 0 && value[0] != 0;
            }
        }
    }

    public boolean isCa() {
        return ca;
    }
}
