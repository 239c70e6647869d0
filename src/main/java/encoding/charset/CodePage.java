/*
 * Resolves code page numbers and encoding names to CodePage instances, and is also the abstract
 * base that those instances extend. Static initialization builds the lookup tables: per-number,
 * per-name and per-Java-name maps from ArgumentException.getAll(), plus an alias-to-number map
 * parsed from comma-separated strings. getEncoding turns a name into a number and passes it to
 * getCodePage. getCodePage returns a cached singleton, builds a table class for known numbers, or
 * wraps the stored data in an IDisposableStream and caches it. On the instance side, subclasses
 * supply the four abstract counting and converting methods, and the convenience methods size an
 * array with a count call before filling it. The cache and the lazily built singletons are shared
 * across threads and guarded by one lock object.
 */
package encoding.charset;

import app.codec.tables.ArrayFactory;
import app.codec.tables.AfmFontWrapper;
import app.codec.tables.BaseLookupTable;
import app.codec.tables.BitSource;
import app.codec.tables.BridgeBase;
import app.codec.tables.ByteAccumulator;
import app.codec.tables.ByteOps;
import app.codec.tables.ByteValueType;
import app.codec.tables.Chunk;
import app.codec.tables.CircularList;
import app.codec.tables.Codec;
import app.codec.tables.Cp037;
import app.codec.tables.Cp437;
import app.codec.tables.Cp500;
import app.codec.tables.Cp708;
import app.codec.tables.Cp852;
import app.codec.tables.Cp857;
import app.codec.tables.Cp858;
import app.codec.tables.Cp861;
import app.codec.tables.Cp862;
import app.codec.tables.Cp863;
import app.codec.tables.Cp866;
import app.codec.tables.Cp869;
import app.codec.tables.Cp874;
import app.codec.tables.Cp875;
import app.codec.tables.Cp932;
import app.codec.tables.Cp949;
import app.codec.tables.Cp950;
import app.codec.tables.Cp1026;
import app.codec.tables.Cp1047;
import app.codec.tables.Cp1140;
import app.codec.tables.Cp1141;
import app.codec.tables.Cp1142;
import app.codec.tables.Cp1143;
import app.codec.tables.Cp1145;
import app.codec.tables.Cp1146;
import app.codec.tables.Cp1148;
import app.codec.tables.Cp1250;
import app.codec.tables.Cp1251;
import app.codec.tables.Cp1252;
import app.codec.tables.Cp1254;
import app.codec.tables.Cp1258;
import app.codec.tables.Cp1361;
import app.codec.tables.Cp10005;
import app.codec.tables.Cp10029;
import app.codec.tables.Cp20003;
import app.codec.tables.Cp20004;
import app.codec.tables.Cp20005;
import app.codec.tables.Cp20105;
import app.codec.tables.Cp20107;
import app.codec.tables.Cp20269;
import app.codec.tables.Cp20273;
import app.codec.tables.Cp20277;
import app.codec.tables.Cp20278;
import app.codec.tables.Cp20280;
import app.codec.tables.Cp20284;
import app.codec.tables.Cp20285;
import app.codec.tables.Cp20290;
import app.codec.tables.Cp20297;
import app.codec.tables.Cp20420;
import app.codec.tables.Cp20423;
import app.codec.tables.Cp20424;
import app.codec.tables.Cp20833;
import app.codec.tables.Cp20838;
import app.codec.tables.Cp20866;
import app.codec.tables.Cp20871;
import app.codec.tables.Cp20880;
import app.codec.tables.Cp20905;
import app.codec.tables.Cp20924;
import app.codec.tables.Cp20932;
import app.codec.tables.Cp20936;
import app.codec.tables.Cp20949;
import app.codec.tables.Cp21025;
import app.codec.tables.Cp21866;
import app.codec.tables.Cp28592;
import app.codec.tables.Cp28593;
import app.codec.tables.Cp28594;
import app.codec.tables.Cp28595;
import app.codec.tables.Cp28596;
import app.codec.tables.Cp28598;
import app.codec.tables.Cp28599;
import app.codec.tables.Cp28603;
import app.codec.tables.Cp28605;
import app.codec.tables.Cp50220;
import app.codec.tables.Cp50221;
import app.codec.tables.Cp50222;
import app.codec.tables.Cp50227;
import app.codec.tables.Cp57008;
import app.codec.tables.Cp57011;
import app.codec.tables.Cursor2;
import app.codec.tables.DecimalRounder;
import app.codec.tables.Disposable2;
import app.codec.tables.FontCreationException;
import app.codec.tables.FontFile;
import app.codec.tables.FontMetricsWriter;
import app.codec.tables.FontNameComparator;
import app.codec.tables.FontParserBase;
import app.codec.tables.FontSource;
import app.codec.tables.FontWrapper;
import app.codec.tables.FrameHeader;
import app.codec.tables.Host;
import app.codec.tables.IDisposableStream;
import app.codec.tables.IPAddress;
import app.codec.tables.IntUtils;
import app.codec.tables.IpAddress;
import app.codec.tables.LengthFormatter;
import app.codec.tables.ListControl;
import app.codec.tables.Metadata;
import app.codec.tables.MetricEntry;
import app.codec.tables.NullValueException;
import app.codec.tables.PdfOutputStream;
import app.codec.tables.Pivot;
import app.codec.tables.Point2;
import app.codec.tables.ProtocolContext;
import app.codec.tables.RasterBase;
import app.codec.tables.RecordWriter;
import app.codec.tables.RowInfo;
import app.codec.tables.Sequence;
import app.codec.tables.SvgElement;
import app.codec.tables.TrueTypeFont;
import app.codec.tables.TypeMapping;
import app.codec.tables.ValidationHandler;
import app.codec.tables.ViewBox;
import app.codec.tables.ViewerPreferences;
import app.codec.tables.GlyphRef;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.Copyable;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * Base type for every encoding the factories return. Each subclass implements decodeChars,
 * getCharCount, encodeChars and getByteCount. The array-producing helpers below first call the
 * matching count method to size their result, then call the matching convert method, so a
 * subclass's count and convert methods must agree on lengths.
 */
@flags.Marker
public abstract class CodePage implements Copyable,Cloneable {
   /**
    * The singleton fields are volatile so that the double-checked locking in their getters is
    * sound: a thread that sees a non-null value without taking the lock also sees a fully
    * constructed object.
    */
   private static volatile CodePage asciiInstance;//20127
   private static volatile CodePage utf32LEInstance;//12000
   /**
    * Holds whatever getEncoding returned for the platform encoding name, so its actual code page
    * depends on the runtime environment.
    */
   private static volatile CodePage defaultInstance;//default
   private static volatile CodePage utf16BEInstance;//1201
   /**
    * The unmarked UTF-8 instance is built on demand but is not placed in codePageCache, so
    * getCodePage(65001) never returns it.
    */
   private static volatile CodePage utf8UnmarkedInstance;
   private static volatile CodePage utf32BEInstance;//12001
   private static volatile CodePage utf16LEInstance;//1200
   private static volatile CodePage utf8Instance;//65001
   private static volatile CodePage utf7Instance;//65000
   private static volatile CodePage latin1Instance;//28591
   
    /**
     * Maps an Integer code page number to an already built CodePage. It is a plain HashMap, so
     * every read and write in this class happens inside synchronized (lock).
     */
    private static HashMap codePageCache = new HashMap();
    /**
     * Single monitor shared by getCodePage and every singleton getter. Java monitors are
     * reentrant, so getCodePage can call those getters while it already holds the lock.
     */
    private static final Object lock = new Object();
    /**
     * Filled by the second static block, keyed by each data entry's code page number. getCodePage
     * falls back to it for numbers that its switch does not handle.
     */
    private static final HashMap dataByCodePage = new HashMap();
    /**
     * Case-insensitive map from a trimmed alias string to an Integer code page number, built from
     * aliasesByCodePage during class initialization.
     */
    private static final TreeMap codePageByName;
    /** 
     *  A map of code pages to a string of comma-delimited alias names.
     */
    private static final HashMap aliasesByCodePage;
     
