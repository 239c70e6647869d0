package app.number.parse;

import app.arrays.dynamic.CharUnicodeUtil;
import app.arrays.dynamic.Evaluator;
import app.arrays.dynamic.NumberFormatter;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.FormatException;
import app.exceptions.ManagedException;
import app.exceptions.OverflowException;
import app.core.base.lib.system.runtime.globalization.NumberFormatInfo;

public final class DoubleParser {

    static boolean parseInternal(String str, int options, Evaluator provider, boolean throwOnError, double[] result, RuntimeException[] error) {

        result[0] = 0.0;
        error[0] = null;
        if (str == null) {
            if (!throwOnError) {
                error[0] = new ArgumentNullException("s");
            }
            return false;
        }
        if (str.length() == 0) {
            if (!throwOnError) {
                error[0] = new FormatException();
            }
            return false;
        }
        if ((options & 512) != 0) {
            throw new ArgumentRangeException(SystemStrings.formatString("Double doesn't support parsing with '{0}'.", "AllowHexSpecifier"));
        }
        if (options > 511) {
            if (!throwOnError) {
                error[0] = new ArgumentRangeException();
            }
            return false;
        }
        NumberFormatInfo info = NumberFormatInfo.getInstance(provider);
        if (info == null) {
            throw new ManagedException("How did this happen?");
        }
        int len = str.length();
        final boolean isDecSeparators = (options & 2) != 0;
        int start;
        if ((options & 1) != 0) {
            start = 0;
            while (start < len && CharUnicodeUtil.isWhiteSpace(str.charAt(start))) {
                start++;
            }
            if (start == len) {
                if (!throwOnError) {
                    error[0] = ErrorFactory.formatError();
                }
                return false;
            }
        } else {
            start = 0;
        }
        int end = str.length() - 1;
        if (isDecSeparators) {
            while (end >= start && CharUnicodeUtil.isWhiteSpace(str.charAt(end))) {
                end--;
            }
        }
        if (regionMatches(info.getNanSymbol(), str, start, end)) {
            result[0] = Double.NaN;
            return true;
        }
        if (regionMatches(info.getPositiveInfinitySymbol(), str, start, end)) {
            result[0] = Double.POSITIVE_INFINITY;
            return true;
        }
        if (regionMatches(info.getNegativeInfinitySymbol(), str, start, end)) {
            result[0] = Double.NEGATIVE_INFINITY;
            return true;
        }

        byte[] byteBuffer = new byte[len + 1];
        char[] charBuffer = new char[len + 1];
        NumberScanner parser = new NumberScanner(options, info, str, byteBuffer, charBuffer, start, 0, throwOnError);
        parser.state = 6;
        while (parser.position <= end) {
            parser.currentChar = str.charAt(parser.position);
            if (parser.currentChar == '\u0000') {
                parser.position = len;
            } else {
                // Handlers return 1 to pass the char on to the next state's handler,
                // 2 when the char was consumed, 3 when a sign or symbol was consumed, 4 on error.
                int step;
                switch (parser.getState()) {
                    case 6:
                        step = parser.scanNumberStart();
                        if (step != 1) {
                            break;
                        }
                        // falls through
                    case 1:
                        step = parser.scanSign();
                        if (step != 1) {
                            break;
                        }
                        // falls through
                    case 2:
                        step = parser.scanSeparator();
                        if (step != 1) {
                            break;
                        }
                        // falls through
                    case 3:
                        step = parser.scanExponent();
                        if (step != 1) {
                            break;
                        }
                        // falls through
                    case 4:
                        step = parser.scanNegativeSign();
                        if (step != 1) {
                            break;
                        }
                        // falls through
                    case 5:
                        step = parser.scanDigit();
                        break;
                    default:
                        step = 2;
                        break;
                }
                if (step == 4) {
                    error[0] = parser.getError();
                    return false;
                }
                if (step != 3 && parser.state == 7) {
                    break;
                }
            }
            parser.position++;
        }
        byteBuffer[parser.outLength] = 0;
        charBuffer[parser.outLength] = 0;
        double d = 0.0;
        RuntimeException eo = null;
        try {
            d = Double.parseDouble(SystemStrings.fromCharsOrEmpty(charBuffer));
            if (parser.negative) {
                d = -d;
            }
        } catch (RuntimeException e) {
            eo = e;
        }
        if (eo != null) {
            if (!throwOnError) {
                error[0] = ErrorFactory.formatError();
            }
            return false;
        }
        if (NumberFormatter.isPositiveInfinity(d) || NumberFormatter.isNegativeInfinity(d)) {
            if (!throwOnError) {
                error[0] = new OverflowException();
            }
            return false;
        }
        result[0] = d;
        return true;
    }

