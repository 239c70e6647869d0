/*
 * Converts logical-order text into display order for right-to-left scripts, keeping its working
 * state in static buffers that both public conversion methods share and that are guarded by making
 * those methods synchronized. Each conversion copies the string into chars through appendChar,
 * obtains one embedding level per character, and optionally rewrites Arabic runs through
 * shapeArabicRuns. It then builds a permutation in order, and a final loop walks that permutation
 * to produce the output, dropping bidi control characters. visualOrder mirrors bracket-like
 * characters at odd levels using mirrorMap and reorders by levels, while visualOrderSpaced just
 * reverses stretches of Arabic or Hebrew letters together with their inner spaces. containsArabic
 * and the private range tests read no shared state.
 */
package text.bidi.shaping;

import app.array.HeaderInfo;
import app.array.collections.BlockContext;
import app.array.text.Cursor2;
import app.collect.ObjectUtil;

/**
 * Bidi reordering with Arabic shaping for RTL text rendering.
 */
public final class ArabicBidi {
    
    // Shared working buffers
    private static char[] chars = new char[128];
    /**
     * One level per buffered character; odd values mark right-to-left text. It is reallocated to
     * the current capacity only when shorter than the input, so it may be longer than charCount
     * and hold stale entries beyond it.
     */
    private static byte[] levels = new byte[128];
    /**
     * Permutation of buffer indexes: output position i takes chars[order[i]]. It starts as the
     * identity in each conversion and is changed only by reverseRange.
     */
    private static int[] order = new int[128];
    /**
     * Number of valid characters in chars. appendChar writes at this index but its callers advance
     * it, and shapeArabicRuns may lower it after shaping.
     */
    private static int charCount = 0;
    /**
     * Always equals chars.length: it starts at 128, and appendChar doubles it in the same
     * expression that allocates the replacement chars array.
     */
    private static int capacity = 128;
    /**
     * Set to each non-empty result just before a conversion method returns it.
     */
    private static String lastResult;
    
    // Mirror map for parentheses/brackets
    private static BlockContext mirrorMap;
    
    static {
        // Fills the mirror table once at class load, before any conversion can run; visualOrder
        // also rebuilds it if it finds the field null.
        initMirrorMap();
    }

    /**
     * Transform input string to visual order with optional Arabic shaping.
     *
     * @param input Logical order text
     * @param skipShaping if true, Arabic shaping is skipped
     * @return Visual order text
     */
    public static synchronized String visualOrder(String input, boolean skipShaping) {
        // Copy the input into the working buffer
        charCount = 0;
        // Resetting charCount first discards anything left from an earlier call. appendChar stores
        // at charCount without advancing it, so the increment must follow each append; swapping
        // them would leave index 0 unwritten and count one slot past the last character. A null
        // input fails here on length().
        int len = input.length();
        for (int i = 0; i < len; i++) {
            appendChar(input.charAt(i));
            charCount++;
        }

        final int n = charCount;
        // An empty string is returned as the same instance, without touching levels, order or
        // lastResult.
        if (n == 0) return input;

        // Ensure buffers are large enough
        if (levels.length < n) {
            // capacity is at least n here, because appendChar doubled it whenever the buffer
            // filled during the copy; for example 300 characters grow it 128 to 256 to 512, so
            // both arrays become 512 long. Old contents are not kept because they are overwritten
            // next.
            levels = new byte[capacity];
            order = new int[capacity];
        }

        // Step 1: Get bidi levels
        ChunkBase.errInvalidOperand(chars, 0, n, 0);
        // Levels are computed over the first charCount characters; only indexes 0 to n-1 of the
        // returned array are read below.
        BitPackingWriter para = new BitPackingWriter(chars, 0, charCount, (byte) 1);
        byte[] calculatedLevels = para.getLevels();

        // Copy levels and init order
        for (int i = 0; i < n; i++) {
            // Copying into the shared levels array lets shapeArabicRuns move each level together
            // with its character when it compacts the buffer.
            levels[i] = calculatedLevels[i];
            // Identity permutation; the reversals below rearrange these indexes and never move the
            // characters themselves.
            order[i] = i;
        }

        // Step 2: Apply Arabic shaping
        if (!skipShaping) {
            // Shaping can shorten the buffer and lowers charCount to match, so the loops that
            // follow use charCount while n keeps the pre-shaping length.
            shapeArabicRuns();
        }

        // Step 3: Mirror characters for RTL runs
        for (int i = 0; i < charCount; i++) {
            // Only characters at odd levels are looked up; a character with no table entry keeps
            // its value.
            byte lvl = levels[i];
            if ((ObjectUtil.toInt(Byte.valueOf(lvl), 6) & 1) == 1) { // odd level is RTL
                // Guards against a null table; in the normal path the static initializer has
                // already filled it.
                if (mirrorMap == null) initMirrorMap();
                Object mirrored = mirrorMap.get(ObjectUtil.wrap(chars[i]));
                if (mirrored != null) {
                    // The stored value comes back as an Object and is cast to Character and
                    // unboxed before it overwrites the original character in chars.
                    chars[i] = ObjectUtil.cast(mirrored, char.class).charValue();
                }
            }
        }

        // L2: Reorder
        int lastIdx = charCount - 1;
        // The first level seeds the running maximum, minimum, bitwise AND and bitwise OR, so the
        // loop starts at index 1. The AND keeps its low bit only when every level is odd; the OR
        // has it set when at least one level is odd.
        byte orLevels = levels[0];
        int highest = orLevels;
        int andLevels = highest;
        int lowest = andLevels;

        for (int i = 1; i <= lastIdx; i++) {
            byte lvl = levels[i];
            // A level above the current maximum cannot also be below the minimum, since the
            // minimum never exceeds the maximum, so using else-if misses no update.
            if (ObjectUtil.toInt(lvl, 6) > ObjectUtil.toInt((byte) highest, 6)) {
                highest = lvl;
            } else if (ObjectUtil.toInt(lvl, 6) < ObjectUtil.toInt((byte) lowest, 6)) {
                lowest = lvl;
            }
            andLevels = (byte) (ObjectUtil.toInt((byte) andLevels, 6) & ObjectUtil.toInt(lvl, 6));
            orLevels = (byte) (ObjectUtil.toInt(orLevels, 6) | ObjectUtil.toInt(lvl, 6));
        }

        // When no level is odd there is nothing to reverse, and order stays the identity.
        if ((ObjectUtil.toInt(Byte.valueOf(orLevels), 6) & 1) != 0) {
            if ((ObjectUtil.toInt(Byte.valueOf((byte) andLevels), 6) & 1) == 1) {
                // All levels are odd, so the whole line is one right-to-left span and a single
                // reversal of positions 0 through lastIdx suffices.
                reverseRange(0, lastIdx + 1);
            } else {
                // Reverse runs from the highest level down to the lowest odd level
                byte lowestOdd = (byte) (ObjectUtil.toInt((byte) lowest, 6) | 1);
                // Setting the low bit rounds lowest up to odd, so a lowest of 0 or 1 both give 1
                // and even text at the base level is never reversed as a group. Each pass reverses
                // every maximal span at or above highest, then lowers highest by one. Example:
                // levels [0,1,1,2,2,1,0] give highest 2 and lowestOdd 1; the pass at 2 reverses
                // positions 3-4 giving order [0,1,2,4,3,5,6], and the pass at 1 reverses positions
                // 1-5 giving [0,5,3,4,2,1,6].
                while (ObjectUtil.toInt((byte) highest, 6) >= ObjectUtil.toInt(lowestOdd, 6)) {
                    // Each pass rescans the line from its first position.
                    int idx = 0;
                    while (true) {
                        // Positions below the current level are skipped.
                        if (idx <= lastIdx && ObjectUtil.toInt(levels[idx], 6) < ObjectUtil.toInt((byte) highest, 6)) {
                            idx++;
                        } else {
                            // Running off the end closes this pass; the decrement sets the level
                            // for the next one.
                            if (idx > lastIdx) {
                                --highest;
                                break;
                            } else {
                                // A span starts at the first position at or above the level and
                                // extends until a lower level or the end of the line; idx is left
                                // just past it, so scanning resumes after the reversed span.
                                int rangeStart = idx++;
                                while (idx <= lastIdx && ObjectUtil.toInt(levels[idx], 6) >= ObjectUtil.toInt((byte) highest, 6)) {
                                    idx++;
                                }
                                // The end index is exclusive, matching reverseRange.
                                reverseRange(rangeStart, idx);
                            }
                        }
                    }
                }
            }
        }

        // Build result - remove directional formatting characters
        Cursor2 result = new Cursor2();
        // Output position i takes the character at order[i]. Control characters stay in the buffer
        // through level calculation and reordering and are only filtered out here, so they can
        // shift positions in order but never appear in the result.
        for (int i = 0; i <= charCount - 1; i++) {
            int idx = order[i];
            char ch = chars[idx];
            if (!isBidiControl(ch)) {
                result.appendChar(ch);
            }
        }
        lastResult = result.toString();
        return lastResult;
    }
    
