package app.messages2;

import app.crypto.cipher.RSAKey;
import app.crypto.cipher.RsaCipher;
import app.crypto.cipher.NullValueException;
import app.dex.util.access.TypeUtil;
import app.handshake.HandshakeMessage;
import app.net.session.ProtocolContext;

//Send the pending verify data encrypted with the server key
public class ClientEncryptedFinished extends HandshakeMessage
{

    public ClientEncryptedFinished(ProtocolContext context)
    {
        super(context, (byte)16);
    }

    @Override
    protected final void handleDefault()
    {
        sendEncrypted(true);
    }

    @Override
    protected final void handleAlternate()
    {
        sendEncrypted(false);
    }

    public void sendEncrypted(boolean withLength)
    {	//Get the pending verify data
        byte[] verificationString = getContext().getPendingState().getRecordCipher().getVerifyData();
        RSAKey key;
        //if the key is given as parameters
        if (getContext().getHandshakeMessages().isEncryptedKey())
        {
        	//Get the public key parameters
            key = new NullValueException();
            key.init(getContext().getHandshakeMessages().getPublicKeyParams().copy());
        } else
        {
        	//Get the public key
            key = getContext().getHandshakeMessages().getRsaKey();
        }
        //Encrypt verification string with key
        byte[] encrypted = (new RsaCipher(key)).encrypt(verificationString);
        //write length
        if (withLength)
        {
            writeShort((short) TypeUtil.convert(encrypted.length, 9));
        }
        //write data
        writeBytes(encrypted);
        //set verification data
        getContext().getPendingState().getRecordCipher().setVerifyData(verificationString);
        getContext().getPendingState().getRecordCipher().reset();
        //Clear the key
        key.dispose();
    }
}
