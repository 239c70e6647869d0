package app.font.family;

import font.fallback.FontFallback;
import app.graphics.geometry.FontFamily;
import app.dex.io.Directory;
import app.net.log.Log2;
import app.io.streams.RasterSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class LinuxGenericFamilyResolver {
	private static HashMap<String, FontFamily> cache;
	static {
		cache = new HashMap<String, FontFamily>(3);
	}
	/**
	 * Given a generic family (0 for serif, 1 for sans-serif, any other value
	 * for monospace), this method gives the physical font used by fontconfig
	 * to render this font, or null if there is no preference for the generic
	 * family.
	 * 
	 * @param generic_family
	 *            the generic family
	 * @return the physical family or null
	 */
	public static FontFamily getGenericFamily(int generic_family) {
		String family;

		// Any value other than 0 or 1 maps to monospace, so all such values share one cache entry.
		switch (generic_family) {
		case 0:
			family = "serif";
			break;
		case 1:
			family = "sans-serif";
			
			break;
		default:
			family = "monospace";
			break;
		}

		if (! cache.containsKey(family)) {
			String preferred_font = queryDefaultFamily(family);
			
			// fall back to the alias preferences in the fontconfig configuration files
			if(preferred_font == null) {
				preferred_font = null;
				// Files are read in the order returned, and the first one that yields a preference
				// wins.
				for(String conf_file :  Directory.getFiles("/etc/fonts/conf.d/", "6?-*.conf")) {
					RasterSource fc_reader = new RasterSource(conf_file);
					StringBuilder from_xml_tab = new StringBuilder();
					for(String line = fc_reader.readLine(); line != null; line = fc_reader.readLine()) {
						// Lines with a DOCTYPE are dropped so the parser never sees the
						// declaration. Lines are joined with no separator.
						if(! line.contains("<!DOCTYPE")) {  
							from_xml_tab.append(line);
						}
					}
					String from_xml_contents = from_xml_tab.toString();
					fc_reader.close();
					FontconfigAliasHandler fc_handler = new FontconfigAliasHandler(family);
					fc_handler.parse(from_xml_contents);
	
					preferred_font = fc_handler.getPreferredFamily(); 
					if (preferred_font != null) {
						break;
					}
				}
			}
			// The result is stored even when it is null, so fc-match and the files are queried at
			// most once per family.
			cache.put(family, FontFallback.parseOrNull(preferred_font));
		}
		return cache.get(family);
	}
	
	/**
	 * @return the default family reported by fc-match or null
	 */
	private static String queryDefaultFamily(String generic_family) {
		String defaultFamily = null;
		
		try {
			Process process = Runtime.getRuntime().exec("fc-match " + generic_family); 
			process.waitFor();

			// A non-zero exit from fc-match gives null, which sends the caller to the
			// configuration files.
			if (process.exitValue() != 0) {
				return defaultFamily;
			}
			BufferedReader fcr = new BufferedReader(new InputStreamReader(process.getInputStream()));

			StringBuilder lineBuffer = new StringBuilder();
			for (String line = fcr.readLine(); line != null; line = fcr.readLine()) {
				lineBuffer.append(line);
			}

			if (lineBuffer.length() > 0) {
				String matchLine = lineBuffer.toString();
				// Output with no colon, or a colon at index 0, leaves the result null.
				if (matchLine.indexOf(":") > 0) {
					// the family name is the first quoted text after the colon
					matchLine = matchLine.substring(matchLine.indexOf(":") + 1);
					
					int q1 = -1;
					int q2 = -1;
					for (int stringSeek = 0; stringSeek < matchLine.length(); stringSeek++) {

						if (matchLine.charAt(stringSeek) == '"') {
							if (q1 >= 0) {
								q2 = stringSeek;
								break;
							}
							q1 = stringSeek;
						}
					}
					// For 'file.ttf: "Abc Sans" "Regular"' the text after the colon gives q1=1 and
					// q2=10, so the result is "Abc Sans". With fewer than two quotes, substring
					// throws and the general catch returns null.
					defaultFamily = matchLine.substring(q1 + 1, q2);
				} // else ignore
			}
			
		} catch (IOException e) {
			Log2.emit("Unexpected IOException in LinuxGenericFamilyHelper.getDefaultFontFamily." + e.getMessage());
			return defaultFamily;
		} catch (InterruptedException e) {
			Log2.emit("Unexpected InterruptedException in LinuxGenericFamilyHelper.getDefaultFontFamily." + e.getMessage());
			return defaultFamily;
		} catch (SecurityException e) {
			Log2.emit("Unexpected SecurityException in LinuxGenericFamilyHelper.getDefaultFontFamily." + e.getMessage());
			return defaultFamily;
		} catch (Exception e) {
			Log2.emit("Unexpected Exception in LinuxGenericFamilyHelper.getDefaultFontFamily." + e.getMessage());
			return defaultFamily;
		}
		return defaultFamily;
	}
}
