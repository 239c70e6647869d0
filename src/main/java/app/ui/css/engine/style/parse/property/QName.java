package app.ui.css.engine.style.parse.property;

import app.mapping.GenericList;
import app.mapping.IndexedList;
import app.pdf.model.PropertyGroup;
import codec.instruction.ListValueParser;
import css.parser.handler.AbstractTerm;
import css.parser.handler.CssErrors;
import css.parser.handler.CssException;
import css.parser.handler.LexicalValue;
import css.parser.handler.PropertyHandler;
import lib.engine.core.system.html.dom.css.StyleSheet;

/**
 * The font shorthand: optional style, variant and weight in any order, then the size, an optional
 * "/ line-height" and the family list.
 */
public class QName extends ListValueParser {

    /** The longhands that may come before the size, each at most once. */
    private static final String[] LEADING = {"font-style", "font-variant-caps", "font-weight"};

    @Override
    public String describe() {
        return "font";
    }

    @Override
    public void applyProperty(StyleSheet context, PropertyHandler handler, LexicalValue value, boolean important) {
        final IndexedList<LexicalValue> terms = AbstractTerm.toList(value);
        final GenericList<LexicalValue>[] leading = new GenericList[LEADING.length];
        for (int k = 0; k < leading.length; k++) {
            leading[k] = new GenericList<LexicalValue>();
        }
        int i = 0;
        // Each leading value goes to the first longhand not yet set whose decoder accepts it; the
        // first value none takes must be the size.
        for (; i < terms.size(); i++) {
            boolean taken = false;
            for (int k = 0; k < LEADING.length && !taken; k++) {
                if (leading[k].isEmpty() && accepts(context, LEADING[k], terms.get(i))) {
                    leading[k].add6(terms.get(i));
                    taken = true;
                }
            }
            if (!taken) {
                break;
            }
        }
        if (i >= terms.size() || !accepts(context, "font-size", terms.get(i))) {
            throw CssErrors.invalidPropertyValue(value.toString());
        }
        final LexicalValue size = terms.get(i++);
        LexicalValue lineHeight = AbstractTerm.ident(null, "initial");
        // 4 is the slash operator
        if (i < terms.size() && terms.get(i).getUnitType() == 4) {
            if (++i >= terms.size()) {
                throw CssErrors.invalidPropertyValue(value.toString());
            }
            lineHeight = terms.get(i++);
        }
        final GenericList<LexicalValue> family = new GenericList<LexicalValue>();
        for (; i < terms.size(); i++) {
            family.add6(terms.get(i));
        }
        if (family.isEmpty()) {
            throw CssErrors.invalidPropertyValue(value.toString());
        }
        for (int k = 0; k < LEADING.length; k++) {
            if (leading[k].isEmpty()) {
                leading[k].add6(AbstractTerm.ident(null, "initial"));
            }
            addListValue(handler, LEADING[k], leading[k], important);
        }
        addValue(handler, "font-size", size, important);
        addValue(handler, "line-height", lineHeight, important);
        addListValue(handler, "font-family", family, important);
    }

    private static boolean accepts(StyleSheet context, String longhand, LexicalValue term) {
        try {
            context.getRule(context.indexOfName(longhand)).decode(term, context);
            return true;
        } catch (final CssException e) {
            return false;
        }
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.FONT_SHORTHAND;
    }
}
