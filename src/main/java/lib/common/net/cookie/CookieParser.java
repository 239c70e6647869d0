/*
 * Splits a cookie header string into Cookie objects by moving one shared cursor, position, along
 * header. parseCookies drives the scan. readToken reads a name up to ';', ',' or '='. readValue
 * reads a plain or quoted value up to ';' or ','. applyAttribute stores each recognized attribute
 * on the current cookie, and for EXPIRES it reads more of the header itself. A comma ends a cookie
 * and a semicolon starts the next attribute. A cookie that fails with a runtime exception is
 * dropped by skipping to the next comma.
 */
package lib.common.net.cookie;

import app.collections.dictionary.ObjectList;

import app.array.CharUnicodeInfo;
import app.array.DateTime;
import app.runtime.core.compat.lib.system.Host;
import app.array.Int64Converter;
import app.array.InvalidOperationException;
import app.array.StringUtil;
import app.array.SystemArray;
import app.array.TypeHelper;
import app.collections.dictionary.Enumerable;
import app.i18n.dates.LocaleConfig;
import app.collect.ItemSet;
import app.collect.ObjectUtil;
import app.collect.StringIndex;

class CookieParser extends ItemSet<CookieParser> {

    /**
     * parseDate tries these patterns in order and the first that parses wins, so the
     * four-digit-year pattern is tried before the two-digit one.
     */
    private static final String[] dateFormats = new String[]{
        "r",
        "ddd, dd'-'MMM'-'yyyy HH':'mm':'ss 'GMT'",
        "ddd, dd'-'MMM'-'yy HH':'mm':'ss 'GMT'"
    };

    private String header;
    /**
     * Header length, cached by the constructor and used as the bound for every scan.
     */
    private int length;
    /**
     * Index of the next unread character; each reader leaves it on the separator that stopped it,
     * and callers step over that separator themselves.
     */
    private int position;

    /**
     * applyAttribute switches on positions in this list: 0 to 10 are attribute names and 11 to 24
     * are weekday names, so reordering entries changes which case runs.
     */
    private static final StringIndex reservedNames =
            new StringIndex(
                    "COMMENT", "COMMENTURL", "DISCARD", "DOMAIN", "HTTPONLY", "MAX-AGE",
                    "EXPIRES", "PATH", "PORT", "SECURE", "VERSION", "mon", "tue", "wed",
                    "thu", "fri", "sat", "sun", "monday", "tuesday", "wednesday",
                    "thursday", "friday", "saturday", "sunday");

    /**
     * Leaves header null and length 0, so parseCookies on such an instance returns an empty list;
     * copy fills the fields through copyInto.
     */
    public CookieParser() {
    }

    /**
     * header must not be null, since its length is read at once.
     */
    public CookieParser(String header) {
        this.header = header;
        this.length = header.length();
        this.position = 0;
    }

    /**
     * Returns DateTime.NONE for null or empty text or when no pattern parses; each pattern's
     * runtime exception is swallowed and the next pattern is tried.
     */
    private static DateTime parseDate(String arg) {
        if (!StringUtil.isNullOrEmpty(arg)) {
            for (int i = 0; i < SystemArray.asVector(dateFormats).getLength(); i++) {
                try {
                    DateTime date = DateTime.parse(arg
                            , dateFormats[i], LocaleConfig.current()
                    ).copyValue();
                    DateTime.wrap(date.copyValue(), 1L).add(date);
                    return date.copyValue().toLocalTime();
                } catch (RuntimeException e) {
                }
            }
        }
        return DateTime.NONE.copyValue();
    }

    private String readToken() {
        int begin = this.position;

        //skip whitespace
        while (begin < this.length && CharUnicodeInfo.isWhiteSpace(this.header.charAt(begin))) {
            begin++;
        }

        // The separator itself is not consumed: for "a=1" position stops at index 1 on '=' and the
        // result is "a".
        int end = begin;
        while (end < this.length
                && this.header.charAt(end) != ';'
                && this.header.charAt(end) != ','
                && this.header.charAt(end) != '='
                ) {
            end++;
        }

        this.position = end;
        return StringUtil.trim(StringUtil.substring(this.header, begin
                , end - begin));
    }

