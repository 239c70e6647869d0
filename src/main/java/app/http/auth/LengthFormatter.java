package app.http.auth;

import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.Uri2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * One digest authentication session (RFC 2617): the values of the server's challenge, and the
 * request counter that each Authorization built from it advances.
 */
final class LengthFormatter {
   private static final SecureRandom RANDOM = new SecureRandom();

   private String realm;
   private String nonce;
   private String opaque;
   private String algorithm;
   private String qop;
   private String cnonce;
   private int nonceCount = 1;
   private final DateTime lastUse = DateTime.now();

   /**
    * Reads a "Digest name=value, ..." challenge. Gives false, keeping the earlier values, when it
    * has no nonce, does not parse, or asks for an algorithm other than MD5 and MD5-sess.
    */
   public boolean parse(String header) {
      String text = header.trim();
      if (text.regionMatches(true, 0, "digest", 0, 6)) {
         text = text.substring(6);
      }
      String newRealm = null, newNonce = null, newOpaque = null, newAlgorithm = null, newQop = null;
      int pos = 0;
      int length = text.length();
      while (pos < length) {
         while (pos < length && (text.charAt(pos) == ',' || Character.isWhitespace(text.charAt(pos)))) {
            pos++;
         }
         if (pos >= length) {
            break;
         }
         int eq = text.indexOf('=', pos);
         if (eq < 0) {
            return false;
         }
         String name = text.substring(pos, eq).trim().toLowerCase(Locale.ROOT);
         pos = eq + 1;
         while (pos < length && Character.isWhitespace(text.charAt(pos))) {
            pos++;
         }
         String value;
         if (pos < length && text.charAt(pos) == '"') {
            StringBuilder quoted = new StringBuilder();
            pos++;
            while (pos < length && text.charAt(pos) != '"') {
               if (text.charAt(pos) == '\\' && pos + 1 < length) {
                  pos++;
               }
               quoted.append(text.charAt(pos++));
            }
            if (pos >= length) {
               return false;
            }
            pos++;
            value = quoted.toString();
         } else {
            int end = text.indexOf(',', pos);
            if (end < 0) {
               end = length;
            }
            value = text.substring(pos, end).trim();
            pos = end;
         }
         if (name.equals("realm")) {
            newRealm = value;
         } else if (name.equals("nonce")) {
            newNonce = value;
         } else if (name.equals("opaque")) {
            newOpaque = value;
         } else if (name.equals("algorithm")) {
            newAlgorithm = value;
         } else if (name.equals("qop")) {
            newQop = value;
         }
      }
      if (newNonce == null) {
         return false;
      }
      if (newAlgorithm != null && !newAlgorithm.equalsIgnoreCase("MD5") && !newAlgorithm.equalsIgnoreCase("MD5-sess")) {
         return false;
      }
      this.realm = newRealm != null ? newRealm : "";
      this.nonce = newNonce;
      this.opaque = newOpaque;
      this.algorithm = newAlgorithm;
      this.qop = null;
      if (newQop != null) {
         // Only "auth" is answered: the body is not hashed, so "auth-int" cannot be.
         for (String option : newQop.split(",")) {
            if (option.trim().equalsIgnoreCase("auth")) {
               this.qop = "auth";
            }
         }
      }
      return true;
   }

   /**
    * The server's nonce.
    */
   public String getKey() {
      return this.nonce;
   }

   /**
    * When the session was last used to answer a request.
    */
   public DateTime getTimestamp() {
      return this.lastUse;
   }

   /**
    * The Authorization for the request, or null when it is not a request of this client or no
    * user name is known for its address.
    */
   public AuthResponse create(TransportFactory transport, CredentialsProvider credentials) {
      if (!(transport instanceof ProxyExchange) || credentials == null) {
         return null;
      }
      ProxyExchange exchange = (ProxyExchange) transport;
      DateTime.now().copyTo(this.lastUse);
      EndpointInfo endpoint = credentials.getCredentials(exchange.getForwarder(), "digest");
      if (endpoint == null) {
         return null;
      }
      String userName = endpoint.getPath();
      if (userName == null || userName.length() == 0) {
         return null;
      }
      String password = endpoint.getValue() != null ? endpoint.getValue() : "";
      String uri = pathAndQuery(exchange.getKey());

      String count = null;
      String clientNonce = null;
      synchronized (this) {
         if (this.qop != null) {
            count = String.format("%08x", this.nonceCount++);
            if (this.cnonce == null) {
               byte[] random = new byte[8];
               RANDOM.nextBytes(random);
               this.cnonce = toHex(random);
            }
            clientNonce = this.cnonce;
         }
      }

      String ha1 = md5(userName + ":" + this.realm + ":" + password);
      if ("MD5-sess".equalsIgnoreCase(this.algorithm)) {
         ha1 = md5(ha1 + ":" + this.nonce + ":" + (clientNonce != null ? clientNonce : ""));
      }
      String ha2 = md5(exchange.method + ":" + uri);
      String response = this.qop != null
            ? md5(ha1 + ":" + this.nonce + ":" + count + ":" + clientNonce + ":" + this.qop + ":" + ha2)
            : md5(ha1 + ":" + this.nonce + ":" + ha2);

      StringBuilder auth = new StringBuilder();
      auth.append("Digest username=\"").append(userName).append("\", ");
      auth.append("realm=\"").append(this.realm).append("\", ");
      auth.append("nonce=\"").append(this.nonce).append("\", ");
      auth.append("uri=\"").append(uri).append("\", ");
      if (this.algorithm != null) {
         auth.append("algorithm=").append(this.algorithm).append(", ");
      }
      auth.append("response=\"").append(response).append("\"");
      if (this.qop != null) {
         auth.append(", qop=").append(this.qop);
         auth.append(", nc=").append(count);
         auth.append(", cnonce=\"").append(clientNonce).append("\"");
      }
      if (this.opaque != null) {
         auth.append(", opaque=\"").append(this.opaque).append("\"");
      }
      return new AuthResponse(auth.toString());
   }

   private static String pathAndQuery(Uri2 address) {
      String query = java.net.URI.create(address.getOriginalString()).getRawQuery();
      return query != null ? address.getPath() + "?" + query : address.getPath();
   }

   private static String md5(String text) {
      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
      } catch (NoSuchAlgorithmException e) {
         throw new IllegalStateException(e);
      }
   }

   private static String toHex(byte[] bytes) {
      StringBuilder hex = new StringBuilder(bytes.length * 2);
      for (byte b : bytes) {
         hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
      }
      return hex.toString();
   }
}
