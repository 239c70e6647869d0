/*
 * Maps code-page numbers and charset names to shared CodePageEncoding instances, and defines the
 * behaviour those instances have in common. A static block builds lookup tables from the
 * GlyphMetrics values, from a comma-separated alias list per code page and from an ordered alias
 * array. getEncoding(String) resolves a name through those tables to a number, and
 * getEncoding(int) turns the number into an instance, creating it on first request and keeping it
 * in encodingCache. In the shown getters, instance creation and cache access run under the single
 * lock syncRoot, and the frequently used encodings are also held in volatile fields filled by
 * double-checked locking. Subclasses supply the abstract counting and coding methods; the
 * convenience methods here size an array with a count method and then fill it with the matching
 * coding method.
 */
package app.array.text;

import app.array.ArgumentNullException;
import app.array.ArgumentOutOfRangeException;
import app.array.ArgumentOutOfRangeException2;
import app.array.InvalidOperationException;
import app.array.NotSupportedException;
import app.array.Producer;
import app.array.StringUtil;
import app.array.TypeHelper;
import charset.gb18030.ArrayFactory;
import charset.gb18030.CodePage29001Encoding;
import charset.gb18030.CodePage1143Encoding;
import charset.gb18030.PageContext;
import charset.gb18030.CodePage852Encoding;
import charset.gb18030.CodePage51936Encoding;
import charset.gb18030.Point2;
import charset.gb18030.CodePage10082Encoding;
import charset.gb18030.CodePage1047Encoding;
import charset.gb18030.CodePage10079Encoding;
import charset.gb18030.IntUtils;
import charset.gb18030.FontNameComparator;
import charset.gb18030.NumberFormatter;
import charset.gb18030.GlyphRef;
import charset.gb18030.DecimalRounder;
import charset.gb18030.ValidationHandler;
import charset.gb18030.CodePage1145Encoding;
import charset.gb18030.CodePage50220Encoding;
import charset.gb18030.BitSource;
import charset.gb18030.CodePage10004Encoding;
import charset.gb18030.SvgElement;
import charset.gb18030.CodePage1141Encoding;
import charset.gb18030.CodePage57002Encoding;
import charset.gb18030.IPAddress;
import charset.gb18030.Blending;
import charset.gb18030.Pivot;
import charset.gb18030.CodePage20905Encoding;
import charset.gb18030.CodePage936Encoding;
import charset.gb18030.CodePage860Encoding;
import charset.gb18030.CodePage855Encoding;
import charset.gb18030.CodePage720Encoding;
import charset.gb18030.CircularList;
import charset.gb18030.CodePage50222Encoding;
import charset.gb18030.CodePage10021Encoding;
import charset.gb18030.ParseState;
import charset.gb18030.Canvas2;
import charset.gb18030.BridgeBase;
import charset.gb18030.CodePage865Encoding;
import charset.gb18030.RowInfo;
import charset.gb18030.Chunk;
import charset.gb18030.CodePage1026Encoding;
import charset.gb18030.ViewBox;
import charset.gb18030.CodePage57010Encoding;
import charset.gb18030.IDisposableStream;
import charset.gb18030.CodePage1144Encoding;
import charset.gb18030.CodePage21025Encoding;
import charset.gb18030.ByteOps;
import charset.gb18030.CodePage57007Encoding;
import charset.gb18030.ViewerPreferences;
import charset.gb18030.CodePage28597Encoding;
import charset.gb18030.CodePage10017Encoding;
import charset.gb18030.CodePage57011Encoding;
import charset.gb18030.PdfOutputStream;
import charset.gb18030.CodePage57006Encoding;
import charset.gb18030.CodePage10008Encoding;
import charset.gb18030.CodePage10010Encoding;
import charset.gb18030.Disposable2;
import charset.gb18030.CodePage1142Encoding;
import charset.gb18030.CodePage737Encoding;
import charset.gb18030.CodePage20424Encoding;
import charset.gb18030.CodePage50225Encoding;
import charset.gb18030.CodePage10005Encoding;
import charset.gb18030.CodePage51932Encoding;
import charset.gb18030.CodePage864Encoding;
import charset.gb18030.CodePage10007Encoding;
import charset.gb18030.CodePage10081Encoding;
import charset.gb18030.CodePage20285Encoding;
import charset.gb18030.CodePage1140Encoding;
import charset.gb18030.CodePage28605Encoding;
import charset.gb18030.CodePage863Encoding;
import charset.gb18030.ListControl;
import charset.gb18030.CodePage38598Encoding;
import charset.gb18030.CodePage874Encoding;
import charset.gb18030.CodePage20273Encoding;
import charset.gb18030.NullValueException;
import charset.gb18030.TrueTypeFont;
import charset.gb18030.Codec;
import charset.gb18030.FrameHeader;
import charset.gb18030.RasterBase;
import charset.gb18030.Metadata;
import charset.gb18030.CodePage20880Encoding;
import charset.gb18030.Row;
import charset.gb18030.CodePage10002Encoding;
import charset.gb18030.CodePage52936Encoding;
import charset.gb18030.CodePage861Encoding;
import charset.gb18030.CodePage57008Encoding;
import charset.gb18030.CodePage57005Encoding;
import charset.gb18030.CodePage949Encoding;
import charset.gb18030.CodePageDataEncoding;
import charset.gb18030.CodePage850Encoding;
import charset.gb18030.ProtocolContext;
import charset.gb18030.CodePage437Encoding;
import charset.gb18030.CodePage10029Encoding;
import charset.gb18030.CodePage875Encoding;
import charset.gb18030.LengthFormatter;
import charset.gb18030.CodePage708Encoding;
import charset.gb18030.FontSource;
import charset.gb18030.CodePage862Encoding;
import charset.gb18030.CodePage857Encoding;
import charset.gb18030.CodePage20280Encoding;
import charset.gb18030.CodePage20278Encoding;
import charset.gb18030.CodePage10006Encoding;
import charset.gb18030.CodePage932Encoding;
import charset.gb18030.BitmapInfo;
import charset.gb18030.Sequence;
import charset.gb18030.Host;
import charset.gb18030.CodePage37Encoding;
import charset.gb18030.CodePage950Encoding;
import charset.gb18030.CodePage1147Encoding;
import charset.gb18030.DoubleLiteral;
import charset.gb18030.ChecksumException;
import charset.gb18030.CompressionException;
import charset.gb18030.CodePage20004Encoding;
import charset.gb18030.CodePage20005Encoding;
import charset.gb18030.CodePage20106Encoding;
import charset.gb18030.CodePage20107Encoding;
import charset.gb18030.FontFile;
import charset.gb18030.ByteAccumulator;
import charset.gb18030.CodePage20269Encoding;
import charset.gb18030.CodePage1250Encoding;
import charset.gb18030.CodePage1251Encoding;
import charset.gb18030.CodePage1252Encoding;
import charset.gb18030.CodePage1253Encoding;
import charset.gb18030.CodePage1254Encoding;
import charset.gb18030.CodePage1255Encoding;
import charset.gb18030.CodePage1256Encoding;
import charset.gb18030.CodePage1257Encoding;
import charset.gb18030.CodePage1258Encoding;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * Base type for every encoding that getEncoding(int) returns. clone() does not copy this object
 * field by field: it fetches the instance that getEncoding returns for the same code page and
 * writes some of this object's fields onto it.
 */
abstract public class CodePageEncoding implements Producer, Cloneable {

    /**
     * Lazily created singletons for the frequently used encodings. They are volatile because each
     * getter reads its field outside the lock and only locks when it sees null, and double-checked
     * locking needs volatile so that a thread reading outside the lock sees a fully constructed
     * object.
     */
    private static volatile CodePageEncoding asciiEncoding,
                        utf32Encoding,
                        defaultEncoding,
                        bigEndianUnicodeEncoding,
                        utf8UnmarkedEncoding,
                        utf32BeEncoding,
                        unicodeEncoding,
                        utf8Encoding,
                        utf7Encoding,
                        latin1Encoding;

    /**
     * Code page number (boxed Integer) to the CodePageEncoding built for it. In the shown code it
     * is read and written only inside synchronized(syncRoot), so a plain HashMap serves as the
     * shared cache.
     */
    private static HashMap encodingCache = new HashMap();

    /**
     * The one monitor that guards encodingCache and every lazy singleton field. Methods called
     * while holding it, such as getAsciiEncoding from inside getEncoding(int), lock it again,
     * which Java monitors allow because they are reentrant.
     */
    private static Object syncRoot = new Object();

    /**
     * Code page number to its GlyphMetrics entry, filled once in the static block.
     * getEncoding(int) reads it for code pages without a dedicated case, to build a generic
     * CodePageDataEncoding.
     */
    private static final HashMap codePageDataByCode = new HashMap();

    /**
     * Lower-cased, trimmed alias to its code page number, built from codePageNames. Because the
     * comparator ignores case, a lookup with "Shift_JIS" finds the stored key "shift_jis" without
     * the caller lower-casing it first.
     */
    private static final TreeMap codePagesByName =
        new TreeMap(String.CASE_INSENSITIVE_ORDER);

