/*
 * Maps EMF+ record type names to their numeric codes in a FlagSet.LongFlag table.
 * EmfPlusRecordHolder builds one instance in its static initialiser, passing its own class and
 * Short.class, and hands it to register, so the table is filled once when that class is
 * initialised. The constructor does all the work: after the base class receives the holder and
 * value types, each putValue call adds one name and code pair, and nothing is read back here.
 */
package lib.common.metafile;

import flags.FlagSet;

/**
 * EMF+ record type codes by name, held as longs but registered by EmfPlusRecordHolder with Short
 * values, so each code must stay within 0x7FFF.
 */
final class EmfPlusRecordType extends FlagSet.LongFlag {
    /**
     * The holder type and value type go straight to the base class, and this class keeps no fields
     * of its own beyond the pairs it puts.
     */
    EmfPlusRecordType(final Class flagHolderType, final Class flagValueType) {
        super(flagHolderType, flagValueType);

        // Codes run consecutively from 0x4001 (16385) to 0x403A (16442), 58 entries with the
        // 0x4000 bit set on all. A new entry would take 0x403B, and no two names may share a code.
        putValue("EmfPlusHeader", 0x4001L);
        putValue("EmfPlusEndOfFile", 0x4002L);
        putValue("EmfPlusComment", 0x4003L);
        putValue("EmfPlusGetDC", 0x4004L);
        putValue("EmfPlusMultiFormatStart", 0x4005L);
        putValue("EmfPlusMultiFormatSection", 0x4006L);
        putValue("EmfPlusMultiFormatEnd", 0x4007L);
        putValue("EmfPlusObject", 0x4008L);
        putValue("EmfPlusClear", 0x4009L);
        // Codes are hex literals, so 0x400aL is 16394, and subtracting 0x4000 gives the entry's
        // place in the run, here 10.
        putValue("EmfPlusFillRects", 0x400aL);
        putValue("EmfPlusDrawRects", 0x400bL);
        putValue("EmfPlusFillPolygon", 0x400cL);
        putValue("EmfPlusDrawLines", 0x400dL);
        putValue("EmfPlusFillEllipse", 0x400eL);
        putValue("EmfPlusDrawEllipse", 0x400fL);
        putValue("EmfPlusFillPie", 0x4010L);
        putValue("EmfPlusDrawPie", 0x4011L);
        putValue("EmfPlusDrawArc", 0x4012L);
        putValue("EmfPlusFillRegion", 0x4013L);
        putValue("EmfPlusFillPath", 0x4014L);
        putValue("EmfPlusDrawPath", 0x4015L);
        putValue("EmfPlusFillClosedCurve", 0x4016L);
        putValue("EmfPlusDrawClosedCurve", 0x4017L);
        putValue("EmfPlusDrawCurve", 0x4018L);
        putValue("EmfPlusDrawBeziers", 0x4019L);
        putValue("EmfPlusDrawImage", 0x401aL);
        putValue("EmfPlusDrawImagePoints", 0x401bL);
        putValue("EmfPlusDrawString", 0x401cL);
        putValue("EmfPlusSetRenderingOrigin", 0x401dL);
        putValue("EmfPlusSetAntiAliasMode", 0x401eL);
        putValue("EmfPlusSetTextRenderingHint", 0x401fL);
        putValue("EmfPlusSetTextContrast", 0x4020L);
        putValue("EmfPlusSetInterpolationMode", 0x4021L);
        putValue("EmfPlusSetPixelOffsetMode", 0x4022L);
        putValue("EmfPlusSetCompositingMode", 0x4023L);
        putValue("EmfPlusSetCompositingQuality", 0x4024L);
        putValue("EmfPlusSave", 0x4025L);
        putValue("EmfPlusRestore", 0x4026L);
        // The two container-begin names differ only by suffix but take separate neighbouring
        // codes, 0x4027 and 0x4028.
        putValue("EmfPlusBeginContainer", 0x4027L);
        putValue("EmfPlusBeginContainerNoParams", 0x4028L);
        putValue("EmfPlusEndContainer", 0x4029L);
        putValue("EmfPlusSetWorldTransform", 0x402aL);
        putValue("EmfPlusResetWorldTransform", 0x402bL);
        putValue("EmfPlusMultiplyWorldTransform", 0x402cL);
        putValue("EmfPlusTranslateWorldTransform", 0x402dL);
        putValue("EmfPlusScaleWorldTransform", 0x402eL);
        putValue("EmfPlusRotateWorldTransform", 0x402fL);
        putValue("EmfPlusSetPageTransform", 0x4030L);
        putValue("EmfPlusResetClip", 0x4031L);
        putValue("EmfPlusSetClipRect", 0x4032L);
        putValue("EmfPlusSetClipPath", 0x4033L);
        putValue("EmfPlusSetClipRegion", 0x4034L);
        putValue("EmfPlusOffsetClip", 0x4035L);
        putValue("EmfPlusDrawDriverString", 0x4036L);
        putValue("EmfPlusStrokeFillPath", 0x4037L);
        putValue("EmfPlusSerializableObject", 0x4038L);
        putValue("EmfPlusSetTSGraphics", 0x4039L);
        // The final code 0x403A is 16442, which leaves 16325 values of headroom below
        // Short.MAX_VALUE of 32767.
        putValue("EmfPlusSetTSClip", 0x403aL);
    }
}
