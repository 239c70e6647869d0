/*
 * Registers names for the values 1 to 8 in order. These are plain numbers, not bits, and 0 has no
 * name.
 */
package app.sheet.iterators;

import flags.FlagSet;

final class StoreNameMap extends FlagSet.LongFlag {

    StoreNameMap(Class enumType, Class valueType) {
        super(enumType, valueType);
        this.putValue("AddressBook", 1L);
        this.putValue("AuthRoot", 2L);
        this.putValue("CertificateAuthority", 3L);
        this.putValue("Disallowed", 4L);
        this.putValue("My", 5L);
        this.putValue("Root", 6L);
        this.putValue("TrustedPeople", 7L);
        this.putValue("TrustedPublisher", 8L);
    }
}
