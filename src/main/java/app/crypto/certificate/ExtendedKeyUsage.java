package app.crypto.certificate;

import app.array.NullValueException;
import app.array.StringUtil;
import app.collect.ObjectUtil;
import app.collect.StringIndex;
import crypto.digest.asn1.Asn1Converter;
import crypto.digest.asn1.DerValue;
import app.crypto.tripledes.CertException;
import app.crypto.tripledes.EncodedData;
import app.crypto.tripledes.ExtensionNames;
import app.crypto.tripledes.ItemList;

public final class ExtendedKeyUsage extends CertExtension {
    private static final StringIndex SERVER_AUTH_OID = new StringIndex("1.3.6.1.5.5.7.3.1");
    private ItemList purposes;
    private int parseResult;

    public ExtendedKeyUsage(EncodedData encodedData, boolean isCritical) {
        if (encodedData == null) {
            throw new NullValueException();
        }
        this.oid = new ExtensionNames("2.5.29.37", "Enhanced Key Usage");
        this.rawData = encodedData.getRawData();
        super.setCritical(isCritical);
        this.parseResult = parse(getRawData());
    }

    /**
     * Returns 0 on success, 1 for null, empty or undecodable data, and 2 when the first byte is
     * not 48. Because purposes is never cleared, a second call appends the children again.
     */
    public final int parse(byte[] rawData) {
        if (rawData == null || rawData.length == 0) {
            return 1;
        }
        // the value must be an ASN.1 SEQUENCE
        if (ObjectUtil.castTo(Byte.valueOf(rawData[0]), 6) != 48) {
            return 2;
        }
        if (this.purposes == null) {
            this.purposes = new ItemList();
        }
        try {
            DerValue derValue = new DerValue(rawData);
            if (ObjectUtil.castTo(Byte.valueOf(derValue.getTag()), 6) != 48) {
                throw new CertException(StringUtil.format("Invalid ASN.1 Tag"));
            }
            for (int i = 0; i < derValue.getChildCount(); i++) {
                this.purposes.indexOf(new ExtensionNames(Asn1Converter.toOid(derValue.getChild(i))));
            }
            return 0;
        } catch (RuntimeException e) {
            return 1;
        }
    }

}
