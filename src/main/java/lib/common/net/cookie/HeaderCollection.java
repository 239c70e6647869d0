package lib.common.net.cookie;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The headers of a web request or response. Names compare case-insensitively and a name may hold
 * several values. The type tells what the collection belongs to (9 a file request, 10 a file
 * response); a response collection also takes headers by their index in the response header list.
 */
public class HeaderCollection {
	/**
	 * The names of the response headers, by index: 11 is Content-Length, 12 Content-Type.
	 */
	private static final String[] RESPONSE_HEADERS = {
		"Cache-Control", "Connection", "Date", "Keep-Alive", "Pragma", "Trailer", "Transfer-Encoding",
		"Upgrade", "Via", "Warning", "Allow", "Content-Length", "Content-Type", "Content-Encoding",
		"Content-Language", "Content-Location", "Content-MD5", "Content-Range", "Expires", "Last-Modified",
		"Accept-Ranges", "Age", "ETag", "Location", "Proxy-Authenticate", "Retry-After", "Server",
		"Set-Cookie", "Vary", "WWW-Authenticate"
	};

	private final Map<String, List<String>> values = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
	private final int type;

	public HeaderCollection(int type) {
		this.type = type;
	}

	/**
	 * Sets the response header with the given index to the one value, replacing earlier values.
	 * Request collections (odd types) have no response header indexes.
	 */
	public void put(int header, String value) {
		if (this.type % 2 != 0) {
			throw new IllegalStateException("This collection holds request headers.");
		}
		List<String> list = new ArrayList<String>();
		list.add(value);
		this.values.put(RESPONSE_HEADERS[header], list);
	}

	/**
	 * The values of the header joined by commas, or null when the header is absent.
	 */
	public String getHeader(String name) {
		List<String> list = this.values.get(name);
		if (list == null) {
			return null;
		}
		StringBuilder joined = new StringBuilder();
		for (String value : list) {
			if (joined.length() > 0) {
				joined.append(',');
			}
			joined.append(value);
		}
		return joined.toString();
	}

	/**
	 * The values of the header as getHeader gives them; null when the header is absent.
	 */
	public String getHeaderSafe(String name) {
		return getHeader(name);
	}
}
