/*
 * Supplies the hashing and equality rules for ValueEntry items through the Equivalence interface.
 * Both hash methods go through hashEntry, and both equality methods go through equalEntries, which
 * compares those hashes. keysEqual first returns false for any argument that is not a ValueEntry,
 * so two nulls are unequal there but equal in valuesEqual.
 */
package geometry.hashing;

import app.mapping.Equivalence;
import app.arrays.dynamic.UnsignedInts;
import app.pdf.model2.ValueEntry;

public class PointHasher implements Equivalence<ValueEntry> {
	@Override
	public int hashKey(Object obj0) {
		return hashEntry((ValueEntry) obj0);
	}

	@Override
	public int hashValue(Object obj0) {
		return hashEntry((ValueEntry) obj0);
	}

	@Override
	public boolean keysEqual(Object obj0, Object obj1) {
		if (!(obj0 instanceof ValueEntry))
			return false;
		if (!(obj1 instanceof ValueEntry))
			return false;
		return equalEntries((ValueEntry) obj0, (ValueEntry) obj1);
	}

	/**
	 * Multiplies the model by 397 and XORs in the unsigned value; for example, model 2 and value 5
	 * give 794 ^ 5 = 799. A null entry throws NullPointerException.
	 */
	public int hashEntry(ValueEntry entry) {
		int num = entry.getModel();
		num *= 397;
		return num ^ (UnsignedInts.toUnsignedInt(entry.getValue()));
	}

	@Override
	public boolean valuesEqual(Object obj0, Object obj1) {
		return equalEntries((ValueEntry) obj0, (ValueEntry) obj1);
	}

	// Two entries are treated as equal when their hashes match.
	public final boolean equalEntries(ValueEntry entry0, ValueEntry entry1) {
		if (entry0 == null && entry1 == null)
			return true;
		if ((entry0 != null) && (entry1 != null)) {
			int hash0 = hashEntry(entry0);
			int hash1 = hashEntry(entry1);
			return hash0 == hash1;
		}
		return false;
	}
}
