/*
 * Sets up the JPEG Spectral Selection, Hierarchical processes 21 and 23 syntax with kind 1.
 */
package app.dicom.syntax;

final class JpegSpectralHierarchical21 extends TransferSyntax {
    JpegSpectralHierarchical21() {
        setUid("1.2.840.10008.1.2.4.62");
        setDescription("JPEG Spectral Selection, Hierarchical (Processes 21 & 23)");
        setKind(1);
    }
}
