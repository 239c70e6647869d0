package xpath.expression;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the choice and the sequence of two sets. Repeated calls with the same pair give the same
 * set; nothing is ever evicted.
 */
final class TypeSetOperations {
    private final PdfDocumentContext context;
    private final Map<TypeSet, Map<TypeSet, TypeSet>> choices = new HashMap<TypeSet, Map<TypeSet, TypeSet>>();
    private final Map<TypeSet, Map<TypeSet, TypeSet>> sequences = new HashMap<TypeSet, Map<TypeSet, TypeSet>>();

    TypeSetOperations(PdfDocumentContext context) {
        this.context = context;
    }

    /**
     * The choice between left and right.
     */
    final TypeSet intersect(TypeSet left, TypeSet right) {
        Map<TypeSet, TypeSet> pool = choices.get(left);
        if (pool == null) {
            pool = new HashMap<TypeSet, TypeSet>();
            choices.put(left, pool);
        }
        TypeSet result = pool.get(right);
        if (result == null) {
            result = new UnionExpr2(context, left, right);
            pool.put(right, result);
        }
        return result;
    }

    /**
     * Left followed by right.
     */
    final TypeSet union(TypeSet left, TypeSet right) {
        Map<TypeSet, TypeSet> pool = sequences.get(left);
        if (pool == null) {
            pool = new HashMap<TypeSet, TypeSet>();
            sequences.put(left, pool);
        }
        TypeSet result = pool.get(right);
        if (result == null) {
            result = new SequenceTypeSet(context, left, right);
            pool.put(right, result);
        }
        return result;
    }
}
