/*
 * Compares two font models by base font name and font descriptor metrics. Comparison continues
 * only while both are non-embedded TrueType fonts with non-blank base font names. The loop body
 * runs at most once, because every path through it ends in a break or a return. Every outcome of
 * compareObjects, match or mismatch, returns 1. The constructor ignores both arguments.
 */
package app.pdf.validation;

import lib.common.cidfont.FontContext;
import lib.common.cidfont.ResourceNode;
import lib.common.cidfont.TrueTypeFontHandler;
import lib.common.cidfont.Type1FontModel;
import app.array.StringUtil;
import app.collect.ObjectUtil;
import pdf.document.core.PdfHelper;
import document.pagetree.Measurable;
import app.number.value.PdfNumber;

class ObjectComparator {
    public ObjectComparator(PdfaValidator caller, PdfaValidator.ValidatorRef caller2) {
    }

    // Walks both fonts while they remain comparable, non-embedded TrueType fonts; every outcome yields 1.
    public static byte compareObjects(Type1FontModel type1FontHandler1, Type1FontModel type1FontHandler2) {
        Type1FontModel type1FontHandler3 = type1FontHandler1;
        Type1FontModel type1FontHandler4 = type1FontHandler2;
        while (true) {
            // Comparison stops if either font is null, is a ResourceNode, is not a TrueType
            // handler, is embedded, or lacks a non-blank base font name.
            if (type1FontHandler3 == null || type1FontHandler4 == null || ObjectUtil.isInstanceOf(type1FontHandler3, ResourceNode.class) || ObjectUtil.isInstanceOf(type1FontHandler4, ResourceNode.class) || !(ObjectUtil.isInstanceOf(type1FontHandler3, TrueTypeFontHandler.class) && ObjectUtil.isInstanceOf(type1FontHandler4, TrueTypeFontHandler.class)) || type1FontHandler3.isEmbedded() || type1FontHandler4.isEmbedded() || type1FontHandler3.getBaseFont() == null || type1FontHandler4.getBaseFont() == null || StringUtil.isBlank(type1FontHandler3.getBaseFont().getName()) || StringUtil.isBlank(type1FontHandler4.getBaseFont().getName())) {
                break;
            }
            // A name mismatch returns at once, before any descriptor is read.
            if (StringUtil.compare(type1FontHandler3.getBaseFont().getName(), type1FontHandler4.getBaseFont().getName()) != 0) {
                return 1;
            }
            // A missing descriptor on either side ends the walk without comparing metrics.
            if (type1FontHandler3.getFontDescriptor2() == null || type1FontHandler4.getFontDescriptor2() == null) {
                break;
            }
            FontContext d1 = type1FontHandler3.getFontDescriptor2();
            FontContext d2 = type1FontHandler4.getFontDescriptor2();
            boolean matches = false;
            // Flags must match exactly, while ascent and descent allow 0.1 either way. For
            // example, 700.0 and 700.05 pass but 700.0 and 700.2 fail.
            if (d1.getFlags() == d2.getFlags() && PdfHelper.isWithinTolerance(d1.getAscent().getDoubleValue(), d2.getAscent().getDoubleValue(), 0.1d) && PdfHelper.isWithinTolerance(d1.getDescent().getDoubleValue(), d2.getDescent().getDoubleValue(), 0.1d)) {
                Measurable box1 = d1.getFontBBox();
                Measurable box2 = d2.getFontBBox();
                // The four box edges use the same 0.1 tolerance. ItalicAngle is compared as an int,
                // and the remaining fields go through sameIdentifier.
                if (PdfHelper.isWithinTolerance(box1.getRight(), box2.getRight(), 0.1d) && PdfHelper.isWithinTolerance(box1.getBottom(), box2.getBottom(), 0.1d) && PdfHelper.isWithinTolerance(box1.getLeft(), box2.getLeft(), 0.1d) && PdfHelper.isWithinTolerance(box1.getTop(), box2.getTop(), 0.1d) && d1.getItalicAngle().getIntValue() == d2.getItalicAngle().getIntValue() && sameIdentifier(d1.getLeading(), d2.getLeading()) && sameIdentifier(d1.getCapHeight(), d2.getCapHeight()) && sameIdentifier(d1.getXHeight(), d2.getXHeight()) && ObjectUtil.castTo(Long.valueOf(d1.getStemV().getLongOffset()), 10) == ObjectUtil.castTo(Long.valueOf(d2.getStemV().getLongOffset()), 10) && sameIdentifier(d1.getStemH(), d2.getStemH())) {
                    matches = true;
                }
            }
            if (!matches) {
                return 1;
            }
            // Both fonts are cast to TrueType handlers, but the break right after means the cast
            // values are never compared.
            type1FontHandler3 = ObjectUtil.cast(type1FontHandler3, TrueTypeFontHandler.class);
            type1FontHandler4 = ObjectUtil.cast(type1FontHandler4, TrueTypeFontHandler.class);
            break;
        }
        return 1;
    }

    /**
     * Two absent numbers count as equal and exactly one absent number counts as unequal. Otherwise
     * the long values are compared after ObjectUtil.castTo with 10, so null and null gives true
     * while null and 5 gives false.
     */
    private static boolean sameIdentifier(PdfNumber otherNumber1, PdfNumber otherNumber2) {
        boolean nulls;
        boolean nulls2 = true;
        if (otherNumber1 == null && otherNumber2 == null) {
            nulls = true;
        } else {
            nulls = false;
        }
        if (!nulls) {
            nulls2 = true;
            if (otherNumber1 == null || otherNumber2 == null) {
                nulls2 = false;
            }
        }
        if (!nulls2) {
            return false;
        }
        // When both are null, the short-circuit returns true before either value is dereferenced.
        if (nulls || ObjectUtil.castTo(Long.valueOf(otherNumber1.getLongOffset()), 10) == ObjectUtil.castTo(Long.valueOf(otherNumber2.getLongOffset()), 10)) {
            return true;
        }
        return false;
    }
}
