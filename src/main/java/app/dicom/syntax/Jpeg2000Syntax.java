/*
 * Sets up the general JPEG 2000 syntax with its uid and kind 2.
 */
package app.dicom.syntax;

final class Jpeg2000Syntax extends TransferSyntax {
    Jpeg2000Syntax() {
        setUid("1.2.840.10008.1.2.4.91");
        setDescription("JPEG 2000 Image Compression");
        setKind(2);
    }
}
