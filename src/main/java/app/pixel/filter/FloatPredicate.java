/*
 * Abstract yes/no test over a float array; the package-private constructor keeps subclasses inside
 * this package.
 */
package app.pixel.filter;

import flags.Option;

public abstract class FloatPredicate extends Option {

            FloatPredicate() {

            }


            public abstract boolean test(float[] f);
}
