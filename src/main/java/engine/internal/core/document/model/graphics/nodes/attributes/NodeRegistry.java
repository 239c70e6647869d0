/*
 * Keeps a name-to-command map that is filled at construction with a fixed set of content commands.
 * defaultNodes() builds a new list of fresh instances on every call. The constructor walks that
 * list in order and hands each entry to register(), which stores it under the string its getName()
 * returns. register() also accepts commands added later, and it needs only a ContentCommand, not
 * an AbstractNode.
 */
package engine.internal.core.document.model.graphics.nodes.attributes;

import alternates.AltGroup;
import color.space.device.CmykColor;
import color.space.device.CmykColorSpace;
import color.space.device.ColorSpaceAdapter;
import color.space.device.ColorSpaceKinds;
import color.space.device.DeviceColorSpace;
import color.space.device.GrayColor;
import color.space.device.GrayColorSpace;
import color.space.device.LabColorSpace;
import color.space.device.NamedColor;
import color.space.device.NamedColorAlt;
import color.space.device.RgbColor;
import color.space.device.RgbColorSpace;
import app.pdf.core.document.page.content.operators.compatibility.BeginCompatibility;
import app.pdf.core.document.page.content.operators.compatibility.EndCompatibility;
import defaults.PlainGroup;
import defaults.PlainShape;
import geometry.BlankShape;
import geometry.GapTriangle;
import geometry.Offset;
import geometry.OpenTriangle;
import geometry.Point2;
import geometry.Rectangle2;
import geometry.Triangle;
import pdf.page.operators.inlineimage.ImageData;
import pdf.page.operators.inlineimage.InlineImage;
import pdf.page.operators.inlineimage.InlineImageDict;
import alternates.AltShape;
import labeled.LabeledShape;
import app.pdf.core.document.page.content.operators.marked.BeginMarkedContent;
import app.pdf.core.document.page.content.operators.marked.BeginMarkedContentWithProperties;
import app.pdf.core.document.page.content.operators.marked.DefineMarkedPoint;
import app.pdf.core.document.page.content.operators.marked.DefineMarkedPointWithProperties;
import app.pdf.core.document.page.content.operators.marked.EndMarkedContent;
import app.pdf.core.document.page.content.operators.painting.CloseFillStrokePath;
import app.pdf.core.document.page.content.operators.painting.CloseFillStrokePathEvenOdd;
import app.pdf.core.document.page.content.operators.painting.CloseStrokePath;
import app.pdf.core.document.page.content.operators.painting.EndPath;
import app.pdf.core.document.page.content.operators.painting.FillPath;
import app.pdf.core.document.page.content.operators.painting.FillPathEvenOdd;
import app.pdf.core.document.page.content.operators.painting.FillPathLegacy;
import app.pdf.core.document.page.content.operators.painting.FillStrokePath;
import app.pdf.core.document.page.content.operators.painting.FillStrokePathEvenOdd;
import app.pdf.core.document.page.content.operators.painting.StrokePath;
import app.shapes.Line;
import app.shapes.Transform;
import app.shapes.Vector;
import presets.PresetGroup;
import presets.PresetShape;
import pdf.page.operators.textshow.TextNewLine;
import pdf.page.operators.textshow.TextSegment;
import pdf.page.operators.textshow.TextShow;
import pdf.page.operators.textshow.TextSpacing;
import app.pdf.core.document.page.content.operators.state.ConcatenateMatrix;
import app.pdf.core.document.page.content.operators.state.RestoreState;
import app.pdf.core.document.page.content.operators.state.SaveState;
import app.pdf.core.document.page.content.operators.state.SetDashPattern;
import app.pdf.core.document.page.content.operators.state.SetExtGState;
import app.pdf.core.document.page.content.operators.state.SetFlatness;
import app.pdf.core.document.page.content.operators.state.SetLineCap;
import app.pdf.core.document.page.content.operators.state.SetLineJoin;
import app.pdf.core.document.page.content.operators.state.SetLineWidth;
import app.pdf.core.document.page.content.operators.state.SetMiterLimit;
import app.pdf.core.document.page.content.operators.state.SetRenderingIntent;
import pdf.page.operators.textstate.CharSpacing;
import pdf.page.operators.textstate.HorizontalScaling;
import pdf.page.operators.textstate.Leading;
import pdf.page.operators.textstate.RenderingMode;
import pdf.page.operators.textstate.SetFont;
import pdf.page.operators.textstate.TextRise;
import pdf.page.operators.textstate.WordSpacing;
import app.pdf.core.document.page.content.operators.xobject.PaintXObject;
import app.collections.dictionary.ObjectList;
import app.cache.objects.ObjectMap;

import java.util.Iterator;

public class NodeRegistry
{
	/**
	 * Keyed only by getName(), so two commands that report the same name compete for one entry,
	 * and the map's put decides which one stays.
	 */
	private ObjectMap<String, ContentCommand> nodesByName;	
	private ObjectList<Long> ids;

