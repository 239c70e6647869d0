package app.crypto.cipher;

import app.crypto.rsa.KeyBits;

public final class CipherFactory extends Canvas2 {
    @Override // app.crypto.cipher.Canvas2
    public final void generateKey() {
        // keySize is in bits and >> 3 turns it into bytes, so 192 gives 24.
        this.key = KeyBits.generate(keySize >> 3);
    }

    @Override // app.crypto.cipher.Canvas2
    public final CryptoTransform createEncryptor(byte[] key, byte[] iv) {
        // The same engine serves both directions; this passes false, while createDecryptor passes
        // true.
        return new TripleDesEngine(this, false, key, iv);
    }

    @Override // app.crypto.cipher.Canvas2
    public final void initState() {
        this.state = TripleDesEngine.createState();
    }

    @Override // app.crypto.cipher.Canvas2
    public final CryptoTransform createDecryptor(byte[] key, byte[] iv) {
        return new TripleDesEngine(this, true, key, iv);
    }
}
