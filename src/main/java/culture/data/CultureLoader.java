/*
 * Loads culture formatting data from XML entries inside the "patterns.dat" pack, and holds fixed
 * integer-keyed tables that are built once when the class loads. getCultureInfo turns an lcid into
 * the entry name "<lcid>.xml", parses it with loadDocument and parseCulture, and caches the result
 * while holding the lock on cultureCache. parseCulture pulls its values through getElementText,
 * getStringArray and getIntArray. loadEntry sits on top of getCultureInfo: it copies the
 * number-format fields into a new CultureEntry and returns null when the entry is missing.
 * getCalendar and getLcidForCalendar only read tables that the static initializer fills, and no
 * method shown writes those tables afterwards.
 */
package culture.data;

import app.core.base.lib.system.runtime.globalization.BaseCalendar;
import lib.port.dotnet.bridge.system.runtime.calendars.BoolDecoder;
import lib.port.dotnet.bridge.system.runtime.calendars.DoubleLiteral;
import app.core.base.lib.system.runtime.globalization.EraCalendar;
import app.core.base.lib.system.runtime.globalization.HijriCalendar;
import app.core.base.lib.system.runtime.globalization.HijriCalendar2;
import app.core.base.lib.system.runtime.globalization.JapaneseCalendar;
import lib.port.dotnet.bridge.system.runtime.calendars.PdfDocumentContext;
import lib.port.dotnet.bridge.system.runtime.calendars.SpecialCalendar;
import app.lib.core.internal.imaging.common.resources.NamedResource;
import app.lib.core.internal.imaging.common.resources.PakReader;
import app.lib.core.internal.imaging.common.resources.ResourceLoader;
import app.arrays.dynamic.SystemStrings;
import app.core.base.lib.system.runtime.culturedata.CultureData;
import app.core.base.lib.system.runtime.culturedata.CultureEntry;
import io.FileNotFoundException2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every member is static, so all state lives in the maps declared below and every caller in the
 * program shares it; nothing here is tied to an instance.
 */
