package app.ui.css.engine.style.parse.property;

import app.mapping.GenericList;
import app.mapping.IndexedList;
import codec.instruction.ListValueParser;
import css.parser.handler.AbstractTerm;
import css.parser.handler.CssErrors;
import css.parser.handler.CssException;
import css.parser.handler.LexicalValue;
import css.parser.handler.PropertyHandler;
import lib.engine.core.system.html.dom.css.StyleSheet;

/**
 * A shorthand whose values each go to one of its longhands.
 */
public abstract class LonghandShorthand extends ListValueParser {
    /**
     * The longhands in the order a value is offered to them: each value goes to the first longhand
     * whose own decoder accepts it, and a longhand that gets no value is set to "initial".
     */
    private final String[] longhands;

    protected LonghandShorthand(final String... longhands) {
        this.longhands = longhands;
    }

    @Override
    public void applyProperty(StyleSheet context, PropertyHandler handler, LexicalValue value, boolean important) {
        final GenericList<LexicalValue>[] lists = new GenericList[longhands.length];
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
            for (int i = 0; i < longhands.length && !taken; i++) {
                try {
                    context.getRule(context.indexOfName(longhands[i])).decode(term, context);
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
        for (int i = 0; i < longhands.length; i++) {
            if (lists[i].isEmpty()) {
                lists[i].add6(AbstractTerm.ident(null, "initial"));
            }
            addListValue(handler, longhands[i], lists[i], important);
        }
    }
}
