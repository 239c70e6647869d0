/*
 * Sets up the Explicit VR Little Endian syntax's uid, description and kind 0.
 */
package app.dicom.syntax;

final class ExplicitVrLittleEndian extends TransferSyntax {
    ExplicitVrLittleEndian() {
        setUid("1.2.840.10008.1.2.1");
        setDescription("Explicit VR Little Endian");
        setKind(0);
    }
}
