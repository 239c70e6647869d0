/*
 * Builds, through a lazily created singleton, a table of fallback PdfFile fonts for each
 * ScriptBlock plus one general row. The constructor first fills fontNameTable with copies of
 * FontNameLists arrays. It then fills fallbackFonts by calling buildFallbacks for each block, and
 * that method reads the name row at the block's ordinal. buildFallbacks creates a 10-point font
 * per name and uses the probe code points from getBlockRanges to decide whether any name yielded a
 * usable font. If none did, it scans every face of the shared font resource instead.
 */
package font.fallback;

import app.graphics.geometry.FontFamily;
import app.imaging.units.Leading;
import app.font2.SystemFontResource;
import app.font2.FontResource;
import pdf.file.PdfFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScriptFallbacks {
  /**
   * Used by every buildFallbacks call both to create fonts and to list faces. It is set during
   * class initialization, before getInstance can run the constructor.
   */
  private static FontResource fontResource = new SystemFontResource();
  private static ScriptFallbacks instance = (ScriptFallbacks)null;
  /**
   * Read only by getScale.
   */
  private Map<ScriptBlock,Float> scaleFactors = new HashMap();
  /**
   * Row k holds the fonts built for the k-th block listed in the constructor. The final row comes
   * from buildFallbacks(null).
   */
  private PdfFile[][] fallbackFonts;
  private String[][] fontNameTable;
  
  private ScriptFallbacks()
  {
    // These 35 rows must stay in step with ScriptBlock ordinals, because buildFallbacks(script)
    // takes row script.ordinal() and buildFallbacks(null) takes the final row. Inserting or
    // reordering a row shifts the names that every later block receives. Rows 0 and 9 both copy
    // cjkFonts, and rows 2 and 17 both copy thaiFonts.
    fontNameTable = new String[][] { getCjkBaseFontNames(), 
    


      getArabicFontNames(), 
      


      getHebrewFontNames(), 
      














      getSerifFontNames(), 
      











      getMonoFontNames(), 
      










      getScriptFontNames(), 
      










      getTibetanFontNames(), 
      






      getMongolianFontNames(), 
      
      getEthiopicFontNames(), 
      
      getCjkFontNames(), 
      
      getThaanaFontNames(), 
      
      getArmenianFontNames(), 
      
      getSymbolFontNames(), 
      
      getHandwritingFontNames(), 
      
      getDefaultUiFontNames(), 
      
      getLaoFontNames(), 
      
      getKhmerFontNames(), 
      
      getLogicalFontNameList(), 
      
      getChineseFontNames(), 
      
      getChineseFallbackFontNames(), 
      
      getSansFontNames(), 
      
      getCherokeeFontNames(), 
      
      getLogicalFontNames(), 
      
      getKoreanFontNames(), 
      
      getJapaneseFontNames(), 
      
      getBengaliFontNames(), 
      
      getShrutiFontNames(), 
      
      getKannadaFontNames(), 
      
      getMalayalamFontNames(), 
      
      getOdiaFontNames(), 
      
      getSinhalaFontNames(), 
      
      getKoreanFallbackFontNames(), 
      
      getMixedFallbackFontNames(), 
      
      getMiscFontNames(), 
      
      getArialUnicodeFontNames() };
    
    // This must run after fontNameTable is assigned, because each buildFallbacks call indexes it.
    // Each call creates one font per listed name, and may also create one font per installed face.
    fallbackFonts = new PdfFile[][] { buildFallbacks(ScriptBlock.CJK), buildFallbacks(ScriptBlock.ARABIC), 
      buildFallbacks(ScriptBlock.THAI), buildFallbacks(ScriptBlock.HINDI), buildFallbacks(ScriptBlock.TAMIL), 
      buildFallbacks(ScriptBlock.TELUGU), buildFallbacks(ScriptBlock.TIBET), buildFallbacks(ScriptBlock.MONGOL), 
      buildFallbacks(ScriptBlock.ETHIOPIC), buildFallbacks(ScriptBlock.SYRIAC), buildFallbacks(ScriptBlock.THAANA), 
      buildFallbacks(ScriptBlock.ARMENIAN), buildFallbacks(ScriptBlock.GEORGIAN), buildFallbacks(ScriptBlock.SUPERSCRIPT), 
      buildFallbacks(ScriptBlock.SUBSCRIPT), buildFallbacks(ScriptBlock.LAO), buildFallbacks(ScriptBlock.KHMER), 
      buildFallbacks(ScriptBlock.THAI_EXTRA), buildFallbacks(ScriptBlock.HIRAGANA), buildFallbacks(ScriptBlock.KATAKANA), 
      buildFallbacks(ScriptBlock.YI_SYLLABLES), buildFallbacks(ScriptBlock.CHEROKEE), buildFallbacks(ScriptBlock.CANADIAN_ABORIGINAL), 
      buildFallbacks(ScriptBlock.HANGUL_JAMO), buildFallbacks(ScriptBlock.FULLWIDTH), buildFallbacks(ScriptBlock.BENGALI), 
      buildFallbacks(ScriptBlock.GUJARATI), buildFallbacks(ScriptBlock.KANNADA), buildFallbacks(ScriptBlock.MALAYALAM), 
      buildFallbacks(ScriptBlock.ORIYA), buildFallbacks(ScriptBlock.SINHALA), buildFallbacks(ScriptBlock.HANGUL_SYLLABLES), 
      buildFallbacks(ScriptBlock.HIGH_AND_LOW_SURROGATES), buildFallbacks(ScriptBlock.LATIN), buildFallbacks(null) };
  }
  





  /**
   * Each getter returns a clone, so a caller that edits the array cannot alter FontNameLists or
   * the name table. The array copied is the one named in the return, which can differ from the
   * getter's name; getSansFontNames, for example, copies yiFonts.
   */
  public static String[] getLogicalFontNames() { return FontNameLists.logicalFonts.clone(); }
  



  public static String[] getSansFontNames() { return FontNameLists.yiFonts.clone(); }
  



  public static String[] getMonoFontNames() { return FontNameLists.tamilFonts.clone(); }
  

  // Each entry is {first code point, last code point, code point probed to test font coverage}.
  public static int[][] getBlockRanges(ScriptBlock script)
  {
    // Only column 2, the probe code point, is read by buildFallbacks, and a probe need not be the
    // range start. TAMIL, for example, spans 2944 to 3071 but probes 2946. A block with several
    // ranges passes only if every probe is displayable.
    if (script == ScriptBlock.LATIN)
      return new int[][] { { 33, 127, 33 } };
    if (script == ScriptBlock.CJK)
      return new int[][] { { 19968, 40911, 19968 }, { 63744, 64255, 63744 } };
    if (script == ScriptBlock.ARABIC) {
      return new int[][] { { 1536, 1791, 1536 }, { 64336, 65023, 64336 }, { 65136, 65279, 65136 } };
    }
    // Both THAI ranges probe 3585, as does THAI_EXTRA below, so these blocks pass or fail coverage
    // together.
    if (script == ScriptBlock.THAI)
      return new int[][] { { 3584, 3632, 3585 }, { 3663, 3711, 3585 } };
    if (script == ScriptBlock.THAI_EXTRA)
      return new int[][] { { 3633, 3662, 3585 } };
    if (script == ScriptBlock.HINDI)
      return new int[][] { { 2304, 2431, 2308 }, { 43232, 43263, 43232 } };
    if (script == ScriptBlock.TAMIL)
      return new int[][] { { 2944, 3071, 2946 } };
    if (script == ScriptBlock.TELUGU)
      return new int[][] { { 3072, 3199, 3072 } };
    if (script == ScriptBlock.TIBET)
      return new int[][] { { 3840, 4095, 3840 } };
    if (script == ScriptBlock.MONGOL)
      return new int[][] { { 6144, 6319, 6144 } };
    if (script == ScriptBlock.ETHIOPIC)
      return new int[][] { { 4608, 4991, 4608 } };
    if (script == ScriptBlock.SYRIAC)
      return new int[][] { { 1792, 1871, 1808 } };
    if (script == ScriptBlock.THAANA)
      return new int[][] { { 1920, 1983, 1920 } };
    if (script == ScriptBlock.ARMENIAN)
      return new int[][] { { 1328, 1423, 1329 }, { 64275, 64279, 64275 } };
    if (script == ScriptBlock.GEORGIAN)
      return new int[][] { { 4256, 4351, 4304 } };
    if (script == ScriptBlock.SUPERSCRIPT)
      return new int[][] { { 8304, 8305, 8304 }, { 8308, 8319, 8308 } };
    if (script == ScriptBlock.SUBSCRIPT)
      return new int[][] { { 8320, 8351, 8320 } };
    if (script == ScriptBlock.LAO)
      return new int[][] { { 3712, 3839, 3713 } };
    if (script == ScriptBlock.KHMER)
      return new int[][] { { 6016, 6143, 6016 } };
    if (script == ScriptBlock.HIRAGANA)
      return new int[][] { { 12352, 12447, 12353 } };
    if (script == ScriptBlock.KATAKANA)
      return new int[][] { { 12448, 12543, 12449 } };
    if (script == ScriptBlock.YI_SYLLABLES)
      return new int[][] { { 40960, 42127, 40960 } };
    if (script == ScriptBlock.CHEROKEE)
      return new int[][] { { 5024, 5119, 5024 } };
    if (script == ScriptBlock.CANADIAN_ABORIGINAL)
      return new int[][] { { 5120, 5759, 5121 } };
    if (script == ScriptBlock.HANGUL_JAMO) {
      return new int[][] { { 4352, 4607, 4352 }, { 12592, 12686, 12593 } };
    }
    if (script == ScriptBlock.FULLWIDTH)
      return new int[][] { { 65281, 65374, 65281 }, { 65504, 65510, 65504 } };
    if (script == ScriptBlock.BENGALI)
      return new int[][] { { 2433, 2554, 2437 } };
    if (script == ScriptBlock.GUJARATI)
      return new int[][] { { 2689, 2801, 2693 } };
    if (script == ScriptBlock.KANNADA)
      return new int[][] { { 3202, 3314, 3205 } };
    if (script == ScriptBlock.MALAYALAM)
      return new int[][] { { 3328, 3455, 3333 } };
    if (script == ScriptBlock.ORIYA)
      return new int[][] { { 2816, 2943, 2821 } };
    if (script == ScriptBlock.SINHALA)
      return new int[][] { { 3456, 3583, 3461 } };
    if (script == ScriptBlock.HANGUL_SYLLABLES)
      return new int[][] { { 44032, 55203, 44032 } };
    if (script == ScriptBlock.HIGH_AND_LOW_SURROGATES)
      return new int[][] { { 55296, 57343, 55296 } };
    // Reached for null and for any block not tested above. A null result makes buildFallbacks skip
    // all coverage checks and keep the named fonts.
    return null;
  }
  








  /**
   * Copies georgianFonts. getSymbolFonts further down copies the separate symbolFonts array, which
   * no row of the name table uses.
   */
  public static String[] getSymbolFontNames() { return FontNameLists.georgianFonts.clone(); }
  



  public static String[] getSerifFontNames() { return FontNameLists.devanagariFonts.clone(); }
  



  public static String[] getHandwritingFontNames() { return FontNameLists.physicalDefaultFonts.clone(); }
  


  public static String[] getTibetanFontNames()
  {
    return FontNameLists.tibetanFonts.clone();
  }
  






  public static String[] getMiscFontNames() { return FontNameLists.latinFonts.clone(); }
  



  public static String[] getScriptFontNames() { return FontNameLists.teluguFonts.clone(); }
  



  public static String[] getCjkFontNames() { return FontNameLists.cjkFonts.clone(); }
  
  public static String[] getArabicFontNames() {
    return FontNameLists.arabicFonts.clone();
  }
  
  public static String[] getKannadaFontNames() {
    return FontNameLists.kannadaFonts.clone();
  }
  
  public static String[] getArialUnicodeFontNames() {
    return FontNameLists.arialUnicodeFonts.clone();
  }
  
  public static String[] getShrutiFontNames() {
    return FontNameLists.shrutiFonts.clone();
  }
  

  public static String[] getDefaultUiFontNames()
  {
    return FontNameLists.defaultUiFonts.clone();
  }
  


  /**
   * Copies thaiFonts, the same array getLogicalFontNameList copies, so editing thaiFonts changes
   * two rows of the name table.
   */
  public static String[] getHebrewFontNames()
  {
    return FontNameLists.thaiFonts.clone();
  }
  


  public static String[] getLaoFontNames()
  {
    return FontNameLists.laoFonts.clone();
  }
  


  public static String[] getKoreanFallbackFontNames()
  {
    return FontNameLists.koreanFallbackFonts.clone();
  }
  


  public static String[] getThaanaFontNames()
  {
    return FontNameLists.thaanaFonts.clone();
  }
  


  public static String[] getJapaneseFontNames()
  {
    return FontNameLists.japaneseFonts.clone();
  }
  


  public static String[] getChineseFontNames()
  {
    return FontNameLists.chineseFonts.clone();
  }
  


  public static String[] getChineseFallbackFontNames()
  {
    return FontNameLists.chineseFallbackFonts.clone();
  }
  


  public static String[] getEthiopicFontNames()
  {
    return FontNameLists.ethiopicFonts.clone();
  }
  


  public static String[] getSymbolFonts()
  {
    return FontNameLists.symbolFonts.clone();
  }
  


  public static String[] getMixedFallbackFontNames()
  {
    return FontNameLists.mixedFallbackFonts.clone();
  }
  



  public static String[] getMongolianFontNames()
  {
    return FontNameLists.mongolianFonts.clone();
  }
  




  public static String[] getKhmerFontNames()
  {
    return FontNameLists.khmerFonts.clone();
  }
  


  public static String[] getBengaliFontNames()
  {
    return FontNameLists.bengaliFonts.clone();
  }
  


  public static String[] getLogicalFontNameList()
  {
    return FontNameLists.thaiFonts.clone();
  }
  


  public static String[] getSinhalaFontNames()
  {
    return FontNameLists.sinhalaFonts.clone();
  }
  




  public static String[] getArmenianFontNames()
  {
    return FontNameLists.armenianFonts.clone();
  }
  




  public static String[] getCherokeeFontNames()
  {
    return FontNameLists.cherokeeFonts.clone();
  }
  


  public static String[] getOdiaFontNames()
  {
    return FontNameLists.odiaFonts.clone();
  }
  


  public static String[] getMalayalamFontNames()
  {
    return FontNameLists.malayalamFonts.clone();
  }
  


  public static String[] getKoreanFontNames()
  {
    return FontNameLists.koreanFonts.clone();
  }
  
  public static String[] getCjkBaseFontNames() {
    return FontNameLists.cjkFonts.clone();
  }
  
  /**
   * Returns one of two lists. The first is the fonts for every listed name, in list order,
   * including those that failed coverage. The second, used when no listed name gave a usable font
   * and the block has ranges, is every installed face that displays all probes. An empty name row
   * yields an empty array unless the face scan finds something.
   */
  private PdfFile[] buildFallbacks(ScriptBlock script)
  {
    // An ordinal at or beyond the row count throws ArrayIndexOutOfBoundsException.
    String[] fontNameTable = script == null ? this.fontNameTable[(this.fontNameTable.length - 1)] : this.fontNameTable[script.ordinal()];
    PdfFile[] fonts = new PdfFile[fontNameTable.length];
    boolean validModelFontFound = false;
    int[][] ranges = getBlockRanges(script);
    




    for (int i = 0; i < fonts.length; i++)
    {
      // The font is stored in the result whether or not it matches the requested name.
      PdfFile currentFont = Leading.createFont(fontNameTable[i], 10.0F, fontResource);
      
      // A substituted font only counts if it can display every probe code point of the script.
      if (!currentFont.getName().equals(fontNameTable[i])) {
        // Without ranges, a substituted font is neither accepted nor rejected, so only an exact
        // name match can set validModelFontFound.
        if (ranges != null)
        {
          boolean isValidModelFont = true;
          for (int j = 0; j < ranges.length; j++)
          {
            // Once a probe fails, the flag stays false, yet the loop still tests the remaining
            // probes. For example, ARMENIAN probes 1329 and 64275, and a font showing only 1329
            // fails.
            isValidModelFont = (currentFont.canDisplay(ranges[j][2]) ? isValidModelFont : false);
          }
          
          validModelFontFound = isValidModelFont ? true : validModelFontFound;
        }
      }
      else {
        // An exact name match counts as usable without any coverage test.
        validModelFontFound = true;
      }
      
      fonts[i] = currentFont;
    }
    

    // None of the listed fonts fits: collect every available face that covers the script.
    if ((!validModelFontFound) && (ranges != null)) {
      FontResource arg = fontResource;
      // Example: suppose every THAI name returns a font under another name, and none of them
      // displays 3585. Then every face is created, and those that display 3585 replace the whole
      // named list.
      List<PdfFile> temp = new ArrayList();
      FontFamily[] families;
      for (FontFamily family : families = arg.getFaces()) {
        PdfFile currentFont = Leading.createFont(family.getFamilyName(), 10.0F, arg);
        boolean isValidModelFont = true;
        
        for (int i = 0; 
            

            i < ranges.length; i++) {
          isValidModelFont = currentFont.canDisplay(ranges[i][2]) ? isValidModelFont : false;
        }
        
        if (isValidModelFont) {
          temp.add(currentFont);
        }
      }
      
      PdfFile[] allValidFonts = temp.toArray(new PdfFile[0]);
      
      // If no face passes either, the named list from the first loop is returned unchanged.
      if (allValidFonts.length > 0) {
        return allValidFonts;
      }
    }
    
    return fonts;
  }
  
  /**
   * The first call runs the whole constructor, and every later call returns that same object.
   */
  public static ScriptFallbacks getInstance()
  {
    if (instance == null) {
      instance = new ScriptFallbacks();
    }
    return instance;
  }
  



  /**
   * Returns the stored factor, or 1.0 when the map has no entry for the block, null included.
   */
  public float getScale(ScriptBlock script)
  {
    if (scaleFactors.containsKey(script)) {
      return scaleFactors.get(script).floatValue();
    }
    return 1.0F;
  }
  
  /**
   * Returns the internal array itself rather than a copy, so changes made by one caller are seen
   * by all later callers. getFontNameTable shares its array the same way.
   */
  public PdfFile[][] getFallbackFonts()
  {
    return fallbackFonts;
  }
  





  public String[][] getFontNameTable()
  {
    return fontNameTable;
  }
}
