/*
 * Sets up the JPEG Spectral Selection, Hierarchical processes 20 and 22 syntax with kind 1.
 */
package app.dicom.syntax;

final class JpegSpectralHierarchical20 extends TransferSyntax {
    JpegSpectralHierarchical20() {
        setUid("1.2.840.10008.1.2.4.61");
        setDescription("JPEG Spectral Selection, Hierarchical (Processes 20 & 22)");
        setKind(1);
    }
}
