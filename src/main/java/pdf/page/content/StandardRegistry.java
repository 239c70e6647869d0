/*
 * Supplies the command table for reading content streams. One static DefaultRegistry is built when
 * the class loads and registers every command object, and getRegistry returns that same table on
 * each call. parseContent is a public entry that passes content and resources straight to the
 * inherited buildPlainContent.
 */
package pdf.page.content;

import engine.internal.core.document.model.graphics.nodes.attributes.ChunkHandler;
import engine.internal.core.document.model.graphics.nodes.attributes.ChunkHandler.CommandTable;
import engine.internal.core.document.model.graphics.nodes.attributes.CommandStreamReader;
import app.number.value.PdfObject;
import app.number.value.ReferenceHolder;
import color.space.device.LabColorSpace;
import color.space.device.RgbColor;
import color.space.device.RgbColorSpace;

public class StandardRegistry extends ChunkHandler {
    /**
     * Because it is static, the table and all its command objects are built once and shared by
     * every StandardRegistry instance.
     */
    private static DefaultRegistry factory = new DefaultRegistry();

   @Override
   public CommandTable getRegistry() {
      // Returns the shared object itself, not a fresh table for each handler.
      return factory;
   }

   /**
    * The commands of the content, read with the standard operators and no save/restore wrapper,
    * as buildPlainContent does.
    */
   public CommandStreamReader parseContent(PdfObject contents, ReferenceHolder resources) {
      // Both arguments pass through unchanged, and this method adds no handling of its own.
      return buildPlainContent(contents, resources);
   }

