/*
 * Holds an int flag value together with a display name derived from it, and copies and compares
 * the two as one value. The int constructor fills the name through purposeName, which formats a
 * name for recognised single-bit values. copyTo is the one copying path, and accept, copyNew,
 * clone and copyValue all go through it. equals and hashCode both use flags and name, so a name
 * changed through setName changes identity.
 */
package app.sheet.iterators;

import app.arrays.dynamic.Blending;
import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.ValueBase;
import flags.FlagSet;

public class CertPurpose extends ValueBase<CertPurpose> {

    private static boolean assertsEnabled = true;

    private int flags;

    private String name;

    public CertPurpose() {
    }

    public CertPurpose(int flags) {
        this.flags = flags;
        this.name = purposeName(flags);
    }

    /**
     * Only the single bits 1 through 524288, plus 0x1000000 and 0x2000000, get a name. The value
     * 0, combined bits such as 3 and any other value fall through to Blending.EMPTY.
     */
    public static String purposeName(int flag) {
        switch (flag) {
            case 1:
            case 2:
            case 4:
            case 8:
            case 16:
            case 32:
            case 64:
            case 128:
            case 256:
            case 512:
            case 1024:
            case 2048:
            case 4096:
            case 8192:
            case 16384:
            case 32768:
            case 65536:
            case 131072:
            case 262144:
            case 524288:
            case 0x1000000:
            case 0x2000000:
                return Blending.formatString(FlagSet.toFlagString(IntegerHandler.class, flag));
        }
        return Blending.EMPTY;
    }

    @Override
    public void accept(Object source) {
        // Throws ClassCastException when source isn't a CertPurpose.
        this.copyTo((CertPurpose) source);
    }

    public CertPurpose copyNew() {
        CertPurpose copy = new CertPurpose();
        this.copyTo(copy);
        return copy;
    }

    public void copyTo(CertPurpose target) {
        target.flags = this.flags;
        target.name = this.name;
    }

    @Override
    public Object clone() {
        return this.copyNew();
    }

    @Override
    public boolean equals(Object other) {
        if (!assertsEnabled && other == null) {
            throw new AssertionError();
        } else {
            if (ObjectChecks.isSame(null, other)) {
                return false;
            } else if (!ObjectChecks.isSame(this, other)) {
                if (!(other instanceof CertPurpose)) {
                    return false;
                } else {
                    CertPurpose purpose = (CertPurpose) other;
                    // Flags and name must both match. Two instances with flags 4 differ if one was
                    // built through the int constructor and the other through setFlags(4), because
                    // only the first gets a name.
                    return purpose.flags == flags && ObjectChecks.isEqual(purpose.name, name);
                }
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Example: flags 4 with a null name gives 4 * 31 + 0 = 124.
        int result = flags * 31;
        String currentName = name;
        return result + (currentName != null ? currentName.hashCode() : 0);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Object copyValue() {
        return this.copyNew();
    }

    public int getFlags() {
        return this.flags;
    }

    /**
     * Leaves name unchanged, so after this call name may no longer describe flags.
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }
}
