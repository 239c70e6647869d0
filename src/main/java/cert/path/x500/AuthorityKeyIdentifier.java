/*
 * Pulls the key identifier out of an authority key identifier extension's DER value and formats it
 * as hex text, leaving null when no such field appears.
 */
package cert.path.x500;

import app.array.ArgumentOutOfRangeException;
import app.array.ByteFormatter;
import app.array.text.TextBuilder;
import app.collect.ObjectUtil;
import crypto.digest.asn1.DerValue;
import app.i18n.dates.LocaleConfig;

public class AuthorityKeyIdentifier extends Extension2 {
    /*
     * Only the KeyID field of the extension is decoded.
     */
    private byte[] keyId;

    public AuthorityKeyIdentifier (Extension2 ext) {
        super (ext);
    }

    @Override
    protected final void decode() {
        DerValue derValue = new DerValue (extensionValue.getBytes());
        // The value must be a SEQUENCE (tag 48); any other tag is rejected.
        if (ObjectUtil.castTo(derValue.getTag(), 6) != 48)
            throw new ArgumentOutOfRangeException ("Invalid AuthorityKeyIdentifier extension");
        for (int i = 0; i < derValue.getCount(); i++) {
            DerValue derValue2 = derValue.getChild (i);
            switch ((int)derValue2.getTag()) {
                // The tag is read as a signed byte, so -128 is 0x80; if several children carry it,
                // the last one wins.
                case -128:
                    keyId = derValue2.getBytes();
                    break;
            }
        }
    }

    public byte[] getKeyIdentifier () {
        if (keyId == null) { return null; }
        // Hands out a copy, so callers cannot alter the stored identifier.
        return keyId.clone();
    }

    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();

        if (keyId != null) {
            sb.appendString ("KeyID=");
            for (int i2 = 0; i2 < keyId.length; i2++) {
                sb.appendString (ByteFormatter.formatByteWithPatternAndProvider(keyId[i2], "X2", LocaleConfig.invariant()));
                // A space follows every second byte, so bytes AB CD EF yield "KeyID=ABCD EF".
                if (i2 % 2 == 1) { sb.appendString (" "); }
            }
        }

        return sb.toString();
    }
}
