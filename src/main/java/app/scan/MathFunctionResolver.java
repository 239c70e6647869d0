/*
 * Implements the built-in math functions for the evaluator's call protocol. The label is tested in
 * turn against abs, pow, round, sqrt, cos, sin and atan2, the argument count is checked, and the
 * result goes to the weight.
 */
package app.scan;

import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;

final class MathFunctionResolver extends ExpressionEvaluator.FunctionResolver {

	@Override
	public final void resolveFunction(Object sender, TagData tagData) {
		double result = 0;
		// A name is taken when the lookup returns 0, a match at the label's start; the first test
		// that passes wins.
		if (SystemStrings.indexOfIgnoreCase(tagData.getLabel(),"abs",true) == 0) {
			if (tagData.getDoubleHolder().size() != 1 ) {
				// Status 2 makes the evaluator report a wrong number of parameters; the weight is
				// left untouched.
				tagData.setCount(2); // Wrong number of parameters
				return;
			}
			result = Maths.absDouble((tagData.getDoubleHolder().get( 0)));
		} else if (SystemStrings.indexOfIgnoreCase(tagData.getLabel(), "pow",true) == 0) {
			if (tagData.getDoubleHolder().size() != 2) {
				tagData.setCount(2);
				return;
			}
			result = Maths.power( tagData.getDoubleHolder().get( 0), tagData.getDoubleHolder().get( 1));
		} else if (SystemStrings.indexOfIgnoreCase( tagData.getLabel(), "round",true) == 0) {
			if (tagData.getDoubleHolder().size() != 1) {
				tagData.setCount(2);
				return;
			}
			result = Maths.roundHalfEven( tagData.getDoubleHolder().get( 0));
		} else if (SystemStrings.indexOfIgnoreCase( tagData.getLabel(),"sqrt",true) == 0) {
			if (tagData.getDoubleHolder().size() != 1) {
				tagData.setCount(2);
				return;
			}
			result = Maths.squareRoot( tagData.getDoubleHolder().get( 0));
		}else if(SystemStrings.indexOfIgnoreCase( tagData.getLabel(),"cos",true) == 0) {
			if (tagData.getDoubleHolder().size() != 1) {
				tagData.setCount(2);
				return;
			}
			result = Maths.cosine( tagData.getDoubleHolder().get( 0));
		}else 	if(SystemStrings.indexOfIgnoreCase( tagData.getLabel(),"sin",true) == 0) {
			if (tagData.getDoubleHolder().size() != 1) {
				tagData.setCount(2);
				return;
			}
			result = Maths.sine( tagData.getDoubleHolder().get( 0));
		} else 	if(SystemStrings.indexOfIgnoreCase( tagData.getLabel(),"atan2",true) == 0) {
			if (tagData.getDoubleHolder().size() != 2) {
				tagData.setCount(2);
				return;
			}
			result = Maths.arcTangent2( tagData.getDoubleHolder().get( 0), tagData.getDoubleHolder().get( 1));
		} else
		{
			// Status 1 makes the evaluator report the function as undefined.
			tagData.setCount(1);
			return;  // undefined function
		}

		// Reached only on success, with the count still at the caller's preset 0.
		tagData.setWeight(result);
	}
}
