package lib.common.net.cookie;

import app.array.FormatException;
import app.array.NullArgumentException;

/**
 * An IPv4 or IPv6 address. An IPv4 address is held as a long whose lowest byte is the first
 * octet, so 1.2.3.4 is 0x04030201; an IPv6 address as eight 16-bit groups and a scope id. The
 * family is 2 for IPv4 and 23 for IPv6.
 */
public class IpAddress {
   /**
    * The unspecified IPv4 address 0.0.0.0.
    */
   public static final IpAddress ANY = new IpAddress(0L);
   /**
    * The unspecified IPv6 address ::.
    */
   public static final IpAddress EMPTY = new IpAddress(new int[8], 0L);

   private final int family;
   private long value;
   private int[] words;
   private long scopeId;

   public IpAddress(long address) {
      this.family = 2;
      this.value = address & 0xFFFFFFFFL;
   }

   public IpAddress(int[] words, long scopeId) {
      if (words == null) {
         throw new NullArgumentException("words");
      }
      this.family = 23;
      this.words = words.clone();
      this.scopeId = scopeId;
   }

   public static IpAddress parse(String text) {
      if (text == null) {
         throw new NullArgumentException("ipString");
      }
      IpAddress[] result = new IpAddress[1];
      if (!tryParse(text, result)) {
         throw new FormatException("An invalid IP address was specified.");
      }
      return result[0];
   }

   /**
    * result[0] is null after a false return.
    */
   public static boolean tryParse(String text, IpAddress[] result) {
      result[0] = null;
      if (text == null || text.length() == 0) {
         return false;
      }
      if (text.indexOf(':') != -1) {
         IPv6Address[] v6 = new IPv6Address[1];
         if (!IPv6Address.tryParse(text, v6) || v6[0] == null) {
            return false;
         }
         result[0] = new IpAddress(v6[0].getWords(), v6[0].getScopeId());
         return true;
      }
      String[] parts = text.split("\\.", -1);
      if (parts.length != 4) {
         return false;
      }
      long address = 0L;
      for (int i = 0; i < 4; i++) {
         String part = parts[i];
         if (part.length() == 0 || part.length() > 3) {
            return false;
         }
         int octet = 0;
         for (int j = 0; j < part.length(); j++) {
            char c = part.charAt(j);
            if (c < '0' || c > '9') {
               return false;
            }
            octet = octet * 10 + (c - '0');
         }
         if (octet > 255) {
            return false;
         }
         address |= (long) octet << (8 * i);
      }
      result[0] = new IpAddress(address);
      return true;
   }

   /**
    * True for 127.x.x.x and for ::1.
    */
   public static boolean isLoopback(IpAddress address) {
      if (address.family == 2) {
         return (address.value & 0xFF) == 127;
      }
      for (int i = 0; i < 7; i++) {
         if (address.words[i] != 0) {
            return false;
         }
      }
      return address.words[7] == 1;
   }

   public int getAddressFamily() {
      return this.family;
   }

   public long getAddressValue() {
      return this.value;
   }

   public long getScopeId() {
      return this.scopeId;
   }

   /**
    * The octets in network order: 4 for IPv4, 16 for IPv6.
    */
   public byte[] getAddressBytes() {
      if (this.family == 2) {
         byte[] bytes = new byte[4];
         for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) (this.value >> (8 * i));
         }
         return bytes;
      }
      byte[] bytes = new byte[16];
      for (int i = 0; i < 8; i++) {
         bytes[2 * i] = (byte) (this.words[i] >> 8);
         bytes[2 * i + 1] = (byte) this.words[i];
      }
      return bytes;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof IpAddress)) {
         return false;
      }
      IpAddress that = (IpAddress) other;
      if (that.family != this.family) {
         return false;
      }
      if (this.family == 2) {
         return that.value == this.value;
      }
      return that.scopeId == this.scopeId && java.util.Arrays.equals(that.words, this.words);
   }

   @Override
   public int hashCode() {
      if (this.family == 2) {
         return (int) this.value;
      }
      return java.util.Arrays.hashCode(this.words) ^ (int) this.scopeId;
   }

   @Override
   public String toString() {
      if (this.family == 2) {
         return (this.value & 0xFF) + "." + (this.value >> 8 & 0xFF) + "." + (this.value >> 16 & 0xFF) + "."
               + (this.value >> 24 & 0xFF);
      }
      IPv6Address v6 = new IPv6Address(this.words.clone());
      v6.setScopeId(this.scopeId);
      return v6.toString();
   }
}
