/*
 * Stores CSS rules as selector-to-body text by splitting on '}' and then '{', and later gathers
 * the bodies of class selectors that match a space-separated class list into one declaration
 * string. parse must run first for selectValues to return anything.
 */
package app.css.style;

import app.arrays.dynamic.SystemStrings;
import app.mapping.IntMap;
import app.mapping.KeyValue;

import java.util.Iterator;

public class StyleSheet {

    private IntMap<String, String> rules = new IntMap<String, String>();

    public void parse(String css) {
        String[] rulesSplit = SystemStrings.splitByChar(css, '}');
        for (String r : rulesSplit) {
            String[] ruleSplit = SystemStrings.splitByChar(r, '{');
            // The first body seen for a selector wins and later duplicates are ignored; fragments
            // without '{', such as text after the last '}', are skipped.
            if (ruleSplit.length > 1 && !this.rules.containsKey(SystemStrings.trim(ruleSplit[0]))) {
                this.rules.put(SystemStrings.trim(ruleSplit[0]), SystemStrings.trim(ruleSplit[1]));
            }
        }
    }

    public String selectValues(String classes) {
        String[] classesSplit = SystemStrings.splitByChar(classes,' ');
        StringBuilder fromStyleSheet = new StringBuilder();
        Iterator iterator = this.rules.entryIterator();
        while (iterator.hasNext()) {
            KeyValue r = (KeyValue) iterator.next();
            String selector = (String) r.getKey();
            String[] selectorSplit = SystemStrings.splitByChar(selector, ',');
            // Only selectors starting with '.' are checked, each comma part against ".class": rule
            // ".a, .b" with body "fill:red" and classes "b" gives "fill:red;".
            if (SystemStrings.startsWithCulture(selector, ".")) {
                int count = classesSplit.length;
                // A class listed twice appends the matching body twice.
                for (int i = 0; i < count; i++) {
                    String selectorTrim = SystemStrings.formatString(".{0}", SystemStrings.trim(classesSplit[i]));
                    for (String selectorSplitValue : selectorSplit) {
                        if (SystemStrings.trim(SystemStrings.replaceValue(selectorSplitValue, ",", "")).equals(selectorTrim)) {
                            fromStyleSheet.append((String) r.getValue());
                            fromStyleSheet.append(";");
                        }
                    }
                }
            }
        }
        return fromStyleSheet.toString();
    }

}
