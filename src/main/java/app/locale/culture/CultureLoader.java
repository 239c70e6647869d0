/*
 * Loads date and number formatting data for integer culture ids from XML entries in a packed
 * resource, and keeps static lookup tables keyed by those ids. A static initializer fills four
 * tables once: each id's default Calendar, the calendars each id can use, a parent id for each id,
 * and a specific id for each neutral id. loadCulture is the entry point for format data. It finds
 * "<id>.xml" in patterns.dat, parseDocument turns that into a DOM root, and readCultureInfo copies
 * fields onto a BitPackingWriter through readString, readStringArray, readIntArray and
 * getNodeText. A successful load is cached, so later calls for that id return the same object,
 * while a failed load throws and is retried on the next call. All state lives in static HashMaps
 * shared by every caller.
 */
package app.locale.culture;

import culture.data.BaseLayer;
import culture.data.BitPackingWriter;
import culture.data.DateTimeFormatInfo;

import app.array.ListControl;
import app.files.stream.MissingFileException;
import app.i18n.dates.BuddhistCalendar;
import app.i18n.dates.Calendar;
import app.i18n.dates.GregorianCalendar;
import app.i18n.dates.HebrewCalendar;
import app.i18n.dates.HijriCalendar;
import app.i18n.dates.JapaneseCalendar;
import app.i18n.dates.KoreanCalendar;
import app.i18n.dates.TaiwanCalendar;
import app.i18n.dates.UmmAlQuraCalendar;
import app.pak.reader.PakEntry;
import app.pak.reader.PakReader;
import app.pak.reader.ResourceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds no instance state; every table and the cache are static, so all callers in the process see
 * and share the same maps and the same Calendar and BitPackingWriter objects.
 */
