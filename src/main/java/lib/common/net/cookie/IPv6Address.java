package lib.common.net.cookie;

import app.array.ArgumentOutOfRangeException;
import app.array.CodePointHelper;
import app.array.DateTimeFormatInfo;
import app.exceptions.FormatException;
import app.array.NullArgumentException;
import app.array.StringUtil;
import app.array.SystemArray;
import app.array.text.TextBuilder;
import app.collect.ObjectUtil;

/**
 * Holds eight 16-bit groups in words[0..7] and a numeric scope id. The prefix length is
 * range-checked while building but is not kept.
 */
class IPv6Address {
    static {
        // These run when the class is initialized. A parse failure here would throw
        // FormatException during class initialization.
        parseAddress("::1");
        parseAddress("::");
    }

    private int[] words;

    private long scopeId;

    /**
     * addr must be non-null with exactly 8 elements. The array is kept as given, so later writes
     * by the caller change this address.
     */
    public IPv6Address(int[] addr)  {
        this.scopeId = ObjectUtil.toLong(0, 9);
        
        if (addr == null) throw new NullArgumentException("addr");
        if (SystemArray.asVector(addr).getLength() != 8) throw new ArgumentOutOfRangeException("addr");

        this.words = addr;
    }
    
    private IPv6Address(int[] addr, int prefixLength)  {
        this(addr);

        if (prefixLength < 0 || prefixLength > 128) throw new ArgumentOutOfRangeException("prefixLength");
    }

    private IPv6Address(int[] addr, int prefixLength, int scopeId)
    {
        this(addr, prefixLength);

        this.scopeId = ObjectUtil.toLong(scopeId, 9);
    }

    private static boolean parseDecimal(String s, int[] pResult) {
        return CodePointHelper.tryParseCodePoint(s, 7, DateTimeFormatInfo.LocaleConfig.getInstance(), pResult);
    }

    /**
     * Exchanges the low two bytes and drops higher bits, e.g. 0x1234 -> 0x3412.
     */
    private static int swapBytes(int value) {
        return ObjectUtil.toUShort(((value >> 8 & 0xFF) + (value << 8 & 0xFF00)), 9);
    }

    /**
     * Accepts an optional [..] wrapper, then either "/prefix" or "%scope". The scope is only
     * looked for when there is no '/'. pResult[0] is cleared first, so it stays null on every
     * false return.
     */
    public static boolean tryParse(String ip, IPv6Address[] pResult)
    {
        pResult[0] = null;
        String address = ip;
        int prefixLength = 0;
        int scopeId;

        if (ip == null) return false;

        if (ip.length() > 2 && ip.charAt(0) == '[' && ip.charAt(ip.length() - 1) == ']') address = StringUtil.substring(ip, 1, ip.length() - 2);

        // Anything shorter cannot even hold "::".
        if (address.length() < 2) return false;

        int prefixIndex = StringUtil.lastIndexOf(address, '/');
        char findchar = '%';

        if (prefixIndex != -1) {
            String prefix = StringUtil.substringFrom(address, prefixIndex + 1);

            int[] pPrefixLength = new int[1];
            boolean Ell = !parseDecimal(prefix, pPrefixLength);

            prefixLength = pPrefixLength[0];
            // A prefix that does not parse becomes -1 so the range check rejects it.
            if (Ell) prefixLength = -1;
            if (prefixLength < 0 || prefixLength > 128) return false;

            address = StringUtil.substring(address, 0, prefixIndex);
            scopeId = 0;
        } else {
            int scopeIndex = StringUtil.lastIndexOf(address, findchar);
            if (scopeIndex != -1) {
                String scope = StringUtil.substringFrom(address, scopeIndex + 1);

                int[] pScopeId = new int[1];
                boolean EsI = !parseDecimal(scope, pScopeId);

                scopeId = pScopeId[0];

                // An unparseable scope does not fail the parse; it just becomes 0.
                if (EsI) {
                    scopeId = 0;
                }

                address = StringUtil.substring(address, 0, scopeIndex);
            } else {
                scopeId = 0;
            }
        }

        int[] addr = new int[8];
        int ipv4 = 0;
        // The text after the last ':' may be a dotted IPv4 tail that fills groups 6 and 7.
        int pos = StringUtil.lastIndexOf(address, ':');

        if (pos == -1) return false;

        if (pos < address.length() - 1) {
            String ipv4_address = StringUtil.substringFrom(address, pos + 1);

            if (StringUtil.indexOf(ipv4_address, '.') != -1) {
                IpAddress []pIpv4 = new IpAddress[1];

                boolean Ell = !IpAddress.tryParse(ipv4_address, pIpv4);

                IpAddress ipv4Address = pIpv4[0];

                if (Ell) return false;

                long d = ipv4Address.getAddressValue();

                // With d = 0x04030201 this gives addr[6] = 0x0102 and addr[7] = 0x0304. getLowBits
                // undoes it.
                addr[6] = ObjectUtil.toUShort((((ObjectUtil.toInt(d & ObjectUtil.toLong(255, 9), 11) << 8) + ObjectUtil.toInt(d >> 8 & ObjectUtil.toLong(255, 9), 11))), 9);
                addr[7] = ObjectUtil.toUShort((((ObjectUtil.toInt(d >> 16 & ObjectUtil.toLong(255, 9), 11) << 8) + ObjectUtil.toInt(d >> 24 & ObjectUtil.toLong(255, 9), 11))), 9);

                if (pos > 0 && address.charAt(pos - 1) == ':') {
                    address = StringUtil.substring(address, 0, pos + 1);
                } else {
                    address = StringUtil.substring(address, 0, pos);
                }

                ipv4 = 2;
            }
        }

        pos = StringUtil.indexOfText(address, "::", (short) 4);

        if (pos != -1) {
            int count = parseGroups(addr, StringUtil.substringFrom(address, pos + 2));
            if (count == -1) return false;

            if (count + ipv4 > 8) return false;

            // The tail groups are moved right to end just before any IPv4 groups, leaving zeros
            // behind. For "1::2:3": count=2, ofs=6, so 2 and 3 land in words 6 and 7, and the head
            // then writes 1 to word 0.
            int ofs = 8 - ipv4 - count;
            for (int i = count; i > 0; i--) {
                addr[i + ofs - 1] = addr[i - 1];
                addr[i - 1] = ObjectUtil.toUShort(0, 9);
            }

            int count_temp = parseGroups(addr, StringUtil.substring(address, 0, pos));
            if (count_temp == -1) return false;

            // "::" must stand for at least one zero group, so at most 7 explicit groups may
            // remain.
            if ((count_temp + count + ipv4) > 7) return false;
        } else {
            int count = parseGroups(addr, address);
            // Without "::", every one of the 8 groups must be written out.
            if (count != 8 - ipv4) return false;
        }

        pResult[0] = new IPv6Address(addr, prefixLength, scopeId);
        return true;
    }

