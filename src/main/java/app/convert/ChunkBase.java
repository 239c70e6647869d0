package app.convert;

import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.IntUtils;
import app.arrays.dynamic.NumberFormatter;
import app.arrays.dynamic.DecimalRounder;
import app.arrays.dynamic.Blending;
import app.arrays.dynamic.Disposable;
import app.arrays.dynamic.FloatMath;
import app.scan.ExpressionEvaluator;
import app.scan.MathFunctions;
import app.model.node.Record;
import lib.common.geometry.FloatRectangle;
import app.mapping.GenericList;
import tree.node.TreeNode;

/**
 * Formula evaluator — resolves the tokens of formula records ({@code left},
 * {@code right}, {@code top}, {@code bottom}, {@code $n} constants and
 * {@code ?fn} references) and computes their values as {@link Record} nodes.
 */
public final class ChunkBase
{
	// ─── main ───

	/**
	 * Replace the bounds and constant tokens, resolve references to other
	 * formulas and evaluate every formula that has no references left.
	 *
	 * @param records  nodes to take the formula records from
	 * @param tokens   space-separated constant values, referenced as $0, $1, ...
	 * @param target   bounds whose edges replace left, right, top and bottom
	 * @return list of formula records (may be empty)
	 */
	public static GenericList<Record> convert(GenericList<TreeNode> records, String tokens, FloatRectangle target)
	{
		// Parse tokens
		GenericList<Record> list = new GenericList<Record>();
		String[] rawTokens = Blending.splitByChar(tokens, ' ');
		int constantCount = rawTokens.length;
		float[] tokenValues = new float[constantCount];
		float[] parsed = new float[1];
		int ti = 0;

		for (String token : rawTokens)
		{
			ExpressionEvaluator.tryParseFloat(token, parsed);
			tokenValues[ti++] = parsed[0];
		}

		// Collect the formula records
		for (int i = 0; i < records.size(); i++)
		{
			// Only nodes that cast to Record are kept, so "?fN" indexes this filtered list, not
			// the input.
			Record r = TypeUtil.cast(records.getItem(i), Record.class);
			if (r != null) list.addItem(r);
		}

		GenericList.ListCursor<Record> enumerator1 = list.cursor();
		try
		{
			while (enumerator1.hasNext())
			{
				Record record = enumerator1.next();

				// Substitute the edges of the target bounds
				record.setTitle(
						Blending.replaceValue(record.getTitle(), "left", FloatMath.formatFloatWithOptions(target.getX(), ExpressionEvaluator.culture)));
				record.setTitle(
						Blending.replaceValue(record.getTitle(), "right", FloatMath.formatFloatWithOptions(target.getMaxX(), ExpressionEvaluator.culture)));
				record.setTitle(
						Blending.replaceValue(record.getTitle(), "top", FloatMath.formatFloatWithOptions(target.getY(), ExpressionEvaluator.culture)));
				record.setTitle(
						Blending.replaceValue(record.getTitle(), "bottom", FloatMath.formatFloatWithOptions(target.getMaxY(), ExpressionEvaluator.culture)));

				// Substitute the constants, e.g. $0
				for (int i = 0; i < constantCount; i++)
				{
					record.setTitle(
						Blending.replaceValue(record.getTitle(), Blending.concatAll("$", IntUtils.formatInt(i)), FloatMath.formatFloatWithOptions(tokenValues[i], ExpressionEvaluator.culture)));
				}

				// A title still holding "?f" or "$" is left unevaluated here, e.g. "$5" when only
				// five constants were given.
				if ((Blending.indexOfWhole(record.getTitle(), "?f", (short) (3 + 1))) < 0 && (Blending.indexOfWhole(record.getTitle(), "$", (short) (3 + 1))) < 0)
				{
					// No references or constants left → evaluate
					String title = record.getTitle();
					record.setWeight((float) MathFunctions.evaluate(title));
					record.setTitle(title);
				}
			}
		} finally
		{
			if (TypeUtil.isInstanceOf(enumerator1, Disposable.class)) enumerator1.dispose();
		}

		// Records are resolved in list order. A reference to an earlier record gets the weight
		// this pass just gave it, and a reference to a later one gets its first-pass weight.
		GenericList.ListCursor<Record> enumerator2 = list.cursor();
		try
		{
			while (enumerator2.hasNext())
			{
				Record record = enumerator2.next();
				// Descending, so that e.g. ?f10 is replaced before ?f1
				for (int i = list.size(); i >= 0; i--)
				{
					// Substitute the value of a referenced formula
					if ((Blending.indexOfWhole(record.getTitle(),
							Blending.concatAll("?f", IntUtils.formatInt(i)), (short) (3 + 1))) >= 0)
					{
						// The pattern gives at least one integer digit and up to 20 decimals
						// without trailing zeros, e.g. 2.5 → "2.5", 3.0 → "3".
						record.setTitle(
								Blending.replaceValue(record.getTitle(), Blending.concatAll("?", list.getItem(i).getLabel()), NumberFormatter.formatDoubleUsing(DecimalRounder.roundTo(list.getItem(i).getWeight(), 10), Blending.concatAll("0.", Blending.repeatChar('#', 20)), ExpressionEvaluator.culture)));
					}
				}

				// Titles that still hold references keep whatever weight they had before this
				// call.
				if ((Blending.indexOfWhole(record.getTitle(), "?f", (short) (3 + 1))) < 0 && (Blending.indexOfWhole(record.getTitle(), "$", (short) (3 + 1))) < 0)
				{
					// No references left → evaluate
					record.setWeight((float) MathFunctions.evaluate(record.getTitle()));
				}
			}
		} finally
		{
			if (TypeUtil.isInstanceOf(enumerator2, Disposable.class)) enumerator2.dispose();
		}

		return list;
	}
}
