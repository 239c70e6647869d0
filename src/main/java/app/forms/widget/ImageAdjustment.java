package app.forms.widget;

import ILil.IL1Iii.IL1Iii.u4e28lilI.cidfont.FontRepository;
import ILil.IL1Iii.IL1Iii.u4e28lilI.cidfont.Type1FontModel;
import app.pdf.color.Color2;
import app.array.Empty;
import app.array.ValueVisitor;
import app.collections.dictionary.ChainedDictionary;
import app.graphics.geometry.ArgbColor;
import app.collect.ItemList;
import shading.function.FourInputFunction;
import shading.function.PdfFunction;
import shading.function.SimpleFunction;
import shading.function.SingleInputFunction;
import app.forms.widget.core.text.EditLock;
import app.text.layout.TextAttributes;
import app.text.layout.TextLine;

/**
 * Holds appearance values for a text box. Bits in IpAddress record which values were set
 * explicitly. Once attached (textListener 1), setters also push each value to the editor.
 */
public class ImageAdjustment {
    /**
     * Masked channels divided by 255 already lie in 0..1; for example, 255 / 255 = 1.0.
     */
    private static double clampUnit(double value) {
        if (value < 0.0) return 0.0;
        if (value > 1.0) return 1.0;
        return value;
    }

    protected float padding;

    public float getNameTable() {
        return this.nameTable;
    }

    /**
     * 100 means unscaled, because getMetric multiplies by zoom / 100.
     */
    protected float createElementOverridden = 100.0F;

    public ImageAdjustment() {
        this.textListener = 0;
    }

    private TextAttributes preserveWhitespace;
    protected Color2 NODE_TYPE_NAMES = new Color2(0);
    protected float nameTable;

    /**
     * Each channel is masked to 0..255 and divided by 255, so red 128 gives 0.502.
     */
    static SimpleFunction toRgbFunction(Color2 paramColor) {
        return new SimpleFunction(clampUnit((paramColor.getRed() & 0xFF) / 255.0D), clampUnit((paramColor.getGreen() & 0xFF) / 255.0D), clampUnit((paramColor.getBlue() & 0xFF) / 255.0D));
    }

    protected float contrast;

    protected AffineMatrix createAttributeOverridden;

