package app.array.text;

/**
 * The description of each code page the encodings of this package implement: its number, its
 * names, the Java charset that codes it, and what it is fit for.
 */
public enum GlyphMetrics {

    US_ASCII(20127, "us-ascii", "us-ascii", "US-ASCII", "us-ascii", "us-ascii", true, false, true, true),
    UTF_16(1200, "utf-16", "utf-16", "UTF-16LE", "utf-16", "utf-16", false, true, true, false),
    UTF_16BE(1201, "unicodeFFFE", "utf-16BE", "UTF-16BE", "unicodeFFFE", "unicodeFFFE", false, true, false, false),
    UTF_32(12000, "utf-32", "utf-32", "UTF-32LE", "utf-32", "utf-32", false, true, false, false),
    UTF_32BE(12001, "utf-32BE", "utf-32BE", "UTF-32BE", "utf-32BE", "utf-32BE", false, true, false, false),
    ISO_8859_1(28591, "iso-8859-1", "iso-8859-1", "ISO-8859-1", "iso-8859-1", "iso-8859-1", true, false, true, true),
    UTF_7(65000, "utf-7", "utf-7", "UTF-7", "utf-7", "utf-7", false, false, false, false),
    UTF_8(65001, "utf-8", "utf-8", "UTF-8", "utf-8", "utf-8", false, true, true, true),
    // Code pages with no Java charset name their own web name there, so getCharset reports them
    // missing.
    CP_37(37, "IBM037", "IBM037", "IBM037", "IBM037", "IBM037", true, false, false, false),
    CP_437(437, "IBM437", "IBM437", "IBM437", "IBM437", "IBM437", true, false, false, false),
    CP_500(500, "IBM500", "IBM500", "IBM500", "IBM500", "IBM500", true, false, false, false),
    CP_708(708, "ASMO-708", "ASMO-708", "ISO-8859-6", "ASMO-708", "ASMO-708", true, false, false, false),
    CP_720(720, "DOS-720", "DOS-720", "DOS-720", "DOS-720", "DOS-720", true, false, false, false),
    CP_737(737, "ibm737", "ibm737", "x-IBM737", "ibm737", "ibm737", true, false, false, false),
    CP_775(775, "ibm775", "ibm775", "IBM775", "ibm775", "ibm775", true, false, false, false),
    CP_850(850, "ibm850", "ibm850", "IBM850", "ibm850", "ibm850", true, false, false, false),
    CP_852(852, "ibm852", "ibm852", "IBM852", "ibm852", "ibm852", true, false, false, false),
    CP_855(855, "IBM855", "IBM855", "IBM855", "IBM855", "IBM855", true, false, false, false),
    CP_857(857, "ibm857", "ibm857", "IBM857", "ibm857", "ibm857", true, false, false, false),
    CP_858(858, "IBM00858", "IBM00858", "IBM00858", "IBM00858", "IBM00858", true, false, false, false),
    CP_860(860, "IBM860", "IBM860", "IBM860", "IBM860", "IBM860", true, false, false, false),
    CP_861(861, "ibm861", "ibm861", "IBM861", "ibm861", "ibm861", true, false, false, false),
    CP_862(862, "DOS-862", "DOS-862", "IBM862", "DOS-862", "DOS-862", true, false, false, false),
    CP_863(863, "IBM863", "IBM863", "IBM863", "IBM863", "IBM863", true, false, false, false),
    CP_864(864, "IBM864", "IBM864", "IBM864", "IBM864", "IBM864", true, false, false, false),
    CP_865(865, "IBM865", "IBM865", "IBM865", "IBM865", "IBM865", true, false, false, false),
    CP_866(866, "cp866", "cp866", "IBM866", "cp866", "cp866", true, false, false, false),
    CP_869(869, "ibm869", "ibm869", "IBM869", "ibm869", "ibm869", true, false, false, false),
    CP_870(870, "IBM870", "IBM870", "IBM870", "IBM870", "IBM870", true, false, false, false),
    CP_874(874, "windows-874", "windows-874", "x-windows-874", "windows-874", "windows-874", true, false, true, true),
    CP_875(875, "cp875", "cp875", "x-IBM875", "cp875", "cp875", true, false, false, false),
    CP_932(932, "shift_jis", "shift_jis", "windows-31j", "shift_jis", "shift_jis", false, false, true, true),
    CP_936(936, "gb2312", "gb2312", "GBK", "gb2312", "gb2312", false, false, true, true),
    CP_949(949, "ks_c_5601-1987", "ks_c_5601-1987", "x-windows-949", "ks_c_5601-1987", "ks_c_5601-1987", false, false, true, true),
    CP_950(950, "big5", "big5", "x-windows-950", "big5", "big5", false, false, true, true),
    CP_1026(1026, "IBM1026", "IBM1026", "IBM1026", "IBM1026", "IBM1026", true, false, false, false),
    CP_1047(1047, "IBM01047", "IBM01047", "IBM1047", "IBM01047", "IBM01047", true, false, false, false),
    CP_1140(1140, "IBM01140", "IBM01140", "IBM01140", "IBM01140", "IBM01140", true, false, false, false),
    CP_1141(1141, "IBM01141", "IBM01141", "IBM01141", "IBM01141", "IBM01141", true, false, false, false),
    CP_1142(1142, "IBM01142", "IBM01142", "IBM01142", "IBM01142", "IBM01142", true, false, false, false),
    CP_1143(1143, "IBM01143", "IBM01143", "IBM01143", "IBM01143", "IBM01143", true, false, false, false),
    CP_1144(1144, "IBM01144", "IBM01144", "IBM01144", "IBM01144", "IBM01144", true, false, false, false),
    CP_1145(1145, "IBM01145", "IBM01145", "IBM01145", "IBM01145", "IBM01145", true, false, false, false),
    CP_1146(1146, "IBM01146", "IBM01146", "IBM01146", "IBM01146", "IBM01146", true, false, false, false),
    CP_1147(1147, "IBM01147", "IBM01147", "IBM01147", "IBM01147", "IBM01147", true, false, false, false),
    CP_1148(1148, "IBM01148", "IBM01148", "IBM01148", "IBM01148", "IBM01148", true, false, false, false),
    CP_1149(1149, "IBM01149", "IBM01149", "IBM01149", "IBM01149", "IBM01149", true, false, false, false),
    CP_1250(1250, "windows-1250", "windows-1250", "windows-1250", "windows-1250", "windows-1250", true, false, true, true),
    CP_1251(1251, "windows-1251", "windows-1251", "windows-1251", "windows-1251", "windows-1251", true, false, true, true),
    CP_1252(1252, "windows-1252", "windows-1252", "windows-1252", "windows-1252", "windows-1252", true, false, true, true),
    CP_1253(1253, "windows-1253", "windows-1253", "windows-1253", "windows-1253", "windows-1253", true, false, true, true),
    CP_1254(1254, "windows-1254", "windows-1254", "windows-1254", "windows-1254", "windows-1254", true, false, true, true),
    CP_1255(1255, "windows-1255", "windows-1255", "windows-1255", "windows-1255", "windows-1255", true, false, true, true),
    CP_1256(1256, "windows-1256", "windows-1256", "windows-1256", "windows-1256", "windows-1256", true, false, true, true),
    CP_1257(1257, "windows-1257", "windows-1257", "windows-1257", "windows-1257", "windows-1257", true, false, true, true),
    CP_1258(1258, "windows-1258", "windows-1258", "windows-1258", "windows-1258", "windows-1258", true, false, true, true),
    CP_1361(1361, "Johab", "Johab", "x-Johab", "Johab", "Johab", false, false, false, false),
    CP_10000(10000, "macintosh", "macintosh", "x-MacRoman", "macintosh", "macintosh", true, false, false, false),
    CP_10001(10001, "x-mac-japanese", "x-mac-japanese", "x-mac-japanese", "x-mac-japanese", "x-mac-japanese", false, false, false, false),
    CP_10002(10002, "x-mac-chinesetrad", "x-mac-chinesetrad", "x-mac-chinesetrad", "x-mac-chinesetrad", "x-mac-chinesetrad", false, false, false, false),
    CP_10003(10003, "x-mac-korean", "x-mac-korean", "x-mac-korean", "x-mac-korean", "x-mac-korean", false, false, false, false),
    CP_10004(10004, "x-mac-arabic", "x-mac-arabic", "x-MacArabic", "x-mac-arabic", "x-mac-arabic", true, false, false, false),
    CP_10005(10005, "x-mac-hebrew", "x-mac-hebrew", "x-MacHebrew", "x-mac-hebrew", "x-mac-hebrew", true, false, false, false),
    CP_10006(10006, "x-mac-greek", "x-mac-greek", "x-MacGreek", "x-mac-greek", "x-mac-greek", true, false, false, false),
    CP_10007(10007, "x-mac-cyrillic", "x-mac-cyrillic", "x-MacCyrillic", "x-mac-cyrillic", "x-mac-cyrillic", true, false, false, false),
    CP_10008(10008, "x-mac-chinesesimp", "x-mac-chinesesimp", "x-mac-chinesesimp", "x-mac-chinesesimp", "x-mac-chinesesimp", false, false, false, false),
    CP_10010(10010, "x-mac-romanian", "x-mac-romanian", "x-MacRomania", "x-mac-romanian", "x-mac-romanian", true, false, false, false),
    CP_10017(10017, "x-mac-ukrainian", "x-mac-ukrainian", "x-MacUkraine", "x-mac-ukrainian", "x-mac-ukrainian", true, false, false, false),
    CP_10021(10021, "x-mac-thai", "x-mac-thai", "x-MacThai", "x-mac-thai", "x-mac-thai", true, false, false, false),
    CP_10029(10029, "x-mac-ce", "x-mac-ce", "x-MacCentralEurope", "x-mac-ce", "x-mac-ce", true, false, false, false),
    CP_10079(10079, "x-mac-icelandic", "x-mac-icelandic", "x-MacIceland", "x-mac-icelandic", "x-mac-icelandic", true, false, false, false),
    CP_10081(10081, "x-mac-turkish", "x-mac-turkish", "x-MacTurkish", "x-mac-turkish", "x-mac-turkish", true, false, false, false),
    CP_10082(10082, "x-mac-croatian", "x-mac-croatian", "x-MacCroatian", "x-mac-croatian", "x-mac-croatian", true, false, false, false),
    CP_20000(20000, "x-Chinese-CNS", "x-Chinese-CNS", "x-Chinese-CNS", "x-Chinese-CNS", "x-Chinese-CNS", false, false, false, false),
    CP_20001(20001, "x-cp20001", "x-cp20001", "x-cp20001", "x-cp20001", "x-cp20001", false, false, false, false),
    CP_20002(20002, "x-Chinese-Eten", "x-Chinese-Eten", "x-Chinese-Eten", "x-Chinese-Eten", "x-Chinese-Eten", false, false, false, false),
    CP_20003(20003, "x-cp20003", "x-cp20003", "x-cp20003", "x-cp20003", "x-cp20003", false, false, false, false),
    CP_20004(20004, "x-cp20004", "x-cp20004", "x-cp20004", "x-cp20004", "x-cp20004", false, false, false, false),
    CP_20005(20005, "x-cp20005", "x-cp20005", "x-cp20005", "x-cp20005", "x-cp20005", false, false, false, false),
    CP_20105(20105, "x-IA5", "x-IA5", "x-IA5", "x-IA5", "x-IA5", true, false, false, false),
    CP_20106(20106, "x-IA5-German", "x-IA5-German", "x-IA5-German", "x-IA5-German", "x-IA5-German", true, false, false, false),
    CP_20107(20107, "x-IA5-Swedish", "x-IA5-Swedish", "x-IA5-Swedish", "x-IA5-Swedish", "x-IA5-Swedish", true, false, false, false),
    CP_20108(20108, "x-IA5-Norwegian", "x-IA5-Norwegian", "x-IA5-Norwegian", "x-IA5-Norwegian", "x-IA5-Norwegian", true, false, false, false),
    CP_20261(20261, "x-cp20261", "x-cp20261", "x-cp20261", "x-cp20261", "x-cp20261", false, false, false, false),
    CP_20269(20269, "x-cp20269", "x-cp20269", "x-cp20269", "x-cp20269", "x-cp20269", true, false, false, false),
    CP_20273(20273, "IBM273", "IBM273", "IBM273", "IBM273", "IBM273", true, false, false, false),
    CP_20277(20277, "IBM277", "IBM277", "IBM277", "IBM277", "IBM277", true, false, false, false),
    CP_20278(20278, "IBM278", "IBM278", "IBM278", "IBM278", "IBM278", true, false, false, false),
    CP_20280(20280, "IBM280", "IBM280", "IBM280", "IBM280", "IBM280", true, false, false, false),
    CP_20284(20284, "IBM284", "IBM284", "IBM284", "IBM284", "IBM284", true, false, false, false),
    CP_20285(20285, "IBM285", "IBM285", "IBM285", "IBM285", "IBM285", true, false, false, false),
    CP_20290(20290, "IBM290", "IBM290", "IBM290", "IBM290", "IBM290", true, false, false, false),
    CP_20297(20297, "IBM297", "IBM297", "IBM297", "IBM297", "IBM297", true, false, false, false),
    CP_20420(20420, "IBM420", "IBM420", "IBM420", "IBM420", "IBM420", true, false, false, false),
    CP_20423(20423, "IBM423", "IBM423", "IBM423", "IBM423", "IBM423", true, false, false, false),
    CP_20424(20424, "IBM424", "IBM424", "IBM424", "IBM424", "IBM424", true, false, false, false),
    CP_20833(20833, "x-EBCDIC-KoreanExtended", "x-EBCDIC-KoreanExtended", "x-IBM833", "x-EBCDIC-KoreanExtended", "x-EBCDIC-KoreanExtended", true, false, false, false),
    CP_20838(20838, "IBM-Thai", "IBM-Thai", "IBM-Thai", "IBM-Thai", "IBM-Thai", true, false, false, false),
    CP_20866(20866, "koi8-r", "koi8-r", "KOI8-R", "koi8-r", "koi8-r", true, false, true, true),
    CP_20871(20871, "IBM871", "IBM871", "IBM871", "IBM871", "IBM871", true, false, false, false),
    CP_20880(20880, "IBM880", "IBM880", "IBM880", "IBM880", "IBM880", true, false, false, false),
    CP_20905(20905, "IBM905", "IBM905", "IBM905", "IBM905", "IBM905", true, false, false, false),
    CP_20924(20924, "IBM00924", "IBM00924", "IBM00924", "IBM00924", "IBM00924", true, false, false, false),
    CP_20932(20932, "EUC-JP", "EUC-JP", "EUC-JP", "EUC-JP", "EUC-JP", false, false, false, false),
    CP_20936(20936, "x-cp20936", "x-cp20936", "GB2312", "x-cp20936", "x-cp20936", false, false, false, false),
    CP_20949(20949, "x-cp20949", "x-cp20949", "EUC-KR", "x-cp20949", "x-cp20949", false, false, false, false),
    CP_21025(21025, "cp1025", "cp1025", "x-IBM1025", "cp1025", "cp1025", true, false, false, false),
    CP_21866(21866, "koi8-u", "koi8-u", "KOI8-U", "koi8-u", "koi8-u", true, false, true, true),
    CP_28592(28592, "iso-8859-2", "iso-8859-2", "ISO-8859-2", "iso-8859-2", "iso-8859-2", true, false, true, true),
    CP_28593(28593, "iso-8859-3", "iso-8859-3", "ISO-8859-3", "iso-8859-3", "iso-8859-3", true, false, true, true),
    CP_28594(28594, "iso-8859-4", "iso-8859-4", "ISO-8859-4", "iso-8859-4", "iso-8859-4", true, false, true, true),
    CP_28595(28595, "iso-8859-5", "iso-8859-5", "ISO-8859-5", "iso-8859-5", "iso-8859-5", true, false, true, true),
    CP_28596(28596, "iso-8859-6", "iso-8859-6", "ISO-8859-6", "iso-8859-6", "iso-8859-6", true, false, true, true),
    CP_28597(28597, "iso-8859-7", "iso-8859-7", "ISO-8859-7", "iso-8859-7", "iso-8859-7", true, false, true, true),
    CP_28598(28598, "iso-8859-8", "iso-8859-8", "ISO-8859-8", "iso-8859-8", "iso-8859-8", true, false, true, true),
    CP_28599(28599, "iso-8859-9", "iso-8859-9", "ISO-8859-9", "iso-8859-9", "iso-8859-9", true, false, true, true),
    CP_28603(28603, "iso-8859-13", "iso-8859-13", "ISO-8859-13", "iso-8859-13", "iso-8859-13", true, false, true, true),
    CP_28605(28605, "iso-8859-15", "iso-8859-15", "ISO-8859-15", "iso-8859-15", "iso-8859-15", true, false, true, true),
    CP_29001(29001, "x-Europa", "x-Europa", "x-Europa", "x-Europa", "x-Europa", true, false, false, false),
    CP_38598(38598, "iso-8859-8-i", "iso-8859-8-i", "ISO-8859-8", "iso-8859-8-i", "iso-8859-8-i", true, false, false, false),
    CP_50220(50220, "iso-2022-jp", "iso-2022-jp", "x-windows-50220", "iso-2022-jp", "iso-2022-jp", false, false, true, true),
    CP_50221(50221, "csISO2022JP", "csISO2022JP", "x-windows-50221", "csISO2022JP", "csISO2022JP", false, false, false, false),
    CP_50222(50222, "iso-2022-jp", "iso-2022-jp", "ISO-2022-JP", "iso-2022-jp", "iso-2022-jp", false, false, false, false),
    CP_50225(50225, "iso-2022-kr", "iso-2022-kr", "ISO-2022-KR", "iso-2022-kr", "iso-2022-kr", false, false, true, true),
    CP_50227(50227, "x-cp50227", "x-cp50227", "x-cp50227", "x-cp50227", "x-cp50227", false, false, false, false),
    CP_51932(51932, "euc-jp", "euc-jp", "EUC-JP", "euc-jp", "euc-jp", false, false, true, true),
    CP_51936(51936, "EUC-CN", "EUC-CN", "GB2312", "EUC-CN", "EUC-CN", false, false, false, false),
    CP_51949(51949, "euc-kr", "euc-kr", "EUC-KR", "euc-kr", "euc-kr", false, false, true, true),
    CP_52936(52936, "hz-gb-2312", "hz-gb-2312", "hz-gb-2312", "hz-gb-2312", "hz-gb-2312", false, false, true, true),
    CP_54936(54936, "GB18030", "GB18030", "GB18030", "GB18030", "GB18030", false, false, true, true),
    CP_57002(57002, "x-iscii-de", "x-iscii-de", "x-ISCII91", "x-iscii-de", "x-iscii-de", false, false, false, false),
    CP_57003(57003, "x-iscii-be", "x-iscii-be", "x-iscii-be", "x-iscii-be", "x-iscii-be", false, false, false, false),
    CP_57004(57004, "x-iscii-ta", "x-iscii-ta", "x-iscii-ta", "x-iscii-ta", "x-iscii-ta", false, false, false, false),
    CP_57005(57005, "x-iscii-te", "x-iscii-te", "x-iscii-te", "x-iscii-te", "x-iscii-te", false, false, false, false),
    CP_57006(57006, "x-iscii-as", "x-iscii-as", "x-iscii-as", "x-iscii-as", "x-iscii-as", false, false, false, false),
    CP_57007(57007, "x-iscii-or", "x-iscii-or", "x-iscii-or", "x-iscii-or", "x-iscii-or", false, false, false, false),
    CP_57008(57008, "x-iscii-ka", "x-iscii-ka", "x-iscii-ka", "x-iscii-ka", "x-iscii-ka", false, false, false, false),
    CP_57009(57009, "x-iscii-ma", "x-iscii-ma", "x-iscii-ma", "x-iscii-ma", "x-iscii-ma", false, false, false, false),
    CP_57010(57010, "x-iscii-gu", "x-iscii-gu", "x-iscii-gu", "x-iscii-gu", "x-iscii-gu", false, false, false, false),
    CP_57011(57011, "x-iscii-pa", "x-iscii-pa", "x-iscii-pa", "x-iscii-pa", "x-iscii-pa", false, false, false, false);

