/*
 * Picks a FontFamily for a generic-family code by trying an ordered chain of sources and keeping
 * the first non-null result. The chain depends on the platform: platform id 4 starts with the
 * Linux resolver, ids 6 and 7 start with the fallback table, and every other platform, Windows
 * included, starts with the Windows resolver. Each chain ends with a Java logical family, and if
 * even that gives null an ArgumentRangeException is thrown.
 */
package font.fallback;

import app.exceptions.ArgumentRangeException;
import app.graphics.geometry.FontFamily;
import app.font.family.FontFamilyCache;
import app.font.family.LinuxGenericFamilyResolver;
import app.font.family.WindowsGenericFamilyResolver;
import app.font2.GenericFontFamilies;
import app.arrays.dynamic.UserDirs;
import flags.FlagSet;

public class GenericFontResolver
{
  /**
   * Code 0 gives "Serif", 1 gives "SansSerif", and any other value, negatives included, gives
   * "Monospaced". If parseOrNull returns null here, the whole chain has failed.
   */
  private static FontFamily getLogicalFamily(int genericFamily)
  {
    switch (genericFamily) {
    case 0:  return FontFallback.parseOrNull("Serif");
    case 1:  return FontFallback.parseOrNull("SansSerif");
    }
    return FontFallback.parseOrNull("Monospaced");
  }
  


  public static FontFamily resolveGenericFamily(int genericFamily)
  {
    FontFamily font = null;
    
    // On Windows the platform id is never read, and resolveDefaultFamily is used directly.
    if (!UserDirs.isWindows) {
      if (UserDirs.getPlatformLocator()
        .getPlatformId() == 
        4)
      {
        font = LinuxGenericFamilyResolver.getGenericFamily(genericFamily);
        if (font == null) {
          font = FontFallbacks.getFallbackFont(genericFamily);
        }
        if (font == null) {
          font = FontFamilyCache.getFamily(genericFamily);
        }
        if (font == null) {
          font = getLogicalFamily(genericFamily);
        }
      } else if ((UserDirs.getPlatformLocator().getPlatformId() == 6) || 
        (UserDirs.getPlatformLocator().getPlatformId() == 7)) {
        font = FontFallbacks.getFallbackFont(genericFamily);
        if (font == null) {
          font = FontFamilyCache.getFamily(genericFamily);
        }
        if (font == null) {
          font = getLogicalFamily(genericFamily);
        }
      }
      else
      {
        // Non-Windows platforms other than ids 4, 6 and 7 share the Windows chain.
        font = resolveDefaultFamily(genericFamily);
      }
    }
    else
    {
      font = resolveDefaultFamily(genericFamily);
    }
    
    // Reached only when every step of the chain returned null. The message names the value through
    // GenericFontFamilies flag names.
    if (font == null) {
      throw new ArgumentRangeException("Unable to find any font for: GenericFontFamilies." + 
        FlagSet.toFlagString(GenericFontFamilies.class, genericFamily));
    }
    
    return font;
  }
  
  /**
   * Tries the Windows resolver, then FontFallbacks, then FontFamilyCache, then the logical family,
   * and may return null.
   */
  private static FontFamily resolveDefaultFamily(int genericFamily) {
    FontFamily font = null;
    
    font = WindowsGenericFamilyResolver.getGenericFamily(genericFamily);
    if (font == null) {
      font = FontFallbacks.getFallbackFont(genericFamily);
    }
    if (font == null) {
      font = FontFamilyCache.getFamily(genericFamily);
    }
    if (font == null) {
      font = getLogicalFamily(genericFamily);
    }
    
    return font;
  }
}