    /**
     * Code page number to one string holding all its aliases separated by commas. It is only an
     * input to the static block, which splits each string into codePagesByName.
     */
    private static final HashMap codePageNames = new HashMap();

    /**
     * GlyphMetrics name to its entry, compared without regard to case. getEncoding(String)
     * consults it after the knownAliases scan and before codePagesByName.
     */
    private static final TreeMap codePageDataByName =
        new TreeMap(String.CASE_INSENSITIVE_ORDER);

    /**
     * GlyphMetrics web name to its entry, compared without regard to case, filled in the same loop
     * as the other two GlyphMetrics maps.
     */
    private static final TreeMap codePageDataByWebName =
        new TreeMap(String.CASE_INSENSITIVE_ORDER);

    /**
     * Flat array of Integer markers, each followed by the alias strings for that code page.
     * getEncoding(String) reads it in order, so every string belongs to the nearest Integer before
     * it.
     */
    private static final Object[] knownAliases;

    static {

      // One pass over every GlyphMetrics value fills all three lookup maps. When two values share
      // a code, name or web name, the later put replaces the earlier entry, so the value visited
      // last wins.
      for (GlyphMetrics metrics: GlyphMetrics.values()) {
        codePageDataByCode.put(metrics.getCodePage(), metrics);
        codePageDataByName.put(metrics.getName(), metrics);
        codePageDataByWebName.put(metrics.getWebName(), metrics);
      }

      // Each put stores the whole alias list as one string. The loop at the end of the block
      // splits it, so an alias is added here by appending ", name" inside the quotes for its code
      // page.
      codePageNames.put(37, "ebcdic-cp-us, ebcdic-cp-ca, ebcdic-cp-wt, ebcdic-cp-nl, csibm037, ibm037, cp037," +
          "cs-ebcdic-cp-nl, 037, ibm-37, cs-ebcdic-cp-us, cs-ebcdic-cp-wt, ibm-037, cs-ebcdic-cp-ca, cpibm37");
      codePageNames.put(437, "ibm437, 437, cp437, cspc8, codepage437, cspc8codepage437, ibm-437, windows-437");
      codePageNames.put(500, "ibm500, cp500, csibm500, ebcdic-cp-be, ebcdic-cp-ch, ibm-500, ebcdic-cp-bh, 500");
      codePageNames.put(708, "asmo-708, arabic, ibm1089, iso8859_6, iso-ir-127, 8859_6, cp1089, ECMA-114, " +
          "ISO_8859-6, csISOLatinArabic, ibm-1089, 1089, ISO8859-6, ISO_8859-6:1987");
      codePageNames.put(720, "dos-720");
      codePageNames.put(737, "ibm737, CP737, ibm-737, 737");
      codePageNames.put(775, "ibm775, cp775, cspc775baltic, ibm-775, 775");
      codePageNames.put(850, "ibm850, cp850, 850, cspc850multilingual, ibm-850");
      codePageNames.put(852, "ibm852, cp852, 852, cspcp852, ibm-852");
      codePageNames.put(855, "ibm855, cp855, 855, csibm855, cspcp855, ibm-855");
      codePageNames.put(857, "ibm857, cp857, 857, csibm857, ibm-857");
      codePageNames.put(858, "ibm00858, ccsid00858, cp00858, pc-multilingual-850+euro, cp858, 858");
      codePageNames.put(860, "ibm860, cp860, 860, csibm860, ibm-860");
      codePageNames.put(861, "ibm861, cp861, 861, cp-is, csibm861, ibm-861");
      codePageNames.put(862, "dos-862, ibm862, cp862, 862, cspc862latinhebrew, ibm-862, csIBM862");
      codePageNames.put(863, "ibm863, cp863, 863, csibm863, ibm-863");
      codePageNames.put(864, "ibm864, cp864, csibm864, 864, ibm-864");
      codePageNames.put(865, "ibm865, cp865, 865, csibm865, ibm-865");
      codePageNames.put(866, "cp866, ibm866, 866, csibm866, ibm-866");
      codePageNames.put(869, "ibm869, cp869, 869, cp-gr, csibm869, ibm-869");
      codePageNames.put(870, "cp870, ebcdic-cp-roece, ebcdic-cp-yu, csibm870, ibm870, ibm-870, 870");
      codePageNames.put(874, "windows-874, dos-874, iso-8859-11, tis-620, cp874, ms-874, ms874");
      codePageNames.put(875, "x-ebcdic-greekmodern, cp875, ibm875, 875, ibm-875");
      codePageNames.put(932, "shift_jis, csshiftjis, cswindows31j, ms_kanji, shift-jis, x-ms-cp932, x-sjis, " +
          "sjis, cp932, ms932, shifft_jis, shifft_jis-ms, sjis-ms, sjis-open, sjis-win, windows-932, windows-31j");
      codePageNames.put(936, "gb2312, chinese, cn-gb, csgb2312, csgb231280, csiso58gb231280, gb_2312-80, " +
          "gb231280, gb2312-80, gbk, iso-ir-58, cp936, ms936, windows-936, ms_936");
      codePageNames.put(949, "ks_c_5601-1987, csksc56011987, iso-ir-149, korean, ks_c_5601, ks_c_5601_1987, " +
          "ks_c_5601-1989, ksc_5601, ksc5601, ks-c-5601, ks-c5601, cp949, uhc, 5601, ksc5601-1987, ksc5601_1987, " +
          "euckr, euc_kr, csEUCKR");
      codePageNames.put(950, "big5, cn-big5, csbig5, x-x-big5, cp950, big5-hkscs");
      codePageNames.put(1026, "cp1026, csibm1026, ibm1026, ibm-1026, 1026");
      codePageNames.put(1047, "ibm01047, cp1047, 1047, ibm-1047");
      codePageNames.put(1140, "x-ebcdic-cp-us-euro, ibm01140, ccsid01140, cp01140, ebcdic-us-37+euro, 1140, cp1140");
      codePageNames.put(1141, "x-ebcdic-germany-euro, ibm01141, ccsid01141, cp01141, ebcdic-de-273+euro, cp1141, " +
          "1141");
      codePageNames.put(1142, "x-ebcdic-denmarknorway-euro, ibm01142, ccsid01142, cp01142, ebcdic-dk-277+euro, " +
          "ebcdic-no-277+euro, cp1142, 1142");
      codePageNames.put(1143, "x-ebcdic-finlandsweden-euro, x-ebcdic-france, ibm01143, ccsid01143, cp01143, " +
          "ebcdic-fi-278+euro, ebcdic-se-278+euro, 1143, cp1143");
      codePageNames.put(1144, "x-ebcdic-italy-euro, ibm01144, ccsid01144, cp01144, ebcdic-it-280+euro, cp1144, " +
          "1144");
      codePageNames.put(1145, "x-ebcdic-spain-euro, ibm01145, ccsid01145, cp01145, ebcdic-es-284+euro, cp1145, 1145");
      codePageNames.put(1146, "x-ebcdic-uk-euro, ibm01146, ccsid01146, cp01146, ebcdic-gb-285+euro, cp1146, 1146");
      codePageNames.put(1147, "x-ebcdic-france-euro, ibm01147, ccsid01147, cp01147, ebcdic-fr-297+euro, cp1147, " +
          "1147");
      codePageNames.put(1148, "x-ebcdic-international-euro, ibm01148, ccsid01148, cp01148, " +
          "ebcdic-international-500+euro, cp1148, 1148");
      codePageNames.put(1149, "x-ebcdic-icelandic-euro, ibm01149, ccsid01149, cp01149, ebcdic-is-871+euro, " +
          "cp1149, 1149");
      // The aliases listed under 1200 and 1201 are resolved by codePagesByName only when the
      // knownAliases scan in getEncoding(String) has not already matched the name.
      codePageNames.put(1200, "unicode, utf-16, cp1200, utf16le, ucs-2le, utf16, ucs-2, utf-16le, " +
          "iso-10646-ucs-2, UnicodeLittleUnmarked, UTF_16LE, X-UTF-16LE");
      codePageNames.put(1201, "unicodefffe, cp1201, utf16be, ucs-2be, utf-16be, X-UTF-16BE, UTF_16BE, " +
          "ISO-10646-UCS-2, UnicodeBigUnmarked");
      codePageNames.put(1250, "windows-1250, x-cp1250, cp1250, ms-ee, cp5346");
      codePageNames.put(1251, "windows-1251, x-cp1251, cp1251, ms-cyrl, ansi-1251, cp5347");
      codePageNames.put(1252, "windows-1252, x-ansi, cp1252, ms-ansi, cp5348");
      codePageNames.put(1253, "windows-1253, cp1253, ms-greek, cp5349");
      codePageNames.put(1254, "windows-1254, cp1254, ms-turk, cp5350");
      codePageNames.put(1255, "windows-1255, cp1255, ms-hebr");
      codePageNames.put(1256, "windows-1256, cp1256, cp1256, ms-arab");
      codePageNames.put(1257, "windows-1257, cp1257, winbaltrim, cp5353");
      codePageNames.put(1258, "windows-1258, cp1258");
      codePageNames.put(1361, "johab, cp1361, ksc5601_1992, ms1361, ksc5601-1992");
      codePageNames.put(10000, "macintosh, mac, csmacintosh, x-macroman, MacRoman");
      codePageNames.put(10001, "x-mac-japanese");
      codePageNames.put(10002, "x-mac-chinesetrad");
      codePageNames.put(10003, "x-mac-korean");
      codePageNames.put(10004, "x-mac-arabic, x-macarabic, MacArabic");
      codePageNames.put(10005, "x-mac-hebrew, x-machebrew, MacHebrew");
      codePageNames.put(10006, "x-mac-greek, x-macgreek, MacGreek");
      codePageNames.put(10007, "x-mac-cyrillic, x-maccyrillic, MacCyrillic");
      codePageNames.put(10008, "x-mac-chinesesimp");
      codePageNames.put(10010, "x-mac-romanian, x-macromania, MacRomania");
      codePageNames.put(10017, "x-mac-ukrainian, x-macukraine, MacUkraine");
      codePageNames.put(10021, "x-mac-thai, x-macthai, MacThai");
      codePageNames.put(10029, "x-mac-ce, x-maccentraleurope, MacCentralEurope");
      codePageNames.put(10079, "x-mac-icelandic, x-maciceland, MacIceland");
      codePageNames.put(10081, "x-mac-turkish, x-macturkish, MacTurkish");
      codePageNames.put(10082, "x-mac-croatian");
      codePageNames.put(12000, "utf-32, utf-32le, cp12000, utf32le, utf32, X-UTF-32LE, UTF_32LE");
      codePageNames.put(12001, "utf-32be, cp12001, utf32be, X-UTF-32BE, UTF_32BE");
      codePageNames.put(20000, "x-chinese-cns, x-chinese_cns, ISO-2022-CN-CNS, ISO2022CN_CNS");
      codePageNames.put(20001, "x-cp20001");
      codePageNames.put(20002, "x-Chinese-Eten, x_Chinese-Eten");
      codePageNames.put(20003, "x-cp20003");
      codePageNames.put(20004, "x-cp20004");
      codePageNames.put(20005, "x-cp20005");
      codePageNames.put(20105, "x-IA5, irv");
      codePageNames.put(20106, "x-IA5-German, din_66003, german");
      codePageNames.put(20107, "x-IA5-Swedish, sen_850200_b, swedish");
      codePageNames.put(20108, "x-IA5-Norwegian, norwegian, ns_4551-1");
      codePageNames.put(20127, "us-ascii, ANSI_X3.4-1968, ANSI_X3.4-1986, ascii, cp367, csASCII, IBM367, " +
          "ISO_646.irv:1991, ISO646-US, iso-ir-6us, iso-ir-6, us,ascii7, 646, iso_646.irv:1983");
      codePageNames.put(20261, "x-cp20261");
      codePageNames.put(20269, "x-cp20269");
      codePageNames.put(20273, "x-EBCDIC-Germany, IBM273, CP273, csIBM273, ibm-273, 273");
      codePageNames.put(20277, "x-EBCDIC-DenmarkNorway, IBM277, EBCDIC-CP-DK, EBCDIC-CP-NO, csIBM277, cp277, " +
          "277, ibm-277");
      codePageNames.put(20278, "x-EBCDIC-FinlandSweden, IBM278, CP278, ebcdic-cp-fi, ebcdic-cp-se, csIBM278, " +
          "278, ebcdic-sv, ibm-278");
      codePageNames.put(20280, "x-EBCDIC-Italy, IBM280, CP280, ebcdic-cp-it, csIBM280, 280, ibm-280");
      codePageNames.put(20284, "X-EBCDIC-Spain, IBM284, CP284, ebcdic-cp-es, csIBM284, cpibm284, 284, ibm-284");
      codePageNames.put(20285, "x-EBCDIC-UK, IBM285, CP285, ebcdic-cp-gb, csIBM285, cpibm285, ebcdic-gb, 285, " +
          "ibm-285");
      codePageNames.put(20290, "x-EBCDIC-JapaneseKatakana, IBM290, cp290, EBCDIC-JP-kana, csIBM290");
      codePageNames.put(20297, "IBM297, cp297, ebcdic-cp-fr, csIBM297, 297, cpibm297, ibm-297");
      codePageNames.put(20420, "IBM420, cp420, ebcdic-cp-ar1, csIBM420, 420, ibm-420");
      codePageNames.put(20423, "x-EBCDIC-Greek, IBM423, cp423, ebcdic-cp-gr, csIBM423");
      codePageNames.put(20424, "x-EBCDIC-Hebrew, IBM424, cp424, ebcdic-cp-he, csIBM424, ibm-424, 424");
      codePageNames.put(20833, "x-EBCDIC-KoreanExtended");
      codePageNames.put(20838, "x-EBCDIC-Thai, IBM-Thai, csIBMThai, 838, cp838, ibm838, ibm-838");
      codePageNames.put(20866, "koi8-r, csKOI8R, koi, koi8, koi8r, koi8_r");
      codePageNames.put(20871, "x-EBCDIC-Icelandic, IBM871, CP871, ebcdic-cp-is, csIBM871, ibm-871, 871");
      codePageNames.put(20880, "x-EBCDIC-CyrillicRussian, IBM880, cp880, EBCDIC-Cyrillic, csIBM880");
      codePageNames.put(20905, "x-EBCDIC-Turkish, IBM905, CP905, ebcdic-cp-tr, csIBM905");
      codePageNames.put(20924, "IBM00924, CCSID00924, CP00924, ebcdic-Latin9--euro");
      codePageNames.put(20932, "EUC-JP, csEUCPkdFmtJapanese, eucjis, x-eucjp, eucjp, euc_jp, x-euc-jp");
      codePageNames.put(20936, "x-cp20936");
      codePageNames.put(20949, "x-cp20949");
      codePageNames.put(21025, "x-EBCDIC-CyrillicSerbianBulgarian, cp1025, ibm-1025, 1025, ibm1025");
      codePageNames.put(21866, "koi8-u, koi8-ru, koi8_u");

      codePageNames.put(28591, "iso-8859-1, cp819, Latin1, ibm819, iso_8859-1, iso_8859-1:1987, iso8859-1, " +
          "iso-ir-100, l1, csISOLatin1, IBM-819, 8859_1, ISO_8859_1, ISO8859_1, 819");

      codePageNames.put(28592, "iso-8859-2, csISOLatin2, iso_8859-2, iso_8859-2:1987, iso8859-2, iso-ir-101, " +
          "l2, latin2, ibm-912, 8859_2, ibm912, 912, iso8859_2, cp912");

      codePageNames.put(28593, "iso-8859-3, Latin3, ISO_8859-3, ISO_8859-3:1988, iso-ir-109, l3, csISOLatin3, " +
          "iso8859-3, ibm-913, 8859_3, ibm913, 913, iso8859_3, cp913");

      codePageNames.put(28594, "iso-8859-4, csISOLatin4, ISO_8859-4, ISO_8859-4:1988, iso-ir-110, l4, latin4, " +
          "iso8859-4, ibm914, ibm-914, 914, 8859_4, iso8859_4, cp914");


      codePageNames.put(28595, "iso-8859-5, csISOLatin5, csISOLatinCyrillic, cyrillic, ISO_8859-5, " +
          "ISO_8859-5:1988, iso-ir-144, iso8859-5, cp915, ibm915, ibm-915, 8859_5, 915, iso8859_5");

      codePageNames.put(28596, "iso-8859-6, arabic, csISOLatinArabic, ECMA-114, ISO_8859-6, ISO_8859-6:1987, " +
          "iso-ir-127, iso8859-6, ibm1089, iso8859_6, 8859_6, cp1089, ibm-1089, 1089, ASMO-708");

      codePageNames.put(28597, "iso-8859-7, csISOLatinGreek, ECMA-118, ELOT_928, greek, greek8, ISO_8859-7, " +
          "ISO_8859-7:1987, iso-ir-126, iso8859-7, sun_eu_greek, 813, ibm-813, iso8859_7, 8859_7, cp813, ibm813");

      codePageNames.put(28598, "iso-8859-8, csISOLatinHebrew, hebrew, ISO_8859-8, ISO_8859-8:1988, iso-ir-138, " +
          "visual, iso8859-8, iso-8859-8 visual, logical, ibm916, cp916, ibm-916, iso8859_8, 916, 8859_8");

      codePageNames.put(28599, "iso-8859-9, Latin5, ISO_8859-9, ISO_8859-9:1989, iso-ir-148, l5, iso8859-9, " +
          "csisolatin5, 920, iso8859_9, 8859_9, ibm920, cp920, ibm-920");

      codePageNames.put(28603, "ISO-8859-13, iso8859-13, 8859_13, iso8859_13, iso_8859-13");
      codePageNames.put(28605, "iso-8859-15, Latin9, ISO_8859-15, l9, Latin-9, iso8859-15, csisolatin9, " +
          "IBM923, 8859_15, ISO8859_15_FDIS, 923, LATIN0, csISOlatin0, IBM-923, ISO8859_15, cp923");
      codePageNames.put(29001, "x-Europa");
      codePageNames.put(38598, "iso-8859-8-i, logical, iso8859-8-i");
      codePageNames.put(50220, "iso-2022-jp, x-windows-50220, cp50220, ms50220");
      codePageNames.put(50221, "csISO2022JP, _iso-2022-jp, CP50221, ISO-2022-JP-MS, ISO2022-JP-MS, MS50221, " +
          "WINDOWS-50221, x-windows-50221");
      codePageNames.put(50222, "_iso-2022-jp$SIO, iso-2022-jp, jis_encoding, csjisencoding, jis, iso2022jp, " +
          "csISO2022JP");
      codePageNames.put(50225, "iso-2022-kr, csISO2022KR, iso2022-kr, iso-2022-kr-7, iso-2022-kr-7bit, " +
          "ISO2022KR");
      codePageNames.put(50227, "x-cp50227, cp50227");
      codePageNames.put(51932, "x-euc, x-euc-jp, CP51932, MS51932, WINDOWS-51932, iso-2022-jpeuc, euc-jp, " +
          "eucjis, Extended_UNIX_Code_Packed_Format_for_Japanese, x-eucjp, eucjp, csEUCPkdFmtjapanese");
      codePageNames.put(51936, "EUC-CN, x-euc-cn, gb2312-1980, gb2312, gb2312-80, euccn, EUC_CN");
      codePageNames.put(51949, "euc-kr, csEUCKR, iso-2022-kr-8, iso-2022-kr-8bit, 5601, ksc5601-1987, " +
          "ksc5601_1987, euckr, ksc5601, ksc_5601, ks_c_5601-1987, euc_kr");
      codePageNames.put(52936, "hz-gb-2312");
      codePageNames.put(54936, "GB18030, ISO-4873:1986, gb18030-2000");
      codePageNames.put(57002, "x-iscii-de");
      codePageNames.put(57003, "x-iscii-be");
      codePageNames.put(57004, "x-iscii-ta");
      codePageNames.put(57005, "x-iscii-te");
      codePageNames.put(57006, "x-iscii-as");
      codePageNames.put(57007, "x-iscii-or");
      codePageNames.put(57008, "x-iscii-ka");
      codePageNames.put(57009, "x-iscii-ma");
      codePageNames.put(57010, "x-iscii-gu");
      codePageNames.put(57011, "x-iscii-pa");
      codePageNames.put(65000, "utf-7, csUnicode11UTF7, unicode-1-1-utf-7, x-unicode-2-0-utf-7, unicode-2-0-utf-7, " +
          "x-unicode-1-1-utf-7");
      codePageNames.put(65001, "utf-8, unicode-1-1-utf-8, unicode-2-0-utf-8, x-unicode-2-0-utf-8, " +
          "x-unicode-1-1-utf-8, CP65001, UTF8");

      // Splits every alias string at commas, lower-cases and trims each piece, and stores it
      // against the code page. For example, "ibm437, 437" yields the keys "ibm437" and "437", both
      // mapped to 437. An alias listed under two code pages, such as "arabic" under 708 and 28596,
      // keeps the code page that the HashMap key iteration visits last, because a later put
      // overwrites the earlier one.
      for ( Integer i : (Set<Integer>) codePageNames.keySet()) {
        String[] listnames = ((String) codePageNames.get(i)).split(",");
        for (String name :listnames  ) {
          String lname = name.toLowerCase().trim();
          // A trailing comma or two commas in a row produce an empty piece after trimming; this
          // check keeps the empty string out of the map.
          if (!lname.equals("")) {
            codePagesByName.put(lname, i);
          }
        }
      }
      // Each Integer marks a code page, and the strings after it are aliases written in lower case
      // with '_' in place of '-'. getEncoding(String) turns the caller's name into the same form
      // before comparing. For example, "US-ASCII" becomes "us_ascii", which follows the 20127
      // marker, so the lookup resolves to code page 20127.
      knownAliases = new Object[] {
          20127,
          "ascii",
          "us_ascii",
          "us",
          "ansi_x3.4_1968",
          "ansi_x3.4_1986",
          "cp367",
          "csascii",
          "ibm367",
          "iso_ir_6",
          "iso646_us",
          "iso_646.irv:1991",
          65000,
          "utf_7",
          "csunicode11utf7",
          "unicode_1_1_utf_7",
          "unicode_2_0_utf_7",
          "x_unicode_1_1_utf_7",
          "x_unicode_2_0_utf_7",
          65001,
          "utf_8",
          "unicode_1_1_utf_8",
          "unicode_2_0_utf_8",
          "x_unicode_1_1_utf_8",
          "x_unicode_2_0_utf_8",
          1200,
          "utf_16",
          "UTF_16LE",
          "ucs_2",
          "unicode",
          "iso_10646_ucs2",
          1201,
          "unicodefffe",
          "utf_16be",
          12000,
          "utf_32",
          "UTF_32LE",
          "ucs_4",
          12001,
          "UTF_32BE",
          28591,
          "iso_8859_1",
          "latin1",
      };
    }

