/*
 * Turns a tree of parsed element scopes into typed values and nodes. beginScope and setScope push
 * a HeaderInfo onto a stack and make it currentScope, setValue stores text in it, and endElement
 * pops it. On pop, a scope with a resource is built into a Node2 and registered with its parent
 * (or kept as the root), and a scope without one is attached to its parent as a child scope. The
 * getters return a found flag and write their result into a one-element array. Scalar getters read
 * attribute strings from currentScope, or from the root of ParseContext.current() when a context
 * is active, and parse numbers with the inherited locale. Compound getters find a named child
 * scope, open a ParseContext on it, and call the scalar getters, which then read from that child.
 */
package app.doc.elements;

import app.chart.model.GlyphGroup;
import app.chart.model.Group;
import app.chart.model.JumpType;
import app.chart.model.Node2;
import app.chart.model.Token;
import font.table2.ByteArrayData;
import font.table2.FontRegistry;
import font.table2.OpenTypeFont;
import font.table2.OpenTypeParser;
import app.arrays.dynamic.Blending;
import app.arrays.dynamic.BooleanConverter;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.DoubleUtils;
import app.arrays.dynamic.FloatMath;
import app.arrays.dynamic.NumericStrings;
import app.mapping.Cursor2;
import app.mapping.GenericList;
import app.mapping.IntMap;
import app.mapping.Traversable;
import app.collections3.ArrayStack;
import app.graphics.text.Alignment;
import app.graphics.text.Brush;
import app.graphics.text.CapStyle;
import app.graphics.text.ColorStop;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.Stroke2;
import app.graphics.text.TextFont;
import app.graphics.geom.LineJoinEnum;
import app.graphics.geom.LineJoinEnum2;
import app.graphics.geom.LineCap;
import app.graphics.geom.LineJoin;
import app.font.format.Formats;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.FontStyleRegistry;
import app.graphics.geometry.MutablePoint;
import app.graphics.geometry.PointF;
import app.imaging.hatch.ColorRange;
import app.imaging.hatch.Margins;
import app.resource.xml.BoolDecoder;
import app.resource.xml.HeaderInfo;
import app.resource.xml.ParseContext;
import app.dex.util.access.TypeUtil;

public class PropertyReader extends ElementRegistry {

    /**
     * Builds a Token from the child scope named name. ActiveRect and JumpType are required. After
     * that, a Page number takes precedence over a Target string, and with neither the token is
     * built from the jump kind alone. For example, a scope with ActiveRect, JumpType and Target
     * but no Page yields new Token(rect, target). Returns false with out[0] null when the scope,
     * the rectangle or the jump type is missing.
     */
    public boolean lookupPath(String name, Token[] out) {
        // Cleared first so that every false return below leaves null behind.
        out[0] = null;
        HeaderInfo[] scopeRef = new HeaderInfo[1];
        boolean success = findScope(name, scopeRef);
        if (!success) return false;

        HeaderInfo scope = scopeRef[0];

        // The nested getters read from the root of ParseContext.current(), and this context wraps
        // the found scope. The finally block disposes it on each of the early returns inside the
        // try.
        ParseContext ctx = new ParseContext(scope);
        try {
            FloatRectangle rect = new FloatRectangle();
            FloatRectangle[] rectRef = new FloatRectangle[] { rect };
            boolean rectFound = getRect("ActiveRect", rectRef);
            // rectangles are copied by value, so the result is copied back into the local one
            rectRef[0].copyInto(rect);
            if (!rectFound) {
                return false;
            }
            int[] jumpRef = new int[1];
            boolean jumpFound = getEnum("JumpType", JumpType.class, jumpRef);
            int jumpIndex = jumpRef[0];
            if (!jumpFound) {
                return false;
            }
            int[] pageRef = new int[1];
            boolean pageFound = getInt("Page", pageRef);
            int pageIndex = pageRef[0];
            if (!pageFound) {
                String[] targetRef = new String[1];
                boolean targetFound = getString("Target", targetRef);
                String target = targetRef[0];
                if (!targetFound) {
                    out[0] = Token.forKind(rect.copyRect(), jumpIndex);
                } else {
                    out[0] = new Token(rect.copyRect(), target);
                }
            } else {
                out[0] = new Token(rect.copyRect(), pageIndex);
            }
        } finally {
            ctx.dispose();
        }
        return true;
    }

