/*
 * Converts a parsed SVG element tree into chart shapes on a ShapeAnchor canvas. transcode runs
 * fixed passes first: class rules go into styleSheet, attributes are resolved and pushed down to
 * children, style and link sheets go into styleRef, @font-face rules feed fontRegistry, and
 * per-tag defaults fill the gaps. invoke then walks the tree through convertNode, which handles
 * svg viewports, use expansion, clip paths, defs and groups, and sends each drawable element to
 * convertElement. The id map, clip-path map, length resolver and expandingUses are shared by all
 * steps, so earlier passes decide what later lookups find.
 */
package app.css.style;

import app.arrays.dynamic.Converter;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.FloatMath;
import app.arrays.dynamic.SystemStrings;
import app.chart.model.ShapeAnchor;
import app.chart.model.HyperlinkedShape;
import app.chart.model.Node2;
import app.chart.model.PathRenderer;
import app.chart.model.PictureShape;
import app.collections2.HashTable;
import app.collections2.MapEntry;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.font.format.TransformConverter;
import app.geometry.core.ByteUtils;
import app.geometry.core.Units;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.Blending;
import app.graphics.geometry.ArgumentException2;
import app.graphics.text.Matrix2;
import app.io.streams.ByteBuffer2;
import app.mapping.GenericList;
import app.mapping.IntMap;
import app.mapping.Traversable;
import app.model2.NamedRef;
import app.model2.Payload;
import app.net.log.Log2;
import encoding.charset.CodePage;
import encoding.charset.TextBuilder;
import font.table2.FontRegistry;
import io.IOException2;
import svg.css.DefaultStyleValues;
import svg.css.DisplayPropertyParser;
import svg.css.FontFaceExtractor;
import lib.engine.core.system.html.dom.css.BlockContext;
import lib.engine.core.system.html.dom.css.MediaWrapper;
import lib.engine.core.system.html.dom.css.StyleSheetFactory;
import svg.element.SvgElementFactory;
import svg.presentation.AttributeProvider;
import app.serial.invoke.Invoker;
import eldelio.Element2;
import eldelio.Property;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Serves both as the transcoder and as the Invoker passed to renderer and text painter calls; the
 * id maps, filter results, hrefAttributes and filterIndex held here are never cleared in this
 * class, so they accumulate across calls to transcode on one instance.
 */
public class SvgTranscoder implements Invoker, Disposable2 {
    /**
     * Position lookup for the switch statements: indexOf gives 1 circle, 2 ellipse, 3 image, 4
     * line, 6 path, 7 polygon, 8 polyline, 9 rect, 10 rawText, 11 text, 12 tspan, 13 altGlyph, 14
     * use, 15 symbol and 16 feBlend for tags, and 17 to 22 for the x, y, width, height, href and
     * xlink:href attributes read by convertImage. Entries 0 and 5 (a, foreignObject) reach no
     * case, and reordering the list changes every dispatch.
     */
    private static final StringIndex ELEMENT_INDEX = new StringIndex("a", "circle", "ellipse", "image", "line", "foreignObject", "path", "polygon", "polyline", "rect", "rawText", "text", "tspan", "altGlyph", "use", "symbol", "feBlend", "x", "y", "width", "height", "href", "xlink:href");
    static float DEFAULT_FONT_SIZE = 16.0F;
    /**
     * Comma-bounded list of attributes pushed from a parent to its children; lookups wrap the name
     * in commas, so ",fill," matches while fill-rule, searched as ",fill-rule,", does not.
     */
    private static String INHERITABLE_PROPERTIES = ",x,y,width,height,fill,stroke,stroke-width,font-size,font-family,font-weight,transform,opacity,fill-opacity,stroke-opacity,cap-height,rotate,text-anchor,x,y,glyph-orientation-horizontal,glyph-orientation-vertical,bounding-box-width,bounding-box-height,view-clip-id,clip-path,";
    /**
     * Maps a filter primitive's result name to that primitive; filled while a use with a filter is
     * drawn, read by the feBlend pass, and kept for later filters.
     */
    private IntMap<String, Element2> filterResults = new IntMap<String, Element2>();
    private StyleSheet styleSheet = new StyleSheet();
    /**
     * Running counter bumped for each blended input drawn; an in2 input also stores the value
     * before the bump in its index.
     */
    private int filterIndex = 0;
    /**
     * Fetches bytes for references: linked style sheets and image href data come through it, and
     * the same instance is given to the media wrapper and the text painter.
     */
    private Transformable loader = new DataUriResolver();
    /**
     * Keyed by the id an svg, g or use element points at with #id; holds that referencing
     * element's attribute table so the target can copy attributes it lacks.
     */
    private IntMap<String, HashTable> hrefAttributes = new IntMap<String, HashTable>();
    /**
     * Starts empty; while its width is zero the outermost svg takes its viewport from the page
     * size passed to invoke.
     */
    private FloatDimension viewport = FloatDimension.EMPTY.copy();
    private StyleRef styleRef = new StyleRef();
    private LengthResolver lengthResolver = new LengthResolver();
    private TransformParser transformParser = new TransformParser(lengthResolver);
    private SvgRenderer renderer = new SvgRenderer(this, lengthResolver, transformParser);
    private final FontRegistry fontRegistry = new FontRegistry(FontRegistry.getInstance());
    private SvgTextPainter textPainter = new SvgTextPainter(renderer, lengthResolver, transformParser, loader, styleRef, fontRegistry);
    /**
     * Caches the AttributeProvider per resolved tag name so applyDefaults can reuse providers.
     */
    private IntMap<String, AttributeProvider> elementCache = new IntMap<String, AttributeProvider>();
    /**
     * Ids of use targets currently being expanded on the call stack; an id already present is
     * skipped, which keeps a use from expanding itself or an ancestor without end.
     */
    private final Set<String> expandingUses = new HashSet<String>();

    /**
     * Walks the whole subtree depth first; for each style element the text of its children is
     * concatenated and parsed into styleSheet, which resolveAttributes later queries for class
     * rules. The style element's own children are walked too, and viaUse is passed along without
     * being read.
     */
    private void collectStyles(Element2 node, boolean viaUse) {
        if ("style".equals(node.tagName)) {
            String text = SystemStrings.EMPTY;
            Iterator iterator = node.children.iterator();

            try {
                while(iterator.hasNext()) {
                    MapEntry entry = (MapEntry)iterator.next();
                    text = SystemStrings.concatStrings(text, ((Element2)entry.getValue()).text);
                }
            } finally {
                // Disposable iterators are released even when the loop throws; the same pattern
                // wraps every child walk in this class.
                if (iterator instanceof Disposable2) {
                    ((Disposable2)iterator).dispose();
                }

            }

            this.styleSheet.parse(text);
        }

        Iterator iterator1 = node.children.iterator();

        try {
            while(iterator1.hasNext()) {
                MapEntry entry = (MapEntry)iterator1.next();
                this.collectStyles((Element2)entry.getValue(), viaUse);
            }
        } finally {
            if (iterator1 instanceof Disposable2) {
                ((Disposable2)iterator1).dispose();
            }

        }

    }

