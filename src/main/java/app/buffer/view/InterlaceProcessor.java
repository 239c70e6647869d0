/*
 * Feeds an image consumer a rectangular area as a queue of sub-rectangles, taking one from the
 * front at a time and subdividing when the consumer fails or the memory budget is too small.
 * processArea builds the starting queue: the whole area in Default mode, or full-width single rows
 * in interlace pass order in Interlaced8 mode. Consumers that are MemoryEstimator instances are
 * checked against the allocation policy and the allocator limit before each accept. Other
 * consumers get areas of Integer.MAX_VALUE pixels or more cut into strips first, then are retried
 * on failures. The subdivision helpers work on one-element arrays holding the queue, an exhausted
 * flag and a split flag, so they can replace the caller's queue and flags, which the caller then
 * copies back.
 */
package app.buffer.view;

import app.codec.exception.PositionedException;
import app.codec.exception.StreamLimitException;
import lib.common.geometry.IntRectangle;
import app.collect.ObjectUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.arrays.dynamic.Maths;
import lib.common.internal.memory.AllocatorFactory;
import imaging.engine.core.internal.image.processing.progress.CursorOps;
import imaging.engine.core.internal.image.processing.progress.SourceProvider;
import imaging.engine.core.internal.image.processing.progress.SourcedHandle;
import app.mapping.GenericList;
import app.mapping.IndexedList;
import app.thread.ThreadFlag;
import java.util.Iterator;

//CSOFF: InnerAssignment
public final class InterlaceProcessor {
	/**
	 * Default hands over the area as one rectangle; Interlaced8 builds one-row rectangles ordered
	 * by interlace pass.
	 */
	public static enum InterlaceMode {
		Default,
		Interlaced8
	}
	/**
	 * Read as the key for AllocatorFactory.policyFor at every budget check; it is a public mutable
	 * static shared by all calls.
	 */
	public static int interlaceCount = 0;