    /**
     * There are three modes. When this object is attached, bridge, width, padding, color, zoom,
     * matrix and name table are copied without checking flags; shape, border and inverted are
     * copied only when flagged; contrast, xmlns and redirect are not copied. For a field with
     * widgets, each flagged property of the source wins, else the widget frame's flagged value is
     * used. Otherwise only the flagged properties are copied.
     */
    public void copyFrom(ImageAdjustment paramAppearanceCharacteristicsDictionary) {
        if (this.textListener == 1) {
            setBridge(paramAppearanceCharacteristicsDictionary.getBridge());
            // This passes getWidth(), not brightness: the extent size if the source is attached,
            // else the absolute brightness.
            setBrightness(paramAppearanceCharacteristicsDictionary.getWidth());
            setPadding(paramAppearanceCharacteristicsDictionary.getPadding());
            setColor(paramAppearanceCharacteristicsDictionary.getNodeColor());
            setZoom(paramAppearanceCharacteristicsDictionary.getZoom());
            setTransformMatrix(paramAppearanceCharacteristicsDictionary.getTransformMatrix());
            setNameTable(paramAppearanceCharacteristicsDictionary.getNameTable());

            if (paramAppearanceCharacteristicsDictionary.hasShape()) {
                setFontStyle(paramAppearanceCharacteristicsDictionary.baseUri);
            }

            if (paramAppearanceCharacteristicsDictionary.hasBorderColor()) {
                Chunk(paramAppearanceCharacteristicsDictionary.borderColor);
            }

            if (paramAppearanceCharacteristicsDictionary.hasInverted()) {
                setInverted(paramAppearanceCharacteristicsDictionary.inverted);
            }


        } else if ((paramAppearanceCharacteristicsDictionary instanceof FieldAdjustment) && (((FieldAdjustment) paramAppearanceCharacteristicsDictionary).field.getWidgets().size() > 0)) {
            FieldAdjustment fieldAdjustment = (FieldAdjustment) paramAppearanceCharacteristicsDictionary;

            TextBox widget = fieldAdjustment.field.getWidgets().elementAt(1);

            if (paramAppearanceCharacteristicsDictionary.hasBridge()) {
                setBridge(paramAppearanceCharacteristicsDictionary.bridge);
            } else if (widget.getFrame().hasBridge()) {
                setBridge(widget.getFrame().bridge);
            }

            if (paramAppearanceCharacteristicsDictionary.hasBrightness()) {
                setBrightness(paramAppearanceCharacteristicsDictionary.brightness);
            } else if (widget.getFrame().hasBrightness()) {
                setBrightness(widget.getFrame().getWidth());
            }

            if (paramAppearanceCharacteristicsDictionary.hasPadding()) {
                setPadding(paramAppearanceCharacteristicsDictionary.padding);
            } else if (widget.getFrame().hasPadding()) {
                setPadding(widget.getFrame().getPadding());
            }

            if (paramAppearanceCharacteristicsDictionary.hasNodeColor()) {
                setColor(paramAppearanceCharacteristicsDictionary.NODE_TYPE_NAMES);
            } else if (widget.getFrame().hasNodeColor()) {
                setColor(widget.getFrame().getNodeColor());
            }

            if (paramAppearanceCharacteristicsDictionary.hasContrast()) {
                setContrast(paramAppearanceCharacteristicsDictionary.contrast);
            } else if (widget.getFrame().hasContrast()) {
                setContrast(widget.getFrame().getContrast());
            }

            if (paramAppearanceCharacteristicsDictionary.hasZoom()) {
                setZoom(paramAppearanceCharacteristicsDictionary.createElementOverridden);
            } else if (widget.getFrame().hasZoom()) {
                setZoom(widget.getFrame().getZoom());
            }

            if (paramAppearanceCharacteristicsDictionary.hasMatrix()) {
                setTransformMatrix(paramAppearanceCharacteristicsDictionary.createAttributeOverridden);
            } else if (widget.getFrame().hasMatrix()) {
                setTransformMatrix(widget.getFrame().getTransformMatrix());
            }

            if (paramAppearanceCharacteristicsDictionary.hasNameTable()) {
                setNameTable(paramAppearanceCharacteristicsDictionary.nameTable);
            } else if (widget.getFrame().hasNameTable()) {
                setNameTable(widget.getFrame().getNameTable());
            }

            if (paramAppearanceCharacteristicsDictionary.hasShape()) {
                setFontStyle(paramAppearanceCharacteristicsDictionary.baseUri);
            } else if (widget.getFrame().hasShape()) {
                setFontStyle(widget.getFrame().baseUri);
            }

            if (paramAppearanceCharacteristicsDictionary.hasBorderColor()) {
                Chunk(paramAppearanceCharacteristicsDictionary.borderColor);
            } else if (widget.getFrame().hasBorderColor()) {
                Chunk(widget.getFrame().borderColor);
            }

            if (paramAppearanceCharacteristicsDictionary.hasInverted()) {
                setInverted(paramAppearanceCharacteristicsDictionary.inverted);
            } else if (widget.getFrame().hasInverted()) {
                setInverted(widget.getFrame().isInverted());
            }

            if (paramAppearanceCharacteristicsDictionary.hasXmlnsAttribute()) {
                setXmlnsAttribute(paramAppearanceCharacteristicsDictionary.xmlnsAttribute);
            } else if (widget.getFrame().hasXmlnsAttribute()) {
                setXmlnsAttribute(widget.getFrame().xmlnsAttribute);
            }


            if (paramAppearanceCharacteristicsDictionary.hasRedirect()) {
                setRedirect(paramAppearanceCharacteristicsDictionary.ChecksumException);
            } else if (widget.getFrame().hasRedirect()) {
                setRedirect(widget.getFrame().ChecksumException);
            }

        } else {
            if (paramAppearanceCharacteristicsDictionary.hasBridge()) {
                setBridge(paramAppearanceCharacteristicsDictionary.bridge);
            }

            if (paramAppearanceCharacteristicsDictionary.hasBrightness()) {
                setBrightness(paramAppearanceCharacteristicsDictionary.brightness);
            }

            if (paramAppearanceCharacteristicsDictionary.hasPadding()) {
                setPadding(paramAppearanceCharacteristicsDictionary.padding);
            }

            if (paramAppearanceCharacteristicsDictionary.hasNodeColor()) {
                setColor(paramAppearanceCharacteristicsDictionary.NODE_TYPE_NAMES);
            }

            if (paramAppearanceCharacteristicsDictionary.hasContrast()) {
                setContrast(paramAppearanceCharacteristicsDictionary.contrast);
            }

            if (paramAppearanceCharacteristicsDictionary.hasZoom()) {
                setZoom(paramAppearanceCharacteristicsDictionary.createElementOverridden);
            }

            if (paramAppearanceCharacteristicsDictionary.hasMatrix()) {
                setTransformMatrix(paramAppearanceCharacteristicsDictionary.createAttributeOverridden);
            }

            if (paramAppearanceCharacteristicsDictionary.hasNameTable()) {
                setNameTable(paramAppearanceCharacteristicsDictionary.nameTable);
            }

            if (paramAppearanceCharacteristicsDictionary.hasShape()) {
                setFontStyle(paramAppearanceCharacteristicsDictionary.baseUri);
            }

            if (paramAppearanceCharacteristicsDictionary.hasBorderColor()) {
                Chunk(paramAppearanceCharacteristicsDictionary.borderColor);
            }

            if (paramAppearanceCharacteristicsDictionary.hasInverted()) {
                setInverted(paramAppearanceCharacteristicsDictionary.inverted);
            }

            if (paramAppearanceCharacteristicsDictionary.hasXmlnsAttribute()) {
                setXmlnsAttribute(paramAppearanceCharacteristicsDictionary.xmlnsAttribute);
            }


            if (paramAppearanceCharacteristicsDictionary.hasRedirect()) {
                setRedirect(paramAppearanceCharacteristicsDictionary.ChecksumException);
            }
        }
    }