    protected String webName;

    /**
     * Starts true, so an instance is read-only unless a constructor or a subclass changes it.
     * setDecoderFallback refuses to run while it is true.
     */
    protected boolean readOnly = true;

    /**
     * Filled on first use by getCharset from the code page data's web name, and then returned as
     * is. createDecoder, getMaxByteCount and getMaxCharCount all depend on it.
     */
    protected Charset charset = null; // cache for java Charset

    /**
     * Copied from the code page data in the private constructor; getPreamble in this class ignores
     * it and always returns an empty array.
     */
    protected boolean emitsBom = false;

    protected boolean isSingleByte=false;

    /**
     * Fallback for decoding, chosen by the int constructor according to the code page. It can
     * later be replaced through setDecoderFallback or setFallbacks, and ByteStreamAdapter passes
     * it on to the handlers it creates.
     */
    private DecoderFallback decoderFallback;

    /**
     * Fallback for encoding, chosen alongside decoderFallback in the int constructor. After
     * construction, setFallbacks is the only shown method that changes it.
     */
    private PdfDocumentContext encoderFallback;

    /**
     * Source of the copied name fields. getCharset also reads its web name, and hashCode uses it,
     * so both dereference it and need it to be set.
     */
    protected GlyphMetrics codePageData;

    protected String stringDecoderName;