	/**
	 * Validates the area, builds the queue, then drains it. Each rectangle that is accepted is
	 * removed from the queue. A failing rectangle is put back at the front together with its split
	 * pieces. The loop ends when the queue is empty, or when an exception escapes, such as the
	 * interrupt, OutOfMemoryError after subdivision is exhausted, or any uncaught exception from
	 * the consumer.
	 */
	private static void processArea(IntRectangle area, ImageConsumer partialProcessor, InterlaceMode mode, int fullWidth, int fullHeight, SourceProvider sourceProvider) {
		if (partialProcessor == null)
		{
			throw new ArgumentNullException("partialProcessor");
		}
		if (area.getWidth() <= 0)
		{
			throw new ArgumentOutOfRangeException("areaToProcess", "The processing area width must be positive and more than 0.");
		}
		if (area.getHeight() <= 0)
		{
			throw new ArgumentOutOfRangeException("areaToProcess", "The processing area height must be positive and more than 0.");
		}
		if (area.getX() < 0)
		{
			throw new ArgumentOutOfRangeException("areaToProcess", "The processing area left must be positive.");
		}
		if (area.getY() < 0)
		{
			throw new ArgumentOutOfRangeException("areaToProcess", "The processing area top must be positive.");
		}
		// areas starts as an alias of areaList; the subdivision steps later replace it with new
		// lists, while areaList is only used to build the first queue.
		final var areaList = new GenericList<IntRectangle>();
		IndexedList<IntRectangle> areas = areaList;
		// level picks how many passes to emit: 1 gives rows 0,8,16...; 2 adds rows 4,12...; 3 adds
		// rows 2,6,10...; 4 adds the odd rows. An area under 8 rows scans its own rows for the
		// deepest pass it touches, e.g. y=4, height 1 gives level 2 and the queue holds rows 0 and
		// 4. An odd row means all four passes, so the scan stops there.
		if (mode == InterlaceMode.Interlaced8)
		{
			int bottom = area.getMaxY();
			int level = 0;
			if (area.getHeight() < 8)
			{

				for (int n = area.getY(); n < bottom; ++n)
				{
					if (n % 2 == 0)
					{
						if (n % 4 == 2)
						{
							level = 3;
						}
						else if (n % 8 == 4)
						{
							level = Maths.maxInt(level, 2);
						}
						else if (n % 8 == 0)
						{
							level = Maths.maxInt(level, 1);
						}
					}
					else
					{
						level = 4;

						break;
					}
				}
			}
			else
			{
				level = 4;
			}
			// Each pass is inserted at the front from index 0 in ascending order, so the final
			// queue is 0,8,16…, 4,12…, 2,6,10…, 1,3,5…. Only the first pass emitted stops at the
			// area's bottom; the passes after it run to fullHeight, and every row spans x 0 to
			// fullWidth.
			int i = 0;
			int j;
			if (level == 4)
			{
				for (j = 1; j < bottom; j += 2)
				{
					areaList.addItem(new IntRectangle(0, j, fullWidth, 1));
				}
				bottom = fullHeight;
			}
			if (level >= 3)
			{
				for (j = 2; j < bottom; j += 4)
				{
					areaList.insertAt(i++, new IntRectangle(0, j, fullWidth, 1));
				}
				bottom = fullHeight;
			}
			i = 0;
			if (level >= 2)
			{
				for (j = 4; j < bottom; j += 8)
				{

					areaList.insertAt(i++, new IntRectangle(0, j, fullWidth, 1));
				}
				bottom = fullHeight;
			}
			i = 0;
			if (level > 0)
			{
				for (j = 0; j < bottom; j += 8)
				{

					areaList.insertAt(i++, new IntRectangle(0, j, fullWidth, 1));
				}
			}
		}
		else
		{
			// A copy is used so that later splitting does not touch the caller's rectangle.
			areaList.addItem(area.copy());
		}

		// A processor that estimates its memory needs gets its areas split until they fit the memory budget.
		if (partialProcessor instanceof MemoryEstimator)
		{
			final var estimator = (MemoryEstimator)partialProcessor;
			var flag = ThreadFlag.current();
			// The handle is sized to the starting queue count and rewound to 0 before each area is
			// handed out.
			var sourceHandle = SourcedHandle.create(areas.size(), sourceProvider);
			try
			{
				long startTime = System.nanoTime();
				// These flags carry subdivision progress across iterations: split sends later
				// failures to column halving, exhausted makes the next failure throw
				// OutOfMemoryError, and rowsSplit ensures rows are cut to single lines only once.
				boolean split = false;
				boolean exhausted = false;
				boolean rowsSplit = false;

				while (areas.size() > 0)
				{
					// After five seconds the interruption flag is looked up again
					if ((System.nanoTime() - startTime) > 5000000000L)
					{
						flag = ThreadFlag.current();
					}
					if (flag != null && flag.isEnabled())
					{
						throw new StreamLimitException("The operation has been interrupted");
					}
					CursorOps.seek(sourceHandle, 0);
					IntRectangle current = areas.getAt(0);
					areas.removeAt(0);

					try
					{
						// The area must pass the policy, and the allocator's limit, if positive,
						// must cover the cost. For example, a cost of 500 against a limit of 400
						// is refused; a limit of 0 or less imposes nothing.
						var neededCon = estimator.estimateCost(current);
						var allowed = AllocatorFactory.policyFor(interlaceCount).canAllocate(neededCon);
						if (allowed)
						{
							long limit = estimator.getAllocator().registerObject(estimator);
							if (limit > 0 && limit < neededCon)
							{
								allowed = false;
							}
						}

						if (allowed)
						{
							// The consumer gets a copy, so it cannot change the rectangle held in
							// the queue.
							estimator.accept(current.copy());
							// After each accepted area the scope collects garbage if the heap runs low.
							estimator.getAllocator().gcIfLowMemory();
						}
						else
						{
							// Flags and queue go into one-element arrays because the helpers
							// replace them; they are copied back after the branch.
							final var segments = new IndexedList[] { areas };
							final var splitStorage = new boolean[] { split };
							final var exhaustedStorage = new boolean[] { exhausted };
							final var rowsSplitStorage = new boolean[1];
							rowsSplitStorage[0] = rowsSplit;
							final var alignedCurrent = current.copy();
							if (splitStorage[0])
							{
								subdivideOnce(alignedCurrent, segments, exhaustedStorage, rowsSplitStorage);
							}
							else {
								// First refusal: the per-row size and per-column capacity drive a
								// halving search for a piece size the budget accepts.
								long rowSize = estimator.estimateSize(alignedCurrent.copy());

								long cap = estimator.getCapacity();
								int height = alignedCurrent.getHeight();
								int width = alignedCurrent.getWidth();
								// The current area goes back to the front so that the split calls
								// cut it. splitRows and splitColumns re-split every pending area,
								// not only this one.
								segments[0].insertAt(0, alignedCurrent.copy());

									// Halve the rows, then the columns, until a part fits the budget
									while (true)
									{
										if (height <= 1)
										{
											if (!rowsSplitStorage[0])
											{
												segments[0] = splitRows(segments[0], 1);
												rowsSplitStorage[0] = true;
											}
											if (width > 1)
											{
												width /= 2;
												if (width > 0) {
													long lim = width * cap;
													boolean fits = AllocatorFactory.policyFor(interlaceCount).canAllocate(lim);
													if (fits)
													{
														long lim1 = estimator.getAllocator().registerObject(estimator);
														if (lim1 > 0 && ObjectUtil.castTo(lim1, 11) < lim)
														{
															fits = false;
														}
													}
													if (fits)
													{
														segments[0] = splitColumns(segments[0], width);
														break;
													}
												}
												else
												{
													exhaustedStorage[0] = true;
													break;
												}
											}
											else
											{
												exhaustedStorage[0] = true;
												break;
											}
										}
										else
										{
											height = height / 2;
											long lim13 = height * rowSize;
											boolean fits3 = AllocatorFactory.policyFor(interlaceCount).canAllocate(lim13);
											if (fits3)
											{
												long lim14 = estimator.getAllocator().registerObject(estimator);
												if (lim14 > 0 && lim14 < lim13)
												{
													fits3 = false;
												}
											}
											if (fits3)
											{
												segments[0] = splitRows(segments[0], height);
												break;
											}
										}
										if (height <= 1 && width <= 1)
										{
											break;
										}
									}
								// Set even when no fitting size was found, so any later refusal
								// halves columns through subdivideOnce.
								splitStorage[0] = true;
							}
							areas = segments[0];
							split = splitStorage[0];
							exhausted = exhaustedStorage[0];
							rowsSplit = rowsSplitStorage[0];
						}
					}
					catch (PositionedException tl)
					{
						final var segments = new IndexedList[] { areas };
						final var exhaustedStorage = new boolean[] { exhausted };
						final var rowsSplitStorage = new boolean[] { rowsSplit };
						subdivideLimited(current.copy(), segments, exhaustedStorage, rowsSplitStorage, (int) tl.getPosition());
						areas = segments[0];
						exhausted = exhaustedStorage[0];
						rowsSplit = rowsSplitStorage[0];
					}
					catch (OutOfMemoryError ignored)
					{
						final var segments = new IndexedList[] { areas };
						final var exhaustedStorage = new boolean[] { exhausted };
						final var rowsSplitStorage = new boolean[] { rowsSplit };
						subdivideOnce(current, segments, exhaustedStorage, rowsSplitStorage);
						areas = segments[0];
						exhausted = exhaustedStorage[0];
						rowsSplit = rowsSplitStorage[0];
					}
				}
			}
			finally
			{
				// Unregisters once, however many times registerObject was called during the loop.
				estimator.getAllocator().unregisterObject(estimator);
			}
		}
		else
		{
			GenericList<IntRectangle> splitHelper;
			var flag = ThreadFlag.current();
			var sourceHandle = SourcedHandle.create(areas.size(), sourceProvider);
			IntRectangle current;
			splitHelper = new GenericList<>();
			boolean modified = false;

			// Split areas whose pixel count reaches Integer.MAX_VALUE into strips below it
			var i1 = 0;
			while (i1 < areas.size())
			{
				IntRectangle cur = areas.getAt(i1);
				long cnt4 = cur.getWidth();
				cnt4 *= cur.getHeight();

				if (cur.getHeight() > 1 && cnt4 >= Integer.MAX_VALUE)
				{

					int optimalWidth = cur.getWidth();
					long remaining = cur.getHeight();
					long optimalHeight = remaining;

					// optimalHeight is long, so the product is computed in long and cannot wrap.
					while (optimalHeight > 1 && optimalWidth * optimalHeight > Integer.MAX_VALUE)
					{
						optimalHeight = optimalHeight >> 1;
					}
					long tempCount = optimalWidth;
					tempCount *= optimalHeight;

					if (tempCount > Integer.MAX_VALUE)
					{

						// Even a single row is too large: split the area once.
						final var segments = new IndexedList[] { splitHelper };
						final var alignedCurrent = cur;
						final var splitStorage = new boolean[] { false };
						final var exhaustedStorage = new boolean[1];
						subdivideOnce(alignedCurrent, segments, exhaustedStorage, splitStorage);
						splitHelper = (GenericList<IntRectangle>)segments[0];
					}
					else
					{

						int top = cur.getMinY();
						int left = cur.getMinX();
						long s = optimalHeight;

						while (remaining > 0)
						{

							splitHelper.add(new IntRectangle(left, top, optimalWidth, (int)s));
							remaining -= s;
							top += s;
							// The last strip shrinks to whatever rows remain, so the strips cover
							// the height exactly.
							if (remaining < s)
							{
								s = remaining;
							}
						}
					}
					modified = true;
				}
				else
				{
					// Areas small enough are kept in their original order.
					splitHelper.add(cur);
				}
				i1 += 1;
			}
			// The queue is rebuilt only if some area was cut, keeping the same list object
			// otherwise.
			if (modified)
			{
				areas.clear();
				Iterator iterator = splitHelper.javaIterator();
				while (iterator.hasNext())
				{
					areas.addItem((IntRectangle) iterator.next());
				}
			}
			splitHelper.clear();
			boolean split = false;
			boolean exhausted = false;
			while (areas.size() > 0)
			{

				// If stop requested - interrupt
				if (flag != null && flag.isEnabled())
				{

					throw new StreamLimitException("The operation has been interrupted.");
				}
				CursorOps.seek(sourceHandle, 0);
				current = areas.getAt(0);
				areas.removeAt(0);

				try
				{
					// Invoke external handler
					partialProcessor.accept(current.copy());
				}
				catch (PositionedException tl)
				{
					final var originalHeight = current.getHeight();
					final var segments = new IndexedList[] { areas };
					final var exhaustedStorage = new boolean[] { exhausted };
					final var splitStorage = new boolean[] { split };
					subdivideLimited(current, segments, exhaustedStorage, splitStorage, (int) tl.getPosition());
					areas = segments[0];
					exhausted = exhaustedStorage[0];
					split = splitStorage[0];
				}
				catch (NegativeArraySizeException ignored)
				{
					final var originalHeight = current.getHeight();
					final var segments = new IndexedList[] { areas };
					final var exhaustedStorage = new boolean[] { exhausted };
					final var splitStorage = new boolean[] { split };
					subdivideArea(current, segments, exhaustedStorage, splitStorage, 1);
					areas = segments[0];
					exhausted = exhaustedStorage[0];
					split = splitStorage[0];
				}
				catch (OutOfMemoryError ignored)
				{
					final var originalHeight = current.getHeight();
					final var segments = new IndexedList[] { areas };
					final var exhaustedStorage = new boolean[] { exhausted };
					final var splitStorage = new boolean[] { split };
					subdivideArea(current, segments, exhaustedStorage, splitStorage, 1);
					areas = segments[0];
					exhausted = exhaustedStorage[0];
					split = splitStorage[0];
				}
				catch (ArithmeticException ignored)
				{
					final var originalHeight = current.getHeight();
					final var segments = new IndexedList[] { areas };
					final var exhaustedStorage = new boolean[] { exhausted };
					final var splitStorage = new boolean[] { split };
					subdivideArea(current, segments, exhaustedStorage, splitStorage, 1);
					areas = segments[0];
					exhausted = exhaustedStorage[0];
					split = splitStorage[0];
				}
			}
		}
	}

