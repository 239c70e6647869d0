package lib.common.resources;

import app.mapping.GenericList;
import app.errors.StateError;
import lib.common.geometry.Color2;
import lib.common.geometry.OffsetStream;
import app.tags.BooleanTag;
import app.tags.EnumTag;
import app.tags.KeyedDoubleTag;
import app.model.observable.Measured;
import app.model.observable.PageMetrics;
import app.model.observable.Placeable;
import app.model.observable.PlacedModel;
import app.buffer.view.ByteCodec;
import app.dex.util.access.TypeUtil;
import psd.effect.descriptor.DescriptorUtil;
import app.layers.effects.GradientSpec;
import app.layers.effects.PointOffset;
import app.arrays.dynamic.Maths;
import app.spline.Alignment;
import app.codec.rowdecoder.PsdIo;

import java.util.Iterator;

public class GradientDescriptor extends BaseChunk
{
    private GenericList<KeyedElement> extraItems = new GenericList<KeyedElement>();
    private double angle;
    private final Color2 colorBuffer = new Color2();
    private boolean dirty = true;
    private double interval = 4096.0;
    private String name = "Gradient\u0000";
    private int cachedSize;
    private boolean reverse;
    private PointOffset fillParams = new PointOffset();
    private Placeable[] colorStops = {
            PlacedModel.create(Color2.ofCode164(), 0, 50),
            PlacedModel.create(Color2.ofCode35(), TypeUtil.toInt(interval), 50)
    };
    private Measured[] opacityStops = {
            PageMetrics.create(100.0, 0, 50),
            PageMetrics.create(0.0, TypeUtil.toInt(interval), 50)
    };
    private int gradientType;
    private boolean dither;
    private boolean align;

    @Override
    public final void writeBody(OffsetStream s, int version)
    {
        writeHeader(s);
        long blockStart = s.getPosition();
        int versionId = 16;
        s.write(ByteCodec.intToBytes(versionId));
        PsdIo.writeUnicodeString(s, "\0");
        final ClassIdentifier CLASS_NONE = new ClassIdentifier("null");
        CLASS_NONE.writeTo(s);
        GenericList<KeyedElement> elements = buildElements();
        int count = elements.size();
        s.write(ByteCodec.intToBytes(count));
        for (int idx = 0; idx < count; ++idx)
        {
            elements.getItem(idx).writeTo(s);
        }
        Alignment.padTo4(s, blockStart);
    }

    public final void setFillScale(double v)
    {
        fillParams.setVertical(v);
        dirty = true;
    }

    public final void setGradientType(int type)
    {
        gradientType = type;
    }

    public final void addItem(KeyedElement e)
    {
        extraItems.addItem(e);
        dirty = true;
    }

    public final void setFillOffset(double v)
    {
        fillParams.setHorizontal(v);
        dirty = true;
    }

    @Override
    public final int getSignature()
    {
        return 0x3842494D;
    }

    public final void setName(final String v)
    {
        name = v;
        dirty = true;
    }

    public final void setName2(final String v)
    {
        setName(v);
    }

    public final void setGradientName(final String v)
    {
        setName(v);
    }

    public final void setInterval(final double v)
    {
        if (v <= 0.0)
        {
            throw new StateError("Gradient interval can not be less than 0. Default value is 4096");
        }
        interval = v;
    }

    public final Color2 getColorBuffer()
    {
        return colorBuffer.copy();
    }

    public final boolean isAlign()
    {
        return align;
    }

    /**
     * The align flag, as isAlign returns it.
     */
    public final boolean isAlign2()
    {
        return align;
    }

    public final double getAngle()
    {
        return angle;
    }

    public final void setColorStops(final Placeable[] v)
    {
        colorStops = v;
        dirty = true;
    }

    public final PointOffset getFillParams()
    {
        return fillParams;
    }

    public final void setFillParams(final PointOffset v)
    {
        fillParams = v;
        dirty = true;
    }

    public final void setDither(final boolean v)
    {
        dither = v;
        dirty = true;
    }

    @Override
    public final int getLength()
    {
        if (dirty)
        {
            GenericList<KeyedElement> elements = buildElements();
            // fixed part of the block before the descriptor items
            int blockLen = 22;

            KeyedElement the;
            for (Iterator<KeyedElement> every = elements.elementIterator(); every.hasNext(); blockLen += the.getSize())
            {
                the = every.next();
            }
            cachedSize = Alignment.align4(blockLen);
            dirty = false;
        }
        return cachedSize;
    }

    private GenericList<KeyedElement> buildElements()
    {
        GradientSpec spec = new GradientSpec();
        spec.setStopArray(colorStops);
        spec.setEntryArray(opacityStops);
        spec.setName(name);
        spec.setKind("CstS");
        spec.setWeight(interval);

        GenericList<KeyedElement> elements = new GenericList<KeyedElement>();
        if (reverse)
        {
            elements.addItem(BooleanTag.create(new ClassIdentifier("Rvrs"), reverse));
        }
        if (dither)
        {
            elements.addItem(BooleanTag.create(new ClassIdentifier("Dthr"), dither));
        }
        elements.addRange(new KeyedElement[]{
                new EnumTag(new ClassIdentifier("Type"), new ClassIdentifier("GrdT"), DescriptorUtil.createGradientStyle(gradientType)),
                BooleanTag.create(new ClassIdentifier("Algn"), align),
                spec.buildNode(),
                KeyedDoubleTag.create(new ClassIdentifier("Angl"), 0x23416E67, angle)
        });

        // the fill item is only added when both components are non-zero
        PointOffset fill = fillParams;
        if (fill != null)
        {
            double hScale = Maths.absDouble(fill.getHorizontal());
            if (hScale > 0.0001 && Maths.absDouble(fillParams.getVertical()) > 0.0001)
            {
                elements.addItem(fillParams.toItem());
            }
        }
        Iterator<KeyedElement> extras = extraItems.elementIterator();
        while (extras.hasNext())
        {
            elements.addItem(extras.next());
        }
        return elements;
    }

    public final void setAlign(final boolean v)
    {
        align = v;
    }

    public final void setReverse(final boolean v)
    {
        reverse = v;
        dirty = true;
    }

    public final boolean isReverse()
    {
        return reverse;
    }

    public final void setAngle(double v)
    {
        if (v < -180.0 || v > 180.0)
        {
            throw new StateError("Angle must be in range from -180 to 180");
        }
        angle = v;
    }

    public final Placeable[] getColorStops()
    {
        return colorStops;
    }

    public final boolean isDither()
    {
        return dither;
    }

    public final Measured[] getOpacityStops()
    {
        return opacityStops;
    }

    public final void setOpacityStops(Measured[] stops)
    {
        opacityStops = stops;
        dirty = true;
    }

    public final int getGradientType()
    {
        return gradientType;
    }

    @Override
    public final int getId()
    {
        return 0x4764466C;
    }

}