    /**
     * Reverses order over the half-open range [start, end), swapping from both ends toward mid.
     * For start 1 and end 6, mid is 3: slots 1 and 5 swap, then 2 and 4, and slot 3 stays; a range
     * of length 0 or 1 swaps nothing. Only order changes, never chars or levels.
     */
    private static void reverseRange(int start, int end) {
        int mid = (start + end) / 2;
        int i = start, j = end - 1;
        while (i < mid) {
            int temp = order[i];
            order[i] = order[j];
            order[j] = temp;
            i++;
            j--;
        }
    }
    
    /**
     * Builds a fresh table of bracket, relational and similar symbol pairs for the mirroring step
     * in visualOrder. Entries are set in pairs, one for each direction, so looking up either
     * member yields the other. Assigning a new BlockContext first discards any earlier table.
     */
    private static void initMirrorMap() {
        mirrorMap = new BlockContext();
        // Keys and values are both wrapped through ObjectUtil.wrap, and visualOrder wraps each
        // character the same way before lookup, so any change to how one side is wrapped must be
        // matched on the other.
        mirrorMap.set(ObjectUtil.wrap('('), ObjectUtil.wrap(')'));
        mirrorMap.set(ObjectUtil.wrap(')'), ObjectUtil.wrap('('));
        mirrorMap.set(ObjectUtil.wrap('<'), ObjectUtil.wrap('>'));
        mirrorMap.set(ObjectUtil.wrap('>'), ObjectUtil.wrap('<'));
        mirrorMap.set(ObjectUtil.wrap('['), ObjectUtil.wrap(']'));
        mirrorMap.set(ObjectUtil.wrap(']'), ObjectUtil.wrap('['));
        mirrorMap.set(ObjectUtil.wrap('{'), ObjectUtil.wrap('}'));
        mirrorMap.set(ObjectUtil.wrap('}'), ObjectUtil.wrap('{'));
        mirrorMap.set(ObjectUtil.wrap('\u00ab'), ObjectUtil.wrap('\u00bb'));
        mirrorMap.set(ObjectUtil.wrap('\u00bb'), ObjectUtil.wrap('\u00ab'));
        mirrorMap.set(ObjectUtil.wrap('\u2039'), ObjectUtil.wrap('\u203a'));
        mirrorMap.set(ObjectUtil.wrap('\u203a'), ObjectUtil.wrap('\u2039'));
        mirrorMap.set(ObjectUtil.wrap('\u2045'), ObjectUtil.wrap('\u2046'));
        mirrorMap.set(ObjectUtil.wrap('\u2046'), ObjectUtil.wrap('\u2045'));
        mirrorMap.set(ObjectUtil.wrap('\u207d'), ObjectUtil.wrap('\u207e'));
        mirrorMap.set(ObjectUtil.wrap('\u207e'), ObjectUtil.wrap('\u207d'));
        mirrorMap.set(ObjectUtil.wrap('\u208d'), ObjectUtil.wrap('\u208e'));
        mirrorMap.set(ObjectUtil.wrap('\u208e'), ObjectUtil.wrap('\u208d'));
        mirrorMap.set(ObjectUtil.wrap('\u2208'), ObjectUtil.wrap('\u220b'));
        mirrorMap.set(ObjectUtil.wrap('\u2209'), ObjectUtil.wrap('\u220c'));
        mirrorMap.set(ObjectUtil.wrap('\u220a'), ObjectUtil.wrap('\u220d'));
        mirrorMap.set(ObjectUtil.wrap('\u220b'), ObjectUtil.wrap('\u2208'));
        mirrorMap.set(ObjectUtil.wrap('\u220c'), ObjectUtil.wrap('\u2209'));
        mirrorMap.set(ObjectUtil.wrap('\u220d'), ObjectUtil.wrap('\u220a'));
        mirrorMap.set(ObjectUtil.wrap('\u2215'), ObjectUtil.wrap('\u29f5'));
        mirrorMap.set(ObjectUtil.wrap('\u223c'), ObjectUtil.wrap('\u223d'));
        mirrorMap.set(ObjectUtil.wrap('\u223d'), ObjectUtil.wrap('\u223c'));
        mirrorMap.set(ObjectUtil.wrap('\u2243'), ObjectUtil.wrap('\u22cd'));
        mirrorMap.set(ObjectUtil.wrap('\u2252'), ObjectUtil.wrap('\u2253'));
        mirrorMap.set(ObjectUtil.wrap('\u2253'), ObjectUtil.wrap('\u2252'));
        mirrorMap.set(ObjectUtil.wrap('\u2254'), ObjectUtil.wrap('\u2255'));
        mirrorMap.set(ObjectUtil.wrap('\u2255'), ObjectUtil.wrap('\u2254'));
        mirrorMap.set(ObjectUtil.wrap('\u2264'), ObjectUtil.wrap('\u2265'));
        mirrorMap.set(ObjectUtil.wrap('\u2265'), ObjectUtil.wrap('\u2264'));
        mirrorMap.set(ObjectUtil.wrap('\u2266'), ObjectUtil.wrap('\u2267'));
        mirrorMap.set(ObjectUtil.wrap('\u2267'), ObjectUtil.wrap('\u2266'));
        mirrorMap.set(ObjectUtil.wrap('\u2268'), ObjectUtil.wrap('\u2269'));
        mirrorMap.set(ObjectUtil.wrap('\u2269'), ObjectUtil.wrap('\u2268'));
        mirrorMap.set(ObjectUtil.wrap('\u226a'), ObjectUtil.wrap('\u226b'));
        mirrorMap.set(ObjectUtil.wrap('\u226b'), ObjectUtil.wrap('\u226a'));
        mirrorMap.set(ObjectUtil.wrap('\u226e'), ObjectUtil.wrap('\u226f'));
        mirrorMap.set(ObjectUtil.wrap('\u226f'), ObjectUtil.wrap('\u226e'));
        mirrorMap.set(ObjectUtil.wrap('\u2270'), ObjectUtil.wrap('\u2271'));
        mirrorMap.set(ObjectUtil.wrap('\u2271'), ObjectUtil.wrap('\u2270'));
        mirrorMap.set(ObjectUtil.wrap('\u2272'), ObjectUtil.wrap('\u2273'));
        mirrorMap.set(ObjectUtil.wrap('\u2273'), ObjectUtil.wrap('\u2272'));
        mirrorMap.set(ObjectUtil.wrap('\u2274'), ObjectUtil.wrap('\u2275'));
        mirrorMap.set(ObjectUtil.wrap('\u2275'), ObjectUtil.wrap('\u2274'));
        mirrorMap.set(ObjectUtil.wrap('\u2276'), ObjectUtil.wrap('\u2277'));
        mirrorMap.set(ObjectUtil.wrap('\u2277'), ObjectUtil.wrap('\u2276'));
        mirrorMap.set(ObjectUtil.wrap('\u2278'), ObjectUtil.wrap('\u2279'));
        mirrorMap.set(ObjectUtil.wrap('\u2279'), ObjectUtil.wrap('\u2278'));
        mirrorMap.set(ObjectUtil.wrap('\u227a'), ObjectUtil.wrap('\u227b'));
        mirrorMap.set(ObjectUtil.wrap('\u227b'), ObjectUtil.wrap('\u227a'));
        mirrorMap.set(ObjectUtil.wrap('\u227c'), ObjectUtil.wrap('\u227d'));
        mirrorMap.set(ObjectUtil.wrap('\u227d'), ObjectUtil.wrap('\u227c'));
        mirrorMap.set(ObjectUtil.wrap('\u227e'), ObjectUtil.wrap('\u227f'));
        mirrorMap.set(ObjectUtil.wrap('\u227f'), ObjectUtil.wrap('\u227e'));
        mirrorMap.set(ObjectUtil.wrap('\u2280'), ObjectUtil.wrap('\u2281'));
        mirrorMap.set(ObjectUtil.wrap('\u2281'), ObjectUtil.wrap('\u2280'));
        mirrorMap.set(ObjectUtil.wrap('\u2282'), ObjectUtil.wrap('\u2283'));
        mirrorMap.set(ObjectUtil.wrap('\u2283'), ObjectUtil.wrap('\u2282'));
        mirrorMap.set(ObjectUtil.wrap('\u2284'), ObjectUtil.wrap('\u2285'));
        mirrorMap.set(ObjectUtil.wrap('\u2285'), ObjectUtil.wrap('\u2284'));
        mirrorMap.set(ObjectUtil.wrap('\u2286'), ObjectUtil.wrap('\u2287'));
        mirrorMap.set(ObjectUtil.wrap('\u2287'), ObjectUtil.wrap('\u2286'));
        mirrorMap.set(ObjectUtil.wrap('\u2288'), ObjectUtil.wrap('\u2289'));
        mirrorMap.set(ObjectUtil.wrap('\u2289'), ObjectUtil.wrap('\u2288'));
        mirrorMap.set(ObjectUtil.wrap('\u228a'), ObjectUtil.wrap('\u228b'));
        mirrorMap.set(ObjectUtil.wrap('\u228b'), ObjectUtil.wrap('\u228a'));
        mirrorMap.set(ObjectUtil.wrap('\u228f'), ObjectUtil.wrap('\u2290'));
        mirrorMap.set(ObjectUtil.wrap('\u2290'), ObjectUtil.wrap('\u228f'));
        mirrorMap.set(ObjectUtil.wrap('\u2291'), ObjectUtil.wrap('\u2292'));
        mirrorMap.set(ObjectUtil.wrap('\u2292'), ObjectUtil.wrap('\u2291'));
        mirrorMap.set(ObjectUtil.wrap('\u2298'), ObjectUtil.wrap('\u29b8'));
        mirrorMap.set(ObjectUtil.wrap('\u22a2'), ObjectUtil.wrap('\u22a3'));
        mirrorMap.set(ObjectUtil.wrap('\u22a3'), ObjectUtil.wrap('\u22a2'));
        mirrorMap.set(ObjectUtil.wrap('\u22a6'), ObjectUtil.wrap('\u2ade'));
        mirrorMap.set(ObjectUtil.wrap('\u22a8'), ObjectUtil.wrap('\u2ae4'));
        mirrorMap.set(ObjectUtil.wrap('\u22a9'), ObjectUtil.wrap('\u2ae3'));
        mirrorMap.set(ObjectUtil.wrap('\u22ab'), ObjectUtil.wrap('\u2ae5'));
        mirrorMap.set(ObjectUtil.wrap('\u22b0'), ObjectUtil.wrap('\u22b1'));
        mirrorMap.set(ObjectUtil.wrap('\u22b1'), ObjectUtil.wrap('\u22b0'));
        mirrorMap.set(ObjectUtil.wrap('\u22b2'), ObjectUtil.wrap('\u22b3'));
        mirrorMap.set(ObjectUtil.wrap('\u22b3'), ObjectUtil.wrap('\u22b2'));
        mirrorMap.set(ObjectUtil.wrap('\u22b4'), ObjectUtil.wrap('\u22b5'));
        mirrorMap.set(ObjectUtil.wrap('\u22b5'), ObjectUtil.wrap('\u22b4'));
        mirrorMap.set(ObjectUtil.wrap('\u22b6'), ObjectUtil.wrap('\u22b7'));
        mirrorMap.set(ObjectUtil.wrap('\u22b7'), ObjectUtil.wrap('\u22b6'));
        mirrorMap.set(ObjectUtil.wrap('\u22c9'), ObjectUtil.wrap('\u22ca'));
        mirrorMap.set(ObjectUtil.wrap('\u22ca'), ObjectUtil.wrap('\u22c9'));
        mirrorMap.set(ObjectUtil.wrap('\u22cb'), ObjectUtil.wrap('\u22cc'));
        mirrorMap.set(ObjectUtil.wrap('\u22cc'), ObjectUtil.wrap('\u22cb'));
        mirrorMap.set(ObjectUtil.wrap('\u22cd'), ObjectUtil.wrap('\u2243'));
        mirrorMap.set(ObjectUtil.wrap('\u22d0'), ObjectUtil.wrap('\u22d1'));
        mirrorMap.set(ObjectUtil.wrap('\u22d1'), ObjectUtil.wrap('\u22d0'));
        mirrorMap.set(ObjectUtil.wrap('\u22d6'), ObjectUtil.wrap('\u22d7'));
        mirrorMap.set(ObjectUtil.wrap('\u22d7'), ObjectUtil.wrap('\u22d6'));
        mirrorMap.set(ObjectUtil.wrap('\u22d8'), ObjectUtil.wrap('\u22d9'));
        mirrorMap.set(ObjectUtil.wrap('\u22d9'), ObjectUtil.wrap('\u22d8'));
        mirrorMap.set(ObjectUtil.wrap('\u22da'), ObjectUtil.wrap('\u22db'));
        mirrorMap.set(ObjectUtil.wrap('\u22db'), ObjectUtil.wrap('\u22da'));
        mirrorMap.set(ObjectUtil.wrap('\u22dc'), ObjectUtil.wrap('\u22dd'));
        mirrorMap.set(ObjectUtil.wrap('\u22dd'), ObjectUtil.wrap('\u22dc'));
        mirrorMap.set(ObjectUtil.wrap('\u22de'), ObjectUtil.wrap('\u22df'));
        mirrorMap.set(ObjectUtil.wrap('\u22df'), ObjectUtil.wrap('\u22de'));
        mirrorMap.set(ObjectUtil.wrap('\u22e0'), ObjectUtil.wrap('\u22e1'));
        mirrorMap.set(ObjectUtil.wrap('\u22e1'), ObjectUtil.wrap('\u22e0'));
        mirrorMap.set(ObjectUtil.wrap('\u22e2'), ObjectUtil.wrap('\u22e3'));
        mirrorMap.set(ObjectUtil.wrap('\u22e3'), ObjectUtil.wrap('\u22e2'));
        mirrorMap.set(ObjectUtil.wrap('\u22e4'), ObjectUtil.wrap('\u22e5'));
        mirrorMap.set(ObjectUtil.wrap('\u22e5'), ObjectUtil.wrap('\u22e4'));
        mirrorMap.set(ObjectUtil.wrap('\u22e6'), ObjectUtil.wrap('\u22e7'));
        mirrorMap.set(ObjectUtil.wrap('\u22e7'), ObjectUtil.wrap('\u22e6'));
        mirrorMap.set(ObjectUtil.wrap('\u22e8'), ObjectUtil.wrap('\u22e9'));
        mirrorMap.set(ObjectUtil.wrap('\u22e9'), ObjectUtil.wrap('\u22e8'));
        mirrorMap.set(ObjectUtil.wrap('\u22ea'), ObjectUtil.wrap('\u22eb'));
        mirrorMap.set(ObjectUtil.wrap('\u22eb'), ObjectUtil.wrap('\u22ea'));
        mirrorMap.set(ObjectUtil.wrap('\u22ec'), ObjectUtil.wrap('\u22ed'));
        mirrorMap.set(ObjectUtil.wrap('\u22ed'), ObjectUtil.wrap('\u22ec'));
        mirrorMap.set(ObjectUtil.wrap('\u22f0'), ObjectUtil.wrap('\u22f1'));
        mirrorMap.set(ObjectUtil.wrap('\u22f1'), ObjectUtil.wrap('\u22f0'));
        mirrorMap.set(ObjectUtil.wrap('\u22f2'), ObjectUtil.wrap('\u22fa'));
        mirrorMap.set(ObjectUtil.wrap('\u22f3'), ObjectUtil.wrap('\u22fb'));
        mirrorMap.set(ObjectUtil.wrap('\u22f4'), ObjectUtil.wrap('\u22fc'));
        mirrorMap.set(ObjectUtil.wrap('\u22f6'), ObjectUtil.wrap('\u22fd'));
        mirrorMap.set(ObjectUtil.wrap('\u22f7'), ObjectUtil.wrap('\u22fe'));
        mirrorMap.set(ObjectUtil.wrap('\u22fa'), ObjectUtil.wrap('\u22f2'));
        mirrorMap.set(ObjectUtil.wrap('\u22fb'), ObjectUtil.wrap('\u22f3'));
        mirrorMap.set(ObjectUtil.wrap('\u22fc'), ObjectUtil.wrap('\u22f4'));
        mirrorMap.set(ObjectUtil.wrap('\u22fd'), ObjectUtil.wrap('\u22f6'));
        mirrorMap.set(ObjectUtil.wrap('\u22fe'), ObjectUtil.wrap('\u22f7'));
        mirrorMap.set(ObjectUtil.wrap('\u2308'), ObjectUtil.wrap('\u2309'));
        mirrorMap.set(ObjectUtil.wrap('\u2309'), ObjectUtil.wrap('\u2308'));
        mirrorMap.set(ObjectUtil.wrap('\u230a'), ObjectUtil.wrap('\u230b'));
        mirrorMap.set(ObjectUtil.wrap('\u230b'), ObjectUtil.wrap('\u230a'));
        mirrorMap.set(ObjectUtil.wrap('\u2329'), ObjectUtil.wrap('\u232a'));
        mirrorMap.set(ObjectUtil.wrap('\u232a'), ObjectUtil.wrap('\u2329'));
        mirrorMap.set(ObjectUtil.wrap('\u2768'), ObjectUtil.wrap('\u2769'));
        mirrorMap.set(ObjectUtil.wrap('\u2769'), ObjectUtil.wrap('\u2768'));
        mirrorMap.set(ObjectUtil.wrap('\u276a'), ObjectUtil.wrap('\u276b'));
        mirrorMap.set(ObjectUtil.wrap('\u276b'), ObjectUtil.wrap('\u276a'));
        mirrorMap.set(ObjectUtil.wrap('\u276c'), ObjectUtil.wrap('\u276d'));
        mirrorMap.set(ObjectUtil.wrap('\u276d'), ObjectUtil.wrap('\u276c'));
        mirrorMap.set(ObjectUtil.wrap('\u276e'), ObjectUtil.wrap('\u276f'));
        mirrorMap.set(ObjectUtil.wrap('\u276f'), ObjectUtil.wrap('\u276e'));
        mirrorMap.set(ObjectUtil.wrap('\u2770'), ObjectUtil.wrap('\u2771'));
        mirrorMap.set(ObjectUtil.wrap('\u2771'), ObjectUtil.wrap('\u2770'));
        mirrorMap.set(ObjectUtil.wrap('\u2772'), ObjectUtil.wrap('\u2773'));
        mirrorMap.set(ObjectUtil.wrap('\u2773'), ObjectUtil.wrap('\u2772'));
        mirrorMap.set(ObjectUtil.wrap('\u2774'), ObjectUtil.wrap('\u2775'));
        mirrorMap.set(ObjectUtil.wrap('\u2775'), ObjectUtil.wrap('\u2774'));
        mirrorMap.set(ObjectUtil.wrap('\u27d5'), ObjectUtil.wrap('\u27d6'));
        mirrorMap.set(ObjectUtil.wrap('\u27d6'), ObjectUtil.wrap('\u27d5'));
        mirrorMap.set(ObjectUtil.wrap('\u27dd'), ObjectUtil.wrap('\u27de'));
        mirrorMap.set(ObjectUtil.wrap('\u27de'), ObjectUtil.wrap('\u27dd'));
        mirrorMap.set(ObjectUtil.wrap('\u27e2'), ObjectUtil.wrap('\u27e3'));
        mirrorMap.set(ObjectUtil.wrap('\u27e3'), ObjectUtil.wrap('\u27e2'));
        mirrorMap.set(ObjectUtil.wrap('\u27e4'), ObjectUtil.wrap('\u27e5'));
        mirrorMap.set(ObjectUtil.wrap('\u27e5'), ObjectUtil.wrap('\u27e4'));
        mirrorMap.set(ObjectUtil.wrap('\u27e6'), ObjectUtil.wrap('\u27e7'));
        mirrorMap.set(ObjectUtil.wrap('\u27e7'), ObjectUtil.wrap('\u27e6'));
        mirrorMap.set(ObjectUtil.wrap('\u27e8'), ObjectUtil.wrap('\u27e9'));
        mirrorMap.set(ObjectUtil.wrap('\u27e9'), ObjectUtil.wrap('\u27e8'));
        mirrorMap.set(ObjectUtil.wrap('\u27ea'), ObjectUtil.wrap('\u27eb'));
        mirrorMap.set(ObjectUtil.wrap('\u27eb'), ObjectUtil.wrap('\u27ea'));
        mirrorMap.set(ObjectUtil.wrap('\u2983'), ObjectUtil.wrap('\u2984'));
        mirrorMap.set(ObjectUtil.wrap('\u2984'), ObjectUtil.wrap('\u2983'));
        mirrorMap.set(ObjectUtil.wrap('\u2985'), ObjectUtil.wrap('\u2986'));
        mirrorMap.set(ObjectUtil.wrap('\u2986'), ObjectUtil.wrap('\u2985'));
        mirrorMap.set(ObjectUtil.wrap('\u2987'), ObjectUtil.wrap('\u2988'));
        mirrorMap.set(ObjectUtil.wrap('\u2988'), ObjectUtil.wrap('\u2987'));
        mirrorMap.set(ObjectUtil.wrap('\u2989'), ObjectUtil.wrap('\u298a'));
        mirrorMap.set(ObjectUtil.wrap('\u298a'), ObjectUtil.wrap('\u2989'));
        mirrorMap.set(ObjectUtil.wrap('\u298b'), ObjectUtil.wrap('\u298c'));
        mirrorMap.set(ObjectUtil.wrap('\u298c'), ObjectUtil.wrap('\u298b'));
        mirrorMap.set(ObjectUtil.wrap('\u298d'), ObjectUtil.wrap('\u2990'));
        mirrorMap.set(ObjectUtil.wrap('\u298e'), ObjectUtil.wrap('\u298f'));
        mirrorMap.set(ObjectUtil.wrap('\u298f'), ObjectUtil.wrap('\u298e'));
        mirrorMap.set(ObjectUtil.wrap('\u2990'), ObjectUtil.wrap('\u298d'));
        mirrorMap.set(ObjectUtil.wrap('\u2991'), ObjectUtil.wrap('\u2992'));
        mirrorMap.set(ObjectUtil.wrap('\u2992'), ObjectUtil.wrap('\u2991'));
        mirrorMap.set(ObjectUtil.wrap('\u2993'), ObjectUtil.wrap('\u2994'));
        mirrorMap.set(ObjectUtil.wrap('\u2994'), ObjectUtil.wrap('\u2993'));
        mirrorMap.set(ObjectUtil.wrap('\u2995'), ObjectUtil.wrap('\u2996'));
        mirrorMap.set(ObjectUtil.wrap('\u2996'), ObjectUtil.wrap('\u2995'));
        mirrorMap.set(ObjectUtil.wrap('\u2997'), ObjectUtil.wrap('\u2998'));
        mirrorMap.set(ObjectUtil.wrap('\u2998'), ObjectUtil.wrap('\u2997'));
        mirrorMap.set(ObjectUtil.wrap('\u29b8'), ObjectUtil.wrap('\u2298'));
        mirrorMap.set(ObjectUtil.wrap('\u29c0'), ObjectUtil.wrap('\u29c1'));
        mirrorMap.set(ObjectUtil.wrap('\u29c1'), ObjectUtil.wrap('\u29c0'));
        mirrorMap.set(ObjectUtil.wrap('\u29c4'), ObjectUtil.wrap('\u29c5'));
        mirrorMap.set(ObjectUtil.wrap('\u29c5'), ObjectUtil.wrap('\u29c4'));
        mirrorMap.set(ObjectUtil.wrap('\u29cf'), ObjectUtil.wrap('\u29d0'));
        mirrorMap.set(ObjectUtil.wrap('\u29d0'), ObjectUtil.wrap('\u29cf'));
        mirrorMap.set(ObjectUtil.wrap('\u29d1'), ObjectUtil.wrap('\u29d2'));
        mirrorMap.set(ObjectUtil.wrap('\u29d2'), ObjectUtil.wrap('\u29d1'));
        mirrorMap.set(ObjectUtil.wrap('\u29d4'), ObjectUtil.wrap('\u29d5'));
        mirrorMap.set(ObjectUtil.wrap('\u29d5'), ObjectUtil.wrap('\u29d4'));
        mirrorMap.set(ObjectUtil.wrap('\u29d8'), ObjectUtil.wrap('\u29d9'));
        mirrorMap.set(ObjectUtil.wrap('\u29d9'), ObjectUtil.wrap('\u29d8'));
        mirrorMap.set(ObjectUtil.wrap('\u29da'), ObjectUtil.wrap('\u29db'));
        mirrorMap.set(ObjectUtil.wrap('\u29db'), ObjectUtil.wrap('\u29da'));
        mirrorMap.set(ObjectUtil.wrap('\u29f5'), ObjectUtil.wrap('\u2215'));
        mirrorMap.set(ObjectUtil.wrap('\u29f8'), ObjectUtil.wrap('\u29f9'));
        mirrorMap.set(ObjectUtil.wrap('\u29f9'), ObjectUtil.wrap('\u29f8'));
        mirrorMap.set(ObjectUtil.wrap('\u29fc'), ObjectUtil.wrap('\u29fd'));
        mirrorMap.set(ObjectUtil.wrap('\u29fd'), ObjectUtil.wrap('\u29fc'));
        mirrorMap.set(ObjectUtil.wrap('\u2a2b'), ObjectUtil.wrap('\u2a2c'));
        mirrorMap.set(ObjectUtil.wrap('\u2a2c'), ObjectUtil.wrap('\u2a2b'));
        mirrorMap.set(ObjectUtil.wrap('\u2a2d'), ObjectUtil.wrap('\u2a2e'));
        mirrorMap.set(ObjectUtil.wrap('\u2a2e'), ObjectUtil.wrap('\u2a2d'));
        mirrorMap.set(ObjectUtil.wrap('\u2a34'), ObjectUtil.wrap('\u2a35'));
        mirrorMap.set(ObjectUtil.wrap('\u2a35'), ObjectUtil.wrap('\u2a34'));
        mirrorMap.set(ObjectUtil.wrap('\u2a3c'), ObjectUtil.wrap('\u2a3d'));
        mirrorMap.set(ObjectUtil.wrap('\u2a3d'), ObjectUtil.wrap('\u2a3c'));
        mirrorMap.set(ObjectUtil.wrap('\u2a64'), ObjectUtil.wrap('\u2a65'));
        mirrorMap.set(ObjectUtil.wrap('\u2a65'), ObjectUtil.wrap('\u2a64'));
        mirrorMap.set(ObjectUtil.wrap('\u2a79'), ObjectUtil.wrap('\u2a7a'));
        mirrorMap.set(ObjectUtil.wrap('\u2a7a'), ObjectUtil.wrap('\u2a79'));
        mirrorMap.set(ObjectUtil.wrap('\u2a7d'), ObjectUtil.wrap('\u2a7e'));
        mirrorMap.set(ObjectUtil.wrap('\u2a7e'), ObjectUtil.wrap('\u2a7d'));
        mirrorMap.set(ObjectUtil.wrap('\u2a7f'), ObjectUtil.wrap('\u2a80'));
        mirrorMap.set(ObjectUtil.wrap('\u2a80'), ObjectUtil.wrap('\u2a7f'));
        mirrorMap.set(ObjectUtil.wrap('\u2a81'), ObjectUtil.wrap('\u2a82'));
        mirrorMap.set(ObjectUtil.wrap('\u2a82'), ObjectUtil.wrap('\u2a81'));
        mirrorMap.set(ObjectUtil.wrap('\u2a83'), ObjectUtil.wrap('\u2a84'));
        mirrorMap.set(ObjectUtil.wrap('\u2a84'), ObjectUtil.wrap('\u2a83'));
        mirrorMap.set(ObjectUtil.wrap('\u2a8b'), ObjectUtil.wrap('\u2a8c'));
        mirrorMap.set(ObjectUtil.wrap('\u2a8c'), ObjectUtil.wrap('\u2a8b'));
        mirrorMap.set(ObjectUtil.wrap('\u2a91'), ObjectUtil.wrap('\u2a92'));
        mirrorMap.set(ObjectUtil.wrap('\u2a92'), ObjectUtil.wrap('\u2a91'));
        mirrorMap.set(ObjectUtil.wrap('\u2a93'), ObjectUtil.wrap('\u2a94'));
        mirrorMap.set(ObjectUtil.wrap('\u2a94'), ObjectUtil.wrap('\u2a93'));
        mirrorMap.set(ObjectUtil.wrap('\u2a95'), ObjectUtil.wrap('\u2a96'));
        mirrorMap.set(ObjectUtil.wrap('\u2a96'), ObjectUtil.wrap('\u2a95'));
        mirrorMap.set(ObjectUtil.wrap('\u2a97'), ObjectUtil.wrap('\u2a98'));
        mirrorMap.set(ObjectUtil.wrap('\u2a98'), ObjectUtil.wrap('\u2a97'));
        mirrorMap.set(ObjectUtil.wrap('\u2a99'), ObjectUtil.wrap('\u2a9a'));
        mirrorMap.set(ObjectUtil.wrap('\u2a9a'), ObjectUtil.wrap('\u2a99'));
        mirrorMap.set(ObjectUtil.wrap('\u2a9b'), ObjectUtil.wrap('\u2a9c'));
        mirrorMap.set(ObjectUtil.wrap('\u2a9c'), ObjectUtil.wrap('\u2a9b'));
        mirrorMap.set(ObjectUtil.wrap('\u2aa1'), ObjectUtil.wrap('\u2aa2'));
        mirrorMap.set(ObjectUtil.wrap('\u2aa2'), ObjectUtil.wrap('\u2aa1'));
        mirrorMap.set(ObjectUtil.wrap('\u2aa6'), ObjectUtil.wrap('\u2aa7'));
        mirrorMap.set(ObjectUtil.wrap('\u2aa7'), ObjectUtil.wrap('\u2aa6'));
        mirrorMap.set(ObjectUtil.wrap('\u2aa8'), ObjectUtil.wrap('\u2aa9'));
        mirrorMap.set(ObjectUtil.wrap('\u2aa9'), ObjectUtil.wrap('\u2aa8'));
        mirrorMap.set(ObjectUtil.wrap('\u2aaa'), ObjectUtil.wrap('\u2aab'));
        mirrorMap.set(ObjectUtil.wrap('\u2aab'), ObjectUtil.wrap('\u2aaa'));
        mirrorMap.set(ObjectUtil.wrap('\u2aac'), ObjectUtil.wrap('\u2aad'));
        mirrorMap.set(ObjectUtil.wrap('\u2aad'), ObjectUtil.wrap('\u2aac'));
        mirrorMap.set(ObjectUtil.wrap('\u2aaf'), ObjectUtil.wrap('\u2ab0'));
        mirrorMap.set(ObjectUtil.wrap('\u2ab0'), ObjectUtil.wrap('\u2aaf'));
        mirrorMap.set(ObjectUtil.wrap('\u2ab3'), ObjectUtil.wrap('\u2ab4'));
        mirrorMap.set(ObjectUtil.wrap('\u2ab4'), ObjectUtil.wrap('\u2ab3'));
        mirrorMap.set(ObjectUtil.wrap('\u2abb'), ObjectUtil.wrap('\u2abc'));
        mirrorMap.set(ObjectUtil.wrap('\u2abc'), ObjectUtil.wrap('\u2abb'));
        mirrorMap.set(ObjectUtil.wrap('\u2abd'), ObjectUtil.wrap('\u2abe'));
        mirrorMap.set(ObjectUtil.wrap('\u2abe'), ObjectUtil.wrap('\u2abd'));
        mirrorMap.set(ObjectUtil.wrap('\u2abf'), ObjectUtil.wrap('\u2ac0'));
        mirrorMap.set(ObjectUtil.wrap('\u2ac0'), ObjectUtil.wrap('\u2abf'));
        mirrorMap.set(ObjectUtil.wrap('\u2ac1'), ObjectUtil.wrap('\u2ac2'));
        mirrorMap.set(ObjectUtil.wrap('\u2ac2'), ObjectUtil.wrap('\u2ac1'));
        mirrorMap.set(ObjectUtil.wrap('\u2ac3'), ObjectUtil.wrap('\u2ac4'));
        mirrorMap.set(ObjectUtil.wrap('\u2ac4'), ObjectUtil.wrap('\u2ac3'));
        mirrorMap.set(ObjectUtil.wrap('\u2ac5'), ObjectUtil.wrap('\u2ac6'));
        mirrorMap.set(ObjectUtil.wrap('\u2ac6'), ObjectUtil.wrap('\u2ac5'));
        mirrorMap.set(ObjectUtil.wrap('\u2acd'), ObjectUtil.wrap('\u2ace'));
        mirrorMap.set(ObjectUtil.wrap('\u2ace'), ObjectUtil.wrap('\u2acd'));
        mirrorMap.set(ObjectUtil.wrap('\u2acf'), ObjectUtil.wrap('\u2ad0'));
        mirrorMap.set(ObjectUtil.wrap('\u2ad0'), ObjectUtil.wrap('\u2acf'));
        mirrorMap.set(ObjectUtil.wrap('\u2ad1'), ObjectUtil.wrap('\u2ad2'));
        mirrorMap.set(ObjectUtil.wrap('\u2ad2'), ObjectUtil.wrap('\u2ad1'));
        mirrorMap.set(ObjectUtil.wrap('\u2ad3'), ObjectUtil.wrap('\u2ad4'));
        mirrorMap.set(ObjectUtil.wrap('\u2ad4'), ObjectUtil.wrap('\u2ad3'));
        mirrorMap.set(ObjectUtil.wrap('\u2ad5'), ObjectUtil.wrap('\u2ad6'));
        mirrorMap.set(ObjectUtil.wrap('\u2ad6'), ObjectUtil.wrap('\u2ad5'));
        mirrorMap.set(ObjectUtil.wrap('\u2ade'), ObjectUtil.wrap('\u22a6'));
        mirrorMap.set(ObjectUtil.wrap('\u2ae3'), ObjectUtil.wrap('\u22a9'));
        mirrorMap.set(ObjectUtil.wrap('\u2ae4'), ObjectUtil.wrap('\u22a8'));
        mirrorMap.set(ObjectUtil.wrap('\u2ae5'), ObjectUtil.wrap('\u22ab'));
        mirrorMap.set(ObjectUtil.wrap('\u2aec'), ObjectUtil.wrap('\u2aed'));
        mirrorMap.set(ObjectUtil.wrap('\u2aed'), ObjectUtil.wrap('\u2aec'));
        mirrorMap.set(ObjectUtil.wrap('\u2af7'), ObjectUtil.wrap('\u2af8'));
        mirrorMap.set(ObjectUtil.wrap('\u2af8'), ObjectUtil.wrap('\u2af7'));
        mirrorMap.set(ObjectUtil.wrap('\u2af9'), ObjectUtil.wrap('\u2afa'));
        mirrorMap.set(ObjectUtil.wrap('\u2afa'), ObjectUtil.wrap('\u2af9'));
        mirrorMap.set(ObjectUtil.wrap('\u3008'), ObjectUtil.wrap('\u3009'));
        mirrorMap.set(ObjectUtil.wrap('\u3009'), ObjectUtil.wrap('\u3008'));
        mirrorMap.set(ObjectUtil.wrap('\u300a'), ObjectUtil.wrap('\u300b'));
        mirrorMap.set(ObjectUtil.wrap('\u300b'), ObjectUtil.wrap('\u300a'));
        mirrorMap.set(ObjectUtil.wrap('\u300c'), ObjectUtil.wrap('\u300d'));
        mirrorMap.set(ObjectUtil.wrap('\u300d'), ObjectUtil.wrap('\u300c'));
        mirrorMap.set(ObjectUtil.wrap('\u300e'), ObjectUtil.wrap('\u300f'));
        mirrorMap.set(ObjectUtil.wrap('\u300f'), ObjectUtil.wrap('\u300e'));
        mirrorMap.set(ObjectUtil.wrap('\u3010'), ObjectUtil.wrap('\u3011'));
        mirrorMap.set(ObjectUtil.wrap('\u3011'), ObjectUtil.wrap('\u3010'));
        mirrorMap.set(ObjectUtil.wrap('\u3014'), ObjectUtil.wrap('\u3015'));
        mirrorMap.set(ObjectUtil.wrap('\u3015'), ObjectUtil.wrap('\u3014'));
        mirrorMap.set(ObjectUtil.wrap('\u3016'), ObjectUtil.wrap('\u3017'));
        mirrorMap.set(ObjectUtil.wrap('\u3017'), ObjectUtil.wrap('\u3016'));
        mirrorMap.set(ObjectUtil.wrap('\u3018'), ObjectUtil.wrap('\u3019'));
        mirrorMap.set(ObjectUtil.wrap('\u3019'), ObjectUtil.wrap('\u3018'));
        mirrorMap.set(ObjectUtil.wrap('\u301a'), ObjectUtil.wrap('\u301b'));
        mirrorMap.set(ObjectUtil.wrap('\u301b'), ObjectUtil.wrap('\u301a'));
        mirrorMap.set(ObjectUtil.wrap('\uff08'), ObjectUtil.wrap('\uff09'));
        mirrorMap.set(ObjectUtil.wrap('\uff09'), ObjectUtil.wrap('\uff08'));
        mirrorMap.set(ObjectUtil.wrap('\uff1c'), ObjectUtil.wrap('\uff1e'));
        mirrorMap.set(ObjectUtil.wrap('\uff1e'), ObjectUtil.wrap('\uff1c'));
        mirrorMap.set(ObjectUtil.wrap('\uff3b'), ObjectUtil.wrap('\uff3d'));
        mirrorMap.set(ObjectUtil.wrap('\uff3d'), ObjectUtil.wrap('\uff3b'));
        mirrorMap.set(ObjectUtil.wrap('\uff5b'), ObjectUtil.wrap('\uff5d'));
        mirrorMap.set(ObjectUtil.wrap('\uff5d'), ObjectUtil.wrap('\uff5b'));
        mirrorMap.set(ObjectUtil.wrap('\uff5f'), ObjectUtil.wrap('\uff60'));
        mirrorMap.set(ObjectUtil.wrap('\uff60'), ObjectUtil.wrap('\uff5f'));
        mirrorMap.set(ObjectUtil.wrap('\uff62'), ObjectUtil.wrap('\uff63'));
        mirrorMap.set(ObjectUtil.wrap('\uff63'), ObjectUtil.wrap('\uff62'));
    }
    
