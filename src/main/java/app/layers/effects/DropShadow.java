/*
 * Reads a drop-shadow effect from a tagged descriptor into fields, renders the shadow for a
 * layer's pixels, and writes edited fields back into the same descriptor. The constructor parses
 * keys such as opacity, angle, distance, blur, choke, noise and a transfer curve. createProcessor
 * builds a plane of the shadow colour enlarged by the blur radius and runs it through the Settings
 * passes: mask or blur, then choke, spread, transfer and noise. It records geometry and results in
 * the LayerEffects slots and blends the layer's pixels with the shadow. refresh pushes the fields
 * back, matching keys by their order in PROPERTY_KEYS.
 */
package app.layers.effects;

import lib.imaging.formats.psd.header.PdfDocumentContext;

import psd.effect.descriptor.DescriptorUtil;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import app.tags.BooleanTag;
import app.tags.DoubleTag;
import app.tags.EnumTag;
import app.tags.KeyedDoubleTag;
import app.tags.ListTag;
import app.tags.ObjectTag;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import lib.common.resources.LayerEffects;
import lib.common.geometry.Color2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import app.errors.BaseError;
import app.codec.tuple.Pair;
import app.codec.tuple.RasterOps;
import app.buffer.view.ArrayCopies;

import java.util.Arrays;

public class DropShadow implements GradientSource {

    /**
     * Blend mode as the numeric code that DescriptorUtil maps to and from the descriptor's enum
     * name.
     */
    private long blendMode;
    private boolean antiAlias;
    private int angle;
    private int noise;
    private int blur;
    /**
     * Opacity on a 0–255 scale held in a signed byte, so readers mask it with 0xff before using it
     * as a number.
     */
    private byte opacity;
    private int distance;
    private int choke;
    private boolean useGlobalLight;
    private Color2 shadowColor = new Color2();
    /**
     * 256-entry lookup table built from the transfer curve; it stays zero-filled when the
     * descriptor has no curve.
     */
    private byte[] transferTable = new byte[256];
    /**
     * Both flags default to true and change only when the descriptor carries their keys.
     */
    private boolean enabled = true;
    private boolean layerConceals = true;
    static final double[][] bicubicWeights = new double[][]{
            {-0.5, 1.5, -1.5, 0.5},
            {1.0, -2.5, 2.0, -0.5},
            {-0.5, 0.0, 0.5, 0.0},
            {0.0, 1.0, 0.0, 0.0}
    };
    private Color2 pixelColor = new Color2();
    private ObjectTag effectData;
    /**
     * Key order matters: refresh switches on each key's position here. Index 9, the transfer
     * curve, has no case, and inserting a key would shift every later case.
     */
    public static final StringIndex PROPERTY_KEYS = new StringIndex("enab", "lagl", "Dstn", "Ckmt", "blur", "Nose", "AntA", "uglg", "layerConceals", "TrnS", "Md  ", "Clr ", "Opct");

    public DropShadow(KeyedElement descriptorElement) {
        effectData = (ObjectTag) descriptorElement;
        readProperties((ObjectTag) descriptorElement);
    }

