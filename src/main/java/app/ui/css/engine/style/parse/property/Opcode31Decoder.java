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
 * The border-left shorthand: sets border-left-width, border-left-style, border-left-color.
 */
public class Opcode31Decoder extends ListValueParser {
    @Override
    public String describe() {
        return "border-left";
    }

    /**
     * The longhands in the order a value is offered to them: each value goes to the first longhand
     * whose own decoder accepts it, and a longhand that gets no value is set to "initial".
     */
    private static final String[] LONGHANDS = {"border-left-width", "border-left-style", "border-left-color"};

    @Override
    public void applyProperty(StyleSheet context, PropertyHandler handler, LexicalValue value, boolean important) {
        final GenericList<LexicalValue>[] lists = new GenericList[LONGHANDS.length];
        for (int i = 0; i < lists.length; i++) {
            lists[i] = new GenericList<LexicalValue>();
        }
        final IndexedList<LexicalValue> terms = AbstractTerm.toList(value);
        for (int t = 0; t < terms.size(); t++) {
            final LexicalValue term = terms.get(t);
            // inherit goes to every longhand
            if (term.getUnitType() == 12) {
                for (GenericList<LexicalValue> list : lists) {
                    list.add6(term);
                }
                continue;
            }
            boolean taken = false;
            for (int i = 0; i < LONGHANDS.length && !taken; i++) {
                try {
                    context.getRule(context.indexOfName(LONGHANDS[i])).decode(term, context);
                    lists[i].add6(term);
                    taken = true;
                } catch (final CssException ignored) {
                    // not a value of this longhand; offer it to the next
                }
            }
            if (!taken) {
                throw CssErrors.invalidPropertyValue(term.toString());
            }
        }
        for (int i = 0; i < LONGHANDS.length; i++) {
            if (lists[i].isEmpty()) {
                lists[i].add6(AbstractTerm.ident(null, "initial"));
            }
            addListValue(handler, LONGHANDS[i], lists[i], important);
        }
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.BORDER_LEFT;
    }
}
