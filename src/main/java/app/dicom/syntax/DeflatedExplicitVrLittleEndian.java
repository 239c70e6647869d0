/*
 * Sets up the Deflated Explicit VR Little Endian syntax with kind 0.
 */
package app.dicom.syntax;

final class DeflatedExplicitVrLittleEndian extends TransferSyntax {
    DeflatedExplicitVrLittleEndian() {
        setUid("1.2.840.10008.1.2.1.99");
        setDescription("\tDeflated Explicit VR Little Endian");
        setKind(0);
    }
}