    /**
     * Re-applies only the flagged border color and inverted state after a font, size or zoom
     * change.
     */
    private void refreshAppearance() {
        if (hasBorderColor()) Chunk(this.borderColor);
        if (hasInverted()) setInverted(this.inverted);
    }

    int baseUri;

    boolean inverted;

    public float getPadding() {
        return this.padding;
    }

    public ArgbColor getColor() {
        return ArgbColor.toArgbValue(this.borderColor);
    }

    static SimpleFunction argbToFunction(ArgbColor paramColor) {
        return new SimpleFunction(clampUnit((paramColor.getRed() & 0xFF) / 255.0D), clampUnit((paramColor.getGreen() & 0xFF) / 255.0D), clampUnit((paramColor.getBlue() & 0xFF) / 255.0D));
    }

    private int ChecksumException = 3;
    // Bit set of the properties that have been assigned explicitly
    private short IpAddress;
    /**
     * 1 after attach(), otherwise 0. Setters touch the editor only when this is 1.
     */
    int textListener;
    protected ObservableState bridge;
    private int xmlnsAttribute = 1;
    ValueVisitor pendingLocation;
    ValueVisitor GlyphMetrics;
    /**
     * Building this relay sets pendingLocation as a side effect. Listeners added here are then
     * notified by setBridge.
     */
    final ItemList<ValueVisitor> CompressionException = new ChangeRelayOuter(this);
    protected float brightness;

    public void setContrast(float paramfloat) {
        markContrast(true);
        this.contrast = paramfloat;
    }


    public void setColor(Color2 paramColor)  {
        markNodeColor(true);
        this.NODE_TYPE_NAMES = new Color2(paramColor.toArgb(), true);

        if (this.textListener == 1) {
            this.elementsById.invalidate();
            this.preserveWhitespace.getEncoding();
            this.elementRegistry.setRuns(toFunction(paramColor));
            this.NODE_TYPE_NAMES = new Color2(paramColor.toArgb(), true);
        }
    }

    final void markNodeColor(boolean paramBoolean) {
        this.IpAddress = (short) (this.IpAddress | 0x20);
    }

    final boolean hasXmlnsAttribute() {
        return (this.IpAddress & 0x800) != 0;
    }

    /**
     * Links this frame to the box. If the box is already attached, this attaches and then
     * snapshots the editor's padding, zoom, matrix and opacity, flagging each. The font is
     * snapshotted and flagged only when the state has a source.
     */
    ImageAdjustment(TextBox paramTextField) {
        this.elementsById = paramTextField;
        paramTextField.setFrame(this);

        if (paramTextField.attached == 1) {
            attach(paramTextField.getEditor());

            this.padding = this.preserveWhitespace.getPadding();
            markPadding(true);

            if (this.preserveWhitespace.getSource() != null) {
                this.bridge = new ObservableState(this.elementRegistry.getResources().getFontCache(), this.preserveWhitespace.getSource());
                markBridge(true);
            }

            this.createElementOverridden = this.preserveWhitespace.getHeight();
            markZoom(true);

            this.createAttributeOverridden = new AffineMatrix(this.preserveWhitespace.getTransform().getValues());
            setMatrixFlag(true);

            this.nameTable = this.preserveWhitespace.getOpacity();
            markNameTable(true);
        } else {
            this.textListener = 0;
        }
    }

