/*
 * Reads and writes the border settings of an annotation dictionary: the BS sub-dictionary, the
 * Border array and the BE effect dictionary. The package constructor copies width, style, dash,
 * corner radii and effect into fields, while the public one only ensures a BS entry exists and
 * parses nothing, so its fields keep their defaults. getBorderWidth and getBorderStyleName read
 * the live dictionary through findBorderEntry rather than the fields. setBorderWidth writes the
 * field and, through propagateBorderEntry, the BS of the dictionary and every Kids descendant,
 * while createDict builds a fresh dictionary from the fields alone.
 */
package app.forms.widget;

import pdf.document.core.PdfHelper;
import document.pagetree.PageBase;
import app.number.value.CompoundTag;
import app.number.value.ListTag;
import app.number.value.NumericValue;
import app.number.value.PdfArray;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfName;
import app.number.value.PdfNumber;
import app.number.value.PdfObject;
import app.number.value.ReferenceHolder;
import app.array.ByteMath;
import app.collections.ObjectList;
import app.collect.ObjectUtil;
import java.util.Iterator;

public final class AnnotBorder {

    /**
     * Corner radii come only from the first two Border array entries, clamped at 0; they stay 0
     * whenever BS is present.
     */
    private int hCornerRadius;
    private int vCornerRadius;
    private int borderWidth;
    /**
     * Dash length and gap; null means no dash pattern was found, and createDict then writes no
     * dash entry.
     */
    private Size dashPattern;
    private int borderStyle;
    /**
     * Effect style and intensity stay 0 unless the package constructor finds a BE dictionary.
     */
    private int effectStyle;
    private int effectIntensity;
    private PdfDictionary pageDict;
    /**
     * Holds the BS dictionary or, in the package constructor when BS is absent, the Border array;
     * null when neither exists.
     */
    private PdfObject borderStyleEntry;
    /**
     * Empty dictionary owned by the annotation's dictionary; only the public constructor creates
     * it, so it is null after the package constructor.
     */
    private PdfDictionary fallbackDict;

    /**
     * Leaves width 1, style 0 and all other fields at their defaults; it only makes sure an
     * indirect BS dictionary exists, adding an empty one owned by the annotation's dictionary when
     * missing.
     */
    public AnnotBorder(Annotation2 annotation) {
        this.borderWidth = 1;
        this.borderStyle = 0;
        this.effectStyle = 0;
        this.effectIntensity = 0;
        this.pageDict = null;
        this.pageDict = annotation.getDict();
        if (this.pageDict.containsKey("BS")) {
            this.borderStyleEntry = this.pageDict.getChild("BS").asDictionary();
        }
        else {
            final PdfDictionary pageDict = this.pageDict;
            this.pageDict.putIndirectEntry("BS", this.borderStyleEntry = new CompoundTag(ObjectUtil.cast(pageDict, ReferenceHolder.class)));
        }
        this.fallbackDict = new CompoundTag(ObjectUtil.cast(this.pageDict, ReferenceHolder.class));
    }