    /**
     * Number used as the encodingCache key, compared in equals and used by clone to fetch the
     * matching instance.
     */
    protected int codePage;

    /**
     * Copied from the code page data; clone carries it over onto the instance it returns.
     */
    protected int dataCodePage;

    protected String bodyName;

    protected String headerName;

    protected boolean browserSave;

    protected boolean browserDisplay;

    /**
     * Leaves every field at its default: codePageData, both fallbacks and the name fields are
     * null, and readOnly is true. A subclass that uses this constructor must set codePageData
     * before getCharset or hashCode run, because both dereference it.
     */
    protected CodePageEncoding() {}

    /**
     * Copies the descriptive fields out of one GlyphMetrics entry. It is reached only through the
     * int constructor, so a code page whose lookup yields null fails here with
     * ArgumentNullException before any fallback is chosen.
     */
    private CodePageEncoding(GlyphMetrics data)
    {
      if (data == null) {
        throw new ArgumentNullException("data");
      }
      codePageData = data;
      stringDecoderName = data.getDecoderName();
      codePage = data.getCodePage();
      dataCodePage = data.getDataCodePage();
      bodyName = data.getBodyName();
      headerName = data.getHeaderName();
      isSingleByte = codePageData.isSingleByte();
      emitsBom = codePageData.emitsBom();
      browserSave = codePageData.isBrowserSave();
      browserDisplay = codePageData.isBrowserDisplay();
      readOnly = codePageData.isReadOnly();
    }

  /**
   * Looks up the code page data, copies it through the private constructor, and then picks the
   * fallbacks. The six Unicode-family code pages listed get the replacement fallbacks; every other
   * number gets the default ones.
   */
  protected CodePageEncoding( int codePage) {

    this(GlyphMetrics.forCodePage(codePage));
    // The cases are the numbers used for UTF-16 little and big endian, UTF-32 little and big
    // endian, UTF-7 and UTF-8. Adding a Unicode code page without listing it here would leave it
    // on the default fallbacks.
    switch (codePage) {
      case  1200:  // "unicode"
      case 12000:  // "utf-32"
      case 12001:  // "utf-32BE"
      case 1201:    // "unicodeFFFE"
      case 65000: // "utf-7"
      case 65001:   // "utf-8"
        decoderFallback = DecoderFallback.getReplacementFallback();
        encoderFallback = PdfDocumentContext.getReplacementFallback();
        break;
      default:
        decoderFallback = DecoderFallback.getDefaultFallback();
        encoderFallback = PdfDocumentContext.getDefaultFallback();
        break;
    }
  }

