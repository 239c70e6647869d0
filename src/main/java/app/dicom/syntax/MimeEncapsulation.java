/*
 * Sets up the RFC 2557 MIME Encapsulation syntax with kind 4.
 */
package app.dicom.syntax;

final class MimeEncapsulation extends TransferSyntax {
    MimeEncapsulation() {
        setUid("1.2.840.10008.1.2.6.1");
        setDescription("RFC 2557 MIME Encapsulation");
        setKind(4);
    }
}
