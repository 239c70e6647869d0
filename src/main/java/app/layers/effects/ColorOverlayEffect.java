/*
 * Mirrors the enable flags, blend mode and opacity of an effect descriptor in fields and keeps
 * them in step with its child tags. The constructor keeps the object tag, builds a Series
 * processor with a ChangeForwarder on it, then reads the fields. readProperties also hands the
 * processor and the element to DescriptorUtil. refresh goes the other way: it writes the fields
 * back into the matching tags, then passes the processor and tags to DescriptorUtil. A processor
 * change reaches refresh through onProcessorChanged.
 */
package app.layers.effects;

import lib.imaging.formats.psd.header.PdfDocumentContext;

import psd.effect.descriptor.DescriptorUtil;
import app.arrays.dynamic.Sentinel2;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import lib.common.resources.LayerEffects;
import lib.common.geometry.Point2;
import lib.common.geometry.IntRectangle;

public class ColorOverlayEffect implements GradientSource {
    private app.tags.ObjectTag layerItems;
    private app.model.observable.Series processor;
    private boolean enabled = true;
    private long blendMode;
    private byte opacity;
    private boolean showInDialog;
    private boolean present;
    public static final app.dex.util.access.StringIndex KEYS = new app.dex.util.access.StringIndex
            ("enab", "present", "showInDialog", "Md  ", "Opct");

    public ColorOverlayEffect(KeyedElement k) {
        this.layerItems = (app.tags.ObjectTag) k;
        this.processor = new app.model.observable.Series();
        // Registered before readProperties runs, so the forwarder is already in place while the
        // processor is filled from the element.
        this.processor.listeners.add(new ChangeForwarder(this));
        this.readProperties(k);
    }

    // Invoked by ChangeForwarder when the processor settings change.
    static void onProcessorChanged(ColorOverlayEffect effect, Object sender, Sentinel2 e) {
        // Sender and event are ignored, so any processor change triggers a full write-back of the
        // fields into the tags.
        effect.refresh();
    }

    public final void readProperties(KeyedElement k) {
        this.layerItems = (app.tags.ObjectTag) k;
        for (KeyedElement k1 : this.layerItems.getChildren()) {
            String t = k1.getKey().asString();
            // Unlisted keys are skipped; a listed key whose child is not of the expected tag type
            // throws ClassCastException.
            int i = KEYS.indexOf(t);
            switch (i) {
                case 0:
                    this.enabled = ((app.tags.BooleanTag) k1).getValue();
                    break;
                case 1:
                    this.present = ((app.tags.BooleanTag) k1).getValue();
                    break;
                case 2:
                    this.showInDialog = ((app.tags.BooleanTag) k1).getValue();
                    break;
                case 3:
                    this.blendMode = DescriptorUtil.blendModeToCode(((app.tags.EnumTag) k1));
                    break;
                case 4:
                    // percent (0..100) to byte (0..255), rounded
                    this.opacity = app.dex.util.access.TypeUtil.toByte(((app.tags.KeyedDoubleTag) k1).getValue() * 2.55 + 0.5);
                    break;
            }
        }
        DescriptorUtil.writeDescriptorItems(this.processor, k);
    }

    @Override
    public final int getStopCount() {
        return 6;
    }

    @Override
    public final app.codec.tuple.Pair<int[], IntRectangle> createProcessor(int[] dstPix, LayerEffects effect, IntRectangle rect,
                                                                            Point2 start, Point2 end, PdfDocumentContext lg) {
        return null;
    }

    @Override
    public final void refresh() {
        // Only children already present are updated in place; a key missing from the element is
        // not added, so its field goes nowhere.
        for (KeyedElement k1 : this.layerItems.getChildren()) {
            String t = k1.getKey().asString();
            int i = KEYS.indexOf(t);
            switch (i) {
                case 0:
                    ((app.tags.BooleanTag) k1).setValue(this.enabled);
                    break;
                case 1:
                    ((app.tags.BooleanTag) k1).setValue(this.present);
                    break;
                case 2:
                    ((app.tags.BooleanTag) k1).setValue(this.showInDialog);
                    break;
                case 3:
                    ((app.tags.EnumTag) k1).setEnumName(new ClassIdentifier(DescriptorUtil.blendModeFromCode(this.blendMode)));
                    break;
                // Masking with 0xFF undoes Java's signed byte, so a stored 0x80 reads as 128 and
                // becomes 128 / 255 * 100, about 50.2 percent, rather than a negative value.
                case 4:
                    ((app.tags.KeyedDoubleTag) k1).setValue((this.opacity & 0xFF) / 255.0 * 100.0);
                    break;
            }
        }
        DescriptorUtil.fillDescriptorValues(this.processor, this.layerItems);
    }
}