	/**
	 * Checks that the area lies inside the full image, because the interlaced rows span fullWidth
	 * and later passes run to fullHeight.
	 */
	public static void processInterlaced8(IntRectangle areaToProcess, int fullWidth, int fullHeight, ImageConsumer partialProcessor, SourceProvider sourceProvider)
	{
		if (areaToProcess.getMaxY() > fullHeight)
		{
			throw new ArgumentOutOfRangeException("fullHeight", "The rectangle bottom is more than full height.");
		}
		if (areaToProcess.getMaxX() > fullWidth)
		{
			throw new ArgumentOutOfRangeException("fullWidth", "The rectangle right is more than full width.");
		}
		processArea(areaToProcess.copy(), partialProcessor, InterlaceMode.Interlaced8, fullWidth, fullHeight, sourceProvider);
	}

	/**
	 * Runs Default mode with no source provider.
	 */
	public static void process(IntRectangle areaToProcess, ImageConsumer partialProcessor) {
		processDefault(areaToProcess, partialProcessor, null);
	}

	/**
	 * Subdivides with a strip height of 1, which sets the split flag on first use.
	 */
	private static void subdivideOnce(IntRectangle currentArea, IndexedList<IntRectangle>[] areas, boolean[] exhausted, boolean[] split) {
		subdivideArea(currentArea, areas, exhausted, split, 1);
	}