    public static double parseWithFlags(String s, int flags, Evaluator evaluator) {
        double[] resultDecl = new double[]{0.0};
        RuntimeException[] errorDecl = new RuntimeException[]{null};
        boolean throwDecl = !DoubleParser.parseInternal(s, flags, evaluator, false, resultDecl, errorDecl);
        double result = resultDecl[0];
        RuntimeException error = errorDecl[0];
        if (throwDecl) {
            throw error;
        }
        return result;
    }

    public static double parseDouble(String s, Evaluator evaluator) {
        return DoubleParser.parseWithFlags(s, 231, evaluator);
    }

    private static boolean regionMatches(String thisStr, String thatStr, int start, int end) {
        return end - start + 1 == thisStr.length() && SystemStrings.compareRangeOrdinal(thisStr, 0, thatStr, start, thisStr.length()) == 0;
    }

    final static class NumberScanner {

        private int flags;
        private String text;
        private byte[] byteBuffer;
        private char[] charBuffer;
        private int position;
        private int decimalLength;
        private int groupingLength;
        private int currencyLength;
        private String decimalSeparator;
        private String groupingSeparator;
        private String currencySymbol;
        private boolean quiet;
        private String positiveSign;
        private String negativeSign;

        private int state;
        private boolean negative;
        private boolean signSeen;
        private boolean currencySeen;
        private boolean inCurrency;
        private boolean prefixSeen;
        private int outLength;

        private char currentChar;
        private RuntimeException error;

        {
            this.decimalLength = 0;
            this.groupingLength = 0;
            this.currencyLength = 0;
            this.decimalSeparator = null;
            this.groupingSeparator = null;
            this.currencySymbol = null;
            this.state = 1;
            this.negative = false;
            this.signSeen = false;
            this.currencySeen = false;
            this.inCurrency = false;
            this.prefixSeen = false;
        }

        public NumberScanner(int options, NumberFormatInfo info, String str, byte[] byteBuffer, char[] charBuffer, int start, int scale, boolean throwOnError) {
            this.flags = options;
            this.text = str;
            this.byteBuffer = byteBuffer;
            this.charBuffer = charBuffer;
            this.position = start;
            this.outLength = 0;
            this.quiet = throwOnError;
            this.positiveSign = info.getPositiveSign();
            this.negativeSign = info.getNegativeSign();
            if ((options & 32) != 0) {
                this.decimalSeparator = info.getNumberDecimalSeparator();
                this.decimalLength = this.decimalSeparator.length();
            }
            if ((options & 64) != 0) {
                this.groupingSeparator = info.getNumberGroupSeparator();
                this.groupingLength = this.groupingSeparator.length();
            }
            if ((options & 256) != 0) {
                this.currencySymbol = info.getCurrencySymbol();
                this.currencyLength = this.currencySymbol.length();
            }
        }

