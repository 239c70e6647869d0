package app.css.query;

import app.arrays.dynamic.SystemStrings;
import app.mapping.GenericList;

final class LangEvaluator extends PseudoEvaluator {

    private GenericList<String> languages;

    public LangEvaluator(GenericList<String> languages) {
        super("lang(");
        this.languages = languages;
    }

    @Override
    public final String toCssString() {
        // For example, the languages en and fr give ":lang(en,fr)".
        return SystemStrings.concatObjects(':', getName(),
                SystemStrings.joinStrings(",", languages.toArray(new String[0])), ")");
    }

}
