/*
 * Sets up the H.264 High Profile Level 4.1 syntax with kind 7.
 */
package app.dicom.syntax;

final class Mpeg4AvcHigh41 extends TransferSyntax {
    Mpeg4AvcHigh41() {
        setUid("1.2.840.10008.1.2.4.102");
        setDescription("MPEG-4 AVC/H.264 High Profile / Level 4.1");
        setKind(7);
    }
}
