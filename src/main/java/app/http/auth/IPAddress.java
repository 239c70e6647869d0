/*
 * Represents an IPv4 or IPv6 address and parses one from text. tryParse tries the IPv4 parser
 * first and then hands the text to Ipv6Address; parse wraps tryParse and throws on failure.
 * addressType decides which state is live. Type 2 uses ipv4Value, whose lowest byte is the first
 * dotted octet. Type 23 uses eight segments kept in network byte order, plus a scope id. equals,
 * hashCode, toString and toByteArray all branch on that type, and the byte-swap helpers move
 * segments between host and network order.
 */
package app.http.auth;

import app.arrays.dynamic.Blending;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Int64Text;
import app.arrays.dynamic.PrimitiveArrays;
import app.arrays.dynamic.Uri2;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.FormatException;
import app.exceptions.ManagedException;
import app.net.winsock.SocketException;
import flags.Marker;

@Marker public class IPAddress
{
	public static final IPAddress ANY_V4 = new IPAddress(TypeUtil.toUnsignedLong(0, 9));

	public static final IPAddress BROADCAST_V4 = IPAddress.parse("255.255.255.255");

	public static final IPAddress LOOPBACK_V4 = IPAddress.parse("127.0.0.1");

	public static final IPAddress LIMITED_BROADCAST_V4 = IPAddress.parse("255.255.255.255");

	public static final IPAddress ANY_V6 = IPAddress.parseIpv6("::");

	public static final IPAddress LOOPBACK_V6 = IPAddress.parseIpv6("::1");

	public static final IPAddress UNSPECIFIED_V6 = IPAddress.parseIpv6("::");
	public static short hostToNetShort(short h)
	{
		return IPAddress.swapShortBytes(h);
	}

