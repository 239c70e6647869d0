package xmlschema.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries found so far for one identity constraint.
 */
final class WalkerTable {

    private final IdentityConstraint root;

    /** The entries whose fields are all matched. */
    final List<Walker> nodes = new ArrayList<Walker>();

    WalkerTable(IdentityConstraint root) {
        this.root = root;
    }

    IdentityConstraint getRoot() {
        return root;
    }
}
