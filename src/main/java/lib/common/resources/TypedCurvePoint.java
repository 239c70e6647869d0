/*
 * EntryListBox subtype built from raw bytes that only fixes the id it reports.
 */
package lib.common.resources;

public class TypedCurvePoint extends EntryListBox {
    public TypedCurvePoint(byte[] bArr) {
        super(bArr);
    }

    @Override // lib.common.resources.EntryListBox
    public final int getId() {
        return 1986884459;
    }
}
