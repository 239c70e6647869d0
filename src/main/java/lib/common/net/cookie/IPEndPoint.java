/*
 * Pairs an IpAddress with a port in the range 0 to 65535 and converts it to and from the byte
 * layout of a ControlMessage. toSocketAddress writes family 2 as a 16-byte message and family 23
 * as a 28-byte one. createEndPoint reads the same offsets back and returns null for other families
 * or short buffers. In both layouts the port sits high byte first in bytes 2 and 3, while the
 * family-2 address value and the family-23 scope id are stored low byte first. equals and hashCode
 * combine the address and the port.
 */
package lib.common.net.cookie;

import app.array.ArgumentOutOfRangeException;
import app.array.ArgumentOutOfRangeException2;
import app.array.ClassNameHelper;
import app.array.CodePointHelper;
import app.array.NullArgumentException;
import app.array.StringUtil;
import app.net.winsock.IntKeys;
import app.collect.ObjectUtil;

public class IPEndPoint extends NetAddress {
   private IpAddress address;
   private int port;

   /**
    * The port range check in setPort applies here too, but the address is built from the raw long
    * without further checks.
    */
   public IPEndPoint(long address, int port) {
      this.setAddress(new IpAddress(address));
      this.setPort(port);
   }

   public IPEndPoint(IpAddress address, int port) {
      // The null check matters because getAddressFamily, equals and toString all dereference the
      // address.
      if (address == null) {
         throw new NullArgumentException("address");
      } else {
         this.setAddress(address);
         this.setPort(port);
      }
   }

   public IpAddress getAddress() {
      return this.address;
   }

   @Override
   public NetAddress createEndPoint(ControlMessage socketAddress) {
      if (socketAddress == null) {
         throw new NullArgumentException("socketAddress");
      } else if (socketAddress.getFamily() != this.getAddressFamily()) {
         throw new ArgumentOutOfRangeException(StringUtil.concat("The IPEndPoint was created using ", ClassNameHelper.getConstantName(IntKeys.class, this.getAddressFamily()), " AddressFamily but SocketAddress contains ", ClassNameHelper.getConstantName(IntKeys.class, socketAddress.getFamily()), " instead, please use the same type."));
      } else {
         IPEndPoint endPoint;
         int size = socketAddress.getSize();
         int family = socketAddress.getFamily();
         if (family != 2) {
            if (family != 23) {
               return null;
            }

            // Family 23 needs all 28 bytes, because the scope id ends at byte 27.
            if (size < 28) {
               return null;
            }

            // Bytes 2-3 hold the port, 8-23 the address words, 24-27 the scope id.
            int port = (ObjectUtil.toInt32(socketAddress.getByte(2), 6) << 8) + ObjectUtil.toInt32(socketAddress.getByte(3), 6);
            // Scope id bytes are little-endian: bytes 24 to 27 of 01 00 00 00 give a scope id of
            // 1. The port is big-endian: bytes 0x1F then 0x90 give 8080.
            int scopeId = ObjectUtil.toInt32(socketAddress.getByte(24), 6) + (ObjectUtil.toInt32(socketAddress.getByte(25), 6) << 8) + (ObjectUtil.toInt32(socketAddress.getByte(26), 6) << 16) + (ObjectUtil.toInt32(socketAddress.getByte(27), 6) << 24);
            int[] words = new int[8];

            for(int i = 0; i < 8; ++i) {
               // Word i reads bytes 8+2i and 9+2i high byte first, so word 0 uses bytes 8 and 9,
               // and word 7 uses bytes 22 and 23.
               int offset = (i << 1) + 8;
               words[i] = ObjectUtil.castInt((ObjectUtil.toInt32(socketAddress.getByte(offset), 6) << 8) + ObjectUtil.toInt32(socketAddress.getByte(offset + 1), 6), 9);
            }

            endPoint = new IPEndPoint(new IpAddress(words, ObjectUtil.objectToInt64(Integer.valueOf(scopeId), 9)), port);
         } else {
            if (size < 8) {
               return null;
            }

            // Bytes 2-3 hold the port, 4-7 the address in little-endian order.
            int port = (ObjectUtil.toInt32(socketAddress.getByte(2), 6) << 8) + ObjectUtil.toInt32(socketAddress.getByte(3), 6);
            // Byte 4 is the lowest: bytes 4 to 7 of 7F 00 00 01 give the value 0x0100007F.
            long value = (ObjectUtil.toInt64(socketAddress.getByte(7), 6) << 24) + (ObjectUtil.toInt64(socketAddress.getByte(6), 6) << 16) + (ObjectUtil.toInt64(socketAddress.getByte(5), 6) << 8) + ObjectUtil.toInt64(socketAddress.getByte(4), 6);
            endPoint = new IPEndPoint(value, port);
         }

         return endPoint;
      }
   }