    /**
     * Returns ascent minus descent at the current width. For example, an ascent y of 8 and a
     * descent y of -2 give 10. When attached, both points (0, descent) and (0, ascent) go through
     * the clip matrix. When detached, the bridge font's transform supplies the two values.
     */
    float computeOffset() {
        double d;
        if (this.textListener == 1) {
            double[] ds1 = {0.0D};
            double[] ds2 = {0.0D};
            this.elementRegistry.getState().getClip().transform((0.0D), this.elementRegistry.getState().getSource().getDescent(getWidth()), ds1, ds2);
            double descentX = ds1[0];
            double descentY = ds2[0];
            double[] ds3 = {0.0D};
            double[] ds4 = {0.0D};
            this.elementRegistry.getState().getClip().transform((0.0D), this.elementRegistry.getState().getSource().getAscent(getWidth()), ds3, ds4);
            double ascentX = ds3[0];
            double ascentY = ds4[0];
            // The x results are used only while A and B are both near zero
            if (!(this.elementRegistry.getState().getClip().getA() > -0.001D)
                    || !(this.elementRegistry.getState().getClip().getA() < 0.001D)
                    || !(this.elementRegistry.getState().getClip().getB() > -0.001D)
                    || !(this.elementRegistry.getState().getClip().getB() < 0.001D)) {
                ascentX = ascentY;
                descentX = descentY;
            }

            d = -descentX + ascentX;
        } else {
            d = -getBridge().getFont().getTransform().getX(getWidth()) + getBridge().getFont().getTransform().getY(getWidth());
        }
        return (float) d;
    }

    public int getXmlnsAttribute() {
        return this.xmlnsAttribute;
    }

    void setRedirect(int paramInt) {
        this.IpAddress = (short) (this.IpAddress | 0x1000);
        this.ChecksumException = paramInt;
    }

    /**
     * Flags and stores the font. When attached, the style is resolved from the source's font table
     * if that is present and resolved, otherwise from the font itself. The current text is
     * reassigned when the resolved font differs from the requested one.
     */
    public void setBridge(ObservableState paramBasicFontFile)  {
        markBridge(true);
        this.bridge = paramBasicFontFile;

        if (this.textListener == 1) {
            this.elementsById.invalidate();

            Type1FontModel font;
            if ((paramBasicFontFile.getSource() == null) || (paramBasicFontFile.getSource().getFontTable() == null) || (!paramBasicFontFile.getSource().isResolved())) {
                font = this.elementRegistry
                        .resolveStyle(paramBasicFontFile.getFont(), paramBasicFontFile.getBold(), paramBasicFontFile.getItalic(), (this.elementsById.getText()), this.elementsById.baseState);
            } else {
                font = this.elementRegistry
                        .resolveStyle(paramBasicFontFile.getSource().getFontTable(), paramBasicFontFile.getBold(), paramBasicFontFile.getItalic(), (this.elementsById.getText()), this.elementsById.baseState);
            }

            if (font != null) {
                this.bridge.init(this.elementRegistry.getResources(), font);
            }

            if (paramBasicFontFile.getFont() != font.getFont()) {
                this.elementsById.setText(this.elementsById.getText());
            }
        }

        refreshAppearance();

        if (this.pendingLocation != null) {
            this.pendingLocation.visit(this, Empty.EMPTY);
        }
        // getMetric depends on the font, so cached values are dropped.
        this.valueCache.clear();
    }

    /**
     * Brightness serves as the size. When attached, it resizes the editor extent, which getWidth
     * then returns. Listeners reached through GlyphMetrics hear the change.
     */
    public void setBrightness(float paramfloat) {
        markBrightness(true);
        this.brightness = paramfloat;
        if (this.textListener == 1) {
            this.elementsById.invalidate();
            this.readOnlyChangeListener.setSize(paramfloat);
            this.elementRegistry.expandBounds(this.readOnlyChangeListener);
        }
        refreshAppearance();

        if (this.GlyphMetrics != null) {
            this.GlyphMetrics.visit(this, Empty.EMPTY);
        }
        this.valueCache.clear();
    }

    final boolean hasInverted() {
        return (this.IpAddress & 0x2) != 0;
    }

    final boolean hasShape() {
        return (this.IpAddress & 0x200) != 0;
    }

    public float getContrast() {
        return this.contrast;
    }

