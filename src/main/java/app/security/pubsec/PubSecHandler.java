/*
 * Security handler for public-key encryption that only checks the encryption dictionary.
 * initialize accepts the three listed SubFilter values and rejects unsupported layouts with
 * UnsupportedOperationException; for the s5 form it also records the crypt mode on the shared
 * decoder parameters. The decryption, encryption and parameter methods throw
 * NotImplementedFailure, so initialize is the only usable step.
 */
package app.security.pubsec;

import app.array.CodePointHelper;
import app.array.NotImplementedFailure;
import app.array.StringUtil;
import app.collect.ObjectUtil;
import app.collect.StringIndex;
import app.number.value.ListTag;
import app.number.value.PdfDictionary;
import app.number.value.PdfNamed;
import pdf.crypt.settings.DecoderParams;
import pdf.crypt.settings.DecryptionHandler;

final public class PubSecHandler extends DecryptionHandler {

    /**
     * The order matters: initialize switches on the position, with 0 and 1 for s3 and s4
     * and 2 for s5.
     */
    private static final StringIndex SUPPORTED_SUBFILTERS = new StringIndex("adbe.pkcs7.s3", "adbe.pkcs7.s4", "adbe.pkcs7.s5");

    public PubSecHandler(final DecoderParams cryptoParams) {
        super(cryptoParams);
    }

    @Override
    public final void initialize() {
        final PdfDictionary encDict = super.getCryptoParams().getEncryptDictionary();
        // The string form of the SubFilter object must match a listed value exactly. Its position
        // picks the switch case, and any other result goes to the default case, which throws with
        // the value in the message.
        final String subFilter = encDict.getObject("SubFilter").toString();
        switch (SUPPORTED_SUBFILTERS.indexOf(subFilter)) {
            case 0:
            case 1:
                // s3, s4 subfilter
                final ListTag recipients = ObjectUtil.cast(encDict.getObject("Recipients"), ListTag.class);
                // A Recipients value that casts to null or has no elements is rejected.
                if (recipients == null || recipients.getCount() == 0) {
                    throw new UnsupportedOperationException("Recipients list");
                }
                break;
            case 2:
                // s5 subfilter
                if (encDict.getObject("V").asNumber().getIntValue() != 4) {
                    throw new UnsupportedOperationException("Version");
                }
                final PdfNamed cfStm = encDict.getObject("StmF").toPdfName();
                if (cfStm == null) {
                    throw new UnsupportedOperationException("The name of crypt filter to decrypt streams");
                }
                final PdfNamed cfStr = encDict.getObject("StrF").toPdfName();
                if (cfStr == null) {
                    throw new UnsupportedOperationException("The name of crypt filter to decrypt strings");
                }
                // Streams and strings must name the same crypt filter, because only one filter's
                // settings are checked and only one crypt mode is stored.
                if (!StringUtil.equals(cfStm.toString(), cfStr.toString())) {
                    throw new UnsupportedOperationException("Names for decryption of streams and string are not equal");
                }
                // get crypt filter name
                final String filterName = cfStr.toString();

                // get crypt filter dictionary
                final PdfDictionary cfDict = encDict.getObject("CF").asDictionary();
                // The CF dictionary must exist and have at least one key, it must contain the
                // filter named by StrF, and that entry must cast to a dictionary.
                if (cfDict == null || cfDict.getKeys().size() == 0) {
                    throw new UnsupportedOperationException("Crypt filter dictionary");
                }

                //get crypt filter with name = filter
                if (cfDict.getObject(filterName) == null) {
                    throw new UnsupportedOperationException("Crypt filter name");
                }

                // get crypt filter
                PdfDictionary cryptFilter = ObjectUtil.cast(cfDict.getObject(filterName), PdfDictionary.class);
                if (cryptFilter == null) {
                    throw new UnsupportedOperationException("Crypt filter dictionary");
                }

                // get crypt mode
                if ("V2".equals(cryptFilter.getObject("CFM").getValue().toString())) {
                    super.getCryptoParams().setCryptMode(1);
                } else if ("AESV2".equals(cryptFilter.getObject("CFM").getValue().toString())) {
                    super.getCryptoParams().setCryptMode(2);
                } else {
                    throw new UnsupportedOperationException("CryptoMode");
                }

                // Get length parameter
                if (cryptFilter.containsKey("Length") && (CodePointHelper.countCodePoints(cryptFilter.getObject("Length").getValue().toString()) % 8) > 0) {
                    throw new UnsupportedOperationException("Length");
                }
                // Get crypt filter type
                if (cryptFilter.containsKey("Type") && !"CryptFilter".equals(cryptFilter.getObject("Type").getValue().toString())) {
                    throw new UnsupportedOperationException("Crypt filter type");
                }
                // For s5 the recipients are read from the crypt filter dictionary instead of the
                // encryption dictionary, and they must be non-empty.
                final ListTag recipientsList = ObjectUtil.cast(cryptFilter.getObject("Recipients"), ListTag.class);
                if (recipientsList == null || recipientsList.getCount() == 0) {
                    throw new UnsupportedOperationException("Recipients list");
                }
                break;
            default:
                throw new UnsupportedOperationException(StringUtil.concat("SubFilter type ", subFilter));
        }
    }

    @Override
    public final byte[] decryptBytes(final byte[] content, final int position, final int length) {
        throw new NotImplementedFailure();
    }

    @Override
    public final PdfDictionary getParameters() {
        throw new NotImplementedFailure();
    }

    @Override
    public final byte[] encryptBytes(final byte[] encryptedData, final int counter, final int decodedDataLen) {
        throw new NotImplementedFailure();
    }
}
