package app.http.auth;

import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import flags.FlagSet;
import flags.Marker;
import app.net.winsock.IntKeys;

/**
 * Represents a network endpoint as an IP address and a port number
 */

@Marker
public class IPEndPoint extends AbstractFilter
{
	private IPAddress				address;
	private int						port;

	/**
	 * Network endpoint as an IP address and a port number
	 * @param address		IP address for communication
	 * @param port			port number for communication
	 */
	public IPEndPoint(long address, int port)
	{
		// The long goes to IPAddress unchanged, but the port still goes through the 0..65535
		// check.
		this.setAddress(new IPAddress(address));
		this.setPort(port);
	}

	/**
	 * Network endpoint as an IP address and a port number
	 * @param address		IP address for communication
	 * @param port			port number for communication
	 */
	public IPEndPoint(IPAddress address, int port)
	{
		// Only this constructor rejects a null address; setAddress stores whatever it is given.
		if (address == null) {
			throw new ArgumentNullException("address");
		}
		this.setAddress(address);
		this.setPort(port);
	}

	// ========

	public int getAddressFamily() {
		return address.getAddressType();
	}

	// ========

	/**
	 * Creates an endpoint from a socket address
	 * @param socketAddress socket address to read the endpoint from
	 */
	@Override
	public AbstractFilter withPacket(PacketHeader socketAddress)
	{
		if (socketAddress == null) {
			throw new ArgumentNullException("socketAddress");
		}

		// The packet must be of this endpoint's family; a mismatch throws rather than converting
		// between families.
		if (socketAddress.getType() != this.getAddressFamily()) {
			throw new ArgumentRangeException(SystemStrings.concatAll(
					"The IPEndPoint was created using ", FlagSet.getFlagName(IntKeys.class, this.getAddressFamily()), 
					" AddressFamily but SocketAddress contains ", FlagSet.getFlagName(IntKeys.class, socketAddress.getType()), " instead, please use the same type." ));
		}

		int size = socketAddress.getLength();
		int port;
		int flowInfo;
		
		// Unknown families, and packets too short for their layout, give null rather than an
		// exception.
		switch (socketAddress.getType())
		{
		case 2:

			// Family 2 reads bytes 0..7: the port at 2..3 and the address at 4..7.
			if (size < 8) {
				return null;
			}

			// port[2..3] and address[4..7]	
			port = (TypeUtil.convert(socketAddress.getByte(2), 6) << 8) + (TypeUtil.convert(socketAddress.getByte(3), 6));
			// The port is high byte first but the address is low byte first: bytes 4..7 =
			// 192,168,0,1 give 192 + (168<<8) + (1<<24) = 16820416.
			long ipAddress = (
				(TypeUtil.toUnsigned(socketAddress.getByte(4), 6)) + 
				(TypeUtil.toUnsigned(socketAddress.getByte(5), 6) << 8) + 
				(TypeUtil.toUnsigned(socketAddress.getByte(6), 6) << 16) + 
				(TypeUtil.toUnsigned(socketAddress.getByte(7), 6) << 24) );

			return new IPEndPoint(ipAddress, port);

		case 23:

			// Family 23 needs 28 bytes; bytes 4..7 are not read.
			if (size < 28) {
				return null;
			}

			// port[2..3], address[8..23] and scope[24..27]
			port = (TypeUtil.convert(socketAddress.getByte(2), 6) << 8) + (TypeUtil.convert(socketAddress.getByte(3), 6));
			// Bytes 24..27 are read low byte first, the same place getPacket writes the scope id,
			// so it round-trips as the second IPAddress argument.
			flowInfo = (TypeUtil.convert(socketAddress.getByte(24), 6)) +(TypeUtil.convert(socketAddress.getByte(25), 6) << 8) + 
				(TypeUtil.convert(socketAddress.getByte(26), 6) << 16) + (TypeUtil.convert(socketAddress.getByte(27), 6) << 24);

			// Fill the address with the value from the SocketAddress
			int[] addressDwords = new int[8];
			for (int ii = 0; ii < addressDwords.length; ++ii)
			{
				// Each of the 8 groups is two bytes, high byte first, starting at offset 8; group
				// 7 reads bytes 22 and 23.
				int offset = (ii * 2 + 8);

				addressDwords[ii] = TypeUtil.toShort((TypeUtil.convert(socketAddress.getByte(offset), 6) << 8) +
					(TypeUtil.convert(socketAddress.getByte(offset + 1), 6)), 9);
			}

			return new IPEndPoint(new IPAddress(addressDwords, TypeUtil.toUnsigned((Integer) flowInfo, 9) ), port);

		default:
			return null;
		}
	}
	