public final class CultureLoader {
	/**
	 * Holds parsed cultures keyed by the requested lcid, filled lazily by getCultureInfo. It is
	 * also the lock object, so every read and write of it happens inside
	 * synchronized(cultureCache). Only successful parses are stored, so a failed lookup leaves no
	 * entry and the next call reads the pack again.
	 */
	private static final HashMap<Integer, BitPackingWriter> cultureCache;
	/**
	 * Maps each id to one BaseCalendar instance. getCalendar hands out these exact objects, so any
	 * state kept inside one is seen by every caller that asks for the same id. HashMap is not
	 * synchronized; that is fine here because the map is only written during class initialization.
	 */
	private static final HashMap<Integer, BaseCalendar> calendars;
	/**
	 * Maps each key to an ordered array of BaseCalendar instances. These are separate objects from
	 * the ones in calendars, even where the type and constructor argument match.
	 */
	private static final HashMap<Integer, BaseCalendar[]> calendarSets;
	/**
	 * Maps an lcid key to an id. Every value is 0x7F, 0x7C04, 0x7C1A, or the low byte of the key
	 * (for example 0x1401 gives 0x01). Every value stored here is also a key of calendars.
	 */
	private static final HashMap<Integer, Integer> calendarIdByLcid;
	/**
	 * Goes in the opposite direction for the ids that calendarIdByLcid produces, except 0x7F,
	 * which has no entry. It is read only by getLcidForCalendar.
	 */
	private static HashMap<Integer, Integer> lcidByCalendarId;
	
static {
	// Class initialization runs this whole block before any static method of the class can run.
	// Because the tables are complete before first use, getCalendar and getLcidForCalendar read
	// them without taking a lock.
	cultureCache = new HashMap<>();
	calendars = new HashMap<>();
	calendarSets = new HashMap<>();
	calendarIdByLcid = new HashMap<>();
	lcidByCalendarId = new HashMap<>();

	// Most keys get EraCalendar(1). The only exceptions in calendars are HijriCalendar2 for 0x01,
	// 0x65, 0x401 and 0x465, SpecialCalendar for 0x1E and 0x41E, and EraCalendar(12) for 0x29 and
	// 0x429.
	calendars.put(0x00000001, new HijriCalendar2());
	// Each put builds its own instance. Two keys with the same type and argument, such as 0x02 and
	// 0x03, therefore still hold distinct objects, and changing one does not affect the other.
	calendars.put(0x00000002, new EraCalendar(1));
	calendars.put(0x00000003, new EraCalendar(1));
	calendars.put(0x00000004, new EraCalendar(1));
	calendars.put(0x00000005, new EraCalendar(1));
	calendars.put(0x00000006, new EraCalendar(1));
	calendars.put(0x00000007, new EraCalendar(1));
	calendars.put(0x00000008, new EraCalendar(1));
	calendars.put(0x00000009, new EraCalendar(1));
	calendars.put(0x0000000A, new EraCalendar(1));
	calendars.put(0x0000000B, new EraCalendar(1));
	calendars.put(0x0000000C, new EraCalendar(1));
	calendars.put(0x0000000D, new EraCalendar(1));
	calendars.put(0x0000000E, new EraCalendar(1));
	calendars.put(0x0000000F, new EraCalendar(1));
	calendars.put(0x00000010, new EraCalendar(1));
	calendars.put(0x00000011, new EraCalendar(1));
	calendars.put(0x00000012, new EraCalendar(1));
	calendars.put(0x00000013, new EraCalendar(1));
	calendars.put(0x00000014, new EraCalendar(1));
	calendars.put(0x00000015, new EraCalendar(1));
	calendars.put(0x00000016, new EraCalendar(1));
	calendars.put(0x00000018, new EraCalendar(1));
	calendars.put(0x00000019, new EraCalendar(1));
	calendars.put(0x0000001A, new EraCalendar(1));
	calendars.put(0x0000001B, new EraCalendar(1));
	calendars.put(0x0000001C, new EraCalendar(1));
	calendars.put(0x0000001D, new EraCalendar(1));
	// This SpecialCalendar entry has a twin at 0x41E, and calendarSets lists SpecialCalendar first
	// for both keys.
	calendars.put(0x0000001E, new SpecialCalendar());
	calendars.put(0x0000001F, new EraCalendar(1));
	calendars.put(0x00000020, new EraCalendar(1));
	calendars.put(0x00000021, new EraCalendar(1));
	calendars.put(0x00000022, new EraCalendar(1));
	calendars.put(0x00000023, new EraCalendar(1));
	calendars.put(0x00000024, new EraCalendar(1));
	calendars.put(0x00000025, new EraCalendar(1));
	calendars.put(0x00000026, new EraCalendar(1));
	calendars.put(0x00000027, new EraCalendar(1));
	// getCalendar(0x29) returns an EraCalendar built with 12 rather than 1; the same holds for
	// 0x429. The set for 0x29 in calendarSets also starts with EraCalendar(12).
	calendars.put(0x00000029, new EraCalendar(12));
	calendars.put(0x0000002A, new EraCalendar(1));
	calendars.put(0x0000002B, new EraCalendar(1));
	calendars.put(0x0000002C, new EraCalendar(1));
	calendars.put(0x0000002D, new EraCalendar(1));
	calendars.put(0x0000002F, new EraCalendar(1));
	calendars.put(0x00000036, new EraCalendar(1));
	calendars.put(0x00000037, new EraCalendar(1));
	calendars.put(0x00000038, new EraCalendar(1));
	calendars.put(0x00000039, new EraCalendar(1));
	calendars.put(0x0000003E, new EraCalendar(1));
	calendars.put(0x0000003F, new EraCalendar(1));
	calendars.put(0x00000040, new EraCalendar(1));
	calendars.put(0x00000041, new EraCalendar(1));
	calendars.put(0x00000043, new EraCalendar(1));
	calendars.put(0x00000044, new EraCalendar(1));
	calendars.put(0x00000046, new EraCalendar(1));
	calendars.put(0x00000047, new EraCalendar(1));
	calendars.put(0x00000049, new EraCalendar(1));
	calendars.put(0x0000004A, new EraCalendar(1));
	calendars.put(0x0000004B, new EraCalendar(1));
	calendars.put(0x0000004E, new EraCalendar(1));
	calendars.put(0x0000004F, new EraCalendar(1));
	calendars.put(0x00000050, new EraCalendar(1));
	calendars.put(0x00000056, new EraCalendar(1));
	calendars.put(0x00000057, new EraCalendar(1));
	calendars.put(0x0000005A, new EraCalendar(1));
	// 0x65 uses HijriCalendar2 like 0x01. Its set in calendarSets has HijriCalendar2 first and
	// EraCalendar(1) second.
	calendars.put(0x00000065, new HijriCalendar2());
	calendars.put(0x0000007F, new EraCalendar(1));
	// 0x401 shares HijriCalendar2 with 0x01. The keys above 0x800 that end in 01 do not; they hold
	// EraCalendar(1).
	calendars.put(0x00000401, new HijriCalendar2());
	calendars.put(0x00000402, new EraCalendar(1));
	calendars.put(0x00000403, new EraCalendar(1));
	calendars.put(0x00000404, new EraCalendar(1));
	calendars.put(0x00000405, new EraCalendar(1));
	calendars.put(0x00000406, new EraCalendar(1));
	calendars.put(0x00000407, new EraCalendar(1));
	calendars.put(0x00000408, new EraCalendar(1));
	calendars.put(0x00000409, new EraCalendar(1));
	calendars.put(0x0000040B, new EraCalendar(1));
	calendars.put(0x0000040C, new EraCalendar(1));
	calendars.put(0x0000040D, new EraCalendar(1));
	calendars.put(0x0000040E, new EraCalendar(1));
	calendars.put(0x0000040F, new EraCalendar(1));
	calendars.put(0x00000410, new EraCalendar(1));
	calendars.put(0x00000411, new EraCalendar(1));
	calendars.put(0x00000412, new EraCalendar(1));
	calendars.put(0x00000413, new EraCalendar(1));
	calendars.put(0x00000414, new EraCalendar(1));
	calendars.put(0x00000415, new EraCalendar(1));
	calendars.put(0x00000416, new EraCalendar(1));
	calendars.put(0x00000418, new EraCalendar(1));
	calendars.put(0x00000419, new EraCalendar(1));
	calendars.put(0x0000041A, new EraCalendar(1));
	calendars.put(0x0000041B, new EraCalendar(1));
	calendars.put(0x0000041C, new EraCalendar(1));
	calendars.put(0x0000041D, new EraCalendar(1));
	// This is the second SpecialCalendar key, paired with 0x1E.
	calendars.put(0x0000041E, new SpecialCalendar());
	calendars.put(0x0000041F, new EraCalendar(1));
	calendars.put(0x00000420, new EraCalendar(1));
	calendars.put(0x00000421, new EraCalendar(1));
	calendars.put(0x00000422, new EraCalendar(1));
	calendars.put(0x00000423, new EraCalendar(1));
	calendars.put(0x00000424, new EraCalendar(1));
	calendars.put(0x00000425, new EraCalendar(1));
	calendars.put(0x00000426, new EraCalendar(1));
	calendars.put(0x00000427, new EraCalendar(1));
	// This is the second EraCalendar(12) key, paired with 0x29.
	calendars.put(0x00000429, new EraCalendar(12));
	calendars.put(0x0000042A, new EraCalendar(1));
	calendars.put(0x0000042B, new EraCalendar(1));
	calendars.put(0x0000042C, new EraCalendar(1));
	calendars.put(0x0000042D, new EraCalendar(1));
	calendars.put(0x0000042F, new EraCalendar(1));
	calendars.put(0x00000436, new EraCalendar(1));
	calendars.put(0x00000437, new EraCalendar(1));
	calendars.put(0x00000438, new EraCalendar(1));
	calendars.put(0x00000439, new EraCalendar(1));
	calendars.put(0x0000043E, new EraCalendar(1));
	calendars.put(0x0000043F, new EraCalendar(1));
	calendars.put(0x00000440, new EraCalendar(1));
	calendars.put(0x00000441, new EraCalendar(1));
	calendars.put(0x00000443, new EraCalendar(1));
	calendars.put(0x00000444, new EraCalendar(1));
	calendars.put(0x00000446, new EraCalendar(1));
	calendars.put(0x00000447, new EraCalendar(1));
	calendars.put(0x00000449, new EraCalendar(1));
	calendars.put(0x0000044A, new EraCalendar(1));
	calendars.put(0x0000044B, new EraCalendar(1));
	calendars.put(0x0000044E, new EraCalendar(1));
	calendars.put(0x0000044F, new EraCalendar(1));
	calendars.put(0x00000450, new EraCalendar(1));
	calendars.put(0x00000456, new EraCalendar(1));
	calendars.put(0x00000457, new EraCalendar(1));
	calendars.put(0x0000045A, new EraCalendar(1));
	calendars.put(0x00000465, new HijriCalendar2());
	// Unlike 0x401, the keys 0x801, 0xC01 and the others above them that end in 01 all hold
	// EraCalendar(1) here. Their arrays in calendarSets start with the same EraCalendar(1) and
	// then list HijriCalendar and HijriCalendar2.
	calendars.put(0x00000801, new EraCalendar(1));
	calendars.put(0x00000804, new EraCalendar(1));
	calendars.put(0x00000807, new EraCalendar(1));
	calendars.put(0x00000809, new EraCalendar(1));
	calendars.put(0x0000080A, new EraCalendar(1));
	calendars.put(0x0000080C, new EraCalendar(1));
	calendars.put(0x00000810, new EraCalendar(1));
	calendars.put(0x00000813, new EraCalendar(1));
	calendars.put(0x00000814, new EraCalendar(1));
	calendars.put(0x00000816, new EraCalendar(1));
	calendars.put(0x0000081A, new EraCalendar(1));
	calendars.put(0x0000081D, new EraCalendar(1));
	calendars.put(0x0000082C, new EraCalendar(1));
	calendars.put(0x0000083E, new EraCalendar(1));
	calendars.put(0x00000843, new EraCalendar(1));
	calendars.put(0x00000C01, new EraCalendar(1));
	calendars.put(0x00000C04, new EraCalendar(1));
	calendars.put(0x00000C07, new EraCalendar(1));
	calendars.put(0x00000C09, new EraCalendar(1));
	calendars.put(0x00000C0A, new EraCalendar(1));
	calendars.put(0x00000C0C, new EraCalendar(1));
	calendars.put(0x00000C1A, new EraCalendar(1));
	calendars.put(0x00001001, new EraCalendar(1));
	calendars.put(0x00001004, new EraCalendar(1));
	calendars.put(0x00001007, new EraCalendar(1));
	calendars.put(0x00001009, new EraCalendar(1));
	calendars.put(0x0000100A, new EraCalendar(1));
	calendars.put(0x0000100C, new EraCalendar(1));
	calendars.put(0x00001401, new EraCalendar(1));
	calendars.put(0x00001404, new EraCalendar(1));
	calendars.put(0x00001407, new EraCalendar(1));
	calendars.put(0x00001409, new EraCalendar(1));
	calendars.put(0x0000140A, new EraCalendar(1));
	calendars.put(0x0000140C, new EraCalendar(1));
	calendars.put(0x00001801, new EraCalendar(1));
	calendars.put(0x00001809, new EraCalendar(1));
	calendars.put(0x0000180A, new EraCalendar(1));
	calendars.put(0x0000180C, new EraCalendar(1));
	calendars.put(0x00001C01, new EraCalendar(1));
	calendars.put(0x00001C09, new EraCalendar(1));
	calendars.put(0x00001C0A, new EraCalendar(1));
	calendars.put(0x00002001, new EraCalendar(1));
	calendars.put(0x00002009, new EraCalendar(1));
	calendars.put(0x0000200A, new EraCalendar(1));
	calendars.put(0x00002401, new EraCalendar(1));
	calendars.put(0x00002409, new EraCalendar(1));
	calendars.put(0x0000240A, new EraCalendar(1));
	calendars.put(0x00002801, new EraCalendar(1));
	calendars.put(0x00002809, new EraCalendar(1));
	calendars.put(0x0000280A, new EraCalendar(1));
	calendars.put(0x00002C01, new EraCalendar(1));
	calendars.put(0x00002C09, new EraCalendar(1));
	calendars.put(0x00002C0A, new EraCalendar(1));
	calendars.put(0x00003001, new EraCalendar(1));
	calendars.put(0x00003009, new EraCalendar(1));
	calendars.put(0x0000300A, new EraCalendar(1));
	calendars.put(0x00003401, new EraCalendar(1));
	calendars.put(0x00003409, new EraCalendar(1));
	calendars.put(0x0000340A, new EraCalendar(1));
	calendars.put(0x00003801, new EraCalendar(1));
	calendars.put(0x0000380A, new EraCalendar(1));
	calendars.put(0x00003C01, new EraCalendar(1));
	calendars.put(0x00003C0A, new EraCalendar(1));
	calendars.put(0x00004001, new EraCalendar(1));
	calendars.put(0x0000400A, new EraCalendar(1));
	calendars.put(0x0000440A, new EraCalendar(1));
	calendars.put(0x0000480A, new EraCalendar(1));
	calendars.put(0x00004C0A, new EraCalendar(1));
	calendars.put(0x0000500A, new EraCalendar(1));
	// 0x7C04 and 0x7C1A are keys here and also values in calendarIdByLcid. An id taken from that
	// table therefore finds its own entry through getCalendar instead of falling back to a new
	// EraCalendar.
	calendars.put(0x00007C04, new EraCalendar(1));
	calendars.put(0x00007C1A, new EraCalendar(1));
	// From here to the end of calendars the keys are no longer in numeric order. A HashMap keeps
	// no order, and no key repeats, so where an entry sits in this list has no effect on lookups.
	calendars.put(0x0000183B, new EraCalendar(1));
	calendars.put(0x00001C1A, new EraCalendar(1));
	calendars.put(0x00000435, new EraCalendar(1));
	calendars.put(0x00000434, new EraCalendar(1));
	calendars.put(0x00000462, new EraCalendar(1));
	calendars.put(0x00000432, new EraCalendar(1));
	calendars.put(0x0000083B, new EraCalendar(1));
	calendars.put(0x00001C3B, new EraCalendar(1));
	calendars.put(0x0000101A, new EraCalendar(1));
	calendars.put(0x0000243B, new EraCalendar(1));
	calendars.put(0x00000C6B, new EraCalendar(1));
	calendars.put(0x00000C3B, new EraCalendar(1));
	calendars.put(0x0000203B, new EraCalendar(1));
	calendars.put(0x00000452, new EraCalendar(1));
	calendars.put(0x0000141A, new EraCalendar(1));
	calendars.put(0x0000201A, new EraCalendar(1));
	calendars.put(0x00000464, new EraCalendar(1));
	calendars.put(0x0000103B, new EraCalendar(1));
	calendars.put(0x0000047A, new EraCalendar(1));
	calendars.put(0x0000085D, new EraCalendar(1));
	calendars.put(0x00000481, new EraCalendar(1));
	calendars.put(0x0000086B, new EraCalendar(1));
	calendars.put(0x0000083C, new EraCalendar(1));
	calendars.put(0x0000181A, new EraCalendar(1));
	calendars.put(0x0000047C, new EraCalendar(1));
	calendars.put(0x0000143B, new EraCalendar(1));
	calendars.put(0x0000046E, new EraCalendar(1));
	calendars.put(0x0000046C, new EraCalendar(1));
	calendars.put(0x0000046B, new EraCalendar(1));
	calendars.put(0x0000043B, new EraCalendar(1));
	calendars.put(0x0000043A, new EraCalendar(1));
	calendars.put(0x00000417, new EraCalendar(1));
	// calendarSets is filled for the same keys as calendars, in the same order. In every pair
	// shown, the first array element has the same type and argument as that key's entry in
	// calendars. Editing one table without the other breaks this correspondence.
	calendarSets.put(0x00000001, new BaseCalendar[] {
		new HijriCalendar2(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(10),
		new EraCalendar(1),
		new EraCalendar(12)
	});
	// Single-element arrays holding EraCalendar(1) are the common case. Only the keys listed with
	// longer arrays differ from it.
	calendarSets.put(0x00000002, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000003, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000004, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000005, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000006, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000007, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000008, new BaseCalendar[] {
		new EraCalendar(1)
	});
	// The two-element array of EraCalendar(1) followed by EraCalendar(2) recurs for 0x09, 0x409,
	// every key from 0x809 up that ends in 09, and 0x7C04.
	calendarSets.put(0x00000009, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2)
	});
	calendarSets.put(0x0000000A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000000B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000000C, new BaseCalendar[] {
		new EraCalendar(1)
	});
	// 0x0D and 0x40D add BoolDecoder after EraCalendar(1). Because it sits in a BaseCalendar
	// array, BoolDecoder must be a BaseCalendar subtype.
	calendarSets.put(0x0000000D, new BaseCalendar[] {
		new EraCalendar(1),
		new BoolDecoder()
	});
	calendarSets.put(0x0000000E, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000000F, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000010, new BaseCalendar[] {
		new EraCalendar(1)
	});
	// 0x11 and 0x411 put JapaneseCalendar between EraCalendar(1) and EraCalendar(2). Array order
	// is kept exactly as written.
	calendarSets.put(0x00000011, new BaseCalendar[] {
		new EraCalendar(1),
		new JapaneseCalendar(),
		new EraCalendar(2)
	});
	// 0x12 and 0x412 have the same three-slot shape as 0x11, with PdfDocumentContext in the middle
	// slot.
	calendarSets.put(0x00000012, new BaseCalendar[] {
		new EraCalendar(1),
		new PdfDocumentContext(),
		new EraCalendar(2)
	});
	calendarSets.put(0x00000013, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000014, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000015, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000016, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000018, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000019, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000001A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000001B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000001C, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000001D, new BaseCalendar[] {
		new EraCalendar(1)
	});
	// SpecialCalendar comes first and EraCalendar(1) second, which matches the single
	// SpecialCalendar that calendars holds for 0x1E.
	calendarSets.put(0x0000001E, new BaseCalendar[] {
		new SpecialCalendar(),
		new EraCalendar(1)
	});
	calendarSets.put(0x0000001F, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000020, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000021, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000022, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000023, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000024, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000025, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000026, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000027, new BaseCalendar[] {
		new EraCalendar(1)
	});
	// This array has five elements led by EraCalendar(12), matching calendars for 0x29, with
	// HijriCalendar2 in fourth place. 0x429 has an identical array.
	calendarSets.put(0x00000029, new BaseCalendar[] {
		new EraCalendar(12),
		new EraCalendar(2),
		new EraCalendar(1),
		new HijriCalendar2(),
		new EraCalendar(11)
	});
	calendarSets.put(0x0000002A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000002B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000002C, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000002D, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000002F, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000036, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000037, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000038, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000039, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000003E, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000003F, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000040, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000041, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000043, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000044, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000046, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000047, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000049, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000004A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000004B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000004E, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000004F, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000050, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000056, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000057, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000005A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	// HijriCalendar2 leads here, matching calendars for 0x65; 0x465 repeats this array.
	calendarSets.put(0x00000065, new BaseCalendar[] {
		new HijriCalendar2(),
		new EraCalendar(1)
	});
	calendarSets.put(0x0000007F, new BaseCalendar[] {
		new EraCalendar(1)
	});
	// 0x401 has seven elements. It is the 0x01 array with HijriCalendar added in second place:
	// HijriCalendar2, HijriCalendar, then EraCalendar with 2, 9, 10, 1 and 12.
	calendarSets.put(0x00000401, new BaseCalendar[] {
		new HijriCalendar2(),
		new HijriCalendar(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(10),
		new EraCalendar(1),
		new EraCalendar(12)
	});
	calendarSets.put(0x00000402, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000403, new BaseCalendar[] {
		new EraCalendar(1)
	});
	// 0x404 ends with DoubleLiteral after EraCalendar(1) and EraCalendar(2). No other key in this
	// table lists DoubleLiteral.
	calendarSets.put(0x00000404, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2),
		new DoubleLiteral()
	});
	calendarSets.put(0x00000405, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000406, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000407, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000408, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000409, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2)
	});
	calendarSets.put(0x0000040B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000040C, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000040D, new BaseCalendar[] {
		new EraCalendar(1),
		new BoolDecoder()
	});
	calendarSets.put(0x0000040E, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000040F, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000410, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000411, new BaseCalendar[] {
		new EraCalendar(1),
		new JapaneseCalendar(),
		new EraCalendar(2)
	});
	calendarSets.put(0x00000412, new BaseCalendar[] {
		new EraCalendar(1),
		new PdfDocumentContext(),
		new EraCalendar(2)
	});
	calendarSets.put(0x00000413, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000414, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000415, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000416, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000418, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000419, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000041A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000041B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000041C, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000041D, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000041E, new BaseCalendar[] {
		new SpecialCalendar(),
		new EraCalendar(1)
	});
	calendarSets.put(0x0000041F, new BaseCalendar[] {
		new EraCalendar(1)
	});
	// 0x420 lists HijriCalendar2 last, after EraCalendar(1) and EraCalendar(2), while its entry in
	// calendars stays EraCalendar(1).
	calendarSets.put(0x00000420, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2),
		new HijriCalendar2()
	});
	calendarSets.put(0x00000421, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000422, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000423, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000424, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000425, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000426, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000427, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000429, new BaseCalendar[] {
		new EraCalendar(12),
		new EraCalendar(2),
		new EraCalendar(1),
		new HijriCalendar2(),
		new EraCalendar(11)
	});
	calendarSets.put(0x0000042A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000042B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000042C, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000042D, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000042F, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000436, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000437, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000438, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000439, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000043E, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000043F, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000440, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000441, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000443, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000444, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000446, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000447, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000449, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000044A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000044B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000044E, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000044F, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000450, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000456, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000457, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000045A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000465, new BaseCalendar[] {
		new HijriCalendar2(),
		new EraCalendar(1)
	});
	// The keys from 0x801 up that end in 01 share one seven-element shape. EraCalendar(1) comes
	// first, then HijriCalendar and HijriCalendar2 in either order, then four EraCalendar values
	// starting with 2 and 9. The last two arguments vary by key: here they are 11 and 12, and for
	// 0x1401 they are 10 and 11.
	calendarSets.put(0x00000801, new BaseCalendar[] {
		new EraCalendar(1),
		new HijriCalendar(),
		new HijriCalendar2(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(11),
		new EraCalendar(12)
	});
	calendarSets.put(0x00000804, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000807, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000809, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2)
	});
	calendarSets.put(0x0000080A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000080C, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000810, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000813, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000814, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000816, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000081A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000081D, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000082C, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000083E, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000843, new BaseCalendar[] {
		new EraCalendar(1)
	});
	// 0xC01 follows the same shape with EraCalendar values 2, 9, 10 and 12 after the two Hijri
	// entries.
	calendarSets.put(0x00000C01, new BaseCalendar[] {
		new EraCalendar(1),
		new HijriCalendar(),
		new HijriCalendar2(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(10),
		new EraCalendar(12)
	});
	calendarSets.put(0x00000C04, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000C07, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000C09, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2)
	});
	calendarSets.put(0x00000C0A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000C0C, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000C1A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	// 0x1001 lists HijriCalendar2 before HijriCalendar, the reverse of 0x801 and 0xC01. Code that
	// picks an element by position would get a different calendar for these keys.
	calendarSets.put(0x00001001, new BaseCalendar[] {
		new EraCalendar(1),
		new HijriCalendar2(),
		new HijriCalendar(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(10),
		new EraCalendar(12)
	});
	calendarSets.put(0x00001004, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00001007, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00001009, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2)
	});
	calendarSets.put(0x0000100A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000100C, new BaseCalendar[] {
		new EraCalendar(1)
	});
	// 0x1401 is one of the keys whose last EraCalendar argument is 11 instead of 12; 0x1801 and
	// 0x1C01 share it.
	calendarSets.put(0x00001401, new BaseCalendar[] {
		new EraCalendar(1),
		new HijriCalendar2(),
		new HijriCalendar(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(10),
		new EraCalendar(11)
	});
	calendarSets.put(0x00001404, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00001407, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00001409, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2)
	});
	calendarSets.put(0x0000140A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000140C, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00001801, new BaseCalendar[] {
		new EraCalendar(1),
		new HijriCalendar2(),
		new HijriCalendar(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(10),
		new EraCalendar(11)
	});
	calendarSets.put(0x00001809, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2)
	});
	calendarSets.put(0x0000180A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000180C, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00001C01, new BaseCalendar[] {
		new EraCalendar(1),
		new HijriCalendar2(),
		new HijriCalendar(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(10),
		new EraCalendar(11)
	});
	calendarSets.put(0x00001C09, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2)
	});
	calendarSets.put(0x00001C0A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00002001, new BaseCalendar[] {
		new EraCalendar(1),
		new HijriCalendar2(),
		new HijriCalendar(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(10),
		new EraCalendar(12)
	});
	calendarSets.put(0x00002009, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2)
	});
	calendarSets.put(0x0000200A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00002401, new BaseCalendar[] {
		new EraCalendar(1),
		new HijriCalendar(),
		new HijriCalendar2(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(10),
		new EraCalendar(12)
	});
	calendarSets.put(0x00002409, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2)
	});
	calendarSets.put(0x0000240A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00002801, new BaseCalendar[] {
		new EraCalendar(1),
		new HijriCalendar(),
		new HijriCalendar2(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(11),
		new EraCalendar(12)
	});
	calendarSets.put(0x00002809, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2)
	});
	calendarSets.put(0x0000280A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00002C01, new BaseCalendar[] {
		new EraCalendar(1),
		new HijriCalendar(),
		new HijriCalendar2(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(11),
		new EraCalendar(12)
	});
	calendarSets.put(0x00002C09, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2)
	});
	calendarSets.put(0x00002C0A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00003001, new BaseCalendar[] {
		new EraCalendar(1),
		new HijriCalendar(),
		new HijriCalendar2(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(11),
		new EraCalendar(12)
	});
	calendarSets.put(0x00003009, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2)
	});
	calendarSets.put(0x0000300A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00003401, new BaseCalendar[] {
		new EraCalendar(1),
		new HijriCalendar2(),
		new HijriCalendar(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(10),
		new EraCalendar(12)
	});
	calendarSets.put(0x00003409, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2)
	});
	calendarSets.put(0x0000340A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00003801, new BaseCalendar[] {
		new EraCalendar(1),
		new HijriCalendar(),
		new HijriCalendar2(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(10),
		new EraCalendar(12)
	});
	calendarSets.put(0x0000380A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00003C01, new BaseCalendar[] {
		new EraCalendar(1),
		new HijriCalendar(),
		new HijriCalendar2(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(10),
		new EraCalendar(12)
	});
	calendarSets.put(0x00003C0A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00004001, new BaseCalendar[] {
		new EraCalendar(1),
		new HijriCalendar(),
		new HijriCalendar2(),
		new EraCalendar(2),
		new EraCalendar(9),
		new EraCalendar(10),
		new EraCalendar(12)
	});
	calendarSets.put(0x0000400A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000440A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000480A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00004C0A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000500A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	// 0x7C04 reuses the EraCalendar(1), EraCalendar(2) pair that the keys ending in 09 have.
	calendarSets.put(0x00007C04, new BaseCalendar[] {
		new EraCalendar(1),
		new EraCalendar(2)
	});
	calendarSets.put(0x00007C1A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	// Every array from here to the end of calendarSets is the single EraCalendar(1), matching the
	// calendars entries for the same keys.
	calendarSets.put(0x0000183B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00001C1A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000435, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000434, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000462, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000432, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000083B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00001C3B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000101A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000243B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000C6B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000C3B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000203B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000452, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000141A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000201A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000464, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000103B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000047A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000085D, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000481, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000086B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000083C, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000181A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000047C, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000143B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000046E, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000046C, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000046B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000043B, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x0000043A, new BaseCalendar[] {
		new EraCalendar(1)
	});
	calendarSets.put(0x00000417, new BaseCalendar[] {
		new EraCalendar(1)
	});
	// Keys below 0x100 map to 0x7F, except 0x04, which maps to itself, and 0x7F, which maps to
	// itself as well. Note that getLcidForCalendar has no entry for 0x7F.
	calendarIdByLcid.put(0x00000001, 0x0000007F);
	calendarIdByLcid.put(0x00000002, 0x0000007F);
	calendarIdByLcid.put(0x00000003, 0x0000007F);
	// 0x04 is the only small key that keeps its own value. 0x804, 0x1004 and the other keys ending
	// in 04 map to 0x04 too, except 0x404, 0xC04 and 0x1404.
	calendarIdByLcid.put(0x00000004, 0x00000004);
	calendarIdByLcid.put(0x00000005, 0x0000007F);
	calendarIdByLcid.put(0x00000006, 0x0000007F);
	calendarIdByLcid.put(0x00000007, 0x0000007F);
	calendarIdByLcid.put(0x00000008, 0x0000007F);
	calendarIdByLcid.put(0x00000009, 0x0000007F);
	calendarIdByLcid.put(0x0000000A, 0x0000007F);
	calendarIdByLcid.put(0x0000000B, 0x0000007F);
	calendarIdByLcid.put(0x0000000C, 0x0000007F);
	calendarIdByLcid.put(0x0000000D, 0x0000007F);
	calendarIdByLcid.put(0x0000000E, 0x0000007F);
	calendarIdByLcid.put(0x0000000F, 0x0000007F);
	calendarIdByLcid.put(0x00000010, 0x0000007F);
	calendarIdByLcid.put(0x00000011, 0x0000007F);
	calendarIdByLcid.put(0x00000012, 0x0000007F);
	calendarIdByLcid.put(0x00000013, 0x0000007F);
	calendarIdByLcid.put(0x00000014, 0x0000007F);
	calendarIdByLcid.put(0x00000015, 0x0000007F);
	calendarIdByLcid.put(0x00000016, 0x0000007F);
	calendarIdByLcid.put(0x00000018, 0x0000007F);
	calendarIdByLcid.put(0x00000019, 0x0000007F);
	calendarIdByLcid.put(0x0000001A, 0x0000007F);
	calendarIdByLcid.put(0x0000001B, 0x0000007F);
	calendarIdByLcid.put(0x0000001C, 0x0000007F);
	calendarIdByLcid.put(0x0000001D, 0x0000007F);
	calendarIdByLcid.put(0x0000001E, 0x0000007F);
	calendarIdByLcid.put(0x0000001F, 0x0000007F);
	calendarIdByLcid.put(0x00000020, 0x0000007F);
	calendarIdByLcid.put(0x00000021, 0x0000007F);
	calendarIdByLcid.put(0x00000022, 0x0000007F);
	calendarIdByLcid.put(0x00000023, 0x0000007F);
	calendarIdByLcid.put(0x00000024, 0x0000007F);
	calendarIdByLcid.put(0x00000025, 0x0000007F);
	calendarIdByLcid.put(0x00000026, 0x0000007F);
	calendarIdByLcid.put(0x00000027, 0x0000007F);
	calendarIdByLcid.put(0x00000029, 0x0000007F);
	calendarIdByLcid.put(0x0000002A, 0x0000007F);
	calendarIdByLcid.put(0x0000002B, 0x0000007F);
	calendarIdByLcid.put(0x0000002C, 0x0000007F);
	calendarIdByLcid.put(0x0000002D, 0x0000007F);
	calendarIdByLcid.put(0x0000002F, 0x0000007F);
	calendarIdByLcid.put(0x00000036, 0x0000007F);
	calendarIdByLcid.put(0x00000037, 0x0000007F);
	calendarIdByLcid.put(0x00000038, 0x0000007F);
	calendarIdByLcid.put(0x00000039, 0x0000007F);
	calendarIdByLcid.put(0x0000003E, 0x0000007F);
	calendarIdByLcid.put(0x0000003F, 0x0000007F);
	calendarIdByLcid.put(0x00000040, 0x0000007F);
	calendarIdByLcid.put(0x00000041, 0x0000007F);
	calendarIdByLcid.put(0x00000043, 0x0000007F);
	calendarIdByLcid.put(0x00000044, 0x0000007F);
	calendarIdByLcid.put(0x00000046, 0x0000007F);
	calendarIdByLcid.put(0x00000047, 0x0000007F);
	calendarIdByLcid.put(0x00000049, 0x0000007F);
	calendarIdByLcid.put(0x0000004A, 0x0000007F);
	calendarIdByLcid.put(0x0000004B, 0x0000007F);
	calendarIdByLcid.put(0x0000004E, 0x0000007F);
	calendarIdByLcid.put(0x0000004F, 0x0000007F);
	calendarIdByLcid.put(0x00000050, 0x0000007F);
	calendarIdByLcid.put(0x00000056, 0x0000007F);
	calendarIdByLcid.put(0x00000057, 0x0000007F);
	calendarIdByLcid.put(0x0000005A, 0x0000007F);
	calendarIdByLcid.put(0x00000065, 0x0000007F);
	calendarIdByLcid.put(0x0000007F, 0x0000007F);
	// In this run of 0x4xx keys, each key maps to its low byte; for example 0x0416 gives 0x16.
	// 0x404 is the single exception and goes to 0x7C04.
	calendarIdByLcid.put(0x00000401, 0x00000001);
	calendarIdByLcid.put(0x00000402, 0x00000002);
	calendarIdByLcid.put(0x00000403, 0x00000003);
	// 0x404 maps to 0x7C04, an id that has an array of EraCalendar(1) and EraCalendar(2) in
	// calendarSets. The array for 0x404 itself also ends in DoubleLiteral.
	calendarIdByLcid.put(0x00000404, 0x00007C04);
	calendarIdByLcid.put(0x00000405, 0x00000005);
	calendarIdByLcid.put(0x00000406, 0x00000006);
	calendarIdByLcid.put(0x00000407, 0x00000007);
	calendarIdByLcid.put(0x00000408, 0x00000008);
	calendarIdByLcid.put(0x00000409, 0x00000009);
	calendarIdByLcid.put(0x0000040B, 0x0000000B);
	calendarIdByLcid.put(0x0000040C, 0x0000000C);
	calendarIdByLcid.put(0x0000040D, 0x0000000D);
	calendarIdByLcid.put(0x0000040E, 0x0000000E);
	calendarIdByLcid.put(0x0000040F, 0x0000000F);
	calendarIdByLcid.put(0x00000410, 0x00000010);
	calendarIdByLcid.put(0x00000411, 0x00000011);
	calendarIdByLcid.put(0x00000412, 0x00000012);
	calendarIdByLcid.put(0x00000413, 0x00000013);
	calendarIdByLcid.put(0x00000414, 0x00000014);
	calendarIdByLcid.put(0x00000415, 0x00000015);
	calendarIdByLcid.put(0x00000416, 0x00000016);
	calendarIdByLcid.put(0x00000418, 0x00000018);
	calendarIdByLcid.put(0x00000419, 0x00000019);
	calendarIdByLcid.put(0x0000041A, 0x0000001A);
	calendarIdByLcid.put(0x0000041B, 0x0000001B);
	calendarIdByLcid.put(0x0000041C, 0x0000001C);
	calendarIdByLcid.put(0x0000041D, 0x0000001D);
	calendarIdByLcid.put(0x0000041E, 0x0000001E);
	calendarIdByLcid.put(0x0000041F, 0x0000001F);
	calendarIdByLcid.put(0x00000420, 0x00000020);
	calendarIdByLcid.put(0x00000421, 0x00000021);
	calendarIdByLcid.put(0x00000422, 0x00000022);
	calendarIdByLcid.put(0x00000423, 0x00000023);
	calendarIdByLcid.put(0x00000424, 0x00000024);
	calendarIdByLcid.put(0x00000425, 0x00000025);
	calendarIdByLcid.put(0x00000426, 0x00000026);
	calendarIdByLcid.put(0x00000427, 0x00000027);
	calendarIdByLcid.put(0x00000429, 0x00000029);
	calendarIdByLcid.put(0x0000042A, 0x0000002A);
	calendarIdByLcid.put(0x0000042B, 0x0000002B);
	calendarIdByLcid.put(0x0000042C, 0x0000002C);
	calendarIdByLcid.put(0x0000042D, 0x0000002D);
	calendarIdByLcid.put(0x0000042F, 0x0000002F);
	calendarIdByLcid.put(0x00000436, 0x00000036);
	calendarIdByLcid.put(0x00000437, 0x00000037);
	calendarIdByLcid.put(0x00000438, 0x00000038);
	calendarIdByLcid.put(0x00000439, 0x00000039);
	calendarIdByLcid.put(0x0000043E, 0x0000003E);
	calendarIdByLcid.put(0x0000043F, 0x0000003F);
	calendarIdByLcid.put(0x00000440, 0x00000040);
	calendarIdByLcid.put(0x00000441, 0x00000041);
	calendarIdByLcid.put(0x00000443, 0x00000043);
	calendarIdByLcid.put(0x00000444, 0x00000044);
	calendarIdByLcid.put(0x00000446, 0x00000046);
	calendarIdByLcid.put(0x00000447, 0x00000047);
	calendarIdByLcid.put(0x00000449, 0x00000049);
	calendarIdByLcid.put(0x0000044A, 0x0000004A);
	calendarIdByLcid.put(0x0000044B, 0x0000004B);
	calendarIdByLcid.put(0x0000044E, 0x0000004E);
	calendarIdByLcid.put(0x0000044F, 0x0000004F);
	calendarIdByLcid.put(0x00000450, 0x00000050);
	calendarIdByLcid.put(0x00000456, 0x00000056);
	calendarIdByLcid.put(0x00000457, 0x00000057);
	calendarIdByLcid.put(0x0000045A, 0x0000005A);
	calendarIdByLcid.put(0x00000465, 0x00000065);
	// Higher keys also map by their low byte: keys ending in 01 give 0x01, 09 gives 0x09, 0A gives
	// 0x0A and 0C gives 0x0C (0x140A gives 0x0A). Among the keys ending in 04 or 1A, 0xC04 and
	// 0x1404 give 0x7C04, and 0x81A and 0xC1A give 0x7C1A.
	calendarIdByLcid.put(0x00000801, 0x00000001);
	calendarIdByLcid.put(0x00000804, 0x00000004);
	calendarIdByLcid.put(0x00000807, 0x00000007);
	calendarIdByLcid.put(0x00000809, 0x00000009);
	calendarIdByLcid.put(0x0000080A, 0x0000000A);
	calendarIdByLcid.put(0x0000080C, 0x0000000C);
	calendarIdByLcid.put(0x00000810, 0x00000010);
	calendarIdByLcid.put(0x00000813, 0x00000013);
	calendarIdByLcid.put(0x00000814, 0x00000014);
	calendarIdByLcid.put(0x00000816, 0x00000016);
	// 0x81A and 0xC1A go to 0x7C1A rather than 0x1A, while 0x101A further down goes to 0x1A. Keys
	// with the same low byte can therefore land on different ids.
	calendarIdByLcid.put(0x0000081A, 0x00007C1A);
	calendarIdByLcid.put(0x0000081D, 0x0000001D);
	calendarIdByLcid.put(0x0000082C, 0x0000002C);
	calendarIdByLcid.put(0x0000083E, 0x0000003E);
	calendarIdByLcid.put(0x00000843, 0x00000043);
	calendarIdByLcid.put(0x00000C01, 0x00000001);
	calendarIdByLcid.put(0x00000C04, 0x00007C04);
	calendarIdByLcid.put(0x00000C07, 0x00000007);
	calendarIdByLcid.put(0x00000C09, 0x00000009);
	calendarIdByLcid.put(0x00000C0A, 0x0000000A);
	calendarIdByLcid.put(0x00000C0C, 0x0000000C);
	calendarIdByLcid.put(0x00000C1A, 0x00007C1A);
	calendarIdByLcid.put(0x00001001, 0x00000001);
	calendarIdByLcid.put(0x00001004, 0x00000004);
	calendarIdByLcid.put(0x00001007, 0x00000007);
	calendarIdByLcid.put(0x00001009, 0x00000009);
	calendarIdByLcid.put(0x0000100A, 0x0000000A);
	calendarIdByLcid.put(0x0000100C, 0x0000000C);
	calendarIdByLcid.put(0x00001401, 0x00000001);
	calendarIdByLcid.put(0x00001404, 0x00007C04);
	calendarIdByLcid.put(0x00001407, 0x00000007);
	calendarIdByLcid.put(0x00001409, 0x00000009);
	calendarIdByLcid.put(0x0000140A, 0x0000000A);
	calendarIdByLcid.put(0x0000140C, 0x0000000C);
	calendarIdByLcid.put(0x00001801, 0x00000001);
	calendarIdByLcid.put(0x00001809, 0x00000009);
	calendarIdByLcid.put(0x0000180A, 0x0000000A);
	calendarIdByLcid.put(0x0000180C, 0x0000000C);
	calendarIdByLcid.put(0x00001C01, 0x00000001);
	calendarIdByLcid.put(0x00001C09, 0x00000009);
	calendarIdByLcid.put(0x00001C0A, 0x0000000A);
	calendarIdByLcid.put(0x00002001, 0x00000001);
	calendarIdByLcid.put(0x00002009, 0x00000009);
	calendarIdByLcid.put(0x0000200A, 0x0000000A);
	calendarIdByLcid.put(0x00002401, 0x00000001);
	calendarIdByLcid.put(0x00002409, 0x00000009);
	calendarIdByLcid.put(0x0000240A, 0x0000000A);
	calendarIdByLcid.put(0x00002801, 0x00000001);
	calendarIdByLcid.put(0x00002809, 0x00000009);
	calendarIdByLcid.put(0x0000280A, 0x0000000A);
	calendarIdByLcid.put(0x00002C01, 0x00000001);
	calendarIdByLcid.put(0x00002C09, 0x00000009);
	calendarIdByLcid.put(0x00002C0A, 0x0000000A);
	calendarIdByLcid.put(0x00003001, 0x00000001);
	calendarIdByLcid.put(0x00003009, 0x00000009);
	calendarIdByLcid.put(0x0000300A, 0x0000000A);
	calendarIdByLcid.put(0x00003401, 0x00000001);
	calendarIdByLcid.put(0x00003409, 0x00000009);
	calendarIdByLcid.put(0x0000340A, 0x0000000A);
	calendarIdByLcid.put(0x00003801, 0x00000001);
	calendarIdByLcid.put(0x0000380A, 0x0000000A);
	calendarIdByLcid.put(0x00003C01, 0x00000001);
	calendarIdByLcid.put(0x00003C0A, 0x0000000A);
	calendarIdByLcid.put(0x00004001, 0x00000001);
	calendarIdByLcid.put(0x0000400A, 0x0000000A);
	calendarIdByLcid.put(0x0000440A, 0x0000000A);
	calendarIdByLcid.put(0x0000480A, 0x0000000A);
	calendarIdByLcid.put(0x00004C0A, 0x0000000A);
	calendarIdByLcid.put(0x0000500A, 0x0000000A);
	// 0x7C04 maps to itself but 0x7C1A maps to 0x7F, so the two ids behave differently when they
	// are fed back in as keys.
	calendarIdByLcid.put(0x00007C04, 0x00007C04);
	calendarIdByLcid.put(0x00007C1A, 0x0000007F);
	// From here the keys are out of numeric order, and many 0x4xx keys (0x45E, 0x43B, 0x417) map
	// to 0x7F, unlike the run above. The exceptions keep the low-byte rule: 0x4409, 0x4009 and
	// 0x4809 give 0x09, 0x540A gives 0x0A and 0x101A gives 0x1A.
	calendarIdByLcid.put(0x0000045E, 0x0000007F);
	calendarIdByLcid.put(0x0000085F, 0x0000007F);
	calendarIdByLcid.put(0x0000085D, 0x0000007F);
	calendarIdByLcid.put(0x0000183B, 0x0000007F);
	calendarIdByLcid.put(0x00000850, 0x0000007F);
	calendarIdByLcid.put(0x00000491, 0x0000007F);
	calendarIdByLcid.put(0x00004409, 0x00000009);
	calendarIdByLcid.put(0x0000048C, 0x0000007F);
	calendarIdByLcid.put(0x00000845, 0x0000007F);
	calendarIdByLcid.put(0x00000488, 0x0000007F);
	calendarIdByLcid.put(0x00000487, 0x0000007F);
	calendarIdByLcid.put(0x00000486, 0x0000007F);
	calendarIdByLcid.put(0x00000485, 0x0000007F);
	calendarIdByLcid.put(0x00000484, 0x0000007F);
	calendarIdByLcid.put(0x00000483, 0x0000007F);
	calendarIdByLcid.put(0x00000482, 0x0000007F);
	calendarIdByLcid.put(0x00000481, 0x0000007F);
	calendarIdByLcid.put(0x0000083C, 0x0000007F);
	calendarIdByLcid.put(0x0000083B, 0x0000007F);
	calendarIdByLcid.put(0x0000047E, 0x0000007F);
	calendarIdByLcid.put(0x0000243B, 0x0000007F);
	calendarIdByLcid.put(0x0000047C, 0x0000007F);
	calendarIdByLcid.put(0x0000047A, 0x0000007F);
	calendarIdByLcid.put(0x00000478, 0x0000007F);
	calendarIdByLcid.put(0x0000082E, 0x0000007F);
	calendarIdByLcid.put(0x00000470, 0x0000007F);
	calendarIdByLcid.put(0x0000046F, 0x0000007F);
	calendarIdByLcid.put(0x0000046E, 0x0000007F);
	calendarIdByLcid.put(0x0000046D, 0x0000007F);
	calendarIdByLcid.put(0x0000046C, 0x0000007F);
	calendarIdByLcid.put(0x0000046B, 0x0000007F);
	calendarIdByLcid.put(0x0000046A, 0x0000007F);
	calendarIdByLcid.put(0x00000468, 0x0000007F);
	calendarIdByLcid.put(0x00000464, 0x0000007F);
	calendarIdByLcid.put(0x00000463, 0x0000007F);
	calendarIdByLcid.put(0x00000462, 0x0000007F);
	calendarIdByLcid.put(0x00000461, 0x0000007F);
	calendarIdByLcid.put(0x0000043B, 0x0000007F);
	calendarIdByLcid.put(0x0000045D, 0x0000007F);
	calendarIdByLcid.put(0x0000241A, 0x0000007F);
	calendarIdByLcid.put(0x0000045B, 0x0000007F);
	calendarIdByLcid.put(0x0000281A, 0x0000007F);
	calendarIdByLcid.put(0x00000454, 0x0000007F);
	calendarIdByLcid.put(0x00000453, 0x0000007F);
	calendarIdByLcid.put(0x00000452, 0x0000007F);
	calendarIdByLcid.put(0x00000451, 0x0000007F);
	calendarIdByLcid.put(0x0000203B, 0x0000007F);
	calendarIdByLcid.put(0x0000044D, 0x0000007F);
	calendarIdByLcid.put(0x0000044C, 0x0000007F);
	calendarIdByLcid.put(0x00004009, 0x00000009);
	calendarIdByLcid.put(0x00000448, 0x0000007F);
	calendarIdByLcid.put(0x00000445, 0x0000007F);
	calendarIdByLcid.put(0x00000442, 0x0000007F);
	calendarIdByLcid.put(0x0000141A, 0x0000007F);
	calendarIdByLcid.put(0x0000043A, 0x0000007F);
	calendarIdByLcid.put(0x0000301A, 0x0000007F);
	calendarIdByLcid.put(0x00000C3B, 0x0000007F);
	calendarIdByLcid.put(0x00000435, 0x0000007F);
	calendarIdByLcid.put(0x00000434, 0x0000007F);
	calendarIdByLcid.put(0x00000432, 0x0000007F);
	calendarIdByLcid.put(0x0000042E, 0x0000007F);
	calendarIdByLcid.put(0x0000201A, 0x0000007F);
	calendarIdByLcid.put(0x00000428, 0x0000007F);
	calendarIdByLcid.put(0x0000181A, 0x0000007F);
	calendarIdByLcid.put(0x0000103B, 0x0000007F);
	calendarIdByLcid.put(0x00000417, 0x0000007F);
	calendarIdByLcid.put(0x0000143B, 0x0000007F);
	calendarIdByLcid.put(0x0000086B, 0x0000007F);
	calendarIdByLcid.put(0x00000C6B, 0x0000007F);
	// 0x101A is the only key ending in 1A that maps to 0x1A instead of 0x7C1A or 0x7F.
	calendarIdByLcid.put(0x0000101A, 0x0000001A);
	calendarIdByLcid.put(0x00002C1A, 0x0000007F);
	calendarIdByLcid.put(0x00001C3B, 0x0000007F);
	calendarIdByLcid.put(0x00004809, 0x00000009);
	calendarIdByLcid.put(0x00000480, 0x0000007F);
	calendarIdByLcid.put(0x00001C1A, 0x0000007F);
	calendarIdByLcid.put(0x0000540A, 0x0000000A);
	// These are not an exact inverse of calendarIdByLcid. Most ids map to id | 0x400, but 0x04
	// maps to 0x0804, 0x0A to 0x0C0A, 0x7C04 to 0x0C04 and 0x7C1A to 0x081A. Going
	// from a key to an id and back can therefore give a different key, as 0x082C shows.
	lcidByCalendarId.put(0x00000001, 0x00000401);
	// Worked example: 0x0402 maps to 0x02 in calendarIdByLcid, and 0x02 maps back to 0x0402 here.
	// 0x0801, however, maps to 0x01, and 0x01 maps back to 0x0401.
	lcidByCalendarId.put(0x00000002, 0x00000402);
	lcidByCalendarId.put(0x00000003, 0x00000403);
	lcidByCalendarId.put(0x00000004, 0x00000804);
	lcidByCalendarId.put(0x00000005, 0x00000405);
	lcidByCalendarId.put(0x00000006, 0x00000406);
	lcidByCalendarId.put(0x00000007, 0x00000407);
	lcidByCalendarId.put(0x00000008, 0x00000408);
	lcidByCalendarId.put(0x00000009, 0x00000409);
	lcidByCalendarId.put(0x0000000A, 0x00000C0A);
	lcidByCalendarId.put(0x0000000B, 0x0000040B);
	lcidByCalendarId.put(0x0000000C, 0x0000040C);
	lcidByCalendarId.put(0x0000000D, 0x0000040D);
	lcidByCalendarId.put(0x0000000E, 0x0000040E);
	lcidByCalendarId.put(0x0000000F, 0x0000040F);
	lcidByCalendarId.put(0x00000010, 0x00000410);
	lcidByCalendarId.put(0x00000011, 0x00000411);
	lcidByCalendarId.put(0x00000012, 0x00000412);
	lcidByCalendarId.put(0x00000013, 0x00000413);
	lcidByCalendarId.put(0x00000014, 0x00000414);
	lcidByCalendarId.put(0x00000015, 0x00000415);
	lcidByCalendarId.put(0x00000016, 0x00000416);
	lcidByCalendarId.put(0x00000018, 0x00000418);
	lcidByCalendarId.put(0x00000019, 0x00000419);
	lcidByCalendarId.put(0x0000001A, 0x0000041A);
	lcidByCalendarId.put(0x0000001B, 0x0000041B);
	lcidByCalendarId.put(0x0000001C, 0x0000041C);
	lcidByCalendarId.put(0x0000001D, 0x0000041D);
	lcidByCalendarId.put(0x0000001E, 0x0000041E);
	lcidByCalendarId.put(0x0000001F, 0x0000041F);
	lcidByCalendarId.put(0x00000020, 0x00000420);
	lcidByCalendarId.put(0x00000021, 0x00000421);
	lcidByCalendarId.put(0x00000022, 0x00000422);
	lcidByCalendarId.put(0x00000023, 0x00000423);
	lcidByCalendarId.put(0x00000024, 0x00000424);
	lcidByCalendarId.put(0x00000025, 0x00000425);
	lcidByCalendarId.put(0x00000026, 0x00000426);
	lcidByCalendarId.put(0x00000027, 0x00000427);
	lcidByCalendarId.put(0x00000029, 0x00000429);
	lcidByCalendarId.put(0x0000002A, 0x0000042A);
	lcidByCalendarId.put(0x0000002B, 0x0000042B);
	lcidByCalendarId.put(0x0000002C, 0x0000042C);
	lcidByCalendarId.put(0x0000002D, 0x0000042D);
	lcidByCalendarId.put(0x0000002F, 0x0000042F);
	lcidByCalendarId.put(0x00000036, 0x00000436);
	lcidByCalendarId.put(0x00000037, 0x00000437);
	lcidByCalendarId.put(0x00000038, 0x00000438);
	lcidByCalendarId.put(0x00000039, 0x00000439);
	lcidByCalendarId.put(0x0000003E, 0x0000043E);
	lcidByCalendarId.put(0x0000003F, 0x0000043F);
	lcidByCalendarId.put(0x00000040, 0x00000440);
	lcidByCalendarId.put(0x00000041, 0x00000441);
	lcidByCalendarId.put(0x00000043, 0x00000443);
	lcidByCalendarId.put(0x00000044, 0x00000444);
	lcidByCalendarId.put(0x00000046, 0x00000446);
	lcidByCalendarId.put(0x00000047, 0x00000447);
	lcidByCalendarId.put(0x00000049, 0x00000449);
	lcidByCalendarId.put(0x0000004A, 0x0000044A);
	lcidByCalendarId.put(0x0000004B, 0x0000044B);
	lcidByCalendarId.put(0x0000004E, 0x0000044E);
	lcidByCalendarId.put(0x0000004F, 0x0000044F);
	lcidByCalendarId.put(0x00000050, 0x00000450);
	lcidByCalendarId.put(0x00000056, 0x00000456);
	lcidByCalendarId.put(0x00000057, 0x00000457);
	lcidByCalendarId.put(0x0000005A, 0x0000045A);
	lcidByCalendarId.put(0x00000065, 0x00000465);
	// With these two entries, every id that calendarIdByLcid produces other than 0x7F has a key
	// here.
	lcidByCalendarId.put(0x00007C04, 0x00000C04);
	lcidByCalendarId.put(0x00007C1A, 0x0000081A);
}
	
	/**
	 * Looks up the id and auto-unboxes the Integer result. For an id with no entry, get returns
	 * null and unboxing throws NullPointerException. This includes 0x7F, the value that many keys
	 * of calendarIdByLcid share. Example: getLcidForCalendar(0x16) returns 0x416.
	 */
	public static int getLcidForCalendar(int cal) {
		return lcidByCalendarId.get(cal);
	}
	/**
	 * Builds a culture from the root element of one entry. It returns null when the root tag is
	 * not exactly "CultureInfo", and getCultureInfo turns that null into FileNotFoundException2.
	 */
	private static BitPackingWriter parseCulture(Element element)
	{	
		if (element.getTagName().equals("CultureInfo")) {
			BitPackingWriter culture = new BitPackingWriter();
			// If the Name attribute is absent, DOM getAttribute gives an empty string, so
			// cultureName becomes empty rather than null.
			culture.cultureName = element.getAttribute("Name");
			// LCID must be plain decimal digits. A missing attribute yields an empty string, and
			// parseInt then throws NumberFormatException. The parsed value is not compared with
			// the lcid the caller requested.
			culture.lcid = Integer.parseInt(element.getAttribute("LCID"));
			// parseBoolean is true only for "true" in any letter case. An absent or different
			// value gives false, so the culture is treated as non-neutral and its formats are
			// parsed.
			culture.isNeutralCulture = Boolean.parseBoolean(element.getAttribute("IsNeutralCulture"));
			// Neutral cultures skip every child element. Their dateTimeFormat and numberFormat
			// stay as a new BitPackingWriter sets them.
			if (!culture.isNeutralCulture)
			{
				NodeList children = element.getChildNodes();
				// Only direct children are scanned, and text and comment nodes are skipped by the
				// node type check. If DateTimeFormat or NumberFormat appears twice, the later one
				// replaces the earlier assignment.
				for (int i0 = 0; i0 < children.getLength(); i0++) {
					Node childNode = children.item(i0);
					if (childNode.getNodeType() == Node.ELEMENT_NODE) {
						Element child = (Element)childNode;
						
						if (child.getTagName().equals("DateTimeFormat")) {
							// The DateTimeFormatInfo object is taken from a throwaway
							// BitPackingWriter, filled here, and attached to culture at the end of
							// this branch. culture's original dateTimeFormat object is replaced,
							// not edited.
							DateTimeFormatInfo dateTimeFormat = new BitPackingWriter().dateTimeFormat;
							// getElementText searches all descendants and uses the first match. A
							// missing tag makes item(0) null and getNodeText then throws
							// NullPointerException, so every scalar field below is required.
							// Integer fields also throw NumberFormatException on non-numeric or
							// space-padded text.
							dateTimeFormat.firstDayOfWeek = Integer.parseInt(getElementText(child, "FirstDayOfWeek"));
							dateTimeFormat.calendarWeekRule = Integer.parseInt(getElementText(child, "CalendarWeekRule"));
							// Each array comes from a container element and its direct children
							// with the given name, in document order. An empty container gives a
							// zero-length array, but a missing container throws.
							dateTimeFormat.eraNames = getStringArray(child, "EraNames/EraName");
							dateTimeFormat.abbreviatedEraNames = getStringArray(child, "AbbreviatedEraNames/AbbreviatedEraName");
							dateTimeFormat.abbreviatedDayNames = getStringArray(child, "AbbreviatedDayNames/AbbreviatedDayName");
							dateTimeFormat.abbreviatedMonthGenitiveNames = getStringArray(child, "AbbreviatedMonthGenitiveNames/AbbreviatedMonthGenitiveName");
							dateTimeFormat.abbreviatedMonthNames = getStringArray(child, "AbbreviatedMonthNames/AbbreviatedMonthName");
							dateTimeFormat.dayNames = getStringArray(child, "DayNames/DayName");
							dateTimeFormat.monthGenitiveNames = getStringArray(child, "MonthGenitiveNames/MonthGenitiveName");
							dateTimeFormat.monthNames = getStringArray(child, "MonthNames/MonthName");
							dateTimeFormat.shortestDayNames = getStringArray(child, "ShortestDayNames/ShortestDayName");
							dateTimeFormat.amDesignator = getElementText(child, "AMDesignator");
							dateTimeFormat.pmDesignator = getElementText(child, "PMDesignator");
							dateTimeFormat.dateSeparator = getElementText(child, "DateSeparator");
							dateTimeFormat.timeSeparator = getElementText(child, "TimeSeparator");
							dateTimeFormat.fullDateTimePattern = getElementText(child, "FullDateTimePattern");
							dateTimeFormat.longDatePattern = getElementText(child, "LongDatePattern");
							dateTimeFormat.longTimePattern = getElementText(child, "LongTimePattern");
							dateTimeFormat.shortDatePattern = getElementText(child, "ShortDatePattern");
							dateTimeFormat.shortTimePattern = getElementText(child, "ShortTimePattern");
							dateTimeFormat.rfc1123Pattern = getElementText(child, "RFC1123Pattern");
							dateTimeFormat.sortableDateTimePattern = getElementText(child, "SortableDateTimePattern");
							dateTimeFormat.universalSortableDateTimePattern = getElementText(child, "UniversalSortableDateTimePattern");
							dateTimeFormat.monthDayPattern = getElementText(child, "MonthDayPattern");
							dateTimeFormat.yearMonthPattern = getElementText(child, "YearMonthPattern");
							// allDateTimePatterns keeps every pattern in one flat array. The loop
							// below builds a separate grouping keyed by format character.
							dateTimeFormat.allDateTimePatterns = getStringArray(child, "AllDateTimePatterns/DateTimePattern");
							// standard patterns, keyed by the first character of their Format attribute
							HashMap<Character, String[]> stdDateTimePatterns = new HashMap<Character, String[]>();
							// Splitting gives three names: the container, the per-format element,
							// and the pattern element. The indexes 0, 1 and 2 below depend on the
							// literal path having exactly these three parts.
							String[] parts = SystemStrings.splitByChar("AllStandardDateTimePatterns/StandardDateTimePattern/DateTimePattern", '/');
							// This takes the first descendant named AllStandardDateTimePatterns.
							// If there is none, item(0) is null and getChildNodes throws
							// NullPointerException, so this container is required just like the
							// scalar tags.
							NodeList patternNodes = ((Element)child.getElementsByTagName(parts[0]).item(0)).getChildNodes();
							for (int i1 = 0; i1 < patternNodes.getLength(); i1++) {
								Node childNode1 = patternNodes.item(i1);
								if (childNode1.getNodeType() == Node.ELEMENT_NODE) {
									Element child1 = (Element)childNode1;
									// DOM getAttribute returns an empty string, not null, for a
									// missing attribute, so this check passes. An element without
									// Format then reaches charAt(0) and throws
									// StringIndexOutOfBoundsException; every
									// StandardDateTimePattern needs a non-empty Format.
									if (child1.getTagName().equals(parts[1]) && child1.getAttribute("Format") != null) {
										List<String> patterns = new ArrayList<String>();
										// Only the first character becomes the key. Format="d" and
										// Format="dd" both land on 'd', and the patterns of the
										// later element overwrite the earlier ones in the map.
										char format = child1.getAttribute("Format").charAt(0);
										NodeList children1 = childNode1.getChildNodes();
										for (int i2 = 0; i2 < children1.getLength(); i2++) {
											Node childNode2 = children1.item(i2);
											if (childNode2.getNodeType() == Node.ELEMENT_NODE) {
												Element child2 = (Element)childNode2;
												if (child2.getTagName().equals(parts[2])) {
													// getNodeText reads only the first child node.
													// Pattern text split into several nodes, for example
													// by an embedded comment, yields just its first
													// piece.
													patterns.add(getNodeText(childNode2));
												}
											}
										}
										// A StandardDateTimePattern with no DateTimePattern
										// children still stores its key, mapped to an empty array.
										stdDateTimePatterns.put(format, patterns.toArray(new String[0]));
									}
								}
							}
							// The map replaces whatever standardDateTimePatterns the throwaway
							// object held.
							dateTimeFormat.standardDateTimePatterns = stdDateTimePatterns;
							culture.dateTimeFormat = dateTimeFormat;
						} else if (child.getTagName().equals("NumberFormat")) {
							// This follows the same approach as dateTimeFormat: a BaseLayer object
							// from a new BitPackingWriter, filled with the required fields and
							// then attached to culture.
							BaseLayer numberFormat = new BitPackingWriter().numberFormat;
							// The digit counts and pattern numbers are parsed without range
							// checks, so any int the XML holds, including a negative one, is
							// stored.
							numberFormat.currencyDecimalDigits = Integer.parseInt(getElementText(child, "CurrencyDecimalDigits"));
							numberFormat.currencyDecimalSeparator = getElementText(child, "CurrencyDecimalSeparator");
							numberFormat.currencyGroupSeparator = getElementText(child, "CurrencyGroupSeparator");
							numberFormat.currencyNegativePattern = Integer.parseInt(getElementText(child, "CurrencyNegativePattern"));
							numberFormat.currencyPositivePattern = Integer.parseInt(getElementText(child, "CurrencyPositivePattern"));
							numberFormat.currencySymbol = getElementText(child, "CurrencySymbol");
							numberFormat.numberDecimalDigits = Integer.parseInt(getElementText(child, "NumberDecimalDigits"));
							numberFormat.numberDecimalSeparator = getElementText(child, "NumberDecimalSeparator");
							numberFormat.numberGroupSeparator = getElementText(child, "NumberGroupSeparator");
							numberFormat.numberNegativePattern = Integer.parseInt(getElementText(child, "NumberNegativePattern"));
							numberFormat.percentDecimalDigits = Integer.parseInt(getElementText(child, "PercentDecimalDigits"));
							numberFormat.percentDecimalSeparator = getElementText(child, "PercentDecimalSeparator");
							numberFormat.percentGroupSeparator = getElementText(child, "PercentGroupSeparator");
							numberFormat.percentNegativePattern = Integer.parseInt(getElementText(child, "PercentNegativePattern"));
							numberFormat.percentPositivePattern = Integer.parseInt(getElementText(child, "PercentPositivePattern"));
							numberFormat.percentSymbol = getElementText(child, "PercentSymbol");
							numberFormat.nanSymbol = getElementText(child, "NaNSymbol");
							numberFormat.negativeInfinitySymbol = getElementText(child, "NegativeInfinitySymbol");
							numberFormat.positiveInfinitySymbol = getElementText(child, "PositiveInfinitySymbol");
							numberFormat.negativeSign = getElementText(child, "NegativeSign");
							numberFormat.positiveSign = getElementText(child, "PositiveSign");
							numberFormat.perMilleSymbol = getElementText(child, "PerMilleSymbol");
							// nativeDigits is taken as strings in document order. The number of
							// children is not checked.
							numberFormat.nativeDigits = getStringArray(child, "NativeDigits/NativeDigit");
							// Worked example: a NumberGroupSizes container with NumberGroupSize
							// children "3" and "2" produces {3, 2}. An empty container produces an
							// empty array.
							numberFormat.numberGroupSizes = getIntArray(child, "NumberGroupSizes/NumberGroupSize");
							numberFormat.numberGroupSizes = getIntArray(child, "NumberGroupSizes/NumberGroupSize");
							numberFormat.percentGroupSizes = getIntArray(child, "PercentGroupSizes/PercentGroupSize");
							// Currency and percent group sizes are read independently of number
							// group sizes, and their containers are required as well.
							numberFormat.currencyGroupSizes = getIntArray(child, "CurrencyGroupSizes/CurrencyGroupSize");
							culture.numberFormat = numberFormat;
						}
					}
				}
			}
			// A non-neutral culture is returned even if it had no DateTimeFormat or NumberFormat
			// child. In that case those fields keep what the new BitPackingWriter set.
			return culture;
		}
		return null;
	}
	/**
	 * Parses one pack entry and returns its root element. A new factory with default settings is
	 * created on every call.
	 */
	private static Element loadDocument(NamedResource res) {
		DocumentBuilderFactory factory = null;
		try {
			factory = DocumentBuilderFactory.newInstance();
			// Parse, configuration and stream failures all land in the catch below. Nothing here
			// closes the stream that was obtained.
			return factory.newDocumentBuilder().parse(res.getStream().toInputStream()).getDocumentElement();
		} catch (Exception e) {
			// The failure is wrapped as the cause of an unchecked RuntimeException. Callers
			// therefore see a different exception type than the FileNotFoundException2 used for a
			// missing entry, and loadEntry does not catch it.
			throw new RuntimeException(e);
		}
	}
	/**
	 * On a cache hit this returns the stored object, and that same instance goes to every caller,
	 * so mutating it changes what later calls see. On a miss it reads, parses and stores the
	 * culture before returning it.
	 */
	public static BitPackingWriter getCultureInfo(int lcid)
	{
		BitPackingWriter culture;
		// The lock also covers reading and parsing, so one slow parse blocks every other caller,
		// including those asking for lcids that are already cached.
		synchronized (cultureCache) {
			if (!cultureCache.containsKey(lcid)) {
				// The entry name is the lcid in decimal followed by ".xml"; for example, lcid
				// 0x0C0A (3082) reads "3082.xml". The pack is opened again through ResourceLoader
				// on every cache miss.
				NamedResource res = PakReader.readEntry(ResourceLoader.openResource("System.Globalization", "patterns.dat"), lcid + ".xml");
				if (res == null) {
					culture = null;
				} else {
					culture = parseCulture(loadDocument(res));
				}
				// A missing entry and a root element other than CultureInfo both end here as
				// FileNotFoundException2 naming the entry. Because getCultureInfo declares no
				// throws clause, that type must be unchecked. Nothing is cached, so a later
				// request tries again.
				if (culture == null) {
					throw new FileNotFoundException2(lcid + ".xml");
				}
				// Only a non-null culture reaches this put, so the cache never holds null values.
				cultureCache.put(lcid, culture);
			}
			// The read happens inside the lock, so it sees the put made by whichever thread parsed
			// this lcid first.
			return cultureCache.get(lcid);
		}
	}
	/**
	 * Returns the value of the first child only. A node with no children gives
	 * SystemStrings.EMPTY, and a first child that is an element gives null, because DOM
	 * getNodeValue returns null for elements. A null node argument throws NullPointerException.
	 */
	private static String getNodeText(Node node) {
		Node hpmTextNode = node.getFirstChild();
		return hpmTextNode == null ? SystemStrings.EMPTY : hpmTextNode.getNodeValue();
	}
	/**
	 * For a path "A/B", this finds the first descendant named A at any depth below element, then
	 * collects the text of its direct children named B. B elements nested deeper are ignored, and
	 * any parts after the second are ignored too.
	 */
	private static String[] getStringArray(Element element, String path) {
		String[] parts = SystemStrings.splitByChar(path, '/');
		List<String> list = new ArrayList<String>();
		// If no A exists, item(0) is null and the next line throws NullPointerException; callers
		// cannot get an empty array for a missing container.
		element = (Element)element.getElementsByTagName(parts[0]).item(0);
		NodeList children = element.getChildNodes();
		for (int i0 = 0; i0 < children.getLength(); i0++) {
			Node childNode = children.item(i0);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				Element child = (Element)childNode;
				// The tag-name comparison is exact and case-sensitive, so children with other
				// names, such as a misspelled one, are skipped silently.
				if (child.getTagName().equals(parts[1])) {
					list.add(getNodeText(childNode));
				}
			}
		}
		return list.toArray(new String[0]);
	}
	/**
	 * Walks the path the same way as getStringArray, then parses each child's text as a decimal
	 * int. Blank or padded text throws NumberFormatException.
	 */
	private static int[] getIntArray(Element element, String path) {
		String[] parts = SystemStrings.splitByChar(path, '/');
		List<Integer> list = new ArrayList<Integer>();
		element = (Element)element.getElementsByTagName(parts[0]).item(0);
		NodeList children = element.getChildNodes();
		for (int i0 = 0; i0 < children.getLength(); i0++) {
			Node childNode = children.item(i0);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				Element child = (Element)childNode;
				if (child.getTagName().equals(parts[1])) {
					list.add(Integer.parseInt(getNodeText(childNode)));
				}
			}
		}
		// This copies the boxed list into a primitive array of the same length, keeping document
		// order.
		int[] result = new int[list.size()];
		int i2 = 0;
		for (int int32 : list) {
			result[i2] = int32;
			i2++;
		}
		return result;
	}
	/**
	 * Returns the text of the first element with that name at any depth. A same-named element
	 * nested inside an earlier sibling therefore wins over a later direct child.
	 */
	private static String getElementText(Element node, String nodeName) {
		return getNodeText(node.getElementsByTagName(nodeName).item(0));
	}
	/**
	 * Ids listed in calendars return their shared instance. Any other id, including a negative
	 * one, gets a new EraCalendar() on each call, so two calls with the same unlisted id return
	 * different objects.
	 */
	public static BaseCalendar getCalendar(int idx)
	{
		// containsKey followed by get is fine here, because calendars is not written after class
		// initialization.
		if (calendars.containsKey(idx)) {
			return calendars.get(idx);
		} else {
			return new EraCalendar();
		}
	}
	/**
	 * The name, neutrality and number format of the culture with this lcid, or null when no
	 * entry exists for it.
	 */
	public static CultureEntry loadEntry(int lcid)
	{
		BitPackingWriter culture;
		try {
			// Only FileNotFoundException2 is turned into null below. NumberFormatException,
			// NullPointerException from missing tags, and the RuntimeException from loadDocument
			// all propagate to the caller.
			culture = getCultureInfo(lcid);
		} catch (FileNotFoundException2 e) {
			return null;
		}
		// A new CultureEntry and CultureData are built on every call, so entries are not shared
		// between callers even though the culture behind them is.
		CultureEntry entry = new CultureEntry();
		entry.name = culture.cultureName;
		entry.isNeutral = culture.isNeutralCulture;
		// For a neutral culture parseCulture never sets numberFormat, so format is whatever a new
		// BitPackingWriter holds.
		BaseLayer format = culture.numberFormat;
		CultureData data = new CultureData();
		data.currencyDecimalDigits = format.currencyDecimalDigits;
		// decimalSeparator, groupSeparator and groupSizes take the currency values, while the
		// number-prefixed fields further down take the number values. These are separate fields on
		// CultureData, and the currency and number values can differ.
		data.decimalSeparator = format.currencyDecimalSeparator;
		data.groupSeparator = format.currencyGroupSeparator;
		// Arrays are assigned by reference. groupSizes, numberGroupSizes, percentGroupSizes and
		// nativeDigits in the entry are the same arrays the cached culture holds, so writing into
		// them alters the cache for every later call.
		data.groupSizes = format.currencyGroupSizes;
		data.currencyNegativePattern = format.currencyNegativePattern;
		data.currencyPositivePattern = format.currencyPositivePattern;
		data.currencySymbol = format.currencySymbol;
		data.nanSymbol = format.nanSymbol;
		data.negativeInfinitySymbol = format.negativeInfinitySymbol;
		data.negativeSign = format.negativeSign;
		data.numberDecimalDigits = format.numberDecimalDigits;
		data.numberDecimalSeparator = format.numberDecimalSeparator;
		data.numberGroupSeparator = format.numberGroupSeparator;
		data.numberGroupSizes = format.numberGroupSizes;
		data.numberNegativePattern = format.numberNegativePattern;
		data.percentDecimalDigits = format.percentDecimalDigits;
		data.percentDecimalSeparator = format.percentDecimalSeparator;
		data.percentGroupSeparator = format.percentGroupSeparator;
		data.percentGroupSizes = format.percentGroupSizes;
		data.percentPositivePattern = format.percentPositivePattern;
		data.percentNegativePattern = format.percentNegativePattern;
		data.percentSymbol = format.percentSymbol;
		data.perMilleSymbol = format.perMilleSymbol;
		data.positiveInfinitySymbol = format.positiveInfinitySymbol;
		data.positiveSign = format.positiveSign;
		data.nativeDigits = format.nativeDigits;
		// Only the name, the neutrality flag and the number-format fields reach the entry. The
		// parsed dateTimeFormat stays in the cached culture.
		entry.data = data;
		return entry;
	}
}
