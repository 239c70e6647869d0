/*
 * Sets up the MPEG2 Main Profile Main Level syntax with kind 6.
 */
package app.dicom.syntax;

final class Mpeg2MainProfile extends TransferSyntax {
    Mpeg2MainProfile() {
        setUid("1.2.840.10008.1.2.4.100");
        setDescription("MPEG2 Main Profile Main Level");
        setKind(6);
    }
}