    /**
     * Compacts the buffer in place. Characters outside U+0600-U+06FF are copied down to writePos,
     * and each maximal run inside that range is handed to ChunkBase.errInvalidOperand with the run
     * as source and writePos as destination; its return value is taken as the number of characters
     * written. Example: if a run of 5 letters returns 3, writePos trails i by 2 from then on,
     * every later character and level shifts two places left, and charCount ends at writePos.
     */
    private static void shapeArabicRuns() {
        int i = 0;
        int writePos = 0;
        
        while (i < charCount) {
            char c = chars[i];
            
            // Copy non-Arabic characters through unchanged
            if (c < 0x0600 || c > 0x06FF) {
                // Until some run has returned fewer characters than it had, writePos equals i and
                // the copy is skipped.
                if (i != writePos) {
                    chars[writePos] = chars[i];
                    levels[writePos] = levels[i];
                }
                i++;
                writePos++;
                continue;
            }
            
            // Find Arabic run
            int runStart = i;
            // runEnd starts just past the first letter, already known to be in range, and stops at
            // the first character outside U+0600-U+06FF or at charCount, giving an exclusive end.
            int runEnd = i + 1;
            while (runEnd < charCount) {
                c = chars[runEnd];
                if (c < 0x0600 || c > 0x06FF) break;
                runEnd++;
            }
            
            // Shape the run in place, writing at writePos
            int runLength = runEnd - runStart;
            // The run's length, not its end index, is passed, and the returned count rather than
            // runLength decides how far writePos advances.
            int resultLength = ChunkBase.errInvalidOperand(
                chars, runStart, runLength, 
                chars, writePos, 0);
            
            // Move levels along with the shaped characters
            if (runStart != writePos) {
                for (int j = 0; j < resultLength; j++) {
                    levels[writePos + j] = levels[runStart + j];
                }
            }
            
            writePos += resultLength;
            // Scanning resumes after the whole input run, whatever length shaping produced.
            i = runEnd;
        }
        
        // From here on, the caller's loops see the shaped length.
        charCount = writePos;
    }

