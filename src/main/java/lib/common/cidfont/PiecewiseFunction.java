/*
 * Contract for code-indexed segments: test coverage, read a value, export parts, and test whether
 * a code-value pair merges.
 */
package lib.common.cidfont;

import app.number.value.PdfObject;

interface PiecewiseFunction
{
	public abstract boolean isDefinedAt(int n);
	public abstract double valueFor(int n);
	public abstract PdfObject[] getParts();
	public abstract boolean containsValue(int n, double num);
	public abstract boolean canMerge(int n, double num);
}