    /**
     * Keyed by each entry's getNameKey(), ignoring case. getEncoding consults it after aliasLookup
     * and before codePageByName.
     */
    private static final TreeMap dataByName;
    /**
     * Keyed by each entry's getJavaName() rather than by its web name, ignoring case. Nothing in
     * this class reads it after it is filled.
     */
    private static final TreeMap dataByWebName;
    static {
        // Static initializers run in source order, so these two maps exist before the later static
        // block puts entries into them and parses them.
        codePageByName = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        aliasesByCodePage = new HashMap();
    }
    
    protected String name;
    /**
     * Starts as true for instances made by the no-argument constructor. The data-based constructor
     * overwrites it with the data's own flag.
     */
    protected boolean readOnly = true;

    
        /**
         * Lazily set by getJavaCharset the first time it is needed. copy() passes the cached value
         * on to the clone.
         */
        protected Charset javaCharset;
    
    /**
     * Taken from data.hasFallback() in the data-based constructor. The shown methods do not read
     * it again.
     */
    protected boolean fallbackFlag;    
    protected boolean isSingleByte;
    /**
     * The fallback that getFallback returns and that equals compares. It is set by the int
     * constructor, setFallback or setFallbacks, and it stays null for instances made by the
     * no-argument constructor.
     */
    private EncoderFallback fallback;
    /**
     * The second fallback, also compared in equals. The int constructor chooses it together with
     * fallback, so the pair is either both replacement or both empty.
     */
    private EncoderFallback2 replacementFallback;
    /**
     * The per-code-page data object that the private constructor copies names, sizes and flags
     * from. getJavaCharset, getHeaderName and hashCode also read it directly.
     */
    protected ArgumentException data;
    protected String webName;
    protected int codePage;
    /**
     * Copied from the data object. getMaxByteCount(int) does not use it; it computes its bound
     * from the Java charset encoder instead.
     */
    protected int maxByteCount;
    /**
     * May be null, in which case getHeaderName asks the data object instead.
     */
    protected String headerName;
    protected String bodyName;
    protected boolean isUnicode;
    protected boolean isMailNews;
    protected boolean isBrowserSave;