        private int matchCurrency(int newState) {
            if (this.currencyLength > 0 && this.currencySymbol.charAt(0) == this.currentChar && SystemStrings.equalsString(SystemStrings.substring(this.text, this.position, this.currencyLength), this.currencySymbol)) {
                if (!this.currencySeen) {
                    this.position += this.currencyLength - 1;
                    this.state = newState;
                    this.currencySeen = true;
                    this.prefixSeen = this.inCurrency;
                    return 2;
                }
                if (!this.quiet) {
                    this.error = new FormatException();
                }
                return 4;
            }
            return 1;
        }

        private boolean matchPositiveSign() {
            return this.currentChar == this.positiveSign.charAt(0) && SystemStrings.equalsString(SystemStrings.substring(this.text, this.position, this.positiveSign.length()), this.positiveSign);
        }

        private int scanNumberStart() {
            int i;
            if (CharUnicodeUtil.isWhiteSpace(this.currentChar)) {
                if (!this.signSeen || this.inCurrency || this.currencySeen) {
                    if ((this.flags & 1) != 0 && !this.inCurrency) {
                        this.state = 6;
                        return 2;
                    }
                    if ((this.flags & 2) != 0 && this.inCurrency) {
                        this.state = 6;
                        return 2;
                    }
                } else {
                    if (!this.quiet) {
                        this.error = new FormatException("Whitespace between sign and number");
                    }
                    return 4;
                }
            }
            if (CharUnicodeUtil.isDigit(this.currentChar) || this.decimalLength > 0 && this.decimalSeparator.charAt(0) == this.currentChar) {
                if (!this.inCurrency) {
                    this.state = 2;
                    return this.scanSeparator();
                }
                if (!this.quiet) {
                    this.error = new FormatException("Unknown char");
                }
                return 4;
            }
            if ((i = this.matchCurrency(6)) != 1) {
                return i;
            }
            if ((this.flags & 4) != 0 && !this.inCurrency && this.matchSignSymbol()) {
                return 3;
            }
            if ((this.flags & 8) != 0 && this.inCurrency && this.matchSignSymbol()) {
                return 3;
            }
            if (!this.quiet) {
                this.error = new FormatException("Unknown char");
            }
            return 4;
        }

        private boolean matchNegativeSign() {
            return this.currentChar == this.negativeSign.charAt(0) && SystemStrings.equalsString(SystemStrings.substring(this.text, this.position, this.negativeSign.length()), this.negativeSign);
        }

        private int scanExponent() {
            int i;
            if (CharUnicodeUtil.isDigit(this.currentChar)) {
                this.charBuffer[this.outLength] = this.currentChar;
                this.byteBuffer[this.outLength++] = (byte) this.currentChar;
                return 2;
            }
            if (this.currentChar == 'e' || this.currentChar == 'E') {
                if ((this.flags & 128) == 0) {
                    if (!this.quiet) {
                        this.error = new FormatException(SystemStrings.concatObjects("Unknown char: ", this.currentChar));
                    }
                    return 4;
                }
                this.charBuffer[this.outLength] = this.currentChar;
                this.byteBuffer[this.outLength++] = (byte) this.currentChar;
                this.state = 4;
                return 2;
            }
            if ((i = this.matchCurrency(2)) != 1) {
                return i;
            }
            if (!CharUnicodeUtil.isWhiteSpace(this.currentChar)) {
                if (!this.quiet) {
                    this.error = new FormatException(SystemStrings.concatObjects("Unknown char: ", this.currentChar));
                }
                return 4;
            }
            return this.scanNumberStart();
        }

        private boolean matchSignSymbol() {
            boolean match = false;
            if ((this.flags & 4) != 0 || (this.flags & 8) != 0) {
                if (!this.signSeen) {
                    boolean isPlus;
                    if ((isPlus = this.matchPositiveSign()) || this.matchNegativeSign()) {
                        this.state = 2;
                        this.position += (isPlus ? this.positiveSign : this.negativeSign).length() - 1;
                        this.negative = !isPlus;
                        this.signSeen = true;
                        match = true;
                    }
                }
            }
            return match;
        }