    /**
     * BS takes priority over the Border array, while BE is read in either case.
     */
    AnnotBorder(final PdfEncryptable source) {
        this.borderWidth = 1;
        this.borderStyle = 0;
        this.effectStyle = 0;
        this.effectIntensity = 0;
        this.pageDict = null;
        this.pageDict = source.asDictionary();
        if (this.pageDict.containsKey("BS")) {
            final PdfObject borderStyleObject = this.pageDict.getObject("BS");
            // A missing W gives the default width 1.
            this.borderWidth = PdfHelper.getIntValue(borderStyleObject.asDictionary(), "W", 1);
            if (borderStyleObject.asDictionary().containsKey("S")) {
                this.borderStyle = DoubleLiteral.fromName(PdfHelper.getNameValue(borderStyleObject.asDictionary(), "S"));
            }
            // Negative or non-numeric entries become 0, and a pattern is kept only when the dash
            // length is positive; a missing or non-positive gap repeats the dash, so D [3] gives
            // Size(3,3), D [3 2] gives Size(3,2) and D [-1 2] leaves the pattern null.
            final ObjectList dashCollection = PdfHelper.toCollection(borderStyleObject.asDictionary(), "D");
            if (dashCollection != null && dashCollection.size() > 0) {
                final int dashLength = (dashCollection.get4Predicate(0) instanceof NumericValue) ? ByteMath.maxInt(0, ObjectUtil.cast(dashCollection.get4Predicate(0), NumericValue.class).getIntValue()) : 0;
                final int gapLength = (dashCollection.size() > 1 && dashCollection.get4Predicate(1) instanceof NumericValue) ? ByteMath.maxInt(0, ObjectUtil.cast(dashCollection.get4Predicate(1), NumericValue.class).getIntValue()) : 0;
                if (dashLength > 0) {
                    Size s;
                    if (gapLength <= 0) {
                        s = new Size(dashLength, dashLength);
                    }
                    else {
                        s = new Size(dashLength, gapLength);
                    }
                    this.dashPattern = s;
                }
            }
            this.borderStyleEntry = borderStyleObject;
        }
        else {
            final PdfObject borderObject = this.pageDict.getObject("Border");
            if (ObjectUtil.cast(borderObject, ListTag.class) != null) {
                // Border array: [horizontal radius, vertical radius, width, optional dash array]
                final ListTag borderList = borderObject.toArray();
                // With fewer than three entries the radii stay 0 and the width stays 1; each
                // numeric entry is clamped at 0, so [0 0 -2] gives width 0.
                if (borderList.getCount() >= 3) {
                    if (borderList.get(0) instanceof PdfNumber) {
                        this.hCornerRadius = ByteMath.maxInt(0, borderList.get(0).asNumber().getIntValue());
                    }
                    if (borderList.get(1) instanceof PdfNumber) {
                        this.vCornerRadius = ByteMath.maxInt(0, borderList.get(1).asNumber().getIntValue());
                    }
                    if (borderList.get(2) instanceof PdfNumber) {
                        this.borderWidth = ByteMath.maxInt(0, borderList.get(2).asNumber().getIntValue());
                    }
                }
                // Here a dash array is kept even when its length is 0, so [0 0 1 []] gives
                // Size(0,0), unlike the BS path.
                if (borderList.toArray().getCount() >= 4) {
                    final ListTag borderDashList = ObjectUtil.cast(borderList.toArray().get(3), ListTag.class);
                    if (borderDashList != null) {
                        final int dashLength2 = (borderDashList.getCount() > 0 && borderDashList.get(0) instanceof PdfNumber) ? ByteMath.maxInt(0, borderDashList.get(0).asNumber().getIntValue()) : 0;
                        final int gapLength2 = (borderDashList.getCount() > 1 && borderDashList.get(1) instanceof PdfNumber) ? ByteMath.maxInt(0, borderDashList.get(1).asNumber().getIntValue()) : 0;
                        Size s2;
                        if (gapLength2 <= 0) {
                            s2 = new Size(dashLength2, dashLength2);
                        }
                        else {
                            s2 = new Size(dashLength2, gapLength2);
                        }
                        this.dashPattern = s2;
                    }
                }
                this.borderStyleEntry = borderObject;
            }
        }
        if (this.pageDict.containsKey("BE")) {
            final PdfDictionary effectDict = this.pageDict.getObject("BE").asDictionary();
            this.effectStyle = AppearanceStyles.classifyStyle(PdfHelper.getNameValue(effectDict, "S"));
            this.effectIntensity = PdfHelper.getIntValue(effectDict, "I", 0);
        }
    }