    static {
        
                // Java allows a static final field to be assigned in a later static block. If
                // getAll() yields two entries with the same number or name, the later one replaces
                // the earlier in that map.
                dataByName = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        dataByWebName = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        // One pass fills all three data maps, so each entry is reachable by number, by name key
        // and by Java name.
        for (ArgumentException entry : ArgumentException.getAll()) {            
            dataByCodePage.put(entry.getCodePageNumber(), entry);
            dataByName.put(entry.getNameKey(), entry);
            dataByWebName.put(entry.getJavaName(), entry);
        }
        
        
        // Each value is a single string of comma-separated aliases for the key's code page. The
        // parsing loop further down splits it on commas and trims each piece, so the spacing
        // inside these strings does not matter.
        aliasesByCodePage.put(37, (new StringBuilder())
            .append("ebcdic-cp-us, ebcdic-cp-ca, ebcdic-cp-wt, ebcdic-cp-nl, csibm037, ibm037, cp037,")
            .append("cs-ebcdic-cp-nl, 037, ibm-37, cs-ebcdic-cp-us, cs-ebcdic-cp-wt, ibm-037, ")
            .append("cs-ebcdic-cp-ca, cpibm37")
            .toString());
        aliasesByCodePage.put(437, "ibm437, 437, cp437, cspc8, codepage437, cspc8codepage437, ibm-437, windows-437");
        aliasesByCodePage.put(500, "ibm500, cp500, csibm500, ebcdic-cp-be, ebcdic-cp-ch, ibm-500, ebcdic-cp-bh, 500");
        // Most of these aliases are also listed under 28596. After parsing, each shared alias
        // points to whichever of the two code pages is processed later.
        aliasesByCodePage.put(708, "asmo-708, arabic, ibm1089, iso8859_6, iso-ir-127, 8859_6, cp1089, ECMA-114, " +
                        "ISO_8859-6, csISOLatinArabic, ibm-1089, 1089, ISO8859-6, ISO_8859-6:1987");
        aliasesByCodePage.put(720, "dos-720");
        aliasesByCodePage.put(737, "ibm737, CP737, ibm-737, 737");
        aliasesByCodePage.put(775, "ibm775, cp775, cspc775baltic, ibm-775, 775");
        aliasesByCodePage.put(850, "ibm850, cp850, 850, cspc850multilingual, ibm-850");
        aliasesByCodePage.put(852, "ibm852, cp852, 852, cspcp852, ibm-852");
        aliasesByCodePage.put(855, "ibm855, cp855, 855, csibm855, cspcp855, ibm-855");
        aliasesByCodePage.put(857, "ibm857, cp857, 857, csibm857, ibm-857");
        aliasesByCodePage.put(858, "ibm00858, ccsid00858, cp00858, pc-multilingual-850+euro, cp858, 858");
        aliasesByCodePage.put(860, "ibm860, cp860, 860, csibm860, ibm-860");
        aliasesByCodePage.put(861, "ibm861, cp861, 861, cp-is, csibm861, ibm-861");
        aliasesByCodePage.put(862, "dos-862, ibm862, cp862, 862, cspc862latinhebrew, ibm-862, csIBM862");
        aliasesByCodePage.put(863, "ibm863, cp863, 863, csibm863, ibm-863");
        aliasesByCodePage.put(864, "ibm864, cp864, csibm864, 864, ibm-864");
        aliasesByCodePage.put(865, "ibm865, cp865, 865, csibm865, ibm-865");
        aliasesByCodePage.put(866, "cp866, ibm866, 866, csibm866, ibm-866");
        aliasesByCodePage.put(869, "ibm869, cp869, 869, cp-gr, csibm869, ibm-869");
        aliasesByCodePage.put(870, "cp870, ebcdic-cp-roece, ebcdic-cp-yu, csibm870, ibm870, ibm-870, 870");
        aliasesByCodePage.put(874, "windows-874, dos-874, iso-8859-11, tis-620, cp874, ms-874, ms874");
        aliasesByCodePage.put(875, "x-ebcdic-greekmodern, cp875, ibm875, 875, ibm-875");
        aliasesByCodePage.put(932,
                        "shift_jis, csshiftjis, cswindows31j, ms_kanji, shift-jis, x-ms-cp932, " +
                        "x-sjis, sjis, cp932, ms932, shifft_jis, shifft_jis-ms, sjis-ms, sjis-open, " +
                        "sjis-win, windows-932, windows-31j");
        aliasesByCodePage.put(936,
                        "gb2312, chinese, cn-gb, csgb2312, csgb231280, csiso58gb231280, gb_2312-80, " +
                        "gb231280, gb2312-80, gbk, iso-ir-58, cp936, ms936, windows-936, ms_936");
        aliasesByCodePage.put(949,
                        "ks_c_5601-1987, csksc56011987, iso-ir-149, korean, ks_c_5601, " +
                        "ks_c_5601_1987, ks_c_5601-1989, ksc_5601, ksc5601, ks-c-5601, ks-c5601, " +
                        "cp949, uhc, 5601, ksc5601-1987, ksc5601_1987, euckr, euc_kr, csEUCKR");
        aliasesByCodePage.put(950, "big5, cn-big5, csbig5, x-x-big5, cp950, big5-hkscs");
        aliasesByCodePage.put(1026, "cp1026, csibm1026, ibm1026, ibm-1026, 1026");
        aliasesByCodePage.put(1047, "ibm01047, cp1047, 1047, ibm-1047");
        aliasesByCodePage.put(1140, "x-ebcdic-cp-us-euro, ibm01140, ccsid01140, cp01140, " +
                        "ebcdic-us-37+euro, 1140, cp1140");
        aliasesByCodePage.put(1141, "x-ebcdic-germany-euro, ibm01141, ccsid01141, cp01141, " +
                        "ebcdic-de-273+euro, cp1141, 1141");
        aliasesByCodePage.put(1142, "x-ebcdic-denmarknorway-euro, ibm01142, ccsid01142, cp01142, " +
                        "ebcdic-dk-277+euro, ebcdic-no-277+euro, cp1142, 1142");
        aliasesByCodePage.put(1143, "x-ebcdic-finlandsweden-euro, x-ebcdic-france, ibm01143, " +
                        "ccsid01143, cp01143, ebcdic-fi-278+euro, ebcdic-se-278+euro, 1143, cp1143");
        aliasesByCodePage.put(1144, "x-ebcdic-italy-euro, ibm01144, ccsid01144, cp01144, " +
                        "ebcdic-it-280+euro, cp1144, 1144");
        aliasesByCodePage.put(1145, "x-ebcdic-spain-euro, ibm01145, ccsid01145, cp01145, " +
                        "ebcdic-es-284+euro, cp1145, 1145");
        aliasesByCodePage.put(1146, "x-ebcdic-uk-euro, ibm01146, ccsid01146, cp01146, " +
                        "ebcdic-gb-285+euro, cp1146, 1146");
        aliasesByCodePage.put(1147, "x-ebcdic-france-euro, ibm01147, ccsid01147, cp01147, " +
                        "ebcdic-fr-297+euro, cp1147, 1147");
        aliasesByCodePage.put(1148, "x-ebcdic-international-euro, ibm01148, ccsid01148, " +
                        "cp01148, ebcdic-international-500+euro, cp1148, 1148");
        aliasesByCodePage.put(1149, "x-ebcdic-icelandic-euro, ibm01149, ccsid01149, cp01149, " +
                        "ebcdic-is-871+euro, cp1149, 1149");
        // Plain "utf-16" and "unicode" are listed under 1200, so resolving those names through
        // codePageByName gives the first of the two UTF-16 code pages listed.
        aliasesByCodePage.put(1200, "unicode, utf-16, cp1200, utf16le, ucs-2le, utf16, ucs-2, "
            + "utf-16le, iso-10646-ucs-2, UnicodeLittleUnmarked, UTF_16LE, X-UTF-16LE");
        aliasesByCodePage.put(1201, "unicodefffe, cp1201, utf16be, ucs-2be, utf-16be, " +
                        "X-UTF-16BE, UTF_16BE, ISO-10646-UCS-2, UnicodeBigUnmarked");
        aliasesByCodePage.put(1250, "windows-1250, x-cp1250, cp1250, ms-ee, cp5346");
        aliasesByCodePage.put(1251, "windows-1251, x-cp1251, cp1251, ms-cyrl, ansi-1251, cp5347");
        aliasesByCodePage.put(1252, "windows-1252, x-ansi, cp1252, ms-ansi, cp5348");
        aliasesByCodePage.put(1253, "windows-1253, cp1253, ms-greek, cp5349");
        aliasesByCodePage.put(1254, "windows-1254, cp1254, ms-turk, cp5350");
        aliasesByCodePage.put(1255, "windows-1255, cp1255, ms-hebr");

        // If an alias is repeated within one list, such as cp1256 here, the second put simply
        // stores the same number again.
        aliasesByCodePage.put(1256, "windows-1256, cp1256, cp1256, ms-arab");
        aliasesByCodePage.put(1257, "windows-1257, cp1257, winbaltrim, cp5353");
        aliasesByCodePage.put(1258, "windows-1258, cp1258");
        aliasesByCodePage.put(1361, "johab, cp1361, ksc5601_1992, ms1361, ksc5601-1992");
        aliasesByCodePage.put(10000, "macintosh, mac, csmacintosh, x-macroman, MacRoman");
        aliasesByCodePage.put(10001, "x-mac-japanese");
        aliasesByCodePage.put(10002, "x-mac-chinesetrad");
        aliasesByCodePage.put(10003, "x-mac-korean");
        aliasesByCodePage.put(10004, "x-mac-arabic, x-macarabic, MacArabic");
        aliasesByCodePage.put(10005, "x-mac-hebrew, x-machebrew, MacHebrew");
        aliasesByCodePage.put(10006, "x-mac-greek, x-macgreek, MacGreek");
        aliasesByCodePage.put(10007, "x-mac-cyrillic, x-maccyrillic, MacCyrillic");
        aliasesByCodePage.put(10008, "x-mac-chinesesimp");
        aliasesByCodePage.put(10010, "x-mac-romanian, x-macromania, MacRomania");
        aliasesByCodePage.put(10017, "x-mac-ukrainian, x-macukraine, MacUkraine");
        aliasesByCodePage.put(10021, "x-mac-thai, x-macthai, MacThai");
        aliasesByCodePage.put(10029, "x-mac-ce, x-maccentraleurope, MacCentralEurope");
        aliasesByCodePage.put(10079, "x-mac-icelandic, x-maciceland, MacIceland");
        aliasesByCodePage.put(10081, "x-mac-turkish, x-macturkish, MacTurkish");
        aliasesByCodePage.put(10082, "x-mac-croatian");
        aliasesByCodePage.put(12000, "utf-32, utf-32le, cp12000, utf32le, utf32, X-UTF-32LE, UTF_32LE");
        aliasesByCodePage.put(12001, "utf-32be, cp12001, utf32be, X-UTF-32BE, UTF_32BE");

        aliasesByCodePage.put(20000, "x-chinese-cns, x-chinese_cns, ISO-2022-CN-CNS, ISO2022CN_CNS");
        aliasesByCodePage.put(20001, "x-cp20001");
        aliasesByCodePage.put(20002, "x-Chinese-Eten, x_Chinese-Eten");
        aliasesByCodePage.put(20003, "x-cp20003");
        aliasesByCodePage.put(20004, "x-cp20004");
        aliasesByCodePage.put(20005, "x-cp20005");
        aliasesByCodePage.put(20105, "x-IA5, irv");
        aliasesByCodePage.put(20106, "x-IA5-German, din_66003, german");
        aliasesByCodePage.put(20107, "x-IA5-Swedish, sen_850200_b, swedish");
        aliasesByCodePage.put(20108, "x-IA5-Norwegian, norwegian, ns_4551-1");
        // The concatenation joins "us," directly to "ascii7". That is harmless because splitting
        // on commas still yields "us" and "ascii7" as separate aliases.
        aliasesByCodePage.put(20127, "us-ascii, ANSI_X3.4-1968, ANSI_X3.4-1986, ascii, cp367, " +
                        "csASCII, IBM367, ISO_646.irv:1991, ISO646-US, iso-ir-6us, iso-ir-6, us," +
                        "ascii7, 646, iso_646.irv:1983");
        aliasesByCodePage.put(20261, "x-cp20261");
        aliasesByCodePage.put(20269, "x-cp20269");
        aliasesByCodePage.put(20273, "x-EBCDIC-Germany, IBM273, CP273, csIBM273, ibm-273, 273");
        aliasesByCodePage.put(20277, "x-EBCDIC-DenmarkNorway, IBM277, EBCDIC-CP-DK, EBCDIC-CP-NO, " +
                        "csIBM277, cp277, 277, ibm-277");
        aliasesByCodePage.put(20278, "x-EBCDIC-FinlandSweden, IBM278, CP278, ebcdic-cp-fi, " +
                        "ebcdic-cp-se, csIBM278, 278, ebcdic-sv, ibm-278");
        aliasesByCodePage.put(20280, "x-EBCDIC-Italy, IBM280, CP280, ebcdic-cp-it, csIBM280, " +
                        "280, ibm-280");
        aliasesByCodePage.put(20284, "X-EBCDIC-Spain, IBM284, CP284, ebcdic-cp-es, csIBM284, " +
                        "cpibm284, 284, ibm-284");
        aliasesByCodePage.put(20285, "x-EBCDIC-UK, IBM285, CP285, ebcdic-cp-gb, csIBM285, cpibm285, " +
                        "ebcdic-gb, 285, ibm-285");
        aliasesByCodePage.put(20290, "x-EBCDIC-JapaneseKatakana, IBM290, cp290, EBCDIC-JP-kana, " +
                        "csIBM290");
        aliasesByCodePage.put(20297, "IBM297, cp297, ebcdic-cp-fr, csIBM297, 297, cpibm297, ibm-297");
        aliasesByCodePage.put(20420, "IBM420, cp420, ebcdic-cp-ar1, csIBM420, 420, ibm-420");
        aliasesByCodePage.put(20423, "x-EBCDIC-Greek, IBM423, cp423, ebcdic-cp-gr, csIBM423");
        aliasesByCodePage.put(20424, "x-EBCDIC-Hebrew, IBM424, cp424, ebcdic-cp-he, csIBM424, " +
                        "ibm-424, 424");
        aliasesByCodePage.put(20833, "x-EBCDIC-KoreanExtended");
        aliasesByCodePage.put(20838, "x-EBCDIC-Thai, IBM-Thai, csIBMThai, 838, cp838, ibm838, ibm-838");
        aliasesByCodePage.put(20866, "koi8-r, csKOI8R, koi, koi8, koi8r, koi8_r");
        aliasesByCodePage.put(20871, "x-EBCDIC-Icelandic, IBM871, CP871, ebcdic-cp-is, csIBM871, " +
                        "ibm-871, 871");
        aliasesByCodePage.put(20880, "x-EBCDIC-CyrillicRussian, IBM880, cp880, EBCDIC-Cyrillic, " +
                        "csIBM880");
        aliasesByCodePage.put(20905, "x-EBCDIC-Turkish, IBM905, CP905, ebcdic-cp-tr, csIBM905");
        aliasesByCodePage.put(20924, "IBM00924, CCSID00924, CP00924, ebcdic-Latin9--euro");
        aliasesByCodePage.put(20932, "EUC-JP, csEUCPkdFmtJapanese, eucjis, x-eucjp, eucjp, euc_jp, " +
                        "x-euc-jp");
        aliasesByCodePage.put(20936, "x-cp20936");
        aliasesByCodePage.put(20949, "x-cp20949");
        aliasesByCodePage.put(21025, "x-EBCDIC-CyrillicSerbianBulgarian, cp1025, ibm-1025, " +
                        "1025, ibm1025");
        aliasesByCodePage.put(21866, "koi8-u, koi8-ru, koi8_u");
        aliasesByCodePage.put(28591, "iso-8859-1, cp819, Latin1, ibm819, iso_8859-1, iso_8859-1:1987, " +
                        "iso8859-1, iso-ir-100, l1, csISOLatin1, IBM-819, 8859_1, ISO_8859_1, " +
                        "ISO8859_1, 819");
        aliasesByCodePage.put(28592, "iso-8859-2, csISOLatin2, iso_8859-2, iso_8859-2:1987, " +
                        "iso8859-2, iso-ir-101, l2, latin2, ibm-912, 8859_2, ibm912, 912, " +
                        "iso8859_2, cp912");
        aliasesByCodePage.put(28593, "iso-8859-3, Latin3, ISO_8859-3, ISO_8859-3:1988, iso-ir-109, " +
                        "l3, csISOLatin3, iso8859-3, ibm-913, 8859_3, ibm913, 913, iso8859_3, " +
                        "cp913");
        aliasesByCodePage.put(28594, "iso-8859-4, csISOLatin4, ISO_8859-4, ISO_8859-4:1988, " +
                        "iso-ir-110, l4, latin4, iso8859-4, ibm914, ibm-914, 914, 8859_4, iso8859_4, " +
                        "cp914");
        aliasesByCodePage.put(28595, "iso-8859-5, csISOLatin5, csISOLatinCyrillic, cyrillic, " +
                        "ISO_8859-5, ISO_8859-5:1988, iso-ir-144, iso8859-5, cp915, ibm915, ibm-915, " +
                        "8859_5, 915, iso8859_5");
        aliasesByCodePage.put(28596, "iso-8859-6, arabic, csISOLatinArabic, ECMA-114, ISO_8859-6, " +
                        "ISO_8859-6:1987, iso-ir-127, iso8859-6, ibm1089, iso8859_6, 8859_6, " +
                        "cp1089, ibm-1089, 1089, ASMO-708");
        aliasesByCodePage.put(28597, "iso-8859-7, csISOLatinGreek, ECMA-118, ELOT_928, greek, " +
                        "greek8, ISO_8859-7, ISO_8859-7:1987, iso-ir-126, iso8859-7, sun_eu_greek, " +
                        "813, ibm-813, iso8859_7, 8859_7, cp813, ibm813");
        // trim() removes only leading and trailing spaces, so "iso-8859-8 visual" keeps its inner
        // space and is stored as a key containing a space.
        aliasesByCodePage.put(28598, "iso-8859-8, csISOLatinHebrew, hebrew, ISO_8859-8, " + 
                        "ISO_8859-8:1988, iso-ir-138, visual, iso8859-8, iso-8859-8 visual, " +
                        "logical, ibm916, cp916, ibm-916, iso8859_8, 916, 8859_8");
        aliasesByCodePage.put(28599, "iso-8859-9, Latin5, ISO_8859-9, ISO_8859-9:1989, iso-ir-148, " +
                        "l5, iso8859-9, csisolatin5, 920, iso8859_9, 8859_9, ibm920, cp920, " +
                        "ibm-920");
        aliasesByCodePage.put(28603, "ISO-8859-13, iso8859-13, 8859_13, iso8859_13, iso_8859-13");
        aliasesByCodePage.put(28605, "iso-8859-15, Latin9, ISO_8859-15, l9, Latin-9, iso8859-15, " +
                        "csisolatin9, IBM923, 8859_15, ISO8859_15_FDIS, 923, LATIN0, csISOlatin0, " +
                        "IBM-923, ISO8859_15, cp923");
        aliasesByCodePage.put(29001, "x-Europa");
        // "logical" also appears under 28598. Only one of the two numbers can end up stored for it
        // in codePageByName.
        aliasesByCodePage.put(38598, "iso-8859-8-i, logical, iso8859-8-i");
        aliasesByCodePage.put(50220, "iso-2022-jp, x-windows-50220, cp50220, ms50220");
        aliasesByCodePage.put(50221, "csISO2022JP, _iso-2022-jp, CP50221, ISO-2022-JP-MS, " +
                        "ISO2022-JP-MS, MS50221, WINDOWS-50221, x-windows-50221");
        aliasesByCodePage.put(50222, "_iso-2022-jp$SIO, iso-2022-jp, jis_encoding, csjisencoding, " +
                        "jis, iso2022jp, csISO2022JP");
        aliasesByCodePage.put(50225, "iso-2022-kr, csISO2022KR, iso2022-kr, iso-2022-kr-7, " +
                        "iso-2022-kr-7bit, ISO2022KR");
        aliasesByCodePage.put(50227, "x-cp50227, cp50227");
        aliasesByCodePage.put(51932, "x-euc, x-euc-jp, CP51932, MS51932, WINDOWS-51932, " +
                        "iso-2022-jpeuc, euc-jp, eucjis, " +
                        "Extended_UNIX_Code_Packed_Format_for_Japanese, x-eucjp, eucjp, csEUCPkdFmtjapanese");
        aliasesByCodePage.put(51936, "EUC-CN, x-euc-cn, gb2312-1980, gb2312, gb2312-80, euccn, " +
                        "EUC_CN");
        aliasesByCodePage.put(51949, "euc-kr, csEUCKR, iso-2022-kr-8, iso-2022-kr-8bit, " +
                        "5601, ksc5601-1987, ksc5601_1987, euckr, ksc5601, ksc_5601, " +
                        "ks_c_5601-1987, euc_kr");
        aliasesByCodePage.put(52936, "hz-gb-2312");
        aliasesByCodePage.put(54936, "GB18030, ISO-4873:1986, gb18030-2000");
        aliasesByCodePage.put(57002, "x-iscii-de");
        aliasesByCodePage.put(57003, "x-iscii-be");
        aliasesByCodePage.put(57004, "x-iscii-ta");
        aliasesByCodePage.put(57005, "x-iscii-te");
        aliasesByCodePage.put(57006, "x-iscii-as");
        aliasesByCodePage.put(57007, "x-iscii-or");
        aliasesByCodePage.put(57008, "x-iscii-ka");
        aliasesByCodePage.put(57009, "x-iscii-ma");
        aliasesByCodePage.put(57010, "x-iscii-gu");
        aliasesByCodePage.put(57011, "x-iscii-pa");
        aliasesByCodePage.put(65000, "utf-7, csUnicode11UTF7, unicode-1-1-utf-7, " +
                        "x-unicode-2-0-utf-7, unicode-2-0-utf-7, x-unicode-1-1-utf-7");
        aliasesByCodePage.put(65001, "utf-8, unicode-1-1-utf-8, " +
                        "unicode-2-0-utf-8, x-unicode-2-0-utf-8, x-unicode-1-1-utf-8, CP65001, UTF8");
        
        // Splits every alias string, lowercases and trims each piece, and skips empty pieces that
        // trailing commas would produce. When an alias occurs under two code pages, such as
        // "arabic" under 708 and 28596, the code page visited later wins. HashMap iteration order
        // decides which one that is.
        for (Integer encodingCodePage : (Set<Integer>) aliasesByCodePage.keySet()) {
            String[] aliases = ((String) aliasesByCodePage.get(encodingCodePage)).split(",");
            for (String alias : aliases) {
                alias = alias.toLowerCase().trim();
                if (!alias.equals("")) {
                    codePageByName.put(alias, encodingCodePage);
                }
            }
        }
        
        // A flat array in which each Integer starts a new group and the strings after it are that
        // group's aliases. getEncoding scans it before any of the maps, so these names resolve
        // without touching dataByName or codePageByName.
        aliasLookup = new Object[] { // each code page number is followed by its alias names
            20127, "ascii", "us_ascii", "us", "ansi_x3.4_1968", "ansi_x3.4_1986", "cp367", "csascii",
            "ibm367",  "iso_ir_6", "iso646_us", "iso_646.irv:1991",
            65000, "utf_7", "csunicode11utf7", "unicode_1_1_utf_7", "unicode_2_0_utf_7", "x_unicode_1_1_utf_7", "x_unicode_2_0_utf_7",
            65001, "utf_8", "unicode_1_1_utf_8", "unicode_2_0_utf_8", "x_unicode_1_1_utf_8", "x_unicode_2_0_utf_8",
            1200, "utf_16", "UTF_16LE", "ucs_2", "unicode", "iso_10646_ucs2",
            1201, "unicodefffe", "utf_16be",
            12000, "utf_32", "UTF_32LE", "ucs_4",
            12001, "UTF_32BE",        
            28591, "iso_8859_1", "latin1"
        };
        
    }
      