   /**
    * Its constructor is public, so other code can build a separate table with the same commands;
    * each new instance creates fresh command objects.
    */
   public static class DefaultRegistry extends CommandTable {
      /**
       * Registration runs in package groups: compatibility, colour, presets, graphics state,
       * inline image, marked content, geometry, painting, XObject, defaults, app.shapes, text
       * showing, text state, then alternates and labeled.
       */
      public DefaultRegistry() {
         // Two packages each have a class named Point2. They are distinct types, so the commands
         // stay fully qualified; importing one would clash with the other.
         addCommand(new app.pdf.core.document.page.content.operators.compatibility.BeginCompatibility());
         addCommand(new app.pdf.core.document.page.content.operators.compatibility.EndCompatibility());
         // Colour commands from color.space.device; only RgbColor, RgbColorSpace and LabColorSpace
         // are imported, and the rest stay qualified.
         addCommand(new color.space.device.ColorSpaceAdapter());
         addCommand(new color.space.device.ColorSpaceKinds());
         addCommand(new color.space.device.CmykColor());
         addCommand(new color.space.device.CmykColorSpace());
         addCommand(new color.space.device.NamedColor());
         addCommand(new color.space.device.NamedColorAlt());
         addCommand(new color.space.device.GrayColor());
         addCommand(new color.space.device.GrayColorSpace());
         addCommand(new color.space.device.DeviceColorSpace());
         addCommand(new RgbColor());
         addCommand(new RgbColorSpace());
         addCommand(new LabColorSpace());
         // The presets, defaults and alternates packages each add a Shape and a Group command, and
         // each pair is registered at a different point in the list.
         addCommand(new presets.PresetShape());
         addCommand(new presets.PresetGroup());
         // Graphics state commands, from Save and Restore through SetExtGState, come from one
         // package.
         addCommand(new app.pdf.core.document.page.content.operators.state.Save());
         addCommand(new app.pdf.core.document.page.content.operators.state.Restore());
         addCommand(new app.pdf.core.document.page.content.operators.state.ConcatenateMatrix());
         addCommand(new app.pdf.core.document.page.content.operators.state.SetLineWidth());
         addCommand(new app.pdf.core.document.page.content.operators.state.SetLineCap());
         addCommand(new app.pdf.core.document.page.content.operators.state.SetLineJoin());
         addCommand(new app.pdf.core.document.page.content.operators.state.SetMiterLimit());
         addCommand(new app.pdf.core.document.page.content.operators.state.SetDashPattern());
         addCommand(new app.pdf.core.document.page.content.operators.state.SetRenderingIntent());
         addCommand(new app.pdf.core.document.page.content.operators.state.SetFlatness());
         addCommand(new app.pdf.core.document.page.content.operators.state.SetExtGState());
         // Inline images take three separate commands: the dictionary, the data and the image.
         addCommand(new pdf.page.operators.inlineimage.InlineImageDict());
         addCommand(new pdf.page.operators.inlineimage.ImageData());
         addCommand(new pdf.page.operators.inlineimage.InlineImage());
         // Marked content has two begin forms, two marked-point forms and one end command.
         addCommand(new app.pdf.core.document.page.content.operators.marked.BeginMarkedContent());
         addCommand(new app.pdf.core.document.page.content.operators.marked.BeginMarkedContentWithProperties());
         addCommand(new app.pdf.core.document.page.content.operators.marked.DefineMarkedPoint());
         addCommand(new app.pdf.core.document.page.content.operators.marked.DefineMarkedPointWithProperties());
         addCommand(new app.pdf.core.document.page.content.operators.marked.EndMarkedContent());
         addCommand(new geometry.Triangle());
         addCommand(new geometry.OpenTriangle());
         addCommand(new geometry.GapTriangle());
         addCommand(new geometry.Rectangle2());
         addCommand(new geometry.Offset());
         // This Point2 ("l") is in the geometry package. The one added later ("Td") is in the shapes
         // package.
         addCommand(new geometry.Point2());
         addCommand(new geometry.BlankShape());
         // Ten painting commands cover stroke, fill and fill-and-stroke with their close and
         // even-odd forms, plus a legacy fill and EndPath.
         addCommand(new app.pdf.core.document.page.content.operators.painting.StrokePath());
         addCommand(new app.pdf.core.document.page.content.operators.painting.CloseStrokePath());
         addCommand(new app.pdf.core.document.page.content.operators.painting.FillPath());
         addCommand(new app.pdf.core.document.page.content.operators.painting.FillPathLegacy());
         addCommand(new app.pdf.core.document.page.content.operators.painting.FillPathEvenOdd());
         addCommand(new app.pdf.core.document.page.content.operators.painting.FillStrokePath());
         addCommand(new app.pdf.core.document.page.content.operators.painting.FillStrokePathEvenOdd());
         addCommand(new app.pdf.core.document.page.content.operators.painting.CloseFillStrokePath());
         addCommand(new app.pdf.core.document.page.content.operators.painting.CloseFillStrokePathEvenOdd());
         addCommand(new app.pdf.core.document.page.content.operators.painting.EndPath());
         addCommand(new app.pdf.core.document.page.content.operators.xobject.PaintXObject());
         addCommand(new defaults.PlainShape());
         addCommand(new defaults.PlainGroup());
         addCommand(new app.shapes.Point2());
         addCommand(new app.shapes.Vector());
         addCommand(new app.shapes.Line());
         addCommand(new app.shapes.Transform());
         // The four text showing commands come before the seven text state commands.
         addCommand(new pdf.page.operators.textshow.TextSegment());
         addCommand(new pdf.page.operators.textshow.TextShow());
         addCommand(new pdf.page.operators.textshow.TextNewLine());
         addCommand(new pdf.page.operators.textshow.TextSpacing());
         addCommand(new pdf.page.operators.textstate.CharSpacing());
         addCommand(new pdf.page.operators.textstate.HorizontalScaling());
         addCommand(new pdf.page.operators.textstate.SetFont());
         addCommand(new pdf.page.operators.textstate.Leading());
         addCommand(new pdf.page.operators.textstate.RenderingMode());
         addCommand(new pdf.page.operators.textstate.TextRise());
         addCommand(new pdf.page.operators.textstate.WordSpacing());
         // The list ends with the alternates pair followed by LabeledShape.
         addCommand(new alternates.AltShape());
         addCommand(new alternates.AltGroup());
         addCommand(new labeled.LabeledShape());
      }
   }
}