    /**
     * Walks the descriptor's children once and dispatches on each four-character key. Unknown keys
     * are ignored and absent ones keep their defaults. Each cast assumes the tag type that key is
     * stored with, so a mismatched tag throws ClassCastException.
     */
    private void readProperties(ObjectTag obj) {
        KeyedElement[] elems = obj.getChildren();

        KeyedElement curve;
        KeyedElement[] children;

        for (KeyedElement element : elems) {
            String key = element.getKey().asString();
            if (SystemStrings.equalsString(key, "Md  ")) {
                this.blendMode = DescriptorUtil.blendModeToCode((EnumTag) element);
            } else if (SystemStrings.equalsString(key, "Clr ")) {
                setShadowColor(DescriptorUtil.readColor((ObjectTag) element));
            } else if (SystemStrings.equalsString(key, "Opct")) {
                // Converts a percentage to the 0–255 scale: 50 gives 50*2.55+0.5 = 128.0 before
                // rounding.
                this.opacity = TypeUtil.roundToByte(((KeyedDoubleTag) element).getValue() * 2.55 + 0.5);
            } else if (SystemStrings.equalsString(key, "lagl")) {
                this.angle = TypeUtil.roundToInt(((KeyedDoubleTag) element).getValue());
            } else if (SystemStrings.equalsString(key, "Dstn")) {
                this.distance = TypeUtil.roundToInt(((KeyedDoubleTag) element).getValue());
            } else if (SystemStrings.equalsString(key, "Ckmt")) {
                this.choke = TypeUtil.roundToInt(((KeyedDoubleTag) element).getValue());
            } else if (SystemStrings.equalsString(key, "blur")) {
                this.blur = TypeUtil.roundToInt(((KeyedDoubleTag) element).getValue());
            } else if (SystemStrings.equalsString(key, "Nose")) {
                this.noise = TypeUtil.roundToInt(((KeyedDoubleTag) element).getValue());
            } else if (SystemStrings.equalsString(key, "AntA")) {
                this.antiAlias = ((BooleanTag) element).getValue();
            } else if (SystemStrings.equalsString(key, "uglg")) {
                this.useGlobalLight = ((BooleanTag) element).getValue();
            } else if (SystemStrings.equalsString(key, "enab")) {
                this.enabled = ((BooleanTag) element).getValue();
            } else if (SystemStrings.equalsString(key, "layerConceals")) {
                this.layerConceals = ((BooleanTag) element).getValue();
            } else if (SystemStrings.equalsString(key, "TrnS")) {
                curve = element;
                children = ((ObjectTag) curve).getChildren();
                // Parallel arrays indexed by list slot hold each curve point's input, output and
                // flag; list items past the first 256 are not read because of pointLimit.
                byte[] hrzn = new byte[256];
                byte[] vrtc = new byte[256];
                byte[] cnty = new byte[256];

                int points = 0;

                for (int j = 0; j < children.length; j++) {
                    if (SystemStrings.equalsString(children[j].getKey().asString(), "Crv ")) {
                        KeyedElement[] crvChildren = ((ListTag) children[j]).getChildren();

                        int pointLimit = Math.min(crvChildren.length, hrzn.length);

                        for (int k = 0; k < pointLimit; k++) {
                            hrzn[k] = 0;
                            vrtc[k] = 0;
                            cnty[k] = 0;

                            if (TypeUtil.isInstance(crvChildren[k], ObjectTag.class)) {
                                ObjectTag obj2 = (ObjectTag) crvChildren[k];

                                if (SystemStrings.equalsString(obj2.getClassId().asString(), "CrPt")) {
                                    // points counts only CrPt objects, while each point's data is
                                    // stored at its list slot k.
                                    points++;

                                    for (KeyedElement child : obj2.getChildren()) {
                                        String key2 = child.getKey().asString();
                                        if (SystemStrings.equalsString(key2, "Hrzn")) {
                                            hrzn[k] = TypeUtil.roundToByte(((DoubleTag) child).getValue());
                                        } else if (SystemStrings.equalsString(key2, "Vrtc")) {
                                            vrtc[k] = TypeUtil.roundToByte(((DoubleTag) child).getValue());
                                        } else if (SystemStrings.equalsString(key2, "Cnty")) {
                                            // Stores the inverse of the boolean: true becomes 0
                                            // and false becomes 1.
                                            cnty[k] = (byte) (1 - (((BooleanTag) child).getValue() ? 1 : 0));
                                        }
                                    }
                                }
                            }
                        }

                        // The table is wrapped in a one-element array so buildLookupTable can hand
                        // back a different array. The current table is passed in as the starting
                        // one, and the result is stored back.
                        byte[][] selectedTable = {getTransferTable()};
                        CurveMath.buildLookupTable(selectedTable, points, hrzn, vrtc, cnty);
                        this.transferTable = selectedTable[0];
                    }
                }
            }
        }
    }

    public final byte[] getTransferTable() {
        return transferTable;
    }

    /**
     * Fills the existing shadowColor object from the argument via copyTo; the field is never
     * replaced by the caller's object.
     */
    public final void setShadowColor(Color2 color) {
        color.copyTo(shadowColor);
    }

    @Override
    public final int getStopCount() {
        return 0;
    }