    /**
     * Switches to attached mode and caches the editor, its state, lock and extent. Under the lock,
     * each flagged value is pushed to the editor through its setter. Each unflagged value takes a
     * default from the editor state and becomes flagged. The lock is released even if a setter
     * throws.
     */
    final void attach(TextLine editor) {
        // This must come first so the setters below take their attached branches.
        this.textListener = 1;
        this.elementRegistry = editor;
        this.preserveWhitespace = editor.getState();
        this.editLock = editor.lock;
        this.readOnlyChangeListener = editor.getExtent();
        TextAttributes attributes = editor.getState();

        this.editLock.lock();
        try {


            if (hasBridge()) {
                // A flagged but null bridge falls back to Helvetica, because setBridge reads
                // getSource() from its argument.
                if (this.bridge == null) {
                    this.bridge = FontFactory.helvetica();
                }
                setBridge(this.bridge);
            } else {
                this.bridge = FontFactory.helvetica();
                markBridge(true);
            }

            if (hasBrightness())
                setBrightness(this.brightness);
            else {
                // The default 10 is stored without calling setBrightness, so the editor's extent
                // is not resized.
                this.brightness = 10.0F;
                markBrightness(true);
            }
            if (hasPadding())
                setPadding(this.padding);
            else {
                this.padding = attributes.getPadding();
                markPadding(true);
            }

            if (hasNodeColor())
                setColor(this.NODE_TYPE_NAMES);
            else {
                this.NODE_TYPE_NAMES = toColor(attributes.getEncoding());
                markNodeColor(true);
            }

            // Contrast has no default and stays unflagged when it was never set.
            if (hasContrast())
                setContrast(this.contrast);
            if (hasZoom())
                setZoom(this.createElementOverridden);
            else {
                this.createElementOverridden = attributes.getHeight();
                markZoom(true);
            }
            if (hasMatrix())
                setTransformMatrix(this.createAttributeOverridden);
            else {
                this.createAttributeOverridden = new AffineMatrix(attributes.getTransform().getValues());

                setMatrixFlag(true);
            }
            if (hasNameTable())
                setNameTable(this.nameTable);
            else {
                this.nameTable = attributes.getOpacity();
                markNameTable(true);
            }
            // Style runs after the bridge because setFontStyle builds the styled font from the
            // current bridge's name.
            if (hasShape()) {
                setFontStyle(this.baseUri);
            }


            if (hasBorderColor()) {
                Chunk(this.borderColor);
            }

            if (hasInverted()) {
                setInverted(this.inverted);
            }

        } finally {
            this.editLock.unlock();
        }
    }

    /**
     * When detached, the width is never negative: brightness -3 gives 3.
     */
    public float getWidth() {
        if (this.textListener == 1) {
            return this.readOnlyChangeListener.getSize();
        }
        return Math.abs(this.brightness);
    }

    AffineMatrix getTransformMatrix() {
        return this.createAttributeOverridden;
    }

    /**
     * ARGB 0 clears the border flag and the editor's nodes, so copyFrom and refreshAppearance then
     * skip the border. Any other value is flagged and replaces the editor's ops.
     */
    public void Chunk(Color2 paramColor) {
        if (paramColor.toArgb() == 0) {
            markBorderColor(false);
            this.borderColor = paramColor;
            if (this.textListener == 1) {
                this.elementsById.invalidate();

                this.elementRegistry.clearNodes();
            }
        } else {
            markBorderColor(true);
            this.borderColor = paramColor;
            if (this.textListener == 1) {
                this.elementsById.invalidate();

                this.elementRegistry.replaceOps(toFunction(paramColor), true);
            }
        }
    }

    /**
     * When attached, the color is read back from the editor state rather than from the stored
     * field.
     */
    public Color2 getNodeColor() {
        if (this.textListener == 1) {
            return toColor(this.preserveWhitespace.getEncoding());
        }
        return this.NODE_TYPE_NAMES;
    }

    /**
     * The function kind depends on the color-space component count. One component gives gray,
     * three give RGB, and four give CMYK built from the channel floats / 255 and then inverted.
     * Any other count yields RGB 0, 0, 0.
     */
    static PdfFunction toFunction(Color2 paramColor) {
        if (Color2.getColorSpace().size() == 1) {
            float f1 = paramColor.toFloats(new float[1])[0];
            app.forms.widget.Color2 javaFont = app.forms.widget.Color2.gray(f1 / 255.0F);
            return new SingleInputFunction(javaFont.toGrayscale().getComponents()[0]);
        }
        if (Color2.getColorSpace().size() == 3) {
            app.forms.widget.Color2 javaFont = app.forms.widget.Color2.rgb(paramColor.getRed() / 255.0F, paramColor.getGreen() / 255.0F, paramColor.getBlue() / 255.0F).convertToRgb();

            return new SimpleFunction(javaFont.getComponents()[0], javaFont.getComponents()[1], javaFont.getComponents()[2]);
        }
        if (Color2.getColorSpace().size() == 4) {
            float[] cmyk = paramColor.toFloats(new float[4]);
            app.forms.widget.Color2 cyan = app.forms.widget.Color2.rgba(cmyk[0] / 255.0F, cmyk[1] / 255.0F, cmyk[2] / 255.0F, cmyk[3] / 255.0F);

            app.forms.widget.Color2 javaFont = cyan.invert();
            return new FourInputFunction(javaFont.getComponents()[0], javaFont.getComponents()[1], javaFont.getComponents()[2], javaFont.getComponents()[3]);
        }

        return new SimpleFunction(0.0D, 0.0D, 0.0D);
    }

