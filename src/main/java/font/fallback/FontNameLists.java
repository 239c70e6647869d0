/*
 * Holds package-private tables of font family names, grouped by script, symbol set or role, for
 * other code in the package to read; the class has no methods.
 */
package font.fallback;

import app.graphics.geometry.FontFamily;

public class FontNameLists {

	final static String[] symbolFonts = { "Wingdings", "Webdings", "Wingdings 2", "Wingdings 3", "Symbol", "Marlett",
			"MT Extra" };

	final static String[] cjkFonts = { "MS UI Gothic", "MS Gothic", "SimSun", "MingLiU" };

	final static String[] cjkExtBFonts = { "SimSun-ExtB", "MingLiU-ExtB", "MingLiU_HKSCS-ExtB", "PMingLiU-ExtB" };

	/**
	 * Shares "Microsoft Sans Serif" and "Arial" with the sans-serif list in FontFallbacks and ends
	 * with "Times New Roman".
	 */
	final static String[] arabicFonts = { "Microsoft Sans Serif", "Arial", "Simplified Arabic", "Traditional Arabic",
			"Microsoft Uighur", "Arabic Typesetting", "Urdu Typessetting", "Tahoma", "Aldhabi", "Andalus",
			"Times New Roman" };

	final static String[] thaiFonts = { "Microsoft Sans Serif", "Tahoma", "Leelawadee", "Cordia New", "Browallia New",
			"Angsana New" };

	/**
	 * These are Java's logical font names, which map to installed fonts at run time rather than
	 * naming one physical font.
	 */
	final static String[] logicalFonts = { "SansSerif", "Serif", "Monospaced", "DialogInput", "Dialog" };

	final static String[] devanagariFonts = { "Mangal", "Aparajita", "Nirmala UI", "Utsaah" };

	final static String[] tamilFonts = { "Latha" };

	final static String[] teluguFonts = { "Gautami" };

	final static String[] tibetanFonts = { "Microsoft Himalaya" };

	final static String[] mongolianFonts = { "Mongolian Baiti" };

	final static String[] ethiopicFonts = { "Nyala" };

	final static String[] syriacFonts = { "Estrangelo Edessa" };

	final static String[] thaanaFonts = { "MV Boli" };

	final static String[] armenianFonts = { "Sylfaen" };

	/**
	 * Holds the same single name as armenianFonts.
	 */
	final static String[] georgianFonts = { "Sylfaen" };

	final static String[] latinFonts = { "Segoe UI", "Calibri", "Consolas", "Cambria", "Cambria Math" };

	final static String[] defaultUiFonts = { "Calibri", "Dialog", "Microsoft Sans Serif", "Cambria Math",
			"Segoe UI Light", "Segoe UI", "Serif", "SansSerif", "Cambria", "Monospaced" };

	final static String[] laoFonts = { "DokChampa" };

	final static String[] khmerFonts = { "DaunPenh", "MoolBoran", "Khmer UI" };

	final static String[] chineseFonts = { "MS UI Gothic", "MS Gothic", "Meiryo UI", "Arial Unicode MS",
			"Microsoft YaHei", "SimHei", "MingLiU" };

	/**
	 * Holds the names of chineseFonts except "MS Gothic" and "MingLiU", in the same order.
	 */
	final static String[] chineseFallbackFonts = { "MS UI Gothic", "Meiryo UI", "Arial Unicode MS", "Microsoft YaHei",
			"SimHei" };

	final static String[] yiFonts = { "Microsoft Yi Baiti" };

	static final String[] cherokeeFonts = { "Plantagenet Cherokee" };

	static final String[] euphemiaFonts = { "Euphemia" };

	/**
	 * Contains three logical names ahead of the one physical name "Gulim".
	 */
	static final String[] koreanFonts = { "SansSerif", "Monospaced", "Dialog", "Gulim" };

	final static String[] japaneseFonts = { "MS Gothic", "MS UI Gothic", "MS PGothic", "Arial Unicode MS",
			"Times New Roman" };

	final static String[] bengaliFonts = { "Vrinda" };

	final static String[] shrutiFonts = { "Shruti" };

	final static String[] kannadaFonts = { "Tunga" };

	final static String[] malayalamFonts = { "Kartika" };

	final static String[] odiaFonts = { "Kalinga" };

	final static String[] sinhalaFonts = { "Iskoola Pota" };

	/**
	 * Holds the same four names as koreanFonts, with "Gulim" moved to the front.
	 */
	final static String[] koreanFallbackFonts = { "Gulim", "SansSerif", "Monospaced", "Dialog" };

	/**
	 * Its first two names come from cjkExtBFonts and the remaining four from logicalFonts.
	 */
	final static String[] mixedFallbackFonts = { "SimSun-ExtB", "PMingLiU-ExtB", "Serif", "SansSerif", "DialogInput",
			"Monospaced" };
	/**
	 * Family name of the default font
	 */
	final static String[] physicalDefaultFonts = { FontFamily.getDefault().getFamilyName() };

	/**
	 * Holds a single name that also appears in chineseFonts, chineseFallbackFonts and
	 * japaneseFonts.
	 */
	final static String[] arialUnicodeFonts = { "Arial Unicode MS" };
}