	public NodeRegistry()
	{
		this.nodesByName = new ObjectMap<String, ContentCommand>();
		this.ids = new ObjectList<Long>();
		
		// The list is built fresh here, so each registry holds its own command instances and
		// shares none with other registries or with other callers of defaultNodes().
		Iterator nodes = defaultNodes().elements();
		
		while (nodes.hasNext())
		{
			// The cast cannot fail because defaultNodes() adds only AbstractNode objects. The
			// AbstractNode constructor has already rejected a null name, so the name stored in
			// that class is never null.
			register((AbstractNode) nodes.next());
		}
	}
	
	/**
	 * Public and static, so callers can get the default command set without building a registry.
	 * It returns 73 entries in the order they are added, and that is also the order in which the
	 * constructor registers them.
	 */
	public static ObjectList<AbstractNode> defaultNodes()
	{
		ObjectList<AbstractNode> nodes = new ObjectList<AbstractNode>();
		nodes.add(new BeginCompatibility());
		nodes.add(new EndCompatibility());
		nodes.add(new ColorSpaceAdapter());
		nodes.add(new ColorSpaceKinds());
		nodes.add(new CmykColor());
		nodes.add(new CmykColorSpace());
		nodes.add(new NamedColor());
		nodes.add(new NamedColorAlt());
		nodes.add(new GrayColor());
		nodes.add(new GrayColorSpace());
		nodes.add(new DeviceColorSpace());
		nodes.add(new RgbColor());
		nodes.add(new RgbColorSpace());
		nodes.add(new LabColorSpace());
		nodes.add(new PresetShape());
		nodes.add(new PresetGroup());
		// The eleven classes from the state operators package are added one after another, from
		// ConcatenateMatrix to SetRenderingIntent.
		nodes.add(new ConcatenateMatrix());		
		nodes.add(new RestoreState());		
		nodes.add(new SaveState());		
		nodes.add(new SetDashPattern());		
		nodes.add(new SetExtGState());		
		nodes.add(new SetFlatness());		
		nodes.add(new SetLineCap());		
		nodes.add(new SetLineJoin());		
		nodes.add(new SetLineWidth());		
		nodes.add(new SetMiterLimit());		
		nodes.add(new SetRenderingIntent());		
		// InlineImageDict, ImageData and InlineImage are registered as three separate commands,
		// each under whatever name it reports.
		nodes.add(new InlineImageDict());
		nodes.add(new ImageData());
		nodes.add(new InlineImage());
		nodes.add(new BeginMarkedContent());		
		nodes.add(new BeginMarkedContentWithProperties());		
		nodes.add(new DefineMarkedPointWithProperties());		
		nodes.add(new DefineMarkedPoint());		
		nodes.add(new EndMarkedContent());
		// Triangle through BlankShape come from the geometry package. The geometry Point2 added
		// here is a different class from the app.shapes Point2 added further down.
		nodes.add(new Triangle());
		nodes.add(new OpenTriangle());
		nodes.add(new GapTriangle());
		nodes.add(new Rectangle2());
		nodes.add(new Offset());
		nodes.add(new Point2());
		nodes.add(new BlankShape());
		// The ten classes from the painting operators package are added together, ending with
		// StrokePath.
		nodes.add(new CloseFillStrokePath());		
		nodes.add(new CloseFillStrokePathEvenOdd());
		nodes.add(new CloseStrokePath());
		nodes.add(new EndPath());
		nodes.add(new FillPath());
		nodes.add(new FillPathEvenOdd());
		nodes.add(new FillPathLegacy());
		nodes.add(new FillStrokePath());
		nodes.add(new FillStrokePathEvenOdd());
		nodes.add(new StrokePath());
		nodes.add(new PaintXObject());
		nodes.add(new PlainShape());
		nodes.add(new PlainGroup());
		// Written with its full name because geometry.Point2 is imported under the same simple
		// name. Both classes are registered, and their getName() values decide whether they land
		// under separate keys.
		nodes.add(new app.shapes.Point2());
		nodes.add(new Vector());
		nodes.add(new Line());
		nodes.add(new Transform());
		nodes.add(new TextSegment());
		nodes.add(new TextShow());
		nodes.add(new TextNewLine());
		nodes.add(new TextSpacing());
		nodes.add(new CharSpacing());
		nodes.add(new HorizontalScaling());
		nodes.add(new SetFont());
		nodes.add(new Leading());
		nodes.add(new RenderingMode());
		nodes.add(new TextRise());
		nodes.add(new WordSpacing());
		// These three are the last entries, so if one of them shares a name with an earlier
		// command, its put is the last one made for that key.
		nodes.add(new LabeledShape());
		nodes.add(new AltShape());
		nodes.add(new AltGroup());
		return nodes;
	}
	
	public void register(ContentCommand cmd)
	{
		// There is no null check, so passing null fails with a NullPointerException when getName()
		// is called.
		nodesByName.put(cmd.getName(), cmd);
	}
}
