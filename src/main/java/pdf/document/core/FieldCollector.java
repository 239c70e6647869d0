/*
 * Walks a name tree depth first and stores every leaf key/value pair in the given map, returning
 * that same map. A node with kids recurses into each child in array order, and a node without kids
 * reads its names list. Pairs whose key has no string form are skipped. Names already in the map
 * get a numeric suffix, so traversal order decides which duplicate keeps the plain name.
 */
package pdf.document.core;

import app.array.CodePointHelper;
import app.array.StringUtil;
import app.cache.objects.ObjectMap;
import document.pagetree.KeyValuePair;
import document.pagetree.NameTree;

public class FieldCollector {
    public static <TObject> ObjectMap<String, TObject> collectFields(NameTree childNode, ObjectMap<String, TObject> fields) {
        NameTree[] kids = childNode.getKids();

        if (kids == null) {
            // A leaf without a names list contributes nothing.
            if (childNode.getNames() != null) {
                for (KeyValuePair pair : childNode.getNames()) {
                    if (pair.getKeyObject().asString() != null) {
                        String name = pair.getKeyObject().asString().getText();
                        // A name that is already taken gets the first free ":n" suffix
                        if (fields.containsKey(name)) {
                            int suffix;
                            // Example: with "a" and "a:1" already stored, the loop tests "a:1"
                            // (taken), then "a:2" (free), and stops at suffix 2, so the entry is
                            // stored as "a:2".
                            for (suffix = 1; fields.containsKey(StringUtil.concat(name, ":", CodePointHelper.intToString(suffix))); ++suffix) {
                            }

                            name = StringUtil.concat(name, ":", CodePointHelper.intToString(suffix));
                        }

                        fields.store(name, pair.getValueObject());
                    }
                }
            }
        } else {
            NameTree[] children = childNode.getKids();
            int length = children.length;

            for (int i = 0; i < length; ++i) {
                collectFields(children[i], fields);
            }
        }

        return fields;
    }
}