    private final int codePage;
    private final String name;
    private final String decoderName;
    private final String webName;
    private final String bodyName;
    private final String headerName;
    private final boolean singleByte;
    private final boolean emitsBom;
    private final boolean browserSave;
    private final boolean browserDisplay;

    /**
     * @param name        the name the code page is looked up by
     * @param decoderName the web name the encoding reports
     * @param webName     the name of the Java charset
     */
    GlyphMetrics(int codePage, String name, String decoderName, String webName, String bodyName, String headerName,
            boolean singleByte, boolean emitsBom, boolean browserSave, boolean browserDisplay) {
        this.codePage = codePage;
        this.name = name;
        this.decoderName = decoderName;
        this.webName = webName;
        this.bodyName = bodyName;
        this.headerName = headerName;
        this.singleByte = singleByte;
        this.emitsBom = emitsBom;
        this.browserSave = browserSave;
        this.browserDisplay = browserDisplay;
    }

    /**
     * The description of a code page, or null when none is known.
     */
    public static GlyphMetrics forCodePage(int codePage) {
        for (GlyphMetrics metrics : values()) {
            if (metrics.codePage == codePage)
                return metrics;
        }
        return null;
    }

    public int getCodePage() {
        return this.codePage;
    }

    /**
     * The code page whose table holds the data: the code page itself.
     */
    public int getDataCodePage() {
        return this.codePage;
    }

    public String getName() {
        return this.name;
    }

    public String getDecoderName() {
        return this.decoderName;
    }

    public String getWebName() {
        return this.webName;
    }

    public String getBodyName() {
        return this.bodyName;
    }

    public String getHeaderName() {
        return this.headerName;
    }

    public boolean isSingleByte() {
        return this.singleByte;
    }

    public boolean emitsBom() {
        return this.emitsBom;
    }

    public boolean isBrowserSave() {
        return this.browserSave;
    }

    public boolean isBrowserDisplay() {
        return this.browserDisplay;
    }

    /**
     * Encodings made from a description accept new fallbacks.
     */
    public boolean isReadOnly() {
        return false;
    }
}