  /**
   Re-encode a byte array from one encoding to another

   @param srcEncoding source text encoding

   @param dstEncoding destination text encoding

   @param bytes input data to re-encode

   @return transcoded data

   @throws ArgumentNullException if any of the arguments are null.
   */
  public static byte[] convert(CodePageEncoding srcEncoding,
                               CodePageEncoding dstEncoding,
                               byte[] bytes)
  {
    // The three checks run in argument order, so when several arguments are null the exception
    // names the first one.
    if (srcEncoding == null)
    {
      throw new ArgumentNullException("srcEncoding");
    }
    if (dstEncoding == null)
    {
      throw new ArgumentNullException("dstEncoding");
    }
    if (bytes == null)
    {
      throw new ArgumentNullException("bytes");
    }
    // Decodes all of the input to chars with the source encoding, sizing the char array with
    // getCharCount, and then encodes those chars with the destination. For example, a Latin-1
    // source with a UTF-8 destination would turn the single byte for é into two bytes.
    return dstEncoding.getBytes(srcEncoding.getCharsRange(
      bytes, 0, bytes.length ));
  }

  /**
   * Double-checked lazy creation: the unlocked null test skips the lock once the field is set, and
   * the second test inside the lock stops two threads from each building an instance.
   */
  public static CodePageEncoding getAsciiEncoding()
  {
    if (asciiEncoding == null) {
      synchronized(syncRoot) {
        if (asciiEncoding == null) {
          asciiEncoding = new ASCIIEncoding();
          // Registering the singleton under 20127 makes later getEncoding(20127) calls return this
          // same object from the cache.
          encodingCache.put(20127, asciiEncoding);
        }
      }
    }
    return asciiEncoding;
  }

  /**
   * Same double-checked pattern as getAsciiEncoding; the instance is registered in the cache under
   * 1200, the number getEncoding(int) maps to this getter.
   */
  public static CodePageEncoding getUnicodeEncoding() {
    if (unicodeEncoding == null) {
      synchronized(syncRoot) {
        if (unicodeEncoding == null) {
          unicodeEncoding = new UTF16Encoding(false, true);
          encodingCache.put(1200, unicodeEncoding);
        }
      }
    }
    return unicodeEncoding;
  }

  public static CodePageEncoding getBigEndianUnicodeEncoding() {
    if ( bigEndianUnicodeEncoding == null) {
      synchronized(syncRoot) {
        if ( bigEndianUnicodeEncoding == null) {
          bigEndianUnicodeEncoding = new UTF16Encoding(true, true);
          // Unlike the other getters, this one uses the instance's own getCodePage() as the cache
          // key rather than a literal number.
          encodingCache.put( bigEndianUnicodeEncoding.getCodePage(), bigEndianUnicodeEncoding);
        }
      }
    }
    return bigEndianUnicodeEncoding;
  }

  /**
   * Returns null for a null encoding. Otherwise it resolves the Java Charset from the code page
   * data's web name on first use and keeps it in the encoding's charset field, so later calls
   * return the stored object without another lookup.
   */
  public static Charset getCharset(CodePageEncoding encoding) {
    if (encoding==null) {
      return null;
    }
    Charset charset = encoding.charset;
    if (charset != null) {
      return charset;
    } else {
      try {
        // Charset.forName signals both an illegal name and an unsupported charset with subclasses
        // of IllegalArgumentException, so this single catch turns either into an
        // IllegalStateException that carries the code page number.
        encoding.charset = Charset.forName(encoding.codePageData.getWebName());
      } catch (IllegalArgumentException e) {
        throw new IllegalStateException("Encoding missed in java CodePage:" + encoding.getCodePage(), e);
      }
      return encoding.charset;
    }
  }

  /**
   * Private; callers reach it through getEncoding(28591). It follows the same double-checked
   * pattern and caches the result under 28591.
   */
  private static CodePageEncoding getLatin1Encoding()
  {
    if (latin1Encoding == null) {
      synchronized(syncRoot) {
        if (latin1Encoding == null) {
          latin1Encoding = new FontCreationException();
          encodingCache.put(28591, latin1Encoding);
        }
      }
    }
    return latin1Encoding;
  }

  public static CodePageEncoding getUtf8Encoding()
  {
    if (utf8Encoding == null) {
      synchronized(syncRoot) {
        if (utf8Encoding == null) {
          // readOnly is set explicitly after construction, so this shared instance rejects
          // setDecoderFallback regardless of what the constructor left in that field.
          utf8Encoding = new UTF8Encoding(true);
          utf8Encoding.readOnly = true;
          encodingCache.put(65001, utf8Encoding);
        }
      }
    }
    return utf8Encoding;
  }

  /**
   * Same double-checked pattern; the result is cached under 65000 for getEncoding(int).
   */
  public static CodePageEncoding getUtf7Encoding()
  {
    if (utf7Encoding == null) {
      synchronized(syncRoot) {
        if (utf7Encoding == null) {
          utf7Encoding = new UTF7Encoding();
          encodingCache.put(65000, utf7Encoding);
        }
      }
    }
    return utf7Encoding;
  }

  /**
   * Same double-checked pattern as the other getters; the big-endian UTF-32 instance is registered
   * under 12001.
   */
  public static CodePageEncoding getUtf32BeEncoding()
  {
    if (utf32BeEncoding == null) {
      synchronized(syncRoot) {
        if (utf32BeEncoding == null) {
          utf32BeEncoding = new BaseLookupTable(true, true);
          encodingCache.put(12001, utf32BeEncoding);
        }
      }
    }
    return utf32BeEncoding;
  }

  /**
   * Same double-checked pattern; the little-endian UTF-32 instance is registered under 12000.
   */
  public static CodePageEncoding getUtf32Encoding()
  {
    if (utf32Encoding == null) {
      synchronized(syncRoot) {
        if (utf32Encoding == null) {
          utf32Encoding = new BaseLookupTable(false, true);
          encodingCache.put(12000, utf32Encoding);
        }
      }
    }
    return utf32Encoding;
  }

  /**
   * Kept only in its own field and never put into encodingCache, so getEncoding(65001) keeps
   * returning the instance from getUtf8Encoding, not this one.
   */
  public static CodePageEncoding getUtf8UnmarkedEncoding()
  {
    if (utf8UnmarkedEncoding == null)
    {
      synchronized(syncRoot)
      {
        if (utf8UnmarkedEncoding == null)
        {
          utf8UnmarkedEncoding = new UTF8Encoding(false, false);
        }
      }
    }
    return utf8UnmarkedEncoding;
  }

  /**
   * The encoding of the JVM default charset; the same as getDefaultEncoding.
   */
  public static CodePageEncoding getDefault() {
    return getDefaultEncoding();
  }

  /**
   * Resolves the JVM default charset name through getEncoding(String) on first use. For example, a
   * default of "UTF-8" becomes "utf_8" in the knownAliases scan, which resolves to 65001 and so to
   * getUtf8Encoding.
   */
  public static CodePageEncoding getDefaultEncoding() {
    if (defaultEncoding == null) {
      synchronized(syncRoot) {
        if (defaultEncoding == null) {
          // This runs while syncRoot is held, and getEncoding(String) goes on to getEncoding(int),
          // which locks syncRoot again. That works because the monitor is reentrant.
          defaultEncoding = getEncoding( Charset.defaultCharset().name() );
          // Caches the result under its own code page as well. When the name resolved to an
          // encoding already cached, this writes the same object back under the same key.
          encodingCache.put( defaultEncoding.getCodePage(), defaultEncoding);
        }
      }
    }
    return defaultEncoding;
  }

