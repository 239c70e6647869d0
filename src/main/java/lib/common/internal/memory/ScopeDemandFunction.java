/*
 * Adapts one scope's computeDemand to BrentSolver's scalar function so rebalance can solve for a
 * per-buffer byte count.
 */
package lib.common.internal.memory;

import lib.common.internal.solver.BrentSolver;

final class ScopeDemandFunction extends BrentSolver.ScalarFunction
{
	private MemoryScope scope;

	ScopeDemandFunction(MemoryScope scope)
	{
		this.scope = scope;
	}

	@Override
	public final double value(double bytesPerBuffer)
	{
		return scope.computeDemand(bytesPerBuffer);
	}
}
