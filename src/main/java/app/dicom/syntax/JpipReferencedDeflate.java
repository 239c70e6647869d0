/*
 * Sets up the JPIP Referenced Deflate syntax, sharing kind 5 with JPIP Referenced.
 */
package app.dicom.syntax;

final class JpipReferencedDeflate extends TransferSyntax {
    JpipReferencedDeflate() {
        setUid("1.2.840.10008.1.2.4.95");
        setDescription("JPIP Referenced Deflate");
        setKind(5);
    }
}
