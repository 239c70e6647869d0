package app.naming;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A font name split into its family and the style words that follow it ("Arial Bold Italic").
 */
public final class FontName {

    private static final Set<String> STYLE_WORDS = new HashSet<String>(Arrays.asList(
            "regular", "normal", "roman", "book", "bold", "italic", "oblique", "light", "medium",
            "semibold", "demibold", "extrabold", "ultrabold", "black", "heavy", "thin", "extralight",
            "ultralight", "condensed", "narrow", "expanded", "extended"));

    private final String familyName;

    public FontName(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name");
        }
        String[] words = name.trim().split("[\\s,\\-]+");
        int end = words.length;
        while (end > 1 && STYLE_WORDS.contains(words[end - 1].toLowerCase(Locale.ROOT))) {
            end--;
        }
        StringBuilder family = new StringBuilder();
        for (int i = 0; i < end; i++) {
            if (i > 0) {
                family.append(' ');
            }
            family.append(words[i]);
        }
        if (family.length() == 0) {
            throw new IllegalArgumentException("name");
        }
        this.familyName = family.toString();
    }

    public String getFamilyName() {
        return familyName;
    }
}
