/*
 * Sets up the first-order prediction JPEG Lossless syntax with kind 1; its description names it
 * the default for lossless JPEG.
 */
package app.dicom.syntax;

final class JpegLosslessFirstOrder extends TransferSyntax {
    JpegLosslessFirstOrder() {
        setUid("1.2.840.10008.1.2.4.70");
        setDescription("JPEG Lossless, Nonhierarchical, First- Order Prediction(Processes 14 [Selection Value 1]):"
                + "Default Transfer Syntax for Lossless JPEG Image Compression");
        setKind(1);
    }
}
