package lib.common.internal.solver;

import flags.Option;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;

/**
 * Finds a root of a one-dimensional scalar function using Brent's method.
 */
public final class BrentSolver {
  /**
   * The inner loop counts one iteration per pass. On the 50th pass the newest point is returned
   * unevaluated, and nothing signals that the tolerance was not met.
   */
  private static final int MAX_ITERATIONS = 50;

  /**
   * Searches for a solution until the bracket is no bigger than the specified
   * tolerance or the maximum number of iterations are reached.
   *
   * @return A number x close to a point where the function equals the target.
   * @throws ArgumentRangeException           if {@code left} and
   *                                          {@code right} don't bracket a
   *                                          solution.
   * @throws ArgumentOutOfRangeException      if {@code relativeTolerance}
   *                                          is zero or negative.
   * @param func               The function for which roots will be searched.
   * @param left               The left side of the initial bracket.
   * @param right              The right side of the initial bracket.
   * @param target             The output to target.
   * @param relativeTolerance  The maximum error allowed between the true root
   *                           and the return value.
   */
  public static double solve(ScalarFunction func, double left, double right, double target,
      double relativeTolerance) {
    ScalarFunction scalarFunc;
    double currentRel;
    double currentAL;
    double previousStep;
    double step2;
    double currentFA;
    int iterationCount = 0;
    // Keep a reference to the unshifted function
    final ScalarFunction originalFunction = func;

    // Uses Brent's method

    if (relativeTolerance <= 0.0) {
      throw new ArgumentOutOfRangeException(SystemStrings.formatString(
          "Tolerance must be positive. Recieved {0}.",
          relativeTolerance));
    }

    // Shift the function if necessary
    if (target == 0) {
      // With a zero target the caller's function is used directly, so each evaluation avoids the
      // extra wrapper call.
      scalarFunc = originalFunction;
    } else {
      scalarFunc = new ShiftedFunction(originalFunction, target);
    }

    double leftBracketFV = scalarFunc.value(left);
    double rightBracketFV = scalarFunc.value(right);

    // The product must be zero or negative. A zero at either end passes this check and is returned
    // on the first pass.
    if ((leftBracketFV * rightBracketFV) > 0) {
      // Adding target back makes the message report the caller's own function values, not the
      // shifted ones.
      throw new ArgumentRangeException(SystemStrings.formatString(
          "{0} Target: {1}. f(left) = {2}. f(right) = {3}",
          "Invalid starting bracket. "
              + "Function must be above target on one end and below target on other end.",
          target,
          leftBracketFV + target,
          rightBracketFV + target));
    }

    // This loop ends only through the returns inside. Each round makes left the new contrapoint.
    while (true) {
      // The contrapoint takes the current value of left and the step history is reset.
      currentRel = left;
      currentFA = leftBracketFV;
      step2 = previousStep = right - left;

      while (true) {
        // After either branch, left has an |f| no larger than the contrapoint's, and left is what
        // gets returned. The first branch leaves right equal to currentRel, which later selects a
        // secant step.
        if (Maths.absDouble(currentFA) < Maths.absDouble(rightBracketFV)) {
          left = currentRel;
          leftBracketFV = currentFA;
          currentRel = right;
          currentFA = rightBracketFV;
        } else {
          double tmpCurrentAL = leftBracketFV;
          leftBracketFV = rightBracketFV;
          rightBracketFV = tmpCurrentAL;
          tmpCurrentAL = left;
          left = right;
          right = tmpCurrentAL;
        }

        iterationCount++;

        // See which step to take
        currentAL = (currentRel - left) * 0.5;
        // The negated comparison also stops when the width is NaN.
        if (!(Maths.absDouble(currentAL) > relativeTolerance) || leftBracketFV == 0.0) {
          return left;
        }

        // Bisection is used when the step before was already below tolerance, or when the last
        // move did not reduce |f|.
        if (Maths.absDouble(previousStep) < relativeTolerance
            || Maths.absDouble(rightBracketFV) <= Maths.absDouble(leftBracketFV)) {
          // Nothing going on, bisect
          previousStep = currentAL;
          step2 = previousStep;
        } else {
          double ratio = leftBracketFV / rightBracketFV;
          double balanceTo;
          double deltaLA;
          // With only two distinct points known, the interpolation falls back to a secant through
          // them.
          if (right == currentRel) {
            // Secant step
            balanceTo = currentAL * 2.0 * ratio;
            deltaLA = 1.0 - ratio;
          } else {
            // Attempt inverse quadratic interpolation
            double deltaRA = rightBracketFV / currentFA;
            double nextVal = leftBracketFV / currentFA;
            double v = nextVal - 1.0;
            balanceTo = ratio * (currentAL * 2.0 * deltaRA * (deltaRA - nextVal)
                - (left - right) * v);
            deltaLA = (deltaRA - 1.0) * v * (ratio - 1.0);
          }

          // balanceTo is made non-negative and the sign moves to deltaLA. The step is then
          // balanceTo / deltaLA.
          if (balanceTo > 0.0) {
            deltaLA = -deltaLA;
          } else {
            balanceTo = -balanceTo;
          }

          // Check whether out of bounds
          if (2.0 * balanceTo < 3.0 * currentAL * deltaLA
              - Maths.absDouble(relativeTolerance * deltaLA)
              && balanceTo < Maths.absDouble(0.5 * previousStep * deltaLA)) {
            // Good, let's use this
            previousStep = step2;
            // The interpolated step is accepted only if it stays within three quarters of the way
            // to the contrapoint and is under half the step from two iterations ago, so steps keep
            // shrinking.
            step2 = balanceTo / deltaLA;
          } else {
            // Use bisection
            previousStep = currentAL;
            step2 = previousStep;
          }
        }

        // Take calculated step, or move by tolerance
        if (Maths.absDouble(step2) > relativeTolerance) {
          right = left + step2;
        } else if (currentAL > 0) {
          // A step smaller than the tolerance is widened to exactly the tolerance, toward the
          // contrapoint, so the new point always differs from left.
          right = left + relativeTolerance;
        } else {
          right = left - relativeTolerance;
        }

        if (iterationCount == MAX_ITERATIONS) {
          return right;
        }

        // Obtain the new function value.
        rightBracketFV = scalarFunc.value(right);
        // Zero counts as non-positive here. If the new value has the contrapoint's sign, the root
        // now lies between left and right, so the outer loop resets the contrapoint.
        if ((rightBracketFV > 0 && currentFA > 0) || (rightBracketFV <= 0 && currentFA <= 0)) {
          break;
        }
      }
    }
  }

  /**
   * A scalar function with a single variable and output.
   */
  public static abstract class ScalarFunction extends Option {
    /**
     * Evaluates this function at a given point.
     *
     * @param x The point to evaluate
     */
    public abstract double value(double x);
  }
}