	/**
	 * Returns null instead of throwing on any malformed input, so that tryParse can fall back to
	 * the IPv6 parser.
	 */
	private static IPAddress parseIpv4(String ipString)
	{
		int portSeparatorIndex = Blending.indexOfChar(ipString, ' ');
		if (portSeparatorIndex != -1)
		{
			String[] portAndExtra = Blending.splitByChars(Blending.substringFrom(ipString,portSeparatorIndex + 1), '.');

			if (portAndExtra.length > 0)
			{
				String portString = portAndExtra[portAndExtra.length - 1];
				if (portString.length() == 0)
				{
					return null;
				}
				for (int index = 0; index < portString.length(); ++index)
				{
					if (Uri2.isDecimalDigit(portString.charAt(index)) == false)
					{
						return null;
					}
				}
			}
			// Ignore specified port.
			ipString = Blending.substring(ipString,0,portSeparatorIndex);
		}

		if (ipString.length() == 0)
		{
			return null;
		}
		// A trailing dot would leave an empty final segment, so it is refused before splitting.
		if (ipString.charAt(ipString.length() - 1) == '.')
		{
			return null;
		}

		String[] textSegments = Blending.splitByChars(ipString, '.');
		// More than four segments cannot fit in the four address bytes.
		if (textSegments.length > 4)
		{
			return null;
		}

		try
		{
			long address = TypeUtil.toUnsignedLong(0, 9);
			long currentSum = TypeUtil.toUnsignedLong(0, 9);
			int number = 0;
			for (; number < textSegments.length; ++number)
			{
				int currentTextStartIndex = 0;

				//Figure out the segment base
				String segment = textSegments[number];
				int base = 10;
				if (segment.length() == 0)
				{
					return null; // Empty segment before/after 2 dots in a row is invalid.
				}
				// Only "0x" or "0X" followed by one or two digits is read as hex. A longer segment
				// such as "0x123" starts with '0', goes to the octal branch, and is rejected there
				// when it reaches the 'x'.
				if (3 <= segment.length() && segment.length() <= 4 && segment.charAt(0) == '0' && (segment.charAt(1) == 'x' || segment.charAt(1) == 'X'))
				{
					base = 16;
					currentTextStartIndex = 2;
				}
				else if (segment.charAt(0) == '0')
				{
					base = 8;
					currentTextStartIndex = 0; //We keep the '0' since it still has the meaning (octal).
				}

				if (base == 16)
				{
					int numChars;
					numChars = segment.length() - currentTextStartIndex;
					if (numChars == 1)
					{
						currentSum = TypeUtil.toUnsignedLong(TypeUtil.toUnsignedByte(Uri2.hexValue(segment.charAt(currentTextStartIndex)), 9), 6);
					}
					else
					{
						int tempSegValue = Uri2.hexValue(segment.charAt(currentTextStartIndex)) << 4 | Uri2.hexValue(segment.charAt(currentTextStartIndex + 1));
						currentSum = TypeUtil.toUnsignedLong(TypeUtil.toUnsignedByte(tempSegValue, 9), 6);
					}
				}
				else if (base == 8)
				{
					currentSum = TypeUtil.toUnsignedLong(0, 9);
					// Starts at index 1 to skip the leading 0, so "0" alone yields 0 and "017"
					// yields 1*8+7 = 15.
					for (int segmentIndex = 1; segmentIndex < segment.length(); segmentIndex++)
					{
						char currentOctalChar = segment.charAt(segmentIndex);
						if ('0' <= currentOctalChar && currentOctalChar <= '7')
						{
							currentSum = (currentSum << 3) + TypeUtil.toUnsignedLong(currentOctalChar, 4) - TypeUtil.toUnsignedLong('0', 4);
						}
						else
						{
							return null; //Octal segments may only have 0-7 values.
						}
					}
				}
				else
				{
					//Decimal segment.
					long[] longRef = new long[] { currentSum };
					// Parses from currentTextStartIndex, which is always 0 for decimal segments; a
					// failed parse rejects the whole address.
					boolean isHandled = Int64Text.tryParseLong(segment, currentTextStartIndex, null, longRef);
					currentSum = longRef[0];
					if (isHandled == false)
					{
						return null;
					}
				}
				if (number == textSegments.length - 1)
				{
					//Each of the previous (number) segments holds one byte.
					//The last address block should have a size permitted for the remaining number of bytes in the address. An extra byte for each segment that was omitted.
					if (number != 0 && currentSum >= 256 << (3 - number << 3))
					{
						return null;
					}
					//If only one segment is specified, then whatever is in the number is placed right into the network address bytes.
					if (currentSum > 0x00000000FFFFFFFFL)
					{
						return null;
					}
					//The last segment fills the trailing bytes of the address.
					number = 3;
				}
				else if (currentSum >= 256)
				{
					return null;
				}
				//Store the bytes of the value, least significant first, from position (number) downwards.
				int unsignedRightShift = 0;
				// For "10.258", 10 lands in bits 0-7; then the last value 0x0102 puts 0x02 in bits
				// 24-31 and 0x01 in bits 16-23, giving 10.0.1.2. A lone "16909060" (0x01020304)
				// becomes 1.2.3.4.
				for (; currentSum > 0; currentSum = currentSum / TypeUtil.toUnsignedLong(256, 9))
				{
					address |= (currentSum & TypeUtil.toUnsignedLong(0xFF, 9)) << (number - unsignedRightShift << 3);
					unsignedRightShift++;
				}
			}
			return new IPAddress(address);
		}
		catch (RuntimeException e)
		{
			return null; //Invalid textual address passed in.
		}
	}

	/**
	 * Throws FormatException exactly where tryParse would return false; the static address
	 * constants are built through it during class initialization.
	 */
	public static IPAddress parse(String ipString)
	{
		IPAddress[] ipFormatResult = { null };
		boolean isHandled = tryParse(ipString, ipFormatResult);
		if (!isHandled)
		{
			throw new FormatException("An invalid IP address was specified.");
		}
		return ipFormatResult[0];
	}

	/**
	 * Writes the result into address[0], so the array needs at least one slot. Text that the IPv4
	 * parser accepts, such as "1.2", is never passed to the IPv6 parser.
	 */
	public static boolean tryParse(String ipString, IPAddress[] address)
	{
		if (ipString == null)
		{
			throw new ArgumentNullException("ipString");
		}

		address[0] = parseIpv4(ipString);
		if (address[0] != null)
		{
			return true;
		}

		address[0] = parseIpv6(ipString);
		if (address[0] != null)
		{
			return true;
		}

		return false;
	}

