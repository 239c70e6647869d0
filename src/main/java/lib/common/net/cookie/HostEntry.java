/*
 * Mutable holder for a lookup result: host name, addresses and aliases, all set after
 * construction, with a getter only for the addresses.
 */
package lib.common.net.cookie;

public class HostEntry {
   private String hostName;
   private IpAddress[] addresses;
   private String[] aliases;

   public void setAliases(String[] aliases) {
      this.aliases = aliases;
   }

   public IpAddress[] getAddresses() {
      return this.addresses;
   }

   public void setAddresses(IpAddress[] addresses) {
      this.addresses = addresses;
   }

   public void setHostName(String hostName) {
      this.hostName = hostName;
   }
}