  /**
   * Returns one shared instance per code page. It first reads the cache, and on a miss builds the
   * instance under the lock and stores it, so every later call with the same number gets the same
   * object.
   */
  public static CodePageEncoding getEncoding( int codePage)
  {
    // Only 0 through 65535 pass. For example, -1 or 70000 throw here, before the cache is
    // consulted.
    if (codePage < 0 || codePage > 0xffff) {
      throw new ArgumentOutOfRangeException2("codepage",
                                             "Valid values are between 0 and 65535, inclusive.");
    }
    CodePageEncoding encoding = null;
    // The cache read is also done under the lock, because HashMap gives no guarantees to a reader
    // running concurrently with a writer.
    synchronized(syncRoot)
    {
      encoding = (CodePageEncoding) encodingCache.get( codePage);
    }
    if (encoding == null)
    {
      synchronized(syncRoot)
      {
        // The second lookup inside the lock catches an instance that another thread stored between
        // the first read and acquiring the lock.
        encoding = (CodePageEncoding) encodingCache.get( codePage);
        if (encoding == null)
        {
          // Every branch that does not throw ends at the put after the switch, so the instance is
          // cached under the requested number, including instances that the lazy getters have
          // already cached themselves.
          switch (codePage)
          {
            // Zero means the JVM default charset, so the default encoding ends up cached under 0
            // as well as under its own code page.
            case 0:
              encoding = getDefaultEncoding();
              break;
            // These numbers are rejected outright with ArgumentOutOfRangeException, unlike unknown
            // numbers, which reach the default branch and fail there with NotSupportedException.
            case 1:
            case 2:
            case 3:
            case 42:
              throw new ArgumentOutOfRangeException(codePage
                  + " is not a supported code page.");
            // The Unicode, ASCII and Latin-1 code pages route to their lazy getters, so this cache
            // and the singleton fields return the same object for them.
            case 20127:
              encoding = getAsciiEncoding();
              break;

            // Each case from here on creates a new instance of the class dedicated to that code
            // page and casts it to this type. The cast fails at run time if that class does not
            // extend CodePageEncoding.
            case 37:
              encoding = (CodePageEncoding) new CodePage37Encoding();
              break;
            case 437:
              encoding = (CodePageEncoding) new CodePage437Encoding();
              break;
            case 500:
              encoding = (CodePageEncoding) new ByteOps();
              break;
            case 850:
              encoding = (CodePageEncoding) new CodePage850Encoding();
              break;
            case 775:
              encoding = (CodePageEncoding) new Host();
              break;
            case 852:
              encoding = (CodePageEncoding) new CodePage852Encoding();
              break;
            case 855:
              encoding = (CodePageEncoding) new CodePage855Encoding();
              break;
            case 857:
              encoding = (CodePageEncoding) new CodePage857Encoding();
              break;
            case 858:
              encoding = (CodePageEncoding) new ArrayFactory();
              break;
            case 860:
              encoding = (CodePageEncoding) new CodePage860Encoding();
              break;
            case 861:
              encoding = (CodePageEncoding) new CodePage861Encoding();
              break;
            case 862:
              encoding = (CodePageEncoding) new CodePage862Encoding();
              break;
            case 863:
              encoding = (CodePageEncoding) new CodePage863Encoding();
              break;
            case 864:
              encoding = (CodePageEncoding) new CodePage864Encoding();
              break;
            case 865:
              encoding = (CodePageEncoding) new CodePage865Encoding();
              break;
            case 866:
              encoding = (CodePageEncoding) new PageContext();
              break;
            case 869:
              encoding = (CodePageEncoding) new ParseState();
              break;
            case 870:
              encoding = (CodePageEncoding) new SvgElement();
              break;
            case 874:
              encoding = (CodePageEncoding) new CodePage874Encoding();
              break;
            case 875:
              encoding = (CodePageEncoding) new CodePage875Encoding();
              break;
            case 932:
              encoding = (CodePageEncoding) new CodePage932Encoding();
              break;
            case 936:
              encoding = (CodePageEncoding) new CodePage936Encoding();
              break;
            case 949:
              encoding = (CodePageEncoding) new CodePage949Encoding();
              break;
            case 950:
              encoding = (CodePageEncoding) new CodePage950Encoding();
              break;
            case 1026:
              encoding = (CodePageEncoding) new CodePage1026Encoding();
              break;
            case 1047:
              encoding = (CodePageEncoding) new CodePage1047Encoding();
              break;
            case 1140:
              encoding = (CodePageEncoding) new CodePage1140Encoding();
              break;
            case 1141:
              encoding = (CodePageEncoding) new CodePage1141Encoding();
              break;
            case 1142:
              encoding = (CodePageEncoding) new CodePage1142Encoding();
              break;
            case 1143:
              encoding = (CodePageEncoding) new CodePage1143Encoding();
              break;
            case 1144:
              encoding = (CodePageEncoding) new CodePage1144Encoding();
              break;
            case 1145:
              encoding = (CodePageEncoding) new CodePage1145Encoding();
              break;
            case 1146:
              encoding = (CodePageEncoding) new RasterBase();
              break;
            case 1147:
              encoding = (CodePageEncoding) new CodePage1147Encoding();
              break;
            case 1250:
              encoding = (CodePageEncoding) new CodePage1250Encoding();
              break;
            case 1251:
              encoding = (CodePageEncoding) new CodePage1251Encoding();
              break;
            case 1252:
              encoding = (CodePageEncoding) new CodePage1252Encoding();
              break;
            case 1253:
              encoding = (CodePageEncoding) new CodePage1253Encoding();
              break;
            case 1254:
              encoding = (CodePageEncoding) new CodePage1254Encoding();
              break;
            case 1255:
              encoding = (CodePageEncoding) new CodePage1255Encoding();
              break;
            case 1256:
              encoding = (CodePageEncoding) new CodePage1256Encoding();
              break;
            case 1257:
              encoding = (CodePageEncoding) new CodePage1257Encoding();
              break;
            case 1258:
              encoding = (CodePageEncoding) new CodePage1258Encoding();
              break;

            case 10010:
              encoding = (CodePageEncoding) new CodePage10010Encoding();
              break;
            case 10017:
              encoding = (CodePageEncoding) new CodePage10017Encoding();
              break;
            case 10082:
              encoding = (CodePageEncoding) new CodePage10082Encoding();
              break;

            case 1361:
              encoding = (CodePageEncoding) new DoubleLiteral();
              break;
            case 10000:
              encoding = (CodePageEncoding) new Pivot();
              break;
            case 10001:
              encoding = (CodePageEncoding) new IntUtils();
              break;
            case 10002:
              encoding = (CodePageEncoding) new CodePage10002Encoding();
              break;
            case 10003:
              encoding = (CodePageEncoding) new ValidationHandler();
              break;
            case 10004:
              encoding = (CodePageEncoding) new CodePage10004Encoding();
              break;
            case 10005:
              encoding = (CodePageEncoding) new CodePage10005Encoding();
              break;
            case 10006:
              encoding = (CodePageEncoding) new CodePage10006Encoding();
              break;
            case 10007:
              encoding = (CodePageEncoding) new CodePage10007Encoding();
              break;
            case 10008:
              encoding = (CodePageEncoding) new CodePage10008Encoding();
              break;
            case 10021:
              encoding = (CodePageEncoding) new CodePage10021Encoding();
              break;
            case 10029:
              encoding = (CodePageEncoding) new CodePage10029Encoding();
              break;
            case 10079:
              encoding = (CodePageEncoding) new CodePage10079Encoding();
              break;
            case 10081:
              encoding = (CodePageEncoding) new CodePage10081Encoding();
              break;
            case 12000:
              encoding = getUtf32Encoding();
              break;
            case 12001:
              encoding = getUtf32BeEncoding();
              break;
            case 20000:
              encoding = (CodePageEncoding) new ChecksumException();
              break;
            case 20001:
              encoding = (CodePageEncoding) new charset.gb18030.CodePage20001Encoding();
              break;
            case 20002:
              encoding = (CodePageEncoding) new charset.gb18030.CodePage20002Encoding();
              break;
            case 20003:
              encoding = (CodePageEncoding) new CompressionException();
              break;
            case 20004:
              encoding = (CodePageEncoding) new CodePage20004Encoding();
              break;
            case 20005:
              encoding = (CodePageEncoding) new CodePage20005Encoding();
              break;
            case 20105:
              encoding = (CodePageEncoding) new FontSource();
              break;
            case 20106:
              encoding = (CodePageEncoding) new CodePage20106Encoding();
              break;
            case 20107:
              encoding = (CodePageEncoding) new CodePage20107Encoding();
              break;
            case 20108:
              encoding = (CodePageEncoding) new FontFile();
              break;
            case 20261:
              encoding = (CodePageEncoding) new ByteAccumulator();
              break;
            case 20269:
              encoding = (CodePageEncoding) new CodePage20269Encoding();
              break;
            case 20273:
              encoding = (CodePageEncoding) new CodePage20273Encoding();
              break;
            case 20277:
              encoding = (CodePageEncoding) new GlyphRef();
              break;
            case 20278:
              encoding = (CodePageEncoding) new CodePage20278Encoding();
              break;
            case 20280:
              encoding = (CodePageEncoding) new CodePage20280Encoding();
              break;
            case 20284:
              encoding = (CodePageEncoding) new FrameHeader();
              break;
            case 20285:
              encoding = (CodePageEncoding) new CodePage20285Encoding();
              break;
            case 20290:
              encoding = (CodePageEncoding) new RowInfo();
              break;
            case 20297:
              encoding = (CodePageEncoding) new LengthFormatter();
              break;
            case 20420:
              encoding = (CodePageEncoding) new FontNameComparator();
              break;
            case 20423:
              encoding = (CodePageEncoding) new Blending();
              break;
            case 20424:
              encoding = (CodePageEncoding) new CodePage20424Encoding();
              break;
            case 20833:
              encoding = (CodePageEncoding) new BitmapInfo();
              break;
            case 20838:
              encoding = (CodePageEncoding) new NumberFormatter();
              break;
            case 20866:
              encoding = (CodePageEncoding) new Canvas2();
              break;
            case 20871:
              encoding = (CodePageEncoding) new charset.gb18030.BaseSampleDecoder();
              break;
            case 20880:
              encoding = (CodePageEncoding) new CodePage20880Encoding();
              break;
            case 20905:
              encoding = (CodePageEncoding) new CodePage20905Encoding();
              break;
            case 20924:
              encoding = (CodePageEncoding) new IDisposableStream();
              break;
            case 20932:
              encoding = (CodePageEncoding) new Sequence();
              break;
            case 20936:
              encoding = (CodePageEncoding) new Point2();
              break;
            case 20949:
              encoding = (CodePageEncoding) new Row();
              break;
            case 21025:
              encoding = (CodePageEncoding) new CodePage21025Encoding();
              break;
            case 21866:
              encoding = (CodePageEncoding) new Chunk();
              break;
            case 28591:
              encoding = getLatin1Encoding();
              break;
            case 28592:
              encoding = (CodePageEncoding) new Disposable2();
              break;
            case 28593:
              encoding = (CodePageEncoding) new IPAddress();
              break;
            case 28594:
              encoding = (CodePageEncoding) new ViewBox();
              break;
            case 28595:
              encoding = (CodePageEncoding) new BridgeBase();
              break;
            case 28596:
              encoding = (CodePageEncoding) new PdfOutputStream();
              break;
            case 28597:
              encoding = (CodePageEncoding) new CodePage28597Encoding();
              break;
            case 28598:
              encoding = (CodePageEncoding) new ProtocolContext();
              break;
            case 28599:
              encoding = (CodePageEncoding) new DecimalRounder();
              break;
            case 28603:
              encoding = (CodePageEncoding) new NullValueException();
              break;
            case 28605:
              encoding = (CodePageEncoding) new CodePage28605Encoding();
              break;
            case 29001:
              encoding = (CodePageEncoding) new CodePage29001Encoding();
              break;
            case 38598:
              encoding = (CodePageEncoding) new CodePage38598Encoding();
              break;
            case 50220:
              encoding = (CodePageEncoding) new CodePage50220Encoding();
              break;
            case 50221:
              encoding = (CodePageEncoding) new CircularList();
              break;
            case 50222:
              encoding = (CodePageEncoding) new CodePage50222Encoding();
              break;
            case 50225:
              encoding = (CodePageEncoding) new CodePage50225Encoding();
              break;
            case 50227:
              encoding = (CodePageEncoding) new ViewerPreferences();
              break;
            case 51932:
              encoding = (CodePageEncoding) new CodePage51932Encoding();
              break;
            case 51936:
              encoding = (CodePageEncoding) new CodePage51936Encoding();
              break;
            case 51949:
              encoding = (CodePageEncoding) new Metadata();
              break;
            case 52936:
              encoding = (CodePageEncoding) new CodePage52936Encoding();
              break;
            case 54936:
              encoding = (CodePageEncoding) new BitSource();
              break;
            case 57002:
              encoding = (CodePageEncoding) new CodePage57002Encoding();
              break;
            case 57003:
              encoding = (CodePageEncoding) new ListControl();
              break;
            case 57004:
              encoding = (CodePageEncoding) new Codec();
              break;
            case 57005:
              encoding = (CodePageEncoding) new CodePage57005Encoding();
              break;
            case 57006:
              encoding = (CodePageEncoding) new CodePage57006Encoding();
              break;
            case 57007:
              encoding = (CodePageEncoding) new CodePage57007Encoding();
              break;
            case 57008:
              encoding = (CodePageEncoding) new CodePage57008Encoding();
              break;
            case 57009:
              encoding = (CodePageEncoding) new TrueTypeFont();
              break;
            case 57010:
              encoding = (CodePageEncoding) new CodePage57010Encoding();
              break;
            case 57011:
              encoding = (CodePageEncoding) new CodePage57011Encoding();
              break;
            case 1200:
              encoding = getUnicodeEncoding();
              break;
            case 65000:
              encoding = getUtf7Encoding();
              break;
            case 65001:
              encoding = getUtf8Encoding();
              break;
            case 1201:
              encoding = getBigEndianUnicodeEncoding();
              break;
           case 720:
              encoding = (CodePageEncoding) new CodePage720Encoding();
              break;
            case 708:
              encoding = (CodePageEncoding) new CodePage708Encoding();
              break;
            case 737:
              encoding = (CodePageEncoding) new CodePage737Encoding();
              break;
            case 1148:
              encoding = (CodePageEncoding) new charset.gb18030.CodePage1148Encoding();
              break;
            case 1149:
              encoding = (CodePageEncoding) new charset.gb18030.CodePage1149Encoding();
              break;

            // Code pages without a dedicated case fall back to the table-driven
            // CodePageDataEncoding built from the GlyphMetrics entry. If there is no entry,
            // NotSupportedException is thrown and nothing is cached, so a later call with the same
            // number checks again.
            default:
            {
              GlyphMetrics data = (GlyphMetrics)codePageDataByCode.get( codePage );
              if ( data == null )
              {
                throw new NotSupportedException(StringUtil.format(
                      "No data is available for encoding {0}.",
                      Integer.valueOf(codePage)));
              }
              encoding = new CodePageDataEncoding( data);
            }
            // only table-driven encodings are cached here
            encodingCache.put( codePage, encoding);
          }
        }
      }
    }
    return encoding;
  }