    /**
     * First looks for a child scope named name and takes its first entry node. If there is none,
     * it falls back to an entry node registered directly under that name, as getElement does.
     * Either result is cast to GlyphGroup.
     */
    public boolean lookupTransform(String name, GlyphGroup[] out) {
        HeaderInfo[] scopeRef = new HeaderInfo[1];
        boolean found = findScope(name, scopeRef);
        HeaderInfo scope = scopeRef[0];
        if (found) {
            out[0] = TypeUtil.cast(scope.getFirstEntryNode(), GlyphGroup.class);
            return true;
        }

        Node2[] nodeRef = new Node2[1];
        found = getElement(name, nodeRef);
        Node2 node = nodeRef[0];
        if (found) {
            out[0] = TypeUtil.cast(node, GlyphGroup.class);
            return true;
        }
        out[0] = null;
        return false;
    }

    /**
     * Parses with the reader's locale. A missing attribute writes 0.0f and returns false, so
     * out[0] never keeps a stale value.
     */
    public boolean getFloat(String key, float[] out) {
        String[] strRef = new String[1];
        boolean found = getString(key, strRef);
        String str = strRef[0];
        if (found) {
            float value = FloatMath.parseFloat(str, locale);
            out[0] = value;
            return true;
        }
        out[0] = 0.0f;
        return false;
    }

    /**
     * Needs at least six space-separated numbers, in the order Matrix2's constructor takes them.
     * For example, "1 0 0 1 10 20" gives 1, 0, 0, 1, 10 and 20. Parts after the sixth are ignored.
     * With fewer than six, indexing parts throws ArrayIndexOutOfBoundsException.
     */
    public boolean getMatrix(String key, Matrix2[] out) {
        String[] strRef = new String[1];
        boolean found = getString(key, strRef);
        String str = strRef[0];
        if (found) {
            String[] parts = Blending.splitByChar(str, ' ');
            Matrix2 matrix = new Matrix2(FloatMath.parseFloat(parts[0], locale),
                                       FloatMath.parseFloat(parts[1], locale),
                                       FloatMath.parseFloat(parts[2], locale),
                                       FloatMath.parseFloat(parts[3], locale),
                                       FloatMath.parseFloat(parts[4], locale),
                                       FloatMath.parseFloat(parts[5], locale));
            out[0] = matrix;
            return true;
        }
        out[0] = null;
        return false;
    }

    /**
     * Closes the scope opened by the matching beginScope or setScope. currentScope always mirrors
     * the stack top, so after the pop it still names the scope being closed. previous becomes the
     * new top, or null at the outermost level.
     */
    public void endElement() {
        scopes.pop();
        HeaderInfo previous = null;
        if (scopes.size() != 0) {
            previous = scopes.peek();
        }

        HeaderInfo scope = currentScope;
        // A scope with a resource is turned into a Node2 by that resource. A scope without one
        // stays a plain property scope and is attached to its parent with addChild, where
        // findScope later searches for it.
        if (scope.hasResource()) {
            Node2 node = scope.getResource().read(this);

            // Entry nodes collected from nested resource scopes become children of the built node
            // only when that node is a Group. Otherwise they are not attached to it.
            if (scope.hasEntries()) {
                Group group = TypeUtil.cast(node, Group.class);
                if (group != null) {
                    Cursor2<Node2> cursor = scope.getEntryNodes().iterator();
                    try {
                        while (cursor.hasNext()) {
                            Node2 child = cursor.next();
                            group.addChild(child);
                        }
                    } finally {
                        // Runs in finally so the cursor is released even if addChild throws. It is
                        // disposed only when it implements Disposable2.
                        if (TypeUtil.isInstanceOf(cursor, Disposable2.class)) {
                            cursor.dispose();
                        }
                    }
                }
            }

            // The node is registered in the parent under the scope's name, where getElement and
            // lookupTransform find it. At the outermost level it becomes the value returned by
            // getRoot.
            if (previous != null) {
                previous.addEntry(scope.getName(), node);
            } else {
                rootNode = node;
            }
        } else if (previous != null) {
            previous.addChild(scope);
        }

        // Restoring the parent keeps context-free reads (getString, findScope, getElement) pointed
        // at the enclosing element.
        currentScope = previous;
    }

    public Node2 getRoot() {
        return rootNode;
    }

    /**
     * Pushes a scope that carries a handler, making it both currentScope and the stack top. It
     * must be closed by endElement.
     */
    public void beginScope(String namespace, BoolDecoder attrs, ElementHandler handler) {
        HeaderInfo e = new HeaderInfo(namespace, handler, attrs);
        currentScope = e;
        scopes.push(e);
    }

