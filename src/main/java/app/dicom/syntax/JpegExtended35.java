/*
 * Sets up the JPEG Extended processes 3 and 5 syntax, kind 1.
 */
package app.dicom.syntax;

final class JpegExtended35 extends TransferSyntax {
    JpegExtended35() {
        setUid("1.2.840.10008.1.2.4.52");
        setDescription("JPEG Extended (Processes 3 & 5)");
        setKind(1);
    }
}
