/*
 * Sets up the JPIP Referenced syntax with its uid and kind 5.
 */
package app.dicom.syntax;

final class JpipReferenced extends TransferSyntax {
    JpipReferenced() {
        setUid("1.2.840.10008.1.2.4.94");
        setDescription("JPIP Referenced");
        setKind(5);
    }
}
