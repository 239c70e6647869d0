/*
 * Applies the same field mirroring as ColorOverlayEffect, but with a Marker processor in place of
 * a Series. readProperties copies the enable flags, blend mode and opacity out of the child tags,
 * then passes the processor and element to DescriptorUtil.applyNestedItems. refresh writes the
 * fields back into the tags, then passes the processor and tags to
 * DescriptorUtil.fillDescriptorValues. No listener is attached to this processor, so refresh runs
 * only when a caller invokes it.
 */
package app.layers.effects;

import lib.imaging.formats.psd.header.PdfDocumentContext;

import psd.effect.descriptor.DescriptorUtil;
import app.codec.tuple.Pair;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import lib.common.resources.LayerEffects;
import lib.common.geometry.Point2;
import lib.common.geometry.IntRectangle;
import app.model.observable.Marker;

public class GradientOverlayEffect implements GradientSource {
    private app.tags.ObjectTag layerItems;
    private Marker processor;
    private boolean enabled = true;
    private long blendMode;
    private byte opacity;
    private boolean showInDialog;
    private boolean present;
    public static final app.dex.util.access.StringIndex KEYS = new app.dex.util.access.StringIndex
            ("enab", "present", "showInDialog", "Md  ", "Opct");


    public GradientOverlayEffect(KeyedElement k) {
        this.layerItems = (app.tags.ObjectTag) k;
        // Created before readProperties, which needs it for the nested-items call at its end.
        this.processor = Marker.create();
        this.readProperties(k);
    }

    public final void readProperties(KeyedElement k) {
        this.layerItems = (app.tags.ObjectTag) k;
        for (KeyedElement k1 : this.layerItems.getChildren()) {
            String t = k1.getKey().asString();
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
                    // The enum tag becomes a numeric code here and turns back into a name in
                    // refresh, through the paired DescriptorUtil helpers.
                    this.blendMode = DescriptorUtil.blendModeToCode(((app.tags.EnumTag) k1));
                    break;
                // 100 percent gives 100 * 2.55 + 0.5 = 255.5 before the byte conversion; refresh
                // masks with 0xFF, so a stored byte with all bits set reads back as 255 / 255 *
                // 100 = 100 percent.
                case 4:
                    // percent (0..100) to byte (0..255), rounded
                    this.opacity = app.dex.util.access.TypeUtil.toByte(((app.tags.KeyedDoubleTag) k1).getValue() * 2.55 + 0.5);
                    break;
            }
        }
        DescriptorUtil.applyNestedItems(this.processor, k);
    }

    @Override
    public final int getStopCount() {
        return 7;
    }

    @Override
    public final Pair<int[], IntRectangle> createProcessor(int[] dstPix, LayerEffects effect, IntRectangle rect,
                                                           Point2 start, Point2 end, PdfDocumentContext lg) {
        return null;
    }

    @Override
    public final void refresh() {
        // The write-back touches only keys already in the element, so a descriptor that lacks one
        // of them keeps no trace of that field.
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
                case 4:
                    ((app.tags.KeyedDoubleTag) k1).setValue((this.opacity & 0xFF) / 255.0 * 100.0);
                    break;
            }
        }
        DescriptorUtil.fillDescriptorValues(this.processor, this.layerItems);
    }
}