	/**
	 * For IPv4, only the lowest byte, which holds the first octet, is compared with 127, so any
	 * 127.x.y.z counts. For IPv6 the first seven segments must be zero and the last must equal 1
	 * once swapped back to host order.
	 */
	public static boolean isLoopback(IPAddress address)
	{
		// Address type 2 is IPv4, 23 is IPv6.
		if (address.addressType == 2)
		{
			return (address.ipv4Value & TypeUtil.toUnsignedLong(0xFF, 9)) == 0x7F;
		}
		for (int i = 0; i < 7; i++)
		{
			//all segments before the last must be 0
			if (TypeUtil.toUnsignedInt(address.segments[i], 8) != 0)
			{
				return false;
			}
		}

		//the last segment needs to be 1.
		//by definition, the value is big endian, so it's already reversed.
		return netToHostShort(TypeUtil.toUnsignedShort(address.segments[7], 8)) == 1;
	}

	/**
	 * The segment array from Ipv6Address is byte-swapped in place by the constructor it is passed
	 * to.
	 */
	private static IPAddress parseIpv6(String ipString)
	{
		Ipv6Address[] addressResult = { null };
		boolean success = Ipv6Address.tryParse(ipString, addressResult);
		if (success)
		{
			return new IPAddress(addressResult[0].getSegments(),addressResult[0].getScopeId());
		}
		return null;
	}

	public static short netToHostShort(short h)
	{
		return IPAddress.swapShortBytes(h);
	}
	public static int hostToNetInt(int h)
	{
		return IPAddress.swapIntBytes(h);
	}
	/**
	 * Example: 0x1234 becomes 0x3412. The masks drop the sign bits that s >> 8 copies in for
	 * negative shorts.
	 */
	private static short swapShortBytes(short s)
	{
		return (short)(((s << 8) & 0xff00) | ((s >> 8) & 0x00ff));
	}

	/**
	 * Reverses all four bytes, so 0x11223344 becomes 0x44332211; >>> stops the top byte from
	 * spreading sign bits.
	 */
	private static int swapIntBytes(int i)
	{
		return ((i << 24)) | ((i >>> 24) | ((i >> 8) & 0xff00) | ((i << 8) & 0xff0000));
	}

	/**
	 * Meaningful only when addressType is 2; the first octet sits in the lowest byte.
	 */
	private long ipv4Value;

	public IPAddress(long address)
	{
		ipv4Value = address;
		addressType = 2;
	}

	/**
	 * Swaps the first eight entries of the caller's array to network order in place and keeps that
	 * same array as segments, so it needs at least eight entries.
	 */
	IPAddress(int[] identifier, long scopeid)
	{
			segments = identifier;
		for (int i = 0; i < 8; i++)
		{
			segments[i] = TypeUtil.toUnsignedInt(hostToNetShort(TypeUtil.toUnsignedShort(segments[i], 8)), 7);
		}
		addressType = 23;
		scopeId = scopeid;

	}

	/**
	 * Set only by the constructors; every other member branches on it.
	 */
	private int addressType;
	private int[] segments;
	/**
	 * Set only for IPv6; getScopeId throws for any other type.
	 */
	private long scopeId;

	/**
	 * Throws ManagedException unless the address is IPv4.
	 */
	@Deprecated public long getIpv4Value()
	{
			if (addressType != 2)
			{
				throw new ManagedException("The attempted operation is not supported for the type of object referenced");
			}
			return ipv4Value;
	}

	public byte[] toByteArray()
	{
		if (addressType == 0x17)
		{
				byte[] bytes = new byte[segments.length << 1];
				short[] converted = new short[segments.length];
				for (int i = 0; i < converted.length; i++)
				{
					converted[i] = (short)segments[i];
				}
				PrimitiveArrays.copyElements(DynamicArray.wrap(converted),0,DynamicArray.wrap(bytes),0,bytes.length);
				return bytes;
		}
		else
		{
			return new byte[]{TypeUtil.toUnsignedByte(ipv4Value & TypeUtil.toUnsignedLong(0xFF, 9), 11) ,TypeUtil.toUnsignedByte(ipv4Value >> 8 & TypeUtil.toUnsignedLong(0xFF, 9), 11) ,TypeUtil.toUnsignedByte(ipv4Value >> 16 & TypeUtil.toUnsignedLong(0xFF, 9), 11) ,TypeUtil.toUnsignedByte(ipv4Value >> 24, 11)};
		}
	}