    /**
     * Transform input string to visual order with special handling for spaces.
     *
     * Instead of full bidi reordering, each run of Arabic or Hebrew characters,
     * together with the spaces inside it, is reversed.
     *
     * @param input Logical order text
     * @param skipShaping if true, Arabic shaping is skipped
     * @return Visual order text
     */
    public static synchronized String visualOrderSpaced(String input, boolean skipShaping) {
        // Copy the input into the working buffer
        charCount = 0;
        // The copy, buffer sizing, level computation and optional shaping below follow the same
        // steps and rules as in visualOrder; only the reordering differs, and it does not read
        // levels.
        int len = input.length();
        for (int i = 0; i < len; i++) {
            appendChar(input.charAt(i));
            charCount++;
        }
        int n = charCount;
        // Empty input comes back as the same instance, with no shared state changed.
        if (n == 0) return input;
        
        // Ensure buffers are large enough
        if (levels.length < n) {
            // capacity already covers n after the copy loop, because appendChar doubles it each
            // time the buffer fills.
            levels = new byte[capacity];
            order = new int[capacity];
        }
        
        // Get bidi levels
        ChunkBase.errInvalidOperand(chars, 0, n, 0);
        BitPackingWriter para = new BitPackingWriter(chars, 0, charCount, (byte) 1);
        byte[] calculatedLevels = para.getLevels();
        
        // Copy levels and init order
        for (int i = 0; i < n; i++) {
            levels[i] = calculatedLevels[i];
            order[i] = i;
        }
        
        // Apply Arabic shaping if needed
        if (!skipShaping) {
            shapeArabicRuns();
        }
        
        // Find Arabic runs and reverse their order
        int i = 0;
        // Each iteration either skips one character outside the right-to-left ranges or consumes
        // one whole stretch; the i++ after a stretch steps past the last character the inner loop
        // examined.
        while (i < charCount) {
            // Skip non-Arabic
            if (!isArabicChar(chars[i])) {
                i++;
                continue;
            }
            
            // Found start of Arabic sequence
            int start = i;
            // end is exclusive and moves only when another right-to-left letter is taken, so it
            // stays at start for a lone letter and any spaces after the last letter remain outside
            // the range.
            int end = i;
            
            // Extend through Arabic chars AND spaces
            while (i < charCount - 1) {
                // Looks one ahead, so the loop can stop without consuming the character that ends
                // the stretch.
                char c = chars[i + 1];
                if (isArabicChar(c)) {
                    i++;
                    end = i + 1;
                } else if (c == ' ') {
                    // A space is absorbed but does not move end; it only falls inside the reversed
                    // range if another right-to-left letter follows it. Example: with x, space, A,
                    // space, B, space, space, y at indexes 0 to 7, A and B being Arabic, start is
                    // 2 and end becomes 5. Positions 2-4 are reversed to read B, space, A, and the
                    // two spaces before y keep their places.
                    i++; // Include space in Arabic sequence
                } else {
                    break;
                }
            }
            
            // Reverse this Arabic sequence (including spaces)
            if (end > start + 1) {
                // A lone letter leaves end equal to start and is skipped; the check requires at
                // least two positions.
                reverseRange(start, end);
            }
            
            i++;
        }
        
        // Build result - remove directional formatting characters
        Cursor2 result = new Cursor2();
        // Same output pass as in visualOrder: order picks the character for each position and bidi
        // controls are dropped.
        for (i = 0; i <= charCount - 1; i++) {
            int idx = order[i];
            char ch = chars[idx];
            if (!isBidiControl(ch)) {
                result.appendChar(ch);
            }
        }
        lastResult = result.toString();
        return lastResult;
    }
    
