/*
 * Base for XPath expression nodes. Subclasses supply evaluate and a static result type code, and
 * the typed evaluators here convert the raw result into a number, string, boolean or node set. The
 * type codes are 0 number, 1 string, 2 boolean, 3 node set and 4 node cursor; 5 means the type is
 * only known after evaluation, and then typeOf classifies the result object. The constant
 * accessors fold a subclass's constant value through getValue and the FunctionCall2 conversions.
 */
package xpath.expression;

import app.arrays.dynamic.Converter;
import app.arrays.dynamic.DoubleUtils;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.ValueReader;
import xml.schema.errors.EmptyXmlSchemaException;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.core.base.lib.system.runtime.globalization.NumberFormatInfo;

abstract class Expression2 {
	public Expression2() {
		// used only by sub-classes
	}
	/**
	 * Classifies a runtime result into the same codes getType uses. An Integer counts as a number
	 * like a Double, and any other class raises an exception naming it.
	 */
	protected static int typeOf(Object result) {
		if (result instanceof String)
			return 1;//string
		else if (result instanceof Boolean) {
			return 2;
		}
		else if(result instanceof NodeIterator)
			return 3;
		else if (result instanceof Double || result instanceof Integer)
			return 0;
		else if (result instanceof NodeCursor)
			return 4;
		else
			throw new EmptyXmlSchemaException(
					SystemStrings.concatAll("invalid node type: ", ObjectChecks.classOf(result)
							.toString()));
	}
	
	/**
	 * Routes codes 0 to 3 to the typed evaluator. Code 4, 5 or any other falls back to the untyped
	 * evaluate, so the caller gets the raw result object.
	 */
	public final Object evaluateAs(NodeIterator2 resolver, int typeCode) {
		switch (typeCode) {
		case 0: /*Number*/
			return evaluateNumber(resolver);
		case 1: /*String*/
			return evaluateString(resolver);
		case 2: /*Boolean*/
			return evaluateBoolean(resolver);
		case 3: /*NodeSet*/
			return evaluateNodeSet(resolver);
		default:
			return evaluate(resolver);

		}
		
	}
	public abstract Object evaluate(NodeIterator2 resolver);

	public boolean evaluateBoolean(NodeIterator2 context) {
		final Object r = evaluate(context);
		// A static code of 5 means the subclass cannot predict its type, so the actual result is
		// classified instead.
		int typeCode=this.getResultType();
		if (typeCode==5)
			typeCode = typeOf(r);
		
		switch (typeCode) {
		case 1: /*String*/
			return ((String) r).length() != 0;
		case 3: /*NodeSet*/
			// A node set is true when it yields at least one node. A plain NodeIterator is wrapped
			// with the context so moveNext can be called, and a null result counts as empty.
			NodeIterator2 it = r == null || r instanceof NodeIterator2 ? (NodeIterator2) r : new NodeIteratorWrapper((NodeIterator) r, context.getContext());
			return it != null && it.moveNext();
		case 0: /*Number*/
			double num = Converter.toDouble(r);
			// Zero and NaN are false; every other number, infinities included, is true.
			return num != 0 && num != -0 && !Double.isNaN(num);
		case 2: /*Boolean*/
			return (boolean)r;
		case 4:
			return ((NodeCursor) r).hasChildren();
		default:
			throw new EmptyXmlSchemaException("invalid node type");
		}
		}

	public int getResultType() {
		return getType();
	}
	public boolean isPositional() {
		return false;
	}

	/**
	 * True when the nodes of the result must be sorted into document order.
	 */
	public boolean requiresSorting() {
		return false;
	}

	public boolean hasBooleanValue() {
		// Only constant expressions have a folded boolean, taken from getValue and converted with
		// FunctionCall2.toBoolean; others give false.
		return isConstant() ? FunctionCall2.toBoolean(this.getValue()) : false;
	}	
	
	public double evaluateNumber(NodeIterator2 resolver) {
		// check if we are trying to get a number from an expression that returns
		// a node set
		final Object n;
		int typeCode = getResultType();
		// A node set has no numeric value of its own. It is converted through its string value,
		// the text of its first node, and the code switches to string so the switch parses that
		// text.
		if (typeCode == 3) /* NodeSet */
		{
			typeCode=1; /* String */
			n = evaluateString(resolver);
		}
		else
			n = evaluate(resolver);

		if (typeCode==5)
			typeCode = typeOf(n);

		switch (typeCode) {
		case 1: /*String*/
			return FunctionCall2.toNumber((String) n);
		// Reached only when the static type was 5 and the result turned out to be a node iterator;
		// the expression is then evaluated again for its string value.
		case 3: /*NodeSet*/
			return FunctionCall2.toNumber(this.evaluateString(resolver));
		case 0: /*Number*/
			// A static number type may still hand back a ValueReader, which is read with the
			// invariant culture so the parse does not follow the current locale.
			if (n instanceof Double)
				return ((Double) n);
			else if (n instanceof ValueReader)
				return ((ValueReader) n).readDouble(CultureInfo.getInvariant());
			else
				return Converter.toDouble(n);
		case 2: /*Boolean*/
			return (((boolean) n) ? 1 : 0);
		case 4:
			return (FunctionCall2.toNumber(((NodeCursor) n).getTextValue()));
		default:
			throw new EmptyXmlSchemaException("invalid node type");
		}
		}