	/**
	 * Unlike getIpv4Value it does not check the type, so for an IPv6 address it returns the
	 * field's default of 0.
	 */
	final long getRawValue()
	{
		return ipv4Value;
	}

	public int getAddressType()
	{

			return addressType;
	}

	/**
	 * Addresses of different types are never equal. IPv4 addresses compare the packed value, and
	 * IPv6 addresses compare the eight stored segments one by one.
	 */
	@Override
	public boolean equals(Object comparand)
	{
		IPAddress rhs = TypeUtil.cast(comparand, IPAddress.class);

		if (rhs != null)
		{
			if (getAddressType() != rhs.getAddressType())
			{
				return false;
			}
			if (getAddressType() == 2)
			{
				return ipv4Value == rhs.ipv4Value;
			}

			int[] numbers = (int[])(Object)rhs.segments;
			for (int i = 0; i < 8; i++)
			{
				if (TypeUtil.toUnsignedInt(segments[i], 8) != TypeUtil.toUnsignedInt(numbers[i], 8))
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * IPv6 packs each pair of segments into one int and XORs the four results after shifting three
	 * of them by 13, 26 and 7 bits. Equal segments therefore give equal hashes, which keeps
	 * hashCode consistent with equals.
	 */
	@Override
	public int hashCode()
	{
		if (addressType == 2)
		{
			return TypeUtil.convert(ipv4Value, 11);
		}

		int i = (TypeUtil.convert(segments[0], 8) << 16) + TypeUtil.convert(segments[1], 8);
		int u = (TypeUtil.convert(segments[2], 8) << 16) + TypeUtil.convert(segments[3], 8);
		int l = (TypeUtil.convert(segments[4], 8) << 16) + TypeUtil.convert(segments[5], 8);
		int g = (TypeUtil.convert(segments[6], 8) << 16) + TypeUtil.convert(segments[7], 8);

		return i ^ ((u << 13) | (u >> 19)) ^ ((l << 26) | (l >> 6)) ^ ((g << 7) | (g >> 25));
	}

	/**
	 * Throws SocketException for IPv4 addresses.
	 */
	public long getScopeId()
	{
			if (addressType != 23)
			{
				throw new SocketException(10045);
			}
			return scopeId;
	}

	@Override
	public String toString()
	{
			// Prints the lowest byte first, which reverses the packing done by parseIpv4.
			if (addressType == 2)
			{
				long address = ipv4Value;
				return Blending.concatAll(Int64Text.toDecimalString(address & TypeUtil.toUnsignedLong(0xFF, 9)), ".", Int64Text.toDecimalString(address >> 8 & TypeUtil.toUnsignedLong(0xFF, 9)), ".", Int64Text.toDecimalString(address >> 16 & TypeUtil.toUnsignedLong(0xFF, 9)), ".", Int64Text.toDecimalString(address >> 24 & TypeUtil.toUnsignedLong(0xFF, 9)));
			}
			else
			{
				// Works on a copy, so the stored network-order segments stay unchanged while the
				// values are swapped back to host order for Ipv6Address.
				int[] segmentsCopy = TypeUtil.cast(DynamicArray.wrap(segments).copy(), int[].class);
					for (int i = 0; i < segmentsCopy.length; i++)
					{
						segmentsCopy[i] = TypeUtil.toUnsignedInt(netToHostShort(TypeUtil.toUnsignedShort(segmentsCopy[i], 8)), 7);
					}
				Ipv6Address tempAddress = new Ipv6Address(segmentsCopy);
				// Cannot throw here, because this branch only runs for type 23.
				tempAddress.setScopeId(getScopeId());
				return tempAddress.toString();
			}
	}
}