    /**
     * Converts with BooleanConverter.parseBoolean. A missing attribute also writes false, so only
     * the return value tells "false" apart from absent.
     */
    public boolean getBoolean(String key, boolean[] out) {
        String[] strRef = new String[1];
        boolean found = getString(key, strRef);
        String str = strRef[0];
        if (found) {
            boolean value = BooleanConverter.parseBoolean(str);
            out[0] = value;
            return true;
        }
        out[0] = false;
        return false;
    }

    /**
     * Searches the children of the context root when a ParseContext is active, and of currentScope
     * otherwise, using the same rule as findScope.
     */
    public Traversable<HeaderInfo> findEntries(String name) {
        HeaderInfo root;
        if (ParseContext.current() == null) {
            root = currentScope;
        } else {
            root = ParseContext.current().getRoot();
        }
        return root.findChildren(name);
    }

    /**
     * This is the base lookup behind every scalar getter. With no active ParseContext it reads
     * currentScope's attributes. Inside a context it reads the context root's attributes and
     * treats a null value as missing. A root without attributes falls through to null and false.
     */
    public boolean getString(String key, String[] out) {
        if (ParseContext.current() == null) {
            if (currentScope.getAttributes().contains(key)) {
                out[0] = currentScope.getAttributes().getValue(key);
                return true;
            }
        } else {
            HeaderInfo root = ParseContext.current().getRoot();
            if (root.hasAttributes()) {
                String value = root.getAttribute(key);
                out[0] = value;
                return out[0] != null;
            }
        }
        out[0] = null;
        return false;
    }

    /**
     * Builds a Stroke2 from the child scope named key, starting from a preset color. Each optional
     * attribute, and a nested Brush scope, is applied only when present. Returns true as soon as
     * the scope exists, even if none of them is set.
     */
    public boolean getStrokeStyle(String key, Stroke2[] out) {
        out[0] = null;

        HeaderInfo[] scopeRef = new HeaderInfo[1];
        boolean found = findScope(key, scopeRef);
        HeaderInfo scope = scopeRef[0];
        if (!found) return false;

        ParseContext ctx = new ParseContext(scope);
        try {
            Stroke2 stroke = new Stroke2(DrawColor.PRESET_COLOR_142);
            // out[0] is assigned before any attribute is read, so if a later parse throws, the
            // caller's array already holds the partly configured stroke.
            out[0] = stroke;
            int[] alignRef = new int[] { 3 };
            boolean alignFound = getEnum("Alignment", Alignment.class, alignRef);
            int align = alignRef[0];
            if (alignFound) {
                stroke.setAlignment(align);
            }
            float[][] arrayRef = new float[][] { null };
            boolean arrayFound = getFloatArray("CompoundArray", arrayRef);
            float[] array = arrayRef[0];
            if (arrayFound) {
                stroke.setCompoundArray(array);
            }
            int[] capRef = new int[1];
            boolean capFound = getEnum("DashCap", LineJoinEnum.class, capRef);
            int cap = capRef[0];
            if (capFound) {
                stroke.setDashCap(cap);
            }
            float[] offsetRef = new float[1];
            boolean offsetFound = getFloat("DashOffset", offsetRef);
            float offset = offsetRef[0];
            if (offsetFound) {
                stroke.setDashOffset(offset);
            }
            float[][] patternRef = new float[][] { null };
            boolean patternFound = getFloatArray("DashPattern", patternRef);
            float[] pattern = patternRef[0];
            if (patternFound) {
                stroke.setDashPattern(pattern);
            }
            int[] styleRef = new int[1];
            boolean styleFound = getEnum("DashStyle", LineJoinEnum2.class, styleRef);
            int style = styleRef[0];
            if (styleFound) {
                stroke.setDashStyle(style);
            }
            int[] endCapRef = new int[1];
            boolean endCapFound = getEnum("EndCap", LineCap.class, endCapRef);
            int endCap = endCapRef[0];
            if (endCapFound) {
                stroke.setEndCap(endCap);
            }
            int[] joinRef = new int[] { 1 };
            boolean joinFound = getEnum("LineJoin", LineJoin.class, joinRef);
            int join = joinRef[0];
            if (joinFound) {
                stroke.setLineJoin(join);
            }
            float[] miterRef = new float[1];
            boolean miterFound = getFloat("MiterLimit", miterRef);
            float miter = miterRef[0];
            if (miterFound) {
                stroke.setMiterLimit(miter);
            }
            int[] startCapRef = new int[1];
            boolean startCapFound = getEnum("StartCap", LineCap.class, startCapRef);
            int startCap = startCapRef[0];
            if (startCapFound) {
                stroke.setStartCap(startCap);
            }
            float[] widthRef = new float[1];
            boolean widthFound = getFloat("Width", widthRef);
            float width = widthRef[0];
            if (widthFound) {
                stroke.setWidth(width);
            }
            Brush[] brushRef = new Brush[1];
            // Brush is a nested child scope, not an attribute. getBrush opens and disposes its own
            // context nested inside this one.
            boolean brushFound = getBrush("Brush", brushRef);
            Brush brush = brushRef[0];
            if (brushFound) {
                stroke.setBrush(brush);
            }
        } finally {
            ctx.dispose();
        }
        return true;
    }