	/**
	 * fullWidth and fullHeight are passed as 0 because Default mode never reads them.
	 */
	public static void processDefault(IntRectangle areaToProcess, ImageConsumer partialProcessor, SourceProvider sourceProvider) {
		processArea(areaToProcess.copy(), partialProcessor, InterlaceMode.Default, 0, 0, sourceProvider);

	}

	/**
	 * Cuts each rectangle wider than one column into columns of optimalWidth with a narrower last
	 * column, e.g. width 10 by 4 gives 4,4,2. Callers pass a positive width; zero would throw on
	 * the capacity division.
	 */
	private static IndexedList<IntRectangle> splitColumns(IndexedList<IntRectangle> areaList, int optimalWidth) {
		final var splitted = new GenericList<IntRectangle>(areaList.size() << 1);
		Iterator iterator = areaList.javaIterator();
		while (iterator.hasNext())
		{
			IntRectangle current = (IntRectangle) iterator.next();
			if (current.getWidth() > 1)
			{
				// Cut the rectangle into columns of the given width
				var availableHeights = new GenericList<IntRectangle>(current.getWidth() / optimalWidth);
				int right = current.getMaxX();
				var top = current.getY();
				var h = current.getHeight();
				for (int x = current.getX(); x < right;)
				{
					int nx = x + optimalWidth;
					int width1 = nx < right ? optimalWidth : right - x;
					availableHeights.addItem(new IntRectangle(x, top, width1, h));
					x = nx;
				}
				Iterator segmentIterator = availableHeights.javaIterator();
				while (segmentIterator.hasNext())
				{
					IntRectangle heightSegment = (IntRectangle) segmentIterator.next();
					if (heightSegment.getWidth() > 0 && heightSegment.getHeight() > 0)
					{
						splitted.addItem(heightSegment);
					}
				}
			}
			else
			{
				splitted.addItem(current);
			}
		}
		return splitted;
	}