    /**
     * Covers Hebrew U+0590-U+05FF, Arabic U+0600-U+06FF, Arabic Supplement U+0750-U+077F and the
     * two Arabic presentation-form ranges. This is wider than the U+0600-U+06FF test in
     * shapeArabicRuns, so Hebrew letters and presentation forms are reversed by visualOrderSpaced
     * but never passed to shaping.
     */
    private static boolean isArabicChar(char c) {
        return (c >= 0x0600 && c <= 0x06FF) ||
               (c >= 0x0750 && c <= 0x077F) ||
               (c >= 0x0590 && c <= 0x05FF) ||
               (c >= 0xFE70 && c <= 0xFEFF) ||
               (c >= 0xFB50 && c <= 0xFDFF);
    }
    
    /**
     * Check if string contains Arabic or Hebrew characters
     */
    public static boolean containsArabic(String input) {
        // Uses the same five ranges as isArabicChar and stops at the first match; an empty string
        // gives false and a null input fails on length(). It reads no shared buffers, so it needs
        // no synchronization.
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if ((c >= 0x0600 && c <= 0x06FF) ||
                (c >= 0x0750 && c <= 0x077F) ||
                (c >= 0x0590 && c <= 0x05FF) ||
                (c >= 0xFE70 && c <= 0xFEFF) ||
                (c >= 0xFB50 && c <= 0xFDFF)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Check if character is a bidirectional control that should be removed.
     */
    private static boolean isBidiControl(char c) {
        // The range U+200B-U+200F also takes in the zero-width space, non-joiner and joiner, so
        // those are stripped from the output as well.
        return (c >= 0x200B && c <= 0x200F) || // zero-width characters, LRM, RLM
               (c >= 0x202A && c <= 0x202E);  // LRE, RLE, PDF, LRO, RLO
    }

    // Writes ch at charCount, doubling the buffer when it is full
    private static void appendChar(char ch) {
        // charCount is the next free slot. When it reaches capacity the array doubles, so the
        // 129th character grows the buffer from 128 to 256, and the first charCount characters are
        // copied across before the new one is stored.
        if (charCount >= capacity) {
            char[] oldChars = chars;
            chars = new char[capacity <<= 1];
            HeaderInfo.copyRange(HeaderInfo.asVector(oldChars), 0, HeaderInfo.asVector(chars), 0, charCount);
        }
        // The new character is not counted until the caller advances charCount after this call.
        chars[charCount] = ch;
    }
}