    /**
     * Registers the direct children of a defs element: font elements go to the text painter,
     * altGlyphDef elements map their id to a glyphRef target, clipPath elements go to the
     * renderer's clip-path map and any other element with an id goes to the id map, replacing an
     * earlier entry. Children without an id, other than fonts, are ignored, and deeper descendants
     * are not visited.
     */
    private void registerDefinitions(Element2 parent) {
        // Any RuntimeException ends registration without propagating; entries added before it stay
        // registered.
        try {
            Iterator iterator = parent.children.iterator();

            try {
                while(iterator.hasNext()) {
                    MapEntry entry = (MapEntry)iterator.next();
                    Element2 element = (Element2)entry.getValue();
                    if ("font".equals(element.tagName)) {
                        this.textPainter.registerFont((Element2)entry.getValue());
                    } else if (element.attributes.containsKey("id") && "altGlyphDef".equals(element.tagName)) {
                        Iterator iterator2 = element.children.iterator();

                        try {
                            while(iterator2.hasNext()) {
                                MapEntry coll = (MapEntry)iterator2.next();
                                Element2 defs = (Element2)coll.getValue();
                                if ("glyphRef".equals(defs.tagName)) {
                                    String glyphTarget = defs.attributes.get5("xlink:href").toString();
                                    // A leading # is removed, so xlink:href="#g1" stores g1.
                                    if (SystemStrings.startsWithCulture(glyphTarget, "#")) {
                                        glyphTarget = SystemStrings.removeRange(glyphTarget, 0, 1);
                                    }

                                    // Only the first glyphRef mapping per altGlyphDef id is
                                    // stored; later glyphRefs with the same id leave it alone.
                                    if (defs.attributes.containsKey("xlink:href") && !this.textPainter.getIdRefs().containsKey(element.attributes.get5("id").toString())) {
                                        this.textPainter.getIdRefs().put(element.attributes.get5("id").toString(), glyphTarget);
                                    }
                                }
                            }
                        } finally {
                            if (iterator2 instanceof Disposable2) {
                                ((Disposable2)iterator2).dispose();
                            }

                        }
                    } else if (element.attributes.containsKey("id")) {
                        IntMap<String, Element2> impl;
                        String k;
                        Element2 value;
                        if ("clipPath".equals(element.tagName)) {
                            impl = this.renderer.getClipPaths();
                            k = element.attributes.get5("id").toString();
                            value = (Element2)entry.getValue();
                        } else {
                            impl = this.renderer.getElementHandler().getIdMap();
                            k = element.attributes.get5("id").toString();
                            value = (Element2)entry.getValue();
                        }

                        impl.put(k, value);
                    }
                }
            } catch (Throwable e) {
                if (iterator instanceof Disposable2) {
                    ((Disposable2)iterator).dispose();
                }

                // The iterator is released before the error is rethrown to the outer catch.
                throw e;
            }

            if (iterator instanceof Disposable2) {
                ((Disposable2)iterator).dispose();
            }
        } catch (RuntimeException e) {
        }

    }

