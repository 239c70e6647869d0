/*
 * Resolves a host name or textual address to a CookieHolder whose comment is the host name and
 * whose cookies are the IPAddress values, using InetAddress.getAllByName. resolve and
 * resolveAddresses reject null and the unspecified address strings, then try to parse the input as
 * an address. A parsed address goes through resolveAddress, lookupHost and buildHostEntry, which
 * keeps only families the native socket layer supports. Any other input goes to resolveHostName.
 * Lookup failures and empty results surface as SocketException.
 */
package app.http.auth;

import app.collections2.ObjectList;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.net.winsock.SocketException;
import lib.common.internal.ioctl.NativeSocket;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.SystemStrings;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The HostResolver class organizes sub routines to resolve address information 
 * about internet hosts.
 */
public class HostResolver {

	static {

		// Runs once when the class loads, before any method here, so the family-support checks in
		// buildHostEntry run after probing.
		NativeSocket.probeSupport();
	}


	/** resolve ip address information for a specified address.
	 */
	public static CookieHolder resolveAddress(IPAddress address) {

		// validate parameter
		if (address == null) {
			throw new ArgumentNullException("address");
		}
		// Passing false skips the re-parse in lookupHost, because the text already came from a
		// parsed IPAddress.
		return lookupHost(address.toString(), false);
	}


	/**
	 * Parses each address string and keeps those of a supported family. If none survive, it throws
	 * instead of returning an empty entry. The aliases argument is not read.
	 */
	private static CookieHolder buildHostEntry(String notation, String hostName, String[] aliases, String[] addrString) {

		CookieHolder host = new CookieHolder();
		ObjectList deviceAddrs = new ObjectList();

		host.setComment(hostName);

		host.setPorts(null);

		IPAddress[] addrList = null;

		for (int i = 0; i < addrString.length; i++) {
			try {

				// Only ArgumentNullException is caught and the entry skipped; any other parse
				// exception propagates to the caller.
				IPAddress cookie = IPAddress.parse(addrString[i]);

				// keep only addresses of a supported family (23: IPv6, 2: IPv4)
				if ((NativeSocket.isIPv6Supported() && cookie.getAddressType() == 23) || 
						NativeSocket.isIPv4Supported() && cookie.getAddressType() == 2) {

					deviceAddrs.add(cookie);
				}
			} catch (ArgumentNullException e) {

				// bypass current core address
				continue;
			}
		}
		// For example, if every lookup result is IPv6 and IPv6 is unsupported, nothing is kept and
		// the call fails here.
		if (deviceAddrs.size() == 0) {
			throwUnresolved(notation);
		}
		Object array = deviceAddrs.toArray(TypeUtil.typeOf(IPAddress.class));
		Object rawArray = array;

		// Converts the untyped list to a typed IPAddress[] before storing it as the entry's
		// cookies.
		addrList = TypeUtil.castArray(rawArray, IPAddress[].class);
		host.setCookies(addrList);
		return host;
	}


	private static void throwUnresolved(String notation) {

		// Host정보를 얻기 실패하다.
		throw new SocketException(11001,
				SystemStrings.formatString("Could not resolve host '{0}'", notation));
	}


	/** 파라메터로 지정된 Host이름 또는 주소를 가진 인터네트 Host정보를 귀착한다.
	 * 
	 * Host이름과 주소들을 포함한다.
	 */
	public static CookieHolder resolve(String hostNameOrAddress) {

		// 파라메터들을 검사한다.
		if (hostNameOrAddress == null) {
			throw new ArgumentNullException("hostNameOrAddress");
		}
		checkNotUnspecified(hostNameOrAddress);

		IPAddress[] array = new IPAddress[1];

		// An empty string skips parsing, so it goes to resolveHostName, which looks it up as
		// localhost.
		boolean isIPAddr = hostNameOrAddress.length() > 0 ? IPAddress.tryParse(hostNameOrAddress, array) : false;
		IPAddress addr = array[0];

		// DNS 이름에 상응한 IP주소를 얻는다.
		return (isIPAddr ? resolveAddress(addr) : resolveHostName(hostNameOrAddress));
	}


