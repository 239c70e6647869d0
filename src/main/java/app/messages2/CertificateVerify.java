/*
 * Builds the client's proof body by finding the private key for the session's client certificate
 * and peer name, processing the collected handshake records, signing the result and writing a
 * two-byte length followed by the signature. handleDefault hashes with a DefaultDigest, while
 * handleAlternate uses a TlsHmac keyed by the session key and is otherwise the same. If the key is
 * a NullValueException, or direct signing yields no result, buildSignature assembles a replacement
 * key. That key combines the found key's parameters with the two integers from the first session
 * certificate's signature.
 */
package app.messages2;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.PrimitiveArrays;
import app.crypto.cipher.CipherParams;
import app.crypto.cipher.RSAKey;
import app.crypto.cipher.NullValueException;
import app.crypto.cipher.SymmetricAlgorithmBase;
import app.crypto.rsa.Asn1Object;
import app.crypto.rsa.DefaultDigest;
import app.dex.util.access.TypeUtil;
import app.exceptions.NotImplementedException;
import app.handshake.HandshakeMessage;
import app.net.session.ProtocolContext;
import app.net.session.SessionRecord;
import app.net.session.TlsFatalAlert;
import app.net.session.TlsHmac;
import app.sheet.iterators.CertificateInfo;

//Send a certificate verification 
public class CertificateVerify extends HandshakeMessage
{

    public CertificateVerify(ProtocolContext context)
    {
        super(context, (byte)15);
    }

    //Builds a key from the key parameters and the two integers of the first certificate's signature
    private RSAKey buildSignature(RSAKey key)
    {
        CipherParams params = new CipherParams();
        CipherParams keyParams = key.encode(true).copy();
        // The signature of certificate 0 is read as an ASN.1 sequence, and both of its first two
        // items must carry tag 2 (ASN.1 INTEGER), otherwise null is returned.
        Asn1Object asn1Object = new Asn1Object(getContext().getSessionInfo().getCertificates().getCertificate(0).getSignature());
        Asn1Object firstItem = asn1Object.getItem(0);
        if (firstItem == null || TypeUtil.toUnsigned(Byte.valueOf(firstItem.getTag()), 6) != 2) return null;
        Asn1Object secondItem = asn1Object.getItem(1);
        if (TypeUtil.toUnsigned(Byte.valueOf(secondItem.getTag()), 6) != 2) return null;
         byte[] keyBytes5 = firstItem.getBytes();
         // A leading zero byte is dropped from the first integer, so a 129-byte value starting
         // with 0 becomes 128 bytes.
         if (TypeUtil.toUnsigned(Byte.valueOf(keyBytes5[0]), 6) == 0) {
        	 
            byte[] bytes = new byte[keyBytes5.length - 1];
            PrimitiveArrays.copyElements(DynamicArray.wrap(keyBytes5),1, DynamicArray.wrap(bytes), 0, bytes.length);
            keyBytes5 = bytes;
        }
        // Slots 5 and 6 take the two signature integers, and every other slot comes from the key's
        // own encoded parameters.
        params.keyBytes5 = keyBytes5;
        params.keyBytes6 = secondItem.getBytes();
        params.keyBytes4 = keyParams.keyBytes4;
        params.keyBytes3 = keyParams.keyBytes3;
        params.keyBytes8 = keyParams.keyBytes8;
        params.keyBytes7 = keyParams.keyBytes7;
        params.keyBytes2 = keyParams.keyBytes2;
        params.keyBytes1 = keyParams.keyBytes1;
        // The key size is the first integer's bit length; for example, 128 bytes << 3 gives 1024.
        NullValueException blockContext = new NullValueException((params.keyBytes5.length << 3));
        blockContext.init(params.copy());
        return blockContext;
    }

    @Override
    protected final void handleDefault()
    {
    	//Get the client private key
        SessionRecord handshakeState = (SessionRecord)getContext();
        
        CertificateInfo clientCertificate = handshakeState.getSessionInfo().getClientCertificate();
        String peerName = handshakeState.getSessionInfo().getPeerName();
        SymmetricAlgorithmBase key = handshakeState.getOwner().findKey(clientCertificate, peerName);

        if (key == null)
        {
            // Without a key the message aborts with a fatal alert before anything is written.
            throw new TlsFatalAlert((byte)90, "Client certificate Private Key unavailable.");
        }
        //Hash the handshake records
        DefaultDigest digest = new DefaultDigest();
        // The whole record buffer is processed, from offset 0 up to its current length.
        int length = (int) TypeUtil.toUnsigned(handshakeState.getAlertRecords().getLength(), 11);
        digest.computeHash(handshakeState.getAlertRecords().toByteArray(), 0, length);
        
        byte[] signature = null;
        // A NullValueException key always takes the built-key path and is never used directly.
        if (TypeUtil.isInstance(key, NullValueException.class)) {
            RSAKey builtKey = buildSignature((RSAKey)key);
            signature = digest.encryptWith(builtKey);
        }else {
        	try {
                // A NotImplementedException here is swallowed, so signature stays null and the
                // fallback below builds the key instead.
                signature = digest.encryptWith((RSAKey)key);
        	}catch(NotImplementedException exc) {};
        	
        	//Fall back to the key built from the certificate signature
        	if(signature == null) {
        	RSAKey builtKey = buildSignature((RSAKey)key);
        	signature = digest.encryptWith(builtKey);
        	}
        }
        //Add byte length and write signature bytes
        writeShort((short) TypeUtil.convert(signature.length, 9));
        write(signature, 0, signature.length);
    }

    @Override
    public void send()
    {
        super.send();
        reset();
    }

    @Override
    protected final void handleAlternate()
    {
    	//Same as above, with an HMAC keyed by the session key
        SessionRecord handshakeState = (SessionRecord)getContext();
        CertificateInfo clientCertificate = handshakeState.getSessionInfo().getClientCertificate();
        String peerName = handshakeState.getSessionInfo().getPeerName();
        SymmetricAlgorithmBase key = handshakeState.getOwner().findKey(clientCertificate, peerName);

        if (key == null)
        {
            throw new TlsFatalAlert((byte)90, "Client certificate Private Key unavailable.");
        }
        // The MAC is keyed by the session key, and calculateMac then applies the private key to
        // its result.
        TlsHmac hmac = new TlsHmac(getContext().getSessionKey());
        int length = (int) TypeUtil.toUnsigned(handshakeState.getAlertRecords().getLength(), 11);
        hmac.updateHash(handshakeState.getAlertRecords().toByteArray(), 0, length);
        byte[] signature = null;
        
        if (TypeUtil.isInstance(key, NullValueException.class)) {
            RSAKey builtKey = buildSignature((RSAKey)key);
            signature = hmac.calculateMac(builtKey);
        }else {
        	try {
                signature = hmac.calculateMac((RSAKey)key);
        	}catch(NotImplementedException exc) {};
        	
        	// This is the same fallback as in handleDefault, used when the direct attempt threw or
        	// returned null.
        	if(signature == null) {
        	RSAKey builtKey = buildSignature((RSAKey)key);
        	signature = hmac.calculateMac(builtKey);
        	}
        }
        
        // The framing matches handleDefault: a two-byte length, then the signature bytes.
        writeShort((short) TypeUtil.convert(signature.length, 9));
        write(signature, 0, signature.length);
    }
}
