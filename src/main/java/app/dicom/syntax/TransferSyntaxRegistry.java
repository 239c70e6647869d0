/*
 * Keeps one shared instance of each listed transfer syntax and resolves a uid string to one of
 * them. fromUid scans the array in order and falls back to a freshly built placeholder when
 * nothing matches.
 */
package app.dicom.syntax;

import app.arrays.dynamic.SystemStrings;

public final class TransferSyntaxRegistry {
    /**
     * Array order is the search order, so if two entries share a uid, the earlier one is returned.
     */
    public static final TransferSyntax[] syntaxes = {
        new ImplicitVrEndian(), new ExplicitVrLittleEndian(), new DeflatedExplicitVrLittleEndian(),
        new ExplicitVrBigEndian(), new ImplicitVrEndianVariant(), new ImplicitVrLittleEndian(),
        new JpegExtended35(), new JpegSpectralSelectionNonhierarchical6And8(),
        new JpegSpectralSelectionNonhierarchical7And9(), new JpegNonhierarchicalProgressive(),
        new JpegFullProgressionNonhierarchical(), new JpegLossless14(), new JpegLossless15(),
        new JpegExtendedHierarchical(), new JpegExtendedHierarchical2(), new JpegSpectralHierarchical20(),
        new JpegSpectralHierarchical21(), new JpegHierarchicalProgressive24And26(),
        new JpegHierarchicalProgressive25And27(), new JpegLossless28(), new JpegLossless29(),
        new JpegLosslessFirstOrder(), new JpegLsLossless(), new JpegLsNearLossless(),
        new Jpeg2000Lossless(), new Jpeg2000Syntax(), new Jpeg2000MulticomponentLossless(),
        new Jpeg2000Multicomponent(), new JpipReferenced(), new JpipReferencedDeflate(),
        new RleLossless(), new MimeEncapsulation(), new Mpeg2MainProfile(), new Mpeg4AvcHigh41(),
        new Mpeg4AvcBdHigh41()
    };

    public static TransferSyntax fromUid(String uid) {
        // Trimming and upper-casing both sides lets " 1.2.840.10008.1.2.1 " match the Explicit VR
        // Little Endian entry.
        String normalizedUid = SystemStrings.toUpperInvariant(SystemStrings.trim(uid));
        for (TransferSyntax syntax : syntaxes) {
            if (SystemStrings.equalsString(SystemStrings.toUpperInvariant(syntax.getUid()), normalizedUid)) return syntax;
        }
        // Each miss builds a new placeholder with uid None, description Unknown and kind 8, and it
        // is not added to the array.
        TransferSyntax unknown = new TransferSyntax();
        unknown.setUid("None");
        unknown.setDescription("Unknown");
        unknown.setKind(8);
        return unknown;
    }
}