    private String readValue() {
        int begin = this.position;
        // At or past the end there is no value, so null is returned, and a cookie built from it
        // gets a null value.
        if (begin >= this.length) {
            return null;
        }

        //skip whitespace
        while (begin < this.length && CharUnicodeInfo.isWhiteSpace(this.header.charAt(begin))) {
            begin++;
        }

        int end;
        // A quoted value keeps its quotes: for the input "ab"c; the result is "ab" quotes
        // included, c is dropped, and position rests on the semicolon.
        if (header.charAt(begin) == '"') {
            end = begin + 1;
            while (end < this.length && this.header.charAt(end) != '"') {
                end++;
            }
            end++;
            // the value ends at the closing quote; text up to the next separator is skipped
            int stop = end;
            while (stop < this.length && this.header.charAt(stop) != ';' && this.header.charAt(stop) != ',') {
                stop++;
            }
            this.position = stop;
        } else {
            end = begin;
            // Unquoted values also stop at a comma, which is why EXPIRES has to rejoin a weekday
            // with the date after it.
            while (end < this.length && this.header.charAt(end) != ';' && this.header.charAt(end) != ',') {
                end++;
            }
            this.position = end;
        }

        return StringUtil.trim(StringUtil.substring(this.header, begin, end - begin));
    }

    private void applyAttribute(Cookie cookie, String name, String value) {
        // A null or empty name cannot be matched and is rejected with InvalidOperationException.
        if (name == null || StringUtil.EMPTY.equals(name)) {
            throw new InvalidOperationException();
        }
        boolean isWeekday;

        // Upper-casing with the root locale makes attribute names case-insensitive; the lowercase
        // weekday entries can never match here, and an index with no case leaves the cookie
        // unchanged.
        switch (reservedNames.indexOf(name.toUpperCase(java.util.Locale.ROOT))) {
            case 0: //COMMENT
                // COMMENT, COMMENTURL and PORT keep the first value seen, DOMAIN is taken only
                // while the domain is still the empty string, and PATH is overwritten each time.
                if (cookie.getComment() == null) {
                    cookie.setComment(value);
                }
                break;
            case 1: //COMMENTURL
                if (cookie.getOrigin() == null) {
                    cookie.setOrigin(new Host(value));
                }
                break;
            case 2: //DISCARD
                cookie.setDiscard(true);
                break;
            case 3: //DOMAIN
                if ("".equals(cookie.getDomain())) {
                    cookie.setDomain(value);
                }
                break;
            case 4: //HTTPONLY
                cookie.setHttpOnly(true);
                break;
            case 5: //MAX-AGE
                // Applied only while getAttributes still equals DateTime.NONE; a value that fails
                // to parse is ignored.
                if (DateTime.matches(cookie.getAttributes(), DateTime.NONE)) {
                    try {
                        cookie.addTo(cookie.getOtherAttributes()
                                .addSeconds(ObjectUtil.clampToInt(Int64Converter.parse(value), 10))
                                .copyValue());
                    } catch (RuntimeException e) {
                    }
                }
                break;
            case 6: //EXPIRES
                // Once an expiry is stored, later EXPIRES attributes are skipped.
                if (DateTime.differs(cookie.getAttributes(), DateTime.NONE)) {
                    break;
                }

                int end = this.position;
                if (end < this.length && this.header.charAt(end) == ',')    //a weekday name before a comma belongs to the date
                {
                    // For expires=Wed followed by a comma and the date, the value read so far is
                    // only "Wed"; its lowercase form hits index 13, the comma is stepped over, and
                    // the text after it is appended as "Wed, " plus that text, with position left
                    // at the next separator.
                    switch (reservedNames.indexOf(StringUtil.toLowerCase(value))) {
                        case 11: //MON
                        case 12: //TUE
                        case 13: //WED
                        case 14: //THU
                        case 15: //FRI
                        case 16: //SAT
                        case 17: //SUN
                        case 18: //MONDAY
                        case 19: //TUESDAY
                        case 20: //WEDNESDAY
                        case 21: //THURSDAY
                        case 22: //FRIDAY
                        case 23: //SATURDAY
                        case 24: //SUNDAY
                            isWeekday = true;
                            break;
                        default:
                            isWeekday = false;
                            break;
                    }
                    boolean prefix = isWeekday;
                    if (prefix) {
                        this.position++;
                        String suffix = readValue();
                        value = StringUtil.concat(value, ", ", suffix);
                    }
                }

                // A date no pattern can parse is stored as DateTime.NONE.
                cookie.addTo(parseDate(value).copyValue());
                break;
            case 7: //PATH
                cookie.setPath(value);
                break;
            case 8: //PORT
                if (cookie.getPorts() == null) {
                    cookie.setPorts(value);
                }
                break;
            case 9: //SECURE
                cookie.setSecure(true);
                break;
            case 10: //VERSION
                try {
                    // A version that fails to parse leaves the previous version unchanged.
                    cookie.setVersion(ObjectUtil.checkedToInt(Int64Converter.parse(value), 10));
                } catch (RuntimeException e) {
                }
                break;
        }
    }

