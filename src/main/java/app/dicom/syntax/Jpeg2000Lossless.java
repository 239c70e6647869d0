/*
 * Sets up the lossless-only JPEG 2000 syntax with its uid and kind 2.
 */
package app.dicom.syntax;

final class Jpeg2000Lossless extends TransferSyntax {
    Jpeg2000Lossless() {
        setUid("1.2.840.10008.1.2.4.90");
        setDescription("JPEG 2000 Image Compression (Lossless Only)");
        setKind(2);
    }
}
