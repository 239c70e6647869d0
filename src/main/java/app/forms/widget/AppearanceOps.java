package app.forms.widget;

import app.collections.GrowableList;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;
import engine.internal.core.document.model.graphics.nodes.attributes.ContentCommand;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * One operator of a content stream (an appearance stream or page contents), wrapping the command
 * that writes it. Operators sit in an {@link OperatorList} at a 1-based position.
 */
public abstract class AppearanceOps
{
    /** 1-based position in the owning list; -1 while the operator belongs to no list. */
    int index;

    /** The list holding this operator, or null. */
    OperatorList owner;

    private final ContentCommand command;

    protected AppearanceOps(int index, ContentCommand command)
    {
        this.index = index;
        this.command = command;
    }

    /**
     * Builds a new command from the operator name and its operands, each already written in
     * content stream syntax.
     */
    protected AppearanceOps(String name, String... operands)
    {
        this(-1, new Command(name, operands));
    }

    public final ContentCommand getCommand()
    {
        return this.command;
    }

    /**
     * The operator name, such as "Tj" or "cm".
     */
    public final String getOperator()
    {
        return this.command.getName();
    }

    /**
     * The operands of the command, in stream order.
     */
    public final GrowableList getOperands()
    {
        GrowableList operands = new GrowableList();
        for (int i = 0; i < this.command.getOperandCount(); i++)
        {
            operands.add(this.command.getOperand(i));
        }
        return operands;
    }

    public final int getIndex()
    {
        return this.index;
    }

    public final void setIndex(int index)
    {
        this.index = index;
    }

    /**
     * Wraps a parsed command in the operator class its name stands for; the index is its 1-based
     * position in the stream.
     */
    public static AppearanceOps create(int index, ContentCommand command)
    {
        String name = command.getName();
        switch (name)
        {
            case "q":
                return new SaveState(index, command);
            case "Q":
                return new RestoreState(index, command);
            case "cm":
                return new ConcatMatrix(index, command);
            case "gs":
                return new SetGraphicsState(index, command);
            case "Do":
                return new DrawXObject(index, command);
            case "BT":
                return new BeginText(index, command);
            case "ET":
                return new EndText(index, command);
            case "Tf":
                return new SetFont(index, command);
            case "Td":
                return new MoveText(index, command);
            case "Tj":
                return new ShowText(index, command);
            case "m":
                return new MoveTo(index, command);
            case "l":
                return new LineTo(index, command);
            case "c":
            case "v":
                return new CurveTo(index, command);
            case "h":
                return new ClosePath(index, command);
            case "re":
                return new DrawRect(index, command);
            case "f":
                return new Fill(index, command);
            case "S":
                return new Stroke(index, command);
            case "n":
                return new EndPath(index, command);
            case "W":
                return new Clip(index, command);
            case "w":
                return new SetLineWidth(index, command);
            case "d":
                return new SetDash(index, command);
            case "g":
                return new SetFillColor(index, command);
            case "rg":
                return new SetRgbColor(index, command);
            case "k":
                return new SetCmykColor(index, command);
            case "G":
                return new SetStrokeColor(index, command);
            case "RG":
                return new SetRgbColorStroke(index, command);
            case "K":
                return new SetCmykColorStroke(index, command);
            case "BMC":
            case "BDC":
                return new BeginMarkedContent(index, command);
            case "EMC":
                return new EndMarkedContent(index, command);
            default:
                return new Unknown(index, command);
        }
    }

    /**
     * Wraps a command that belongs to no list yet.
     */
    public static AppearanceOps of(ContentCommand command)
    {
        return create(-1, command);
    }

    public static AppearanceOps ofAt(int index, ContentCommand command)
    {
        return create(index, command);
    }

    /**
     * Hands this operator to the visitor overload of its type. Operators that have no overload in
     * {@link ViewerPreferences} are not visited.
     */
    public void accept(ViewerPreferences visitor)
    {
    }

