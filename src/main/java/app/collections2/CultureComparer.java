/*
 * Orders arbitrary objects: strings by a culture's collation rules, and other values by their own
 * Comparable ordering. Shared instances are built at class initialisation for the invariant
 * culture and for the culture current at that time.
 */
package app.collections2;

import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.core.base.lib.system.runtime.globalization.CompareInfo;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

import java.util.Comparator;

@flags.Marker
public final class CultureComparer implements Comparator {
    public static final CultureComparer INVARIANT_COMPARER = new CultureComparer(CultureInfo.getInvariantCulture());
    public static final CultureComparer ORDINAL_COMPARER = new CultureComparer(CultureInfo.getCurrentCulture());
    /**
     * The comparer of the culture that is current when the class initialises.
     */
    public static final CultureComparer DEFAULT = ORDINAL_COMPARER;
    /**
     * Taken from the culture at construction; when it is null, compare skips string collation and
     * uses Comparable instead.
     */
    private CompareInfo collator;

    /**
     * The shared comparer of the invariant culture, as CultureHasher.getInstance hashes.
     */
    public static CultureComparer getInstance() {
        return INVARIANT_COMPARER;
    }

    public CultureComparer(CultureInfo culture) {
        if (culture == null) throw new ArgumentNullException("culture");
        else this.collator = culture.getCompareInfo();
    }

    @Override
    public final int compare(Object valueA, Object valueB) {
        // Identity is checked first, then nulls sort lowest: compare(null, "a") is -1 and
        // compare("a", null) is 1.
        if (valueA == valueB) return 0;
        else if (valueA == null) return -1;
        else if (valueB == null) return 1;
        else {
            if (this.collator != null && valueA instanceof String && valueB instanceof String)
                return this.collator.compare2((String) valueA, (String) valueB);
            else {
                try {
                    // When only B is Comparable, its result is negated so the order is still read
                    // from A's side; a type mismatch inside compareTo becomes
                    // ArgumentRangeException.
                    if (valueA instanceof Comparable) return ((Comparable) valueA).compareTo(valueB);
                    else if (valueB instanceof Comparable) return -((Comparable) valueB).compareTo(valueA);
                } catch (ClassCastException e) {
                    throw new ArgumentRangeException("value A is not of the same type as B");
                }
                // Reached only when neither value implements Comparable.
                throw new ArgumentRangeException("At least one object must implement Comparable.");
            }
        }
    }
}
