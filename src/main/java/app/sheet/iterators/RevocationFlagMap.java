/*
 * Registers a name for each value of a flag set: NoError for 0, and a distinct single bit for
 * every other name, so values can be combined bit by bit. The nonzero values are the same set that
 * CertPurpose.purposeName accepts.
 */
package app.sheet.iterators;

import flags.FlagSet;

final class RevocationFlagMap extends FlagSet.IntFlag {

    RevocationFlagMap(Class enumType, Class valueType) {
        super(enumType, valueType);
        this.putValue("NoError", 0L);
        this.putValue("NotTimeValid", 1L);
        this.putValue("NotTimeNested", 2L);
        this.putValue("Revoked", 4L);
        this.putValue("NotSignatureValid", 8L);
        this.putValue("NotValidForUsage", 16L);
        this.putValue("UntrustedRoot", 32L);
        this.putValue("RevocationStatusUnknown", 64L);
        this.putValue("Cyclic", 128L);
        this.putValue("InvalidExtension", 256L);
        this.putValue("InvalidPolicyConstraints", 512L);
        this.putValue("InvalidBasicConstraints", 1024L);
        this.putValue("InvalidNameConstraints", 2048L);
        this.putValue("HasNotSupportedNameConstraint", 4096L);
        this.putValue("HasNotDefinedNameConstraint", 8192L);
        this.putValue("HasNotPermittedNameConstraint", 16384L);
        this.putValue("HasExcludedNameConstraint", 32768L);
        this.putValue("PartialChain", 65536L);
        this.putValue("CtlNotTimeValid", 131072L);
        this.putValue("CtlNotSignatureValid", 262144L);
        this.putValue("CtlNotValidForUsage", 524288L);
        // Bits 20 to 23 have no name: the values jump from 524288 (bit 19) to 0x1000000 (bit 24).
        this.putValue("OfflineRevocation", 0x1000000L);
        this.putValue("NoIssuanceChainPolicy", 0x2000000L);
    }
}
