package app.arrays.dynamic;

import app.mapping.GenericList;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.FormatException;
import app.exceptions.NullReferenceException;
import app.core.base.lib.system.runtime.globalization.CompareInfo;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.core.base.lib.system.runtime.globalization.NumberFormatInfo;
import app.number.parse.DecimalFormatter;
import app.dex.util.access.TypeUtil;
import encoding.charset.TextBuilder;

public final class Blending {
    // Fields
    private static final RuntimeType logger = TypeUtil.typeOf(Chunk.class);
    public static String EMPTY = "";
    private static char[] whitespace = {'\t', '\n', '\u000b', '\f', '\r', ' ', '\u0085', '\u00a0', '\u1680', '\u2000', '\u2001', '\u2002', '\u2003', '\u2004', '\u2005', '\u2006', '\u2007', '\u2008', '\u2009', '\u200a', '\u200b', '\u2028', '\u2029', '\u3000', '\ufeff'};

    private static boolean containsChar(char[] charArray, char findMe) {
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] == findMe) {
                return true;
            }
        }
        return false;
    }

    public static String[] splitWithOptions(String input, String[] splitOn, int maxSplit, int stringSplitOptions) {
        if (input == null) throw new NullReferenceException();
        if (maxSplit < 0)
            throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero.");

        switch (stringSplitOptions) {
            case 0:
                break;
            case 1:
                break;
            default:
                throw new ArgumentRangeException(concatObjects("Illegal enum value: ", Integer.valueOf(stringSplitOptions), "."));
        }

        if (maxSplit <= 1) {
            if (maxSplit == 0) return new String[0];
            return new String[]{input};
        }

        boolean removeEmpty = (stringSplitOptions & 1) != 0;

        if (splitOn == null || splitOn.length == 0) {
            return splitInternal(input, null, maxSplit, removeEmpty);
        }

        if (input.length() == 0 && removeEmpty) return new String[0];

        GenericList list = new GenericList<>();

        int pos = 0;
        int splits = 0;

        while (pos < input.length()) {
            int best = Integer.MAX_VALUE;
            int bestIdx = -1;
            for (int i = 0; i < splitOn.length; i++) {
                String sep = splitOn[i];
                if (sep == null || sep.length() == 0) continue;
                int idx = indexOfRangeComparison(input, sep, pos, input.length() - pos, (short) 4);
                if (idx >= 0 && idx < best) {
                    best = idx;
                    bestIdx = i;
                }
            }
            if (bestIdx == -1) break;
            if (best == pos && removeEmpty) {
                pos = best + splitOn[bestIdx].length();
                splits++;
                continue;
            }
            if (list.size() == maxSplit - 1) break;
            String sub = substring(input, pos, best - pos);
            list.add(sub);
            pos = best + splitOn[bestIdx].length();
            splits++;
        }

        if (splits == 0) {
            return new String[]{input};
        }

        if (removeEmpty && splits != 0 && pos == input.length() && list.size() == 0) return new String[0];
        if (!removeEmpty || (pos != input.length())) {
            String lastSub = substringFrom(input, pos);
            list.add(lastSub);
        }

        return (String[]) list.toArray(new String[0]);
    }

    public static String format(Evaluator provider, String format, Object... args) {
        return formatInto(null, provider, format, args).toString();
    }

    public static TextBuilder formatInto(TextBuilder sink, Evaluator provider, String format, Object... args) {
        Evaluator inf;
        if (provider == null)
            inf = NumberFormatInfo.getCurrentInfo();
        else
            inf = provider;
        if (format == null)
            throw new ArgumentNullException("format");
        if (args == null)
            throw new ArgumentNullException("args");

        TextBuilder result;
        if (sink == null) {
            int len = 0;
            int argCount = 0;
            for (; argCount < args.length; argCount++) {
                Object arg = args[argCount];
                String argString;

                if (arg instanceof String)
                    argString = (String) arg;
                else
                    argString = null;

                if (argString == null)
                    break;

                len = len + argString.length();
            }
            if (argCount == args.length) {
                result = new TextBuilder(len + format.length());
            } else {
                result = new TextBuilder();
            }
        } else {
            result = sink;
        }

        int endPos;
        int startPos = 0;

        outer:
        while (true) {
            endPos = startPos;
            while (startPos < format.length()) {
                char ch = format.charAt(startPos++);
                if (ch == '{') {
                    result.appendSubstring(format, endPos, startPos - endPos - 1);
                    if (format.charAt(startPos) != '{') {
                        int[] startPos0 = {startPos};
                        int index;
                        int width;
                        boolean leftJustify;
                        String formatSpecifier;
                        int formatLength = format.length();

                        index = parseDigits(format, startPos0);

                        if (index < 0)
                            throw new FormatException("Input string was not in a correct format.");

                        if (startPos0[0] < formatLength && format.charAt(startPos0[0]) == ',') {
                            startPos0[0]++;

                            while ((startPos0[0] < formatLength) && CharUnicodeUtil.isWhiteSpace(format.charAt(startPos0[0])))
                                startPos0[0]++;

                            int startCompPart = startPos0[0];
                            formatSpecifier = substring(format, startCompPart, startPos0[0] - startCompPart);

                            leftJustify = startPos0[0] < formatLength && format.charAt(startPos0[0]) == '-';
                            if (leftJustify)
                                startPos0[0]++;

                            width = parseDigits(format, startPos0);

                            if (width < 0)
                                throw new FormatException("Input string was not in a correct format.");
                        } else {
                            width = 0;
                            leftJustify = false;
                            formatSpecifier = EMPTY;
                        }

                        if (startPos0[0] < formatLength && format.charAt(startPos0[0]) == ':') {
                            int startCompPart = startPos0[0] + 1;
                            startPos0[0] = startCompPart;
                            while (startPos0[0] < formatLength && format.charAt(startPos0[0]) != '}')
                                startPos0[0]++;
                            formatSpecifier = concatStrings(formatSpecifier, substring(format
                                    , startCompPart
                                    , (startPos0[0] - startCompPart)));
                        } else {
                            formatSpecifier = null;
                        }

                        if (startPos0[0] >= formatLength || (format.charAt(startPos0[0]++) != '}'))
                            throw new FormatException("Input string was not in a correct format.");

                        startPos = startPos0[0];
                        if (index >= args.length)
                            throw new FormatException("Index (zero based) must be greater than or equal to zero and less than the size of the argument list.");
                        Object arg0 = args[index];
                        Chunk formatter = null;
                        String itemString;
                        if (inf != null) {
                            formatter = (Chunk) inf.evaluate(logger);
                        }

                        if (arg0 == null) {
                            itemString = EMPTY;
                        } else if (formatter != null) {
                            itemString = formatter.format(formatSpecifier, arg0, inf);
                        } else if ((arg0 instanceof Byte) || (arg0 instanceof Short) || (arg0 instanceof Integer) || (arg0 instanceof Long) || (arg0 instanceof Double) || (arg0 instanceof Float) || (arg0 instanceof DecimalValue)) {
                            itemString = DecimalFormatter.format(arg0, formatSpecifier, inf);
                        } else if (arg0 instanceof ViewBox) {
                            itemString = ((ViewBox) arg0).toString(formatSpecifier, inf);
                        } else {
                            itemString = arg0.toString();
                        }
                        if (itemString == null)
                            itemString = EMPTY;
                        if (width > itemString.length()) {
                            int l = width - itemString.length();
                            if (leftJustify) {
                                result.appendString(itemString);
                                result.appendRepeatedChar(' ', l);
                            } else {
                                result.appendRepeatedChar(' ', l);
                                result.appendString(itemString);
                            }
                        } else {
                            result.appendString(itemString);
                        }
                        continue outer;
                    }
                } else if (ch == '}') {
                    if (startPos < format.length() && format.charAt(startPos) == '}') {
                        result.appendSubstring(format, endPos, startPos - endPos - 1);
                    } else {
                        throw new FormatException("Input string was not in a correct format.");
                    }
                } else {
                    continue;
                }
                startPos = startPos + 1;
                endPos = startPos - 1;
            }
            if (endPos < format.length())
                result.appendSubstring(format, endPos, format.length() - endPos);
            return result;
        }
    }

    private static int parseDigits(String format, int[] startPos0) {
        int pos = startPos0[0];

        int num = 0;
        char ch;
        int len = format.length();
        while (pos < len && ((ch = format.charAt(pos)) >= '0') && (ch <= '9')) {
            num = num * 10 + ch - '0';
            pos++;
        }
        if (pos == startPos0[0] || pos == len)
            return -1;
        startPos0[0] = pos;
        return num;
    }

    private static String[] splitInternal(String input, char[] splitOn, int maxSplit, boolean removeEmpty) {
        if (splitOn == null || splitOn.length == 0)
            splitOn = whitespace;

        int length = input.length();
        int[] indices = new int[length];
        int nextIndex = 0;

        for (int i = 0; i < length; i++) {
            for (int j = 0; j < splitOn.length; j++) {
                if (input.charAt(i) == splitOn[j]) {
                    indices[nextIndex] = i;
                    nextIndex++;
                    break;
                }
            }
        }

        if (nextIndex == length && removeEmpty)
            return new String[0];

        int maxStrings = (maxSplit != Integer.MAX_VALUE && maxSplit < nextIndex) ? maxSplit : nextIndex;
        int sub = maxStrings + 1;
        String[] subStrings = new String[sub];

        // no separator found
        if (nextIndex == 0) {
            subStrings[0] = input;
            return subStrings;
        }

        int start = 0;
        int found = 0;
        for (int strings = 0; strings < maxStrings; strings++) {
            if (!(maxSplit == Integer.MAX_VALUE || strings < maxSplit - 1)) {
                break;
            }

            int nextStringIndex = indices[strings];
            String substring = input.substring(start, nextStringIndex);

            if (!substring.equals(EMPTY) || !removeEmpty) {
                subStrings[found] = substring;
                found++;
            }
            start = nextStringIndex + 1;
        }

        // the rest after the last used separator, without leading separators
        String lastString = input.substring(start, length);

        if (!removeEmpty || !lastString.equals(EMPTY)) {
            if (lastString.length() > 0) {
                while (indexOfAny(lastString, splitOn) == 0)
                    lastString = substringFrom(lastString, 1);
            }
            subStrings[found] = lastString;
        }

        if (sub > maxSplit && !removeEmpty) {
            String[] strs = new String[maxSplit];
            System.arraycopy(subStrings, 0, strs, 0, maxSplit);
            return strs;
        } else if (!removeEmpty) {
            return subStrings;
        } else {
            int kept = 0;
            int[] indicesF = new int[sub];
            for (int j = 0; j < sub; j++) {
                String str = subStrings[j];
                if (str != null && !str.equals(EMPTY)) {
                    indicesF[kept] = j;
                    kept++;
                }
            }
            if (kept <= 0) {
                return new String[0];
            }

            // Fill the array with all but the empty strings
            String[] strs = new String[kept];
            for (int j = 0; j < kept; j++) {
                strs[j] = subStrings[indicesF[j]];
            }

            // with fewer entries than allowed, split the last entry further if it still holds separators
            if (kept < maxSplit) {
                int lastIndex = kept - 1;
                String str = strs[lastIndex];
                if (indexOfAny(str, splitOn) != -1) {
                    // a single entry is split again as a whole
                    if (kept == 1) {
                        return splitInternal(str, splitOn, maxSplit, removeEmpty);
                    }

                    // split out the last entry into its substrings
                    String[] subSplits = splitInternal(strs[lastIndex], splitOn, maxSplit - kept, removeEmpty);

                    for (int j = 0; j < subSplits.length; j++) {
                        strs[lastIndex + j] = subSplits[0];
                    }
                }
            }

            return strs;
        }
    }

    public static String[] splitMax(String strings, String[] splits, int options) {
        if (strings == null) throw new NullReferenceException();
        return splitWithOptions(strings, splits, Integer.MAX_VALUE, options);
    }


    public static int indexOfAnyRange(String str, char[] charFrees, int startIndex, int length) {
        if (str == null)
            throw new NullReferenceException();

        if (charFrees == null)
            throw new ArgumentNullException();

        if (startIndex < 0 || startIndex > str.length())
            throw new ArgumentOutOfRangeException();

        if (length < 0 || startIndex > (str.length() - length))
            throw new ArgumentOutOfRangeException("count", "Count cannot be negative, and startIndex + count must be less than length of the string.");

        int endIndex = startIndex + length - 1;
        for (int i = startIndex; i < startIndex + length; i++) {
            char c = str.charAt(i);
            for (int j = 0; j < charFrees.length; j++) {
                if (charFrees[j] == c) {
                    if (i < endIndex && j < charFrees.length - 1 &&
                            Character.isHighSurrogate(c)) {
                        if (charFrees[j + 1] != str.charAt(i + 1))
                            continue;
                    }
                    return i;
                }
            }
        }
        return -1;
    }

    public static int lastIndexOfAny(String strings, char[] split) {
        if (strings == null) throw new NullReferenceException();
        if (split == null) throw new ArgumentNullException();

        if (strings.length() == 0) return -1;

        for (int i = strings.length() - 1; i >= 0; i--) {
            for (int j = 0; j < split.length; j++) {
                if (strings.charAt(i) == split[j]) {
                    return i;
                }
            }
        }

        return -1;
    }

    public static int indexOfAnyFrom(String str, char[] charFrees, int startIndex) {
        if (str == null)
            throw new NullReferenceException();
        if (charFrees == null)
            throw new ArgumentNullException();

        if (startIndex < 0 || startIndex > str.length())
            throw new ArgumentOutOfRangeException();

        if (isNullOrEmpty(str) || (charFrees.length == 0) || (startIndex > str.length()))
            return -1;

        return indexOfAnyRange(str, charFrees, startIndex, str.length() - startIndex);
    }

    public static int indexOfAny(String str, char[] charFrees) {
        if (str == null) throw new NullReferenceException();

        if (charFrees == null) throw new ArgumentNullException();

        if (str.length() == 0) return -1;

        return indexOfAnyFrom(str, charFrees, 0);
    }

    public static boolean equalsNullSafe(String str, String value, short comparisonType) {
        if (str == value) return true;

        if (str == null || value == null) return false;

        return (indexOfComparison(str, value, comparisonType) == 0);
    }

    public static boolean equalsObject(String str, Object obj) {
        if (str == obj) return true;

        if (str == null) return false;

        return (str.equals(obj));
    }

    public static boolean startsWithComparison(String str, String value, short comparisonType) {
        long options;
        if (str == null)
            throw new NullReferenceException();
        if (value == null)
            throw new ArgumentNullException("value");

        switch (comparisonType) {
            case 0:
                options = 0L;
                return CultureInfo.getCurrentCulture().getCompareInfo().startsWith(str, value, options);
            case 1:
                options = 1L;
                return CultureInfo.getCurrentCulture().getCompareInfo().startsWith(str, value, options);
            case 2:
                options = 0L;
                return CultureInfo.getInvariantCulture().getCompareInfo().startsWith(str, value, options);
            case 3:
                options = 1L;
                return CultureInfo.getInvariantCulture().getCompareInfo().startsWith(str, value, options);
            case 4:
                options = 1073741824L;
                return CultureInfo.getCurrentCulture().getCompareInfo().startsWith(str, value, options);
            case 5:
                options = 268435456L;
                return CultureInfo.getCurrentCulture().getCompareInfo().startsWith(str, value, options);
        }

        throw new ArgumentRangeException(formatString("Invalid value '{0}' for StringComparison", comparisonType), "comparisonType");
    }

    public static boolean endsWithComparison(String str, String value, short comparisonType) {
        long options;
        if (str == null)
            throw new NullReferenceException();

        if (value == null)
            throw new ArgumentNullException("value");

        switch (comparisonType) {
            case 0:
                options = 0L;
                return CultureInfo.getCurrentCulture().getCompareInfo().endsWith(str, value, options);
            case 1:
                options = 1L;
                return CultureInfo.getCurrentCulture().getCompareInfo().endsWith(str, value, options);
            case 2:
                options = 0L;
                return CultureInfo.getInvariantCulture().getCompareInfo().endsWith(str, value, options);
            case 3:
                options = 1L;
                return CultureInfo.getInvariantCulture().getCompareInfo().endsWith(str, value, options);
            case 4:
                options = 1073741824L;
                return CultureInfo.getCurrentCulture().getCompareInfo().endsWith(str, value, options);
            case 5:
                options = 268435456L;
                return CultureInfo.getCurrentCulture().getCompareInfo().endsWith(str, value, options);
        }

        throw new ArgumentRangeException(formatString("Invalid value '{0}' for StringComparison", Short.valueOf(comparisonType)), "comparisonType");
    }

    public static int indexOfString(String str, String value) {
        if (str == null)
            throw new NullReferenceException();
        if (value == null) throw new ArgumentNullException("value");

        if (value.length() == 0)
            return 0;

        if (str.length() == 0)
            return -1;

        return CultureInfo.getCurrentCulture().getCompareInfo().indexOf(str, value, /*startIndex*/0, str.length(), 1073741824L);
    }

    public static int indexOfWhole(String str, String value, short comparisonType) {
        if (str == null)
            throw new NullReferenceException();

        return indexOfRangeComparison(str, value, 0, str.length(), comparisonType);
    }

    public static boolean endsWithCulture(String str, String value, /*bool ignoreCase*/boolean ignoreCase,/*CultureInfo*/ CultureInfo culture) {
        if (str == null)
            throw new NullReferenceException();

        if (value == null)
            throw new ArgumentNullException("value");

        if (culture == null) {
            culture = CultureInfo.getCurrentCulture();
        }

        long options = ignoreCase ? 1L : 0L;

        return culture.getCompareInfo().endsWith(str, value, options);
    }

    public static int indexOfWithComparison(String str, String value, int startIndex, short comparisonType) {
        if (str == null)
            throw new NullReferenceException();

        return indexOfRangeComparison(str, value, startIndex, str.length() - startIndex, comparisonType);
    }

    public static int indexOfRangeComparison(String str, String value, int startIndex, int count, short comparisonType) {
        if (str == null)
            throw new NullReferenceException();

        CompareInfo compareInfo;
        long options;

        switch (comparisonType) {
            case 0:
                compareInfo = CultureInfo.getCurrentCulture().getCompareInfo();
                options = 0L;
                break;
            case 1:
                compareInfo = CultureInfo.getCurrentCulture().getCompareInfo();
                options = 1L;
                break;
            case 2:
                compareInfo = CultureInfo.getInvariantCulture().getCompareInfo();
                options = 0L;
                break;
            case 3:
                compareInfo = CultureInfo.getInvariantCulture().getCompareInfo();
                options = 1L;
                break;
            case 4:
                compareInfo = CultureInfo.getInvariantCulture().getCompareInfo();
                options = 1073741824L;
                break;
            case 5:
                compareInfo = CultureInfo.getInvariantCulture().getCompareInfo();
                options = 268435456L;
                break;
            default:
                throw new ArgumentRangeException(formatString("Invalid value '{0}' for StringComparison", comparisonType), "comparisonType");
        }

        return compareInfo.indexOf(str, value, startIndex, count, options);
    }

    public static int indexOfComparison(String str, String value, short comparisonType) {
        long options;
        switch (comparisonType) {
            case 0:
                options = 0L;
                return CultureInfo.getCurrentCulture().getCompareInfo().indexOf(str, value, options);
            case 1:
                options = 1L;
                return CultureInfo.getCurrentCulture().getCompareInfo().indexOf(str, value, options);
            case 2:
                options = 0L;
                return CultureInfo.getInvariantCulture().getCompareInfo().indexOf(str, value, options);
            case 3:
                options = 1L;
                return CultureInfo.getInvariantCulture().getCompareInfo().indexOf(str, value, options);
            case 4:
                options = 1073741824L;
                return CultureInfo.getInvariantCulture().getCompareInfo().indexOf(str, value, options);
            case 5:
                options = 1073741825L;
                return CultureInfo.getInvariantCulture().getCompareInfo().indexOf(str, value, options);
        }

        throw new ArgumentRangeException(formatString("Invalid value '{0}' for StringComparison", comparisonType) + "\r\nParameter name: comparisonType");
    }

    public static String replaceChar(String str, char oldValue, char newValue) {
        if (str == null)
            throw new NullReferenceException();

        return str.replace(oldValue, newValue);
    }

    public static int lastIndexOfChar(String str, char value) {
        if (str == null)
            throw new NullReferenceException();

        if (str.length() == 0) return -1;
        return lastIndexOfCharRange(str, value, str.length() - 1, str.length());
    }

    public static int indexOfCharFrom(String str, char value, int startIndex) {
        if (str == null)
            throw new NullReferenceException();

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0");
        }

        if (startIndex > str.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "startIndex > this.length");
        }

        if (startIndex == 0 && str.length() == 0 || startIndex == str.length())
            return -1;

        return str.indexOf(value, startIndex);
    }

    public static int indexOfChar(String str, char value) {
        if (str == null)
            throw new NullReferenceException();

        return indexOfCharFrom(str, value, 0);
    }

    public static int lastIndexOfComparison(String str, String value, short comparisonType) {
        if (str == null)
            throw new NullReferenceException();

        if (str.length() == 0) {
            if (value.length() == 0)
                return 0;
            else
                return -1;
        }

        return lastIndexOfRangeComparison(str, value, str.length() - 1, str.length(), comparisonType);
    }

    public static int lastIndexOfRangeComparison(String str, String value, int startIndex, int count, short comparisonType) {
        if (str == null)
            throw new NullReferenceException();
        if (value == null)
            throw new ArgumentNullException("value");

        if (str.length() == 0) {
            if (value.length() == 0)
                return 0;
            else
                return -1;
        }

        if (comparisonType < 0 || comparisonType > 5)
            throw new ArgumentRangeException("comparisonType");


        if (value.length() == 0)
            return Math.min(str.length() - 1, startIndex);

        if (startIndex < 0 || startIndex > str.length())
            throw new ArgumentOutOfRangeException("startIndex");

        if (count < 0 || startIndex < count - 1)
            throw new ArgumentOutOfRangeException("count");

        long options;

        switch (comparisonType) {
            case 0:
                options = 0L;
                return CultureInfo.getCurrentCulture().getCompareInfo().lastIndexOf(str, value, startIndex, count, options);
            case 1:
                options = 1L;
                return CultureInfo.getCurrentCulture().getCompareInfo().lastIndexOf(str, value, startIndex, count, options);
            case 2:
                options = 0L;
                return CultureInfo.getInvariantCulture().getCompareInfo().lastIndexOf(str, value, startIndex, count, options);
            case 3:
                options = 1L;
                return CultureInfo.getInvariantCulture().getCompareInfo().lastIndexOf(str, value, startIndex, count, options);
            case 4:
                options = 1073741824L;
                return CultureInfo.getInvariantCulture().getCompareInfo().lastIndexOf(str, value, startIndex, count, options);
            case 5:
                options = 268435456L;
                return CultureInfo.getInvariantCulture().getCompareInfo().lastIndexOf(str, value, startIndex, count, options);
        }
        throw new ArgumentRangeException(formatString("Invalid value '{0}' for StringComparison", comparisonType), "comparisonType");
    }

    public static int indexOf(String str, String toSearchFind) {
        return indexOfComparison(str, toSearchFind, (short) 4);
    }

    public static int indexOfIgnoreCase(String str, String toSearchFind, /*bool ignoreCase*/boolean ignoreCase) {
        long options = ignoreCase ? 1L : 0L;
        return CultureInfo.getCurrentCulture().getCompareInfo().indexOf(str, toSearchFind, options);
    }

    public static int indexOfCulture(String str, String searching, /*bool ignoreCase*/boolean ignoreCase,/*CultureInfo*/ CultureInfo culture) {
        if (culture == null)
            throw new ArgumentNullException("culture");
        return culture.getCompareInfo().indexOf(str, searching, ignoreCase ? 1L : 0L);
    }

    public static int indexOfCharRange(String str, char value, int startIndex, int count) {
        if (str == null)
            throw new NullReferenceException();

        if (startIndex < 0 || startIndex > str.length())
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative and must be< 0");

        if (count < 0)
            throw new ArgumentOutOfRangeException("count", "< 0");

        if (startIndex > str.length() - count)
            throw new ArgumentOutOfRangeException("count", "startIndex + count > this.length");

        if (startIndex == 0 && str.length() == 0 || startIndex == str.length() || count == 0)
            return -1;

        int index = str.indexOf(value, startIndex);

        if (index >= startIndex + count) {
            return -1;
        } else {
            return index;
        }
    }

    public static int lastIndexOfCharRange(String str, char value, int startIndex, int count) {
        if (str == null) throw new NullReferenceException();

        if (str.length() == 0) return -1;

        if (startIndex < 0 || startIndex >= str.length())
            throw new ArgumentOutOfRangeException("startIndex", "< 0 || >= this.Length");

        if (count < 0 || count > str.length())
            throw new ArgumentOutOfRangeException("count", "< 0 || > this.Length");

        int minIndex = startIndex - count + 1;

        if (minIndex < 0)
            throw new ArgumentOutOfRangeException("startIndex - count + 1 < 0");

        String substring = str.substring(minIndex, startIndex + 1);
        int lastIndex = substring.lastIndexOf(value, count - 1);

        if (lastIndex >= 0) lastIndex += minIndex;

        return lastIndex;
    }

    public static int lastIndexOfRange(String str, String value, int startIndex, int length) {
        if (str == null)
            throw new NullReferenceException();

        if (value == null)
            throw new ArgumentNullException("value");

        if (str.length() == 0) {
            if (value.length() == 0)
                return 0;
            else
                return -1;
        }

        if (startIndex < -1 || startIndex > str.length())
            throw new ArgumentOutOfRangeException("startIndex", "< 0 || > this.Length");

        if (length < 0 || length > str.length())
            throw new ArgumentOutOfRangeException("count", "< 0 || > this.Length");

        if ((startIndex - length + 1 < 0))
            throw new ArgumentOutOfRangeException("startIndex - count + 1 < 0");

        if (value.length() == 0)
            return Math.min(str.length() - 1, startIndex);
        if (startIndex == 0 && str.length() == 0)
            return -1;

        if (str.length() == 0 && value.length() > 0)
            return -1;

        if (length == 0)
            return -1;
        // a start index equal to the length is moved onto the last character
        if (startIndex == str.length())
            startIndex = startIndex - 1;

        CultureInfo culture = CultureInfo.getCurrentCulture();
        CompareInfo ordinal = culture.getCompareInfo();
        return ordinal.lastIndexOf(str, value, startIndex, length);
    }

    public static int lastIndexOfString(String str, String value) {
        if (str == null) throw new NullReferenceException();
        return lastIndexOfRange(str, value, str.length() - 1, str.length());
    }

    public static int lastIndexOfCharFrom(String str, char value, int startIndex) {
        if (str == null) throw new NullReferenceException();
        return lastIndexOfCharRange(str, value, startIndex, startIndex + 1);
    }

    public static boolean equalsString(String str, String value) {
        return (str == value) || (str != null && str.equals(value));
    }

    public static boolean endsWithCulture(String str, /*string*/String value) {
        if (str == null) {
            throw new NullReferenceException();
        }

        if (value == null)
            throw new ArgumentNullException("value");


        return CultureInfo.getCurrentCulture().getCompareInfo().endsWith(str, value, 0L);
    }

    public static boolean hasPrefix(String str, String value) {
        if (str == null) {
            throw new NullReferenceException();
        }

        if (value == null)
            throw new ArgumentNullException("value");

        return CultureInfo.getCurrentCulture().getCompareInfo().startsWith(str, value, 0L);
    }

    public static int compareSubstrings(String strA, int indexA, String strB, int indexB, int length) {
        return compareCulture(strA, indexA, strB, indexB, length, false, CultureInfo.getCurrentCulture());
    }

    public static int compareCulture(String strA, int indexA, String strB, int indexB, int length, /*bool ignoreCase*/boolean ignoreCase,/*CultureInfo*/ CultureInfo culture) {
        if (culture == null)
            throw new ArgumentNullException("culture");
        if (length == 0)
            return 0;

        if (strA == null) {
            if (strB == null)
                return 0;
            return -1;
        }

        if (strB == null) {
            return 1;
        }

        if (indexA > (strA.length()) ||
                indexB > (strB.length()) ||
                indexA < 0 ||
                indexB < 0 ||
                length < 0) {
            throw new ArgumentRangeException();
        }

        long options = ignoreCase ? 1L : 0L;

        int str1minus0 = (length > (strA.length() - indexA)) ? (strA.length() - indexA) : length;
        int str2minus0 = (length > (strB.length() - indexB)) ? (strB.length() - indexB) : length;


        return culture.getCompareInfo().compareRange(strA, indexA, str1minus0, strB, indexB, str2minus0, options);
    }

    public static String toUpperInvariant(String str) {
        if (str == null) throw new NullReferenceException();
        return toUpperCulture(str, CultureInfo.getCurrentCulture());
    }

    public static String toUpperInvariantCulture(String str) {
        if (str == null) throw new NullReferenceException();
        return toUpperCulture(str, CultureInfo.getInvariantCulture());
    }

    public static String toUpperCulture(String str, CultureInfo culture) {
        if (str == null) throw new NullReferenceException();
        if (culture == null) {
            throw new ArgumentNullException("culture");
        }
        return str.toUpperCase(CultureInfo.toLocale(culture));
    }

    public static int compareRangeOrdinal(String strA, int index, String str, int index0, int length) {
        if (index > (strA.length()) ||
                index0 > (str.length()) ||
                index < 0 ||
                index0 < 0 ||
                length < 0) {
            throw new ArgumentRangeException();
        }

        return strA.substring(index, Math.min(index + length, strA.length()))
                .compareTo(str.substring(index0, Math.min(length + index0, str.length())));
    }

    public static int indexOfRange(String str, String value, int startIndex, int count) {
        if (str == null) {
            throw new NullReferenceException();
        }

        if (value == null)
            throw new ArgumentNullException("value");

        if (startIndex < 0 || startIndex > str.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative, and should not exceed length of string.");
        }

        if (count < 0 || startIndex > (str.length() - count)) {
            throw new ArgumentOutOfRangeException("count", "Cannot be negative, and should point to location in string.");
        }

        if (value.length() == 0) {
            return startIndex;
        }

        if (startIndex == 0 && str.length() == 0)
            return -1;

        if (count == 0)
            return -1;


        CultureInfo culture = CultureInfo.getCurrentCulture();
        CompareInfo ordinal = culture.getCompareInfo();
        return ordinal.indexOf(str, value, startIndex, count);
    }

    public static int indexOfFrom(String str, String value, int startIndex) {
        if (str == null) {
            throw new NullReferenceException();
        }

        return indexOfRange(str, value, startIndex, str.length() - startIndex);
    }

    public static boolean isNullOrEmpty(String str) {
        return ((str == null) || (str.length() == 0));
    }

    public static String concatObject(String str, Object value) {
        str = str == null ? "" : str;
        return str + value;
    }

    public static String concatStrings(String str, String s0) {
        String c0 = str == null ? "" : str, s = (s0 == null ? "" : s0);
        return (c0 + s);
    }

    public static String concatChar(String str, char value) {
        str = str == null ? "" : str;
        return str + value;
    }

    public static String concatInt(String str, int value) {
        String str0 = str == null ? "" : str;
        return str0 + value;
    }

    public static String substring(String str, int startIndex, int i) {
        if (str == null) {
            throw new NullReferenceException();
        }

        if (i < 0) {
            throw new ArgumentOutOfRangeException("length", "Cannot be negative.");
        }

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative.");
        }

        if (startIndex > str.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot exceed length of string.");
        }

        if (startIndex > (str.length() - i)) {
            throw new ArgumentOutOfRangeException("length", "startIndex + length cannot exceed length of string.");
        }

        if (startIndex == 0 && i == str.length()) {
            return str;
        }

        return str.substring(startIndex, startIndex + i);
    }

    public static String substringFrom(String str, int startIndex) {
        if (str == null) {
            throw new NullReferenceException();
        }

        if (startIndex == 0) {
            return str;
        }

        if (startIndex < 0 || startIndex > str.length()) {
            throw new ArgumentOutOfRangeException("startIndex");
        }

        return str.substring(startIndex);
    }

    public static String removeRange(String str, int startIndex, int count) {
        if (str == null) {
            throw new NullReferenceException();
        }

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative.");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Cannot be negative.");
        }

        if (startIndex > (str.length() - count))
            throw new ArgumentOutOfRangeException("count", "startIndex + count > this.length");

        String oldStr = str;
        oldStr = new StringBuilder(oldStr).delete(startIndex, startIndex + count).toString();

        return oldStr;
    }

    public static String insert3(String str, int startIndex, String value) {
        if (str == null) {
            throw new NullReferenceException();
        }

        if (value == null) {
            throw new ArgumentNullException("value");
        }

        if ((startIndex < 0 || startIndex > str.length())) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative and must be less than or equal to length of string.");
        }

        if (value.length() == 0)
            return str;

        if (str.length() == 0)
            return value;

        String oldStr = str;
        return new StringBuilder(oldStr).insert(startIndex, value).toString();
    }

    public static void copyTo(String str, int sourceIndex, char[] destination, int destinationIndex, int count) {
        if (str == null) {
            throw new NullReferenceException();
        }

        if (destination == null) {
            throw new ArgumentNullException("destination");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException("sourceIndex", "Cannot be negative");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException("destinationIndex", "Cannot be negative.");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Cannot be negative.");
        }

        if (sourceIndex > str.length() - count) {
            throw new ArgumentOutOfRangeException("sourceIndex", "sourceIndex + count > Length");
        }

        if (destinationIndex > destination.length - count) {
            throw new ArgumentOutOfRangeException("destinationIndex", "destinationIndex + count > destination.Length");
        }

        str.getChars(sourceIndex, count + sourceIndex, destination, destinationIndex);
    }

    public static String[] splitByChars(String strings, char... splitOn) {
        if (strings == null) throw new NullReferenceException();

        return splitChars(strings, splitOn, Integer.MAX_VALUE, 0);
    }

    public static String[] splitByCharsOptions(String strings, char[] splitOn, short options) {
        if (strings == null) throw new NullReferenceException();

        return splitChars(strings, splitOn, Integer.MAX_VALUE, options);
    }

    public static String[] splitByCharsMax(String strings, char[] splitOn, int maxSplit) {
        if (strings == null) throw new NullReferenceException();

        return splitChars(strings, splitOn, maxSplit, 0);
    }

    public static String[] splitChars(String strings, char[] splitOn, int maxSplit, int options) {
        if (strings == null) throw new NullReferenceException();

        if (maxSplit < 0)
            throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero.");

        boolean removeEmpty = false;

        switch (options) {
            case 0:
                break;
            case 1:
                removeEmpty = true;
                break;
            default:
                throw new ArgumentRangeException(concatObjects("Illegal enum value: ", Integer.valueOf(options), "."));
        }

        if (strings.length() == 0 && (removeEmpty)) return new String[0];

        if (maxSplit <= 1) {
            if (maxSplit == 0) return new String[0];
            return new String[]{strings};
        }

        return splitInternal(strings, splitOn, maxSplit, removeEmpty);
    }

    public static String[] splitByChar(String strings, char splitOn) {
        if (strings == null) throw new NullReferenceException();
        int length = strings.length();

        int[] indices = new int[length];

        int nextIndex = 0;

        for (int i = 0; i < length; i++) {
            if (strings.charAt(i) == splitOn) {
                indices[nextIndex] = i;
                nextIndex++;
            }
        }

        String[] array = new String[nextIndex + 1];

        // no separator found
        if (nextIndex == 0) {
            array[0] = strings;

            return array;
        }

        int start = 0;
        for (int stringCount = 0; stringCount < nextIndex; stringCount++) {
            int nextStringIndex = indices[stringCount];
            String substring = strings.substring(start, nextStringIndex);
            array[stringCount] = substring;
            start = nextStringIndex + 1;
        }

        // the rest after the last separator
        String lastString = strings.substring(start, length);
        array[nextIndex] = lastString;

        return array;
    }

    public static String trim(String strings) {
        if (strings == null) throw new NullReferenceException();

        return trimChars(strings, whitespace);
    }

    public static String trimChars(String strings, char... charRemove) {
        if (strings == null) {
            throw new NullReferenceException();
        }

        if ((charRemove == null) || (charRemove.length == 0))
            return trim(strings);

        if (strings.length() == 0)
            return EMPTY;

        int index = 0;
        int end = strings.length();
        int count = strings.length();

        while (index < count && (containsChar(charRemove, strings.charAt(index)))) index++;
        while (index < end && (containsChar(charRemove, strings.charAt(end - 1)))) end--;

        return (index > 0 || end < strings.length())
                ? strings.substring(index, end) : strings;
    }

    public static String trimStart(String strings) {
        if (strings == null) throw new NullReferenceException();

        return trimStartChars(strings, whitespace);
    }

    public static String trimStartChars(String strings, char... charRemove) {
        if (strings == null) {
            throw new NullReferenceException();
        }
        String s = strings;
        if (s.length() == 0)
            return EMPTY;
        int startIndex = 0;

        if ((charRemove == null) || (charRemove.length == 0)) {
            startIndex = skipWhitespace(s, 0, s.length(), 1);
        } else {
            int count = s.length();
            while ((startIndex < count) && (containsChar(charRemove, s.charAt(startIndex)))) {
                startIndex++;
            }
        }

        return startIndex > 0 ? strings.substring(startIndex) : s;
    }

    private static int skipWhitespace(String s, int from, int toExclusive, int increment) {
        int index = from;

        while (index != toExclusive) {
            char c = s.charAt(index);
            if (c < 0x0085) {
                if (c != (char) 0x0020 && (c < (char) 0x0009 || c > (char) 0x000D)) {
                    return index;
                }
            } else {
                if (c != 0x00A0 && c != 0xFEFF && c != 0x3000 && c != 0x0085 && c != 0x1680 && c != 0x2028 && c != 0x2029 && (c < 0x2000 || c > 0x200B)) {
                    return index;
                }
            }
            index += increment;
        }
        return index;
    }

    public static String trimEndChars(String strings, char... charRemove) {
        if (strings == null) throw new NullReferenceException();
        if (strings.length() == 0) return EMPTY;

        int end = strings.length();

        if ((charRemove == null) || (charRemove.length == 0)) {
            end = skipWhitespace(strings, strings.length() - 1, -1, -1) + 1;
        } else {
            while ((end > 0) && (containsChar(charRemove, strings.charAt(end - 1)))) {
                end--;
            }
        }

        if (end < strings.length()) {
            return strings.substring(0, end);
        }
        return strings;
    }

    public static String toLowerInvariant(String strings) {
        if (strings == null) throw new NullReferenceException();
        return toLowerCulture(strings, CultureInfo.getInvariantCulture());
    }

    public static String toLowerCulture(String strings, CultureInfo culture) {
        if (strings == null) throw new NullReferenceException();
        if (culture == null) {
            throw new ArgumentNullException("culture");
        }
        return strings.toLowerCase(CultureInfo.toLocale(culture));
    }

    public static String toLowerCurrentInvariant(/*this*/ String source) {
        if (source == null) {
            throw new NullReferenceException();
        }

        return toLowerCulture(source, CultureInfo.getCurrentCulture());
    }

    public static String toStringOrEmpty(Object val) {
        if (val == null) return EMPTY;
        if (val.getClass() == byte.class) return toStringOrEmpty((Byte) val);

        return new String(val.toString());
    }

    public static String fromChars(char[] value, int startIndex, int length) {
        if (length < 0) throw new ArgumentOutOfRangeException("length");

        if (startIndex < 0)
            throw new ArgumentOutOfRangeException("startIndex");

        if (value == null)
            throw new ArgumentNullException("value");

        if (startIndex + ((long) length) > (value.length))
            throw new ArgumentOutOfRangeException("startIndex");

        return new String(value, startIndex, length);
    }

    public static char[] toCharArrayRange(String strings, int startIndex, int length) {
        if ((strings == null))
            throw new NullReferenceException();

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "< 0");
        }

        if (startIndex > strings.length() - (length)) {
            throw new ArgumentOutOfRangeException("startIndex", "Must be greater than the length of the string.");
        }

        char[] chars = new char[length];

        System.arraycopy(strings.toCharArray(), startIndex, chars, 0, length);

        return chars;
    }

    public static String joinRange(String fixMessage, String[] value, int startIndex, int count) {
        String result = EMPTY;

        if (value == null) throw new ArgumentNullException("value");

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "< 0");
        }

        if (startIndex > value.length - (count)) {
            throw new ArgumentOutOfRangeException("startIndex", "startIndex + count > value.length");
        }

        if (startIndex == value.length)
            return EMPTY;

        String soh = fixMessage == null ? EMPTY : fixMessage;

        int i = 1;

        for (int index = startIndex; index < startIndex + count; index++) {
            String str = value[index] == null ? EMPTY : value[index];

            if (i != 0) {
                result = copyString(str);
                i = 0;
            } else {
                result = concatAll(result, soh, str);
            }
        }

        return result;
    }

    public static char[] toCharArray(String source) {
        if (source == null) {
            throw new NullReferenceException();
        }

        return toCharArrayRange(source, 0, source.length());
    }

    public static String fromCharsOrEmpty(char[] value) {
        if (value == null) {
            return EMPTY;
        }

        return new String(value);
    }

    public static boolean contains(String strings, String value) {
        if (strings == null) {
            throw new NullReferenceException();
        }

        return indexOfString(strings, value) != -1;
    }

    public static String copyString(String strA) {
        if (strA == null) {
            throw new ArgumentNullException("str");
        }
        int length = strA.length();
        return new String(strA.toCharArray(), 0, length);
    }

    public static String replaceValue(String originalValue, String toReplace, String replaceWith) {
        if (originalValue == null)
            throw new NullReferenceException();
        if (toReplace == null)
            throw new ArgumentNullException("oldValue");

        if (toReplace.length() == 0)
            throw new ArgumentRangeException("oldValue is the empty string.");

        if (originalValue.length() == 0) {
            return originalValue;
        }
        if (replaceWith == null) replaceWith = EMPTY;
        return originalValue.replace(toReplace, replaceWith);
    }

    public static String repeatChar(char character, int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count");
        }
        if (count == 0) {
            return EMPTY;
        }
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = character;
        }
        return new String(chars);
    }

    public static String concatObjects(Object... elements) {
        if (elements == null) {
            return null;
        }
        if (elements.length == 0) {
            return EMPTY;
        }

        String[] strs = new String[(elements.length)];
        for (int i = 0, e = elements.length; i < e; i++) {
            strs[i] = elements[i] == null ? EMPTY : elements[i].toString();
        }

        return buildConcat(strs).toString();
    }

    public static String concatAll(String... elements) {
        if (elements == null) {
            return null;
        }
        if (elements.length == 0) {
            return EMPTY;
        }

        return buildConcat(elements).toString();
    }

    private static StringBuilder buildConcat(String[] elements) {

        int capacity = 0;
        for (String str : elements) {
            if (str != null) {
                capacity += str.length();
            }
        }
        StringBuilder sBuilder = new StringBuilder(capacity);
        for (String str : elements) {
            if (str != null) {
                sBuilder.append(str);
            }
        }

        return sBuilder;
    }

    public static String formatString(String proggy, Object... van) {
        if (proggy == null)
            throw new ArgumentNullException("format");
        if (van == null)
            throw new ArgumentNullException("args");
        return format(null, proggy, van);
    }

    public static String joinStrings(String lastString, String[] messages) {
        if (messages == null) throw new ArgumentNullException("value");

        if (lastString == null) {
            lastString = "";
        }

        StringBuilder builder = new StringBuilder();
        String str = lastString;
        boolean flag = true;

        for (String str0 : messages) {
            if (flag) {
                flag = false;
            } else {
                builder.append(str);
            }

            if (str0 != null) {
                builder.append(str0);
            }
        }

        return builder.toString();
    }

    public static boolean startsWithCulture(String str, String value) {
        return startsWithComparison(str, value, (short) 0);
    }

    public static boolean matches(String str, String value) {
        return equalsString(str, value);
    }

    public static String fromCharArray(char[] value) {
        return fromCharsOrEmpty(value);
    }

    public static String toLowerCurrent(String str) {
        return toLowerCurrentInvariant(str);
    }

    public static String toLowerInvariantCulture(String str) {
        return toLowerInvariant(str);
    }
}