    @Override
    public final Pair<int[], IntRectangle> createProcessor(int[] pixels, LayerEffects info, IntRectangle layerBounds, Point2 originOffset, Point2 rescale, PdfDocumentContext layer) {
        if (!this.enabled)
            return new Pair<>(pixels, layerBounds);

        int width, offsetX, offsetY, angle;
        DropShadow dpShadow;
        final EffectSettings source = new EffectSettings();
        final EffectSettings layerEffect = new EffectSettings();
        // One-element holder that lets each Settings pass replace the current plane. It is read
        // back into shadow after every pass, and skipping that read would keep the previous plane.
        final EffectSettings[] currentSettings = new EffectSettings[1];

        GradientSource dropshadow = info.findAdditionalInfo(0);
        if (dropshadow == null)
            throw new BaseError("DropShadow effect resource is not already implemented");
        dpShadow = (DropShadow) dropshadow;

        // Global light forces a fixed 90 degrees instead of the stored angle.
        angle = dpShadow.useGlobalLight ? 90 : dpShadow.angle;
        double dAngle = angle / 180.0 * Math.PI;

        // width is reused as scratch: first for the horizontal distance, then for the vertical
        // one, and from the blur step on for the blur radius that every later bound depends on. At
        // 90 degrees with distance 10, cosine is about 0 and sine is 1, so offsetX is about 0 and
        // offsetY about 10, with 0.5 added before rounding.
        width = TypeUtil.roundToInt(((double) dpShadow.distance * Maths.cosine(dAngle) + 0.5));
        offsetX = -width;
        width = TypeUtil.roundToInt(((double) dpShadow.distance * Maths.sine(dAngle) + 0.5));
        offsetY = width;

        int irisWidth = layer.getWidth(), irisHeight = layer.getHeight();

        // the shadow area grows by the blur radius on every side
        width = dpShadow.blur;
        // A blur of 5 on a 100x50 layer gives a 110x60 plane.
        irisWidth += width << 1;
        irisHeight += width << 1;

        int[] xori = info.getSizes(), yori = info.getWidths();
        // Slot 0 of these info arrays holds the plane's left and top relative to the layer, pulled
        // back by the blur radius so the blurred edge fits. positions and heights receive the
        // matching right and bottom edges.
        xori[0] = offsetX - width;
        yori[0] = offsetY - width;

        info.getPositions()[0] = xori[0] + irisWidth;
        info.getHeights()[0] = yori[0] + irisHeight;

        info.getLongs()[0] = dpShadow.blendMode;
        info.getBytes()[0] = dpShadow.opacity;

        // multiplyExact throws ArithmeticException instead of wrapping when the plane's area
        // overflows int.
        int[] iris = new int[Math.multiplyExact(irisWidth, irisHeight)];

        info.getDepths()[0] = irisWidth;
        info.getTypes()[0] = irisHeight;

        // start from a plane filled with the shadow colour
        Arrays.fill(iris, dpShadow.shadowColor.getArgb());

        layerEffect.setWidth(layer.getWidth());
        layerEffect.setHeight(layer.getHeight());
        // The layer's pixels are pasted into a layer-sized buffer, covering only the part of
        // layerBounds that overlaps the layer. This buffer is the source for the mask or the blur.
        IntRectangle rc = IntRectangle.intersection(new IntRectangle(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight()), layerBounds);

        int[] rasterTemp = new int[layer.getWidth() * layer.getHeight()];
        RasterOps.pasteRegion(rasterTemp, rc, pixels, layerBounds);
        layerEffect.setLevels(rasterTemp);

        source.setWidth(irisWidth);
        source.setHeight(irisHeight);
        source.setLevels(iris);

        EffectSettings shadow;
        // With no blur, the colour plane is only masked by the layer; otherwise the layer is
        // blurred by the radius on both axes and shaded with the colour.
        if (width == 0) {
            currentSettings[0] = source;
            Settings.applyColor(currentSettings, dpShadow.shadowColor);
            Settings.applyMask(currentSettings, layerEffect);
            shadow = currentSettings[0];
        } else {
            currentSettings[0] = source;
            Settings.applyBlur(currentSettings, layerEffect, width, width);
            Settings.applyShade(currentSettings, dpShadow.shadowColor);
            shadow = currentSettings[0];
        }

        // split the blur radius into the choked part and the remaining spread
        int chokeSize = (dpShadow.choke * dpShadow.blur + 50) / 100;
        int spreadSize = dpShadow.blur - chokeSize;

        if (chokeSize != 0) {
            currentSettings[0] = shadow;
            Settings.applySpread(currentSettings, chokeSize);
            // The choked part is spread and then inverted; when either part is zero, its pass is
            // skipped.
            Settings.applyInvert(currentSettings, true);
            shadow = currentSettings[0];
        }

        if (spreadSize != 0) {
            currentSettings[0] = shadow;
            Settings.applySpread(currentSettings, spreadSize);
            shadow = currentSettings[0];
        }

        currentSettings[0] = shadow;
        // Applies the lookup table built from the curve, passing the stored anti-alias flag.
        Settings.applyTransfer(currentSettings, dpShadow.getTransferTable(), dpShadow.antiAlias, true);

        shadow = currentSettings[0];

        int noiseAmount = dpShadow.noise;

        if (noiseAmount > 0) {
            // Noise receives the plane's document-space origin: the slot-0 offsets plus the
            // layer's left and top.
            Settings.applyNoise(currentSettings, noiseAmount, info.getSizes()[0] + layer.getLeft(), info.getWidths()[0] + layer.getTop(), info);

            shadow = currentSettings[0];
        }

        // The final plane goes into channel data slot 0 as well as into the returned result.
        info.getChannelData()[0] = shadow.getLevels();

        int[] newPixels = shadow.getLevels();

        // The result rectangle places the full plane in document coordinates: the layer origin
        // plus the offset, minus the blur radius, sized irisWidth by irisHeight.
        Pair<int[], IntRectangle> commit = new Pair<int[], IntRectangle>(ArrayCopies.copyInts(newPixels), new IntRectangle(offsetX - width + layer.getLeft(), offsetY - width + layer.getTop(), irisWidth, irisHeight));

        // Only the overlap of that rectangle with the layer's bounds is cropped from the input
        // pixels. That crop is passed to blendPixels with the copied plane, the layer's timestamp
        // and its opacity.
        IntRectangle shadowBounds = IntRectangle.intersection(new IntRectangle(offsetX - width + layer.getLeft(), offsetY - width + layer.getTop(), irisWidth, irisHeight), layerBounds);

        newPixels = RasterOps.cropPixels(pixels, layerBounds, shadowBounds);

        RasterOps.blendPixels(commit.getFirst(), commit.getSecond(), newPixels, shadowBounds, layer.getTimeStamp(), layer.getOpacity());

        return new Pair<int[], IntRectangle>(commit.getFirst(), commit.getSecond());
    }

