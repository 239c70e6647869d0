package app.http.auth;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The header fields of a message, by name; the names compare without regard to case and a
 * repeated name keeps its values joined by commas.
 */
final class Settings {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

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
		String value = line.substring(colon + 1).trim();
		String previous = this.values.get(name);
		this.values.put(name, previous == null ? value : previous + "," + value);
	}
}
