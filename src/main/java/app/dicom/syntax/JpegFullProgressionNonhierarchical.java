/*
 * Sets up the JPEG Full Progression, Nonhierarchical processes 11 and 13 syntax with kind 1.
 */
package app.dicom.syntax;

final class JpegFullProgressionNonhierarchical extends TransferSyntax {
    JpegFullProgressionNonhierarchical() {
        setUid("1.2.840.10008.1.2.4.56");
        setDescription("JPEG Full Progression, Nonhierarchical (Processes 11 & 13)");
        setKind(1);
    }
}