    /**
     * Leaves data, the fallbacks and the name fields unset, with readOnly true. Subclasses that
     * use this constructor must set whatever their methods later read, for example through
     * setFallbacks.
     */
    protected CodePage() {}

    /**
     * Looks up the code page's data and copies its fields through the private constructor, then
     * chooses the fallback pair from the number.
     */
    protected CodePage(int codePage) {
        this(ArgumentException.forCodePage(codePage));       
        EncoderFallback2 ef;
        EncoderFallback f;
        // The six Unicode-family numbers (1200, 1201, 12000, 12001, 65000 and 65001) get the
        // replacement pair. Every other number gets the empty pair.
        switch (codePage) {
            case 1200:
            case 1201:
            case 12000:
            case 12001:
            case 65000:
            case 65001:                
                f = EncoderFallback.getReplacement();
                ef = EncoderFallback2.getReplacementFallback();
                break;
            default:                
                f = EncoderFallback.getEmpty();
                ef = EncoderFallback2.getEmptyFallback();
      
                break;
        }
        // Both fields are assigned only after the delegated constructor has run, so they override
        // nothing that constructor set.
        this.fallback = f;
        this.replacementFallback = ef;
    }

    
    /**
     * Fails fast with ArgumentNullException("data") when forCodePage returns no data, so a
     * constructed instance always has a non-null data object.
     */
    private CodePage(ArgumentException obj) {
        if (obj == null) {
            throw new app.exceptions.ArgumentNullException("data");
        }

        this.data = obj;
        this.webName = obj.getWebName();
        this.codePage = obj.getCodePageNumber();
        this.maxByteCount = obj.getMaxByteCount();
        this.headerName = obj.getHeaderName();
        this.bodyName = obj.getBodyName();
        this.isSingleByte = data.isSingleByte();
        this.fallbackFlag = data.hasFallback();
        this.isUnicode = data.isUnicode();
        this.isMailNews = data.isMailNews();

        // Replaces the field's default of true with the flag stored in the data. That flag then
        // decides whether setFallback is allowed on this instance.
        this.readOnly = data.isReadOnly();
    }

    
    