   @Override
   public ControlMessage toSocketAddress() {
      byte[] bytes;
      byte lastIndex;
      long value;
      ControlMessage message;
      switch(this.address.getAddressFamily()) {
      case 2:
         message = new ControlMessage(2, 16);
         value = this.address.getAddressValue();
         // The port is split into its high byte at offset 2 and its low byte at offset 3, matching
         // what createEndPoint reads back.
         message.setByte(2, ObjectUtil.toByte(this.port >> 8 & 0xff, 9));
         message.setByte(3, ObjectUtil.toByte(this.port & 0xff, 9));
         message.setByte(4, ObjectUtil.toByte(ObjectUtil.toInt64(255, 9) & value, 11));
         message.setByte(5, ObjectUtil.toByte(value >> 8 & ObjectUtil.toInt64(255, 9), 11));
         message.setByte(6, ObjectUtil.toByte(value >> 16 & ObjectUtil.toInt64(255, 9), 11));
         // Each branch leaves the final offset and a value shifted right by 24, so the shared
         // setByte after the switch writes the top byte for both layouts.
         lastIndex = 7;
         value >>= 24;
         break;
      case 23:
         message = new ControlMessage(23, 28);
         message.setByte(2, ObjectUtil.toByte(this.port >> 8 & 0xff, 9));
         message.setByte(3, ObjectUtil.toByte(this.port & 0xff, 9));
         // This assumes getAddressBytes returns at least 16 bytes, which are copied to offsets 8
         // to 23.
         bytes = this.address.getAddressBytes();

         for(int i = 0; i < 16; ++i) {
            message.setByte(i + 8, bytes[i]);
         }

         message.setByte(24, ObjectUtil.toByte(this.address.getScopeId() & ObjectUtil.toInt64(255, 9), 11));
         message.setByte(25, ObjectUtil.toByte(this.address.getScopeId() >> 8 & ObjectUtil.toInt64(255, 9), 11));
         message.setByte(26, ObjectUtil.toByte(this.address.getScopeId() >> 16 & ObjectUtil.toInt64(255, 9), 11));
         value = this.address.getScopeId();
         lastIndex = 27;
         value >>= 24;
         break;
      default:
         return null;
      }

      message.setByte(lastIndex, ObjectUtil.toByte(value & ObjectUtil.toInt64(255, 9), 11));
      return message;
   }

   public int getPort() {
      return this.port;
   }

   public int getAddressFamily() {
      return this.address.getAddressFamily();
   }

   @Override
   public boolean equals(Object other) {
      IPEndPoint endPoint = ObjectUtil.cast(other, IPEndPoint.class);
      return endPoint != null && endPoint.port == this.port && endPoint.address.equals(this.address);
   }

   @Override
   public int hashCode() {
      return this.address.hashCode() + this.port;
   }

   public void setPort(int port) {
      if (port >= 0 && port <= '\uffff') {
         this.port = port;
      } else {
         throw new ArgumentOutOfRangeException2("Invalid port");
      }
   }

   public void setAddress(IpAddress address) {
      this.address = address;
   }

   @Override
   public String toString() {
      return StringUtil.concat(this.address.toString(), ":", CodePointHelper.codePointToDefaultString(this.port));
   }
}