    /**
     * Recursively converts the children of node into shapes under parent. size is a one-element
     * holder so the outermost svg can enlarge the document size that transcode reads back; viaUse
     * is false only on the first call from invoke and becomes true once the outermost svg has set
     * the viewport, so nested svg elements do not reset it. A RuntimeException is logged and ends
     * the walk of this node's remaining children.
     */
    private void convertNode(Element2 node, HyperlinkedShape parent, ArgumentException2 pageSize, FloatDimension[] size, Invoker invoker, boolean viaUse) {
        try {
            // viewBox transforms are multiplied into the parent shape itself rather than into a
            // new child shape.
            HyperlinkedShape target = parent;
            boolean temp;
            if ("svg".equals(node.tagName)) {
                // temp marks the outermost svg; for it the viewBox is mapped onto the document
                // size instead of its own width and height attributes.
                temp = !viaUse;
                if (!viaUse) {
                    // Both viewport values fall back to the page size while the viewport width is
                    // zero; the height is kept in the resolver's font-size slot, which the code
                    // below reads back as the viewport height.
                    this.lengthResolver.setViewportSize(FloatMath.floatsEqual(this.viewport.getWidth(), 0.0F) ? (float)pageSize.getWidth() : this.viewport.getWidth());
                    this.lengthResolver.setFontSize(FloatMath.floatsEqual(this.viewport.getWidth(), 0.0F) ? (float)pageSize.getHeight() : this.viewport.getHeight());
                    // The document width only grows: width="800" over a held 600 gives 800,
                    // width="400" keeps 600, and with no larger width and a held value of zero or
                    // less the viewport width is used.
                    if (node.attributes.containsKey("width") && this.lengthResolver.resolveLength(node.attributes.get5("width").toString(), "width", node) > size[0].getWidth()) {
                        size[0].setWidth(this.lengthResolver.resolveLength(node.attributes.get5("width").toString(), "width", node));
                    } else if (size[0].getWidth() <= 0.0F) {
                        size[0].setWidth(this.lengthResolver.getViewportSize());
                    }

                    // Height follows the same rule, falling back to the value held in the
                    // font-size slot.
                    if (node.attributes.containsKey("height") && this.lengthResolver.resolveLength(node.attributes.get5("height").toString(), "height", node) > size[0].getHeight()) {
                        size[0].setHeight(this.lengthResolver.resolveLength(node.attributes.get5("height").toString(), "height", node));
                    } else if (size[0].getHeight() <= 0.0F) {
                        size[0].setHeight(this.lengthResolver.getFontSize());
                    }

                    // Passed to every recursive call, so nested svg elements skip this block.
                    viaUse = true;
                }

                if (node.attributes.containsKey("viewBox")) {
                    String par = "xMidYMid";
                    if (node.attributes.containsKey("preserveAspectRatio")) {
                        par = (String)node.attributes.get5("preserveAspectRatio");
                    }

                    // viewBox is split on spaces and commas and used only with exactly four parts:
                    // "0 0 100 50" gives origin 0,0 and a 100 by 50 box, while any other count
                    // adds no transform.
                    String[] parts = SystemStrings.splitMax(node.attributes.get5("viewBox").toString(), new String[]{" ", ","}, 1);
                    if (parts.length == 4) {
                        // The origin goes through TypeUtil.toInt before use, so it is an integer
                        // value.
                        float x = (float)TypeUtil.toInt(this.lengthResolver.resolveLength(parts[0], SystemStrings.EMPTY, node));
                        float y = (float)TypeUtil.toInt(this.lengthResolver.resolveLength(parts[1], SystemStrings.EMPTY, node));
                        LengthResolver resolver = this.lengthResolver;
                        // The box size replaces the resolver's viewport values, so lengths in
                        // descendants resolve against the viewBox rather than the page.
                        resolver.setViewportSize(resolver.resolveLength(parts[2], "viewBox", node));
                        resolver = this.lengthResolver;
                        resolver.setFontSize(resolver.resolveLength(parts[3], "viewBox", node));
                        float width = this.lengthResolver.getViewportSize();
                        float height = this.lengthResolver.getFontSize();
                        // Target size for the mapping: the document size for the outermost svg,
                        // otherwise the nested svg's own width and height, otherwise the viewBox
                        // size itself.
                        if (temp) {
                            width = size[0].getWidth();
                        } else if (node.attributes.containsKey("width")) {
                            width = this.lengthResolver.resolveLength(node.attributes.get5("width").toString(), "width", node);
                        }

                        if (temp) {
                            height = size[0].getHeight();
                        } else if (node.attributes.containsKey("height")) {
                            height = this.lengthResolver.resolveLength(node.attributes.get5("height").toString(), "height", node);
                        }

                        // alignViewBox turns the box, target size and preserveAspectRatio (default
                        // xMidYMid) into a matrix, which is multiplied into the parent's transform
                        // after an identity matrix is created if none exists.
                        Matrix2 transform = TransformParser.alignViewBox((new float[]{x, y, this.lengthResolver.getViewportSize(), this.lengthResolver.getFontSize()}), width, height, par);
                        if (target.getTransform() == null) {
                            target.setTransform(new Matrix2());
                        }

                        target.getTransform().multiply(transform, 1);
                    }
                }

                // Inline style is parsed into styleMap only when styleMap is still empty;
                // declarations are split on ':' after whitespace is stripped, and the first value
                // for a name wins.
                if (node.attributes.containsKey("style") && node.styleMap.size() == 0) {
                    String[] declarations = SystemStrings.splitMax(SvgTextPainter.stripWhitespace(node.attributes.get5("style").toString()), new String[]{";"}, 1);

                    for (String declaration : declarations) {
                        String[] pair = SystemStrings.splitByChar(declaration, ':');
                        if (!node.styleMap.containsKey(SystemStrings.trim(pair[0]))) {
                            node.styleMap.put3(SystemStrings.trim(pair[0]), SystemStrings.trim(pair[1]));
                        }
                    }

                    if (node.styleMap.containsKey("position") && "absolute".equals(node.styleMap.get5("position").toString())) {
                        if (node.styleMap.containsKey("left")) {
                            this.lengthResolver.resolveLength(node.styleMap.get5("left").toString(), "left", node);
                        }

                        if (node.styleMap.containsKey("top")) {
                            this.lengthResolver.resolveLength(node.styleMap.get5("top").toString(), "top", node);
                        }
                    }
                }
            }

            // Children are read by index; the use branch appends its clone to the use element, not
            // to node, so node's child count stays the same during the loop.
            for(int i = 0; i < node.children.size(); ++i) {
                Element2 child = (Element2)node.children.get(i);
                // pattern elements and children with visibility hidden or collapse are skipped
                // together with their subtrees.
                if ("pattern".equals(child.tagName) || child.attributes.containsKey("visibility") && ("hidden".equals(Converter.toStringNoProvider(child.attributes.get5("visibility"))) || "collapse".equals(Converter.toStringNoProvider(child.attributes.get5("visibility"))))) {
                    continue;
                }

                temp = false;
                String expandedUse = null;
                // A use whose target id, with every # removed, is in the id map is expanded here
                // into a copy of the target; a target already being expanded is skipped.
                if ("use".equals(child.tagName) && child.attributes.containsKey("xlink:href") && this.renderer.getElementHandler().getIdMap().containsKey(SystemStrings.replaceValue(child.attributes.get5("xlink:href").toString(), "#", SystemStrings.EMPTY))) {
                    String useTarget = SystemStrings.replaceValue(child.attributes.get5("xlink:href").toString(), "#", SystemStrings.EMPTY);
                    if (this.expandingUses.contains(useTarget)) {
                        continue;
                    }
                    // The copy gets x and y of 0 when it is a rect without them and is appended as
                    // the use element's last child.
                    Element2 clone = (Element2)this.renderer.getElementHandler().getIdMap().get(useTarget).copy();
                    if ("rect".equals(clone.tagName) && !clone.attributes.containsKey("x")) {
                        clone.attributes.put3("x", "0");
                    }

                    if ("rect".equals(clone.tagName) && !clone.attributes.containsKey("y")) {
                        clone.attributes.put3("y", "0");
                    }

                    child.children.insertAt(child.children.size(), clone);
                    // The use's width and height become bounding-box values unless those are
                    // already set.
                    if (child.attributes.containsKey("width") && !child.attributes.containsKey("bounding-box-width")) {
                        child.attributes.put3("bounding-box-width", child.attributes.get5("width").toString());
                    }

                    if (child.attributes.containsKey("height") && !child.attributes.containsKey("bounding-box-height")) {
                        child.attributes.put3("bounding-box-height", child.attributes.get5("height").toString());
                    }

                    // Nonzero x or y on the use adds a translate of the two resolved offsets after
                    // any existing transform text; with both zero the transform is left unchanged.
                    float offsetX = 0.0F;
                    float offsetY = 0.0F;
                    if (child.attributes.containsKey("x")) {
                        offsetX = this.lengthResolver.resolveLength(child.attributes.get5("x").toString(), SystemStrings.EMPTY, node);
                    }

                    if (child.attributes.containsKey("y")) {
                        offsetY = this.lengthResolver.resolveLength(child.attributes.get5("y").toString(), SystemStrings.EMPTY, node);
                    }

                    // the x/y of a use element become a translation of the referenced content
                    if (offsetX != 0.0F || offsetY != 0.0F) {
                        String translate = SystemStrings.concatAll(" translate(", FloatMath.formatFloatWithOptions(offsetX, CultureInfo.getInvariant()), " ", FloatMath.formatFloatWithOptions(offsetY, CultureInfo.getInvariant()), ")");
                        if (child.attributes.containsKey("transform")) {
                            child.attributes.replace("transform", child.attributes.get5("transform") + translate);
                        } else {
                            child.attributes.put3("transform", translate);
                        }
                    }

                    // Copies the use's attributes except x and y onto the clone: fill and stroke
                    // from the use replace the clone's, and every other attribute is added only
                    // when the clone lacks it.
                    Iterator iterator = child.attributes.iterator();

                    try {
                        while(iterator.hasNext()) {
                            MapEntry stringObjectMapEntry = (MapEntry)iterator.next();
                            if (!"x".equals(stringObjectMapEntry.getKey().toString()) && !"y".equals(stringObjectMapEntry.getKey().toString())) {
                                if ("fill".equals(stringObjectMapEntry.getKey().toString()) && clone.attributes.containsKey(stringObjectMapEntry.getKey().toString())) {
                                    clone.attributes.remove4(stringObjectMapEntry.getKey().toString());
                                }

                                if ("stroke".equals(stringObjectMapEntry.getKey().toString()) && clone.attributes.containsKey(stringObjectMapEntry.getKey().toString())) {
                                    clone.attributes.remove4(stringObjectMapEntry.getKey().toString());
                                }

                                if (!clone.attributes.containsKey(stringObjectMapEntry.getKey().toString())) {
                                    clone.attributes.put3(stringObjectMapEntry.getKey().toString(), stringObjectMapEntry.getValue().toString());
                                }
                            }
                        }
                    } finally {
                        if (iterator instanceof Disposable2) {
                            ((Disposable2)iterator).dispose();
                        }

                    }

                    // The clone's attributes are resolved and pushed to its children here because
                    // the resolveAttributes pass in transcode ran before the clone existed; from
                    // here on the clone stands in for the use, with temp passed as inUse.
                    this.resolveAttributes(clone, size[0], false);
                    child = clone;
                    temp = true;
                    expandedUse = useTarget;
                }

                // A tref with a known target ends the whole loop, so siblings after it are not
                // converted.
                if ("tref".equals(child.tagName) && child.attributes.containsKey("xlink:href") && this.renderer.getElementHandler().getIdMap().containsKey(SystemStrings.replaceValue(child.attributes.get5("xlink:href").toString(), "#", SystemStrings.EMPTY))) {
                    return;
                }

                // clipPath children, also matched in lower case, are only stored in the clip-path
                // map under their id; defs are registered and style elements are skipped.
                if (!"clipPath".equals(child.tagName) && !SystemStrings.equalsString(child.tagName, SystemStrings.toLowerCurrent("clipPath"))) {
                    if ("defs".equals(child.tagName)) {
                        this.registerDefinitions(child);
                    } else if (!"style".equals(child.tagName)) {
                        HyperlinkedShape contextTarget = parent;
                        // A g with clip-path gets its own shape holding the clip path, transform
                        // and display settings, and its subtree is drawn into that shape;
                        // everything else draws into parent.
                        if (child.attributes.containsKey("clip-path") && "g".equals(child.tagName)) {
                            HashTable attributes = child.attributes;
                            contextTarget = new HyperlinkedShape();
                            contextTarget.setClipPath(this.renderer.buildClipPath(size[0].copy(), child));
                            parent.addChild(contextTarget);
                            // The transform attribute is applied only when the new shape already
                            // has a local transform object.
                            if (contextTarget.getLocalTransform() != null && attributes.containsKey("transform")) {
                                contextTarget.getLocalTransform().setMatrix(TransformConverter.toTransform(this.transformParser.parseTransform(attributes.get5("transform").toString(), size[0])));
                            }

                            DisplayPropertyParser.applyDisplay(contextTarget, child);
                        } else if ("g".equals(child.tagName)) {
                            // For a plain g the display settings are applied to a throwaway shape
                            // only to decide whether the group is skipped.
                            Node2 display = new HyperlinkedShape();
                            DisplayPropertyParser.applyDisplay(display, child);
                            if (!display.isVisible()) {
                                continue;
                            }
                        }

                        // The target id stays in expandingUses while the clone and its subtree are
                        // converted and is removed in finally, even when an exception escapes.
                        if (expandedUse != null) {
                            this.expandingUses.add(expandedUse);
                        }

                        try {
                            // The element is drawn first, then its children are walked into the
                            // same target, so child shapes are added after the parent's own
                            // shapes.
                            this.convertElement(child, contextTarget, size[0], temp, true, invoker);
                            this.convertNode(child, contextTarget, pageSize, size, invoker, viaUse);
                        } finally {
                            if (expandedUse != null) {
                                this.expandingUses.remove(expandedUse);
                            }
                        }
                    }
                } else {
                    this.renderer.getClipPaths().put((String)child.attributes.get5("id"), child);
                }
            }
        } catch (RuntimeException e) {
            Log2.logException(e);
        }

    }

