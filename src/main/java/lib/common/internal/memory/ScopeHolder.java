/*
 * Holds an optional scope and hands out ROOT when none is set, including after setAllocator(null).
 */
package lib.common.internal.memory;

public class ScopeHolder implements AllocatorHolder
{
	private MemoryScope scope;

	@Override
	public final void setAllocator(MemoryScope scope)
	{
		this.scope = scope;
	}

	@Override
	public final MemoryScope getAllocator()
	{
		return scope != null ?
			scope : MemoryScope.ROOT;
	}
}