	/**
	 * Cuts each rectangle taller than one row into strips of optimalHeight plus a remainder strip.
	 * For example, height 10 by 3 gives strips at y, y+3, y+6 of 3 rows and one of 1 row at y+9. A
	 * height at or below optimalHeight leaves the rectangle whole.
	 */
	private static IndexedList<IntRectangle> splitRows(IndexedList<IntRectangle> areaList, int optimalHeight) {
		final var splitted = new GenericList<IntRectangle>();
		Iterator iterator = areaList.javaIterator();
		while (iterator.hasNext())
		{
			IntRectangle current = (IntRectangle) iterator.next();
			if (current.getHeight() > 1) {
				// Cut the rectangle into strips of the given height
				var availableHeights = new GenericList<IntRectangle>(current.getHeight() / optimalHeight);
				if (optimalHeight >= current.getHeight())
				{
					availableHeights.addItem(current);
				}
				else
				{
					int res = current.getHeight() % optimalHeight;
					int bottom = current.getMaxY();
					if (res > 0)
					{
						bottom = current.getY() + (current.getHeight() / optimalHeight) * optimalHeight;
					}
					for (int y = current.getY(); y < bottom; y += optimalHeight)
					{
						IntRectangle d = new IntRectangle(current.getX(), y, current.getWidth(), optimalHeight);
						availableHeights.addItem(d);
					}
					if (res > 0)
					{
						IntRectangle bottomArea = new IntRectangle(current.getX(), bottom, current.getWidth(), res);
						availableHeights.addItem(bottomArea);
					}
				}
				Iterator segmentIterator = availableHeights.javaIterator();
				while (segmentIterator.hasNext())
				{
					IntRectangle heightSegment = (IntRectangle) segmentIterator.next();
					if (heightSegment.getWidth() > 0 && heightSegment.getHeight() > 0)
					{
						splitted.addItem(heightSegment);
					}
				}
			}
			else
			{
				splitted.addItem(current);
			}
		}
		return splitted;
	}

