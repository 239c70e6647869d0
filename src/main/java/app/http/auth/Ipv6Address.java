package app.http.auth;

/**
 * The eight 16-bit groups of an IPv6 address in host order, with its scope id: parsed from the
 * text forms of RFC 4291 (with "::", an IPv4 tail, brackets and a numeric "%scope") and written
 * in the canonical form of RFC 5952.
 */
final class Ipv6Address
{
	private final int[] segments;

	private long scopeId;

	Ipv6Address(int[] segments)
	{
		this.segments = segments;
	}

	int[] getSegments()
	{
		return segments;
	}

	long getScopeId()
	{
		return scopeId;
	}

	void setScopeId(long scopeId)
	{
		this.scopeId = scopeId;
	}

	/**
	 * Parses the text into result[0]; on failure result[0] is null and false is returned.
	 */
	static boolean tryParse(String text, Ipv6Address[] result)
	{
		result[0] = null;
		if (text == null)
			return false;
		String address = text.trim();
		if (address.startsWith("[")) {
			int close = address.indexOf(']');
			if (close < 0)
				return false;
			// a port may follow the closing bracket
			String rest = address.substring(close + 1);
			if (rest.length() != 0 && !rest.matches(":[0-9]{1,5}"))
				return false;
			address = address.substring(1, close);
		}
		long scope = 0;
		int percent = address.indexOf('%');
		if (percent >= 0) {
			String scopeText = address.substring(percent + 1);
			if (scopeText.length() == 0 || scopeText.length() > 10)
				return false;
			for (int i = 0; i < scopeText.length(); i++) {
				if (!Character.isDigit(scopeText.charAt(i)))
					return false;
			}
			scope = Long.parseLong(scopeText);
			if (scope > 0xFFFFFFFFL)
				return false;
			address = address.substring(0, percent);
		}
		int[] groups = parseGroups(address);
		if (groups == null)
			return false;
		Ipv6Address parsed = new Ipv6Address(groups);
		parsed.setScopeId(scope);
		result[0] = parsed;
		return true;
	}

	// the eight groups of an address without brackets or scope, or null
	private static int[] parseGroups(String address)
	{
		if (address.indexOf(':') < 0)
			return null;
		int doubleColon = address.indexOf("::");
		if (doubleColon >= 0 && address.indexOf("::", doubleColon + 1) >= 0)
			return null;
		String head = doubleColon >= 0 ? address.substring(0, doubleColon) : address;
		String tail = doubleColon >= 0 ? address.substring(doubleColon + 2) : "";
		int[] headGroups = parsePart(head, doubleColon < 0);
		if (headGroups == null)
			return null;
		int[] tailGroups = doubleColon >= 0 ? parsePart(tail, true) : new int[0];
		if (tailGroups == null)
			return null;
		int count = headGroups.length + tailGroups.length;
		if (doubleColon < 0 ? count != 8 : count > 7)
			return null;
		int[] groups = new int[8];
		System.arraycopy(headGroups, 0, groups, 0, headGroups.length);
		System.arraycopy(tailGroups, 0, groups, 8 - tailGroups.length, tailGroups.length);
		return groups;
	}

	// colon-separated hex groups; the last may be a dotted IPv4 address when ipv4Allowed
	private static int[] parsePart(String part, boolean ipv4Allowed)
	{
		if (part.length() == 0)
			return new int[0];
		String[] fields = part.split(":", -1);
		int count = fields.length;
		boolean ipv4 = ipv4Allowed && fields[count - 1].indexOf('.') >= 0;
		int[] groups = new int[ipv4 ? count + 1 : count];
		for (int i = 0; i < count; i++) {
			String field = fields[i];
			if (ipv4 && i == count - 1) {
				long value = parseIpv4(field);
				if (value < 0)
					return null;
				groups[i] = (int) (value >>> 16);
				groups[i + 1] = (int) (value & 0xFFFF);
				break;
			}
			if (field.length() == 0 || field.length() > 4)
				return null;
			int value = 0;
			for (int j = 0; j < field.length(); j++) {
				int digit = Character.digit(field.charAt(j), 16);
				if (digit < 0)
					return null;
				value = (value << 4) | digit;
			}
			groups[i] = value;
		}
		return groups;
	}

	// four decimal octets as a 32-bit value, or -1
	private static long parseIpv4(String text)
	{
		String[] octets = text.split("\\.", -1);
		if (octets.length != 4)
			return -1;
		long value = 0;
		for (String octet : octets) {
			if (octet.length() == 0 || octet.length() > 3)
				return -1;
			int number = 0;
			for (int i = 0; i < octet.length(); i++) {
				char c = octet.charAt(i);
				if (c < '0' || c > '9')
					return -1;
				number = number * 10 + (c - '0');
			}
			if (number > 255)
				return -1;
			value = (value << 8) | number;
		}
		return value;
	}

	/**
	 * The canonical text: lower-case groups without leading zeros, the longest run of two or more
	 * zero groups (the first of equal runs) written as "::", an IPv4-mapped address with its last
	 * 32 bits dotted, and "%scope" when the scope id is not 0.
	 */
	@Override
	public String toString()
	{
		StringBuilder text = new StringBuilder();
		boolean mapped = segments[0] == 0 && segments[1] == 0 && segments[2] == 0 && segments[3] == 0
			&& segments[4] == 0 && segments[5] == 0xFFFF;
		int groupCount = mapped ? 6 : 8;
		int bestStart = -1;
		int bestLength = 1;
		for (int i = 0; i < groupCount; ) {
			if (segments[i] != 0) {
				i++;
				continue;
			}
			int start = i;
			while (i < groupCount && segments[i] == 0)
				i++;
			if (i - start > bestLength) {
				bestStart = start;
				bestLength = i - start;
			}
		}
		for (int i = 0; i < groupCount; i++) {
			if (i == bestStart) {
				text.append(i == 0 ? "::" : ":");
				i += bestLength - 1;
				continue;
			}
			text.append(Integer.toHexString(segments[i] & 0xFFFF));
			if (i < groupCount - 1 || mapped)
				text.append(':');
		}
		if (mapped) {
			text.append(segments[6] >> 8 & 0xFF).append('.').append(segments[6] & 0xFF).append('.')
				.append(segments[7] >> 8 & 0xFF).append('.').append(segments[7] & 0xFF);
		}
		if (scopeId != 0)
			text.append('%').append(scopeId);
		return text.toString();
	}
}