  /**
   * Resolves a name in three stages: the knownAliases array, then the GlyphMetrics names, then the
   * split aliases in codePagesByName. The resulting number is passed to getEncoding(int), so names
   * that resolve to the same code page get the same cached instance.
   */
  public static CodePageEncoding getEncoding(String charsetName)
  {
    // test for invalid null and empty input
    if (charsetName == null || charsetName.length() <= 0)
    {
      // Both null and "" are rejected with ArgumentOutOfRangeException rather than
      // ArgumentNullException.
      throw new ArgumentOutOfRangeException(
                "The argument cannot be null or empty string.\r\nParameter name: charsetName");
    }
    // test against the known aliases
    Object[] aliases = knownAliases;
    // Holds the code page of the most recent Integer marker seen, which is the code page that any
    // following alias string belongs to.
    int recentCP = 0;
    for (int i = 0, n = aliases.length; i < n; i++)
    {
      Object a = aliases[i];
      // A marker only updates recentCP; a string entry is compared with the input after it has
      // been lower-cased and had each '-' replaced by '_'. For example, "UTF-8" becomes "utf_8"
      // and matches the entry after 65001. The input is not trimmed, so " utf-8" matches nothing
      // in this loop.
      if (a instanceof Integer) {
        recentCP = ((Integer)a).intValue();
      } else if (((String)a).equals(charsetName.toLowerCase().replace('-', '_'))) {
        return getEncoding(recentCP);
      }
    }
    // This lookup and the one in codePagesByName use the original name, not the underscore form,
    // and both maps ignore case. So "Windows-1252" finds the codePagesByName key "windows-1252".
    GlyphMetrics data = (GlyphMetrics)codePageDataByName.get(charsetName);
    if ( data != null) {
      recentCP = data.getCodePage();
    } else {
      // Only reached when the name matches neither a known alias nor a GlyphMetrics name.
      if (codePagesByName
          .containsKey( charsetName))
      {
        recentCP = ((Integer) codePagesByName
                                            .get( charsetName))
            .intValue();
      }
      else
      {
        // An unknown name fails with ArgumentOutOfRangeException, while an unknown code page
        // number in getEncoding(int) fails with NotSupportedException.
        throw new ArgumentOutOfRangeException(StringUtil.format(
                  "'{0}' is not a supported encoding",
                  charsetName));
      }
    }
    // The number may still be rejected by getEncoding(int), for example when it has no dedicated
    // case and no GlyphMetrics entry.
    return getEncoding(recentCP);
  }

  public abstract BoolDecoder getCodePageInfo();

  /**
   * Null for instances built with the no-argument constructor unless a subclass sets it through
   * setFallbacks.
   */
  public DecoderFallback getDecoderFallback() {
    return decoderFallback;
  }

  /**
   * Builds a fresh JDK decoder for this encoding's Charset that replaces both malformed input and
   * unmappable characters with "?" instead of throwing. getCharset throws IllegalStateException if
   * the web name is not known to Java.
   */
  final protected CharsetDecoder createDecoder() {
    Charset charset = CodePageEncoding.getCharset( this);
    CharsetDecoder decoder = charset.newDecoder();
    decoder.onMalformedInput(CodingErrorAction.REPLACE);
    decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
    decoder.replaceWith("?");
    return decoder;
  }

  /**
   * Sizes the result with getByteCount and then fills it with encodeChars, so the two abstract
   * methods must agree on the byte count. A null array fails with NullPointerException when
   * chars.length is read.
   */
  public byte[] getBytes(char[] chars)
  {
    byte[] bytes = new byte[getByteCount(chars, 0, chars.length)];
    encodeChars(chars, 0, chars.length, bytes, 0);
    return bytes;
  }

