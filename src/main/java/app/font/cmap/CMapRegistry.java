/*
 * Keeps two fixed name sets, one of predefined CJK CMap names and one of the four Adobe character
 * collection orderings, and answers membership questions on them. Names go in as keys with null
 * values, and both lookups use containsKey, so only the presence of a key matters. The static
 * initializer builds one shared instance for getInstance; the public constructor can still make
 * separate registries with identical contents.
 */
package app.font.cmap;

import app.collections.OpenHashTable;

public final class CMapRegistry
{
    /**
     * Assigned once by the static block when the class initializes, so getInstance returns that
     * same object on every call.
     */
    private static CMapRegistry instance;
    private OpenHashTable cmapNames;
    private OpenHashTable orderingNames;
    
    public CMapRegistry() {
        this.cmapNames = new OpenHashTable();
        this.orderingNames = new OpenHashTable();
        // Most names come in -H and -V pairs, but 83pv-RKSJ-H, 90pv-RKSJ-H and KSCpc-EUC-H appear
        // only in their -H form, so isCMap gives false for a -V variant of those.
        this.cmapNames.put2("GB-EUC-H", null);
        this.cmapNames.put2("GB-EUC-V", null);
        this.cmapNames.put2("GBpc-EUC-H", null);
        this.cmapNames.put2("GBpc-EUC-V", null);
        this.cmapNames.put2("GBK-EUC-H", null);
        this.cmapNames.put2("GBK-EUC-V", null);
        this.cmapNames.put2("GBKp-EUC-H", null);
        this.cmapNames.put2("GBKp-EUC-V", null);
        this.cmapNames.put2("GBK2K-H", null);
        this.cmapNames.put2("GBK2K-V", null);
        this.cmapNames.put2("UniGB-UCS2-H", null);
        this.cmapNames.put2("UniGB-UCS2-V", null);
        this.cmapNames.put2("UniGB-UTF16-H", null);
        this.cmapNames.put2("UniGB-UTF16-V", null);
        this.cmapNames.put2("B5pc-H", null);
        this.cmapNames.put2("B5pc-V", null);
        this.cmapNames.put2("HKscs-B5-H", null);
        this.cmapNames.put2("HKscs-B5-V", null);
        this.cmapNames.put2("ETen-B5-H", null);
        this.cmapNames.put2("ETen-B5-V", null);
        this.cmapNames.put2("ETenms-B5-H", null);
        this.cmapNames.put2("ETenms-B5-V", null);
        this.cmapNames.put2("CNS-EUC-H", null);
        this.cmapNames.put2("CNS-EUC-V", null);
        this.cmapNames.put2("UniCNS-UCS2-H", null);
        this.cmapNames.put2("UniCNS-UCS2-V", null);
        this.cmapNames.put2("UniCNS-UTF16-H", null);
        this.cmapNames.put2("UniCNS-UTF16-V", null);
        this.cmapNames.put2("83pv-RKSJ-H", null);
        this.cmapNames.put2("90ms-RKSJ-H", null);
        this.cmapNames.put2("90ms-RKSJ-V", null);
        this.cmapNames.put2("90msp-RKSJ-H", null);
        this.cmapNames.put2("90msp-RKSJ-V", null);
        this.cmapNames.put2("90pv-RKSJ-H", null);
        this.cmapNames.put2("Add-RKSJ-H", null);
        this.cmapNames.put2("Add-RKSJ-V", null);
        this.cmapNames.put2("EUC-H", null);
        this.cmapNames.put2("EUC-V", null);
        this.cmapNames.put2("Ext-RKSJ-H", null);
        this.cmapNames.put2("Ext-RKSJ-V", null);
        // The bare names H and V are keys as well, so isCMap("H") is true.
        this.cmapNames.put2("H", null);
        this.cmapNames.put2("V", null);
        this.cmapNames.put2("UniJIS-UCS2-H", null);
        this.cmapNames.put2("UniJIS-UCS2-V", null);
        this.cmapNames.put2("UniJIS-UCS2-HW-H", null);
        this.cmapNames.put2("UniJIS-UCS2-HW-V", null);
        this.cmapNames.put2("UniJIS-UTF16-H", null);
        this.cmapNames.put2("UniJIS-UTF16-V", null);
        this.cmapNames.put2("KSC-EUC-H", null);
        this.cmapNames.put2("KSC-EUC-V", null);
        this.cmapNames.put2("KSCms-UHC-H", null);
        this.cmapNames.put2("KSCms-UHC-V", null);
        this.cmapNames.put2("KSCms-UHC-HW-H", null);
        this.cmapNames.put2("KSCms-UHC-HW-V", null);
        this.cmapNames.put2("KSCpc-EUC-H", null);
        this.cmapNames.put2("UniKS-UCS2-H", null);
        this.cmapNames.put2("UniKS-UCS2-V", null);
        this.cmapNames.put2("UniKS-UTF16-H", null);
        this.cmapNames.put2("UniKS-UTF16-V", null);
        // Only these four whole strings count as orderings: isOrdering("Adobe-Japan1") is true but
        // isOrdering("Japan1") is false.
        this.orderingNames.put2("Adobe-GB1", null);
        this.orderingNames.put2("Adobe-CNS1", null);
        this.orderingNames.put2("Adobe-Japan1", null);
        this.orderingNames.put2("Adobe-Korea1", null);
    }
    
    public static CMapRegistry getInstance() {
        return CMapRegistry.instance;
    }
    
    /**
     * A null name or an unlisted name gives false, unless OpenHashTable treats null differently.
     */
    public final boolean isCMap(final String cmapName) {
        return this.cmapNames.containsKey(cmapName);
    }
    
    /**
     * The Identity ordering and the Identity-H and Identity-V names that IdentityCMap sets are
     * absent from both tables, so isOrdering("Identity") and isCMap("Identity-H") both give false.
     */
    public final boolean isOrdering(final String orderingName) {
        return this.orderingNames.containsKey(orderingName);
    }
    
    static {
        CMapRegistry.instance = new CMapRegistry();
    }
}
