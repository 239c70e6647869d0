package app.css.style;

import app.mapping.GenericList;
import app.mapping.IntMap;
import app.mapping.KeyValue;
import util.array.ArrayUtils2;
import app.font.format.TransformConverter;
import svg.css.DisplayPropertyParser;
import eldelio.Element2;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.serial.invoke.Invoker;
import app.net.log.Log2;
import app.collections2.MapEntry;
import app.graphics.text.ColorScheme;
import app.graphics.text.ColorStop;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.graphics.text.Stroke2;
import app.graphics.text.TextStyle;
import app.collections.primitive.FloatList;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import app.chart.model.GeodesicCircle;
import app.chart.model.GlyphGroup;
import app.chart.model.HyperlinkedShape;
import app.chart.model.PathNode;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.FloatMath;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class StyleApplier
{
    /**
     * The positions in this list are part of the logic. 0–10 are the property names handled by
     * applyProperty, 11 is the transform command name "scale", and 13–16 are the keyword values
     * for line caps and joins. "butt" at 12 has no case and falls to the default. Reordering or
     * inserting entries changes every switch below.
     */
    private static final StringIndex PROPERTY_INDEX = new StringIndex("fill", "fill-opacity", "fill-rule", "opacity", "stroke", "stroke-dasharray", "stroke-dashoffset", "stroke-linecap", "stroke-linejoin", "stroke-opacity", "stroke-width", "scale", "butt", "round", "square", "miter", "bevel");
    private final LengthResolver lengthResolver;
    private final TransformParser transformParser;
    private SvgRenderer documentContext;
    private final List<String> shapeElements = Arrays.asList("path", "circle", "rect", "ellipse", "polygon");
    private final IntMap<String, Element2> elementsById = new IntMap<>();
    private final IntMap<String, String> colorAliases = new IntMap<>();

    StyleApplier(SvgRenderer documentContext, LengthResolver lengthResolver, TransformParser transformParser)
    {
        super();
        this.lengthResolver = lengthResolver;
        this.transformParser = transformParser;
        this.documentContext = documentContext;
        // parseColor uses this to map British-spelled grey names onto the gray names before the
        // named lookup.
        colorAliases.put("grey", "gray");
    }

    /**
     * Returns the converted first path child of the mask, or null when the mask has no path child.
     * The iterator is disposed on every exit path.
     */
    private GlyphGroup buildMaskShape(Element2 element, FloatDimension viewport)
    {
        GlyphGroup result = null;
        Iterator maskEnumerator = element.children.iterator();
        try
        {
            while (maskEnumerator.hasNext())
            {
                MapEntry maskEntry = (MapEntry) maskEnumerator.next();
                Element2 maskElement = TypeUtil.cast(maskEntry.getValue(), Element2.class);
                if (maskElement != null && "path".equals(maskElement.tagName))
                {
                    result = documentContext.convertPath(maskElement, viewport);
                    break;
                }
            }
        }
        finally
        {
            if (TypeUtil.isInstanceOf(maskEnumerator, Disposable2.class))
            {
                ((Disposable2)maskEnumerator).dispose();
            }
        }
        return result;
    }

    private static int parseChannel(String component)
    {
        if (component.contains("%"))
        {
            return ((NumericStrings.parseInt32(component.substring(0, component.indexOf('%'))) % 100) * 255) / 100;
        }      
        return NumericStrings.parseInt32(component);
    }

    private void applyProperty(String name, String value, GlyphGroup currentShape, Element2 element, FloatDimension viewport, DisplayMetrics metrics, HyperlinkedShape patternShape, Invoker builder)
    {
        try
        {
            currentShape.setLevel(1);
            String gradientId = null;
            Element2 gradientSource = null;
            CultureInfo gradientCulture = null;
            // A name that is not in the index matches no case and only takes part in the gradient
            // and transform steps below.
            final int indexOf = PROPERTY_INDEX.indexOf(name);
            switch (indexOf)
            {
                case 0:
                    if (!"none".equals(value))
                    {
                        if (SvgRenderer.isUrlReference(value))
                        {
                            gradientId = SvgRenderer.extractUrlId(value);
                            // gradientSource and gradientCulture are set only when the referenced
                            // id is registered. An unknown url skips the gradient block below and
                            // leaves the current style unchanged.
                            if (elementsById.containsKey(gradientId))
                            {
                                gradientSource = elementsById.get(gradientId);
                                // Gradient numbers are parsed with the invariant culture, so "0.5"
                                // reads the same whatever the system locale is.
                                gradientCulture = CultureInfo.invariant();
                            }
                        }
                        else
                        {
                            DrawColor targetColor = DrawColor.fromTransform(parseColor(value));
                            SolidBrush brush = new SolidBrush(targetColor);
                            currentShape.setStyle(brush);
                        }
                    }
                    break;

                case 1:
                    // fill-opacity is kept in scaleY and opacity in pixelRatio. applyStyle
                    // multiplies both into the fill alpha after all properties have been read.
                    metrics.scaleY = NumericStrings.toSingleFromString(value, CultureInfo.invariant());
                    break;

                case 2:
                    if ("winding".equals(value))
                    {
                        currentShape.setLevel(1);
                        break;
                    }
                    if ("evenodd".equals(value))
                    {
                        currentShape.setLevel(0);
                    }          
                    break;

                case 3:
                    metrics.pixelRatio = NumericStrings.toSingleFromString(value, CultureInfo.invariant());
                    break;

                case 4:
                    // "none" or an empty value turns the stroke off. Any other value enables it
                    // with the parsed colour.
                    if ("none".equals(value) || "".equals(value))
                    {
                        metrics.enabled = false;
                        break;
                    }       
                    metrics.enabled = true;
                    metrics.toolkit = DrawColor.fromTransform(parseColor(value));
                    break;

                case 5:
                {
                    // Dash values may be separated by spaces or commas. The single word "null"
                    // yields an empty dash array.
                    final String[] pieces = SystemStrings.splitMax(value, new String[] { " ", "," }, 1);
                    float[] dashes;
                    if (pieces.length == 1 && "null".equals(pieces[0]))
                    {
                        dashes = ArrayUtils2.EMPTY_FLOATS;
                    }
                    else
                    {
                        dashes = new float[(pieces.length)];
                        CultureInfo culture = CultureInfo.invariant();
                        for (int idx = 0; idx < pieces.length; idx++)
                        {
                            // Dash lengths are resolved without an element, unlike the other
                            // lengths here.
                            dashes[idx] = NumericStrings.toSingle(lengthResolver.resolveLength(pieces[(idx)], SystemStrings.EMPTY, null), culture);
                        }
                    }
                    metrics.dashArray = dashes;
                    break;
                }

                case 6:
                    // The dash offset keeps only the whole part of the resolved length.
                    metrics.lastValue = (float) Maths.truncate(lengthResolver.resolveLength(value, SystemStrings.EMPTY, element));
                    break;

                case 7:
                    // stroke-linecap maps round→1, square→2, and anything else, including butt,
                    // →0.
                    switch (PROPERTY_INDEX.indexOf(value))
                    {
                        case 13:
                            metrics.currentIndex = 1;
                            break;

                        case 14:
                            metrics.currentIndex = 2;
                            break;

                        default:
                            metrics.currentIndex = 0;
                            break;
                    }
                    break;

                case 8:
                    // stroke-linejoin maps round→1, miter→0, bevel→2, and anything else →0.
                    switch (PROPERTY_INDEX.indexOf(value))
                    {
                        case 13:
                            metrics.previousIndex = 1;
                            break;

                        case 15:
                            metrics.previousIndex = 0;
                            break;

                        case 16:
                            metrics.previousIndex = 2;
                            break;

                        default:
                            metrics.previousIndex = 0;
                            break;
                    }
                    break;

                case 9:
                    // stroke-opacity is kept in scaleX and applied to the pen alpha in applyStyle.
                    metrics.scaleX = lengthResolver.resolveLength(value, SystemStrings.EMPTY, element);
                    break;

                case 10:
                    // stroke-width is resolved on the "xy" axis and kept in metrics.offset.
                    metrics.offset = lengthResolver.resolveLength(value, "xy", element);
                    break;

                default:
                    break;
            }

            // Gradients and patterns are handled after the switch, only when fill referenced a
            // registered element.
            if (gradientSource != null)
            {
                if ("linearGradient".equals(gradientSource.tagName))
                {
                    if (gradientSource.attributes.containsKey("xlink:href"))
                    {
                        final String linkedId = SvgRenderer.extractUrlId(gradientSource.attributes.get("xlink:href").toString());
                        if (elementsById.containsKey(linkedId))
                        {
                            //copy gradient element
                            final Element2 linkedElement = elementsById.get(linkedId);
                            // The linked gradient's children overwrite this gradient's children by
                            // index. The element stored in elementsById is changed, so later
                            // references to the same id see the copied stops.
                            for (int i = 0; i < linkedElement.children.size(); i++)
                            {
                                gradientSource.children.put(i, linkedElement.children.get(i));
                            }
                        }
                    }
                    final GenericList<ColorStop> gradientStops = new GenericList<ColorStop>();
                    final int l = gradientSource.children.size();
                    for (int i = 0; i < l; i++)
                    {
                        final Element2 stopSource = (Element2) gradientSource.children.get(i);
                        if ("stop".equals(stopSource.tagName))
                        {
                            DrawColor stopColor = DrawColor.fromTransform(parseColor(stopSource.attributes.get("stop-color").toString()));
                            if (stopSource.attributes.containsKey("stop-opacity"))
                            {
                                // stop-opacity scales the stop colour's existing alpha. It does
                                // not replace it.
                                stopColor = new DrawColor(TypeUtil.toInt(stopColor.getAlpha() * NumericStrings.toSingleFromString(stopSource.attributes.get("stop-opacity").toString(), gradientCulture)), stopColor.getRed(), stopColor.getGreen(), stopColor.getBlue());
                            }
                            float stopOffset;
                            if (SystemStrings.contains(stopSource.attributes.get("offset").toString(), "%"))
                            {
                                // A percentage offset is divided by 100, so "50%" gives 0.5.
                                stopOffset = NumericStrings.parseSingle(SystemStrings.replaceValue(stopSource.attributes.get("offset").toString(), "%", SystemStrings.EMPTY)) / 100.0F;
                            }
                            else
                            {
                                stopOffset = NumericStrings.toSingleFromString(stopSource.attributes.get("offset").toString(), gradientCulture);
                            }
                            gradientStops.add(new ColorStop(stopColor, stopOffset));
                        }
                    }

                    if (gradientStops.size() > 0)
                    {
                        // The first stop is forced to position 0, and the last to 1 when there are
                        // two or more. Offsets 0.2 and 0.8 become 0 and 1. A single stop ends up
                        // at 0.
                        if (gradientStops.get(0).getPosition() != 0)
                        {
                            gradientStops.get(0).setPosition(0);
                        }
                        final int gc = gradientStops.size();
                        if (gc > 1 && gradientStops.get(gc - 1).getPosition() != 1)
                        {
                            gradientStops.get(gc - 1).setPosition(1);
                        }

                        //gradient defined by stops
                        final FloatRectangle bounds = SvgRenderer.computeBounds(currentShape).copyRect();
                        PointF startPoint = null;
                        PointF endPoint = null;
                        if (gradientSource.attributes.containsKey("x1") && gradientSource.attributes.containsKey("x2") && gradientSource.attributes.containsKey("y1") && gradientSource.attributes.containsKey("y2"))
                        {
                            float x1 = lengthResolver.resolveLength(gradientSource.attributes.get("x1").toString(), "x1", gradientSource);
                            float y1 = lengthResolver.resolveLength(gradientSource.attributes.get("y1").toString(), "y1", gradientSource);
                            float x2 = lengthResolver.resolveLength(gradientSource.attributes.get("x2").toString(), "x2", gradientSource);
                            float y2 = lengthResolver.resolveLength(gradientSource.attributes.get("y2").toString(), "y2", gradientSource);


                            startPoint = new PointF(x1, y1);
                            endPoint = new PointF(x2, y2);
                        }
                        else //fallback
                        {
                            startPoint = new PointF(bounds.getMinX(), 0);
                            endPoint = new PointF(bounds.getMaxX(), 0);
                        }
                        //avoid a zero-sized gradient area
                        final FloatRectangle gradientBounds = bounds.copyRect();
                        // A zero height or width grows by 0.01 in that dimension, so a flat shape
                        // still gets a usable gradient area.
                        if (FloatMath.floatsEqual(gradientBounds.getHeight(), 0))
                        {
                            gradientBounds.setHeight(gradientBounds.getHeight() + 0.01f);
                        }
                        if (FloatMath.floatsEqual(gradientBounds.getWidth(), 0))
                        {
                            gradientBounds.setWidth(gradientBounds.getWidth() + 0.01f);
                        }
                        TextStyle gradient;
                        // The first and last stop colours are passed as end colours, and then the
                        // full stop list is set.
                        gradient = new TextStyle(startPoint, endPoint, gradientStops.get(0).getColor(), gradientStops.get(gradientStops.size() - 1).getColor());
                        gradient.applyFont(gradientBounds);
                        gradient.setStops(gradientStops.toArray(new ColorStop[0]));

                        gradient.setSpread(1);

                        //apply transforms if any
                        if (gradientSource.attributes.containsKey("gradientTransform"))
                        {
                            gradient.setTransform(TransformConverter.toTransform(transformParser.parseTransform(gradientSource.attributes.get("gradientTransform").toString(), viewport)));
                        }
                        currentShape.setStyle(gradient);
                    }
                }
                //radial gradient
                else if ("radialGradient".equals(gradientSource.tagName))
                {
                    if (gradientSource.attributes.containsKey("xlink:href"))
                    {
                        final String linkedId = SvgRenderer.extractUrlId(gradientSource.attributes.get("xlink:href").toString());
                        if (elementsById.containsKey(linkedId))
                        {
                            //copy gradient element
                            final Element2 linkedElement = elementsById.get(linkedId);
                            final int s = linkedElement.children.size();
                            for (int i = 0; i < s; i++)
                            {
                                gradientSource.children.put(i, linkedElement.children.get(i));
                            }
                        }
                    }
                    final FloatRectangle bounds = SvgRenderer.computeBounds(currentShape);

                    //center attribute
                    float cx = bounds.getX() + LengthResolver.percentToLength(bounds, 50, false);
                    float cy = bounds.getY() + LengthResolver.percentToLength(bounds, 50, true);
                    float r = LengthResolver.percentToLength(bounds, 50, false);

                    if (gradientSource.attributes.containsKey("cx"))
                    {
                        final String cxTag = gradientSource.attributes.get("cx").toString();
                        cx = lengthResolver.resolveLengthInContext(cxTag, "x", element, bounds.getSize());
                        // A percentage cx is resolved against the bounds size and then shifted by
                        // the bounds origin. Absolute values are used as they are.
                        if (cxTag.endsWith("%"))
                        {
                            cx += bounds.getX();
                        }
                    }
                    if (gradientSource.attributes.containsKey("cy"))
                    {
                        final String cyTag = gradientSource.attributes.get("cy").toString();
                        cy = lengthResolver.resolveLengthInContext(cyTag, "y", element, bounds.getSize());
                        if (cyTag.endsWith("%"))
                        {
                            cy += bounds.getY();
                        }
                    }

                    //focal attributes
                    float fx = 0;
                    float fy = 0;
                    if (gradientSource.attributes.containsKey("fx"))
                    {
                        fx = lengthResolver.resolveLengthInContext(gradientSource.attributes.get("fx").toString(), "x", element, bounds.getSize());
                    }
                    if (gradientSource.attributes.containsKey("fy"))
                    {
                        fy = lengthResolver.resolveLengthInContext(gradientSource.attributes.get("fy").toString(), "y", element, bounds.getSize());
                    }
                    if (gradientSource.attributes.containsKey("r"))
                    {
                        r = lengthResolver.resolveLengthInContext(gradientSource.attributes.get("r").toString(), "xy", element, bounds.getSize());
                    }
                    GenericList<RenderContext> stops = new GenericList<RenderContext>();
                    FloatList offsets = new FloatList(10);
                    int c7 = gradientSource.children.size();
                    for (int i = 0; i < c7; i++)
                    {
                        Element2 stopDef = (Element2) gradientSource.children.get(i);
                        if ("stop".equals(stopDef.tagName))
                        {
                            RenderContext stop = new RenderContext();
                            if (stopDef.attributes.containsKey("offset"))
                            {
                                String offs = stopDef.attributes.get("offset").toString();
                                if (SystemStrings.contains(offs, "%"))
                                {
                                    offsets.add(NumericStrings.toSingleFromString(SystemStrings.replaceValue(offs, "%", SystemStrings.EMPTY), gradientCulture) / 100.0f);
                                }
                                else
                                {
                                    offsets.add(NumericStrings.toSingleFromString(offs, gradientCulture));
                                }
                            }
                            if (stopDef.attributes.containsKey("stop-color"))
                            {
                                String _color = stopDef.attributes.get("stop-color").toString();
                                ArgbColor _parsed = parseColor(_color);
                                _parsed.copyInto(stop.transform);
                            }
                            if (stopDef.attributes.containsKey("stop-opacity"))
                            {
                                String opct = stopDef.attributes.get("stop-opacity").toString();
                                stop.opacity = NumericStrings.toSingleFromString(opct, gradientCulture);
                            }
                            stops.add(stop);
                        }
                    }
                    // Only the colours are reversed; the offsets keep document order, so after
                    // this colour i is paired with the offset read for stop count-1-i.
                    stops.reverse();

                    //mask shape: first path element of the referenced mask
                    GlyphGroup maskShape = null;
                    // The mask is looked up on the styled element, not on the gradient. Only its
                    // first path child is used.
                    if (element.attributes.containsKey("mask"))
                    {
                        String _mask = element.attributes.get("mask").toString();
                        String maskId = SvgRenderer.extractUrlId(_mask);
                        if (elementsById.containsKey(maskId))
                        {
                            Element2 maskElement = elementsById.get(maskId);
                            maskShape = buildMaskShape(maskElement, viewport);
                        }
                    }
                    //gradient transform
                    Matrix2 gMatrix = null;
                    if (gradientSource.attributes.containsKey("gradientTransform"))
                    {
                        float[] xform = transformParser.parseTransform(gradientSource.attributes.get("gradientTransform").toString(), viewport).toFloatArray();
                        // Only the first six values of the parsed transform are used, as the
                        // affine a–f terms.
                        gMatrix = new Matrix2(xform[0], xform[1], xform[2], xform[3], xform[4], xform[5]);
                    }
                    PathNode pathNode;

                    // Without a mask, an ellipse is generated around the centre. For a rect it is
                    // twice the bounds size, so bounds of 10×4 give 20×8 and the ellipse reaches
                    // the rect's corners. Other shapes get a circle of radius r.
                    if (maskShape == null)
                    {
                        pathNode = new PathNode();
                        if (element.tagName.equals("rect"))
                        {
                            pathNode.appendPath(new GeodesicCircle(new FloatRectangle(cx - bounds.getWidth(), cy - bounds.getHeight(), bounds.getWidth() * 2, bounds.getHeight() * 2)));
                        }
                        else
                        {
                            pathNode.appendPath(new GeodesicCircle(new FloatRectangle(cx - r, cy - r, r * 2, r * 2)));
                        }
                        pathNode.setClosed(true);
                        maskShape = new GlyphGroup();
                        maskShape.setPath(pathNode);
                    }
                    //convert stops
                    RenderContext[] _stops = stops.toArray(new RenderContext[0]);
                    float[] _offsets = offsets.toArray();
                    int stop4 = 0;
                    int stop5 = 0;
                    int colourCount = _stops.length;
                    // This needs at least one stop with an offset. With none, indexing fails and
                    // the catch in this method logs it, so the fill is left as it was.
                    if (_offsets[0] > 0) //first stop does not start at 0
                    {
                        colourCount += 1;
                        stop4 = 1;
                    }
                    if (_offsets[_stops.length - 1] < 1) //last stop does not end at 1
                    {
                        colourCount += 1;
                        stop5 = 1;
                    }
                    //create brush
                    PointF centrePoint = new PointF(cx, cy);
                    ColorScheme _nbrush = new ColorScheme(maskShape, centrePoint);

                    PointF focalPoint = new PointF(fx, fy);
                    _nbrush.setFocusScales(focalPoint);
                    _nbrush.setStops(new ColorStop[colourCount]);
                    _nbrush.setSpread(4);
                    _nbrush.setTransform(gMatrix);
                    ColorStop[] _cstops = _nbrush.getStops();
                    int base = 0;
                    if (stop4 == 1)
                    {
                        RenderContext stopA = _stops[0];
                        // Opacity from 0 to 1 becomes 0 to 255 with half-even rounding, so 0.5 ×
                        // 255 = 127.5 gives 128.
                        int alpha = TypeUtil.toChannel(Maths.roundHalfEven(stopA.opacity * 255.0F), 14);
                        // Masking keeps each channel within 0–255.
                        int _r = stopA.transform.getRed() & 0xff;
                        int _g = stopA.transform.getGreen() & 0xff;
                        int _b = stopA.transform.getBlue() & 0xff;
                        _cstops[base] = new ColorStop(DrawColor.fromArgb(alpha, _r, _g, _b), 0);
                        base = 1;
                    }
                    for (int i = 0; i < _stops.length; i++)
                    {
                        RenderContext stopA = _stops[i];
                        int alpha = TypeUtil.toChannel(Maths.roundHalfEven(stopA.opacity * 255.0F), 14);
                        int _r = stopA.transform.getRed() & 0xff;
                        int _g = stopA.transform.getGreen() & 0xff;
                        int _b = stopA.transform.getBlue() & 0xff;
                        _cstops[i + base] = new ColorStop(DrawColor.fromArgb(alpha, _r, _g, _b), _offsets[i]);
                    }
                    if (stop5 == 1)
                    {
                        RenderContext stopA = _stops[_stops.length - 1];
                        int alpha = TypeUtil.toChannel(Maths.roundHalfEven(stopA.opacity * 255.0F), 14);
                        int _r = stopA.transform.getRed() & 0xff;
                        int _g = stopA.transform.getGreen() & 0xff;
                        int _b = stopA.transform.getBlue() & 0xff;
                        _cstops[colourCount - 1] = new ColorStop(DrawColor.fromArgb(alpha, _r, _g, _b), 1);
                    }
                    currentShape.setStyle(_nbrush);
                }

                else if ("pattern".equals(gradientSource.tagName) && elementsById.containsKey(gradientId))
                {
                    HyperlinkedShape patternBrush = new HyperlinkedShape();
                    Iterator _ptrnEnum = gradientSource.children.iterator();
                    try
                    {
                        while (_ptrnEnum.hasNext())
                        {
                            MapEntry element2 = (MapEntry) _ptrnEnum.next();
                            documentContext.getDocument().convertElement((Element2) element2.getValue(), patternBrush, viewport, false, true, builder);
                        }
                    }
                    finally
                    {
                        if (TypeUtil.isInstanceOf(_ptrnEnum, Disposable2.class))
                        {
                            ((Disposable2)_ptrnEnum).dispose();
                        }
                    }
                    patternShape.setContent(patternBrush);
                }
            }

            //scale from the element's transform
            if (element.attributes.containsKey("transform") && SystemStrings.contains(element.attributes.get("transform").toString(), "scale"))
            {
                final IntMap<Integer, TransformCommand> rawTransforms = transformParser.tokenizeTransforms(element.attributes.get("transform").toString());
                float zoomFactor = 1;
                for (int i = rawTransforms.size() - 1; i >= 0; i--) //iterating backwards
                {
                    final TransformCommand rawTransform = rawTransforms.get(i);
                    String transformName = rawTransform.name;
                    final float[] transformValues = rawTransform.values;
                    final int propertyIndex = PROPERTY_INDEX.indexOf(transformName);
                    switch (propertyIndex)
                    {
                        case 11: //scale
                            //use the smaller of the x and y scale
                            float scale = transformValues[0];
                            if (transformValues[1] < scale)
                            {
                                scale = transformValues[1];
                            }
                            // Taking the scale directly when the factor is still 1 gives the same
                            // result as multiplying.
                            if (zoomFactor == 1)
                            {
                                zoomFactor = scale;
                            }
                            else
                            {
                                zoomFactor *= scale;
                            }
                            break;
                    }
                }
                // The zoom is written only when a scale transform is present. Otherwise
                // DisplayMetrics keeps its own default.
                metrics.zoom = zoomFactor;
            }
        }
        catch (RuntimeException ex)
        {
            // A failure affects only this one property. The caller goes on applying the remaining
            // properties.
            Log2.logException(ex);
        }
    }

    /**
     * The inline style is applied first and then every attribute. An attribute therefore overrides
     * a style declaration that writes the same metric. Unknown attribute names pass through
     * applyProperty with no effect on metrics.
     */
    final void applyStyle(GlyphGroup currentShape, Element2 element, FloatDimension viewport, HyperlinkedShape brush, Invoker builder)
    {
        try
        {
            float opacity;
            //extracting attributes and properties - style attrib if present, then individual attribs
            final DisplayMetrics metrics = new DisplayMetrics();
            if (element.attributes.containsKey("style"))
            {
                // Each declaration must contain a ':'. One without a colon makes the index [1]
                // fail, and the outer catch then silently drops all remaining styling for this
                // element.
                String[] styleProperties = SystemStrings.splitMax(element.attributes.get("style").toString(), new String[] { ";", "\r", "\n", "\t" }, 1);
                String property;
                String value;
                for (String style : styleProperties)
                {
                    String[] styleElements = SystemStrings.splitByChar(style, ':');
                    property = SystemStrings.trim(styleElements[0]);
                    value = SystemStrings.trim(styleElements[1]);
                    //applying property
                    applyProperty(property, value, currentShape, element, viewport, metrics, brush, builder);
                }
            }
            Iterator attribEnum = element.attributes.iterator();
            try
            {
                while (attribEnum.hasNext())
                {
                    MapEntry attrib = (MapEntry) attribEnum.next();
                    // Names and values are trimmed, so "fill = red"-style spacing still matches.
                    applyProperty(SystemStrings.trim(attrib.getKey().toString()), SystemStrings.trim(attrib.getValue().toString()), currentShape, element, viewport, metrics, brush, builder);
                }
            }
            finally
            {
                if (TypeUtil.isInstanceOf(attribEnum, Disposable2.class))
                {
                    ((Disposable2)attribEnum).dispose();
                }
            }
            // fill-opacity (scaleY) and opacity (pixelRatio) both multiply the fill alpha. Alpha
            // 255 with 0.5 and 0.8 gives 102. Either value being exactly 0 removes the fill.
            if (metrics.scaleY == 0 || metrics.pixelRatio == 0)
            {
                //fully transparent fill
                currentShape.setStyle(null);
            }
            else if (currentShape.getStyle() != null && TypeUtil.isOfType(currentShape.getStyle(), SolidBrush.class))
            {
                //opacity+brush found, applying
                SolidBrush styleBrush = (SolidBrush)currentShape.getStyle();
                DrawColor currentColor = styleBrush.getColor();
                opacity = currentColor.getAlpha() * metrics.scaleY * metrics.pixelRatio;
                DrawColor newColor = new DrawColor((int)opacity, currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue());
                styleBrush.setColor(newColor);
            }
            //border in use?
            if (metrics.enabled && !FloatMath.floatsEqual(metrics.offset, 0) && !FloatMath.floatsEqual(metrics.offset, -1))
            {
                DrawColor penColor = DrawColor.PRESET_COLOR_141;
                // A stroke-opacity below 1 scales the pen alpha, for example 255 × 0.4 = 102. At 1
                // or above the colour is used as given. At 0 or below the preset pen colour is
                // kept.
                if (metrics.scaleX > 0)
                {
                    if (metrics.scaleX < 1)
                    {
                        penColor = new DrawColor(TypeUtil.roundToInt(metrics.toolkit.getAlpha() * metrics.scaleX), metrics.toolkit.getRed(), metrics.toolkit.getGreen(), metrics.toolkit.getBlue());
                    }
                    else
                    {
                        penColor = metrics.toolkit;
                    }
                }
                //scale pen width to current CTM scale
                Stroke2 stroke = new Stroke2(penColor, metrics.offset * Maths.absFloat(metrics.zoom));
                //dash array
                if (metrics.dashArray.length > 1)
                {
                    for (int i = 0; i < metrics.dashArray.length; i++)
                    {
                        metrics.dashArray[i] /= metrics.offset;
                    }
                    stroke.setDashArray(metrics.dashArray);
                }
                //dash offset
                if (metrics.lastValue != -1)
                {
                    stroke.setPhase(metrics.lastValue);
                }
                //line cap
                if (metrics.currentIndex != -1)
                {
                    switch (metrics.currentIndex)
                    {
                        case 2:
                            stroke.setLineCap(2);
                            break;
                        case 3:
                            stroke.setLineCap(3);
                            break;
                        default:
                            stroke.setLineCap(0);
                            break;
                    }
                    //line join
                    stroke.setLineJoin(metrics.currentIndex);
                    stroke.setEndCap(metrics.currentIndex);
                }
                //join style from stroke-linejoin
                if (metrics.previousIndex != -1)
                {
                    switch (metrics.previousIndex)
                    {
                        case 0:
                            stroke.setDashCount(0);
                            break;
                        case 1:
                            stroke.setDashCount(2);
                            break;
                        case 2:
                            stroke.setDashCount(1);
                            break;
                    }
                }
                //commit shape stroke
                currentShape.setSize(stroke);
            }

            //default fill for shapes without a fill attribute or style
            if (!element.attributes.containsKey("fill") && shapeElements.contains(element.tagName) && currentShape.getStyle() == null)
            {
                currentShape.setStyle(new SolidBrush(DrawColor.PRESET_COLOR_008));
            }

            //display="none" to skip rendering of content
            DisplayPropertyParser.applyDisplay(currentShape, element);
        }
        catch (RuntimeException ex)
        {
            //styling errors are ignored
        }
    }

    /**
     * Returns the live map. Nothing in this class adds entries, so fill, mask and href ids resolve
     * only if they have been registered through it.
     */
    public final IntMap<String, Element2> getIdMap()
    {
        return elementsById;
    }

    /**
     * Parsing starts from the system window colour. "none" and anything unparsable return that
     * default.
     */
    final ArgbColor parseColor(final String style)
    {
        ArgbColor currentColor = ArgbColor.systemWindow();
        if ("none".equals(SystemStrings.toLowerCurrent(style)))
        {
            return currentColor;
        }
        try
        {
            if (SystemStrings.startsWithCulture(SystemStrings.toLowerCurrent(style), "rgb("))
            {
                //rgb format
                String _color = SystemStrings.replaceValue(style, "rgb(", SystemStrings.EMPTY);
                if (SystemStrings.endsWithCulture(SystemStrings.toLowerCurrent(_color), ")"))
                {
                    _color = SystemStrings.replaceValue(_color, ")", SystemStrings.EMPTY);
                }
                String[] _colors = SystemStrings.splitMax(_color, new String[] { "," }, 1);
                int r2 = parseChannel(_colors[0]);
                int g2 = parseChannel(_colors[1]);
                int b2 = parseChannel(_colors[2]);

                final ArgbColor temp = ArgbColor.ofArgb(255, r2, g2, b2);
                temp.copyInto(currentColor);
            }

            //rgba format
            else if (style.toLowerCase().startsWith("rgba("))
            {
                String _color = style.replace("rgba(", SystemStrings.EMPTY);
                if (_color.toLowerCase().endsWith(")"))
                {
                    _color = _color.replace(")", SystemStrings.EMPTY);
                }
                String[] temp = SystemStrings.splitMax(_color, new String[] { "," }, 1);
                // The rgba alpha is the fourth component from 0 to 1, scaled to 0–255 and
                // truncated, so 0.5 gives 127.
                final int a2 = (int)(NumericStrings.toSingleFromString(temp[3], CultureInfo.invariant()) * 255);
                int r2 = parseChannel(temp[0]);
                int g2 = parseChannel(temp[1]);
                int b2 = parseChannel(temp[2]);

                //set value
                currentColor = ArgbColor.ofArgb(a2, r2, g2, b2);
            }

            //hexadecimal or named colour
            else
            {
                if (SystemStrings.startsWithCulture(style, "#") && style.length() == 7)
                {
                    //#rrggbb format
                    final int[] temp = new int[3];
                    for (int i = 0; i < 3; i++)
                    {
                        String color = SystemStrings.substring(style, (i << 1) + 1, 2);
                        temp[i] = Converter.parseInt(color, 512);
                    }
                    ArgbColor.ofArgb(255, temp[0], temp[1], temp[2]).copyInto(currentColor);
                }
                else if (SystemStrings.startsWithCulture(style, "#") && style.length() == 4)
                {
                    //#rgb format
                    final int[] temp = new int[3];
                    for (int i = 0; i < 3; i++)
                    {
                        String color = SystemStrings.substring(style, (i + 1), 1);
                        temp[i] = Converter.parseInt(color, 512);
                    }

                    ArgbColor.ofArgb(255, temp[0] * 17, temp[1] * 17, temp[2] * 17).copyInto(currentColor); //expand each hex digit: 0xf * 17 == 0xff
                }
                else
                {
                    // Aliases are substring replacements on the lowercased name, so "darkgrey"
                    // becomes "darkgray" before the lookup.
                    String lowercase = style.toLowerCase();
                    final Iterator aliasIterator = colorAliases.iterator();
                    while (aliasIterator.hasNext())
                    {
                        final KeyValue alias = (KeyValue) aliasIterator.next();
                        CharSequence key = (CharSequence) alias.getKey();
                        CharSequence value = (CharSequence) alias.getValue();
                        lowercase = lowercase.replace(key, value);
                    }

                    final ArgbColor temp = ArgbColor.parseColor(lowercase);
                    temp.copyInto(currentColor);
                }
            }
        }
        catch (RuntimeException e)
        {
            //unparsable colours keep the default
        }
        // The colour is rebuilt with every channel masked to 8 bits.
        return ArgbColor.ofArgb((currentColor.getAlpha() & 0xff), (currentColor.getRed() & 0xff), (currentColor.getGreen() & 0xff), (currentColor.getBlue() & 0xff));
    }
}
