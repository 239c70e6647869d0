package app.http.auth;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

/**
 * A visitor applied to items; an item that names no sequence of its own takes the default one.
 */
abstract class Sequence extends AbstractVisitor {

	/**
	 * The sequence used for items that carry none.
	 */
	static final class Defaults {
		Sequence sequence;
	}

	final Defaults defaults = new Defaults();

	/**
	 * Applies the pattern to the node; a null pattern leaves the node as it is.
	 */
	static void visitNode(Sequence pattern, Object node, Sentinel2 flag) {
		if (pattern != null) {
			pattern.visit(node, flag);
		}
	}
}