    /**
     * Fills in and propagates attributes over a subtree, parents before children, so values pushed
     * down by applyAttribute are present when each child takes its turn. defs subtrees are skipped
     * entirely. inheritStyles is handed to applyAttribute and decides whether a pushed value
     * overwrites one the child already has.
     */
    private void resolveAttributes(Element2 node, FloatDimension size, boolean inheritStyles) {
        if ("defs".equals(node.tagName)) {
            return;
        }

        GenericList<String> keys = new GenericList<>(DynamicArray.asListOf(new String[]{"svg", "g", "use"}));
        // svg, g and use elements that reference #id record their attribute table under id; the
        // element with that id copies missing attributes only when it is visited after the
        // reference.
        if (node.attributes.containsKey("xlink:href")) {
            String targetId = node.attributes.get5("xlink:href").toString();
            if (keys.hasItem(node.tagName) && SystemStrings.startsWithCulture(targetId, "#")) {
                String refId = SystemStrings.removeRange(targetId, 0, 1);
                this.hrefAttributes.set(refId, node.attributes);
            }
        }

        if (node.attributes.containsKey("id")) {
            String elementId = node.attributes.get5("id").toString();
            if (this.hrefAttributes.containsKey(elementId)) {
                Iterator iterator = this.hrefAttributes.get(elementId).iterator();

                try {
                    while(iterator.hasNext()) {
                        MapEntry inherited = (MapEntry)iterator.next();
                        if (!node.attributes.containsKey(inherited.getKey())) {
                            node.attributes.replace(inherited.getKey(), inherited.getValue());
                        }
                    }
                } finally {
                    if (iterator instanceof Disposable2) {
                        ((Disposable2)iterator).dispose();
                    }

                }
            }
        }

        // width and height of svg, g and use are mirrored as bounding-box-width and
        // bounding-box-height, which applyAttribute then passes to the children.
        if (node.attributes.containsKey("width") && keys.hasItem(node.tagName)) {
            node.attributes.replace("bounding-box-width", node.attributes.get5("width").toString());
        }

        if (node.attributes.containsKey("height") && keys.hasItem(node.tagName)) {
            node.attributes.replace("bounding-box-height", node.attributes.get5("height").toString());
        }
        // A text element with no id, fill or stroke gets a black fill, which then propagates to
        // its children.
        if ("text".equals(node.tagName) && !node.attributes.containsKey("id")
                && !node.attributes.containsKey("fill") && !node.attributes.containsKey("stroke")) {
            node.attributes.put3("fill", "#000000");
        }

        // Declarations selected by the class attribute are written onto the element, overwriting
        // same-named attributes; "fill: red; stroke: blue" sets both and, as both are inheritable,
        // pushes them to the children.
        if (node.attributes.containsKey("class")) {
            String classStyles = this.styleSheet.selectValues((String)node.attributes.get5("class"));
            String[] entries = SystemStrings.splitMax(classStyles, new String[]{";"}, 1);

            for (String entry : entries) {
                String[] styleValue = SystemStrings.splitMax(entry, new String[]{":"}, 1);
                // Pieces without a colon, such as the empty one after a trailing ';', are dropped.
                if (styleValue.length >= 2) {
                    String styleName = SystemStrings.trim(styleValue[0]);
                    String style = SystemStrings.trim(styleValue[1]);
                    node.attributes.replace(styleName, style);
                    if (ByteUtils.containsText(INHERITABLE_PROPERTIES, SystemStrings.concatAll(",", styleName, ","), true)) {
                        applyAttribute(node, styleName, style, inheritStyles);
                    }
                }
            }
        }

        // Each inheritable attribute, including those just set from class rules, is pushed to the
        // direct children.
        Iterator iterator = node.attributes.iterator();

        try {
            while(iterator.hasNext()) {
                MapEntry entry = (MapEntry)iterator.next();
                String code = entry.getKey().toString();
                String value = entry.getValue().toString();
                if ("style".equals(entry.getKey().toString())) {
                    String[] styles = SystemStrings.splitMax(SystemStrings.EMPTY, new String[]{";"}, 1);

                    for (String style : styles) {
                        String[] property = SystemStrings.splitMax(style, new String[]{":"}, 1);
                        if (property.length >= 2) {
                            String name = SystemStrings.trim(property[0]);
                            String propertyValue = SystemStrings.trim(property[1]);
                            if (ByteUtils.containsText(INHERITABLE_PROPERTIES, SystemStrings.concatAll(",", name, ","), true)) {
                                applyAttribute(node, name, propertyValue, inheritStyles);
                            }
                        }
                    }
                } else if (ByteUtils.containsText(INHERITABLE_PROPERTIES, SystemStrings.concatAll(",", entry.getKey().toString(), ","), true)) {
                    applyAttribute(node, code, value, inheritStyles);
                }
            }
        } finally {
            if (iterator instanceof Disposable2) {
                ((Disposable2)iterator).dispose();
            }

        }

        // Recursion comes after the pushes, so values cascade: a fill on a g reaches its children
        // here and their children one level further down.
        iterator = node.children.iterator();

        try {
            while(iterator.hasNext()) {
                MapEntry entry = (MapEntry)iterator.next();
                this.resolveAttributes((Element2)entry.getValue(), size, inheritStyles);
            }
        } finally {
            if (iterator instanceof Disposable2) {
                ((Disposable2)iterator).dispose();
            }

        }

    }

