/*
 * Resolves host names or literal IP addresses into HostEntry records or address arrays through
 * InetAddress lookups. The public entry points reject the two unspecified-address strings and try
 * to parse the input as a literal. A literal goes through resolveInternal and buildHostEntry,
 * which keep only address families the socket layer supports and throw if none are left. A name
 * goes through resolveHostName, which keeps every result. Lookup failures surface as
 * SocketOperationException with code 11001, and the static block calls AsyncSocket.initialize when
 * the class loads.
 */
package lib.common.net.cookie;

import app.array.ArgumentOutOfRangeException;
import app.array.ArgumentOutOfRangeException2;
import app.array.Item;
import app.array.NullArgumentException;
import app.array.StringUtil;
import app.array.SystemArray;
import app.net.winsock.AsyncSocket;
import app.net.winsock.SocketOperationException;
import app.collect.ObjectUtil;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class Dns {
   static {
      AsyncSocket.initialize();
   }

   public static IpAddress[] resolveAddresses(String hostNameOrAddress) {
      if (hostNameOrAddress == null) {
         throw new NullArgumentException("hostNameOrAddress");
      } else {
         checkNotUnspecified(hostNameOrAddress);
         // One-element array used as the out parameter that tryParse fills.
         IpAddress[] parsed = new IpAddress[]{null};
         boolean isAddress;
         // An empty string skips parsing and is treated as a name; resolveHostName then looks up
         // "localhost".
         if (hostNameOrAddress.length() > 0) {
            isAddress = IpAddress.tryParse(hostNameOrAddress, parsed);
         } else {
            isAddress = false;
         }

         IpAddress address = parsed[0];
         if (isAddress) {
            return new IpAddress[]{address};
         } else {
            // Goes through resolve, which repeats the check and the parse, and then reaches
            // resolveHostName because parsing failed here.
            HostEntry entry = resolve(hostNameOrAddress);
            return entry.getAddresses();
         }
      }
   }

   /**
    * Always throws, with the same code 11001 used for UnknownHostException, so callers see one
    * error for both kinds of failure.
    */
   private static void throwHostNotFound(String hostName) {
      throw new SocketOperationException(11001, StringUtil.format("Could not resolve host '{0}'", hostName));
   }

   private static void checkNotUnspecified(String hostNameOrAddress) {
      // The comparison is textual, so only these two exact spellings are rejected here.
      if ("0.0.0.0".equals(hostNameOrAddress) || "::0".equals(hostNameOrAddress)) {
         throw new ArgumentOutOfRangeException(StringUtil.concat("Addresses 0.0.0.0 (IPv4) ", "and ::0 (IPv6) are unspecified addresses. You ", "cannot use them as target address."), "hostNameOrAddress");
      }
   }

   @Deprecated
   public static HostEntry resolveHostName(String hostName) {
      if (hostName == null) {
         throw new NullArgumentException("hostName");
      } else {
         // Accepts up to 254 characters, or exactly 255 when the last one is a dot. A
         // 255-character name ending in "a" throws, while one ending in "." passes.
         if (hostName.length() <= 255 && (hostName.length() != 255 || hostName.charAt(254) == '.')) {
            int length = hostName.length() == 0 ? 0 : hostName.length();
            String name = hostName;
            if (length == 0) {
               name = "localhost";
            }

            try {
               InetAddress[] resolved = InetAddress.getAllByName(name);
               HostEntry entry = new HostEntry();
               // If the lookup yields nothing, the entry comes back with its host name and
               // addresses unset.
               if (resolved != null && resolved.length > 0) {
                  entry.setHostName(resolved[0].getHostName());
                  IpAddress[] addresses = new IpAddress[resolved.length];

                  for(int i = 0; i < resolved.length; ++i) {
                     // Each result is reparsed from its text form; unlike buildHostEntry, no
                     // family filtering happens.
                     addresses[i] = IpAddress.parse(resolved[i].getHostAddress());
                  }

                  entry.setAddresses(addresses);
               }

               return entry;
            } catch (UnknownHostException e) {
               throw new SocketOperationException(11001, e.getMessage());
            }
         } else {
            throw new ArgumentOutOfRangeException2("hostName", String.format("The size of hostName is too long. It cannot be longer than %d characters.", 255));
         }
      }
   }

   @Deprecated
   public static HostEntry resolveByAddress(String address) {
      if (address == null) {
         throw new NullArgumentException("address");
      } else {
         // With validation on, a string that does not parse as a literal fails inside
         // resolveInternal; resolveSafe relies on this to fall back to a name lookup.
         return resolveInternal(address, true);
      }
   }

   // Keeps only the addresses whose family the socket layer supports.
   private static HostEntry buildHostEntry(String hostName, String canonicalName, String[] aliases, String[] addressStrings) {
      HostEntry entry = new HostEntry();
      Item.GrowableList addresses = new Item.GrowableList();
      entry.setHostName(canonicalName);
      entry.setAliases((String[])null);

      // A null from IpAddress.parse is skipped silently, so one bad entry does not drop the rest.
      for(int i = 0; i < SystemArray.asVector(addressStrings).getLength(); ++i) {
         try {
            IpAddress address = IpAddress.parse(addressStrings[i]);
            // Family 23 is paired with the IPv6 support check and family 2 with the IPv4 one; any
            // other family is dropped.
            if (AsyncSocket.supportsIpv6() && address.getAddressFamily() == 23 || AsyncSocket.supportsIpv4() && address.getAddressFamily() == 2) {
               addresses.append(address);
            }
         } catch (NullArgumentException e) {
         }
      }

      // An empty list after filtering becomes a host-not-found error that names the original
      // input.
      if (addresses.size() == 0) {
         throwHostNotFound(hostName);
      }

      entry.setAddresses(ObjectUtil.cast(SystemArray.rawArray(addresses.toTypedArray(ObjectUtil.typeOf(IpAddress.class))), IpAddress[].class));
      return entry;
   }

   private static HostEntry resolveInternal(String address, boolean validate) {
      boolean noValidation = false;
      if (StringUtil.areEqual(address, "0.0.0.0")) {
         address = "127.0.0.1";
         validate = noValidation;
      }

      if (validate) {
         // The parsed value is discarded; only the exception on bad input matters.
         IpAddress.parse(address);
      }

      String canonicalName;
      String[] addressStrings;
      try {
         InetAddress[] resolved = InetAddress.getAllByName(address);
         if (resolved != null && resolved.length > 0) {
            // getHostName on an address built from a literal may do a reverse lookup, so the
            // canonical name can be a name rather than the literal.
            canonicalName = resolved[0].getHostName();
         } else {
            canonicalName = null;
         }

         if (resolved != null && resolved.length > 0) {
            String[] strings = new String[resolved.length];

            for(int i = 0; i < SystemArray.asVector(strings).getLength(); ++i) {
               strings[i] = resolved[i].getHostAddress();
            }

            addressStrings = strings;
         } else {
            addressStrings = null;
         }
      } catch (UnknownHostException e) {
         throw new SocketOperationException(11001, e.getMessage());
      }

      return buildHostEntry(address, canonicalName, (String[])null, addressStrings);
   }

   public static HostEntry resolve(String hostNameOrAddress) {
      if (hostNameOrAddress == null) {
         throw new NullArgumentException("hostNameOrAddress");
      } else {
         checkNotUnspecified(hostNameOrAddress);
         IpAddress[] parsed = new IpAddress[]{null};
         boolean isAddress;
         if (hostNameOrAddress.length() > 0) {
            isAddress = IpAddress.tryParse(hostNameOrAddress, parsed);
         } else {
            isAddress = false;
         }

         IpAddress address = parsed[0];
         // Literals get family filtering and may throw not-found, while names keep every address
         // returned.
         return isAddress ? resolveAddress(address) : resolveHostName(hostNameOrAddress);
      }
   }

   public static HostEntry resolveAddress(IpAddress address) {
      if (address == null) {
         throw new NullArgumentException("address");
      } else {
         // Validation is off because the value is already an IpAddress.
         return resolveInternal(address.toString(), false);
      }
   }

   @Deprecated
   public static HostEntry resolveSafe(String hostName) {
      if (hostName == null) {
         throw new NullArgumentException("hostName");
      } else {
         HostEntry entry = null;

         try {
            // Tries the input as a literal first; any RuntimeException is swallowed and the name
            // lookup below runs instead.
            entry = resolveByAddress(hostName);
         } catch (RuntimeException e) {
         }

         return entry == null ? resolveHostName(hostName) : entry;
      }
   }
}
