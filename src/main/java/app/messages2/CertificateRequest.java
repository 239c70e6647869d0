/*
 * Parses an incoming request body: a count byte followed by that many algorithm bytes, then an
 * optional length-prefixed ASN.1 block holding the CA names, each taken as UTF-8 text.
 * handleAlternate reuses the same parsing, so both modes read one layout. send() stores the parsed
 * arrays and sets the requested flag in the context's handshake-message store, passing on whatever
 * the fields hold at that point.
 */
package app.messages2;

import app.crypto.rsa.Asn1Object;
import app.dex.util.access.TypeUtil;
import encoding.charset.CodePage;
import app.handshake.HandshakeMessage;
import app.net.session.ProtocolContext;

//Parse the certificate request data 
public class CertificateRequest extends HandshakeMessage
{
    private int signatureAlgorithms[];
    private String caNames[];

    public CertificateRequest(ProtocolContext context, byte[] data)
    {
        super(context, (byte)13, data);
    }

    @Override
    protected final void handleDefault()
    {
    	//Handle algorithm identifiers
        int count = TypeUtil.toUnsigned(readByte2(), 6);
        // The array is sized by the count byte, so a zero count gives an empty array and the loop
        // below reads nothing.
        signatureAlgorithms = new int[count];
        int i = 0;
        do
        {
            // The exit test runs before each read, so exactly count bytes are consumed; for a
            // count of 3, indexes 0, 1 and 2 are filled.
            if (i >= count)
            {
                break;
            }
            signatureAlgorithms[i] = TypeUtil.toUnsigned(readByte2(), 6);
            i++;
        } while (true);

        //If there are CA names handle them
        if (readShort() != 0)
        {	
            // A further short gives the byte length of the names block, and only that many bytes
            // are parsed as one ASN.1 object whose items are the names.
            Asn1Object asn1Object = new Asn1Object(readBytes(readShort()));
            //Handle CA names
            caNames = new String[asn1Object.size()];
            for (int j = 0; j < asn1Object.size(); j++)
            {
                Asn1Object nameObject = new Asn1Object(asn1Object.getItem(j).getBytes());
                // Each name is its own ASN.1 structure; only item 1 is decoded as UTF-8, and item
                // 0 is skipped.
                caNames[j] = CodePage.getUTF8().decodeBytes(nameObject.getItem(1).getBytes());
            }

        }
    }

    @Override
    public void send()
    {
        super.send();
        //Set algorithms and ca names
        getContext().getHandshakeMessages().setSignatureAlgorithms(signatureAlgorithms);
        // caNames stays null when the names block was absent.
        getContext().getHandshakeMessages().setCaNames(caNames);
        //set requested
        getContext().getHandshakeMessages().setRequested(true);
    }

    @Override
    protected final void handleAlternate()
    {
        handleDefault();
    }
}
