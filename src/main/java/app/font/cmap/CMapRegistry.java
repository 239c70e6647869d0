package app.font.cmap;

import app.collections.OpenHashTable;

public final class CMapRegistry
{
    private static CMapRegistry instance;
    /**
     * Only the keys matter; every value is null. A key matches only when its characters are
     * exactly the same.
     */
    private OpenHashTable cmapNames;
    private OpenHashTable orderingNames;
    
    public CMapRegistry() {
        this.cmapNames = new OpenHashTable();
        this.orderingNames = new OpenHashTable();
        // Most of these keys use the U+2212 minus sign between parts, not an ASCII hyphen. A
        // lookup has to use the same characters to match.
        this.cmapNames.put2("GB\u2212EUC\u2212H", null);
        this.cmapNames.put2("GB\u2212EUC\u2212V", null);
        this.cmapNames.put2("GBpc\u2212EUC\u2212H", null);
        this.cmapNames.put2("GBpc\u2212EUC\u2212V", null);
        this.cmapNames.put2("GBK\u2212EUC\u2212H", null);
        this.cmapNames.put2("GBK\u2212EUC\u2212V", null);
        this.cmapNames.put2("GBKp\u2212EUC\u2212H", null);
        this.cmapNames.put2("GBKp\u2212EUC\u2212V", null);
        this.cmapNames.put2("GBK2K\u2212H", null);
        this.cmapNames.put2("GBK2K\u2212V", null);
        this.cmapNames.put2("UniGB\u2212UCS2\u2212H", null);
        this.cmapNames.put2("UniGB\u2212UCS2\u2212V", null);
        this.cmapNames.put2("UniGB\u2212UTF16\u2212H", null);
        this.cmapNames.put2("UniGB\u2212UTF16\u2212V", null);
        this.cmapNames.put2("B5pc\u2212H", null);
        this.cmapNames.put2("B5pc\u2212V", null);
        this.cmapNames.put2("HKscs\u2212B5\u2212H", null);
        this.cmapNames.put2("HKscs\u2212B5\u2212V", null);
        this.cmapNames.put2("ETen\u2212B5\u2212H", null);
        this.cmapNames.put2("ETen\u2212B5\u2212V", null);
        this.cmapNames.put2("ETenms\u2212B5\u2212H", null);
        this.cmapNames.put2("ETenms\u2212B5\u2212V", null);
        this.cmapNames.put2("CNS\u2212EUC\u2212H", null);
        this.cmapNames.put2("CNS\u2212EUC\u2212V", null);
        this.cmapNames.put2("UniCNS\u2212UCS2\u2212H", null);
        this.cmapNames.put2("UniCNS\u2212UCS2\u2212V", null);
        this.cmapNames.put2("UniCNS\u2212UTF16\u2212H", null);
        this.cmapNames.put2("UniCNS\u2212UTF16\u2212V", null);
        this.cmapNames.put2("83pv\u2212RKSJ\u2212H", null);
        this.cmapNames.put2("90ms\u2212RKSJ\u2212H", null);
        this.cmapNames.put2("90ms\u2212RKSJ\u2212V", null);
        this.cmapNames.put2("90msp\u2212RKSJ\u2212H", null);
        this.cmapNames.put2("90msp\u2212RKSJ\u2212V", null);
        this.cmapNames.put2("90pv\u2212RKSJ\u2212H", null);
        this.cmapNames.put2("Add\u2212RKSJ\u2212H", null);
        this.cmapNames.put2("Add\u2212RKSJ\u2212V", null);
        this.cmapNames.put2("EUC\u2212H", null);
        this.cmapNames.put2("EUC\u2212V", null);
        this.cmapNames.put2("Ext\u2212RKSJ\u2212H", null);
        this.cmapNames.put2("Ext\u2212RKSJ\u2212V", null);
        this.cmapNames.put2("H", null);
        this.cmapNames.put2("V", null);
        this.cmapNames.put2("UniJIS\u2212UCS2\u2212H", null);
        this.cmapNames.put2("UniJIS\u2212UCS2\u2212V", null);
        this.cmapNames.put2("UniJIS\u2212UCS2\u2212HW\u2212H", null);
        this.cmapNames.put2("UniJIS\u2212UCS2\u2212HW\u2212V", null);
        // These two keys mix U+2212 with an ASCII hyphen before the final letter.
        this.cmapNames.put2("UniJIS\u2212UTF16-H", null);
        this.cmapNames.put2("UniJIS\u2212UTF16-V", null);
        this.cmapNames.put2("KSC\u2212EUC\u2212H", null);
        this.cmapNames.put2("KSC\u2212EUC\u2212V", null);
        this.cmapNames.put2("KSCms\u2212UHC\u2212H", null);
        this.cmapNames.put2("KSCms\u2212UHC\u2212V", null);
        this.cmapNames.put2("KSCms\u2212UHC\u2212HW\u2212H", null);
        this.cmapNames.put2("KSCms\u2212UHC\u2212HW\u2212V", null);
        this.cmapNames.put2("KSCpc\u2212EUC\u2212H", null);
        this.cmapNames.put2("UniKS\u2212UCS2\u2212H", null);
        this.cmapNames.put2("UniKS\u2212UCS2\u2212V", null);
        this.cmapNames.put2("UniKS\u2212UTF16\u2212H", null);
        this.cmapNames.put2("UniKS\u2212UTF16\u2212V", null);
        // The ordering names use ASCII hyphens.
        this.orderingNames.put2("Adobe-GB1", null);
        this.orderingNames.put2("Adobe-CNS1", null);
        this.orderingNames.put2("Adobe-Japan1", null);
        this.orderingNames.put2("Adobe-Korea1", null);
    }
    
    /**
     * Returns the instance built in the static initializer, so it is non-null once the class is
     * loaded. Calling the constructor builds a separate table.
     */
    public static CMapRegistry getInstance() {
        return CMapRegistry.instance;
    }
    
    /**
     * A null name or an unlisted name gives false, unless OpenHashTable treats null differently.
     */
    public final boolean isCMap(final String cmapName) {
        return this.cmapNames.containsKey(cmapName);
    }
    
    public final boolean isOrdering(final String orderingName) {
        return this.orderingNames.containsKey(orderingName);
    }
    
    static {
        CMapRegistry.instance = new CMapRegistry();
    }
}
