/*
 * Sets up the RLE Lossless syntax with its uid and kind 3.
 */
package app.dicom.syntax;

final class RleLossless extends TransferSyntax {
    RleLossless() {
        setUid("1.2.840.10008.1.2.5");
        setDescription("RLE Lossless");
        setKind(3);
    }
}
