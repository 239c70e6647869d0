package app.engine.core.render.drawing.impl.fontface;

import java.util.ArrayList;
import java.util.List;

import app.model2.Tagged;

/**
 * Reads the font-family and src descriptors of an @font-face rule from the rule's css text.
 */
public final class FontFaceParser {
    private FontFaceParser() {
    }

    public static FontFaceDescriptor parse(Tagged rule) {
        FontFaceDescriptor descriptor = new FontFaceDescriptor();
        String text = rule.getText();
        int open = text.indexOf('{');
        int close = text.lastIndexOf('}');
        String body = open >= 0 && close > open ? text.substring(open + 1, close) : text;
        for (String declaration : split(body, ';')) {
            int colon = declaration.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = declaration.substring(0, colon).trim().toLowerCase();
            String value = declaration.substring(colon + 1).trim();
            if (name.equals("font-family")) {
                descriptor.setFamily(unquote(value));
            } else if (name.equals("src")) {
                for (String entry : split(value, ',')) {
                    FontFaceSource source = parseSource(entry.trim());
                    if (source != null) {
                        descriptor.getSources().add(source);
                    }
                }
            }
        }
        return descriptor;
    }

    private static FontFaceSource parseSource(String entry) {
        String lower = entry.toLowerCase();
        if (lower.startsWith("local(")) {
            return new FontFaceSource(unquote(argument(entry, 0)), null, true);
        }
        if (!lower.startsWith("url(")) {
            return null;
        }
        String url = unquote(argument(entry, 0));
        int format = lower.indexOf("format(");
        return new FontFaceSource(url, format < 0 ? null : unquote(argument(entry, format)), false);
    }

    /**
     * The text between the parenthesis of the function starting at start and its closing one.
     */
    private static String argument(String text, int start) {
        int open = text.indexOf('(', start);
        int close = text.indexOf(')', open);
        return close < 0 ? text.substring(open + 1) : text.substring(open + 1, close);
    }

    private static String unquote(String value) {
        value = value.trim();
        if (value.length() >= 2 && (value.charAt(0) == '"' || value.charAt(0) == '\'')
                && value.charAt(value.length() - 1) == value.charAt(0)) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    /**
     * Splits at the separator where it stands outside quotes and parentheses.
     */
    private static List<String> split(String text, char separator) {
        List<String> parts = new ArrayList<String>();
        int depth = 0;
        char quote = 0;
        int from = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == separator && depth == 0) {
                parts.add(text.substring(from, i));
                from = i + 1;
            }
        }
        parts.add(text.substring(from));
        return parts;
    }
}