public final class CultureLoader {
    /**
     * Cache of parsed results keyed by the id passed to loadCulture. Entries are only ever added,
     * never removed, and an id gets an entry only after its XML was found and read without an
     * exception.
     */
    private static HashMap<Integer, BitPackingWriter> cultureInfos = new HashMap<>();
    // default calendar of each culture id
    private static HashMap<Integer, Calendar> handlers = new HashMap<>();
    // calendars available to each culture id
    private static HashMap<Integer, Calendar[]> handlerChains = new HashMap<>();
    // culture id -> parent culture id
    private static HashMap<Integer, Integer> parentIds = new HashMap<>();
    // neutral culture id -> specific culture id
    private static HashMap<Integer, Integer> localeIds = new HashMap<>();
    static {
        // The static block fills all four tables once, at class initialisation, before any method
        // here can run. This first table gives each listed id one calendar object. Most ids get
        // GregorianCalendar(1), while 1, 101, 1025 and 1125 get a HijriCalendar. Each put stores a
        // single instance that getHandler hands back to every caller asking for that id.
        handlers.put(1, new HijriCalendar());
        handlers.put(2, new GregorianCalendar(1));
        handlers.put(3, new GregorianCalendar(1));
        handlers.put(4, new GregorianCalendar(1));
        handlers.put(5, new GregorianCalendar(1));
        handlers.put(6, new GregorianCalendar(1));
        handlers.put(7, new GregorianCalendar(1));
        handlers.put(8, new GregorianCalendar(1));
        handlers.put(9, new GregorianCalendar(1));
        handlers.put(10, new GregorianCalendar(1));
        handlers.put(11, new GregorianCalendar(1));
        handlers.put(12, new GregorianCalendar(1));
        handlers.put(13, new GregorianCalendar(1));
        handlers.put(14, new GregorianCalendar(1));
        handlers.put(15, new GregorianCalendar(1));
        handlers.put(16, new GregorianCalendar(1));
        handlers.put(17, new GregorianCalendar(1));
        handlers.put(18, new GregorianCalendar(1));
        handlers.put(19, new GregorianCalendar(1));
        handlers.put(20, new GregorianCalendar(1));
        handlers.put(21, new GregorianCalendar(1));
        handlers.put(22, new GregorianCalendar(1));
        handlers.put(24, new GregorianCalendar(1));
        handlers.put(25, new GregorianCalendar(1));
        handlers.put(26, new GregorianCalendar(1));
        handlers.put(27, new GregorianCalendar(1));
        handlers.put(28, new GregorianCalendar(1));
        handlers.put(29, new GregorianCalendar(1));
        // 30 and 1054, the id parentIds links to 30, are the two ids whose default here is
        // BuddhistCalendar. Their chains in handlerChains list it before GregorianCalendar(1).
        handlers.put(30, new BuddhistCalendar());
        handlers.put(31, new GregorianCalendar(1));
        handlers.put(32, new GregorianCalendar(1));
        handlers.put(33, new GregorianCalendar(1));
        handlers.put(34, new GregorianCalendar(1));
        handlers.put(35, new GregorianCalendar(1));
        handlers.put(36, new GregorianCalendar(1));
        handlers.put(37, new GregorianCalendar(1));
        handlers.put(38, new GregorianCalendar(1));
        handlers.put(39, new GregorianCalendar(1));
        // 41 and 1065 are the two entries in this table built with GregorianCalendar(12) instead
        // of GregorianCalendar(1). Their chains in handlerChains also start with
        // GregorianCalendar(12).
        handlers.put(41, new GregorianCalendar(12));
        handlers.put(42, new GregorianCalendar(1));
        handlers.put(43, new GregorianCalendar(1));
        handlers.put(44, new GregorianCalendar(1));
        handlers.put(45, new GregorianCalendar(1));
        handlers.put(47, new GregorianCalendar(1));
        handlers.put(54, new GregorianCalendar(1));
        handlers.put(55, new GregorianCalendar(1));
        handlers.put(56, new GregorianCalendar(1));
        handlers.put(57, new GregorianCalendar(1));
        handlers.put(62, new GregorianCalendar(1));
        handlers.put(63, new GregorianCalendar(1));
        handlers.put(64, new GregorianCalendar(1));
        handlers.put(65, new GregorianCalendar(1));
        handlers.put(67, new GregorianCalendar(1));
        handlers.put(68, new GregorianCalendar(1));
        handlers.put(70, new GregorianCalendar(1));
        handlers.put(71, new GregorianCalendar(1));
        handlers.put(73, new GregorianCalendar(1));
        handlers.put(74, new GregorianCalendar(1));
        handlers.put(75, new GregorianCalendar(1));
        handlers.put(78, new GregorianCalendar(1));
        handlers.put(79, new GregorianCalendar(1));
        handlers.put(80, new GregorianCalendar(1));
        handlers.put(86, new GregorianCalendar(1));
        handlers.put(87, new GregorianCalendar(1));
        handlers.put(90, new GregorianCalendar(1));
        // 101 and 1125 default to HijriCalendar, as 1 and 1025 do, but their chains hold only
        // HijriCalendar followed by GregorianCalendar(1).
        handlers.put(101, new HijriCalendar());
        // 127 gets its own Gregorian entry, so getHandler returns a stored calendar for it, even
        // though it is the id that most neutral ids name as their parent in parentIds.
        handlers.put(127, new GregorianCalendar(1));
        handlers.put(1025, new HijriCalendar());
        handlers.put(1026, new GregorianCalendar(1));
        handlers.put(1027, new GregorianCalendar(1));
        handlers.put(1028, new GregorianCalendar(1));
        handlers.put(1029, new GregorianCalendar(1));
        handlers.put(1030, new GregorianCalendar(1));
        handlers.put(1031, new GregorianCalendar(1));
        handlers.put(1032, new GregorianCalendar(1));
        handlers.put(1033, new GregorianCalendar(1));
        handlers.put(1035, new GregorianCalendar(1));
        handlers.put(1036, new GregorianCalendar(1));
        handlers.put(1037, new GregorianCalendar(1));
        handlers.put(1038, new GregorianCalendar(1));
        handlers.put(1039, new GregorianCalendar(1));
        handlers.put(1040, new GregorianCalendar(1));
        handlers.put(1041, new GregorianCalendar(1));
        handlers.put(1042, new GregorianCalendar(1));
        handlers.put(1043, new GregorianCalendar(1));
        handlers.put(1044, new GregorianCalendar(1));
        handlers.put(1045, new GregorianCalendar(1));
        handlers.put(1046, new GregorianCalendar(1));
        handlers.put(1048, new GregorianCalendar(1));
        handlers.put(1049, new GregorianCalendar(1));
        handlers.put(1050, new GregorianCalendar(1));
        handlers.put(1051, new GregorianCalendar(1));
        handlers.put(1052, new GregorianCalendar(1));
        handlers.put(1053, new GregorianCalendar(1));
        handlers.put(1054, new BuddhistCalendar());
        handlers.put(1055, new GregorianCalendar(1));
        handlers.put(1056, new GregorianCalendar(1));
        handlers.put(1057, new GregorianCalendar(1));
        handlers.put(1058, new GregorianCalendar(1));
        handlers.put(1059, new GregorianCalendar(1));
        handlers.put(1060, new GregorianCalendar(1));
        handlers.put(1061, new GregorianCalendar(1));
        handlers.put(1062, new GregorianCalendar(1));
        handlers.put(1063, new GregorianCalendar(1));
        handlers.put(1065, new GregorianCalendar(12));
        handlers.put(1066, new GregorianCalendar(1));
        handlers.put(1067, new GregorianCalendar(1));
        handlers.put(1068, new GregorianCalendar(1));
        handlers.put(1069, new GregorianCalendar(1));
        handlers.put(1071, new GregorianCalendar(1));
        handlers.put(1078, new GregorianCalendar(1));
        handlers.put(1079, new GregorianCalendar(1));
        handlers.put(1080, new GregorianCalendar(1));
        handlers.put(1081, new GregorianCalendar(1));
        handlers.put(1086, new GregorianCalendar(1));
        handlers.put(1087, new GregorianCalendar(1));
        handlers.put(1088, new GregorianCalendar(1));
        handlers.put(1089, new GregorianCalendar(1));
        handlers.put(1091, new GregorianCalendar(1));
        handlers.put(1092, new GregorianCalendar(1));
        handlers.put(1094, new GregorianCalendar(1));
        handlers.put(1095, new GregorianCalendar(1));
        handlers.put(1097, new GregorianCalendar(1));
        handlers.put(1098, new GregorianCalendar(1));
        handlers.put(1099, new GregorianCalendar(1));
        handlers.put(1102, new GregorianCalendar(1));
        handlers.put(1103, new GregorianCalendar(1));
        handlers.put(1104, new GregorianCalendar(1));
        handlers.put(1110, new GregorianCalendar(1));
        handlers.put(1111, new GregorianCalendar(1));
        handlers.put(1114, new GregorianCalendar(1));
        handlers.put(1125, new HijriCalendar());
        handlers.put(2049, new GregorianCalendar(1));
        handlers.put(2052, new GregorianCalendar(1));
        handlers.put(2055, new GregorianCalendar(1));
        handlers.put(2057, new GregorianCalendar(1));
        handlers.put(2058, new GregorianCalendar(1));
        handlers.put(2060, new GregorianCalendar(1));
        handlers.put(2064, new GregorianCalendar(1));
        handlers.put(2067, new GregorianCalendar(1));
        handlers.put(2068, new GregorianCalendar(1));
        handlers.put(2070, new GregorianCalendar(1));
        handlers.put(2074, new GregorianCalendar(1));
        handlers.put(2077, new GregorianCalendar(1));
        handlers.put(2092, new GregorianCalendar(1));
        handlers.put(2110, new GregorianCalendar(1));
        handlers.put(2115, new GregorianCalendar(1));
        handlers.put(3073, new GregorianCalendar(1));
        handlers.put(3076, new GregorianCalendar(1));
        handlers.put(3079, new GregorianCalendar(1));
        handlers.put(3081, new GregorianCalendar(1));
        handlers.put(3082, new GregorianCalendar(1));
        handlers.put(3084, new GregorianCalendar(1));
        handlers.put(3098, new GregorianCalendar(1));
        handlers.put(4097, new GregorianCalendar(1));
        handlers.put(4100, new GregorianCalendar(1));
        handlers.put(4103, new GregorianCalendar(1));
        handlers.put(4105, new GregorianCalendar(1));
        handlers.put(4106, new GregorianCalendar(1));
        handlers.put(4108, new GregorianCalendar(1));
        handlers.put(5121, new GregorianCalendar(1));
        handlers.put(5124, new GregorianCalendar(1));
        handlers.put(5127, new GregorianCalendar(1));
        handlers.put(5129, new GregorianCalendar(1));
        handlers.put(5130, new GregorianCalendar(1));
        handlers.put(5132, new GregorianCalendar(1));
        handlers.put(6145, new GregorianCalendar(1));
        handlers.put(6153, new GregorianCalendar(1));
        handlers.put(6154, new GregorianCalendar(1));
        handlers.put(6156, new GregorianCalendar(1));
        handlers.put(7169, new GregorianCalendar(1));
        handlers.put(7177, new GregorianCalendar(1));
        handlers.put(7178, new GregorianCalendar(1));
        handlers.put(8193, new GregorianCalendar(1));
        handlers.put(8201, new GregorianCalendar(1));
        handlers.put(8202, new GregorianCalendar(1));
        handlers.put(9217, new GregorianCalendar(1));
        handlers.put(9225, new GregorianCalendar(1));
        handlers.put(9226, new GregorianCalendar(1));
        handlers.put(10241, new GregorianCalendar(1));
        handlers.put(10249, new GregorianCalendar(1));
        handlers.put(10250, new GregorianCalendar(1));
        handlers.put(11265, new GregorianCalendar(1));
        handlers.put(11273, new GregorianCalendar(1));
        handlers.put(11274, new GregorianCalendar(1));
        handlers.put(12289, new GregorianCalendar(1));
        handlers.put(12297, new GregorianCalendar(1));
        handlers.put(12298, new GregorianCalendar(1));
        handlers.put(13313, new GregorianCalendar(1));
        handlers.put(13321, new GregorianCalendar(1));
        handlers.put(13322, new GregorianCalendar(1));
        handlers.put(14337, new GregorianCalendar(1));
        handlers.put(14346, new GregorianCalendar(1));
        handlers.put(15361, new GregorianCalendar(1));
        handlers.put(15370, new GregorianCalendar(1));
        handlers.put(16385, new GregorianCalendar(1));
        handlers.put(16394, new GregorianCalendar(1));
        handlers.put(17418, new GregorianCalendar(1));
        handlers.put(18442, new GregorianCalendar(1));
        handlers.put(19466, new GregorianCalendar(1));
        handlers.put(20490, new GregorianCalendar(1));
        handlers.put(31748, new GregorianCalendar(1));
        handlers.put(31770, new GregorianCalendar(1));
        // From here on the keys are no longer in ascending order. HashMap ignores insertion order,
        // so where an id sits in this list changes no lookup, but a second put for an id already
        // present would replace the earlier calendar without any error.
        handlers.put(6203, new GregorianCalendar(1));
        handlers.put(7194, new GregorianCalendar(1));
        handlers.put(1077, new GregorianCalendar(1));
        handlers.put(1076, new GregorianCalendar(1));
        handlers.put(1122, new GregorianCalendar(1));
        handlers.put(1074, new GregorianCalendar(1));
        handlers.put(2107, new GregorianCalendar(1));
        handlers.put(7227, new GregorianCalendar(1));
        handlers.put(4122, new GregorianCalendar(1));
        handlers.put(9275, new GregorianCalendar(1));
        handlers.put(3179, new GregorianCalendar(1));
        handlers.put(3131, new GregorianCalendar(1));
        handlers.put(8251, new GregorianCalendar(1));
        handlers.put(1106, new GregorianCalendar(1));
        handlers.put(5146, new GregorianCalendar(1));
        handlers.put(8218, new GregorianCalendar(1));
        handlers.put(1124, new GregorianCalendar(1));
        handlers.put(4155, new GregorianCalendar(1));
        handlers.put(1146, new GregorianCalendar(1));
        handlers.put(2141, new GregorianCalendar(1));
        handlers.put(1153, new GregorianCalendar(1));
        handlers.put(2155, new GregorianCalendar(1));
        handlers.put(2108, new GregorianCalendar(1));
        handlers.put(6170, new GregorianCalendar(1));
        handlers.put(1148, new GregorianCalendar(1));
        handlers.put(5179, new GregorianCalendar(1));
        handlers.put(1134, new GregorianCalendar(1));
        handlers.put(1132, new GregorianCalendar(1));
        handlers.put(1131, new GregorianCalendar(1));
        handlers.put(1083, new GregorianCalendar(1));
        handlers.put(1082, new GregorianCalendar(1));
        handlers.put(1047, new GregorianCalendar(1));
        // Each chain lists the calendars an id can use, in the order given here. For ids such as
        // 1, 41, 1025 and 1054, the first element is the same kind of calendar as that id's entry
        // in handlers. The arrays are built from fresh instances, so chain element 0 for id 1 is a
        // different object from the one getHandler(1) returns.
        handlerChains.put(1, new Calendar[]{
                new HijriCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(10),
                new GregorianCalendar(1),
                new GregorianCalendar(12)
        });
        // Most ids get a one-element chain holding only GregorianCalendar(1), matching their
        // GregorianCalendar(1) default in handlers.
        handlerChains.put(2, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(3, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(4, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(5, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(6, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(7, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(8, new Calendar[]{new GregorianCalendar(1)});
        // Chain 9 pairs GregorianCalendar(1) with GregorianCalendar(2). The same two-calendar pair
        // appears for ids that parentIds links to 9, such as 1033, 2057 and 3081.
        handlerChains.put(9, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2)
        });
        handlerChains.put(10, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(11, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(12, new Calendar[]{new GregorianCalendar(1)});
        // 13 and 1037, which parentIds links to 13, add a HebrewCalendar after the Gregorian
        // default, so the default stays at index 0.
        handlerChains.put(13, new Calendar[]{
                new GregorianCalendar(1),
                new HebrewCalendar()
        });
        handlerChains.put(14, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(15, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(16, new Calendar[]{new GregorianCalendar(1)});
        // 17 and 1041 share the layout GregorianCalendar(1), JapaneseCalendar,
        // GregorianCalendar(2). 18 and 1042 below have the same layout with KoreanCalendar in the
        // middle.
        handlerChains.put(17, new Calendar[]{
                new GregorianCalendar(1),
                new JapaneseCalendar(),
                new GregorianCalendar(2)
        });
        handlerChains.put(18, new Calendar[]{
                new GregorianCalendar(1),
                new KoreanCalendar(),
                new GregorianCalendar(2)
        });
        handlerChains.put(19, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(20, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(21, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(22, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(24, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(25, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(26, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(27, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(28, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(29, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(30, new Calendar[]{
                new BuddhistCalendar(),
                new GregorianCalendar(1)
        });
        handlerChains.put(31, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(32, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(33, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(34, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(35, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(36, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(37, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(38, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(39, new Calendar[]{new GregorianCalendar(1)});
        // 41 and 1065 start with GregorianCalendar(12) and carry a HijriCalendar fourth. This
        // ordering differs from chain 1, which starts with HijriCalendar and puts
        // GregorianCalendar(12) last.
        handlerChains.put(41, new Calendar[]{
                new GregorianCalendar(12),
                new GregorianCalendar(2),
                new GregorianCalendar(1),
                new HijriCalendar(),
                new GregorianCalendar(11)
        });
        handlerChains.put(42, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(43, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(44, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(45, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(47, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(54, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(55, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(56, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(57, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(62, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(63, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(64, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(65, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(67, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(68, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(70, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(71, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(73, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(74, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(75, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(78, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(79, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(80, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(86, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(87, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(90, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(101, new Calendar[]{
                new HijriCalendar(),
                new GregorianCalendar(1)
        });
        handlerChains.put(127, new Calendar[]{new GregorianCalendar(1)});
        // 1025 has seven calendars, inserting UmmAlQuraCalendar right after its HijriCalendar
        // default. Otherwise its list matches chain 1, the id parentIds gives as its parent, in
        // the same order.
        handlerChains.put(1025, new Calendar[]{
                new HijriCalendar(),
                new UmmAlQuraCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(10),
                new GregorianCalendar(1),
                new GregorianCalendar(12)
        });
        handlerChains.put(1026, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1027, new Calendar[]{new GregorianCalendar(1)});
        // 1028 keeps GregorianCalendar(1) first and adds TaiwanCalendar third. Its parent in
        // parentIds is 31748, whose own chain stops after the two Gregorian calendars.
        handlerChains.put(1028, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2),
                new TaiwanCalendar()
        });
        handlerChains.put(1029, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1030, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1031, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1032, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1033, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2)
        });
        handlerChains.put(1035, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1036, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1037, new Calendar[]{
                new GregorianCalendar(1),
                new HebrewCalendar()
        });
        handlerChains.put(1038, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1039, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1040, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1041, new Calendar[]{
                new GregorianCalendar(1),
                new JapaneseCalendar(),
                new GregorianCalendar(2)
        });
        handlerChains.put(1042, new Calendar[]{
                new GregorianCalendar(1),
                new KoreanCalendar(),
                new GregorianCalendar(2)
        });
        handlerChains.put(1043, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1044, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1045, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1046, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1048, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1049, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1050, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1051, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1052, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1053, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1054, new Calendar[]{
                new BuddhistCalendar(),
                new GregorianCalendar(1)
        });
        handlerChains.put(1055, new Calendar[]{new GregorianCalendar(1)});
        // 1056 lists GregorianCalendar(1), GregorianCalendar(2) and then HijriCalendar. Its
        // default in handlers is therefore Gregorian, even though a Hijri calendar is in its
        // chain.
        handlerChains.put(1056, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2),
                new HijriCalendar()
        });
        handlerChains.put(1057, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1058, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1059, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1060, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1061, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1062, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1063, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1065, new Calendar[]{
                new GregorianCalendar(12),
                new GregorianCalendar(2),
                new GregorianCalendar(1),
                new HijriCalendar(),
                new GregorianCalendar(11)
        });
        handlerChains.put(1066, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1067, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1068, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1069, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1071, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1078, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1079, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1080, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1081, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1086, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1087, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1088, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1089, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1091, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1092, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1094, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1095, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1097, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1098, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1099, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1102, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1103, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1104, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1110, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1111, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1114, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1125, new Calendar[]{
                new HijriCalendar(),
                new GregorianCalendar(1)
        });
        // Each id that parentIds links to 1, apart from 1025, keeps GregorianCalendar(1) as its
        // default and lists both UmmAlQuraCalendar and HijriCalendar. The order of those two and
        // the trailing Gregorian variants vary by id. For example, 2049 puts UmmAlQura before
        // Hijri and ends with 11 and 12, while 4097 puts Hijri first and ends with 10 and 12.
        handlerChains.put(2049, new Calendar[]{
                new GregorianCalendar(1),
                new UmmAlQuraCalendar(),
                new HijriCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(11),
                new GregorianCalendar(12)
        });
        handlerChains.put(2052, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(2055, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(2057, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2)
        });
        handlerChains.put(2058, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(2060, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(2064, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(2067, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(2068, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(2070, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(2074, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(2077, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(2092, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(2110, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(2115, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(3073, new Calendar[]{
                new GregorianCalendar(1),
                new UmmAlQuraCalendar(),
                new HijriCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(10),
                new GregorianCalendar(12)
        });
        handlerChains.put(3076, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(3079, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(3081, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2)
        });
        handlerChains.put(3082, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(3084, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(3098, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(4097, new Calendar[]{
                new GregorianCalendar(1),
                new HijriCalendar(),
                new UmmAlQuraCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(10),
                new GregorianCalendar(12)
        });
        handlerChains.put(4100, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(4103, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(4105, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2)
        });
        handlerChains.put(4106, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(4108, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(5121, new Calendar[]{
                new GregorianCalendar(1),
                new HijriCalendar(),
                new UmmAlQuraCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(10),
                new GregorianCalendar(11)
        });
        handlerChains.put(5124, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(5127, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(5129, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2)
        });
        handlerChains.put(5130, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(5132, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(6145, new Calendar[]{
                new GregorianCalendar(1),
                new HijriCalendar(),
                new UmmAlQuraCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(10),
                new GregorianCalendar(11)
        });
        handlerChains.put(6153, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2)
        });
        handlerChains.put(6154, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(6156, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(7169, new Calendar[]{
                new GregorianCalendar(1),
                new HijriCalendar(),
                new UmmAlQuraCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(10),
                new GregorianCalendar(11)
        });
        handlerChains.put(7177, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2)
        });
        handlerChains.put(7178, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(8193, new Calendar[]{
                new GregorianCalendar(1),
                new HijriCalendar(),
                new UmmAlQuraCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(10),
                new GregorianCalendar(12)
        });
        handlerChains.put(8201, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2)
        });
        handlerChains.put(8202, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(9217, new Calendar[]{
                new GregorianCalendar(1),
                new UmmAlQuraCalendar(),
                new HijriCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(10),
                new GregorianCalendar(12)
        });
        handlerChains.put(9225, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2)
        });
        handlerChains.put(9226, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(10241, new Calendar[]{
                new GregorianCalendar(1),
                new UmmAlQuraCalendar(),
                new HijriCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(11),
                new GregorianCalendar(12)
        });
        handlerChains.put(10249, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2)
        });
        handlerChains.put(10250, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(11265, new Calendar[]{
                new GregorianCalendar(1),
                new UmmAlQuraCalendar(),
                new HijriCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(11),
                new GregorianCalendar(12)
        });
        handlerChains.put(11273, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2)
        });
        handlerChains.put(11274, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(12289, new Calendar[]{
                new GregorianCalendar(1),
                new UmmAlQuraCalendar(),
                new HijriCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(11),
                new GregorianCalendar(12)
        });
        handlerChains.put(12297, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2)
        });
        handlerChains.put(12298, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(13313, new Calendar[]{
                new GregorianCalendar(1),
                new HijriCalendar(),
                new UmmAlQuraCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(10),
                new GregorianCalendar(12)
        });
        handlerChains.put(13321, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2)
        });
        handlerChains.put(13322, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(14337, new Calendar[]{
                new GregorianCalendar(1),
                new UmmAlQuraCalendar(),
                new HijriCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(10),
                new GregorianCalendar(12)
        });
        handlerChains.put(14346, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(15361, new Calendar[]{
                new GregorianCalendar(1),
                new UmmAlQuraCalendar(),
                new HijriCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(10),
                new GregorianCalendar(12)
        });
        handlerChains.put(15370, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(16385, new Calendar[]{
                new GregorianCalendar(1),
                new UmmAlQuraCalendar(),
                new HijriCalendar(),
                new GregorianCalendar(2),
                new GregorianCalendar(9),
                new GregorianCalendar(10),
                new GregorianCalendar(12)
        });
        handlerChains.put(16394, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(17418, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(18442, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(19466, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(20490, new Calendar[]{new GregorianCalendar(1)});
        // 31748, which parentIds maps to itself, gets the two-calendar Gregorian chain. 31770 on
        // the next line has only GregorianCalendar(1).
        handlerChains.put(31748, new Calendar[]{
                new GregorianCalendar(1),
                new GregorianCalendar(2)
        });
        handlerChains.put(31770, new Calendar[]{new GregorianCalendar(1)});
        // This tail lists the same out-of-order ids, in the same order, as the tail of handlers.
        // Each one gets a single GregorianCalendar(1), keeping the key sets of the two tables in
        // step for these ids.
        handlerChains.put(6203, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(7194, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1077, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1076, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1122, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1074, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(2107, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(7227, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(4122, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(9275, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(3179, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(3131, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(8251, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1106, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(5146, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(8218, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1124, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(4155, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1146, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(2141, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1153, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(2155, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(2108, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(6170, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1148, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(5179, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1134, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1132, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1131, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1083, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1082, new Calendar[]{new GregorianCalendar(1)});
        handlerChains.put(1047, new Calendar[]{new GregorianCalendar(1)});
        // parentIds links each id to another id. Following the links, 1033 goes to 9, 9 goes to
        // 127, and 127 maps to itself. 1028 goes to 31748, 2052 goes to 4, and 2074 goes to 31770
        // and then 127. Every value in this table is itself a key, so each chain of links ends at
        // 4, 127 or 31748, the three ids that map to themselves.
        parentIds.put(1, 127);
        parentIds.put(2, 127);
        parentIds.put(3, 127);
        // 4 maps to itself rather than to 127, so ids linked to 4, such as 2052 and 4100, end
        // their chain here instead of reaching 127.
        parentIds.put(4, 4);
        parentIds.put(5, 127);
        parentIds.put(6, 127);
        parentIds.put(7, 127);
        parentIds.put(8, 127);
        parentIds.put(9, 127);
        parentIds.put(10, 127);
        parentIds.put(11, 127);
        parentIds.put(12, 127);
        parentIds.put(13, 127);
        parentIds.put(14, 127);
        parentIds.put(15, 127);
        parentIds.put(16, 127);
        parentIds.put(17, 127);
        parentIds.put(18, 127);
        parentIds.put(19, 127);
        parentIds.put(20, 127);
        parentIds.put(21, 127);
        parentIds.put(22, 127);
        parentIds.put(24, 127);
        parentIds.put(25, 127);
        parentIds.put(26, 127);
        parentIds.put(27, 127);
        parentIds.put(28, 127);
        parentIds.put(29, 127);
        parentIds.put(30, 127);
        parentIds.put(31, 127);
        parentIds.put(32, 127);
        parentIds.put(33, 127);
        parentIds.put(34, 127);
        parentIds.put(35, 127);
        parentIds.put(36, 127);
        parentIds.put(37, 127);
        parentIds.put(38, 127);
        parentIds.put(39, 127);
        parentIds.put(41, 127);
        parentIds.put(42, 127);
        parentIds.put(43, 127);
        parentIds.put(44, 127);
        parentIds.put(45, 127);
        parentIds.put(47, 127);
        parentIds.put(54, 127);
        parentIds.put(55, 127);
        parentIds.put(56, 127);
        parentIds.put(57, 127);
        parentIds.put(62, 127);
        parentIds.put(63, 127);
        parentIds.put(64, 127);
        parentIds.put(65, 127);
        parentIds.put(67, 127);
        parentIds.put(68, 127);
        parentIds.put(70, 127);
        parentIds.put(71, 127);
        parentIds.put(73, 127);
        parentIds.put(74, 127);
        parentIds.put(75, 127);
        parentIds.put(78, 127);
        parentIds.put(79, 127);
        parentIds.put(80, 127);
        parentIds.put(86, 127);
        parentIds.put(87, 127);
        parentIds.put(90, 127);
        parentIds.put(101, 127);
        parentIds.put(127, 127);
        parentIds.put(1025, 1);
        parentIds.put(1026, 2);
        parentIds.put(1027, 3);
        // 1028 skips 4 and goes straight to 31748, as 3076 and 5124 also do.
        parentIds.put(1028, 31748);
        parentIds.put(1029, 5);
        parentIds.put(1030, 6);
        parentIds.put(1031, 7);
        parentIds.put(1032, 8);
        parentIds.put(1033, 9);
        parentIds.put(1035, 11);
        parentIds.put(1036, 12);
        parentIds.put(1037, 13);
        parentIds.put(1038, 14);
        parentIds.put(1039, 15);
        parentIds.put(1040, 16);
        parentIds.put(1041, 17);
        parentIds.put(1042, 18);
        parentIds.put(1043, 19);
        parentIds.put(1044, 20);
        parentIds.put(1045, 21);
        parentIds.put(1046, 22);
        parentIds.put(1048, 24);
        parentIds.put(1049, 25);
        parentIds.put(1050, 26);
        parentIds.put(1051, 27);
        parentIds.put(1052, 28);
        parentIds.put(1053, 29);
        parentIds.put(1054, 30);
        parentIds.put(1055, 31);
        parentIds.put(1056, 32);
        parentIds.put(1057, 33);
        parentIds.put(1058, 34);
        parentIds.put(1059, 35);
        parentIds.put(1060, 36);
        parentIds.put(1061, 37);
        parentIds.put(1062, 38);
        parentIds.put(1063, 39);
        parentIds.put(1065, 41);
        parentIds.put(1066, 42);
        parentIds.put(1067, 43);
        parentIds.put(1068, 44);
        parentIds.put(1069, 45);
        parentIds.put(1071, 47);
        parentIds.put(1078, 54);
        parentIds.put(1079, 55);
        parentIds.put(1080, 56);
        parentIds.put(1081, 57);
        parentIds.put(1086, 62);
        parentIds.put(1087, 63);
        parentIds.put(1088, 64);
        parentIds.put(1089, 65);
        parentIds.put(1091, 67);
        parentIds.put(1092, 68);
        parentIds.put(1094, 70);
        parentIds.put(1095, 71);
        parentIds.put(1097, 73);
        parentIds.put(1098, 74);
        parentIds.put(1099, 75);
        parentIds.put(1102, 78);
        parentIds.put(1103, 79);
        parentIds.put(1104, 80);
        parentIds.put(1110, 86);
        parentIds.put(1111, 87);
        parentIds.put(1114, 90);
        parentIds.put(1125, 101);
        parentIds.put(2049, 1);
        parentIds.put(2052, 4);
        parentIds.put(2055, 7);
        parentIds.put(2057, 9);
        parentIds.put(2058, 10);
        parentIds.put(2060, 12);
        parentIds.put(2064, 16);
        parentIds.put(2067, 19);
        parentIds.put(2068, 20);
        parentIds.put(2070, 22);
        // 2074 and 3098 go to 31770, which in turn maps to 127, so their chains are one link
        // longer than those of the other specific ids.
        parentIds.put(2074, 31770);
        parentIds.put(2077, 29);
        parentIds.put(2092, 44);
        parentIds.put(2110, 62);
        parentIds.put(2115, 67);
        parentIds.put(3073, 1);
        parentIds.put(3076, 31748);
        parentIds.put(3079, 7);
        parentIds.put(3081, 9);
        parentIds.put(3082, 10);
        parentIds.put(3084, 12);
        parentIds.put(3098, 31770);
        parentIds.put(4097, 1);
        parentIds.put(4100, 4);
        parentIds.put(4103, 7);
        parentIds.put(4105, 9);
        parentIds.put(4106, 10);
        parentIds.put(4108, 12);
        parentIds.put(5121, 1);
        parentIds.put(5124, 31748);
        parentIds.put(5127, 7);
        parentIds.put(5129, 9);
        parentIds.put(5130, 10);
        parentIds.put(5132, 12);
        parentIds.put(6145, 1);
        parentIds.put(6153, 9);
        parentIds.put(6154, 10);
        parentIds.put(6156, 12);
        parentIds.put(7169, 1);
        parentIds.put(7177, 9);
        parentIds.put(7178, 10);
        parentIds.put(8193, 1);
        parentIds.put(8201, 9);
        parentIds.put(8202, 10);
        parentIds.put(9217, 1);
        parentIds.put(9225, 9);
        parentIds.put(9226, 10);
        parentIds.put(10241, 1);
        parentIds.put(10249, 9);
        parentIds.put(10250, 10);
        parentIds.put(11265, 1);
        parentIds.put(11273, 9);
        parentIds.put(11274, 10);
        parentIds.put(12289, 1);
        parentIds.put(12297, 9);
        parentIds.put(12298, 10);
        parentIds.put(13313, 1);
        parentIds.put(13321, 9);
        parentIds.put(13322, 10);
        parentIds.put(14337, 1);
        parentIds.put(14346, 10);
        parentIds.put(15361, 1);
        parentIds.put(15370, 10);
        parentIds.put(16385, 1);
        parentIds.put(16394, 10);
        parentIds.put(17418, 10);
        parentIds.put(18442, 10);
        parentIds.put(19466, 10);
        parentIds.put(20490, 10);
        parentIds.put(31748, 31748);
        parentIds.put(31770, 127);
        // Many ids from here on have a parent but no entry in handlers or handlerChains; 1118 and
        // 2143 are examples. For such an id, getHandler returns a new GregorianCalendar() rather
        // than a stored calendar.
        parentIds.put(1118, 127);
        parentIds.put(2143, 127);
        parentIds.put(2141, 127);
        parentIds.put(6203, 127);
        parentIds.put(2128, 127);
        parentIds.put(1169, 127);
        // Most of these late entries point at 127. 17417, 16393 and 18441 point at 9, 4122 at 26,
        // and 21514 at 10.
        parentIds.put(17417, 9);
        parentIds.put(1164, 127);
        parentIds.put(2117, 127);
        parentIds.put(1160, 127);
        parentIds.put(1159, 127);
        parentIds.put(1158, 127);
        parentIds.put(1157, 127);
        parentIds.put(1156, 127);
        parentIds.put(1155, 127);
        parentIds.put(1154, 127);
        parentIds.put(1153, 127);
        parentIds.put(2108, 127);
        parentIds.put(2107, 127);
        parentIds.put(1150, 127);
        parentIds.put(9275, 127);
        parentIds.put(1148, 127);
        parentIds.put(1146, 127);
        parentIds.put(1144, 127);
        parentIds.put(2094, 127);
        parentIds.put(1136, 127);
        parentIds.put(1135, 127);
        parentIds.put(1134, 127);
        parentIds.put(1133, 127);
        parentIds.put(1132, 127);
        parentIds.put(1131, 127);
        parentIds.put(1130, 127);
        parentIds.put(1128, 127);
        parentIds.put(1124, 127);
        parentIds.put(1123, 127);
        parentIds.put(1122, 127);
        parentIds.put(1121, 127);
        parentIds.put(1083, 127);
        parentIds.put(1117, 127);
        parentIds.put(9242, 127);
        parentIds.put(1115, 127);
        parentIds.put(10266, 127);
        parentIds.put(1108, 127);
        parentIds.put(1107, 127);
        parentIds.put(1106, 127);
        parentIds.put(1105, 127);
        parentIds.put(8251, 127);
        parentIds.put(1101, 127);
        parentIds.put(1100, 127);
        parentIds.put(16393, 9);
        parentIds.put(1096, 127);
        parentIds.put(1093, 127);
        parentIds.put(1090, 127);
        parentIds.put(5146, 127);
        parentIds.put(1082, 127);
        parentIds.put(12314, 127);
        parentIds.put(3131, 127);
        parentIds.put(1077, 127);
        parentIds.put(1076, 127);
        parentIds.put(1074, 127);
        parentIds.put(1070, 127);
        parentIds.put(8218, 127);
        parentIds.put(1064, 127);
        parentIds.put(6170, 127);
        parentIds.put(4155, 127);
        parentIds.put(1047, 127);
        parentIds.put(5179, 127);
        parentIds.put(2155, 127);
        parentIds.put(3179, 127);
        parentIds.put(4122, 26);
        parentIds.put(11290, 127);
        parentIds.put(7227, 127);
        parentIds.put(18441, 9);
        parentIds.put(1152, 127);
        parentIds.put(7194, 127);
        parentIds.put(21514, 10);
        // localeIds runs the other way from parentIds for each id it lists. For example, 9 maps to
        // 1033 here, and parentIds maps 1033 back to 9. Most entries add 1024 to the neutral id,
        // so 1 maps to 1025 and 101 to 1125. The exceptions are 4, 10, 31748 and 31770, which map
        // to 2052, 3082, 3076 and 2074.
        localeIds.put(1, 1025);
        localeIds.put(2, 1026);
        localeIds.put(3, 1027);
        localeIds.put(4, 2052);
        localeIds.put(5, 1029);
        localeIds.put(6, 1030);
        localeIds.put(7, 1031);
        localeIds.put(8, 1032);
        localeIds.put(9, 1033);
        localeIds.put(10, 3082);
        localeIds.put(11, 1035);
        localeIds.put(12, 1036);
        localeIds.put(13, 1037);
        localeIds.put(14, 1038);
        localeIds.put(15, 1039);
        localeIds.put(16, 1040);
        localeIds.put(17, 1041);
        localeIds.put(18, 1042);
        localeIds.put(19, 1043);
        localeIds.put(20, 1044);
        localeIds.put(21, 1045);
        localeIds.put(22, 1046);
        localeIds.put(24, 1048);
        localeIds.put(25, 1049);
        localeIds.put(26, 1050);
        localeIds.put(27, 1051);
        localeIds.put(28, 1052);
        localeIds.put(29, 1053);
        localeIds.put(30, 1054);
        localeIds.put(31, 1055);
        localeIds.put(32, 1056);
        localeIds.put(33, 1057);
        localeIds.put(34, 1058);
        localeIds.put(35, 1059);
        localeIds.put(36, 1060);
        localeIds.put(37, 1061);
        localeIds.put(38, 1062);
        localeIds.put(39, 1063);
        localeIds.put(41, 1065);
        localeIds.put(42, 1066);
        localeIds.put(43, 1067);
        localeIds.put(44, 1068);
        localeIds.put(45, 1069);
        localeIds.put(47, 1071);
        localeIds.put(54, 1078);
        localeIds.put(55, 1079);
        localeIds.put(56, 1080);
        localeIds.put(57, 1081);
        localeIds.put(62, 1086);
        localeIds.put(63, 1087);
        localeIds.put(64, 1088);
        localeIds.put(65, 1089);
        localeIds.put(67, 1091);
        localeIds.put(68, 1092);
        localeIds.put(70, 1094);
        localeIds.put(71, 1095);
        localeIds.put(73, 1097);
        localeIds.put(74, 1098);
        localeIds.put(75, 1099);
        localeIds.put(78, 1102);
        localeIds.put(79, 1103);
        localeIds.put(80, 1104);
        localeIds.put(86, 1110);
        localeIds.put(87, 1111);
        localeIds.put(90, 1114);
        localeIds.put(101, 1125);
        // 31748 and 31770 are the only keys here above 1024. 127 has no entry at all, so
        // getLocaleId(127) cannot succeed.
        localeIds.put(31748, 3076);
        localeIds.put(31770, 2074);
    }

    /**
     * Returns the calendar stored for a listed id, so repeated calls for the same id get the same
     * object, and any change a caller makes to it is seen by later callers. An id missing from
     * handlers, such as 1118, gets a new GregorianCalendar() on each call, built with the
     * no-argument constructor rather than GregorianCalendar(1).
     */
    public static Calendar getHandler(int id) {
        // Every value put into handlers is a newly built calendar, so once containsKey succeeds,
        // get returns a non-null object.
        if (handlers.containsKey(id)) return handlers.get(id);
        return new GregorianCalendar();
    }

    /**
     * Maps a neutral id to its specific id, so 9 gives 1033 and 31748 gives 3076. For an id that
     * localeIds lacks, including 127 and every specific id such as 1033, get returns null.
     * Unboxing that null to int throws NullPointerException, so callers must pass a listed neutral
     * id.
     */
    public static int getLocaleId(int id) {
        return localeIds.get(id);
    }

    /**
     * Returns the formatting data for an id, reading and parsing the XML only when the id is not
     * cached yet. Every later call for that id gets the same BitPackingWriter object. On a miss,
     * the entry name is the id plus ".xml", so 1033 looks for 1033.xml inside patterns.dat from
     * the System.Globalization resources.
     */
    public static BitPackingWriter loadCulture(int id) {
        // The cache check comes first, so a hit never touches the resource file or the XML parser.
        if (!cultureInfos.containsKey(id)) {
            // ResourceLoader.open runs on every cache miss, including repeated misses for an id
            // whose earlier load failed, because failures are never stored in cultureInfos.
            PakEntry entry = PakReader.find(
                ResourceLoader.open("System.Globalization", "patterns.dat"),
                id + ".xml"
            );
            // A missing entry, or a root element other than CultureInfo, leaves info null.
            // Malformed XML surfaces instead as the RuntimeException from parseDocument, and
            // non-numeric fields as NumberFormatException from readCultureInfo; both propagate out
            // of this method unchanged.
            BitPackingWriter info = (entry == null ? null : readCultureInfo(parseDocument(entry)));
            // Throwing before the put keeps failed ids out of the cache, so a later call repeats
            // the lookup and throws again for as long as the entry is absent.
            if (info == null) throw new MissingFileException(id + ".xml");
            cultureInfos.put(id, info);
        }
        // Returns the cached object itself. Fields a caller changes on it are seen by every later
        // caller for the same id.
        return cultureInfos.get(id);
    }

    /**
     * Returns the text of the first element named tagName anywhere below element, because
     * getElementsByTagName searches all descendants, not only direct children. If no such element
     * exists, item(0) gives null, and getNodeText throws NullPointerException on it.
     */
    private static String readString(Element element, String tagName) {
        return getNodeText(element.getElementsByTagName(tagName).item(0));
    }

    /**
     * Builds a DOM from the entry's data and keeps only the root element. Every failure, from
     * parser setup through I/O to malformed XML, is rethrown wrapped in an unchecked
     * RuntimeException, so loadCulture declares no checked exceptions.
     */
    private static Element parseDocument(PakEntry entry) {
        try {
            // A new factory and builder are made for each parse. Nothing here is kept between
            // calls, so each load parses independently.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // These two features turn off the loading of external general and parameter
                // entities, so entity declarations in the document do not pull in outside content
                // during the parse.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // the parser does not support these features
            }
            // The builder is created only after the features are set, because a factory's settings
            // apply to builders it creates afterwards.
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The entry's data is read as a stream, and only the document's root element is
            // returned; readCultureInfo then checks that element's tag.
            return builder.parse(entry.getData().toInputStream()).getDocumentElement();
        } catch (Exception e) {
            // The original exception is kept as the cause, so its message and stack trace remain
            // available to whoever catches the RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies a CultureInfo root onto a new BitPackingWriter. The name, LCID and neutral flag come
     * from attributes. Then, for non-neutral cultures only, a DateTimeFormat block and a
     * NumberFormat block are read from the direct children. Any other root tag returns null, which
     * loadCulture turns into MissingFileException.
     */
    private static BitPackingWriter readCultureInfo(Element element) {
        // The tag check is the only content validation. A root with the right tag but missing
        // children fails later, with a NullPointerException from the tag lookups.
        if (element.getTagName().equals("CultureInfo")) {
            BitPackingWriter info = new BitPackingWriter();
            // getAttribute gives a String for a missing attribute too (see the note further down),
            // so cultureName is never left unset by this line.
            info.cultureName = element.getAttribute("Name");
            // LCID must be a decimal int. Anything else makes parseInt throw NumberFormatException
            // out through loadCulture, and nothing is cached for the id.
            info.lcid = Integer.parseInt(element.getAttribute("LCID"));
            // parseBoolean returns true only for the text true in any letter case. A missing or
            // misspelt attribute therefore counts as a specific culture, and its format children
            // are read.
            info.isNeutralCulture = Boolean.parseBoolean(element.getAttribute("IsNeutralCulture"));

            // Neutral cultures skip the child loop entirely, so their dateTimeFormat and
            // numberFormat keep whatever a new BitPackingWriter starts with.
            if (!info.isNeutralCulture) {
                // getChildNodes holds only direct children, whitespace text nodes included.
                // Children with other tags are ignored, and a second DateTimeFormat or
                // NumberFormat child would replace what the first one set on info.
                NodeList children = element.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    Node node = children.item(i);
                    // The type test skips text and comment nodes before the cast to Element, which
                    // would otherwise throw ClassCastException on the whitespace between tags.
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element childElement = (Element) node;
                        if (childElement.getTagName().equals("DateTimeFormat")) {
                            // The format object is taken from a separate, new BitPackingWriter
                            // rather than from info. It is attached to info only at the end of
                            // this branch, so if any read below throws, info never receives a
                            // partly filled object.
                            DateTimeFormatInfo dateInfo = new BitPackingWriter().dateTimeFormat;
                            // FirstDayOfWeek and CalendarWeekRule are parsed as ints from the
                            // first tag of that name anywhere under DateTimeFormat. Non-numeric
                            // text throws NumberFormatException.
                            dateInfo.firstDayOfWeek = Integer.parseInt(readString(childElement, "FirstDayOfWeek"));
                            dateInfo.calendarWeekRule = Integer.parseInt(readString(childElement, "CalendarWeekRule"));
                            // Each array path names a container and its item tag. Items come back
                            // in document order, so an EraNames holding two EraName elements
                            // yields a two-element array with the first one at index 0.
                            dateInfo.eraNames = readStringArray(childElement, "EraNames/EraName");
                            dateInfo.abbreviatedEraNames = readStringArray(childElement, "AbbreviatedEraNames/AbbreviatedEraName");
                            dateInfo.abbreviatedDayNames = readStringArray(childElement, "AbbreviatedDayNames/AbbreviatedDayName");
                            dateInfo.abbreviatedMonthGenitiveNames = readStringArray(childElement, "AbbreviatedMonthGenitiveNames/AbbreviatedMonthGenitiveName");
                            dateInfo.abbreviatedMonthNames = readStringArray(childElement, "AbbreviatedMonthNames/AbbreviatedMonthName");
                            dateInfo.dayNames = readStringArray(childElement, "DayNames/DayName");
                            dateInfo.monthGenitiveNames = readStringArray(childElement, "MonthGenitiveNames/MonthGenitiveName");
                            dateInfo.monthNames = readStringArray(childElement, "MonthNames/MonthName");
                            dateInfo.shortestDayNames = readStringArray(childElement, "ShortestDayNames/ShortestDayName");
                            // Single string fields hold just the value of the element's first
                            // child node; an element with no children gives ListControl.EMPTY.
                            dateInfo.amDesignator = readString(childElement, "AMDesignator");
                            dateInfo.pmDesignator = readString(childElement, "PMDesignator");
                            dateInfo.dateSeparator = readString(childElement, "DateSeparator");
                            dateInfo.timeSeparator = readString(childElement, "TimeSeparator");
                            // The pattern strings are stored exactly as they appear in the XML;
                            // nothing here checks or interprets their format characters.
                            dateInfo.fullDateTimePattern = readString(childElement, "FullDateTimePattern");
                            dateInfo.longDatePattern = readString(childElement, "LongDatePattern");
                            dateInfo.longTimePattern = readString(childElement, "LongTimePattern");
                            dateInfo.shortDatePattern = readString(childElement, "ShortDatePattern");
                            dateInfo.shortTimePattern = readString(childElement, "ShortTimePattern");
                            dateInfo.rfc1123Pattern = readString(childElement, "RFC1123Pattern");
                            dateInfo.sortableDateTimePattern = readString(childElement, "SortableDateTimePattern");
                            dateInfo.universalSortableDateTimePattern = readString(childElement, "UniversalSortableDateTimePattern");
                            dateInfo.monthDayPattern = readString(childElement, "MonthDayPattern");
                            dateInfo.yearMonthPattern = readString(childElement, "YearMonthPattern");
                            // This flat list is read separately from the grouped standard patterns
                            // below and does not depend on them.
                            dateInfo.allDateTimePatterns = readStringArray(childElement, "AllDateTimePatterns/DateTimePattern");
                            // Groups pattern strings by the first character of each
                            // StandardDateTimePattern's Format attribute, so one key can lead to
                            // several patterns.
                            HashMap<Character, String[]> patternMap = new HashMap<>();
                            // The code uses parts[0] as the container tag, parts[1] as each
                            // grouped entry and parts[2] as the pattern strings inside it, so the
                            // split must yield these three names in this order.
                            String[] parts = ListControl.split("AllStandardDateTimePatterns/StandardDateTimePattern/DateTimePattern", '/');
                            // Only the first AllStandardDateTimePatterns element found under
                            // DateTimeFormat is used. If there is none, the cast gives null, and
                            // the next line throws NullPointerException.
                            Element standardPatterns = (Element) childElement.getElementsByTagName(parts[0]).item(0);
                            // Only direct children are walked here, so StandardDateTimePattern
                            // elements nested deeper are not collected.
                            NodeList patterns = standardPatterns.getChildNodes();
                            for (int j = 0; j < patterns.getLength(); j++) {
                                Node patternNode = patterns.item(j);
                                if (patternNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element patternElement = (Element) patternNode;
                                    // Elements with any other tag inside the container are
                                    // skipped, as are entries without a Format attribute (checked
                                    // just below).
                                    if (patternElement.getTagName().equals(parts[1])) {
                                        // a missing attribute comes back as an empty string
                                        if (patternElement.getAttribute("Format") != null
                                                && !patternElement.getAttribute("Format").isEmpty()) {
                                            // A new list per entry keeps each key's patterns
                                            // separate from those of the previous entry.
                                            List<String> formats = new ArrayList<>();
                                            // Only the first character of Format becomes the key.
                                            // Format values that share a first letter share one
                                            // key, and the later entry overwrites the earlier one
                                            // in patternMap. For example, Format="d" with two
                                            // DateTimePattern children stores 'd' mapped to a
                                            // two-element array.
                                            Character format = patternElement.getAttribute("Format").charAt(0);
                                            // patternNode and patternElement are the same node;
                                            // the children walked are the direct children of this
                                            // entry only.
                                            NodeList patternChildren = patternNode.getChildNodes();
                                            for (int k = 0; k < patternChildren.getLength(); k++) {
                                                Node child = patternChildren.item(k);
                                                if (child.getNodeType() == Node.ELEMENT_NODE) {
                                                    Element childPattern = (Element) child;
                                                    if (childPattern.getTagName().equals(parts[2])) {
                                                        formats.add(getNodeText(child));
                                                    }
                                                }
                                            }
                                            // toArray with a zero-length array returns a new array
                                            // sized to the list. An entry with Format but no
                                            // DateTimePattern children still stores an empty array
                                            // under its key.
                                            patternMap.put(format, formats.toArray(new String[0]));
                                        }
                                    }
                                }
                            }
                            // The map is attached even when no entries qualified, so this field is
                            // non-null whenever a DateTimeFormat child was processed.
                            dateInfo.standardDateTimePatterns = patternMap;
                            info.dateTimeFormat = dateInfo;
                        } else if (childElement.getTagName().equals("NumberFormat")) {
                            // Number data follows the same shape as the date branch: a BaseLayer
                            // taken from a separate, new BitPackingWriter is filled, then assigned
                            // to info at the end. A failure partway through leaves info without
                            // it.
                            BaseLayer numberInfo = new BitPackingWriter().numberFormat;
                            // Digit counts and pattern codes go through parseInt, while separators
                            // and symbols are kept as text. A missing tag stops the load with
                            // NullPointerException, and non-numeric text with
                            // NumberFormatException.
                            numberInfo.currencyDecimalDigits = Integer.parseInt(readString(childElement, "CurrencyDecimalDigits"));
                            numberInfo.currencyDecimalSeparator = readString(childElement, "CurrencyDecimalSeparator");
                            numberInfo.currencyGroupSeparator = readString(childElement, "CurrencyGroupSeparator");
                            numberInfo.currencyNegativePattern = Integer.parseInt(readString(childElement, "CurrencyNegativePattern"));
                            numberInfo.currencyPositivePattern = Integer.parseInt(readString(childElement, "CurrencyPositivePattern"));
                            numberInfo.currencySymbol = readString(childElement, "CurrencySymbol");
                            numberInfo.numberDecimalDigits = Integer.parseInt(readString(childElement, "NumberDecimalDigits"));
                            numberInfo.numberDecimalSeparator = readString(childElement, "NumberDecimalSeparator");
                            numberInfo.numberGroupSeparator = readString(childElement, "NumberGroupSeparator");
                            numberInfo.numberNegativePattern = Integer.parseInt(readString(childElement, "NumberNegativePattern"));
                            numberInfo.percentDecimalDigits = Integer.parseInt(readString(childElement, "PercentDecimalDigits"));
                            numberInfo.percentDecimalSeparator = readString(childElement, "PercentDecimalSeparator");
                            numberInfo.percentGroupSeparator = readString(childElement, "PercentGroupSeparator");
                            numberInfo.percentNegativePattern = Integer.parseInt(readString(childElement, "PercentNegativePattern"));
                            numberInfo.percentPositivePattern = Integer.parseInt(readString(childElement, "PercentPositivePattern"));
                            numberInfo.percentSymbol = readString(childElement, "PercentSymbol");
                            numberInfo.nanSymbol = readString(childElement, "NaNSymbol");
                            numberInfo.negativeInfinitySymbol = readString(childElement, "NegativeInfinitySymbol");
                            numberInfo.positiveInfinitySymbol = readString(childElement, "PositiveInfinitySymbol");
                            numberInfo.negativeSign = readString(childElement, "NegativeSign");
                            numberInfo.positiveSign = readString(childElement, "PositiveSign");
                            numberInfo.perMilleSymbol = readString(childElement, "PerMilleSymbol");
                            // Digits are read as strings, one per NativeDigit element, in document
                            // order; the count is whatever the XML holds, since nothing checks it.
                            numberInfo.nativeDigits = readStringArray(childElement, "NativeDigits/NativeDigit");
                            // Group sizes come back as int arrays in document order, so
                            // NumberGroupSize elements holding 3 and then 2 give {3, 2}.
                            numberInfo.numberGroupSizes = readIntArray(childElement, "NumberGroupSizes/NumberGroupSize");
                            numberInfo.numberGroupSizes = readIntArray(childElement, "NumberGroupSizes/NumberGroupSize");
                            // Percent and currency group sizes are read from their own containers
                            // in the same way; an empty container gives a zero-length array.
                            numberInfo.percentGroupSizes = readIntArray(childElement, "PercentGroupSizes/PercentGroupSize");
                            numberInfo.currencyGroupSizes = readIntArray(childElement, "CurrencyGroupSizes/CurrencyGroupSize");
                            // Attached only after every field above was read, so a partly read
                            // NumberFormat never reaches the caller.
                            info.numberFormat = numberInfo;
                        }
                    }
                }
            }
            // A non-neutral culture with neither format block is still returned, with only its
            // name, LCID and neutral flag set.
            return info;
        }
        // The null return is what loadCulture reports as a missing file, so a wrongly tagged
        // document and an absent entry look the same to callers.
        return null;
    }

    /**
     * Returns the value of the node's first child only. For an element whose content is a single
     * text node, this is the whole text. If the first child is itself an element, DOM getNodeValue
     * gives null.
     */
    private static String getNodeText(Node node) {
        // node must not be null. readString passes item(0) straight through, so a missing tag
        // fails here with NullPointerException.
        Node child = node.getFirstChild();
        // An element with no children, such as an empty tag, returns ListControl.EMPTY rather than
        // null.
        if (child == null) return ListControl.EMPTY;
        // For a text or CDATA child, getNodeValue returns its character content as written,
        // without trimming.
        return child.getNodeValue();
    }

    /**
     * Reads the int values of every parts[1] element directly under the first parts[0] element
     * found below element, in document order.
     */
    private static int[] readIntArray(Element element, String path) {
        // The path is expected to split into a container tag and an item tag; only parts[0] and
        // parts[1] are used.
        String[] parts = ListControl.split(path, '/');
        List<Integer> values = new ArrayList<>();
        // getElementsByTagName searches all descendants, so a container nested anywhere below
        // element is found. With no match, parent is null, and the next line throws
        // NullPointerException.
        Element parent = (Element) element.getElementsByTagName(parts[0]).item(0);
        // Only direct children are considered, so items inside nested elements are not counted.
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            // The type test skips the whitespace text nodes between tags, which would otherwise
            // fail both the cast and parseInt.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element el = (Element) node;
                if (el.getTagName().equals(parts[1])) {
                    String text = getNodeText(node);
                    // Text that is not a decimal int makes parseInt throw NumberFormatException.
                    // Nothing here catches it, so the whole loadCulture call fails.
                    values.add(Integer.parseInt(text));
                }
            }
        }
        // The List<Integer> is copied by hand into a primitive array, unboxing each value; the
        // result has exactly values.size() elements.
        int[] result = new int[values.size()];
        int i = 0;
        for (int v : values) {
            result[i++] = v;
        }
        return result;
    }

    /**
     * Same walk as readIntArray, but keeps each item's text as a String. It has the same null
     * container behaviour and the same document order.
     */
    private static String[] readStringArray(Element element, String path) {
        String[] parts = ListControl.split(path, '/');
        List<String> values = new ArrayList<>();
        // The first matching container anywhere below element is used; with none, the cast gives
        // null and getChildNodes throws NullPointerException.
        Element parent = (Element) element.getElementsByTagName(parts[0]).item(0);
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element el = (Element) node;
                if (el.getTagName().equals(parts[1])) {
                    // Each matching item contributes exactly one entry, even when its text is
                    // empty, so array positions follow the item count in the XML.
                    values.add(getNodeText(node));
                }
            }
        }
        // A container with no matching items gives a zero-length array rather than null.
        return values.toArray(new String[0]);
    }
}
