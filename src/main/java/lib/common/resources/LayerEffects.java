package lib.common.resources;

import app.mapping.GenericList;
import app.errors.BaseError;
import lib.common.geometry.Color2;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import lib.common.blocks.PsdImage;
import app.spline.Alignment;
import app.buffer.view.ByteCodec;
import app.psd.lib.core.shared.util.buffer.SharedCache;
import psd.effect.descriptor.DescriptorUtil;
import app.psd.lib.core.shared.util.effects.ContourPresets;
import app.layers.effects.GradientSource;
import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.StringIndex;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.SystemStrings;
import app.tags.BooleanTag;
import app.tags.DoubleTag;
import app.tags.EnumTag;
import app.tags.IntTag;
import app.tags.KeyedDoubleTag;
import app.tags.ListTag;
import app.tags.ObjectTag;
import app.tags.StringTag;

import java.util.Iterator;

public final class LayerEffects
        extends ImageResource {
    private static final StringIndex effectKeys =
            new StringIndex("DrSh", "IrSh", "IrGl", "OrGl");
    private String layerName = "\u0000";
    private ClassIdentifier classId = new ClassIdentifier("null");
    private PdfDocumentContext layer;
    private Color2 extraData =
            new Color2();
    private boolean masterEnabled;
    private GenericList<KeyedElement> effects =
            new GenericList<>();
    private GenericList<GradientSource> additionalInfos =
            new GenericList<>();
    private byte[] bytes = new byte[10];
    private byte[] alphaMask;
    private int[] pixels;
    private long[] longs = new long[10];
    private int[] sizes = new int[10];
    private int[] positions = new int[10];
    private int[] widths = new int[10];
    private int[] heights = new int[10];
    private int[] depths = new int[10];
    private int[] types = new int[10];
    private int[][] channelData = new int[10][];

    public static LayerEffects createDefault() {
        LayerEffects layerEffects = new LayerEffects();
        KeyedDoubleTag scaleTag =
                KeyedDoubleTag.create(new ClassIdentifier(
                                "Scl "),
                        592474723, 100.0);
        BooleanTag masterSwitch =
                BooleanTag.create(new ClassIdentifier(
                        "masterFXSwitch"), true);
        GenericList<KeyedElement> topLevel =
                new GenericList<>();
        topLevel.append(scaleTag);
        topLevel.append(masterSwitch);
        ListTag list =
                new ListTag(new ClassIdentifier("dropShadowMulti"));
        list.setElements(new KeyedElement[]{
                shadowDescriptor("DrSh")});
        topLevel.append(list);
        list = new ListTag(new ClassIdentifier("innerShadowMulti"));
        list.setElements(new KeyedElement[]{
                shadowDescriptor("IrSh")});
        topLevel.append(list);
        topLevel.append(glowDescriptor("OrGl"));
        list = new ListTag(new ClassIdentifier("gradientFillMulti"));
        KeyedElement[] gradientChildren =
                new KeyedElement[1];
        GenericList gradientEntries = defaultBlendOptions();
        gradientEntries.append(new ObjectTag(new ClassIdentifier(
                        "Grad"),
                new ClassIdentifier("Grdn"), "Gradient\u0000",
                new KeyedElement[]{
                        StringTag.create(new ClassIdentifier("Nm  "),
                                "$$$/DefaultGradient/BlueRedYellow=Blue, Red, Yellow\u0000"),
                        new EnumTag(new ClassIdentifier("GrdF"),
                                new ClassIdentifier("GrdF"), new ClassIdentifier(
                                "CstS")),
                        DoubleTag.create(new ClassIdentifier("Intr"),
                                4096.0),
                        ListTag.create(new ClassIdentifier("Clrs"),
                                new KeyedElement[]{
                                        makeColorStop(0, 50), makeColorStop(2048, 50), makeColorStop(4096, 50)}),
                        ListTag.create(new ClassIdentifier("Trns"),
                                new KeyedElement[]{
                                        makeTransparencyStop(0, 50), makeTransparencyStop(4096, 50)})}));
        gradientEntries.add(
                KeyedDoubleTag.create(new ClassIdentifier("Angl"),
                        591490663, 41.0));
        gradientEntries.add(
                new EnumTag(new ClassIdentifier("Type"),
                        new ClassIdentifier("GrdT"), new ClassIdentifier(
                        "Lnr ")));
        gradientEntries.add(
                BooleanTag.create(new ClassIdentifier("Rvrs"),
                        false));
        gradientEntries.add(
                BooleanTag.create(new ClassIdentifier("Dthr"),
                        false));
        gradientEntries.add(
                BooleanTag.create(new ClassIdentifier("Algn"),
                        true));
        gradientEntries.add(
                KeyedDoubleTag.create(new ClassIdentifier("Scl "),
                        592474723, 100.0));
        gradientEntries.add(new ObjectTag(
                new ClassIdentifier("Ofst"),
                new ClassIdentifier("Pnt "), "\u0000",
                new KeyedElement[]{
                        KeyedDoubleTag.create(new ClassIdentifier(
                                        "Hrzn"),
                                592474723, 129.0),
                        KeyedDoubleTag.create(new ClassIdentifier(
                                        "Vrtc"),
                                592474723, 156.0)}));
        gradientChildren[0] = new ObjectTag(
                new ClassIdentifier("VlLs"),
                new ClassIdentifier("GrFl"), "\u0000",
                (KeyedElement[]) gradientEntries.toArray(new KeyedElement[
                        0]));
        list.setElements(gradientChildren);
        topLevel.append(list);
        GenericList frameEntries = defaultBlendOptions();
        GenericList<KeyedElement> frameChildren =
                new GenericList<>();
        frameChildren.append(new EnumTag(
                new ClassIdentifier("Styl"),
                new ClassIdentifier("FStl"), new ClassIdentifier(
                "InsF")));
        frameChildren.append(new EnumTag(
                new ClassIdentifier("PntT"),
                new ClassIdentifier("FrFl"), new ClassIdentifier(
                "SClr")));
        frameChildren.append(
                KeyedDoubleTag.create(new ClassIdentifier("Sz  "),
                        592476268, 1.0));
        frameChildren.append(DescriptorUtil.createRgbColorDescriptor((byte) 0, (byte) 0, (byte) 0));
        frameChildren.append(
                BooleanTag.create(new ClassIdentifier("overprint"),
                        false));
        frameEntries.appendCollection(frameChildren);
        ObjectTag framedObject = new ObjectTag(
                new ClassIdentifier("VlLs"),
                new ClassIdentifier("FrFX"), "\u0000",
                (KeyedElement[]) frameEntries.toArray(new KeyedElement[0]));
        list = new ListTag(new ClassIdentifier("frameFXMulti"));
        list.setElements(new KeyedElement[]{framedObject});
        topLevel.append(list);
        topLevel.append(glowDescriptor("IrGl"));
        topLevel.append(new ObjectTag(new ClassIdentifier(
                "ebbl"), new ClassIdentifier("ebbl"),
                "\u0000", new KeyedElement[]{
                BooleanTag.create(new ClassIdentifier("enab"),
                        false),
                BooleanTag.create(new ClassIdentifier("present"),
                        false),
                BooleanTag.create(new ClassIdentifier(
                                "showInDialog"),
                        true),
                new EnumTag(new ClassIdentifier("hglM"),
                        new ClassIdentifier("BlnM"), new ClassIdentifier(
                        "Scrn")),
                new ObjectTag(new ClassIdentifier(
                        "hglC"), new ClassIdentifier("RGBC"),
                        "\u0000", new KeyedElement[]{
                        DoubleTag.create(new ClassIdentifier("Rd  "),
                                255.0),
                        DoubleTag.create(new ClassIdentifier("Grn "),
                                255.0),
                        DoubleTag.create(new ClassIdentifier("Bl  "),
                                255.0)}),
                KeyedDoubleTag.create(new ClassIdentifier("hglO"),
                        592474723, 50.0),
                new EnumTag(new ClassIdentifier("sdwM"),
                        new ClassIdentifier("BlnM"), new ClassIdentifier(
                        "Mltp")),
                new ObjectTag(new ClassIdentifier(
                        "sdwC"), new ClassIdentifier("RGBC"),
                        "\u0000", new KeyedElement[]{
                        DoubleTag.create(new ClassIdentifier("Rd  "),
                                0.0),
                        DoubleTag.create(new ClassIdentifier("Grn "),
                                0.0),
                        DoubleTag.create(new ClassIdentifier("Bl  "),
                                0.0)}),
                KeyedDoubleTag.create(new ClassIdentifier("sdwO"),
                        592474723, 50.0),
                new EnumTag(new ClassIdentifier("bvlT"),
                        new ClassIdentifier("bvlT"), new ClassIdentifier(
                        "SfBL")),
                new EnumTag(new ClassIdentifier("bvlS"),
                        new ClassIdentifier("BESl"), new ClassIdentifier(
                        "InrB")),
                BooleanTag.create(new ClassIdentifier("uglg"),
                        true),
                KeyedDoubleTag.create(new ClassIdentifier("lagl"),
                        591490663, 90.0),
                KeyedDoubleTag.create(new ClassIdentifier("Lald"),
                        591490663, 30.0),
                KeyedDoubleTag.create(new ClassIdentifier("srgR"),
                        592474723, 100.0),
                KeyedDoubleTag.create(new ClassIdentifier("blur"),
                        592476268,
                        7.0),
                new EnumTag(new ClassIdentifier("bvlD"),
                        new ClassIdentifier("BESs"), new ClassIdentifier(
                        "In  ")),
                ContourPresets.byName("TrnS"),
                BooleanTag.create(new ClassIdentifier(
                                "antialiasGloss"), false),
                KeyedDoubleTag.create(new ClassIdentifier("Sftn"),
                        592476268,
                        0.0),
                BooleanTag.create(new ClassIdentifier("useShape"),
                        false),
                BooleanTag.create(new ClassIdentifier(
                                "useTexture"),
                        false)}));
        GenericList satinEntries = defaultBlendOptions();
        satinEntries.appendCollection(
                DynamicArray.asListOf(new KeyedElement[]{
                        DescriptorUtil.createRgbColorDescriptor((byte) 0, (byte) 0, (byte) 0),
                        BooleanTag.create(new ClassIdentifier("AntA"),
                                true),
                        BooleanTag.create(new ClassIdentifier("Invr"),
                                true),
                        KeyedDoubleTag.create(new ClassIdentifier("lagl"),
                                591490663,
                                90.0),
                        KeyedDoubleTag.create(new ClassIdentifier("Dstn"),
                                592476268,
                                50.0),
                        KeyedDoubleTag.create(new ClassIdentifier("blur"),
                                592476268,
                                80.0),
                        ContourPresets.byName("MpgS")}));
        topLevel.append(new ObjectTag(new ClassIdentifier(
                "ChFX"), new ClassIdentifier("ChFX"), "\u0000",
                (KeyedElement[]) satinEntries.toArray(new KeyedElement[0])));
        layerEffects.effects = topLevel;
        return layerEffects;
    }

    private static ObjectTag makeColorStop(int location, int midpoint) {
        return new ObjectTag(new ClassIdentifier("VlLs"),
                new ClassIdentifier("Clrt"), "\u0000",
                new KeyedElement[]{
                        DescriptorUtil.createRgbColorDescriptor((byte) 0, (byte) 0, (byte) 0),
                        new EnumTag(new ClassIdentifier("Type"),
                                new ClassIdentifier("Clry"), new ClassIdentifier(
                                "UsrS")),
                        IntTag.create(new ClassIdentifier("Lctn"), location),
                        IntTag.create(new ClassIdentifier("Mdpn"), 50)});
    }

    private static GenericList<KeyedElement> defaultBlendOptions() {
        GenericList<KeyedElement> genericList = new GenericList<>();
        genericList.append(
                BooleanTag.create(new ClassIdentifier("enab"), false));
        genericList.append(
                BooleanTag.create(new ClassIdentifier("present"), false));
        genericList.append(
                BooleanTag.create(new ClassIdentifier("showInDialog"), true));
        genericList.append(
                new EnumTag(new ClassIdentifier("Md  "),
                        new ClassIdentifier("BlnM"), new ClassIdentifier("Nrml")));
        genericList.append(
                KeyedDoubleTag.create(new ClassIdentifier("Opct"), 592474723, 100.0));
        return genericList;
    }

    private static ObjectTag makeTransparencyStop(int location, int midpoint) {
        return new ObjectTag(new ClassIdentifier("VlLs"), new ClassIdentifier(
                "TrnS"), "\u0000",
                new KeyedElement[]{KeyedDoubleTag.create(new ClassIdentifier("Opct"),
                        592474723,
                        100.0),
                        IntTag.create(new ClassIdentifier("Lctn"), location),
                        IntTag.create(new ClassIdentifier("Mdpn"), 50)});
    }

    private static ObjectTag glowDescriptor(String key) {
        GenericList<KeyedElement> fields = new GenericList<>();
        fields.append(
                BooleanTag.create(new ClassIdentifier("enab"), false));
        fields.append(
                BooleanTag.create(new ClassIdentifier("present"), false));
        fields.append(
                BooleanTag.create(new ClassIdentifier("showInDialog"), true));
        fields.append(
                new EnumTag(new ClassIdentifier("Md  "),
                        new ClassIdentifier("BlnM"), new ClassIdentifier("Nrml")));
        fields.append(DescriptorUtil.createRgbColorDescriptor((byte) 0, (byte) 0, (byte) 0));
        fields.append(
                KeyedDoubleTag.create(new ClassIdentifier("Opct"), 592474723, 100.0));
        fields.append(
                new EnumTag(new ClassIdentifier("GlwT"),
                        new ClassIdentifier("BETE"), new ClassIdentifier("SfBL")));
        fields.append(
                KeyedDoubleTag.create(new ClassIdentifier("Ckmt"), 592476268, 0.0));
        fields.append(
                KeyedDoubleTag.create(new ClassIdentifier("blur"), 592476268, 7.0));
        fields.append(
                KeyedDoubleTag.create(new ClassIdentifier("Nose"), 592474723, 0.0));
        fields.append(
                KeyedDoubleTag.create(new ClassIdentifier("ShdN"), 592474723, 0.0));
        fields.append(
                BooleanTag.create(new ClassIdentifier("AntA"), false));
        fields.append(ContourPresets.byName("TrnS"));
        fields.append(
                KeyedDoubleTag.create(new ClassIdentifier("Inpr"), 592474723, 50.0));
        // index of the key within effectKeys; only the inner glow gets a source entry
        switch (effectKeys.indexOf(key)) {
            default:
                throw new BaseError(SystemStrings.concatAll("Unknown glow-like descriptor ", key));
            case 2:
                fields.append(new EnumTag(new ClassIdentifier("glwS"),
                        new ClassIdentifier("IGSr"), new ClassIdentifier("SrcE")));
            case 3:
                break;
        }
        return new ObjectTag(new ClassIdentifier(key), new ClassIdentifier(key),
                "\u0000", fields.toArray(new KeyedElement[0]));
    }

    private static ObjectTag shadowDescriptor(String key) {
        GenericList<KeyedElement> fields = new GenericList<>();
        fields.append(
                BooleanTag.create(new ClassIdentifier("enab"), false));
        fields.append(
                BooleanTag.create(new ClassIdentifier("present"), false));
        fields.append(
                BooleanTag.create(new ClassIdentifier("showInDialog"), true));
        fields.append(
                new EnumTag(new ClassIdentifier("Md  "),
                        new ClassIdentifier("BlnM"), new ClassIdentifier("Nrml")));
        fields.append(DescriptorUtil.createRgbColorDescriptor((byte) 0, (byte) 0, (byte) 0));
        fields.append(
                KeyedDoubleTag.create(new ClassIdentifier("Opct"), 592474723, 100.0));
        fields.append(
                BooleanTag.create(new ClassIdentifier("uglg"), true));
        fields.append(
                KeyedDoubleTag.create(new ClassIdentifier("lagl"), 591490663, 90.0));
        fields.append(
                KeyedDoubleTag.create(new ClassIdentifier("Dstn"), 592476268, 3.0));
        fields.append(
                KeyedDoubleTag.create(new ClassIdentifier("Ckmt"), 592476268, 0.0));
        fields.append(
                KeyedDoubleTag.create(new ClassIdentifier("blur"), 592476268, 7.0));
        fields.append(
                KeyedDoubleTag.create(new ClassIdentifier("Nose"), 592474723, 0.0));
        fields.append(
                BooleanTag.create(new ClassIdentifier("AntA"), false));
        fields.append(ContourPresets.byName("TrnS"));
        // index of the key within effectKeys; only the drop shadow gets the conceal flag
        switch (effectKeys.indexOf(key)) {
            default:
                throw new BaseError(SystemStrings.concatAll("Unknown shadow-like descriptor ", key));
            case 0:
                fields.append(
                        BooleanTag.create(new ClassIdentifier("layerConceals"), true));
            case 1:
                break;
        }
        return new ObjectTag(new ClassIdentifier(key), new ClassIdentifier(key),
                "\u0000", fields.toArray(new KeyedElement[0]));
    }

    @Override
    public int getId() {
        return 1818654770;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    @Override
    public void writeBody(OffsetStream out, int size) {
        Iterator iterator = this.additionalInfos.elementIterator();
        while (iterator.hasNext()) {
            ((GradientSource) iterator.next()).refresh();
        }

        this.writeHeader(out);
        long sizePos = out.getPosition();
        out.write(ByteCodec.intToBytes(0));
        out.write(ByteCodec.intToBytes(16));

        PsdIo.writeUnicodeString(out, this.layerName);

        this.classId.writeTo(out);
        out.write(ByteCodec.intToBytes(this.effects.size()));

        Iterator effectIterator = this.effects.elementIterator();
        while (effectIterator.hasNext()) {
            ((KeyedElement) effectIterator.next()).writeTo(out);
        }

        Alignment.padTo4(out, sizePos);
    }

    @Override
    public int getLength() {
        int length = PsdIo.unicodeStringSize(this.layerName) + 8 + this.classId.serializedSize() + 4;

        if (this.effects != null) {
            Iterator iterator = this.effects.elementIterator();
            while (iterator.hasNext()) {
                KeyedElement effect = (KeyedElement) iterator.next();
                if (effect != null) {
                    length += effect.serializedSize();
                }
            }
        }

        return Alignment.align4(length);
    }

    public void setLayer(PdfDocumentContext layer) {
        this.layer = layer;
        PsdImage img = (PsdImage) layer.getContainer();
        int length = img.getWidth() * img.getHeight();

        if (this.alphaMask == null) {
            this.alphaMask = new byte[length];
            for (int i = 0; i < length; ++i) {
                this.alphaMask[i] = (byte) SharedCache.getSharedCache().next();
            }
        }


        if (this.pixels == null) {
            this.pixels = new int[img.getWidth() * img.getHeight()];
            for (int i = 0; i < length; ++i) {
                // 0xFFFFFF
                this.pixels[i] = 16777215;
            }
        }
    }

    public void addEffect(KeyedElement element) {
        this.effects.append(element);
    }

    public KeyedElement findEffect(String key) {
        for (int i = 0, length = this.effects.size(); i < length; ++i) {
            KeyedElement element = this.effects.getAt(i);
            if (SystemStrings.equalsString(element.getKey().asString(), key)) {
                return element;
            }
        }
        return null;
    }

    public PdfDocumentContext getLayer() {
        return this.layer;
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    public void writeExtraData(Color2 color) {
        color.copyTo(this.extraData);
    }

    public void setMasterEnabled(boolean masterEnabled) {
        this.masterEnabled = masterEnabled;
    }

    public GradientSource findAdditionalInfo(int colorStops) {
        for (int i = 0, size = this.additionalInfos.size(); i < size; ++i) {
            GradientSource info = this.additionalInfos.getAt(i);
            if (info.getStopCount() == colorStops) {
                return info;
            }
        }
        return null;
    }

    public byte[] getAlphaMask() {
        return this.alphaMask;
    }

    public void refreshAdditionalInfos() {
        Iterator iterator = this.additionalInfos.elementIterator();
        while (iterator.hasNext()) {
            ((GradientSource) iterator.next()).refresh();
        }
    }

    public int[] getWidths() {
        return this.widths;
    }

    public boolean getMasterEnabled() {
        return this.masterEnabled;
    }

    public int[][] getChannelData() {
        return this.channelData;
    }

    public int[] getSizes() {
        return this.sizes;
    }

    public int[] getPositions() {
        return this.positions;
    }

    public int[] getHeights() {
        return this.heights;
    }

    public int[] getDepths() {
        return this.depths;
    }

    public int[] getTypes() {
        return this.types;
    }

    public long[] getLongs() {
        return this.longs;
    }

    public GenericList<GradientSource> getAdditionalInfos() {
        return this.additionalInfos;
    }
}
