package json.tree;

import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.ValueMatcher;

/**
 * Matches a node when its key equals the name given at construction. It is used to look up
 * children by key.
 */
final class NodeNameMatcher extends ValueMatcher<JsonParser.JsonNode> {
    private String name;

    NodeNameMatcher(JsonParser.JsonNode owner, String name) {
        this.name = name;
    }

    @Override
    public final boolean matches(Object item) {
        return SystemStrings.equalsString(((JsonParser.JsonNode) item).getKey(), this.name);
    }

}
