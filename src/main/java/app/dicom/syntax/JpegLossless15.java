/*
 * Sets up the JPEG Lossless process 15 syntax with its uid and kind 1.
 */
package app.dicom.syntax;

final class JpegLossless15 extends TransferSyntax {
    JpegLossless15() {
        setUid("1.2.840.10008.1.2.4.58");
        setDescription("JPEG Lossless, Nonhierarchical (Processes 15)");
        setKind(1);
    }
}
