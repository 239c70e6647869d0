/*
 * Sets up the JPEG Extended Hierarchical processes 17 and 19 syntax with kind 1.
 */
package app.dicom.syntax;

final class JpegExtendedHierarchical2 extends TransferSyntax {
    JpegExtendedHierarchical2() {
        setUid("1.2.840.10008.1.2.4.60");
        setDescription("JPEG Extended, Hierarchical (Processes 17 & 19)");
        setKind(1);
    }
}