        public final int scanSign() {
            if ((this.matchPositiveSign() || this.matchNegativeSign())) {
                if ((this.flags & 4) != 0) {
                    if (this.matchSignSymbol()) {
                        return 3;
                    }
                } else {
                    if (!this.quiet) {
                        this.error = new FormatException();
                    }
                    return 4;
                }
            }
            this.state = 2;
            return this.scanSeparator();
        }

        public final int scanNegativeSign() {
            if (CharUnicodeUtil.isDigit(this.currentChar)) {
                this.state = 5;
                return 1;
            }
            boolean match = false;
            if (this.matchPositiveSign()) {
                this.state = 2;
                this.position += this.positiveSign.length() - 1;
                match = true;
            } else if (this.matchNegativeSign()) {
                this.state = 2;
                this.charBuffer[this.outLength] = '-';
                this.byteBuffer[this.outLength++] = '-';
                this.position += this.negativeSign.length() - 1;
                match = true;
            }
            if (match) {
                return 3;
            }
            if (!CharUnicodeUtil.isWhiteSpace(this.currentChar)) {
                if (!this.quiet) {
                    this.error = new FormatException(SystemStrings.concatObjects("Unknown char: ", this.currentChar));
                }
                return 4;
            }
            return this.scanNumberStart();
        }

        public final int scanDigit() {
            if (CharUnicodeUtil.isDigit(this.currentChar)) {
                this.charBuffer[this.outLength] = this.currentChar;
                this.byteBuffer[this.outLength++] = (byte) this.currentChar;
                return 2;
            }
            if (!CharUnicodeUtil.isWhiteSpace(this.currentChar)) {
                if (!this.quiet) {
                    this.error = new FormatException(SystemStrings.concatObjects("Unknown char: ", this.currentChar));
                }
                return 4;
            }
            return this.scanNumberStart();
        }

        public final int scanSeparator() {
            int i;
            if (CharUnicodeUtil.isDigit(this.currentChar)) {
                if (!this.prefixSeen) {
                    this.inCurrency = true;
                    this.charBuffer[this.outLength] = this.currentChar;
                    this.byteBuffer[this.outLength++] = (byte) this.currentChar;
                    return 2;
                }
                if (!this.quiet) {
                    this.error = new FormatException(SystemStrings.concatObjects("Currency inside a number: ", this.currentChar));
                }
                return 4;
            }
            if (this.currentChar == 'e' || this.currentChar == 'E') {
                this.state = 3;
                return this.scanExponent();
            }
            if (this.decimalLength > 0 && this.decimalSeparator.charAt(0) == this.currentChar && SystemStrings.compareRangeOrdinal(this.text, this.position, this.decimalSeparator, 0, this.decimalLength) == 0) {
                this.charBuffer[this.outLength] = '.';
                this.byteBuffer[this.outLength++] = 46;
                this.position += this.decimalLength - 1;
                this.state = 3;
                return 2;
            }
            if (this.groupingLength > 0 && (this.groupingSeparator.charAt(0) == this.currentChar || CharUnicodeUtil.isWhiteSpace(this.groupingSeparator.charAt(0)) && CharUnicodeUtil.isWhiteSpace(this.currentChar))) {
                this.position += this.groupingLength - 1;
                this.state = 2;
                return 2;
            }
            if ((i = this.matchCurrency(1)) != 1) {
                return i;
            }
            if (CharUnicodeUtil.isWhiteSpace(this.currentChar)) {
                return this.scanNumberStart();
            }
            if ((this.flags & 8) != 0 && this.matchSignSymbol()) {
                return 3;
            }
            if (!this.quiet) {
                this.error = new FormatException(SystemStrings.concatObjects("Unknown char: ", this.currentChar));
            }
            return 4;
        }

        public final int getState() {
            return this.state;
        }

        public final RuntimeException getError() {
            return this.error;
        }
    }
}
