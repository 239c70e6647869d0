/*
 * Adapts a TransformerWrapper into a FloatPredicate, so test answers whatever the wrapper's
 * matches method returns for the array.
 */
package app.pixel.filter;

final class WrappedPredicate extends FloatPredicate {

    private TransformerWrapper evaluator;

              WrappedPredicate(TransformerWrapper w) {
                  evaluator = w;
              }

            @Override
            public final boolean test(float[] f){
                return evaluator.matches(f);
            }
        }