    /**
     * Opens a context on the child scope named key and lets BrushDecoder read it through this
     * reader. The decoder's return value is passed through, so a found scope can still yield
     * false.
     */
    public boolean getBrush(String key, Brush[] out) {
        HeaderInfo[] scopeRef = new HeaderInfo[1];
        boolean found = findScope(key, scopeRef);
        HeaderInfo scope = scopeRef[0];
        if (!found) {
            out[0] = null;
            return false;
        }

        ParseContext ctx = new ParseContext(scope);
        try {
            BrushDecoder decoder = new BrushDecoder(this);
            return decoder.readBrush(out);
        } finally {
            ctx.dispose();
        }
    }

    /**
     * Parses with NumericStrings.parseIntWith and the reader's locale. A missing attribute writes
     * 0 and returns false, which is why lookupPath branches on the flag rather than on the value.
     */
    public boolean getInt(String key, int[] out) {
        String[] strRef = new String[1];
        boolean found = getString(key, strRef);
        String str = strRef[0];
        if (found) {
            int value = NumericStrings.parseIntWith(str, locale);
            out[0] = value;
            return true;
        }
        out[0] = 0;
        return false;
    }

    /**
     * Reads Width and Height from the current reading scope. The && short-circuits, so Height is
     * not read when Width is missing. On failure, EMPTY is copied into the object already in
     * out[0] rather than assigning a new one.
     */
    public boolean getSize(FloatDimension[] out) {
        float[] widthRef = new float[1];
        float[] heightRef = new float[1];
        boolean bothFound = getFloat("Width", widthRef) && getFloat("Height", heightRef);
        float width = widthRef[0];
        float height = heightRef[0];
        if (bothFound) {
            out[0] = new FloatDimension(width, height);
            return true;
        }
        FloatDimension.EMPTY.copyTo(out[0]);
        return false;
    }

    // leaves out[0] untouched when the attribute is missing
    public boolean getEnum(String key, Class enumClass, int[] out) {
        // EnumHelper.lookupIndex maps the name to an index of the given class. Callers that use
        // the value regardless of the result pre-fill out with a default, as getFont does with
        // Capitals = 1.
        String[] strRef = new String[1];
        boolean found = getString(key, strRef);
        String str = strRef[0];
        if (found) {
            int index = EnumHelper.lookupIndex(enumClass, str);
            out[0] = index;
            return true;
        }
        return false;
    }

    /**
     * Collects Name/Value pairs from each child of the scope named key, reading each child through
     * its own ParseContext. A scope with no children yields an empty map and true.
     */
    public boolean getProperties(String key, IntMap<String, String>[] out) {
        HeaderInfo[] scopeRef = new HeaderInfo[1];
        boolean found = findScope(key, scopeRef);
        HeaderInfo scope = scopeRef[0];
        if (!found) {
            out[0] = null;
            return false;
        }

        ParseContext ctx = new ParseContext(scope);
        try {
            IntMap<String, String> map = new IntMap<>();
            out[0] = map;
            Cursor2<HeaderInfo> cursor = ctx.getRoot().getChildren().iterator();
            try {
                while (cursor.hasNext()) {
                    HeaderInfo child = cursor.next();
                    ParseContext childCtx = new ParseContext(child);
                    try {
                        String[] nameRef = new String[1];
                        String[] valueRef = new String[1];
                        // Value is read only when Name exists because && short-circuits. A child
                        // missing either attribute adds nothing.
                        boolean bothFound = getString("Name", nameRef) && getString("Value", valueRef);
                        String name = nameRef[0];
                        String value = valueRef[0];
                        if (bothFound) {
                            out[0].put(name, value);
                        }
                    } finally {
                        childCtx.dispose();
                    }
                }
            } finally {
                if (TypeUtil.isInstanceOf(cursor, Disposable2.class)) {
                    cursor.dispose();
                }
            }
        } finally {
            ctx.dispose();
        }
        return true;
    }