    /**
     * Writes groups into values from index 0. Returns the count, 0 for empty input, or -1 for
     * "::", a leading or trailing ':', more than 8 groups, more than 4 digits or a non-hex char.
     */
    private static int parseGroups(int[] values, String s) {
        int count = 0;
        if (s.length() == 0) return 0;

        if (StringUtil.indexOfText(s, "::", (short)4) != -1)
            return -1;

        int val = 0;
        int cnt = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == ':') {
                if (i == 0) return -1;
                if (i == s.length() - 1) return -1;
                if (count == 8) return  -1;
                values[count] = ObjectUtil.toUShort(val, 9);
                val = 0;
                count++;
                cnt = 0;
            } else {
                cnt++;
                if (cnt > 4) return -1;
                int n;
                if ('0' <= c && c <= '9') {
                    n = ObjectUtil.toInt(c, 4) -ObjectUtil.toInt('0', 4);
                } else if ('a' <= c && c <= 'f') {
                    n = ObjectUtil.toInt(c, 4) - ObjectUtil.toInt('a', 4) + 10;
                } else if ('A' <= c && c <= 'F') {
                    n = ObjectUtil.toInt(c, 4) - ObjectUtil.toInt('A', 4) + 10;
                } else {
                    return -1;
                }

                val = (val << 4) + n;

                if (val > ObjectUtil.toUShort((65535), 8)) return -1;
            }
        }
        if (count == 8) return -1;
        values[count] = ObjectUtil.toUShort(val, 9);
        count++;

        return count;
    }

    /**
     * Rebuilds the 32-bit IPv4 value from groups 6 and 7. For example, 0x0102 and 0x0304 give
     * 0x04030201.
     */
    private long getLowBits() {
        return ObjectUtil.toUInt((swapBytes(words[7]) << 16) + swapBytes(words[6]), 9);
    }

    /**
     * True for 0:0:0:0:0:ffff:x:y with x non-zero.
     */
    private boolean isIPv4Mapped() {
        for (int i = 0; i < 5; i++) if (ObjectUtil.toUShort(words[i], 8) != 0) return false;
        if (ObjectUtil.toUShort(words[6], 8) == 0) return false;
        if (ObjectUtil.toUShort(words[5], 8) == 65535) return true;
        return false;
    }

    private static IPv6Address parseAddress(String ip) {
        IPv6Address[] pResult = new IPv6Address[1];

        boolean v = tryParse(ip, pResult);

        IPv6Address result = pResult[0];

        if (!v) throw new FormatException("Not a valid IPv6 address");

        return result;
    }

    /**
     * Returns the internal array, not a copy.
     */
    public final int[] getWords() {
        return words;
    }

    public final void setScopeId(long scopeId) {
        this.scopeId = scopeId;
    }

    public final long getScopeId() {
        return scopeId;
    }
    
    /**
     * Compares the groups only; the scope id is ignored. An IpAddress is equal when groups 0-4 are
     * zero, group 5 is 0 or 0xFFFF, and groups 6-7 match its packed value.
     */
    @Override
    public boolean equals(Object other) {
         IPv6Address other2 = ObjectUtil.cast(other,IPv6Address.class);
        if (other2 != null) {
            for (int i = 0; i < 8; i++) if (ObjectUtil.toUShort(words[i], 8) != ObjectUtil.toUShort(other2.words[i], 8)) return false;
            return true;
        }

         IpAddress other3 = ObjectUtil.cast(other,IpAddress.class);

        if (other3 != null) {
            for (int i = 0; i < 5; i++) if (ObjectUtil.toUShort(words[i], 8) != 0) return false;
            if (ObjectUtil.toUShort(words[5], 8) != 0 && ObjectUtil.toUShort(words[5], 8) != 65535) return false;
            long a = other3.getAddressValue();
            if (ObjectUtil.toUShort(words[6], 8) == ObjectUtil.toUShort(ObjectUtil.toUShort((((ObjectUtil.toInt((a & ObjectUtil.toLong((255), 9)), 11) << 8) + ObjectUtil.toInt((a >> 8 & ObjectUtil.toLong((255), 9)), 11))), 9), 8) && ObjectUtil.toUShort(words[7], 8) == ObjectUtil.toUShort(ObjectUtil.toUShort((((ObjectUtil.toInt((a >> 16 & ObjectUtil.toLong((255), 9)), 11) << 8) + ObjectUtil.toInt((a >> 24 & ObjectUtil.toLong((255), 9)), 11))), 9), 8)) return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Scope is left out of the hash, as it is in equals.
        int a = (ObjectUtil.toInt(words[0], 8) << 16) + ObjectUtil.toInt(words[1], 8);
        int b = (ObjectUtil.toInt(words[2], 8) << 16) + ObjectUtil.toInt(words[3], 8);
        int c = (ObjectUtil.toInt(words[4], 8) << 16) + ObjectUtil.toInt(words[5], 8);
        int d = (ObjectUtil.toInt(words[6], 8) << 16) + ObjectUtil.toInt(words[7], 8);

        return a ^ ((b << 13 | b >> 19)) ^ ((c << 26 | c >> 6)) ^ ((d << 7 | d >> 25));
    }

    @Override
    public String toString() {
        TextBuilder result = new TextBuilder();
        boolean ipv4 = true;

        // an IPv4-compatible address has the first six groups zero
        for (int i = 0; i < 6; i++) {
            if (ObjectUtil.toUShort(words[i], 8) == 0) continue;
            ipv4 = false;
            break;
        }

        // "::" and "::1" fail this test, so they are printed in hex form.
        if (!ipv4 || ObjectUtil.toUShort(words[6], 8) == 0 || ObjectUtil.toUInt(getLowBits(), 10) <= 1)
            ipv4 = false;

        // These IPv4 forms return early, so no scope suffix is added to them.
        if (ipv4 || isIPv4Mapped()) {
            result.appendString("::");
            if (isIPv4Mapped()) result.appendString("ffff:");

            IpAddress addr = new IpAddress(getLowBits());
            result.appendString(addr.toString());
            return result.toString();
        }

        int i;
        int runLength = 0;
        int maxRunStart = -1;
        int maxRunLength = 0;

        // the longest run of at least two zero groups is written as "::"
        for (i = 0; i < 8; i++) {
            if (ObjectUtil.toUShort(words[i], 8) != 0) {
                // Strict '>' keeps the first of equal-length runs.
                if (runLength > maxRunLength && runLength > 1) {
                    maxRunStart = i - runLength;
                    maxRunLength = runLength;
                }
                runLength = 0;
            } else runLength++;
        }

        // A run reaching group 7 has no non-zero group after it, so it is checked here.
        if (runLength > maxRunLength && runLength > 1) {
            maxRunStart = 8 - runLength;
            maxRunLength = runLength;
        }

        // A run starting at group 0 needs an extra ':' so the output begins with "::".
        if (maxRunStart == 0) result.appendString(":");
        for (i = 0; i < 8; i++) {
            if (i == maxRunStart) {
                result.appendString(":");
                i += maxRunLength - 1;
            } else {
                result.appendFormat("{0:x}", ObjectUtil.box(words[i]));
                if (i < 7) result.appendChar(':');
            }
        }

        // Appended only when non-zero, as "%n".
        if (scopeId != 0) result.appendChar('%').appendLong(scopeId);
        return result.toString();
    }
}
