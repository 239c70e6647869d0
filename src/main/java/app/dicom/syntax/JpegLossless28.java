/*
 * Sets up the JPEG Lossless process 28 syntax with its uid and kind 1.
 */
package app.dicom.syntax;

final class JpegLossless28 extends TransferSyntax {
    JpegLossless28() {
        setUid("1.2.840.10008.1.2.4.65");
        setDescription("JPEG Lossless, Nonhierarchical (Process 28)");
        setKind(1);
    }
}