    /**
     * HighColor and LowColor are both required. The constructor takes the low color first, so the
     * read order and the argument order differ.
     */
    public boolean getColorRange(String key, ColorRange[] out) {
        out[0] = null;
        HeaderInfo[] scopeRef = new HeaderInfo[1];
        boolean found = findScope(key, scopeRef);
        HeaderInfo scope = scopeRef[0];
        if (!found) return false;

        ParseContext ctx = new ParseContext(scope);
        try {
            DrawColor[] highColorRef = new DrawColor[1];
            DrawColor[] lowColorRef = new DrawColor[1];
            boolean bothFound = getColor("HighColor", highColorRef) && getColor("LowColor", lowColorRef);
            DrawColor highColor = highColorRef[0];
            DrawColor lowColor = lowColorRef[0];
            if (bothFound) {
                out[0] = new ColorRange(lowColor, highColor);
                return true;
            }
        } finally {
            ctx.dispose();
        }
        // Reached when either color is missing. out[0] is still the null written at the start.
        return false;
    }

    /**
     * Reads CropLeft, CropRight, CropTop and CropBottom as doubles from the child scope key. All
     * four are required, and the first missing one stops the chain and returns false.
     */
    public boolean getCropRect(String key, Margins[] out) {
        out[0] = null;
        HeaderInfo[] scopeRef = new HeaderInfo[1];
        boolean found = findScope(key, scopeRef);
        HeaderInfo scope = scopeRef[0];
        if (!found) return false;

        ParseContext ctx = new ParseContext(scope);
        try {
            double[] leftRef = new double[] { 0.0 };
            double[] rightRef = new double[] { 0.0 };
            double[] topRef = new double[] { 0.0 };
            double[] bottomRef = new double[] { 0.0 };
            boolean allFound = getDouble("CropLeft", leftRef) && getDouble("CropRight", rightRef)
                    && getDouble("CropTop", topRef) && getDouble("CropBottom", bottomRef);
            double left = leftRef[0];
            double right = rightRef[0];
            double top = topRef[0];
            double bottom = bottomRef[0];
            if (allFound) {
                out[0] = new Margins(left, right, top, bottom);
                return true;
            }
        } finally {
            ctx.dispose();
        }
        return false;
    }

    /**
     * Same as beginScope, but the scope has no handler. endElement pops it the same way.
     */
    public void setScope(String namespace, BoolDecoder attrs) {
        HeaderInfo element = new HeaderInfo(namespace, attrs);
        currentScope = element;
        scopes.push(element);
    }

    /**
     * Returns the namespace text of the child scope named key, which setValue may have
     * overwritten. A null namespace becomes Blending.EMPTY, so a found scope never reports null.
     */
    public boolean getName(String key, String[] out) {
        HeaderInfo[] scopeRef = new HeaderInfo[1];
        boolean found = findScope(key, scopeRef);
        HeaderInfo scope = scopeRef[0];
        if (found) {
            String namespace = scope.getNamespace();
            out[0] = namespace == null ? Blending.EMPTY : namespace;
            return true;
        }
        out[0] = null;
        return false;
    }

    /**
     * Gathers the Value color of each child of the scope key, in child order. Children without
     * Value are skipped. A scope with no usable children yields an empty array and still returns
     * true.
     */
    public boolean getStops(String key, DrawColor[][] out) {
        HeaderInfo[] scopeRef = new HeaderInfo[1];
        boolean found = findScope(key, scopeRef);
        HeaderInfo scope = scopeRef[0];
        if (!found) {
            out[0] = null;
            return false;
        }

        ParseContext ctx = new ParseContext(scope);
        try {
            GenericList<DrawColor> list = new GenericList<>();
            Cursor2<HeaderInfo> cursor = ctx.getRoot().getChildren().iterator();
            try {
                while (cursor.hasNext()) {
                    HeaderInfo child = cursor.next();
                    ParseContext childCtx = new ParseContext(child);
                    try {
                        DrawColor[] valueRef = new DrawColor[1];
                        boolean valueFound = getColor("Value", valueRef);
                        DrawColor value = valueRef[0];
                        if (valueFound) {
                            list.addItem(value);
                        }
                    } finally {
                        childCtx.dispose();
                    }
                }
            } finally {
                if (TypeUtil.isInstanceOf(cursor, Disposable2.class)) {
                    cursor.dispose();
                }
            }
            out[0] = list.toArray(new DrawColor[0]);
        } finally {
            ctx.dispose();
        }
        return true;
    }