	public final NodeIterator2 evaluateNodeSet(NodeIterator2 resolver) {
		NodeIterator2 it;
		final Object r;
		final int typeCode = getResultType();
		// Only node-set, cursor and unknown types can yield nodes, so a statically scalar type is
		// rejected without evaluating anything.
		switch (typeCode) {
		case 3:
		case 4:
		case 5:
			r = evaluate(resolver);
			// An iterator result is returned as is when it is already a NodeIterator2; otherwise
			// it is wrapped with the resolver's context.
			NodeIterator i = r instanceof NodeIterator ? (NodeIterator) r : null;
			if (i != null)
				return i instanceof NodeIterator2 ? (NodeIterator2) i : new NodeIteratorWrapper(i, resolver.getContext());
			NodeCursor nc = r instanceof NodeCursor ? (NodeCursor) r : null;
			// A cursor result is expanded with iterateFrom(9) and wrapped in the same way when
			// needed.
			i = nc == null ? null : nc.iterateFrom(9);
			it = i instanceof NodeIterator2 ? (NodeIterator2) i : null;
			if (it == null && i != null)
				it = new NodeIteratorWrapper(i, resolver.getContext());

			if (it != null)
				return it;
			// A null result becomes a DescendantStep over the resolver instead of an error.
			if (r == null)
				return new DescendantStep(resolver);
			// Any other object is reported with its runtime type code; typeOf itself throws for a
			// class it does not recognise.
			throw new EmptyXmlSchemaException(SystemStrings.formatString(
					"expected nodeset but was {1}: {0}", this.toString(), typeOf(r)));
		default:
			throw new EmptyXmlSchemaException(SystemStrings.formatString(
					"expected nodeset but was {1}: {0}", this.toString(), typeCode));
		}
		}
	public abstract int getType();
	boolean isLiteral(){
	return false;
	}

	/**
	 * Gives the constant value only when it is a cursor, else null. The default getValue yields
	 * only numbers, booleans and strings, so this is null unless a subclass overrides getValue.
	 */
	public final NodeCursor getNodeSetValue() {
		final Object r = this.getValue();
		return r instanceof NodeCursor ? (NodeCursor) r : null;
	}
	public String getStringValue() {
		return this.isConstant() ? FunctionCall2.toStringValue(this.getValue()) : null;
	}
	public String evaluateString(NodeIterator2 resolver) {
		final Object result = this.evaluate(resolver);
		int typeCode = this.getResultType();
		if (typeCode==5)
			typeCode = typeOf(result);
		switch (typeCode) {
		case 0:/* Number */
			double n = Converter.toDouble(result);
			// Infinities are spelled out before formatting. Other values, NaN included, go through
			// the "R" format with invariant number info.
			return n == Double.NEGATIVE_INFINITY ? "-Infinity"
					: n == Double.POSITIVE_INFINITY ? "Infinity" :
							DoubleUtils.formatDoubleUsing(n, "R", NumberFormatInfo.getInvariantInfo());
		case 1:/* String */
			return (String) result;
		case 3:  /* NodeSet */
			NodeIterator2 iter = result == null || result instanceof NodeIterator2 ? (NodeIterator2) result : new NodeIteratorWrapper((NodeIterator) result, resolver.getContext());
			// Only the first node's text counts; an empty or null node set gives the empty string.
			return iter != null && iter.moveNext() ? iter.current().getTextValue() : "";
		case 2: /* Boolean */
			return (boolean) result ? "true" : "false";
		case 4:
			return ((NodeCursor) result).getTextValue();
		default:
			throw new EmptyXmlSchemaException("invalid node type");
		}}

	public boolean isConstant() {
		return false;
	}
	public double getNumberValue() {
		return this.isConstant() ? FunctionCall2.toNumber(this.getValue()) : 0;
	}
	/**
	 * Only number, boolean and string types produce a value here; all other types give null. With
	 * isConstant false, these defaults are 0, false and null.
	 */
	public Object getValue() {
		// Uses the static getType rather than getResultType, so an expression of type 5 gets null
		// here.
		switch (getType()) {
		case 0:
			/*Number*/ return this.getNumberValue();
		case 2:
			/*Boolean*/ return this.hasBooleanValue();
		case 1:
			/*String*/ return this.getStringValue();
		default:
			return null;
		}
	}
	public Expression2 simplify() {
		return this;
	}

}