    /**
     * Uses double-checked locking. The first null check avoids the lock once the instance exists,
     * and the second check stops two threads that both saw null from building it twice.
     */
    public static CodePage getDefault() {
        if (defaultInstance == null) {
            synchronized (lock) {
                if (defaultInstance == null) {                    
                    String defEncoding = null;
                    // Tries sun.jnu.encoding first, then ibm.system.encoding, then the JVM default
                    // charset name. A property that is missing or empty counts as absent, so the
                    // next source is tried.
                    defEncoding = System.getProperty("sun.jnu.encoding");
                    if (defEncoding == null || defEncoding.isEmpty()) {
                        defEncoding = System.getProperty("ibm.system.encoding");
                    }
                    if (defEncoding == null || defEncoding.isEmpty()) {
                        defEncoding = Charset.defaultCharset().name();
                    }
                    // Resolves the platform name through the normal alias path. For example,
                    // "UTF-8" becomes "utf_8" for the aliasLookup scan and maps to 65001, so the
                    // default instance is the UTF-8 singleton.
                    defaultInstance = CodePage.getEncoding(defEncoding);
                    // Puts the result into the cache under its own number, replacing any entry
                    // already stored for that number.
                    codePageCache.put(defaultInstance.getCodePageNumber(), defaultInstance);
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Lazily builds the ASCII singleton under the lock and registers it as 20127 so that
     * getCodePage(20127) reuses it.
     */
    public static CodePage getASCII() {
        if (asciiInstance == null) {
            synchronized (lock) {
                if (asciiInstance == null) {
                    asciiInstance = new AsciiEncoding();
                    codePageCache.put(20127, asciiInstance);
                }
            }
        }
        return asciiInstance;
    }
    
    // lowercase alias names with '-' replaced by '_', each group led by its code page number
    private static final Object[] aliasLookup;
    
    /**
     * Returns null for a null argument. Otherwise it resolves the Java charset from the data's
     * Java name and caches it on the instance, so later calls skip Charset.forName.
     */
    public static Charset getJavaCharset(CodePage obj) {
        if (obj == null) {
            return null;
        }
        Charset c = obj.javaCharset;
        if (c != null) {
            return c;
        }

        try {
            // The assignment inside the return both caches the charset and returns it. Concurrent
            // first calls may each resolve it, but all of them store a charset for the same name.
            return (obj.javaCharset = Charset.forName(obj.data.getJavaName()));
        } catch (IllegalArgumentException ex) {
            // Charset.forName reports an illegal or unsupported name with IllegalArgumentException
            // subclasses. They are rethrown as IllegalStateException with the code page number and
            // the original exception as the cause.
            throw new IllegalStateException("Encoding missed in java CodePage:" + obj.getCodePageNumber(), ex);
        }

    }
    
    /**
     * Tries three sources in order: the aliasLookup scan with normalized text, then dataByName,
     * then codePageByName. Null or empty text fails at once with ArgumentRangeException, and a
     * name found in none of the three sources fails with the same exception type.
     */
    public static CodePage getEncoding(String text) {
     
        if (text == null || text.length() <= 0) {
            throw new app.exceptions.ArgumentRangeException("The argument cannot be null or empty string.\r\nParameter name: charsetName");
        }

        Object[] tab = aliasLookup;
        int codePageNum = 0;  
        int i = 0;
        // Each Integer met during the scan becomes the current code page number, and the loop
        // breaks at the first matching string. For "UTF-8", codePageNum is 65001 when "utf_8"
        // matches, so i is left pointing inside the array.
        for (; i < tab.length;) {
            Object obj = tab[i];
            
            if (obj instanceof Integer) {
                codePageNum = (int) obj;
            } else if ( ((String) obj).equals(text.toLowerCase().replace('-', '_'))) {
                break;
            }
            i += 1;
        }
        // The loop leaves i equal to tab.length only when nothing matched, so this test tells a
        // hit apart from running off the end.
        if (i < tab.length) {            
            return CodePage.getCodePage(codePageNum);
        }
        
        // The case-insensitive TreeMap lookup uses the original text without the '-' to '_'
        // change, so names are matched as the caller wrote them.
        ArgumentException arg = (ArgumentException) dataByName.get(text);
        if (arg != null) {
            codePageNum = arg.getCodePageNumber();
        } else {            
            // For example, "windows-1252" is not in aliasLookup. If no data entry has it as a name
            // key, this map gives 1252, and getCodePage(1252) builds a Cp1252.
            if (codePageByName.containsKey(text)) {
                codePageNum = (Integer) codePageByName.get(text);
            } else {
                throw new app.exceptions.ArgumentRangeException(SystemStrings.formatString("'{0}' is not a supported encoding", text));
            }
        }

        return CodePage.getCodePage(codePageNum);
    }

    /**
     * Builds the big-endian UTF-32 singleton. Its constructor arguments differ from getUTF32LE's
     * only in the first one, and it is cached under 12001.
     */
    public static CodePage getUTF32BE() {
        if (utf32BEInstance == null) {
            synchronized (lock) {
                if (utf32BEInstance == null) {
                    utf32BEInstance = new Utf32Encoding(true, true);
                    codePageCache.put(12001, utf32BEInstance);
                }
            }
        }
        return utf32BEInstance;
    }

    
    /* converts bytes from the source encoding to the destination encoding
    */
    public static byte[] convert(CodePage srcEncoding, CodePage dstEncoding, byte[] bytes)  {
        // All three arguments are checked before any work is done, so a null destination is
        // reported even when the source is valid.
        if (srcEncoding == null) {
            throw new app.exceptions.ArgumentNullException("srcEncoding");
        }
        if (dstEncoding == null) {
            throw new app.exceptions.ArgumentNullException("dstEncoding");
        }
        if (bytes == null) {
            throw new app.exceptions.ArgumentNullException("bytes");
        }

        // Decodes the whole byte array to chars with the source encoding, then encodes every char
        // with the destination encoding. Characters the destination cannot represent are handled
        // by the destination's own encodeChars.
        return dstEncoding.encodeAll(srcEncoding.decode(bytes, 0, bytes.length));
    }

    /**
     * Private accessor that getCodePage(28591) uses. It lazily builds the ArgumentNullException
     * instance and registers it in the cache under 28591.
     */
    private static CodePage getLatin1() {
        if (latin1Instance == null) {
            synchronized (lock) {
                if (latin1Instance == null) {
                    latin1Instance = new ArgumentNullException();
                    codePageCache.put(28591, latin1Instance);
                }
            }
        }
        return latin1Instance;
    }

    /**
     * Builds the UTF-16 singleton returned for 1200 and caches it under that number. It differs
     * from getUTF16BE only in the first constructor argument.
     */
    public static CodePage getUTF16LE() {
        if (utf16LEInstance == null) {
            synchronized (lock) {
                if (utf16LEInstance == null) {
                    utf16LEInstance = new Utf16Encoding(false, true);
                    codePageCache.put(1200, utf16LEInstance);
                }
            }
        }
        return utf16LEInstance;
    }

    /**
     * Same pattern for 12000. getCodePage returns this instance for that number.
     */
    public static CodePage getUTF32LE() {
        if (utf32LEInstance == null) {
            synchronized (lock) {
                if (utf32LEInstance == null) {
                    utf32LEInstance = new Utf32Encoding(false, true);
                    codePageCache.put(12000, utf32LEInstance);
                }
            }
        }
        return utf32LEInstance;
    }
    /**
     * Same pattern for 65000, with a Utf7Encoding cached so that later getCodePage calls find it
     * without entering the switch.
     */
    public static CodePage getUTF7() {
        if (utf7Instance == null) {
            synchronized (lock) {
                if (utf7Instance == null) {
                    utf7Instance = new Utf7Encoding();
                    codePageCache.put(65000, utf7Instance);
                }
            }
        }
        return utf7Instance;
    }
    
    /**
     * Accepts 0 to 65535. Zero means the platform default, and other numbers resolve through the
     * cache, the switch, or the stored data, in that order.
     */
    public static CodePage getCodePage(int codePageId) {
     
        // Negative numbers and numbers above 65535 are rejected with ArgumentOutOfRangeException
        // before any lock is taken.
        if (codePageId < 0 ||codePageId > 65535) {            
            throw new app.exceptions.ArgumentOutOfRangeException("codepage", "Valid values are between 0 and 65535, inclusive.");
        }

        CodePage result = null;
        // The first cache read is done under the lock because the HashMap is not thread-safe, even
        // for a read that may run while another thread is writing.
        synchronized (lock) {
        result = (CodePage) codePageCache.get(codePageId);
        }

        if (result != null) {
            return result;
        }
        

        // The second read inside the same locked section covers another thread having filled the
        // entry between the two locked blocks.
        synchronized(lock) {
        result = (CodePage) codePageCache.get(codePageId);

        if (result != null) {
            return result;
        }
        
        // Zero is not a key in any table and is redirected to getDefault. That method takes the
        // same lock again, which is allowed because the lock is reentrant.
        if (codePageId == 0) {
            return CodePage.getDefault();
        }
     
        switch (codePageId) {
            // These four numbers are rejected explicitly with ArgumentRangeException even if data
            // exists for them.
            case 1:
            case 2:
            case 3:
            case 42:
                        throw new app.exceptions.ArgumentRangeException(
                                        codePageId + " is not a supported code page.");
                
   // The cases that construct a class return the new object directly without putting it in
   // codePageCache, so each such call builds a new instance. The cases that call a singleton
   // getter get a cached object.
   case 37: 
  return new Cp037();
   case 437: 
  return new Cp437();
   case 500: 
  return new Cp500();
   case 708: 
  return new Cp708();
   case 720: 
  return new FrameHeader();
   case 737: 
  return new RowInfo();
   case 775: 
  return new LengthFormatter();
   case 850: 
  return new FontNameComparator();
   case 852: 
  return new Cp852();
   case 855: 
  return new AfmFontWrapper();
   case 857: 
  return new Cp857();
   case 858: 
  return new Cp858();
   case 860: 
  return new ByteValueType();
   case 861: 
  return new Cp861();
   case 862: 
  return new Cp862();
   case 863: 
  return new Cp863();
   case 864: 
  return new FontParserBase();
   case 865: 
  return new RecordWriter();
   case 866: 
  return new Cp866();
   case 869: 
  return new Cp869();
   case 870: 
      return new TypeMapping();
   case 874: 
  return new Cp874();
   case 875: 
  return new Cp875();
   case 932: 
  return new Cp932();
   case 936: 
  return new MetricEntry();
   case 949: 
  return new Cp949();
   case 950: 
  return new Cp950();
   case 1026: 
  return new Cp1026();
   case 1047: 
  return new Cp1047();
   case 1140: 
  return new Cp1140();
   case 1141: 
  return new Cp1141();
   case 1142: 
  return new Cp1142();
   case 1143: 
  return new Cp1143();
   case 1144: 
  return new CircularList();
   case 1145: 
  return new Cp1145();
   case 1146: 
  return new Cp1146();
   case 1147: 
  return new Metadata();
   case 1148: 
  return new Cp1148();
   case 1149: 
  return new ArrayFactory();
   // Numbers with a singleton getter route through it, so the cache entry and the singleton field
   // always hold the same object.
   case 1200: 
  return  getUTF16LE();
   case 1201: 
  return  getUTF16BE();
   case 1250: 
  return new Cp1250();
   case 1251: 
  return new Cp1251();
   case 1252: 
  return new Cp1252();
   case 1253: 
  return new FontWrapper();
   case 1254: 
  return new Cp1254();
   case 1255: 
  return new RasterBase();
   case 1256: 
  return new app.codec.tables.Cp1256();
   case 1257: 
  return new BaseLookupTable();
   case 1258: 
  return new Cp1258();
   case 1361: 
  return new Cp1361();
   case 10000: 
  return new FontMetricsWriter();
   case 10001: 
  return new app.codec.tables.Cp10001();
   case 10002: 
  return new Sequence();
   case 10003: 
  return new Point2();
   case 10004: 
  return new app.codec.tables.Row();
   case 10005: 
  return new Cp10005();
   case 10006: 
  return new Chunk();
   case 10007: 
  return new Disposable2();
   case 10008: 
  return new IPAddress();
   case 10010: 
  return new ViewBox();
   case 10017: 
  return new BridgeBase();
   case 10021: 
  return new PdfOutputStream();
   case 10029: 
  return new Cp10029();
   case 10079: 
  return new ProtocolContext();
   case 10081: 
  return new DecimalRounder();
   case 10082: 
  return new NullValueException();
   case 12000: 
  return  getUTF32LE();
   case 12001: 
  return  getUTF32BE();
   case 20000: 
  return new IntUtils();
   case 20001: 
  return new ByteOps();
   case 20002: 
  return new ViewerPreferences();
   case 20003: 
  return new Cp20003();
   case 20004: 
  return new Cp20004();
   case 20005: 
  return new Cp20005();
   case 20105: 
  return new Cp20105();
   case 20106: 
  return new BitSource();
   case 20107: 
  return new Cp20107();
   case 20108: 
  return new ListControl();
   case 20127: 
  return  getASCII();
   case 20261: 
  return new Codec();
   case 20269: 
  return new Cp20269();
   case 20273: 
  return new Cp20273();
   case 20277: 
  return new Cp20277();
   case 20278: 
  return new Cp20278();
   case 20280: 
  return new Cp20280();
   case 20284: 
  return new Cp20284();
   case 20285: 
  return new Cp20285();
   case 20290: 
  return new Cp20290();
   case 20297: 
  return new Cp20297();
   case 20420: 
  return new Cp20420();
   case 20423: 
  return new Cp20423();
   case 20424: 
  return new Cp20424();
   case 20833: 
  return new Cp20833();
   case 20838: 
  return new Cp20838();
   case 20866: 
  return new Cp20866();
   case 20871: 
  return new Cp20871();
   case 20880: 
  return new Cp20880();
   case 20905: 
  return new Cp20905();
   case 20924: 
  return new Cp20924();
   case 20932: 
  return new Cp20932();
   case 20936: 
  return new Cp20936();
   case 20949: 
  return new Cp20949();
   case 21025: 
  return new Cp21025();
   case 21866: 
  return new Cp21866();
   case 28591: 
  return  getLatin1();
   case 28592: 
  return new Cp28592();
   case 28593: 
  return new Cp28593();
   case 28594: 
  return new Cp28594();
   case 28595: 
  return new Cp28595();
   case 28596: 
  return new Cp28596();
   case 28597: 
  return new TrueTypeFont();
   case 28598: 
  return new Cp28598();
   case 28599: 
  return new Cp28599();
   case 28603: 
  return new Cp28603();
   case 28605: 
  return new Cp28605();
   case 29001: 
  return new Host();
   case 38598: 
            return new ValidationHandler();
   case 50220: 
  return new Cp50220();
   case 50221: 
  return new Cp50221();
   case 50222: 
  return new Cp50222();
   case 50225: 
  return new SvgElement();
   case 50227: 
  return new Cp50227();
   case 51932: 
  return new app.codec.tables.HeaderInfo();
   case 51936: 
  return new app.codec.tables.FrameFlags();
   case 51949: 
  return new app.codec.tables.ChecksumException();
   case 52936: 
  return new app.codec.tables.Cp52936();
   case 54936: 
  return new app.codec.tables.GlyphMetrics();
   case 57002: 
  return new FontCreationException();
   case 57003: 
  return new FontSource();
   case 57004: 
  return new IpAddress();
   case 57005: 
  return new FontFile();
   case 57006: 
  return new ByteAccumulator();
   case 57007: 
  return new Cursor2();
   case 57008: 
  return new Cp57008();
   case 57009: 
  return new Pivot();
   case 57010: 
  return new GlyphRef();
   case 57011: 
  return new Cp57011();
   case 65000: 
  return  getUTF7();
   case 65001: 
  return  getUTF8();
    
       // Numbers not listed in the switch fall out of it to the generic path below.
       default:
        }
        // For example, a number that getAll() supplied data for but that the switch does not list,
        // such as 1, still fails earlier; any other such number is found here.
        ArgumentException obj = (ArgumentException)dataByCodePage.get(codePageId);
                if (obj == null) {
                    // A number with no switch case and no data entry, such as 5, ends here with
                    // NotSupportedException.
                    throw new app.exceptions.NotSupportedException(SystemStrings.formatString("No data is available for encoding {0}.",codePageId));
                }

                // The generic instance is built from the data object alone and cached. Later calls
                // for the same number return it from the first cache check.
                result = new IDisposableStream(obj);
                codePageCache.put(codePageId, result);
        }
        return result;
    }

    /**
     * Builds the UTF-16 singleton returned for 1201. It is cached under the instance's own
     * reported number rather than a literal.
     */
    public static CodePage getUTF16BE() {
        if (utf16BEInstance == null) {
            synchronized (lock) {
                if (utf16BEInstance == null) {
                    utf16BEInstance = new Utf16Encoding(true, true);
                    // The key comes from the data loaded for this instance, so getCodePage(1201)
                    // finds it only if that number is 1201.
                    codePageCache.put(utf16BEInstance.getCodePageNumber(), utf16BEInstance);
                }
            }
        }
        return utf16BEInstance;
    }

    /**
     * Builds the UTF-8 singleton that getCodePage(65001) and the "utf_8" aliases resolve to.
     */
    public static CodePage getUTF8() {
        if (utf8Instance == null) {
            synchronized (lock) {
                if (utf8Instance == null) {
                    utf8Instance = new BlockContext(true);
                    // Forces the shared instance to be read-only whatever the constructor set, so
                    // setFallback on this shared object throws.
                    utf8Instance.readOnly = true;
                    codePageCache.put(65001, utf8Instance);
                }
            }
        }
        return utf8Instance;
    }

    /**
     * Builds a second UTF-8 variant with different constructor arguments. It lives only in its own
     * field and not in the cache.
     */
    public static CodePage getUTF8Unmarked() {
        if (utf8UnmarkedInstance == null) {
            synchronized (lock) {
                if (utf8UnmarkedInstance == null) {
                    utf8UnmarkedInstance = new BlockContext(false, false);
                }
            }
        }
        return utf8UnmarkedInstance;
    }


    /**
     * Writes decoded characters into chars starting at charIndex and returns how many were
     * written. decode() sizes its output array with getCharCount before calling this.
     */
    public abstract int decodeChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex);

    
    /**
     * Converts the string to a char array and encodes the requested range into the caller's
     * buffer, returning the count from encodeChars. The caller must make the buffer large enough.
     */
    public int getBytes(String s, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        if (s == null) {
            throw new app.exceptions.ArgumentNullException("s");
        }
        
        return this.encodeChars(SystemStrings.toCharArray(s), charIndex, charCount, bytes, byteIndex);
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    /**
     * Must return exactly the number of chars that decodeChars would produce for the same range,
     * because decode() allocates its result from this value.
     */
    public abstract int getCharCount(byte[] bytes, int byteIndex, int byteCount);
    
    public int getCodePageNumber() {
        return codePage;
    }

    /**
     * Writes encoded bytes into bytes starting at byteIndex and returns the number written. encode
     * and encodeAll rely on this matching getByteCount.
     */
    public abstract int encodeChars(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex);

    /**
     * Multiplies by the Java decoder's maxCharsPerByte and truncates. For example, 10 bytes with a
     * maximum of 1.0 chars per byte gives 10.
     */
    public int getMaxCharCount(int byteCount) {
        return (int) (byteCount * (this.getDecoder().maxCharsPerByte()));
    }

    /**
     * Must return the exact encoded length of the range, because encode and encodeAll allocate
     * their arrays from it.
     */
    public abstract int getByteCount(char[] chars, int charIndex, int charCount);

    /**
     * An encoder that keeps no state between calls: each call encodes the characters it is given.
     */
    public Encoder createDecoder() {
        // The flush flag is ignored by both methods, so encoding the input in pieces gives the
        // same bytes as encoding each piece separately.
        return new Encoder() {
            @Override
            public int getByteCount(char[] chars, int index, int count, boolean flush) {
                // Qualified with CodePage.this because the anonymous class declares its own
                // getByteCount, which would otherwise be called instead.
                return CodePage.this.getByteCount(chars, index, count);
            }

            @Override
            public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
                return encodeChars(chars, charIndex, charCount, bytes, byteIndex);
            }
        };
    }
    
    /**
     * Builds a fresh Java encoder each call and scales the argument by maxBytesPerChar,
     * truncating. For example, 5 with a maximum of 3.0 bytes per char gives 15.
     */
    public int getMaxByteCount(int text) {
        CharsetEncoder enc = getJavaCharset(this).newEncoder();
        enc.onMalformedInput(CodingErrorAction.REPLACE);
        enc.onUnmappableCharacter(CodingErrorAction.REPLACE);
        return (int) (text * enc.maxBytesPerChar());
    }

    /**
     * The base class reports no byte-order mark. Each call returns a new empty array.
     */
    public byte[] getPreamble() {        
        return new byte[0];
    }

    public String getWebName() {
        return this.webName;
    }

    /**
     * Refuses to change a read-only instance before it looks at the argument, so a null passed to
     * a read-only instance raises InvalidOperationException rather than ArgumentNullException.
     */
    public void setFallback(EncoderFallback fallback){
        if(this.isReadOnly()){
            throw new app.exceptions.InvalidOperationException("This Encoding is readonly.");
        }
        if(fallback == null){
            throw new app.exceptions.ArgumentNullException();
        }
        this.fallback =fallback;
    }

    @Override
    public Object copy() {
        // The copy comes from Object.clone, so it is a separate instance that starts with this
        // instance's fields, fallbacks included. The four fields below are then set explicitly.
        CodePage obj;
        try {
            obj = (CodePage) super.clone();
        } catch (CloneNotSupportedException ex) {
            // CodePage implements Cloneable, so Object.clone does not throw here. The catch only
            // satisfies the checked exception.
            throw new IllegalStateException(ex);
        }
        obj.maxByteCount =  this.maxByteCount ;
        obj.readOnly = this.readOnly;
        obj.javaCharset = this.javaCharset;
        obj.data = this.data;
        return obj;
    }
    

    /**
     * Two encodings are equal when the code page numbers match and both fallbacks compare equal
     * through ObjectChecks.isEqual. Names and read-only state are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        // Anything that is not a CodePage, including null, becomes null here and so compares
        // unequal.
        CodePage encoding = (obj instanceof CodePage) ? (CodePage)obj : null;
        return encoding != null && this.codePage == encoding.codePage && 
            app.arrays.dynamic.ObjectChecks.isEqual(this.getFallback(), encoding.getFallback())
            && app.arrays.dynamic.ObjectChecks.isEqual(this.getReplacementFallback(), encoding.getReplacementFallback());
    }
    
    /**
     * Derived from the data object alone. Objects that equals treats as equal share a code page
     * number, so their hash agrees as long as they also share the data for that number.
     */
    @Override
    public int hashCode() {
        return this.data.hashCode();
    }

    /**
     * Sizes the result with getByteCount and then fills it from index 0. The return value of
     * encodeChars is not checked, so any extra slots stay zero.
     */
    public byte[] encode(char[] chars, int index, int count) {
        byte[] result = new byte[getByteCount(chars, index, count)];
        encodeChars(chars, index, count, result, 0);
        return result;
    }

    /**
     * Sizes the result with getCharCount, then decodes into it from position 0.
     */
    public char[] decode(byte[] bytes, int index, int count) {
        char[] result = new char[getCharCount(bytes, index, count)];
        decodeChars(bytes, index, count, result, 0);
        return result;
    }

    public EncoderFallback2 getReplacementFallback() {
        return replacementFallback;
    }

    /**
     * Alias for encodeString, kept as a separate entry point.
     */
    public byte[] getBytes(String str) {
        return encodeString(str);
    }

    /**
     * Rejects null with the parameter name "s", then encodes every char of the string.
     */
    public byte[] encodeString(String str) {
        if (str == null) {
            throw new app.exceptions.ArgumentNullException("s");
        }

        char[] cs = SystemStrings.toCharArray(str);
        return encode(cs, 0, cs.length);
    }

    /**
     * Prefers the field copied at construction and asks the data object only when that field is
     * null.
     */
    public String getHeaderName() {
        String name = headerName;
        return name == null ? data.getHeaderName() : name;
    }
    
    /**
     * Encodes the whole array. It is the method convert() uses for the destination side.
     */
    public byte[] encodeAll(char[] chars) {
        byte[] bts = new byte[getByteCount(chars, 0, chars.length)];
        
        encodeChars(chars, 0, chars.length, bts, 0);
        return bts;
    }
    
    /**
     * Decodes the range to a char array and then builds the String through
     * SystemStrings.fromCharsOrEmpty.
     */
    public String decodeToString(byte[] bytes, int index, int count) {
        return SystemStrings.fromCharsOrEmpty(decode(bytes, index, count));
    }

    /**
     * Returns 0 for an empty string without converting it. A null string raises
     * ArgumentNullException("s").
     */
    public int getByteCount(String str) {
        if (str == null) {
            throw new app.exceptions.ArgumentNullException("s");
        } else if (str.length() == 0) {
            return 0;
        }
        char[] cs = SystemStrings.toCharArray(str);
        return getByteCount(cs, 0, cs.length);
    }

    /**
     * Creates a new Java decoder each call. It replaces malformed or unmappable input instead of
     * throwing, and getMaxCharCount relies on it to read maxCharsPerByte.
     */
    protected final CharsetDecoder getDecoder() {
        CharsetDecoder dc = getJavaCharset(this).newDecoder();
        dc.onMalformedInput(CodingErrorAction.REPLACE);
        dc.onUnmappableCharacter(CodingErrorAction.REPLACE);
        // A replacement of "?" makes each bad sequence decode to one question mark.
        dc.replaceWith("?");
        return dc;
    }

    
    /**
     * Lets subclasses set either fallback or both. A null argument leaves the current value
     * unchanged, so it cannot clear a fallback. Unlike setFallback, it ignores the read-only flag.
     */
    protected final void setFallbacks(EncoderFallback2 replacementFallback,EncoderFallback fallback) {
        if(replacementFallback!=null){
            this.replacementFallback = replacementFallback;
        }
        if(fallback!=null){
            this.fallback = fallback;
        }
    }
    
    /**
     * Alias for decodeBytes.
     */
    public String getString(byte[] bytes) {
        return decodeBytes(bytes);
    }

    /**
     * Rejects a null array, then decodes all of it into a String.
     */
    public String decodeBytes(byte[] bytes) {
        if (bytes == null) {
            throw new app.exceptions.ArgumentNullException("bytes");
        }
        return decodeToString(bytes, 0, bytes.length);
    }
    public EncoderFallback getFallback(){
        return this.fallback;
    }

    /**
     * Each call returns a new adapter that uses this encoding's own decodeChars and getCharCount.
     */
    public Decoder getDecoderAdapter() {
        return new CodePageDecoder(this);
    }

    /**
     * Adapts a CodePage to the Decoder API. Every decode and count call is passed through to the
     * owning encoding.
     */
    static final class CodePageDecoder extends Decoder {
        private CodePage owner;

        public CodePageDecoder(CodePage encoding) {
            this.owner = encoding;
            // The owner's fallback is read once here. A later setFallback on the owner does not
            // reach an adapter that already exists, and a null fallback leaves the Decoder's
            // default in place.
            EncoderFallback fallback = encoding.getFallback();
            if (fallback != null) {
                setFallback(fallback);
            }
        }

        /**
         * The owner keeps no state between calls, so each call decodes only the range it is given
         * and bytes from earlier calls are not carried over.
         */
        @Override
        public final int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
            return owner.decodeChars(bytes, byteIndex, byteCount, chars, charIndex);
        }

        @Override
        public final int getCharCount(byte[] bytes, int index, int count) {
            return owner.getCharCount(bytes, index, count);
        }
    }

    
}