    /**
     * Searches only direct children: those of the context root when a ParseContext is active,
     * otherwise those of currentScope. The hasChildren check keeps findChild from running on a
     * childless scope. out[0] is written on both paths, as null when nothing matches.
     */
    public boolean findScope(String name, HeaderInfo[] out) {
        if (ParseContext.current() == null) {
            HeaderInfo next = null;
            if (currentScope.hasChildren()) {
                next = currentScope.findChild(name);
            }
            out[0] = next;
        } else {
            HeaderInfo root = ParseContext.current().getRoot();
            HeaderInfo newScope = null;
            if (root.hasChildren()) {
                newScope = root.findChild(name);
            }
            out[0] = newScope;
        }

        return out[0] != null;
    }

    /**
     * Lists the namespace text of each child of the scope key, in iteration order. getCurrentName
     * reads it from the child context opened for that iteration.
     */
    public boolean getChildren(String key, GenericList<String>[] out) {
        HeaderInfo[] scopeRef = new HeaderInfo[1];
        boolean found = findScope(key, scopeRef);
        HeaderInfo scope = scopeRef[0];
        if (!found) {
            out[0] = null;
            return false;
        }

        ParseContext ctx = new ParseContext(scope);
        try {
            GenericList<String> children = new GenericList<>();
            out[0] = children;
            Cursor2<HeaderInfo> cursor = ctx.getRoot().getChildren().iterator();
            try {
                while (cursor.hasNext()) {
                    HeaderInfo child = cursor.next();
                    ParseContext childCtx = new ParseContext(child);
                    try {
                        children.addItem(getCurrentName());
                    } finally {
                        childCtx.dispose();
                    }
                }
            } finally {
                if (TypeUtil.isInstanceOf(cursor, Disposable2.class)) {
                    cursor.dispose();
                }
            }
        } finally {
            ctx.dispose();
        }
        return true;
    }

    /**
     * SizePoints, Style and FamilyName are all required, even when the font comes from embedded
     * data. Capitals is optional and defaults to 1, because getEnum leaves the pre-filled value
     * when the attribute is absent.
     */
    public boolean getFont(String key, TextFont[] out) {
        HeaderInfo[] scopeRef = new HeaderInfo[1];
        boolean found = findScope(key, scopeRef);
        HeaderInfo scope = scopeRef[0];
        if (!found) {
            out[0] = null;
            return false;
        }

        ParseContext ctx = new ParseContext(scope);
        try {
            float[] sizeRef = new float[1];
            int[] styleRef = new int[1];
            String[] familyRef = new String[1];
            boolean allFound = getFloat("SizePoints", sizeRef)
                    && getEnum("Style", FontStyleRegistry.class, styleRef)
                    && getString("FamilyName", familyRef);
            float sizePoints = sizeRef[0];
            int style = styleRef[0];
            String familyName = familyRef[0];
            if (allFound) {
                int[] capsRef = new int[] { 1 };
                getEnum("Capitals", CapStyle.class, capsRef);
                int capitals = capsRef[0];
                int[] resourceRef = new int[1];
                boolean resourceFound = getInt("ResourceId", resourceRef);
                int resourceId = resourceRef[0];
                // With a ResourceId, the font bytes come from the writer's resources and are
                // parsed as OpenType. Without one, FontRegistry creates the font by family name.
                if (resourceFound) {
                    byte[] data = getWriter().getResource(resourceId);
                    ByteArrayData dataArray = new ByteArrayData(data);
                    OpenTypeParser parser = new OpenTypeParser();
                    OpenTypeFont fontData = parser.parse(dataArray, Blending.EMPTY);
                    TextFont textFont = new TextFont(sizePoints, style, fontData, capitals);
                    out[0] = textFont;
                } else {
                    TextFont fontInstance = FontRegistry.getInstance().createFont(familyName, sizePoints, style, capitals);
                    out[0] = fontInstance;
                }
                return true;
            }
        } finally {
            ctx.dispose();
        }
        // Reached when a required attribute is missing. The finally block has already disposed the
        // context.
        out[0] = null;
        return false;
    }