    /**
     * Whether a collector given this operator as its reference keeps the operators of the group
     * Part02, Part07, Part16 and Part34 (see {@link NodeCollector}): it does for an
     * {@link AppearanceCode}.
     */
    static boolean isGeneric(AppearanceOps op)
    {
        return op instanceof AppearanceCode;
    }

    /**
     * Checkpoint that the operator list passes before it writes each operator. The evaluation
     * limits are counted where operators are added and removed (PdfDocumentBase), so the
     * checkpoint itself changes nothing.
     */
    static void verifyContext(app.number.value.ReferenceHolder context)
    {
    }

    /**
     * Checkpoint that the page saver passes before it writes each operator of a page; see
     * verifyContext.
     */
    static void apply(document.pagetree.PageBase page)
    {
    }

    /**
     * The operator as it appears in the stream, operands first.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.command.getOperandCount(); i++)
        {
            sb.append(this.command.getOperand(i)).append(' ');
        }
        return sb.append(this.command.getName()).toString();
    }

    /**
     * A number in content stream syntax: no exponent, at most five decimals, no trailing zeros.
     */
    static String number(double value)
    {
        BigDecimal decimal = new BigDecimal(value).setScale(5, RoundingMode.HALF_UP).stripTrailingZeros();
        return decimal.signum() == 0 ? "0" : decimal.toPlainString();
    }

    static String name(String value)
    {
        return "/" + value;
    }

    /**
     * A name operand without its leading slash.
     */
    static String unname(String operand)
    {
        return operand.startsWith("/") ? operand.substring(1) : operand;
    }

    /**
     * A literal string with backslash and both parentheses escaped.
     */
    static String literal(String value)
    {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\\' || c == '(' || c == ')')
            {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append(')').toString();
    }

    private static String[] numbers(double... values)
    {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++)
        {
            result[i] = number(values[i]);
        }
        return result;
    }

    /**
     * The command behind an operator built here: the operator name with its operands.
     */
    static final class Command extends AbstractNode
    {
        Command(String name, String... operands)
        {
            super(name, false);
            for (int i = 0; i < operands.length; i++)
            {
                addChild(new Attribute(Integer.toString(i), operands[i]));
            }
        }
    }

