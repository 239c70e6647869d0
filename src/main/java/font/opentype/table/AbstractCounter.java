package font.opentype.table;

import app.collections.dictionary.ChainedDictionary;

/**
 * Base for {@link DoubleTransform} implementations that keep per-key values in a
 * cache keyed by hash code and pair values in an {@link EdgeMap} keyed by index.
 */
public abstract class AbstractCounter implements DoubleTransform {

	private boolean enabled;

	ChainedDictionary<Integer, NumberOperand> cache;

	EdgeMap graph;

	AbstractCounter() {
		this.cache = new ChainedDictionary<>();
		this.graph = new EdgeMap();
	}

	@Override
	public double measure(ValueKey source) {
		// Values are keyed by hashCode, so keys with equal hash codes share one cached value; an
		// absent key measures 0 rather than failing.
		int index = source.hashCode();
		if (cache.containsKey(index)) {
			return cache.get(index).value;
		} else {
			return 0;
		}
	}

	/**
	 * Scales a value by the first rate divided by the unsigned units per em.
	 *
	 * @param value the value to scale
	 * @return the scaled value
	 */
	@Override
	public double transformX(double value) {
		// Example: first rate 12, 1000 units per em and value 500 give 12 / 1000 * 500 = 6.
		// Because the rate is a double, zero units per em yields infinity or NaN rather than an
		// exception.
		return getFirstRate() / (getUnitsPerEm() & 0xffffffffL) * value;
	}

	/**
	 * Returns the number of units per em.
	 *
	 * @return units per em, read as an unsigned 32-bit value
	 */
	@Override
	public abstract long getUnitsPerEm();

	/**
	 * Returns the rate used by {@link #transformX(double)}.
	 *
	 * @return the first rate
	 */
	public abstract double getFirstRate();

	/**
	 * Scales a value by the second rate divided by the unsigned units per em.
	 *
	 * @param value the value to scale
	 * @return the scaled value
	 */
	@Override
	public double transformY(double value) {
		return getSecondRate() / (getUnitsPerEm() & 0xffffffffL) * value;
	}

	/**
	 * Returns the rate used by {@link #transformY(double)}.
	 *
	 * @return the second rate
	 */
	public abstract double getSecondRate();

	/**
	 * Maps a key to the integer index used in the edge map.
	 *
	 * @param value the key to map
	 * @return the index of the key
	 */
	abstract int indexOf(ValueKey value);

	public void setEnabled(boolean value) {
		this.enabled = value;
	}

	/**
	 * Both keys go through indexOf; the edge is filed under the source index and carries the
	 * target index and the value.
	 */
	final void addEdge(ValueKey source, ValueKey target, double value) {
		IndexedValue node = new IndexedValue();
		node.index = indexOf(target);
		node.value = value;
		graph.putEntry(indexOf(source), node);
	}

}