	/**
	 * Returns a socket address representation of the current endpoint
	 */
	@Override
	public PacketHeader getPacket() 
	{
		PacketHeader info;
		
		long bits;
		
		switch (this.address.getAddressType()) 
		{
		case 2:
		{
			// 16 bytes for family 2, while withPacket needs only the first 8.
			info = new PacketHeader(2, 16);
			// Port
			info.setByte(2, TypeUtil.pack(((port >> 8) & 255), 9));
			info.setByte(3, TypeUtil.pack((port & 255), 9));

			// Address
			bits = address.getIpv4Value();
			// Written low byte first to mirror withPacket, so the same value reads back.
			info.setByte(4, TypeUtil.pack(bits & TypeUtil.toUnsigned(255, 9), 11) );
			info.setByte(5, TypeUtil.pack((bits >> 8) & TypeUtil.toUnsigned(255, 9), 11) );
			info.setByte(6, TypeUtil.pack((bits >> 16) & TypeUtil.toUnsigned(255,9 ), 11) );
			info.setByte(7, TypeUtil.pack((bits >> 24) & TypeUtil.toUnsigned(255, 9), 11) );
			return info;
		}
		case 23: 
		{
			// 28 bytes is exactly the minimum withPacket accepts for family 23.
			info = new PacketHeader(23, 28);
			// Port
			info.setByte(2, TypeUtil.pack(((port >> 8) & 255), 9));
			info.setByte(3, TypeUtil.pack((port & 255), 9));

			// Address
			byte[] address = this.address.toByteArray();
			// toByteArray must hold at least 16 bytes.
			for (int i = 0; i < 16; ++i) 
			{
				info.setByte(i + 8, address[i]);
			}
			long scopeId = this.address.getScopeId();
			info.setByte(24, TypeUtil.pack(scopeId & TypeUtil.toUnsigned(255, 9), 11) );
			info.setByte(25, TypeUtil.pack((scopeId >> 8) & TypeUtil.toUnsigned(255, 9), 11) );
			info.setByte(26, TypeUtil.pack((scopeId >> 16) & TypeUtil.toUnsigned(255, 9), 11) );
			info.setByte(27, TypeUtil.pack((scopeId >> 24) & TypeUtil.toUnsigned(255, 9), 11) );

			return info;
		}
		default: 
		{
			return null;
		}
		} // endswitch
	}
	
	// ========

	/**
	 * Sets the IP address of the endpoint.
	 * @param address 
	 */
	public void setAddress(IPAddress address)
	{
		this.address = address;
	}
	
	/**
	 * Sets the port number of the endpoint.
	 * @param port 
	 */
	public void setPort(int port)
	{
		// Both bounds are inclusive; 65535 is the largest value the two port bytes can hold.
		if (port < 0 || port > 65535)
		{
			throw new ArgumentOutOfRangeException("Invalid port");
		}
		this.port = port;
	}
	
	
	// ========

	/**
	 * Determines if two instances are equal
	 */
	@Override
	public boolean equals(Object obj)
	{
		IPEndPoint endpoint = TypeUtil.cast(obj, IPEndPoint.class);
		// A null cast result means the objects are not equal.
		if (endpoint == null)
		{
			return false;
		}
		return ((endpoint.port == this.port) && endpoint.address.equals(this.address));
	}
	
	/**
	 * Returns a hash code for this endpoint.
	 */
	@Override
	public int hashCode()
	{
		// Equal endpoints share port and address, so their sums match, which keeps this consistent
		// with equals.
		return (this.address.hashCode() + this.port);
	}
	
	/**
	 * Gets the port number of this endpoint.
	 * @return number for communication
	 */
	public int getPort()
	{
		return this.port;
	}
	
	/**
	 * Gets the IP address of this endpoint.
	 * @return IP address for communication
	 */
	public IPAddress getAddress()
	{
		return this.address;
	}
	
	/**
	 * Returns a string representation of this IPEndPoint instance.
	 */
	@Override
	public String toString()
	{
		// Address text, a colon, then the decimal port.
		return SystemStrings.concatAll(this.address.toString(), ":", NumericStrings.formatInt(this.port));
	}
}
