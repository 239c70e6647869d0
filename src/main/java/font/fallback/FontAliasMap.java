/*
 * Maps legacy, regional and script-specific font names to a base family name through a table
 * filled once when the class loads. resolveAlias returns the mapped name, or the input itself when
 * the table has no entry.
 */
package font.fallback;

import app.arrays.dynamic.AbstractStringComparator;

import java.util.Map;
import java.util.TreeMap;

public class FontAliasMap
{
  /**
   * Lookups in a TreeMap match keys through this comparator rather than through equals, so whether
   * two spellings count as one key depends on createLocaleComparator.
   */
  private static Map<String, String> aliases = new TreeMap(AbstractStringComparator.createLocaleComparator());
  
  static {
    aliases.put("Arabic Transparent", "Arial");
    aliases.put("Arabic Transparent Bold", "Arial Bold");
    aliases.put("Arial Baltic", "Arial");
    aliases.put("Arial CE", "Arial");
    aliases.put("Arial Cyr", "Arial");
    aliases.put("Arial Greek1", "Arial");
    aliases.put("Arial TUR", "Arial");
    aliases.put("Courier New Baltic", "Courier New");
    aliases.put("Courier New CE", "Courier New");
    aliases.put("Courier New Cyr", "Courier New");
    aliases.put("Courier New Greek", "Courier New");
    aliases.put("Courier New TUR", "Courier New");
    aliases.put("Courier", "Courier New");
    aliases.put("David Transparent", "David");
    aliases.put("FangSong_GB2312", "FangSong");
    aliases.put("Fixed Miriam Transparent", "Miriam Fixed");
    // Lookup is one step only: "Helv" resolves to "MS Sans Serif" and is not followed on to the
    // "Microsoft Sans Serif" entry below.
    aliases.put("Helv", "MS Sans Serif");
    aliases.put("Helvetica", "Arial");
    aliases.put("KaiTi_GB2312", "KaiTi");
    aliases.put("Miriam Transparent", "Miriam");
    aliases.put("MS Shell Dlg", "Microsoft Sans Serif");
    aliases.put("MS Shell Dlg 2", "Tahoma");
    aliases.put("Rod Transparent", "Rod");
    aliases.put("Tahoma Armenian", "Tahoma");
    aliases.put("Times", "Times New Roman");
    aliases.put("Times New Roman Baltic", "Times New Roman");
    aliases.put("Times New Roman CE", "Times New Roman");
    aliases.put("Times New Roman Cyr", "Times New Roman");
    aliases.put("Times New Roman Greek", "Times New Roman");
    aliases.put("Times New Roman TUR", "Times New Roman");
    aliases.put("Tms Rmn", "MS Serif");
    aliases.put("MS Sans Serif", "Microsoft Sans Serif");
  }
  
  /**
   * Example: "Arial CE" gives "Arial", while a name with no entry, such as "Verdana", comes back
   * unchanged.
   */
  public static String resolveAlias(String name) { String s = aliases.get(name);
    return s == null ? name : s;
  }
}