    /**
     * Copies all three fields, so the target resumes scanning at the same position.
     */
    private void copyInto(CookieParser targetBuffer) {
        targetBuffer.header = this.header;
        targetBuffer.length = this.length;
        targetBuffer.position = this.position;
    }

    private CookieParser copy() {
        CookieParser result = new CookieParser();
        this.copyInto(result);
        return result;
    }

    public final Enumerable<Cookie> parseCookies() {
        ObjectList<Cookie> cookies = new ObjectList<Cookie>();

        // Each pass reads one cookie: "a=1; Path=/, b=2" yields a with path / and then b.
        while (this.position < this.length) {
            Cookie cookie;

            try {
                //Name
                String name = readToken();
                //reached end or no value
                int end = this.position;
                // A name with nothing after it becomes a cookie with an empty value.
                if (end >= this.length) {
                    cookie = new Cookie(name, StringUtil.EMPTY);
                } else {
                    //Value
                    String value = StringUtil.EMPTY;
                    // Without '=', as in "flag;", the value stays empty.
                    if (this.header.charAt(end) == '=') {
                        this.position++;
                        value = readValue();
                    }
                    cookie = new Cookie(name, value);

                    //Attributes
                    end = this.position;
                    if (end < this.length) {
                        // A comma right after the value closes this cookie with no attributes.
                        if (this.header.charAt(end) == ',') {
                            this.position++;
                        } else if (this.header.charAt(this.position++) == ';' && this.position < this.length) {
                            while (this.position < this.length) {
                                name = readToken();
                                value = StringUtil.EMPTY;
                                end = this.position;
                                if (end < this.length && this.header.charAt(end) == '=') {
                                    this.position++;
                                    value = readValue();
                                }
                                applyAttribute(cookie, name, value);
                                end = this.position;
                                // The attribute loop stops at the end of the header, after
                                // consuming a comma, or at any character other than ';'.
                                if (end >= this.length) {
                                    break;
                                }
                                if (this.header.charAt(end) == ',') {
                                    this.position++;
                                    break;
                                }
                                if (this.header.charAt(this.position) != ';') {
                                    break;
                                }
                                this.position++;
                            }
                        }
                    }
                }
            } catch (RuntimeException e) {
                // The failing cookie is dropped and the scan skips past the next comma; at the end
                // position may land one past length, which still ends the outer loop.
                while (this.position < this.length && this.header.charAt(this.position) != ',') {
                    this.position++;
                }
                this.position++;
                continue;
            }

            cookies.add(cookie);
        }

        return cookies;
    }


    /**
     * Creates a copy of this parser with the same header and position.
     */

    @Override
    public Object clone() {
        return copy();
    }


    /**
     * Determines whether this instance and a specified object hold the same header
     * and parse position.
     */
    @Override
    public boolean equals(Object obj) {
        // With assertionsDisabled true this check is skipped, and null reaches the false return
        // below.
        if (!CookieParser.assertionsDisabled && obj == null) {
            throw new AssertionError();
        }
        if (TypeHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (TypeHelper.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof CookieParser)) {
            return false;
        }
        boolean result = false;
        CookieParser other = (CookieParser) obj;
        if ((TypeHelper.objectsEqual(other.header, this.header))
                && (other.length == this.length)
                && (other.position == this.position)
                ) {
            return true;
        }
        return result;
    }

    /**
     * Returns a separate parser at the same position, as clone does.
     */
    @Override
    public Object copyValue() {
        return this.copy();
    }

    /**
     * Set once here and read only by equals.
     */
    private static boolean assertionsDisabled = true;
}