    /**
     * Finds style and link elements depth first and parses them through StyleSheetFactory; each
     * parsed sheet is handed to styleRef.setStyle in document order. Children of style and link
     * elements are not searched further.
     */
    private void loadStyles(Element2 node) {
        Iterator iterator;
        if ("style".equals(node.tagName)) {
            TextBuilder styleBuilder = new TextBuilder();
            iterator = node.children.iterator();

            try {
                while(iterator.hasNext()) {
                    MapEntry entry = (MapEntry)iterator.next();
                    styleBuilder.appendString(((Element2)entry.getValue()).text);
                }
            } finally {
                if (iterator instanceof Disposable2) {
                    ((Disposable2)iterator).dispose();
                }

            }

            BlockContext sheet = (new StyleSheetFactory()).createStyleSheet(null, new MediaWrapper(this.loader));
            this.styleRef.setStyle(sheet.parse(styleBuilder.toString()));
        } else if ("link".equals(node.tagName)) {
            // Only a link with type text/css, rel stylesheet and an href is loaded; its bytes come
            // from the loader and are decoded as ASCII.
            if (node.attributes.containsKey("type") && "text/css".equals(node.attributes.get5("type")) && node.attributes.containsKey("rel") && "stylesheet".equals(node.attributes.get5("rel")) && node.attributes.containsKey("href")) {
                Payload styleBytes = this.loader.transform(this, new NamedRef((String)node.attributes.get5("href")));
                String styleSheetText = CodePage.getASCII().decodeBytes(styleBytes.getBytes());
                BlockContext sheet = (new StyleSheetFactory()).createStyleSheet(null, new MediaWrapper(this.loader));
                this.styleRef.setStyle(sheet.parse(styleSheetText));
            }
        } else {
            iterator = node.children.iterator();

            try {
                while(iterator.hasNext()) {
                    MapEntry entry = (MapEntry)iterator.next();
                    Element2 child = (Element2)entry.getValue();
                    if (child != null) {
                        this.loadStyles(child);
                    }
                }
            } finally {
                if (iterator instanceof Disposable2) {
                    ((Disposable2)iterator).dispose();
                }

            }
        }

    }

    private void applyFontFaces(Element2 node, String basePath) {
        Iterator iterator = node.children.iterator();

        try {
            while(iterator.hasNext()) {
                MapEntry entry = (MapEntry)iterator.next();
                Element2 child = (Element2)entry.getValue();
                if ("style".equals(child.tagName)) {
                    Iterator iterator2 = child.children.iterator();

                    try {
                        while(iterator2.hasNext()) {
                            MapEntry styleEntry = (MapEntry)iterator2.next();
                            Element2 styleNode = (Element2)styleEntry.getValue();
                            if (SystemStrings.indexOfString(SystemStrings.toLowerCurrent(SystemStrings.trim(styleNode.text)), "@font-face") >= 0) {
                                FontFaceExtractor.loadFontFaces(styleNode.text, basePath, this.fontRegistry);
                            }
                        }
                    } finally {
                        if (iterator2 instanceof Disposable2) {
                            ((Disposable2)iterator2).dispose();
                        }

                    }
                }

                // Every child is descended into, style elements included.
                this.applyFontFaces(child, basePath);
            }
        } finally {
            if (iterator instanceof Disposable2) {
                ((Disposable2)iterator).dispose();
            }

        }

    }

