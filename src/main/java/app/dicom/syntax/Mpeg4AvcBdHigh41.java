/*
 * Sets up the BD-compatible H.264 High Profile syntax, sharing kind 7 with Mpeg4AvcHigh41.
 */
package app.dicom.syntax;

final class Mpeg4AvcBdHigh41 extends TransferSyntax {
    Mpeg4AvcBdHigh41() {
        setUid("1.2.840.10008.1.2.4.103");
        setDescription("MPEG-4 AVC/H.264 BD-compatible High Profile / Level 4.1");
        setKind(7);
    }
}