    /** An operator this class has no type for. */
    public static final class Unknown extends AppearanceOps
    {
        Unknown(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** q: saves the graphics state. */
    public static final class SaveState extends AppearanceOps implements Part53
    {
        public SaveState()
        {
            super("q");
        }

        SaveState(int index, ContentCommand command)
        {
            super(index, command);
        }

        @Override
        public void accept(ViewerPreferences visitor)
        {
            visitor.visit(this);
        }
    }

    /** Q: restores the graphics state. */
    public static final class RestoreState extends AppearanceOps implements Part15
    {
        public RestoreState()
        {
            super("Q");
        }

        RestoreState(int index, ContentCommand command)
        {
            super(index, command);
        }

        @Override
        public void accept(ViewerPreferences visitor)
        {
            visitor.visit(this);
        }
    }

    /** cm: concatenates a matrix to the current transformation. */
    public static class ConcatMatrix extends AppearanceOps implements Part04
    {
        public ConcatMatrix(double a, double b, double c, double d, double e, double f)
        {
            super("cm", numbers(a, b, c, d, e, f));
        }

        public ConcatMatrix(AffineMatrix matrix)
        {
            this(matrix.getA(), matrix.getB(), matrix.getC(), matrix.getD(), matrix.getE(), matrix.getF());
        }

        ConcatMatrix(int index, ContentCommand command)
        {
            super(index, command);
        }

        @Override
        public void accept(ViewerPreferences visitor)
        {
            visitor.visit(this);
        }
    }

    /** cm with a pure translation. */
    public static final class Translate extends ConcatMatrix
    {
        public Translate(double x, double y)
        {
            super(1, 0, 0, 1, x, y);
        }
    }

    /** gs: applies a named graphics state dictionary. */
    public static final class SetGraphicsState extends AppearanceOps implements Part67
    {
        public SetGraphicsState(String name)
        {
            super("gs", name(name));
        }

        SetGraphicsState(int index, ContentCommand command)
        {
            super(index, command);
        }

        @Override
        public void accept(ViewerPreferences visitor)
        {
            visitor.visit(this);
        }
    }

    /** Do: paints a named XObject. */
    public static final class DrawXObject extends AppearanceOps implements Part19
    {
        private final String name;

        public DrawXObject(String name)
        {
            super("Do", name(name));
            this.name = name;
        }

        /**
         * An operator without a name, used as the pattern that matches every Do when operators are
         * collected by type; it is not meant to be written.
         */
        public DrawXObject()
        {
            super("Do");
            this.name = null;
        }

        DrawXObject(int index, ContentCommand command)
        {
            super(index, command);
            this.name = unname(command.getOperand(0).toString());
        }

        @Override
        public void accept(ViewerPreferences visitor)
        {
            visitor.visit(this);
        }

        /** The XObject's name in the resources, without the slash. */
        public String getName()
        {
            return this.name;
        }

        /** The name a collector matches on; null in the pattern that matches every Do. */
        @Override
        public String getKey()
        {
            return this.name;
        }
    }

    /** BT: begins a text object. */
    public static final class BeginText extends AppearanceOps
    {
        public BeginText()
        {
            super("BT");
        }

        BeginText(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** ET: ends a text object. */
    public static final class EndText extends AppearanceOps
    {
        public EndText()
        {
            super("ET");
        }

        EndText(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** Tf: selects a font resource and size. */
    public static final class SetFont extends AppearanceOps
    {
        private final String name;

        private final double size;

        public SetFont(String name, double size)
        {
            super("Tf", name(name), number(size));
            this.name = name;
            this.size = size;
        }

        SetFont(int index, ContentCommand command)
        {
            super(index, command);
            this.name = unname(command.getOperand(0).toString());
            this.size = command.getOperand(1).getDouble();
        }

        /** The font resource name, without the slash. */
        public String getName()
        {
            return this.name;
        }

        public double getSize()
        {
            return this.size;
        }
    }

    /** Td: moves to the start of the next line, offset from the start of this one. */
    public static final class MoveText extends AppearanceOps
    {
        public MoveText(double x, double y)
        {
            super("Td", numbers(x, y));
        }

        MoveText(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** Tj: shows a string. */
    public static final class ShowText extends AppearanceOps
    {
        public ShowText(String text)
        {
            super("Tj", literal(text));
        }

        /** Wraps a text showing command built elsewhere, e.g. one holding encoded glyphs. */
        public ShowText(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** m: begins a subpath. */
    public static final class MoveTo extends AppearanceOps
    {
        public MoveTo(double x, double y)
        {
            super("m", numbers(x, y));
        }

        MoveTo(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** l: appends a straight line. */
    public static final class LineTo extends AppearanceOps
    {
        public LineTo(double x, double y)
        {
            super("l", numbers(x, y));
        }

        LineTo(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /**
     * c: appends a Bezier curve with two control points; with one control point given (v) the
     * current point serves as the first.
     */
    public static final class CurveTo extends AppearanceOps
    {
        public CurveTo(double x1, double y1, double x2, double y2, double x3, double y3)
        {
            super("c", numbers(x1, y1, x2, y2, x3, y3));
        }

        public CurveTo(double x2, double y2, double x3, double y3)
        {
            super("v", numbers(x2, y2, x3, y3));
        }

        CurveTo(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** h: closes the current subpath. */
    public static final class ClosePath extends AppearanceOps
    {
        public ClosePath()
        {
            super("h");
        }

        ClosePath(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** re: appends a rectangle given by its lower-left corner, width and height. */
    public static final class DrawRect extends AppearanceOps
    {
        public DrawRect(double x, double y, double width, double height)
        {
            super("re", numbers(x, y, width, height));
        }

        DrawRect(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** f: fills the path (nonzero winding). */
    public static final class Fill extends AppearanceOps
    {
        public Fill()
        {
            super("f");
        }

        Fill(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** S: strokes the path. */
    public static final class Stroke extends AppearanceOps
    {
        public Stroke()
        {
            super("S");
        }

        Stroke(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** n: ends the path without painting it. */
    public static final class EndPath extends AppearanceOps
    {
        public EndPath()
        {
            super("n");
        }

        EndPath(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** W: intersects the clipping path with the current path. */
    public static final class Clip extends AppearanceOps
    {
        public Clip()
        {
            super("W");
        }

        Clip(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** w: sets the line width. */
    public static final class SetLineWidth extends AppearanceOps
    {
        public SetLineWidth(double width)
        {
            super("w", number(width));
        }

        SetLineWidth(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** d: sets the dash array and phase. */
    public static final class SetDash extends AppearanceOps
    {
        public SetDash(int[] dashArray, int phase)
        {
            super("d", dashes(dashArray), Integer.toString(phase));
        }

        SetDash(int index, ContentCommand command)
        {
            super(index, command);
        }

        private static String dashes(int[] dashArray)
        {
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < dashArray.length; i++)
            {
                if (i > 0)
                {
                    sb.append(' ');
                }
                sb.append(dashArray[i]);
            }
            return sb.append(']').toString();
        }
    }

    private static String colorOperator(int componentCount, boolean stroking)
    {
        String name;
        switch (componentCount)
        {
            case 1:
                name = "g";
                break;
            case 3:
                name = "rg";
                break;
            case 4:
                name = "k";
                break;
            default:
                throw new app.array.ArgumentOutOfRangeException("A colour has 1, 3 or 4 components.");
        }
        return stroking ? name.toUpperCase() : name;
    }

    private static double[] rgbOf(app.bitmap.codec.bmp.Color2 color)
    {
        return new double[] {(color.getRed() & 0xFF) / 255.0, (color.getGreen() & 0xFF) / 255.0, (color.getBlue() & 0xFF) / 255.0};
    }

    private static double[] rgbOf(int argb)
    {
        return new double[] {((argb >> 16) & 0xFF) / 255.0, ((argb >> 8) & 0xFF) / 255.0, (argb & 0xFF) / 255.0};
    }

    /**
     * A colour setting operator: one component is gray (g), three RGB (rg) and four CMYK (k); the
     * stroking operators are the upper case ones.
     */
    public abstract static class ColorValue extends AppearanceOps
    {
        ColorValue(double[] components, boolean stroking)
        {
            super(colorOperator(components.length, stroking), numbers(components));
        }

        ColorValue(int index, ContentCommand command)
        {
            super(index, command);
        }

        /**
         * The colour as ARGB, opaque; CMYK is converted with R = (1 - C)(1 - K) and so on.
         */
        public final app.core.lib.system.color.ArgbValue getColor()
        {
            ContentCommand command = getCommand();
            double[] c = new double[command.getOperandCount()];
            for (int i = 0; i < c.length; i++)
            {
                c[i] = command.getOperand(i).getDouble();
            }
            double red;
            double green;
            double blue;
            if (c.length == 4)
            {
                red = (1 - c[0]) * (1 - c[3]);
                green = (1 - c[1]) * (1 - c[3]);
                blue = (1 - c[2]) * (1 - c[3]);
            }
            else if (c.length == 3)
            {
                red = c[0];
                green = c[1];
                blue = c[2];
            }
            else
            {
                red = green = blue = c[0];
            }
            return app.bitmap.codec.bmp.Color2.toArgbValue(app.bitmap.codec.bmp.Color2.fromRgb(
                    (int) Math.round(red * 255), (int) Math.round(green * 255), (int) Math.round(blue * 255)));
        }
    }

    /** g, rg or k: sets the colour for filling. */
    public static final class SetFillColor extends ColorValue
    {
        public SetFillColor(double[] components)
        {
            super(components, false);
        }

        public SetFillColor(double red, double green, double blue)
        {
            super(new double[] {red, green, blue}, false);
        }

        public SetFillColor(app.core.lib.system.color.ArgbValue color)
        {
            super(rgbOf(app.bitmap.codec.bmp.Color2.fromArgbValue(color)), false);
        }

        public SetFillColor(app.pdf.color.Color2 color)
        {
            super(rgbOf(color.toArgb()), false);
        }

        /** Gray, RGB or CMYK by the number of components, each 0 to 1. */
        public SetFillColor(Color2 color)
        {
            super(color.getComponents(), false);
        }

        SetFillColor(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** G, RG or K: sets the colour for stroking. */
    public static final class SetStrokeColor extends ColorValue
    {
        public SetStrokeColor(double[] components)
        {
            super(components, true);
        }

        public SetStrokeColor(double red, double green, double blue)
        {
            super(new double[] {red, green, blue}, true);
        }

        public SetStrokeColor(app.core.lib.system.color.ArgbValue color)
        {
            super(rgbOf(app.bitmap.codec.bmp.Color2.fromArgbValue(color)), true);
        }

        public SetStrokeColor(app.pdf.color.Color2 color)
        {
            super(rgbOf(color.toArgb()), true);
        }

        /** Gray, RGB or CMYK by the number of components, each 0 to 1. */
        public SetStrokeColor(Color2 color)
        {
            super(color.getComponents(), true);
        }

        SetStrokeColor(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /**
     * A colour operator of one colour space, so a converter can tell RGB from CMYK by its type.
     */
    public abstract static class ColorOperator extends ColorValue
    {
        ColorOperator(double[] components, boolean stroking)
        {
            super(components, stroking);
        }

        ColorOperator(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** rg: sets an RGB colour for filling. */
    public static final class SetRgbColor extends ColorOperator
    {
        SetRgbColor(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** RG: sets an RGB colour for stroking. */
    public static final class SetRgbColorStroke extends ColorOperator
    {
        SetRgbColorStroke(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** k: sets a CMYK colour for filling, each component 0 to 1. */
    public static final class SetCmykColor extends ColorOperator
    {
        public SetCmykColor(double c, double m, double y, double k)
        {
            super(new double[] {c, m, y, k}, false);
        }

        SetCmykColor(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** K: sets a CMYK colour for stroking, each component 0 to 1. */
    public static final class SetCmykColorStroke extends ColorOperator
    {
        public SetCmykColorStroke(double c, double m, double y, double k)
        {
            super(new double[] {c, m, y, k}, true);
        }

        SetCmykColorStroke(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** BMC: begins a marked-content sequence with the given tag. */
    public static final class BeginMarkedContent extends AppearanceOps
    {
        public BeginMarkedContent(String tag)
        {
            super("BMC", name(tag));
        }

        BeginMarkedContent(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /** EMC: ends a marked-content sequence. */
    public static final class EndMarkedContent extends AppearanceOps
    {
        public EndMarkedContent()
        {
            super("EMC");
        }

        EndMarkedContent(int index, ContentCommand command)
        {
            super(index, command);
        }
    }

    /*
     * The operators of the visitor slots (see ViewerPreferences). Five slots are taken by the named
     * operators above: 4 by ConcatMatrix, 15 by RestoreState, 19 by DrawXObject, 53 by SaveState and
     * 67 by SetGraphicsState, each implementing the slot type below.
     */

    public static final class Part01 extends AppearanceOps
    {
        Part01(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part02 extends AppearanceOps
    {
        Part02(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part03 extends AppearanceOps
    {
        Part03(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public interface Part04
    {
    }

    public static final class Part05 extends AppearanceOps
    {
        Part05(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part06 extends AppearanceOps
    {
        Part06(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part07 extends AppearanceOps
    {
        Part07(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part08 extends AppearanceOps
    {
        Part08(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part09 extends AppearanceOps
    {
        Part09(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part10 extends AppearanceOps
    {
        Part10(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part11 extends AppearanceOps
    {
        Part11(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part12 extends AppearanceOps
    {
        Part12(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part13 extends AppearanceOps
    {
        Part13(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part14 extends AppearanceOps
    {
        Part14(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public interface Part15
    {
    }

    public static final class Part16 extends AppearanceOps
    {
        Part16(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part17 extends AppearanceOps
    {
        Part17(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part18 extends AppearanceOps
    {
        Part18(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public interface Part19
    {
        String getKey();
    }

    public static final class Part20 extends AppearanceOps
    {
        Part20(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part21 extends AppearanceOps
    {
        Part21(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part22 extends AppearanceOps
    {
        Part22(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part23 extends AppearanceOps
    {
        Part23(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part24 extends AppearanceOps
    {
        Part24(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part25 extends AppearanceOps
    {
        Part25(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part26 extends AppearanceOps
    {
        Part26(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part27 extends AppearanceOps
    {
        Part27(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part28 extends AppearanceOps
    {
        Part28(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part29 extends AppearanceOps
    {
        Part29(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part30 extends AppearanceOps
    {
        Part30(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part31 extends AppearanceOps
    {
        Part31(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part32 extends AppearanceOps
    {
        Part32(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part33 extends AppearanceOps
    {
        Part33(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part34 extends AppearanceOps
    {
        Part34(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part35 extends AppearanceOps
    {
        Part35(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part36 extends AppearanceOps
    {
        Part36(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part37 extends AppearanceOps
    {
        Part37(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part38 extends AppearanceOps
    {
        Part38(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part39 extends AppearanceOps
    {
        Part39(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part40 extends AppearanceOps
    {
        Part40(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part41 extends AppearanceOps
    {
        Part41(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part42 extends AppearanceOps
    {
        Part42(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part43 extends AppearanceOps
    {
        Part43(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part44 extends AppearanceOps
    {
        Part44(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part45 extends AppearanceOps
    {
        Part45(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part46 extends AppearanceOps
    {
        Part46(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part47 extends AppearanceOps
    {
        Part47(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part48 extends AppearanceOps
    {
        Part48(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part49 extends AppearanceOps
    {
        Part49(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part50 extends AppearanceOps
    {
        Part50(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part51 extends AppearanceOps
    {
        Part51(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part52 extends AppearanceOps
    {
        Part52(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public interface Part53
    {
    }

    public static final class Part54 extends AppearanceOps
    {
        Part54(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part55 extends AppearanceOps
    {
        Part55(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part56 extends AppearanceOps
    {
        Part56(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part57 extends AppearanceOps
    {
        Part57(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part58 extends AppearanceOps
    {
        Part58(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part59 extends AppearanceOps
    {
        Part59(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part60 extends AppearanceOps
    {
        Part60(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part61 extends AppearanceOps
    {
        Part61(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part62 extends AppearanceOps
    {
        Part62(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part63 extends AppearanceOps
    {
        Part63(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part64 extends AppearanceOps
    {
        Part64(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part65 extends AppearanceOps
    {
        Part65(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part66 extends AppearanceOps
    {
        Part66(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public interface Part67
    {
    }

    public static final class Part68 extends AppearanceOps
    {
        Part68(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part69 extends AppearanceOps
    {
        Part69(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part70 extends AppearanceOps
    {
        Part70(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part71 extends AppearanceOps
    {
        Part71(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part72 extends AppearanceOps
    {
        Part72(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part73 extends AppearanceOps
    {
        Part73(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }

    public static final class Part74 extends AppearanceOps
    {
        Part74(int index, ContentCommand command) { super(index, command); }

        @Override public void accept(ViewerPreferences visitor) { visitor.visit(this); }
    }


    /*
     * Reference operators for a NodeCollector that keep operators of several slots. They are only
     * matched against, never written or visited.
     */

    /** Keeps the operators of slots 12, 35 and 52. */
    public static final class BranchPart extends AppearanceOps
    {
        public BranchPart()
        {
            super(-1, null);
        }
    }

    /** Keeps the operators of slots 18, 22, 44, 48, 55, 60 and 69. */
    public static final class CompositePart extends AppearanceOps
    {
        public CompositePart()
        {
            super(-1, null);
        }
    }

    /** Keeps the operators of slots 29 and 30; matched by exact type. */
    public static final class CombinedPart extends AppearanceOps
    {
        public CombinedPart()
        {
            super(-1, null);
        }
    }

    /** Keeps the appearance operators of slots 2, 7, 16 and 34 (see isGeneric). */
    public static final class AppearanceCode extends AppearanceOps
    {
        public AppearanceCode()
        {
            super(-1, null);
        }
    }
}