    /**
     * For each element in the subtree, adds every attribute its tag's AttributeProvider lists and
     * the element lacks, taking the value from DefaultStyleValues.defaults.
     */
    private void applyDefaults(Element2 node) {
        String tag = node.tagName;
        AttributeProvider[] holder = new AttributeProvider[]{null};
        // The cache is probed with the raw tag name but filled under the tag name returned by
        // createElement, so a hit needs the two to match; otherwise a provider is built again.
        boolean missing = !this.elementCache.tryGet(tag, holder);
        AttributeProvider element = holder[0];
        if (missing) {
            String[] resolvedTag = new String[]{null};
            element = SvgElementFactory.createElement(node.tagName, resolvedTag);
            tag = resolvedTag[0];
            if (!this.elementCache.containsKey(tag)) {
                this.elementCache.put(tag, element);
            }
        }

        IntMap<String, String> defaultMap = DefaultStyleValues.defaults;
        Traversable attributeNames = element.getAttributes();
        Iterator iterator = attributeNames.iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            // Existing attributes win; only missing names receive a default.
            if (!node.attributes.contains3(key)) {
                node.attributes.put3(key, defaultMap.get(key));
            }
        }

        iterator = node.children.iterator();

        try {
            while(iterator.hasNext()) {
                MapEntry entry = (MapEntry)iterator.next();
                this.applyDefaults((Element2)entry.getValue());
            }
        } finally {
            if (iterator instanceof Disposable2) {
                ((Disposable2)iterator).dispose();
            }

        }

    }

    /**
     * Draws an image element as a PictureShape inside its own wrapper shape. Position, size and
     * data come from the x, y, width, height, href and xlink:href attributes; missing ones stay
     * zero or empty, and without data nothing is added. Any RuntimeException drops the image
     * without notice.
     */
    private void convertImage(Element2 node, HyperlinkedShape parent, FloatDimension size) {
        try {
            byte[] imageData = new byte[0];
            float x = 0.0F;
            float y = 0.0F;
            float width = 0.0F;
            float height = 0.0F;
            Iterator iterator = node.attributes.iterator();

            try {
                while(iterator.hasNext()) {
                    MapEntry entry = (MapEntry)iterator.next();
                    // Cases 17 to 22 are ELEMENT_INDEX positions; when both href and xlink:href
                    // are present, whichever the iterator reaches last supplies the data.
                    switch (ELEMENT_INDEX.indexOf(entry.getKey().toString())) {
                        case 17:
                            x = this.lengthResolver.resolveLengthInContext(node.attributes.get5("x").toString(), "x", node, size);
                            break;
                        case 18:
                            y = this.lengthResolver.resolveLengthInContext(node.attributes.get5("y").toString(), "y", node, size);
                            break;
                        case 19:
                            width = this.lengthResolver.resolveLengthInContext(node.attributes.get5("width").toString(), "width", node, size);
                            break;
                        case 20:
                            height = this.lengthResolver.resolveLengthInContext(node.attributes.get5("height").toString(), "height", node, size);
                            break;
                        case 21:
                        case 22:
                            imageData = this.loader.transform(this, new ParseError(node.attributes.get5(entry.getKey().toString()).toString())).getBytes();
                    }
                }
            } finally {
                if (iterator instanceof Disposable2) {
                    ((Disposable2)iterator).dispose();
                }

            }

            if (imageData.length > 0) {
                // The wrapper carries the element's transform and display settings so the picture
                // inside keeps plain coordinates.
                HyperlinkedShape target = new HyperlinkedShape();
                if (node.attributes.containsKey("transform")) {
                    target.setTransform(TransformConverter.toTransform(this.transformParser.parseTransform(node.attributes.get("transform").toString(), size)));
                }

                float[] w = new float[]{0.0F};
                float[] h = new float[]{0.0F};

                try {
                    // The intrinsic pixel size is read with Bitmap2 and, if that throws, with
                    // ImageIO; ImageIO.read returns null for formats it cannot read, so getWidth
                    // then throws and the outer catch drops the image.
                    Blending encoder = new Bitmap2(new ByteBuffer2(imageData));

                    try {
                        w[0] = encoder.getWidth7();
                        h[0] = encoder.getHeight3();
                    } finally {
                        encoder.dispose();
                    }
                } catch (Exception e) {
                    // formats the encoder cannot read are measured with ImageIO
                    try {
                        BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageData));
                        w[0] = (float)image.getWidth();
                        h[0] = (float)image.getHeight();
                    } catch (IOException ioException) {
                        throw new IOException2(ioException.getMessage(), ioException);
                    }
                }

                float imageWidth = w[0];
                float imageHeight = h[0];
                FloatRectangle target2 = new FloatRectangle(x, y, width, height);
                String aspectRatio = "xMidYMid";
                if (node.attributes.containsKey("preserveAspectRatio")) {
                    aspectRatio = (String)node.attributes.get5("preserveAspectRatio");
                }

                // The intrinsic size is aligned inside the x, y, width, height box according to
                // preserveAspectRatio (default xMidYMid) and fitted into that box; the result
                // gives the picture's location and size.
                FloatRectangle alignment = TransformParser.alignToBounds(imageWidth, imageHeight, target2, aspectRatio).fitInto(target2);
                PictureShape picture = new PictureShape(alignment.getLocation(), alignment.getSize(), imageData);
                target.addChild(picture);
                DisplayPropertyParser.applyDisplay(target, node);
                parent.addChild(target);
            }
        } catch (RuntimeException e) {
        }

    }

    /**
     * Pushes one attribute from node to each direct child. transform is prepended to the child's
     * own, so parent "translate(5 5)" and child "scale(2)" give "translate(5 5) scale(2)". x and y
     * pass only from g, svg, symbol and image parents to children lacking them, and clip-path is
     * never passed. Other names are set on children lacking them, or overwrite existing values
     * when inheritStyle is true.
     */
    private static void applyAttribute(Element2 node, String name, String value, boolean inheritStyle) {
        Iterator iterator = node.children.iterator();

        try {
            while(iterator.hasNext()) {
                MapEntry entry = (MapEntry)iterator.next();
                String styleVal;
                if ("transform".equals(name)) {
                    if (((Element2)entry.getValue()).attributes.containsKey("transform")) {
                        styleVal = ((Element2)entry.getValue()).attributes.get5("transform").toString();
                        ((Element2)entry.getValue()).attributes.replace(name, SystemStrings.concatAll(value, " ", styleVal));
                    } else {
                        ((Element2)entry.getValue()).attributes.replace(name, value);
                    }
                } else if (!"x".equals(name) && !"y".equals(name)) {
                    if (!"clip-path".equals(name) && (!((Element2)entry.getValue()).attributes.containsKey(name) || inheritStyle)) {
                        // Overwriting removes the old entry before put3 adds the new value.
                        if (inheritStyle && ((Element2)entry.getValue()).attributes.containsKey(name)) {
                            ((Element2)entry.getValue()).attributes.remove4(name);
                        }

                        ((Element2)entry.getValue()).attributes.put3(name, value);
                    }
                } else if (("g".equals(node.tagName) || "svg".equals(node.tagName) || "symbol".equals(node.tagName) || "image".equals(node.tagName)) && !((Element2)entry.getValue()).attributes.containsKey(name)) {
                    ((Element2)entry.getValue()).attributes.put3(name, value);
                }

                // Bounding-box values always overwrite the child's, whatever inheritStyle says.
                if ("bounding-box-width".equals(name)) {
                    ((Element2)entry.getValue()).attributes.replace("bounding-box-width", value);
                }

                if ("bounding-box-height".equals(name)) {
                    ((Element2)entry.getValue()).attributes.replace("bounding-box-height", value);
                }
            }
        } finally {
            if (iterator instanceof Disposable2) {
                ((Disposable2)iterator).dispose();
            }

        }

    }

    /**
     * Starts the conversion walk and also serves as the Invoker hook; a page width or height of
     * zero or less is replaced by the screen size before convertNode runs with viaUse false and
     * this object as invoker.
     */
    @Override
    public final void invoke(Element2 node, HyperlinkedShape parent, ArgumentException2 size, FloatDimension[] baseSize) {
        if (size.getWidth() <= 0) {
            size.setWidth(TypeUtil.toInt(DisplayMetrics.getScreenWidth()));
        }

        if (size.getHeight() <= 0) {
            size.setHeight(TypeUtil.toInt(DisplayMetrics.getScreenHeight()));
        }

        this.convertNode(node, parent, size, baseSize, this, false);
    }

    /**
     * Runs the preparation passes over svgSection.owner and then converts it into root. The order
     * matters: collectStyles fills styleSheet before resolveAttributes reads class rules,
     * attributes are pushed down before defaults fill the remaining gaps, and fonts are registered
     * before the walk draws text. A null section throws ArgumentNullException.
     */
    public ShapeAnchor transcode(Property svgSection, ArgumentException2 documentSize) {
        if (svgSection == null) {
            throw new ArgumentNullException("svgSection");
        } else {
            this.collectStyles(svgSection.owner, false);
            HyperlinkedShape root = new HyperlinkedShape();
            // viewSize starts at zero and is enlarged by the outermost svg's width and height
            // during the walk.
            FloatDimension viewSize = new FloatDimension(0.0F, 0.0F);
            this.resolveAttributes(svgSection.owner, viewSize, false);
            this.loadStyles(svgSection.owner);
            this.applyFontFaces(svgSection.owner, svgSection.value);
            this.applyDefaults(svgSection.owner);
            FloatDimension[] sizeHolder = new FloatDimension[]{viewSize};
            this.invoke(svgSection.owner, root, documentSize, sizeHolder);
            FloatDimension size = sizeHolder[0];
            // fall back to the bounds of the drawn content when no size is known
            if (size.getWidth() == 0.0F || size.getHeight() == 0.0F) {
                FloatRectangle bounds = (new PathRenderer()).render(root);
                if (size.getWidth() == 0.0F) {
                    size.setWidth(bounds.getMaxX());
                }

                if (size.getHeight() == 0.0F) {
                    size.setHeight(bounds.getMaxY());
                }
            }

            // The canvas size is the document size converted by Units.pixelsAtDpi at 96; root is
            // scaled by canvas size over document size on each axis so the content fills the
            // canvas.
            float width = (float)Units.pixelsAtDpi(size.getWidth(), 96.0);
            float height = (float)Units.pixelsAtDpi(size.getHeight(), 96.0);
            ShapeAnchor canvas = new ShapeAnchor(width, height);
            if (root.getTransform() == null) {
                root.setTransform(new Matrix2());
            }

            float widthRatio = width / size.getWidth();
            float heightRatio = height / size.getHeight();
            root.getTransform().scale(widthRatio, heightRatio, 1);
            canvas.addChild(root);
            return canvas;
        }
    }

    @Override
    public void dispose() {
        this.fontRegistry.reset();
    }

    /**
     * Draws one element into parent according to its tag, passing a copy of size to each handler.
     * The id is registered first when not yet present, so use and filter lookups find elements met
     * during the walk. Tags with no case, such as g, a or foreignObject, draw nothing here because
     * convertNode walks their children. Any RuntimeException abandons this element without notice.
     */
    final void convertElement(Element2 element, HyperlinkedShape parent, FloatDimension size, boolean inUse, boolean viaUse, Invoker context) {
        try {
            if (element.attributes.containsKey("id")) {
                // Every # is removed from the id, and an earlier element with the same id keeps
                // its entry.
                String elementId = SystemStrings.replaceValue(element.attributes.get5("id").toString(), "#", SystemStrings.EMPTY);
                if (!this.renderer.getElementHandler().getIdMap().containsKey(elementId)) {
                    this.renderer.getElementHandler().getIdMap().put(elementId, element);
                }
            }

            // elements whose media does not include all, print or screen are skipped
            boolean mediaMatches = true;
            // An inline media declaration must contain all, print or screen as a substring:
            // "media: print" is drawn, while "media: speech" skips the element along with any use
            // or symbol expansion.
            if (element.attributes.containsKey("style")) {
                String[] styles = SystemStrings.splitMax(element.attributes.get5("style").toString(), new String[]{";"}, 1);

                for (String style : styles) {
                    String[] parts = SystemStrings.splitMax(style, new String[]{":"}, 1);
                    String name = SystemStrings.trim(parts[0]);
                    String value = SystemStrings.EMPTY;
                    if (parts.length > 1) {
                        value = SystemStrings.trim(parts[1]);
                    }

                    if ("media".equals(name) && !SystemStrings.contains(value, "all") && !SystemStrings.contains(value, "print") && !SystemStrings.contains(value, "screen")) {
                        mediaMatches = false;
                        break;
                    }
                }
            }

            if (!mediaMatches) {
                return;
            }

            switch (ELEMENT_INDEX.indexOf(element.tagName)) {
                case 1:
                    this.renderer.convertCircle(element, parent, size.copy(), inUse, context);
                    return;
                case 2:
                    this.renderer.convertEllipse(element, parent, size.copy(), context);
                    return;
                case 3:
                    this.convertImage(element, parent, size.copy());
                    return;
                case 4:
                    this.renderer.convertLine(element, parent, size.copy(), context);
                    return;
                case 6:
                    this.renderer.convertFilteredElement(element, parent, size.copy(), context);
                    return;
                case 7:
                    // polygon (7) passes true and polyline (8) passes false to the same converter.
                    this.renderer.convertPolyline(element, parent, size.copy(), true, context);
                    return;
                case 8:
                    this.renderer.convertPolyline(element, parent, size.copy(), false, context);
                    return;
                case 9: {
                    // A default stroke-width of "-1" on a rect is replaced by "1" before drawing.
                    HashTable attributes = element.defaultAttributes;
                    if (attributes.containsKey("stroke-width") && "-1".equals(attributes.get5("stroke-width"))) {
                        attributes.remove4("stroke-width");
                        attributes.put3("stroke-width", "1");
                    }

                    this.renderer.convertRect(element, parent, size.copy(), context);
                    return;
                }
                case 10:
                    // rawText is drawn according to its parent: under text or altGlyph through
                    // addText, under tspan through addTextSpan, and anywhere else not at all.
                    if ("text".equals(element.parent.tagName) || "altGlyph".equals(element.parent.tagName)) {
                        this.textPainter.addText(element, parent, size.copy(), context);
                    }

                    if ("tspan".equals(element.parent.tagName)) {
                        this.textPainter.addTextSpan(element, parent, size.copy(), context);
                        return;
                    }
                    return;
                case 11:
                    // A text element only resets the running text offset and sets the start
                    // position; its rawText and tspan children are drawn as convertNode walks
                    // them.
                    this.textPainter.resetTextOffset(0.0F);
                    this.textPainter.updatePosition(element, size.copy());
                    return;
                case 12:
                    this.textPainter.addTextSpan(element, parent, size.copy(), context);
                    return;
                case 13:
                    this.textPainter.addGlyphRef(element, parent, size.copy(), context);
                    return;
                case 14: {
                    FloatDimension parentSize = size.copy();
                    String refId = SystemStrings.EMPTY;
                    if (element.attributes.containsKey("xlink:href")) {
                        refId = SystemStrings.replaceValue(element.attributes.get5("xlink:href").toString(), "#", SystemStrings.EMPTY);
                    }

                    // The referenced element is drawn directly into parent; expandingUses.add
                    // returns false when the id is already being expanded, which stops reference
                    // cycles.
                    if (this.renderer.getElementHandler().getIdMap().containsKey(refId) && this.expandingUses.add(refId)) {
                        try {
                            this.convertElement(this.renderer.getElementHandler().getIdMap().get(refId), parent, parentSize.copy(), false, true, context);
                        } finally {
                            this.expandingUses.remove(refId);
                        }
                    }

                    if (element.attributes.containsKey("filter")) {
                        // The filter is handled in two passes over its primitives: first every
                        // primitive with a result name is registered, then each feBlend draws its
                        // in and in2 inputs.
                        String filterId = SvgRenderer.extractUrlId(element.attributes.get5("filter").toString());
                        Element2 filterElement = this.renderer.getElementHandler().getIdMap().get(filterId);
                        FloatDimension filterSize = parentSize.copy();

                        // register the named results of the filter primitives
                        for (int i = 0; i < filterElement.children.size(); ++i) {
                            Element2 primitive = (Element2)filterElement.children.get(i);
                            if (primitive.attributes.containsKey("result")) {
                                // An feImage result takes the filter's x, y, width and height
                                // where it lacks its own, so convertImage later places it in the
                                // filter region.
                                if ("feImage".equals(primitive.tagName)) {
                                    String[] props = new String[]{"x", "y", "width", "height"};

                                    for (String arg : props) {
                                        if (filterElement.attributes.containsKey(arg) && !primitive.attributes.containsKey(arg)) {
                                            primitive.attributes.put3(arg, filterElement.attributes.get5(arg));
                                        }
                                    }
                                }

                                this.filterResults.put((String)primitive.attributes.get5("result"), primitive);
                            }
                        }

                        // draw the inputs referenced by each feBlend primitive
                        for (int i = 0; i < filterElement.children.size(); ++i) {
                            Element2 primitive = (Element2)filterElement.children.get(i);
                            // 16 is feBlend in ELEMENT_INDEX; only inputs naming a registered
                            // result are drawn, as images, with the blend mode copied onto them.
                            if (ELEMENT_INDEX.indexOf(primitive.tagName) == 16) {
                                FloatDimension blendSize = filterSize.copy();
                                if (primitive.attributes.containsKey("in") && this.filterResults.containsKey((String)primitive.attributes.get5("in"))) {
                                    Element2 input = this.filterResults.get(primitive.attributes.get5("in").toString());
                                    if (primitive.attributes.containsKey("mode")) {
                                        input.attributes.put3("mode", primitive.attributes.get5("mode").toString());
                                    }

                                    // in is drawn before in2, and each one bumps filterIndex.
                                    ++this.filterIndex;
                                    this.convertImage(input, parent, blendSize.copy());
                                }

                                if (primitive.attributes.containsKey("in2") && this.filterResults.containsKey((String)primitive.attributes.get5("in2"))) {
                                    Element2 input = this.filterResults.get(primitive.attributes.get5("in2").toString());
                                    if (primitive.attributes.containsKey("mode")) {
                                        input.attributes.put3("mode", primitive.attributes.get5("mode").toString());
                                    }

                                    input.index = this.filterIndex++;
                                    this.convertImage(input, parent, blendSize.copy());
                                }
                            }
                        }
                    }

                    return;
                }
                case 15: {
                    // A symbol draws each direct child into the same parent with the same flags;
                    // deeper content is reached only through child cases that recurse themselves.
                    Iterator iterator = element.children.iterator();

                    try {
                        while(iterator.hasNext()) {
                            MapEntry entry = (MapEntry)iterator.next();
                            this.convertElement((Element2)entry.getValue(), parent, size.copy(), inUse, viaUse, context);
                        }
                    } finally {
                        if (iterator instanceof Disposable2) {
                            ((Disposable2)iterator).dispose();
                        }

                    }

                    return;
                }
                default:
                    return;
            }
        } catch (RuntimeException e) {
        }

    }

}