    /**
     * Builds one ColorStop per child that has both Color and Position, in child order. Position is
     * read only after Color succeeds, and a child lacking either is skipped. A scope with no
     * usable children yields an empty array and true.
     */
    public boolean getGradientStops(String key, ColorStop[][] out) {
        HeaderInfo[] scopeRef = new HeaderInfo[1];
        boolean found = findScope(key, scopeRef);
        HeaderInfo scope = scopeRef[0];
        if (!found) {
            out[0] = null;
            return false;
        }

        ParseContext ctx = new ParseContext(scope);
        try {
            GenericList<ColorStop> list = new GenericList<>();
            Cursor2<HeaderInfo> cursor = ctx.getRoot().getChildren().iterator();
            try {
                while (cursor.hasNext()) {
                    HeaderInfo child = cursor.next();
                    ParseContext childCtx = new ParseContext(child);
                    try {
                        DrawColor[] colorRef = new DrawColor[1];
                        float[] posRef = new float[] { 0.0f };
                        boolean bothFound = getColor("Color", colorRef) && getFloat("Position", posRef);
                        DrawColor color = colorRef[0];
                        float position = posRef[0];
                        if (bothFound) {
                            list.addItem(new ColorStop(color, position));
                        }
                    } finally {
                        childCtx.dispose();
                    }
                }
            } finally {
                if (TypeUtil.isInstanceOf(cursor, Disposable2.class)) {
                    cursor.dispose();
                }
            }
            out[0] = list.toArray(new ColorStop[0]);
        } finally {
            ctx.dispose();
        }
        return true;
    }

    /**
     * X, Y, Width and Height are all required in the child scope name. On any failure,
     * FloatRectangle.EMPTY is copied into the object the caller placed in out[0]. lookupPath
     * relies on this by passing a preallocated rectangle.
     */
    public boolean getRect(String name, FloatRectangle[] out) {
        HeaderInfo[] scopeRef = new HeaderInfo[1];
        boolean found = findScope(name, scopeRef);
        HeaderInfo scope = scopeRef[0];
        if (!found) {
            FloatRectangle.EMPTY.copyInto(out[0]);
            return false;
        }

        ParseContext ctx = new ParseContext(scope);
        try {
            float[] xRef = new float[] { 0.0f };
            float[] yRef = new float[] { 0.0f };
            float[] widthRef = new float[] { 0.0f };
            float[] heightRef = new float[] { 0.0f };
            boolean allFound = getFloat("X", xRef) && getFloat("Y", yRef)
                    && getFloat("Width", widthRef) && getFloat("Height", heightRef);
            float x = xRef[0];
            float y = yRef[0];
            float width = widthRef[0];
            float height = heightRef[0];
            if (allFound) {
                out[0] = new FloatRectangle(x, y, width, height);
                return true;
            }
        } finally {
            ctx.dispose();
        }
        FloatRectangle.EMPTY.copyInto(out[0]);
        return false;
    }

    /**
     * Drops the first character and passes the rest to Formats.parseInt, so a stored "#FF0000" is
     * parsed from "FF0000". The stored form therefore carries a one-character prefix.
     */
    public boolean getColor(String key, DrawColor[] out) {
        String[] strRef = new String[1];
        boolean found = getString(key, strRef);
        String str = strRef[0];
        if (found) {
            int value = Formats.parseInt(Blending.substringFrom(str, 1));
            DrawColor color = new DrawColor(value);
            out[0] = color;
            return true;
        }
        out[0] = null;
        return false;
    }

    /**
     * Stores element text in the current scope's namespace slot, which getName and getCurrentName
     * later return. Nothing happens when no scope is open.
     */
    public void setValue(String value) {
        if (currentScope != null) {
            currentScope.setNamespace(value);
        }
    }

    /**
     * Reads X, then Y, from the current reading scope. On failure, PointF.DEFAULT is copied into
     * the existing out[0].
     */
    public boolean getPoint(PointF[] out) {
        float[] xRef = new float[] { 0.0f };
        float[] yRef = new float[] { 0.0f };
        boolean bothFound = getFloat("X", xRef) && getFloat("Y", yRef);
        float x = xRef[0];
        float y = yRef[0];
        if (bothFound) {
            out[0] = new PointF(x, y);
            return true;
        }
        PointF.DEFAULT.copyTo(out[0]);
        return false;
    }

    /**
     * Parses with DoubleUtils and the reader's locale. A missing attribute writes 0.0 and returns
     * false.
     */
    public boolean getDouble(String key, double[] out) {
        String[] strRef = new String[1];
        boolean found = getString(key, strRef);
        String str = strRef[0];
        if (found) {
            double value = DoubleUtils.parseDouble(str, locale);
            out[0] = value;
            return true;
        }
        out[0] = 0.0;
        return false;
    }