    int getRedirect() {
        return this.ChecksumException;
    }

    /**
     * Like every mark method except markBorderColor and setInvertedFlag, this ORs in its bit and
     * ignores the argument. Passing false never clears the bit.
     */
    final void markBrightness(boolean paramBoolean) {
        this.IpAddress = (short) (this.IpAddress | 0x400);
    }

    /**
     * SimpleFunction values are scaled by 255, truncated and clamped, so 0.5 gives 127. A single
     * input is copied to all three channels. Unknown kinds give black.
     */
    private static Color2 toColor(PdfFunction paramFunction) {
        if ((paramFunction instanceof SimpleFunction)) {
            int iRed = clampChannel((int) (paramFunction.getValues()[0] * 255.0D));
            int iGreen = clampChannel((int) (paramFunction.getValues()[1] * 255.0D));
            int iBlue = clampChannel((int) (paramFunction.getValues()[2] * 255.0D));
            return new Color2(iRed, iGreen, iBlue);
        }

        if ((paramFunction instanceof FourInputFunction)) {
            new Color2(0);
            double c = paramFunction.getValues()[0];
            double m = paramFunction.getValues()[1];
            double y = paramFunction.getValues()[2];
            double k = paramFunction.getValues()[3];

            // These are the complements 1 - c, 1 - m, 1 - y and 1 - k. Each term multiplies one
            // complement or raw value per ink with a corner weight, and corners with no term add
            // nothing. CMYK 0,0,0,0 gives only the first term, which is 1, so the result is white
            // 255. Pure cyan gives red 0, green (int) 172.99 = 172 and blue (int) 239.01 = 239.
            double iCyan = 1.0D - c;
            double iMagenta = 1.0D - m;
            double iYellow = 1.0D - y;
            double iBlack = 1.0D - k;

            // Weighted sum over the corners of the CMYK cube
            double iRed = 0.0D;
            iRed += iCyan * iMagenta * iYellow * iBlack;
            iRed += iCyan * iMagenta * iYellow * k * 0.1373D;
            iRed += iCyan * iMagenta * y * iBlack;
            iRed += iCyan * iMagenta * y * k * 0.1098D;
            iRed += iCyan * m * iYellow * iBlack * 0.9255D;
            iRed += iCyan * m * iYellow * k * 0.1412D;
            iRed += iCyan * m * y * iBlack * 0.9294D;
            iRed += iCyan * m * y * k * 0.1333D;
            iRed += c * m * iYellow * iBlack * 0.1804D;
            iRed += c * m * y * iBlack * 0.2118D;

            // The cast truncates instead of rounding. clampChannel catches sums pushed outside
            // 0..1 by inputs outside that range.
            int red = clampChannel((int) (iRed * 255.0D));

            double iGreen = 0.0D;
            iGreen += iCyan * iMagenta * iYellow * iBlack;
            iGreen += iCyan * iMagenta * iYellow * k * 0.1216D;
            iGreen += iCyan * iMagenta * y * iBlack * 0.949D;
            iGreen += iCyan * iMagenta * y * k * 0.102D;
            iGreen += iCyan * m * y * iBlack * 0.1098D;
            iGreen += iMagenta * c * iYellow * iBlack * 0.6784D;
            iGreen += iMagenta * c * iYellow * k * 0.0588D;
            iGreen += iMagenta * c * y * iBlack * 0.651D;
            iGreen += iMagenta * c * y * k * 0.0745D;
            iGreen += c * m * iYellow * iBlack * 0.1922D;
            iGreen += c * m * y * iBlack * 0.2119D;

            int green = clampChannel((int) (iGreen * 255.0D));

            double iBlue = 0.0D;
            iBlue += iCyan * iMagenta * iYellow * iBlack;
            iBlue += iCyan * iMagenta * iYellow * k * 0.1255D;
            iBlue += iCyan * m * iYellow * iBlack * 0.549D;
            iBlue += iCyan * m * y * iBlack * 0.1412D;
            iBlue += iMagenta * c * iYellow * iBlack * 0.9373D;
            iBlue += iMagenta * c * iYellow * k * 0.1412D;
            iBlue += iMagenta * c * y * iBlack * 0.3137D;
            iBlue += c * m * iYellow * iBlack * 0.5725D;
            iBlue += c * m * iYellow * k * 0.0078D;
            iBlue += c * m * y * iBlack * 0.2235D;

            int blue = clampChannel((int) (iBlue * 255.0D));
            return new Color2(red, green, blue);
        }

        if ((paramFunction instanceof SingleInputFunction)) {
            int iRed = clampChannel((int) (paramFunction.getValues()[0] * 255.0D));
            int iGreen = clampChannel((int) (paramFunction.getValues()[0] * 255.0D));
            int iBlue = clampChannel((int) (paramFunction.getValues()[0] * 255.0D));
            return new Color2(iRed, iGreen, iBlue);
        }

        return Color2.BLACK;
    }

