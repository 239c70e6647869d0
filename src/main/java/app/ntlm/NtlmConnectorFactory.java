package app.ntlm;

import app.http.auth.AuthResponse;
import app.http.auth.ConnectorFactory;
import app.http.auth.CredentialsProvider;
import app.http.auth.EndpointInfo;
import app.http.auth.ProxyExchange;
import app.http.auth.TransportFactory;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * NTLM authentication: the negotiate message (type 1) for a bare "NTLM" challenge, then the
 * authenticate message (type 3, NTLMv2 responses) for the server's challenge message (type 2).
 * Each request keeps its own handshake state.
 */
public class NtlmConnectorFactory implements ConnectorFactory {

    private static final byte[] SIGNATURE = "NTLMSSP\0".getBytes(StandardCharsets.US_ASCII);

    private static final int NEGOTIATE_UNICODE = 0x00000001;
    private static final int NEGOTIATE_OEM = 0x00000002;
    private static final int REQUEST_TARGET = 0x00000004;
    private static final int NEGOTIATE_NTLM = 0x00000200;
    private static final int NEGOTIATE_ALWAYS_SIGN = 0x00008000;
    private static final int NEGOTIATE_EXTENDED_SESSION_SECURITY = 0x00080000;
    private static final int NEGOTIATE_TARGET_INFO = 0x00800000;

    private static final int NEGOTIATE_FLAGS = NEGOTIATE_UNICODE | NEGOTIATE_OEM | REQUEST_TARGET
            | NEGOTIATE_NTLM | NEGOTIATE_ALWAYS_SIGN | NEGOTIATE_EXTENDED_SESSION_SECURITY;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<TransportFactory, Session> sessions = new WeakHashMap<TransportFactory, Session>();

    @Override
    public String getProtocol() {
        return "NTLM";
    }

    /**
     * NTLM answers only a challenge.
     */
    @Override
    public AuthResponse create(TransportFactory transport, CredentialsProvider credentials) {
        return null;
    }