    /**
     * Looks up a node that endElement registered with addEntry under key, in the context root or
     * in currentScope. Writes null and returns false when it is absent.
     */
    public boolean getElement(String key, Node2[] out) {
        if (ParseContext.current() == null) {
            Node2 node = null;
            if (currentScope.hasEntries()) {
                node = currentScope.findEntryNode(key);
            }
            out[0] = node;
        } else {
            HeaderInfo root = ParseContext.current().getRoot();
            Node2 newNode = null;
            if (root.hasEntries()) {
                newNode = root.findEntryNode(key);
            }
            out[0] = newNode;
        }
        return out[0] != null;
    }

    /**
     * Enters the child scope key and reads Width and Height there through getSize. A missing scope
     * copies FloatDimension.EMPTY into out[0], just as getSize does for a missing attribute.
     */
    public boolean getSizeOrNull(String key, FloatDimension[] out) {
        HeaderInfo[] scopeRef = new HeaderInfo[1];
        boolean found = findScope(key, scopeRef);
        HeaderInfo scope = scopeRef[0];
        if (found) {
            ParseContext ctx = new ParseContext(scope);
            try {
                return getSize(out);
            } finally {
                ctx.dispose();
            }
        }
        FloatDimension.EMPTY.copyTo(out[0]);
        return false;
    }

    /**
     * Splits on single spaces and parses each part with the locale, so "4 2" gives {4.0f, 2.0f}.
     * out[0] is set before parsing, so a parse failure leaves a partly filled array there.
     */
    public boolean getFloatArray(String key, float[][] out) {
        String[] strRef = new String[1];
        boolean found = getString(key, strRef);
        String str = strRef[0];
        if (found) {
            String[] parts = Blending.splitByChar(str, ' ');
            float[] values = new float[parts.length];
            out[0] = values;
            for (int i = 0; i < parts.length; i++) {
                values[i] = FloatMath.parseFloat(parts[i], locale);
            }
            return true;
        }
        out[0] = null;
        return false;
    }

    /**
     * Returns the writer's resource bytes for the ResourceId of the child scope key. The scope and
     * its ResourceId must both exist, otherwise out[0] is null and the result is false.
     */
    public boolean getBytes(String key, byte[][] out) {
        HeaderInfo[] scopeRef = new HeaderInfo[1];
        boolean found = findScope(key, scopeRef);
        HeaderInfo scope = scopeRef[0];
        if (!found) {
            out[0] = null;
            return false;
        }

        ParseContext ctx = new ParseContext(scope);
        try {
            int[] resourceRef = new int[1];
            boolean resourceFound = getInt("ResourceId", resourceRef);
            int resourceId = resourceRef[0];
            if (resourceFound) {
                out[0] = getWriter().getResource(resourceId);
                return true;
            }
        } finally {
            ctx.dispose();
        }
        out[0] = null;
        return false;
    }

    /**
     * Enters the child scope key and reads X and Y through getPoint. Without the scope, it copies
     * MutablePoint.ORIGIN, converted by toFloat, into out[0].
     */
    public boolean getPoints(String key, PointF[] out) {
        HeaderInfo[] scopeRef = new HeaderInfo[1];
        boolean found = findScope(key, scopeRef);
        HeaderInfo scope = scopeRef[0];
        if (found) {
            ParseContext ctx = new ParseContext(scope);
            try {
                return getPoint(out);
            } finally {
                ctx.dispose();
            }
        }
        PointF point = MutablePoint.toFloat(MutablePoint.ORIGIN);
        point.copyTo(out[0]);
        return false;
    }

    /**
     * Needs an active ParseContext. When current() is null this throws NullPointerException, so it
     * is called only inside a context, such as the per-child loop of getChildren.
     */
    public String getCurrentName() {
        return ParseContext.current().getRoot().getNamespace();
    }

    /**
     * Node built by the outermost resource scope when it closes. It stays null until then.
     */
    private Node2 rootNode;
    /**
     * Always the top of scopes, or null once the outermost scope has closed. Reads made with no
     * active ParseContext go through it.
     */
    private HeaderInfo currentScope;
    /**
     * Open scopes in nesting order: pushed by beginScope and setScope, popped by endElement.
     */
    private ArrayStack<HeaderInfo> scopes = new ArrayStack<>();
}