    final void markPadding(boolean paramBoolean) {
        this.IpAddress = (short) (this.IpAddress | 0x4);
    }

    /**
     * 0xFFFFFFFD clears only bit 0x2. The cast back to short keeps the other flags.
     */
    final void setInvertedFlag(boolean paramBoolean) {
        this.IpAddress = (short) (paramBoolean ? this.IpAddress | 0x2 : this.IpAddress & 0xFFFFFFFD);
    }

    final void setMatrixFlag(boolean paramBoolean) {
        this.IpAddress = (short) (this.IpAddress | 0x80);
    }

    /**
     * 0xFFFFFFFE clears only bit 0x1. This and setInvertedFlag are the only flag writers that can
     * clear a bit.
     */
    final void markBorderColor(boolean paramBoolean) {
        this.IpAddress = (short) (paramBoolean ? this.IpAddress | 0x1 : this.IpAddress & 0xFFFFFFFE);
    }

    final boolean hasNodeColor() {
        return (this.IpAddress & 0x20) != 0;
    }

    final boolean hasMatrix() {
        return (this.IpAddress & 0x80) != 0;
    }

    final boolean hasNameTable() {
        return (this.IpAddress & 0x100) != 0;
    }

    final boolean hasZoom() {
        return (this.IpAddress & 0x40) != 0;
    }

    /**
     * The flag follows the value. After false, hasInverted is false, so false is never carried on
     * by copyFrom or refreshAppearance.
     */
    public void setInverted(boolean paramBoolean) {
        if (paramBoolean) {
            setInvertedFlag(true);
            this.inverted = paramBoolean;
            if (this.textListener == 1) {
                this.elementsById.invalidate();
                this.elementRegistry.relayout(true);
            }
        } else {
            setInvertedFlag(false);
            this.inverted = paramBoolean;
            if (this.textListener == 1) {
                this.elementsById.invalidate();
                this.elementRegistry.clearPendingEdits();
            }
        }
    }

    public void setXmlnsAttribute(int value) {
        this.IpAddress = (short) (this.IpAddress | 0x800);
        this.xmlnsAttribute = value;
    }

    public boolean isInverted() {
        return this.inverted;
    }

    /**
     * When attached, the bridge is re-initialised whenever the editor's source differs from it.
     * This getter therefore can change state.
     */
    public ObservableState getBridge() {
        if ((this.textListener == 1) && (this.preserveWhitespace.getSource() != this.bridge.getSource())) {
            this.bridge.init(this.elementRegistry.getResources(), this.preserveWhitespace.getSource());
        }
        return this.bridge;
    }

    /**
     * Building this relay sets GlyphMetrics as a side effect. Listeners added here are then
     * notified by setBrightness.
     */
    final ItemList<ValueVisitor> secondaryListeners = new ChangeRelayOuterB(this);

    public void setPadding(float paramfloat)  {
        markPadding(true);
        this.padding = paramfloat;
        if (this.textListener == 1) {
            this.elementsById.invalidate();
            this.padding = paramfloat;
        }
        this.valueCache.clear();
    }

    final boolean hasBridge() {
        return (this.IpAddress & 0x10) != 0;
    }

    final boolean hasPadding() {
        return (this.IpAddress & 0x4) != 0;
    }

    final boolean hasContrast() {
        return (this.IpAddress & 0x8) != 0;
    }

    final boolean hasRedirect() {
        return (this.IpAddress & 0x1000) != 0;
    }

    private ChainedDictionary<String, Double> valueCache = new ChainedDictionary<>();
    private TextLine elementRegistry;
    private EditLock editLock;

