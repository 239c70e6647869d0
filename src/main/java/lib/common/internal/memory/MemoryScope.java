/*
 * Keeps a tree of scopes under ROOT, each with an optional limit in megabytes, and splits memory
 * among the buffers and registered objects it holds by setting each one's position to a byte
 * share. Changes that alter the split take the ROOT monitor and then call rebalance on ROOT. That
 * method finds a per-buffer byte count, first by probing OffsetFunction and otherwise with
 * BrentSolver over computeDemand. shrinkToShare then caps each scope's buffers at the smaller of
 * that count and the scope's limit divided evenly among them.
 */
package lib.common.internal.memory;

import app.codec.exception.ParseException2;
import flags.Option;
import app.buffer.store.ArrayBuffer;
import app.buffer.store.BufferBase;
import app.buffer.store.NoopBuffer;
import app.exceptions.ArgumentNullException;
import app.dex.util.access.TypeUtil;
import app.util.locks.ReflectUtil;
import lib.common.internal.solver.BrentSolver;
import app.arrays.dynamic.AppConfig;
import app.arrays.dynamic.Disposable;
import app.arrays.dynamic.DoubleUtils;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.reflect.resolve.ClassResolver;
import lib.common.geometry.Disposable2;
import lib.common.geometry.IntRectangle;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public class MemoryScope extends Disposable2
{
	/**
	 * Has no parent and is never torn down by release; its monitor is the lock every method here
	 * takes before changing scope or buffer maps.
	 */
	public static final MemoryScope ROOT =
		new MemoryScope(null);

	private final AppConfig key = AppConfig.newKey();
	private final AtomicInteger disposed2 =
		new AtomicInteger(0);
	private final MemoryScope parent;
	private final LockedMap<Object, AppConfig> registeredObjects;
	private final WeakValueMap<AppConfig, MemoryScope> children;
	private final WeakValueMap<AppConfig, BufferBase> buffers;

	/**
	 * This scope's own limit in megabytes; zero or less adds no limit of its own.
	 */
	private int memoryLimit;

	/**
	 * Treats zero or less as no limit and returns the smaller positive value, or 0 when neither is
	 * positive: (0, 50) gives 50, (100, 50) gives 50, (-1, -1) gives 0.
	 */
	public static int minPositive(int a, int b)
	{
		if (a <= 0) return Maths.maxInt(b, 0);
		if (b <= 0) return a;
		return Maths.minInt(a, b);
	}

	public static long megabytesToBytes(int megabytes)
	{
		// The long cast comes before shifting so large counts do not overflow int; 65536 MB gives
		// 2^36 bytes.
		return ((long)megabytes) << 10 << 10;
	}

	public final MemoryScope createChild()
	{
		MemoryScope self = this;
		synchronized (ROOT)
		{
			MemoryScope child = new MemoryScope(self);
			children.put(child.key, child);
			return child;
		}
	}

	public final boolean releaseKey(AppConfig key)
	{
		MemoryScope root = ROOT;
		synchronized (root)
		{
			// Looks in this scope's own buffers first, then recurses into each child; the ROOT
			// monitor is reentrant, so nested calls take it again without blocking.
			boolean removed = buffers.remove(key);
			if (removed)
			{
				root.rebalance();
				return true;
			}

			for (Iterator<MemoryScope> it = children.values().iterator(); it.hasNext(); )
			{
				MemoryScope scope = it.next();
				if (scope.releaseKey(key))
				{
					ROOT.rebalance();
					return true;
				}
			}
			return false;
		}
	}

	public final void setLimit(int value)
	{
		MemoryScope root = ROOT;
		synchronized (root)
		{
			int oldValue = memoryLimit;
			// Old and new values both at zero or below mean no limit, so a change such as 0 to -1
			// skips the rebalance.
			if (value != oldValue && (value > 0 || oldValue > 0))
			{
				memoryLimit = value;
				root.rebalance();
			}
		}
	}

	public final int length()
	{
		return memoryLimit;
	}

	public final <T> ArrayBuffer<T> newDefaultBuffer(
		Class<T> type, IntRectangle rect)
	{
		return newTypedBuffer(type, rect, false);
	}

	public final <T> ArrayBuffer<T> newDefaultSizedBuffer(
		Class<T> type, int size)
	{
		return newSizedBuffer(type, size, false);
	}

	public final <T> ArrayBuffer<T> newTypedBuffer(
		Class<T> type, IntRectangle rect, boolean boundBuffer)
	{
		T instance = ReflectUtil.getInstance(type);
		return newBuffer(type, rect, boundBuffer, instance);
	}

	public final <T> ArrayBuffer<T> newSizedTypedBuffer(
		Class<T> type, int minSize, boolean boundBuffer, T instance)
	{
		// Only this sized path resolves the type through ClassResolver before building its
		// request.
		type = (Class<T>) new ClassResolver().resolve(type);
		TypeFactory request = new TypeFactory
			(this, type, this, minSize, boundBuffer, instance);
		return registerBuffer(request);
	}

	public final <T> ArrayBuffer<T> newSizedBuffer(
		Class<T> type, int minSize, boolean boundBuffer)
	{
		T instance = ReflectUtil.getInstance(type);
		return newSizedTypedBuffer(type, minSize,
			boundBuffer, instance);
	}

	public final int getEffectiveLimit()
	{
		if (parent == null)
		{
			return memoryLimit;
		}
		// Walks up to ROOT keeping the tightest positive limit: a parent at 100 with a child at 0
		// gives 100, while a child at 50 gives 50.
		return minPositive(parent.getEffectiveLimit(), memoryLimit);
	}

	public final <T> ArrayBuffer<T> newBuffer(
		Class<T> type, IntRectangle rect,
		boolean boundBuffer, T padValue)
	{
		BufferRequest<T> request =
			new OptionedTypeFactory(this, type, this, rect,
				boundBuffer, padValue);

		return registerBuffer(request);
	}

	public final boolean unregisterObject(Object memoryProcessor)
	{
		if (memoryProcessor == null)
		{
			throw new ArgumentNullException("memoryProcessor");
		}

		MemoryScope root = ROOT;
		synchronized (root)
		{
			if (!registeredObjects.containsKey(memoryProcessor))
			{
				return false;
			}

			// The key is released from this scope or a descendant, and the tree is rebalanced when
			// a matching buffer is found.
			AppConfig key = registeredObjects.get(
				memoryProcessor);

			registeredObjects.remove(memoryProcessor);
			releaseKey(key);
			return true;
		}
	}

	public final boolean isLimited()
	{
		return getEffectiveLimit() > 0;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		int limit = getEffectiveLimit();
		int bufferCount = buffers.size();
		sb.append(SystemStrings.formatString(
			"Scope memory limit: {0} Mb, number of own buffers: {1}", limit, bufferCount));

		Iterator<MemoryScope> it = children.values().iterator();
		try
		{
			while (it.hasNext())
			{
				MemoryScope child = it.next();
				sb.append("\n\t");
				sb.append(child);
			}
		}
		finally
		{
			if (TypeUtil.isInstance(it, Disposable.class))
			{
				((Disposable)it).dispose();
			}
		}
		return sb.toString();
	}

	private MemoryScope(MemoryScope parent)
	{
		AppConfig.newKey().copyTo(key);
		this.parent = parent;

		children = new WeakValueMap
			<AppConfig, MemoryScope>();

		buffers = new WeakValueMap
			<AppConfig, BufferBase>();

		registeredObjects = new LockedMap<Object, AppConfig>();
	}

	/**
	 * Returns the bytes this scope and its descendants would use if each buffer got
	 * bytesPerBuffer, capped per buffer at the scope's limit split evenly. Example: a 100 MB limit
	 * with 4 buffers caps each at 26214400 bytes, so 10 MB per buffer demands 40 MB and 50 MB
	 * demands 100 MB. Demand never falls as bytesPerBuffer grows.
	 */
	final double computeDemand(double bytesPerBuffer)
	{
		double demand = 0;
		int bufferCount = bufferCount();
		if (bufferCount > 0)
		{
			double bytesPerScope = megabytesToBytes(getEffectiveLimit());
			double minSpaceEntitlement = bytesPerScope / bufferCount;

			double spaceEntitlement = minSpaceEntitlement > bytesPerBuffer ?
				bytesPerBuffer : minSpaceEntitlement;
			demand = spaceEntitlement * bufferCount;
		}
		for (Iterator<MemoryScope> it = children.values().iterator(); it.hasNext(); )
		{
			MemoryScope scope = it.next();
			demand += scope.computeDemand(bytesPerBuffer);
		}
		return demand;
	}

	private void reclaimBuffers(long position)
	{
		Iterator<BufferBase> it = buffers.values().iterator();
		try
		{
			while (it.hasNext())
			{
				BufferBase buffer = it.next();
				buffer.setPosition(position);
			}
		}
		finally
		{
			// The iterator may hold resources of its own
			if (TypeUtil.isInstance(it, Disposable.class))
			{
				((Disposable)it).dispose();
			}
		}
	}

	private void shrinkToShare(long minPosition)
	{
		int count = bufferCount();
		if (count > 0)
		{
			long newPosition = megabytesToBytes(getEffectiveLimit());
			// Example: a 100 MB effective limit with 4 buffers gives 26214400 bytes each, lowered
			// to minPosition when that is smaller; children apply the same rule with their own
			// limits.
			long share = newPosition / count;
			share = Maths.minLong(share, minPosition);
			reclaimBuffers(share);
		}

		for (Iterator<MemoryScope> it = children.values().iterator(); it.hasNext(); )
		{
			MemoryScope scope = it.next();
			scope.shrinkToShare(minPosition);
		}
	}

	private void rebalance()
	{
		int limit = getEffectiveLimit();
		// With no positive limit or no own buffers there is nothing to split here, so own buffers
		// drop to 0 and each child rebalances its subtree against its own limit.
		if (limit <= 0 || bufferCount() == 0)
		{
			reclaimBuffers(0);
			Iterator<MemoryScope> it = children.values().iterator();
			try
			{
				while (it.hasNext())
				{
					MemoryScope scope = it.next();
					scope.rebalance();
				}
			}
			finally
			{
				if (TypeUtil.isInstance(it, Disposable.class))
				{
					((Disposable)it).dispose();
				}
			}
			return;
		}

		long bytesOfWork = megabytesToBytes(limit);
		long[] shareRanges = new long[] { bytesOfWork };
		BrentSolver.ScalarFunction f = new OffsetFunction(this, shareRanges);

		double maxSpace = megabytesToBytes(65536);
		double fallback = 10.0;

		// Bisect the per-buffer share; NaN leaves the search to the solver
		search:
		{
			// Probes at 10 bytes and at 65536 MB. fallback stays 10 when f(10) is within 10 and
			// becomes NaN when |f| at the top exceeds 10. Otherwise it is bisected between the
			// two, halving the step until it is 10 or less where |f| first exceeds 10.
			if (!(Maths.absDouble(f.value(10.0)) <= 10.0))
			{
				double step = maxSpace - 10.0;
				fallback = step + 10.0;
				double value = f.value(fallback);
				if (!(Math.abs(value) > 10.0))
				{
					double start = 10.0;
					while (true)
					{
						step /= 2.0;
						if (Math.abs(value) > 10.0)
						{
							if (Math.abs(fallback + step - fallback) <= 10.0)
							{
								break search;
							}
							start = fallback;
						}
						fallback = start + step;
						value = f.value(fallback);
					}
				}
				fallback = Double.NaN;
			}
		}

		long minPosition;
		// A NaN from the probes hands the search to BrentSolver between 10 bytes and 65536 MB,
		// using computeDemand through ScopeDemandFunction; any RuntimeException is rethrown with
		// the limit and a dump of this scope.
		if (DoubleUtils.isNaN(fallback))
		{
			try
			{
				ScopeDemandFunction mgr = new ScopeDemandFunction
					(this);
				fallback = BrentSolver.solve(mgr, 10.0, megabytesToBytes(65536), shareRanges[0], 10.0);
			}
			catch (RuntimeException e)
			{
				throw new ParseException2(SystemStrings.formatString("Error in the redistribution of memory.\nDesired limit value: {0} Mb;\nMemMgr scope:\n{1}", limit, this), e);
			}
		}

		// The found count caps every buffer in the tree; the purges then drop entries the maps
		// report as cleared.
		minPosition = TypeUtil.asLong(fallback);
		shrinkToShare(minPosition);
		buffers.purgeCleared();
		children.purgeCleared();
	}

	@Override
	protected final void release()
	{
		super.release();
		AppConfig key = this.key;
		MemoryScope root = ROOT;
		if (key == root.key)
		{
			return;
		}

		// getAndSet makes teardown run only once, even if release is called again or concurrently.
		if (disposed2.getAndSet(1) == 0)
		{
			MemoryScope parent = this.parent;
			synchronized (root)
			{
				parent.children.remove(this.key);
				root.rebalance();
			}
			releaseAll();
		}
	}

	private void releaseAll()
	{
		synchronized (ROOT)
		{
			for (Iterator<BufferBase> it = buffers.values().iterator(); it.hasNext(); )
			{
				BufferBase buffer = it.next();
				buffers.remove(buffer.getSubscriber());
				buffer.dispose();
			}
			buffers.clear();

			for (Iterator<MemoryScope> it = children.values().iterator(); it.hasNext(); )
			{
				MemoryScope scope = it.next();
				scope.releaseAll();
			}
			children.clear();
		}
	}

	private <T> ArrayBuffer<T> registerBuffer(
		BufferRequest<T> factory)
	{
		MemoryScope root = ROOT;
		synchronized (root)
		{
			// createBuffer runs under the ROOT monitor, and the buffer is mapped before rebalance
			// so it receives a share; if rebalancing runs out of memory, the buffer is disposed
			// before the error propagates.
			ArrayBuffer<T> buffer = factory.createBuffer();
			buffers.put(buffer.getSubscriber(), buffer);
			try
			{
				root.rebalance();
				return buffer;
			}
			catch (OutOfMemoryError e)
			{
				buffer.dispose();
				throw e;
			}
		}
	}

	public final long registerObject(Object memoryProcessor)
	{
		if (memoryProcessor == null)
		{
			throw new ArgumentNullException("memoryProcessor");
		}

		// With no effective limit nothing is tracked and the object is granted 0.
		if (getEffectiveLimit() <= 0)
		{
			return 0;
		}

		MemoryScope root = ROOT;
		synchronized (root)
		{
			// A repeat call returns the live placeholder's current share; if the placeholder is
			// gone, the stale mapping is dropped and a new one is made.
			if (registeredObjects.containsKey(memoryProcessor))
			{
				AppConfig key = registeredObjects.get
					(memoryProcessor);

				BufferBase buffer = buffers.get(key);
				if (buffer != null)
				{
					return buffer.getPosition();
				}
				registeredObjects.remove(memoryProcessor);
				buffers.remove(key);
			}

			// A NoopBuffer stands in for the object so it takes part in the split like any buffer;
			// the mapping is stored only after rebalance succeeds.
			BufferBase buffer = new NoopBuffer(
				AppConfig.newKey(), this);

			buffers.put(buffer.getSubscriber(), buffer);
			try
			{
				root.rebalance();
				registeredObjects.put(memoryProcessor,
					buffer.getSubscriber());

				return buffer.getPosition();
			}
			catch (OutOfMemoryError e)
			{
				buffer.dispose();
				throw e;
			}
		}
	}

	abstract static class BufferRequest<T> extends Option
	{
		public abstract ArrayBuffer<T> createBuffer();
	}

	public final int bufferCount()
	{
		synchronized (ROOT)
		{
			return buffers.size();
		}
	}

	public final void gcIfLowMemory()
	{
		Runtime runtime = Runtime.getRuntime();
		long space = runtime.maxMemory() - runtime.totalMemory();

		space += runtime.freeMemory();
		// Available memory is unreserved heap plus free reserved heap. With max 1000, total 900
		// and free 100 the ratio is 200/1000 = 0.2, below 0.3, so a collection is requested when a
		// limit applies.
		double ratio = space /
			(double)runtime.maxMemory();

		if (ratio < 0.3 && getEffectiveLimit() > 0)
		{
			runtime.gc();
		}
	}
}
