/*
 * Sets up the JPEG Lossless process 29 syntax with its uid and kind 1.
 */
package app.dicom.syntax;

final class JpegLossless29 extends TransferSyntax {
    JpegLossless29() {
        setUid("1.2.840.10008.1.2.4.66");
        setDescription("JPEG Lossless, Nonhierarchical (Process 29)");
        setKind(1);
    }
}
