package lib.common.internal.memory;

import lib.common.internal.solver.BrentSolver;

/**
 * Function giving the difference between the demand computed
 * by a memory scope and a target value.
 */
final class OffsetFunction extends BrentSolver.ScalarFunction
{
    /**
     * The array is held, not copied, so a later write to its first element changes the target for
     * every following evaluation.
     */
    private MemoryScope delegate;
    private long[] allocations;

    /**
     * Constructor method.
     *
     * @param allocator         The memory scope computing the demand.
     * @param requestedReserves Holder whose first element is the target value.
     */
    OffsetFunction(MemoryScope allocator, long[] requestedReserves)
    {
        this.delegate = allocator;
        this.allocations = requestedReserves;
    }

    /**
     * Returns the value of the function at x.
     *
     * @param value The point x.
     */
    @Override
    public final double value(double value) {
        // A root is an x where the demand equals the target; e.g. target 100 and demand 130 give
        // 30.
        return delegate.computeDemand(value) - allocations[0];
    }
}