	/**
	 * Puts the current area back at the front and re-splits the whole queue: by rows of
	 * divideCount while split is false, otherwise by halving the current area's width.
	 */
	private static void subdivideArea(IntRectangle currentArea, IndexedList<IntRectangle>[] areas, boolean[] exhausted, boolean[] split, int divideCount) {
		if (exhausted[0])
		{
			throw new OutOfMemoryError();
		}
		if (!split[0])
		{
			// Only a strip height of 1 marks rows as finished; larger strips leave split false, so
			// the next failure still cuts by rows.
			split[0] = divideCount == 1;
			(areas[0]).insertAt(0, currentArea);
			areas[0] = splitRows(areas[0], divideCount);
		}
		else
		{
			areas[0].insertAt(0, currentArea);
			var optimalWidth = currentArea.getWidth() / 2;
			if (optimalWidth > 0)
			{
				areas[0] = splitColumns(areas[0], optimalWidth);
			}
			else
			{
				// A one-column area cannot be halved; the area stays queued and the next failure
				// throws OutOfMemoryError.
				exhausted[0] = true;
			}
		}
	}

	private static void subdivideLimited(IntRectangle currentArea, IndexedList<IntRectangle>[] areas, boolean[] exhausted, boolean[] split, int count) {
		// The exception position is used as a row count that still fits, giving strips of height
		// divided by it and at least one row. A height of 100 with position 30 gives strips of 3
		// rows; position 0 gives single rows.
		subdivideArea(currentArea, areas, exhausted, split, Maths.maxInt(1, count > 0 ? currentArea.getHeight() / count : 1));
	}
}
//CSON: InnerAssignment
