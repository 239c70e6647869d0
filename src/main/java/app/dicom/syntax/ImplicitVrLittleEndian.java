/*
 * Gives this syntax its uid, the description Implicit VR Endian, and kind 1.
 */
package app.dicom.syntax;

final class ImplicitVrLittleEndian extends TransferSyntax {
    ImplicitVrLittleEndian() {
        setUid("1.2.840.10008.1.2.4.51");
        setDescription("Implicit VR Endian");
        setKind(1);
    }
}
