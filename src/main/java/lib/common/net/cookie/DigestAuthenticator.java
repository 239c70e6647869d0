/*
 * Parses a digest challenge from a header and then answers authentication requests for it. parse
 * returns false when the challenge does not parse. authenticate throws InvalidOperationException
 * if parse never ran.
 */
package lib.common.net.cookie;

import app.array.DateTime;
import app.array.InvalidOperationException;
import app.array.StringUtil;
import app.crypto.tripledes.BlockCipher;
import app.crypto.tripledes.CipherProvider;
import app.crypto.tripledes.RandomNumberGenerator;
import app.collect.ObjectUtil;

final class DigestAuthenticator {

    private static final RandomNumberGenerator logger = RandomNumberGenerator.create();

    private DigestChallenge challenge;
    private BlockCipher state;
    private DateTime factory = new DateTime();
    private int attempts = 1;

    public DigestAuthenticator() {
        DateTime.getDefault().add(this.factory);
    }

    public final boolean parse(String header) {
        this.challenge = new DigestChallenge(header);
        if (!(this.challenge.parse())) {
            return false;
        }

        // The algorithm check ignores case after normalizing; any other algorithm leaves state
        // unchanged, which is null on the first parse.
        if (this.challenge.getAlgorithm() == null || StringUtil.equalsIgnoreCase(StringUtil.normalize(this.challenge.getAlgorithm()), "MD5")) {
            this.state = CipherProvider.getInstance();
        }
        return true;
    }

    public final String getUsername() {
        return this.challenge.getNonce();
    }

    public final ChunkHandler authenticate(NumberFormatter args, CookieFactory factory) {
        if (this.challenge == null) {
            throw new InvalidOperationException();
        }
        // Arguments that are not a CompressionException yield null without using the factory.
        CompressionException e = ObjectUtil.cast(args, CompressionException.class);
        if (e == null) {
            return null;
        }

        DateTime.getDefault().add(this.factory);

        if (factory.create(e.getHost(), "digest") != null) {
            throw null;
        }
        return null;
    }

    public final DateTime getFactory() {
        return this.factory;
    }
}
