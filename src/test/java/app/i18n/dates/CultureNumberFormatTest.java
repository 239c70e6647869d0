package app.i18n.dates;

import static org.junit.Assert.assertEquals;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.junit.Test;

public class CultureNumberFormatTest {

    /** The app's culture, zh-CN, is read from patterns.dat past the en-US entry and holds the JDK's symbols. */
    @Test
    public void chineseCultureHoldsTheJdkNumberSymbols() {
        DecimalFormatSymbols jdk = DecimalFormatSymbols.getInstance(Locale.SIMPLIFIED_CHINESE);
        NumberFormatInfo format = new LocaleConfig("zh-CN").getNumberFormat();

        assertEquals(jdk.getCurrencySymbol(), format.getCurrencySymbol());
        assertEquals(String.valueOf(jdk.getGroupingSeparator()), format.getNumberGroupSeparator());
        assertEquals(String.valueOf(jdk.getMinusSign()), format.getMinusSign());
        assertEquals(String.valueOf(jdk.getZeroDigit()), format.getDigits()[0]);
    }
}