    public void setZoom(float zoom)  {
        markZoom(true);
        this.createElementOverridden = zoom;
        if (this.textListener == 1) {
            this.elementsById.invalidate();
            this.elementsById.getEditor().setZoom(zoom);
            this.createElementOverridden = zoom;
        }
        refreshAppearance();
        this.valueCache.clear();
    }

    final void markNameTable(boolean paramBoolean) {
        this.IpAddress = (short) (this.IpAddress | 0x100);
    }

    public void setNameTable(float paramfloat) {
        markNameTable(true);
        this.nameTable = paramfloat;
        if (this.textListener == 1) {
            this.elementsById.invalidate();
            this.nameTable = paramfloat;
        }
    }

    final void markContrast(boolean paramBoolean) {
        this.IpAddress = (short) (this.IpAddress | 0x8);
    }

    final void markBridge(boolean paramBoolean) {
        this.IpAddress = (short) (this.IpAddress | 0x10);
    }

    private TextBox elementsById;
    Color2 borderColor = new Color2(0);

    private static int clampChannel(int paramInt) {
        if (paramInt < 0) return 0;
        if (paramInt > 255) return 255;
        return paramInt;
    }

    final boolean hasBorderColor() {
        return (this.IpAddress & 0x1) != 0;
    }

    private TextLine.Extent readOnlyChangeListener;

    final boolean hasBrightness() {
        return (this.IpAddress & 0x400) != 0;
    }

    /**
     * When attached, the six coefficients a to f are sent to the editor in that order.
     */
    void setTransformMatrix(AffineMatrix matrix)  {
        setMatrixFlag(true);
        this.createAttributeOverridden = matrix;
        if (this.textListener == 1) {
            this.elementsById.invalidate();
            if (this.elementRegistry.setTextMatrix(new double[]{matrix.getA(), matrix.getB(), matrix.getC(), matrix.getD(), matrix.getE(), matrix.getF()}))
                this.createAttributeOverridden = matrix;
        }
    }

    /**
     * Results are cached by property name. A value is the raw property at the current width times
     * zoom / 100, so 12 at zoom 150 gives 18. The cache is cleared by setBridge, setBrightness,
     * setPadding and setZoom. Any new input to this formula must also clear it when it changes.
     */
    double getMetric(String paramString) {
        if (this.valueCache.containsKey(paramString)) {
            return (Double) this.valueCache.lookup(paramString);
        }
        double d;
        if (this.textListener == 1)
            d = getBridge().getSource().getDoubleProperty(paramString, (getWidth()));
        else {
            d = getBridge().getFont().getDoubleProperty(paramString, (getWidth()));
        }
        d = d * getZoom() / 100.0D;
        this.valueCache.store(paramString, d);
        return d;
    }

    final void markZoom(boolean paramBoolean) {
        this.IpAddress = (short) (this.IpAddress | 0x40);
    }

    public float getZoom() {
        return this.createElementOverridden;
    }

    /**
     * The style number and its flag are kept even when the font lookup fails. Any exception in the
     * lookup or the editor update is swallowed, leaving the bridge unchanged.
     */
    public void setFontStyle(int paramInt) {
        markShape(true);
        this.baseUri = paramInt;
        try {
            if (getBridge() != null) {
                ObservableState basicFont = FontLoader.loadFontStyle(FontRepository.resolveName(getBridge().getName()), paramInt);


                if (basicFont != null) {
                    basicFont.setBold(getBridge().getBold());
                    // setBridge also refreshes border and inverted, notifies the bridge listeners
                    // and clears the metric cache.
                    setBridge(basicFont);
                    this.baseUri = paramInt;
                }

                if (this.textListener == 1) {
                    // Only request styles the font does not already provide
                    int j = (paramInt & 1) != 0 && (getBridge().getFont().getFlags() & 0x2) == 0 ? 1 : 0;
                    // Style bits 0x1 and 0x2 map to stroke modes 1 and 2, and 3 when both are
                    // still needed.
                    int k = (paramInt & 0x2) != 0 && (getBridge().getFont().getFlags() & 0x4) == 0 ? 1 : 0;
                    if ((j != 0) && (k != 0)) {
                        this.elementsById.invalidate();
                        this.elementRegistry.updateStrokes(3);
                    } else if (j != 0) {
                        this.elementsById.invalidate();
                        this.elementRegistry.updateStrokes(1);
                    } else if (k != 0) {
                        this.elementsById.invalidate();
                        this.elementRegistry.updateStrokes(2);
                    }
                }
            }
        } catch (Exception localException) {
        }
    }

    final void markShape(boolean paramBoolean) {
        this.IpAddress = (short) (this.IpAddress | 0x200);
    }
}