    /**
     * Writes the current field values into the matching children of the descriptor held since
     * construction, matching each child's key by its index in PROPERTY_KEYS. Keys with no case,
     * including the transfer curve, are left as they are.
     */
    @Override
    public final void refresh() {
        for (KeyedElement ke : effectData.getChildren()) {
            switch (PROPERTY_KEYS.indexOf(ke.getKey().asString())) {
                case 0:
                    ((BooleanTag) ke).setValue(this.enabled);
                    break;
                case 1:
                    ((KeyedDoubleTag) ke).setValue(this.angle);
                    break;
                case 2:
                    ((KeyedDoubleTag) ke).setValue(this.distance);
                    break;
                case 3:
                    ((KeyedDoubleTag) ke).setValue(this.choke);
                    break;
                case 4:
                    ((KeyedDoubleTag) ke).setValue(this.blur);
                    break;
                case 5:
                    ((KeyedDoubleTag) ke).setValue(this.noise);
                    break;
                case 6:
                    ((BooleanTag) ke).setValue(this.antiAlias);
                    break;
                case 7:
                    ((BooleanTag) ke).setValue(this.useGlobalLight);
                    break;
                case 8:
                    ((BooleanTag) ke).setValue(this.layerConceals);
                    break;
                case 10:
                    EnumTag enumTag = (EnumTag) ke;
                    enumTag.setEnumName(new ClassIdentifier(DescriptorUtil.blendModeFromCode(this.blendMode)));
                    break;
                case 11:
                    // The colour object's first three children are taken as red, green and blue in
                    // that order, and each gets its unsigned 0–255 value.
                    ObjectTag ot = (ObjectTag) ke;

                    ((DoubleTag) ot.getChildren()[0]).setValue(this.shadowColor.getRed() & 0xff);
                    ((DoubleTag) ot.getChildren()[1]).setValue(this.shadowColor.getGreen() & 0xff);
                    ((DoubleTag) ot.getChildren()[2]).setValue(this.shadowColor.getBlue() & 0xff);
                    break;
                case 12:
                    ((KeyedDoubleTag) ke).setValue(((double) (this.opacity & 0xff)) / 255 * 100);
                    break;
            }
        }
    }
}
