package app.crypto.rsa;

import app.crypto.cipher.BlockCipher2;
import app.crypto.cipher.ValueRange;

public abstract class AbstractKeyedEngine extends BlockCipher2 {
    private static ValueRange[] blockParams = new ValueRange[] {
            new ValueRange(64, 64, 0) };

    private static ValueRange[] streamParams = new ValueRange[] {
            new ValueRange(40, 2048, 8) };

    public AbstractKeyedEngine() {
        defaultKeySize = 128;
        defaultBlockSize = 64;
        defaultIvSize = 64;
        legalBlockSizes = blockParams;
        legalStreamSizes = streamParams;
    }

    @Override
    public void resetKey(final byte[] newKey) {
    }

    @Override
    public byte[] getDigestBytes() {
        return new byte[0];
    }
}
