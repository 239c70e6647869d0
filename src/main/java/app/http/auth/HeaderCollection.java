package app.http.auth;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The header fields of a message, by name; names compare without regard to case and a name may
 * hold several values, in the order they came.
 */
public class HeaderCollection {

	private final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();

	/**
	 * Adds a "name: value" line; the value is trimmed, and a line without a colon or with an
	 * empty name is refused.
	 */
	public final void addHeaderLine(String line) {
		int colon = line.indexOf(':');
		if (colon <= 0 || line.substring(0, colon).trim().isEmpty()) {
			throw new IllegalArgumentException("Invalid header line: " + line);
		}
		String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
		List<String> list = this.values.get(name);
		if (list == null) {
			list = new ArrayList<String>();
			this.values.put(name, list);
		}
		list.add(line.substring(colon + 1).trim());
	}

	/**
	 * The values of the header joined by commas, or null when the header is absent.
	 */
	/**
	 * Adds a value under the name, after any it already holds.
	 */
	public final void put(String name, String value) {
		addHeaderLine(name + ":" + value);
	}

	/**
	 * Replaces the values under the name with this one.
	 */
	public final void set(String name, String value) {
		this.values.remove(name.trim().toLowerCase(Locale.ROOT));
		put(name, value);
	}

	/**
	 * The names held, lower-cased, in the order they were first added.
	 */
	public final java.util.Set<String> getNames() {
		return this.values.keySet();
	}

	public final String get(String name) {
		List<String> list = this.values.get(name.toLowerCase(Locale.ROOT));
		return list == null ? null : String.join(",", list);
	}

	/**
	 * The first value of the header, or null when the header is absent.
	 */
	public final String getFirst(String name) {
		List<String> list = this.values.get(name.toLowerCase(Locale.ROOT));
		return list == null ? null : list.get(0);
	}
}