	// Host이름의 address information을 얻는다.
	private static CookieHolder lookupHost(String hostName, boolean isIP) {

		// 파라메터가 "0.0.0.0"일 때에는 "127.0.0.1"로 바꾸어준다.
		if (SystemStrings.equalsString(hostName, "0.0.0.0")) {
			// Only reachable through resolveAddress, since resolve rejects this string. The lookup
			// is redirected to the loopback address and treated as a name.
			isIP = false;
			hostName = "127.0.0.1";
		}

		if (isIP) {
			// The parse result is discarded; the call only makes malformed text throw.
			IPAddress.parse(hostName);
		}
		String nameStr = null;
		String[] addrString = null;

		try {
			InetAddress[] ipAddrs = InetAddress.getAllByName(hostName);

			// The first result's host name becomes the entry's name.
			nameStr = ((ipAddrs != null && ipAddrs.length > 0) ? ipAddrs[0].getHostName() : null);
			
			if (ipAddrs != null && ipAddrs.length > 0) {
				
				addrString = new String[ipAddrs.length];
				
				for(int i = 0; i < ipAddrs.length; i++) {
					
					addrString[i] = ipAddrs[i].getHostAddress(); 
				}
			}
		} catch (UnknownHostException e) {
			throw new SocketException(11001, e.getMessage());
		}
		// hostName is passed as the notation used in the "could not resolve" message.
		return buildHostEntry(hostName, nameStr, null, addrString);
	}


	private static void checkNotUnspecified(String hostName) {

		if ("0.0.0.0".equals(hostName) || "::0".equals(hostName)) {

			throw new ArgumentRangeException(
					SystemStrings.concatAll("Addresses 0.0.0.0 (IPv4) ", "and ::0 (IPv6) are unspecified addresses. You ", "cannot use them as target address."), "hostNameOrAddress");
		}
	}


	/** Host이름의 address information을 얻는다.
	 */
	@Deprecated
	public static CookieHolder resolveHostName(String hostName) {

		// 파라메터들을 검사한다.
		if (hostName == null) {
			throw new ArgumentNullException("hostName");
		}
		// A length of 256 or more is rejected. A length of exactly 255 is accepted only when the
		// last character is a trailing '.'. So a 255-character name ending in 'a' fails, while one
		// ending in '.' passes.
		if (hostName.length() > 255
				|| hostName.length() == 255 && hostName.charAt(254) != '.') {

			throw new ArgumentOutOfRangeException("hostName",
					String.format("The size of hostName is too long. It cannot be longer than %d characters.", 255));
		}

		// an empty host name is looked up as localhost
		if (hostName.length() == 0) {
			hostName = "localhost";
		}

		try {
			InetAddress[] ipAddrs = InetAddress.getAllByName(hostName);

			// Unlike buildHostEntry, this path does not filter by address family and does not
			// throw on an empty result.
			CookieHolder host = new CookieHolder();
			if(ipAddrs != null && ipAddrs.length > 0) {

				host.setComment(ipAddrs[0].getHostName());

				IPAddress[] addrList = new IPAddress[ipAddrs.length];

				for(int i = 0; i < ipAddrs.length; i++) {

					addrList[i] = IPAddress.parse(ipAddrs[i].getHostAddress());
				}
				host.setCookies(addrList);
			}
			return host;
		} catch (UnknownHostException e) {
			throw new SocketException(11001, e.getMessage());
		}
	}


	/** parameter로 지정된 Host이름 또는 주소를 가진 인터네트 Host정보를 귀착한다.
	 * 
	 * Host이름 주소들만을 포함한다.
	 */
	public static IPAddress[] resolveAddresses(String hostNameOrAddress) {

		// 파라메터들을 검사한다.
		if (hostNameOrAddress == null)
			throw new ArgumentNullException("hostNameOrAddress");

		// 파라메터들을 검사한다.
		checkNotUnspecified(hostNameOrAddress);

		IPAddress[] array = new IPAddress[1];

		boolean isIPAddr = hostNameOrAddress.length() > 0 ? IPAddress.tryParse(hostNameOrAddress, array) : false;

		// array[0] stays null when parsing fails, but it is used only when isIPAddr is true.
		IPAddress addr = array[0];

		// DNS 이름에 상응한 IP주소를 얻는다.
		return (isIPAddr ? new IPAddress[] { addr } : resolve(hostNameOrAddress).getCookies());
	}
}
