/*
 * Sets up the JPEG Lossless process 14 syntax with its uid and kind 1.
 */
package app.dicom.syntax;

final class JpegLossless14 extends TransferSyntax {
    JpegLossless14() {
        setUid("1.2.840.10008.1.2.4.57");
        setDescription("JPEG Lossless, Nonhierarchical (Processes 14)");
        setKind(1);
    }
}