    @Override
    public AuthResponse createForHost(String header, TransportFactory transport, CredentialsProvider credentials) {
        if (credentials == null || header == null) {
            return null;
        }
        String text = header.trim();
        if (text.toLowerCase(Locale.ROOT).indexOf("ntlm") == -1) {
            return null;
        }
        // The server's message follows the scheme name; a bare "NTLM" starts the handshake.
        String token = null;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ' || text.charAt(i) == '\t') {
                token = text.substring(i).trim();
                break;
            }
        }
        if (!(transport instanceof ProxyExchange)) {
            return null;
        }
        Session session;
        synchronized (sessions) {
            session = sessions.get(transport);
            if (session == null) {
                session = new Session();
                sessions.put(transport, session);
            }
        }
        return session.authenticate(token, (ProxyExchange) transport, credentials);
    }

    private static final class Session {
        private byte[] message;
        private int messageType;

        synchronized AuthResponse authenticate(String challenge, ProxyExchange exchange, CredentialsProvider credentials) {
            EndpointInfo credential = credentials.getCredentials(exchange.getForwarder(), "NTLM");
            if (credential == null) {
                return null;
            }
            String userName = credential.getPath();
            if (userName.length() == 0) {
                return null;
            }
            String domain = credential.getHost().length() > 0 ? credential.getHost() : exchange.getKey().getHost();
            boolean completed = false;
            if (message == null) {
                message = negotiate();
                messageType = 1;
            } else if (messageType == 1) {
                if (challenge == null) {
                    message = null;
                    return null;
                }
                message = authenticateMessage(Base64.getDecoder().decode(challenge), userName,
                        credential.getValue(), domain);
                messageType = 3;
                completed = true;
            } else if (challenge == null || challenge.length() == 0) {
                // The server dropped the handshake: it starts again.
                message = negotiate();
                messageType = 1;
            } else {
                completed = true;
            }
            return new AuthResponse("NTLM " + Base64.getEncoder().encodeToString(message), completed);
        }
    }

    private static byte[] negotiate() {
        byte[] out = new byte[32];
        System.arraycopy(SIGNATURE, 0, out, 0, 8);
        writeInt(out, 8, 1);
        writeInt(out, 12, NEGOTIATE_FLAGS);
        // Empty domain and workstation fields point at the end of the message.
        writeSecurityBuffer(out, 16, 0, 32);
        writeSecurityBuffer(out, 24, 0, 32);
        return out;
    }

    private static byte[] authenticateMessage(byte[] challengeMessage, String userName, String password, String domain) {
        if (challengeMessage.length < 32 || readInt(challengeMessage, 8) != 2) {
            throw new IllegalArgumentException("Not an NTLM challenge message");
        }
        for (int i = 0; i < 8; i++) {
            if (challengeMessage[i] != SIGNATURE[i]) {
                throw new IllegalArgumentException("Not an NTLM challenge message");
            }
        }
        int serverFlags = readInt(challengeMessage, 20);
        byte[] serverChallenge = new byte[8];
        System.arraycopy(challengeMessage, 24, serverChallenge, 0, 8);
        byte[] targetInfo = new byte[0];
        if ((serverFlags & NEGOTIATE_TARGET_INFO) != 0 && challengeMessage.length >= 48) {
            int length = readShort(challengeMessage, 40);
            int offset = readInt(challengeMessage, 44);
            if (offset >= 0 && offset + length <= challengeMessage.length) {
                targetInfo = new byte[length];
                System.arraycopy(challengeMessage, offset, targetInfo, 0, length);
            }
        }

        byte[] clientChallenge = new byte[8];
        RANDOM.nextBytes(clientChallenge);
        byte[] ntlmv2Hash = hmacMd5(md4(unicode(password)),
                unicode(userName.toUpperCase(Locale.ROOT) + domain));

        // NTLMv2 blob: signature, reserved, time in 100 ns since 1601, client challenge,
        // reserved, the server's target information, reserved.
        byte[] blob = new byte[28 + targetInfo.length + 4];
        blob[0] = 1;
        blob[1] = 1;
        long time = (System.currentTimeMillis() + 11644473600000L) * 10000L;
        for (int i = 0; i < 8; i++) {
            blob[8 + i] = (byte) (time >>> (8 * i));
        }
        System.arraycopy(clientChallenge, 0, blob, 16, 8);
        System.arraycopy(targetInfo, 0, blob, 28, targetInfo.length);

        byte[] ntProof = hmacMd5(ntlmv2Hash, concat(serverChallenge, blob));
        byte[] ntResponse = concat(ntProof, blob);
        byte[] lmResponse = concat(hmacMd5(ntlmv2Hash, concat(serverChallenge, clientChallenge)), clientChallenge);

        boolean useUnicode = (serverFlags & NEGOTIATE_UNICODE) != 0;
        byte[] domainBytes = text(domain, useUnicode);
        byte[] userBytes = text(userName, useUnicode);
        byte[] hostBytes = text("", useUnicode);

        int offset = 64;
        byte[] out = new byte[offset + domainBytes.length + userBytes.length + hostBytes.length
                + lmResponse.length + ntResponse.length];
        System.arraycopy(SIGNATURE, 0, out, 0, 8);
        writeInt(out, 8, 3);
        offset = append(out, 28, domainBytes, offset);
        offset = append(out, 36, userBytes, offset);
        offset = append(out, 44, hostBytes, offset);
        offset = append(out, 12, lmResponse, offset);
        offset = append(out, 20, ntResponse, offset);
        writeSecurityBuffer(out, 52, 0, offset);
        writeInt(out, 60, (serverFlags & NEGOTIATE_FLAGS) | (useUnicode ? NEGOTIATE_UNICODE : NEGOTIATE_OEM));
        return out;
    }

    private static int append(byte[] out, int field, byte[] data, int offset) {
        writeSecurityBuffer(out, field, data.length, offset);
        System.arraycopy(data, 0, out, offset, data.length);
        return offset + data.length;
    }

    private static byte[] text(String value, boolean unicode) {
        return unicode ? unicode(value) : value.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] unicode(String value) {
        return value.getBytes(StandardCharsets.UTF_16LE);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static void writeSecurityBuffer(byte[] out, int field, int length, int offset) {
        out[field] = (byte) length;
        out[field + 1] = (byte) (length >> 8);
        out[field + 2] = (byte) length;
        out[field + 3] = (byte) (length >> 8);
        writeInt(out, field + 4, offset);
    }

    private static void writeInt(byte[] out, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            out[offset + i] = (byte) (value >>> (8 * i));
        }
    }

    private static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16
                | (data[offset + 3] & 0xFF) << 24;
    }

    private static int readShort(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }

    private static byte[] hmacMd5(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key, "HmacMD5"));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD4 (RFC 1320), which the NT password hash uses and the platform does not offer.
     */
    private static byte[] md4(byte[] input) {
        int bitLength = input.length * 8;
        int padded = ((input.length + 8) / 64 + 1) * 64;
        byte[] message = new byte[padded];
        System.arraycopy(input, 0, message, 0, input.length);
        message[input.length] = (byte) 0x80;
        writeInt(message, padded - 8, bitLength);
        writeInt(message, padded - 4, (int) ((long) input.length * 8 >>> 32));

        int a = 0x67452301, b = 0xefcdab89, c = 0x98badcfe, d = 0x10325476;
        int[] x = new int[16];
        for (int block = 0; block < padded; block += 64) {
            for (int i = 0; i < 16; i++) {
                x[i] = readInt(message, block + 4 * i);
            }
            int aa = a, bb = b, cc = c, dd = d;
            int[] s1 = {3, 7, 11, 19};
            for (int i = 0; i < 16; i++) {
                int f = (b & c) | (~b & d);
                int t = Integer.rotateLeft(a + f + x[i], s1[i % 4]);
                a = d; d = c; c = b; b = t;
            }
            int[] s2 = {3, 5, 9, 13};
            for (int i = 0; i < 16; i++) {
                int k = (i % 4) * 4 + i / 4;
                int g = (b & c) | (b & d) | (c & d);
                int t = Integer.rotateLeft(a + g + x[k] + 0x5a827999, s2[i % 4]);
                a = d; d = c; c = b; b = t;
            }
            int[] s3 = {3, 9, 11, 15};
            int[] order = {0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7, 15};
            for (int i = 0; i < 16; i++) {
                int h = b ^ c ^ d;
                int t = Integer.rotateLeft(a + h + x[order[i]] + 0x6ed9eba1, s3[i % 4]);
                a = d; d = c; c = b; b = t;
            }
            a += aa; b += bb; c += cc; d += dd;
        }
        byte[] digest = new byte[16];
        writeInt(digest, 0, a);
        writeInt(digest, 4, b);
        writeInt(digest, 8, c);
        writeInt(digest, 12, d);
        return digest;
    }
}
