package json.tree;

import app.net.log.Log2;
import app.dex.util.access.StringIndex;
import app.arrays.dynamic.SystemStrings;
import app.mapping.GenericList;

/**
 * Minimal reader for nested objects, queried by dot-separated paths. Every value comes back as a
 * string with its quotes removed.
 */
public class JsonParser {
    /**
     * This order fixes the case numbers in parseNodes: 0 ":", 1 "{", 2 "}", 3 ",".
     */
    public static final StringIndex TOKENS = new StringIndex(":", "{", "}", ",");
    private final String json;
    private final GenericList<String> tokens = new GenericList<>();
    private final JsonParser.JsonNode root;
    private int position;

    /**
     * Parsing is deferred until the first hasPath or getValue call.
     */
    public JsonParser(String json) {
        this.root = new JsonParser.JsonNode();
        this.json = json;
    }

    private static JsonParser.JsonNode createNode(GenericList<JsonParser.JsonNode> nodes, String key, String value) {
        JsonParser.JsonNode node = new JsonParser.JsonNode();
        node.setKey(key);
        node.setValue(value);
        nodes.addItem(node);
        return node;
    }

    private void tokenize() {
        int searchStart = 0;
        // This order differs from TOKENS. Only the separator text is stored as a token, so the
        // difference has no effect.
        String[] separators = new String[]{":", ",", "{", "}"};
        String text = this.json;
        int tokenStart = 0;

        while (searchStart < text.length()) {
            int[] found = new int[]{0};
            int matchIndex = -1;

            // look for the next separator from searchStart on
            for (int index = searchStart; index < text.length() && matchIndex < 0; ++index) {
                for (int i = 0; i < separators.length; i++) {
                    String candidate = separators[i];
                    if (SystemStrings
                            .equalsString(SystemStrings.substring(text, index, candidate.length()), candidate)) {
                        found[0] = i;
                        matchIndex = index;
                        break;
                    }
                }
            }

            if (matchIndex < 0) {
                found[0] = -1;
            }

            int separatorIndex = found[0];
            if (separatorIndex < 0) {
                break;
            }

            String separator = separators[separatorIndex];
            if (matchIndex < 0) {
                break;
            }

            // a separator after an odd number of quotes lies inside a string
            boolean insideQuotes = false;
            if (matchIndex >= 0) {
                int quotes = 0;

                // Quotes are counted from the start of the text, so every match rescans the whole
                // prefix.
                for (int i = 0; i < SystemStrings.substring(text, 0, matchIndex).length(); i++) {
                    char current = SystemStrings.substring(text, 0, matchIndex).charAt(i);
                    if (current == '"') {
                        ++quotes;
                    }
                }

                insideQuotes = quotes % 2 != 0;
            }

            // A quoted separator adds no token and leaves tokenStart in place, so it stays part of
            // the surrounding text.
            if (!insideQuotes) {
                if (matchIndex - searchStart > 0) {
                    // Text between separators is trimmed and has its quotes stripped. Pieces that
                    // end up empty are dropped.
                    String token = SystemStrings.substring(text, tokenStart, matchIndex - tokenStart);
                    token = SystemStrings.trim(token);
                    token = SystemStrings.replaceValue(token, "\"", "");
                    if (!SystemStrings.isNullOrEmpty(token)) {
                        this.tokens.addItem(token);
                    }
                }

                this.tokens.addItem(separator);
                tokenStart = matchIndex + separator.length();
            }

            searchStart = matchIndex + separator.length();
        }

        this.root.getChildren().appendCollection(this.parseNodes());
    }

    /**
     * Recursive step over the shared position. It returns one object's nodes when that object's
     * "}" is reached, leaving position on the brace so the caller's loop steps past it.
     */
    private GenericList<JsonParser.JsonNode> parseNodes() {
        String key = SystemStrings.EMPTY;
        GenericList<JsonParser.JsonNode> nodes = new GenericList<>();
        String value = key;
        boolean expectingKey = true;

        for (; this.position < this.tokens.size(); ++this.position) {
            String token = this.tokens.getItem(this.position);
            int tokenType = TOKENS.indexOf(token);
            switch (tokenType) {
                case 0:
                    // ":"
                    expectingKey = false;
                    break;
                case 1:
                    // "{"
                    JsonParser.JsonNode node = createNode(nodes, key, value);
                    value = SystemStrings.EMPTY;
                    ++this.position;
                    node.getChildren().appendCollection(this.parseNodes());
                    // value is empty here, so this clears the key before the next member.
                    key = value;
                    break;
                case 2:
                    // "}"
                    return nodes;
                case 3:
                    // ","
                    expectingKey = true;
                    break;
                default:
                    if (expectingKey) {
                        key = token;
                    } else {
                        // A scalar token after ":" becomes a leaf node under the pending key.
                        createNode(nodes, key, token);
                        key = SystemStrings.EMPTY;
                        value = key;
                    }
                    break;
            }
        }

        return nodes;
    }

    public final boolean hasPath(String path) {
        // An empty root means nothing has been parsed yet, so tokenize runs first.
        if (this.root.getChildren().size() == 0) {
            this.tokenize();
        }

        if (this.root.getChildren().size() == 0) {
            return false;
        } else {
            // The first root child is the node for the outermost "{". Paths therefore start at its
            // members: "a.b" finds key b inside object a.
            JsonParser.JsonNode current = this.root.getChildren().getItem(0);
            String[] parts = SystemStrings.splitByChar(path, '.');

            for (String part : parts) {
                current = current.getChild(part);
                if (current == null) {
                    return false;
                }
            }

            return true;
        }
    }

    public final String getValue(String path) {
        String message;
        // A missing path and empty input both return an empty string, the same as an empty value.
        // Use hasPath to tell these cases apart.
        if (this.root.getChildren().size() == 0) {
            this.tokenize();
        }

        if (this.root.getChildren().size() == 0) {
            message = "json objects is empty";
            Log2.info(message);
            return SystemStrings.EMPTY;
        } else {
            JsonParser.JsonNode current = this.root.getChildren().getItem(0);
            String[] parts = SystemStrings.splitByChar(path, '.');

            for (String part : parts) {
                current = current.getChild(part);
                if (current == null) {
                    message = SystemStrings.formatString("json object {0} not found", part);
                    Log2.info(message);
                    return SystemStrings.EMPTY;
                }
            }

            return current.getValue();
        }
    }

    static class JsonNode {
        private final GenericList<JsonParser.JsonNode> children;
        private String key;
        private String value;

        private JsonNode() {
            this.children = new GenericList<>();
        }

        public final String getValue() {
            return this.value;
        }

        public final String getKey() {
            return this.key;
        }

        public final void setKey(String key) {
            this.key = key;
        }

        public final GenericList<JsonParser.JsonNode> getChildren() {
            return this.children;
        }

        public final void setValue(String value) {
            this.value = value;
        }

        /**
         * Returns the first child whose key equals name, or null when there are no children.
         * Callers treat null as not found.
         */
        public final JsonParser.JsonNode getChild(String name) {
            if (this.children.size() == 0) {
                return null;
            } else {
                return this.children.findFirst(new NodeNameMatcher(this, name));
            }
        }

    }
}
