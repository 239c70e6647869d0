/*
 * Base for expressions with two operands: each subclass supplies its operator symbol, and both
 * sides are combined for staticness, value presence, normalization and printing as "lhs op rhs".
 */
package xmlschema.model;

import app.array.StringUtil;

abstract class BinaryExpr extends XPathExpression
{
    public BinaryExpr (XPathExpression lhs, XPathExpression rhs) {
	this.lhs = lhs;
	this.rhs = rhs;
    }

    protected abstract String operatorSymbol ();

    final boolean isStatic ()
    {
	return lhs.isStatic () && rhs.isStatic ();
    }

    public final boolean hasValue ()
    {
	return lhs.hasValue () && rhs.hasValue ();
    }

    /**
     * Replaces each operand in place with its own asExpression result, left before right, and
     * returns this same node.
     */
    public XPathExpression asExpression ()
    {
	lhs = lhs.asExpression ();
	rhs = rhs.asExpression ();
	return
	    this;
    }

    public String toString ()
    {
	return
	    StringUtil.
	    concat (lhs.toString (),
		    ' ',
		    operatorSymbol (),
		    ' ',
		    rhs.toString ());
    }

    protected XPathExpression lhs;
    protected XPathExpression rhs;

}