    /**
     * Looks only inside BS and returns null when BS or the key is absent; the Border array is
     * never consulted.
     */
    private static PdfObject findBorderEntry(final PdfDictionary dict, final String key) {
        if (dict.containsKey("BS")) {
            final PdfDictionary bsDict = dict.getChild("BS").asDictionary();
            if (bsDict.containsKey(key)) {
                return bsDict.getChild(key);
            }
        }
        return null;
    }

    /**
     * Writes the same value object into BS of this dictionary and, recursively, into BS of each
     * Kids entry, creating BS where it is missing so every descendant ends up with the key set.
     */
    private static void propagateBorderEntry(final PdfDictionary dict, final String key, final PdfObject value) {
        PdfDictionary bsDict;
        if (dict.containsKey("BS")) {
            bsDict = dict.getChild("BS").asDictionary();
        }
        else {
            bsDict = new CompoundTag(ObjectUtil.cast(dict, ReferenceHolder.class));
            dict.putIndirectEntry("BS", bsDict);
        }
        bsDict.putIndirectEntry(key, value);
        if (dict.containsKey("Kids")) {
            final Iterator iterator = dict.getChild("Kids").toArray().iterator();
            while (iterator.hasNext()) {
                propagateBorderEntry(((PdfObject)iterator.next()).asDictionary(), key, value);
            }
        }
    }

    /**
     * Reads W from the dictionary, not the field, truncating toward zero: W 2.7 returns 2, and a
     * missing or non-numeric W returns 1.
     */
    public final int getBorderWidth() {
        final PdfObject borderEntry = findBorderEntry(this.pageDict, "W");
        if (borderEntry != null && borderEntry.asNumber() != null) {
            return (int)borderEntry.asNumber().getDoubleValue();
        }
        return 1;
    }

    public final Size getDashPattern() {
        return this.dashPattern;
    }

    /**
     * A missing or non-name S falls back to the name S before conversion.
     */
    public final int getBorderStyleName() {
        final PdfObject borderEntry = findBorderEntry(this.pageDict, "S");
        String styleName;
        if (borderEntry != null && borderEntry.toPdfName() != null) {
            styleName = borderEntry.toPdfName().toString();
        }
        else {
            styleName = "S";
        }
        return DoubleLiteral.fromName(styleName);
    }

    /**
     * Built from the fields only, so Border and BS carry the same width and dash; the dash comes
     * from a separate createChunk call for each entry.
     */
    final PdfDictionary createDict(final PageBase page) {
        final PdfDictionary dict = new CompoundTag(page);
        final ListTag borderArray = new PdfArray(page);
        borderArray.addAll(new NumericValue(this.hCornerRadius), new NumericValue(this.vCornerRadius), new NumericValue(this.borderWidth));
        final Size dp = this.dashPattern;
        if (dp != null) {
            borderArray.add(dp.createChunk(page));
        }
        dict.putEntry("Border", borderArray);
        final PdfDictionary borderStyleDict = new CompoundTag(page);
        borderStyleDict.putEntry("W", new NumericValue(this.borderWidth));
        final String styleName = DoubleLiteral.toName(this.borderStyle);
        borderStyleDict.putEntry("S", new PdfName(styleName));
        final Size dp2 = this.dashPattern;
        if (dp2 != null) {
            borderStyleDict.putEntry("D", dp2.createChunk(page));
        }
        dict.putEntry("BS", borderStyleDict);
        return dict;
    }

    final PdfDictionary getFallbackDict() {
        return this.fallbackDict;
    }

    /**
     * Updating the field keeps createDict in step, and the propagated W makes getBorderWidth
     * return the new value.
     */
    public final void setBorderWidth(final int width) {
        this.borderWidth = width;
        propagateBorderEntry(this.pageDict, "W", new NumericValue(width));
    }

    /**
     * Null when the package constructor found neither BS nor a Border array.
     */
    final PdfDictionary getBorderStyleDict() {
        if (this.borderStyleEntry == null) {
            return null;
        }
        return this.borderStyleEntry.asDictionary();
    }
}