  /**
   * Subclass decoder: writes the chars for the given byte range into chars starting at charIndex.
   * Callers in this class size the array with getCharCount first, so the two methods must agree.
   */
  abstract public int decodeBytes(byte[] bytes, int byteIndex,
                                  int byteCount, char[] chars, int charIndex);

  /**
   * Subclass counter: the exact number of bytes encodeChars will write for the same range.
   * getBytes allocates exactly this many bytes.
   */
  abstract public int getByteCount(char[] chars,
                                   int charIndex, int charCount);

  /**
   * Subclass encoder: writes the bytes for the char range into bytes starting at byteIndex, which
   * must have room for getByteCount bytes.
   */
  abstract public int encodeChars(char[] chars,
                                  int charIndex, int charCount, byte[] bytes, int byteIndex);

  /**
   * Null-checks the array and decodes all of it through getStringRange.
   */
  public String getString(byte[] bytes)
  {
    if (bytes == null) {
        throw new ArgumentNullException("bytes");
    }
    return getStringRange(bytes, 0, bytes.length);
  }

  /**
   * Returns the decoder name copied from the code page data in the private constructor, which is
   * null for instances built with the no-argument constructor.
   */
  public String getWebName()
  {
     return this.stringDecoderName;
  }

  /**
   * Returns an empty array in this class whatever emitsBom holds; a subclass has to override it to
   * supply a byte order mark.
   */
  public byte[] getPreamble()
  {
    return new byte[0];
  }

  /**
   * Same two-step path as getCharsRange over the whole array, with an explicit null check first.
   */
  public char[] getChars(byte[] bytes)
  {
    if (bytes == null)
    {
      throw new ArgumentNullException("bytes");
    }
    char[] chars = new char[getCharCount(bytes, 0, bytes.length)];
    decodeBytes(bytes, 0, bytes.length, chars, 0);
    return chars;
  }

  /**
   * The output array always starts at index 0 and has exactly getByteCount(chars, charIndex,
   * charCount) elements.
   */
  public byte[] getBytes(char[] chars,
                         int charIndex, int charCount)
  {
    byte[] bytes = new byte[getByteCount(chars, charIndex, charCount)];
    encodeChars(chars, charIndex, charCount, bytes, 0);
    return bytes;
  }

  /**
   * The exception names the parameter "s" even though the parameter is called text. The string is
   * turned into a char array and encoded in full.
   */
  public byte[] getBytes(String text)
  {
    if (text == null)
    {
      throw new ArgumentNullException("s");
    }
    char[] chars = StringUtil.toCharArray(text);
    return getBytes(chars, 0, chars.length);
  }

  /**
   * The estimate is charCount multiplied by the JDK encoder's maxBytesPerChar. The product is a
   * float and the cast truncates it; for example, 10 chars at 3.0 bytes per char give 30. A
   * product beyond the int range becomes Integer.MAX_VALUE under Java's narrowing rules, and each
   * call builds a new encoder.
   */
  public int getMaxByteCount(int charCount)
  {
    Charset charset = getCharset( this);
    CharsetEncoder encoder = charset.newEncoder();
    encoder.onMalformedInput(CodingErrorAction.REPLACE);
    encoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
    return (int) (charCount * encoder.maxBytesPerChar());
  }

  /**
   * Fetches the instance for the same code page through getEncoding, then writes this object's
   * dataCodePage, readOnly, charset and codePageData onto it. The returned object can be the
   * cached one that other callers of getEncoding also receive.
   */
  @Override
  protected Object clone() throws CloneNotSupportedException {
    CodePageEncoding other = CodePageEncoding.getEncoding( this.codePage);

    other.dataCodePage = dataCodePage;
    other.readOnly = readOnly;
    other.charset = charset;
    other.codePageData = codePageData;

    return other;
  }

  /**
   * Two encodings are equal when they have the same code page number and their decoder and encoder
   * fallbacks compare equal through TypeHelper.objectsEqual; the other fields are not compared.
   */
  @Override
  public boolean equals(Object o) {
    CodePageEncoding other = (o instanceof CodePageEncoding)
        ? (CodePageEncoding) o : null;
    return other != null
        && codePage == other.codePage
        && TypeHelper.objectsEqual(
        getDecoderFallback(), other
            .getDecoderFallback())
        && TypeHelper.objectsEqual(
        getEncoderFallback(), other
            .getEncoderFallback());
  }

  /**
   * Hashes codePageData rather than the fields equals compares, and it dereferences codePageData,
   * so that field must be set.
   */
  @Override
  public int hashCode()
  {
    return codePageData.hashCode();
  }

  public int getCodePage()
  {
    return codePage;
  }

  /**
   * Each call wraps this encoding in a new ByteStreamAdapter, which carries the current decoder
   * fallback with it.
   */
  public ChunkHandler getEncoder()
  {
    return new ByteStreamAdapter( this);
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  /**
   * Subclass counter: the exact number of chars decodeBytes will write for the byte range.
   * getChars and getCharsRange allocate exactly this many chars.
   */
  abstract public int getCharCount(byte[] bytes, int byteIndex,
                                   int byteCount);

  /**
   * Same approach as getMaxByteCount: byteCount multiplied by maxCharsPerByte from a freshly built
   * decoder, truncated to int by the cast.
   */
  public int getMaxCharCount(int byteCount)
  {
     return (int) (byteCount * createDecoder().maxCharsPerByte());
  }

  /**
   * Does no argument checks of its own: bytes, index and count go straight to getCharCount and
   * decodeBytes, so any range checks are up to the subclass. The result always starts at index 0.
   */
  public char[] getCharsRange(byte[] bytes,
                              int index, int count)
  {
    char[] chars = new char[getCharCount(bytes, index, count)];
    decodeBytes(bytes, index, count, chars, 0);
    return chars;
  }

  /**
   * Null for instances built with the no-argument constructor unless a subclass sets it through
   * setFallbacks.
   */
  public PdfDocumentContext getEncoderFallback()
  {
    return encoderFallback;
  }

  /**
   * Adapts an encoding to ChunkHandler by sending its char counting and decoding calls to the
   * encoding's getCharCount and decodeBytes.
   */
  static final class ByteStreamAdapter extends ChunkHandler
  {
    private CodePageEncoding encoding;

    public ByteStreamAdapter(
        CodePageEncoding codePageEncoding)
    {
      this.encoding = codePageEncoding;
      // The fallback is copied once, when the adapter is built, and only when it is not null. A
      // setDecoderFallback call made later on the encoding does not reach adapters that already
      // exist.
      DecoderFallback fallback = encoding.getDecoderFallback();
      if (fallback != null) {
            this.setFallback(fallback);
      }
    }

    @Override
    public final int countChars(byte[] bytes,
                                  int index, int count)
    {
      // Delegates directly, so the adapter adds no buffering or state of its own.
      return this.encoding.getCharCount(bytes, index, count);
    }

    @Override
    public final int decodeChars(byte[] bytes,
                                 int index, int count, char[] chars, int charIndex)
    {
      // Delegates directly to the wrapped encoding's decodeBytes with the same indices.
      return this.encoding.decodeBytes(bytes, index, count, chars, charIndex);
    }
  }

  /**
   * Converts the whole string to a char array and then encodes only charIndex through
   * charIndex+charCount-1 into the caller's array at byteIndex. The caller must make sure that
   * array has room, for example by calling getByteCount for the same range first.
   */
  public int getBytes(
      String text,
      int charIndex, int charCount, byte[] bytes, int byteIndex)
  {
    if (text == null) {
      throw new ArgumentNullException("s");
    }

    return encodeChars(StringUtil.toCharArray(text), charIndex, charCount, bytes,
                          byteIndex);
  }

  /**
   * Public setter that refuses to run on read-only instances, which includes the shared UTF-8
   * singleton. The read-only check comes before the null check, so a read-only instance reports
   * InvalidOperationException even when the argument is null.
   */
  public void setDecoderFallback(DecoderFallback fallback)
  {
    if (isReadOnly())
    {
      throw new InvalidOperationException(
                "This Encoding is readonly.");
    }
    if (fallback == null)
    {
      throw new ArgumentNullException();
    }
    decoderFallback = fallback;
  }

  /**
   * Decodes through getCharsRange and turns the resulting char array into a string.
   */
  public String getStringRange(byte[] bytes,
                               int index, int count)
  {
    return StringUtil.fromCharArray(getCharsRange(bytes,
                                                     index, count));
  }

  /**
   * Subclass hook that replaces either fallback without the read-only check. A null argument
   * leaves the matching fallback unchanged rather than clearing it.
   */
  protected final void setFallbacks(PdfDocumentContext encoder,
                                    DecoderFallback decoder)
  {
    if (encoder != null) {
      this.encoderFallback = encoder;
    }
    if (decoder != null) {
      this.decoderFallback = decoder;
    }
  }

}
