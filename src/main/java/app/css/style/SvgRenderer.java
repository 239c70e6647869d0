/*
 * Turns parsed SVG elements into drawable geometry groups and adds them to a hyperlinked shape.
 * Lines, circles, ellipses, rectangles, point lists and path data each go through the shape
 * converter or the path parser, then get an optional clip, transform and style. Lines also get
 * start and end markers, while paths and point lists get start, mid and end markers. convertPath
 * does most of the work: it tokenizes the d attribute, groups the numbers under command codes,
 * then replays those commands through an arc path builder into path nodes. Clip definitions are
 * looked up by id in the clipPaths map and may be rescaled to the element's bounding box, and a
 * path whose filter names a Gaussian blur is added as a blurred PNG picture instead of vector
 * geometry.
 */
package app.css.style;

import app.collections2.HashTable;
import app.collections2.MapEntry;
import app.serial.invoke.Invoker;
import app.font.format.BrushConverter;
import app.font.format.TransformConverter;
import app.arrays.dynamic.CharUnicodeUtil;
import app.arrays.dynamic.Converter;
import app.array.Disposable2;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.FloatMath;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentRangeException;
import app.filter.ImageFilters;
import image.frame.ImageFormat;
import app.graphics.geom.AffineMatrix;
import app.graphics.geom.AxialGradientPaint;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.PointF;
import app.graphics.geometry.SolidBrush;
import app.graphics.geometry.TransformedPaint;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.chart.model.CubicCurve;
import app.chart.model.GlyphGroup;
import app.chart.model.Group;
import app.chart.model.HyperlinkedShape;
import app.chart.model.PathNode;
import app.chart.model.PictureShape;
import app.chart.model.PolyPath;
import app.emf.plus.path.NodeRenderer;
import app.emf.plus.path.PathRecordHandler;
import eldelio.Element2;
import app.graphics.text.DrawColor;
import app.graphics.text.ColorStop;
import app.graphics.text.Gradient;
import app.graphics.text.TextStyle;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.StringIndex;
import app.mapping.GenericList;
import app.mapping.IntMap;
import app.mapping.KeyValue;
import app.io.streams.ByteBuffer2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class SvgRenderer {

  /**
   * Shared with the shape converter and the style applier; also applies an element's transform
   * attribute to the groups built here.
   */
  private final TransformParser transformHandler;


  /**
   * Builds the shape converter and the style applier from the same length resolver and transform
   * parser, so units and transforms are resolved one way throughout. The style applier gets this
   * renderer, and so do the marker and smooth-command list initializers, which run before this
   * body.
   */
  SvgRenderer(SvgTranscoder document2, LengthResolver lengthResolver, TransformParser transformHandler) {
    this.document = document2;
    this.lengthResolver = lengthResolver;
    this.shapeFactory = new ShapeConverter(lengthResolver, transformHandler);
    this.transformHandler = transformHandler;


    this.elementHandler =
        new StyleApplier(this, lengthResolver, transformHandler);
  }

  /**
   * Lets a path record handler visit the group to collect its geometry as one path, and returns
   * that path's bounding rectangle; buildClipPath uses only its size.
   */
  static FloatRectangle computeBounds(final GlyphGroup glyphGroup) {
    PathRecordHandler recordProcessor = new PathRecordHandler();
    glyphGroup.accept(recordProcessor);
    return recordProcessor.getPath().boundsRect();
  }

  /**
   * Strips url(, cuts at the first closing parenthesis if there is one, trims single quotes and
   * drops one leading '#'. For url('#clip1') the steps give '#clip1') then '#clip1' then #clip1
   * then clip1. The trimmed value must not be empty, because its first character is read.
   */
  static String extractUrlId(final String urlValue) {
    String value_ = SystemStrings.replaceValue(urlValue, "url(", SystemStrings.EMPTY);
    int closingBraceIndex = SystemStrings.indexOfChar(value_, ')');
    value_ = SystemStrings.trimChars(
        (closingBraceIndex != -1) ? SystemStrings.substring(value_, 0, closingBraceIndex) : value_, '\'');
    return (value_.charAt(0) == '#') ? SystemStrings.removeRange(value_, 0, 1) : value_;
  }

  /**
   * Tells whether the value is a url(#id) reference.
   */
  public static boolean isUrlReference(String value) {
    // A null value gives false; otherwise both the quoted and the unquoted form are tested with
    // the culture-aware ending check.
    return value != null && (SystemStrings.endsWithCulture(value, "url(#")
        || SystemStrings.endsWithCulture(value, "url('#"));
  }

  /**
   * Path command codes, mapped from the indexes of {@link SvgRenderer#COMMAND_TABLE}.
   */
  protected static final int COMMAND_NONE = 19;
  /**
   * Codes 0 to 18 are what convertPath stores for each command. They are not the table indexes: Z
   * and z share code 2 and every later letter is shifted down by one, so A, at table index 18, has
   * code 17.
   */
  protected static final int COMMAND_MOVE_TO_ABS = 0;
  protected static final int COMMAND_MOVE_TO_REL = 1;
  protected static final int COMMAND_CLOSE_PATH = 2;
  protected static final int COMMAND_LINE_TO_ABS = 3;
  protected static final int COMMAND_LINE_TO_REL = 4;
  protected static final int COMMAND_HORIZONTAL_LINE_TO_ABS = 5;
  protected static final int COMMAND_HORIZONTAL_LINE_TO_REL = 6;
  protected static final int COMMAND_VERTICAL_LINE_TO_ABS = 7;
  protected static final int COMMAND_VERTICAL_LINE_TO_REL = 8;
  protected static final int COMMAND_CURVE_TO_ABS = 9;
  protected static final int COMMAND_CURVE_TO_REL = 10;
  protected static final int COMMAND_SMOOTH_CURVE_TO_ABS = 11;
  protected static final int COMMAND_SMOOTH_CURVE_TO_REL = 12;
  protected static final int COMMAND_QUADRATIC_BEZIER_CURVE_TO_ABS = 13;
  protected static final int COMMAND_QUADRATIC_BEZIER_CURVE_TO_REL = 14;
  protected static final int COMMAND_SMOOTH_QUADRATIC_BEZIER_CURVE_TO_ABS = 15;
  protected static final int COMMAND_SMOOTH_QUADRATIC_BEZIER_CURVE_TO_REL = 16;
  protected static final int COMMAND_ELLIPTICAL_ARC_TO_ABS = 17;
  protected static final int COMMAND_ELLIPTICAL_ARC_TO_REL = 18;
  /**
   * Unlike the path codes, these four equal the table indexes of x1, y1, x2 and y2, so convertLine
   * can switch on the table index directly.
   */
  protected static final int COMMAND_X1 = 20;
  protected static final int COMMAND_Y1 = 21;
  protected static final int COMMAND_X2 = 22;
  protected static final int COMMAND_Y2 = 23;

  /**
   * Keywords looked up by index: path commands, line coordinates and shape tag names.
   */
  private static final StringIndex COMMAND_TABLE = new StringIndex("M", "m", "Z", "z", "L", "l",
      "H", "h", "V", "v", "C", "c", "S", "s", "Q", "q", "T", "t", "A", "a", "x1", "y1", "x2", "y2",
      "circle", "ellipse", "path", "polygon", "rect", "polyline");

  /**
   * A character in this list is surrounded by spaces while convertPath rebuilds the path data, so
   * it becomes a token of its own.
   */
  private static GenericList<Character> COMMAND_CHARS = new Blending();

  /**
   * Cleared before each path command is drawn in convertPath, so no entry carries over from one
   * command to the next.
   */
  private final IntMap<Integer, Float> coordinateCache = new IntMap<>();

  /**
   * convertPath hands any command whose code is in this list to the shape converter, which turns
   * it into one cubic curve.
   */
  private final GenericList<Integer>
      markerIndexes = new MarkerIndexList(this);

  /**
   * When the command after such a curve has a code in this list, convertPath first closes the
   * current path node into the group.
   */
  private final GenericList<Integer> SMOOTH_COMMANDS = new BinaryValues(this);

  /**
   * Collection of clip paths
   */
  private final IntMap<String, Element2> clipPaths = new IntMap<>();

  /**
   * Returns the live map rather than a copy, so entries put through it are the ones buildClipPath
   * finds by id.
   */
  public final IntMap<String, Element2> getClipPaths() {
    return clipPaths;
  }

  private LengthResolver lengthResolver;

  private ShapeConverter shapeFactory;

  private StyleApplier elementHandler;

  private SvgTranscoder document;

  /**
   * Parses the d attribute in two passes. The first pass builds numbered commands, each holding a
   * code and its argument values. The second replays those commands with a current point and a
   * subpath start to produce path nodes. size is used only for the final transform, and the result
   * can be empty when no command draws anything.
   */
  final GlyphGroup convertPath(final Element2 svgElement, final FloatDimension size) {
    GlyphGroup geomGroup = new GlyphGroup();
    // The element must carry a d attribute; its value is read as text.
    String d = svgElement.attributes.get("d").toString();
    String prev = SystemStrings.EMPTY;

    for (int i = 0, length = d.length(); i < length; i++) {
      char commandChar = d.charAt(i);
      String commandStr = CharUnicodeUtil.charToString(commandChar);

      // A minus sign starts a new number unless it follows an exponent
      if ("-".equals(commandStr) && !SystemStrings.startsWithCulture(prev, "e", true, CultureInfo.invariant())) commandStr = " -";

      // A character found in COMMAND_CHARS gets a space on each side; any other character is
      // appended unchanged.
      if (COMMAND_CHARS.indexOf(commandChar) >= 0)
        prev = SystemStrings.concatStrings(prev, SystemStrings.concatAll(" ", commandStr, " "));
      else
        prev = SystemStrings.concatStrings(prev, commandStr);
    }

    // Splits the rebuilt text into tokens on spaces, commas, carriage returns, line feeds and
    // tabs.
    String[] parts = SystemStrings.splitMax(prev, new String[]{" ", ",", "\r", "\n", "\t"}, 1);
    GenericList<String> partsList = new GenericList<>();
    partsList.addArray(parts);

    // Split tokens with two decimal points, such as "1.5.5", into "1.5" and ".5"
    for (int i = 0; i < partsList.size(); i++) {
      String part = partsList.get(i);
      int index = SystemStrings.indexOfChar(part, '.');
      if (index >= 0) {
        index++;
        int index2 = SystemStrings.indexOfCharFrom(part, '.', index);
        if (index2 >= 0) {
          partsList.setAt(i, SystemStrings.substring(part, 0, index2));
          partsList.insertAt(i + 1, SystemStrings.substringFrom(part, index2));
        }
      }
    }
    // Keys run 0, 1, 2 in insertion order. In each StyleDefaults, fontSize holds the command code,
    // widths holds the argument values in order, and heights later receives the absolute points
    // reached while drawing.
    IntMap<Integer, StyleDefaults> commands = new IntMap<>();
    Iterator partsIterator = partsList.iterator();
    int lastCommand = COMMAND_NONE; // Current command

    boolean isMoveTo = false;
    int tokenIndex = 0;
    int pos = 0;

    while (partsIterator.hasNext()) {
      String partItem = (String) partsIterator.next();
      // Tokens not found in the table, and the table entries after a, fall to the default case and
      // are treated as numbers.
      int s_ = COMMAND_TABLE.indexOf(partItem);
      int indx;
      switch (s_) {
        case 0:
          indx = COMMAND_MOVE_TO_ABS;
          break;
        case 1:
          indx = COMMAND_MOVE_TO_REL;
          break;
        case 2:
        case 3:
          indx = COMMAND_CLOSE_PATH;
          break;
        case 4:
          indx = COMMAND_LINE_TO_ABS;
          break;
        case 5:
          indx = COMMAND_LINE_TO_REL;
          break;
        case 6:
          indx = COMMAND_HORIZONTAL_LINE_TO_ABS;
          break;
        case 7:
          indx = COMMAND_HORIZONTAL_LINE_TO_REL;
          break;
        case 8:
          indx = COMMAND_VERTICAL_LINE_TO_ABS;
          break;
        case 9:
          indx = COMMAND_VERTICAL_LINE_TO_REL;
          break;
        case 10:
          indx = COMMAND_CURVE_TO_ABS;
          break;
        case 11:
          indx = COMMAND_CURVE_TO_REL;
          break;
        case 12:
          indx = COMMAND_SMOOTH_CURVE_TO_ABS;
          break;

        case 13:
          indx = COMMAND_SMOOTH_CURVE_TO_REL;
          break;

        case 14:
          indx = COMMAND_QUADRATIC_BEZIER_CURVE_TO_ABS;
          break;
        case 15:
          indx = COMMAND_QUADRATIC_BEZIER_CURVE_TO_REL;
          break;
        case 16:
          indx = COMMAND_SMOOTH_QUADRATIC_BEZIER_CURVE_TO_ABS;
          break;
        case 17:
          indx = COMMAND_SMOOTH_QUADRATIC_BEZIER_CURVE_TO_REL;
          break;
        case 18:
          indx = COMMAND_ELLIPTICAL_ARC_TO_ABS;
          break;
        case 19:
          indx = COMMAND_ELLIPTICAL_ARC_TO_REL;
          break;
        default:
          indx = COMMAND_NONE;
      }

      // A path opened by a relative move continues with a relative line after its first point
      if (isMoveTo && tokenIndex == 3 && indx == COMMAND_NONE) {
        // With m 10 20 30 40, tokens 0 to 2 are m, 10 and 20. At token 3 the value 30 arrives
        // while isMoveTo is still set, so a relative line is opened and both 30 and 40 land in it.
        int pos2 = commands.size();
        IntMap<Integer, Float> widths1 = new IntMap<>();
        commands.put(pos2, new StyleDefaults(COMMAND_LINE_TO_REL, widths1));
        lastCommand = COMMAND_LINE_TO_REL;
        isMoveTo = false;
      }

      if (indx != COMMAND_NONE) {
        // A first m is relative to the starting point 0,0 and so equals M. It is stored as
        // absolute, and isMoveTo records that the pairs after it must stay relative.
        if (commands.size() == 0 && indx == COMMAND_MOVE_TO_REL) {
          isMoveTo = true;
          indx = COMMAND_MOVE_TO_ABS;
        }
        int pos1 = commands.size();
        IntMap<Integer, Float> widths = new IntMap<>();
        commands.put(pos1, new StyleDefaults(indx, widths));
        lastCommand = indx;
        pos = 0;
      } else {
        // A number token is resolved as a length against the element and appended as the next
        // argument of the newest command.
        int widthsCount = commands.get(commands.size() - 1).widths.size();
        if (pos == 0) {
          commands.get(commands.size() - 1).widths.put(widthsCount, lengthResolver.resolveLength(partItem, SystemStrings.EMPTY, svgElement));

          if (lastCommand == COMMAND_ELLIPTICAL_ARC_TO_ABS || lastCommand == COMMAND_ELLIPTICAL_ARC_TO_REL) {
            pos = 0;
          } else {
            ++pos;
          }
        } else {
          commands.get(commands.size() - 1).widths.put(widthsCount, lengthResolver.resolveLength(partItem, SystemStrings.EMPTY, svgElement));
          pos = 0;
        }
      }
      // One-element holders: the try block works on their contents, and the results are copied
      // back into commands and lastCommand afterwards.
      final IntMap<Integer, StyleDefaults>[] cmds_copy = new IntMap[]{commands};
      final int[] finalLastCommand = {lastCommand};
      try {
        StyleDefaults commandItem = cmds_copy[0].get(cmds_copy[0].size() - 1);

        // Extra coordinates of a move continue as a line
        if ((finalLastCommand[0] == COMMAND_MOVE_TO_REL || finalLastCommand[0] == COMMAND_MOVE_TO_ABS) && commandItem.widths.size() > 2) {
          // For M 10 20 30 40, the value 30 gives the move a third argument, so 30 moves into a
          // new absolute line and lastCommand becomes that line. 40 then joins it, leaving M 10 20
          // and L 30 40. A relative move splits into a relative line the same way.
          int pos2 = finalLastCommand[0];
          IntMap<Integer, Float> widths2 = new IntMap<>();
          StyleDefaults newCommand = new StyleDefaults(pos2, widths2);

          if (finalLastCommand[0] == COMMAND_MOVE_TO_REL) newCommand.fontSize = (COMMAND_LINE_TO_REL);
          if (finalLastCommand[0] == COMMAND_MOVE_TO_ABS) newCommand.fontSize = (COMMAND_LINE_TO_ABS);

          finalLastCommand[0] = newCommand.fontSize;

          newCommand.widths.put(newCommand.widths.size(), (commandItem.widths.get(commandItem.widths.size() - 1)));
          commandItem.widths.remove(commandItem.widths.size() - 1);

          cmds_copy[0].put(cmds_copy[0].size(), newCommand);
        }

        // Curves split the same way once they pass six values. A seventh value starts a new
        // command of the same kind, so C followed by twelve numbers becomes two C commands of six
        // values each.
        if ((finalLastCommand[0] == COMMAND_CURVE_TO_REL || finalLastCommand[0] == COMMAND_CURVE_TO_ABS) && commandItem.widths.size() > 6) {
          int pos2 = finalLastCommand[0];
          IntMap<Integer, Float> widths = new IntMap<>();
          StyleDefaults newCommand = new StyleDefaults(pos2, widths);

          if (finalLastCommand[0] == COMMAND_CURVE_TO_REL) newCommand.fontSize = (COMMAND_CURVE_TO_REL);
          if (finalLastCommand[0] == COMMAND_CURVE_TO_ABS) newCommand.fontSize = (COMMAND_CURVE_TO_ABS);
          finalLastCommand[0] = newCommand.fontSize;
          newCommand.widths.put(newCommand.widths.size(), (commandItem.widths.get(commandItem.widths.size() - 1)));
          commandItem.widths.remove(commandItem.widths.size() - 1);

          cmds_copy[0].put(cmds_copy[0].size(), newCommand);
        }
      } catch (RuntimeException ignored) {
      }
      commands = cmds_copy[0];
      lastCommand = finalLastCommand[0];
      tokenIndex++;
    }
    // Second pass. The builder collects straight points, which are flushed into shapePath while it
    // reports a curve; each finished shapePath goes into geomGroup unless it is empty.
    ArcPathBuilder pathBuilder = new ArcPathBuilder((byte) 0);
    PathNode shapePath = new PathNode();

    // x and y are the current point, starting at the origin; relative arguments are added to them.
    float x = 0f;
    float y = 0f;
    int indxPrev = 0;
    // Point that a close-path command moves back to
    float Y = 0f;
    float X = 0f;

    for (int indx = 0; indx < commands.size(); indx++) {

      coordinateCache.clear();

      // Saved so that a failing command leaves the subpath start as it was before that command.
      float prevY = Y;
      float prevX = X;
      try {
        StyleDefaults currentCommand = commands.get(indx);

        StyleDefaults cpoint = null;
        StyleDefaults npoint;

        if (indx < commands.size() - 1) {
          npoint = commands.get(indx + 1);
        } else {
          npoint = null;
        }
        // cpoint is the previous command, or null for the first one. Several cases seed the
        // builder with the current point only when cpoint exists.
        if (indx > 0) cpoint = commands.get(indx - 1);


        switch (currentCommand.fontSize) {
          case COMMAND_MOVE_TO_ABS: {
            // Starting a new subpath first flushes the builder's points into the current node,
            // marks that node closed, adds it to the group when it has content and begins a fresh
            // node.
            if (pathBuilder.hasCurve()) {
              shapePath.add(pathBuilder.toPath());
              shapePath.setClosed(true);
              pathBuilder.clear();

              if (shapePath.size() > 0) {
                geomGroup.add(shapePath);
              }
              shapePath = new PathNode();
            }
            for (int j = 0; (j < currentCommand.widths.size()); j = j + 2) {

              float x_ = currentCommand.widths.get(j);
              float y_ = currentCommand.widths.get(j + 1);
              // The current point and the heights record advance only when the builder reports
              // that the point was taken.
              boolean pathStarted = pathBuilder.addPoint(x_, y_);

              if (pathStarted) {
                x = pathBuilder.getLastX();
                y = pathBuilder.getLastY();

                currentCommand.heights.put(currentCommand.heights.size(), x);
                currentCommand.heights.put(currentCommand.heights.size(), y);
              }
            }
            // The end of the move becomes the subpath start that a close-path returns to.
            X = x;
            Y = y;
            break;
          }

          case COMMAND_MOVE_TO_REL: {
            if (pathBuilder.hasCurve()) {
              shapePath.add(pathBuilder.toPath());
              shapePath.setClosed(true);
              pathBuilder.clear();

              if (shapePath.size() > 0) {
                geomGroup.add(shapePath);
              }
              shapePath = new PathNode();
            }
            for (int j = 0; (j < currentCommand.widths.size()); j = j + 2) {

              // Offsets are added to the current point, which advances after each accepted pair.
              float x_ = currentCommand.widths.get(j) + x;
              float y_ = currentCommand.widths.get(j + 1) + y;
              boolean pathStarted = pathBuilder.addPoint(x_, y_);

              if (pathStarted) {
                x = pathBuilder.getLastX();
                y = pathBuilder.getLastY();

                currentCommand.heights.put(currentCommand.heights.size(), x);
                currentCommand.heights.put(currentCommand.heights.size(), y);
              }
            }
            X = x;
            Y = y;
            break;
          }
          case COMMAND_LINE_TO_ABS: {
            // The exception ends only this command: the catch below drops it, and drawing
            // continues with the next command.
            if (currentCommand.widths.size() < 2)
              throw new ArgumentRangeException("Path-command \'LineTo\' must have at least 2 values of coordinates");

            // After an arc or curve has cleared the builder, the current point is added first, so
            // the line starts where the previous segment ended.
            if (cpoint != null && pathBuilder.isEmpty())
              pathBuilder.addPoint(x, y);

            float x_last = currentCommand.widths.get(0);
            float y_last = currentCommand.widths.get(1);
            for (int j = 0; (j < currentCommand.widths.size()); j = j + 2) {

              x_last = currentCommand.widths.get(j);
              y_last = currentCommand.widths.get(j + 1);
              boolean pathStarted = pathBuilder.addPoint(x_last, y_last);

              if (pathStarted) {
                currentCommand.heights.put(currentCommand.heights.size(), x);
                currentCommand.heights.put(currentCommand.heights.size(), y);
              }
            }
            // The current point moves to the last pair; for example, L 5 5 15 5 leaves it at 15,5.
            y = y_last;
            x = x_last;
            break;
          }

          case COMMAND_LINE_TO_REL: {

            if (cpoint != null && pathBuilder.isEmpty()) pathBuilder.addPoint(x, y);


            for (int j = 0; (j < currentCommand.widths.size()); j = j + 2) {

              // Each pair is relative to the point the previous pair reached: from 10,10, l 5 0 0
              // 5 visits 15,10 and then 15,15.
              float x_ = currentCommand.widths.get(j) + x;
              float y_ = currentCommand.widths.get(j + 1) + y;
              boolean pathStarted = pathBuilder.addPoint(x_, y_);

              if (pathStarted) {
                x = pathBuilder.getLastX();
                y = pathBuilder.getLastY();

                currentCommand.heights.put(currentCommand.heights.size(), x);
                currentCommand.heights.put(currentCommand.heights.size(), y);
              }
            }
            break;
          }
          case COMMAND_HORIZONTAL_LINE_TO_ABS: {

            // Each value is a new x with y kept. The current point is added first only when an
            // earlier command exists, but the values themselves are drawn in either case.
            if (cpoint != null) pathBuilder.addPoint(x, y);
            for (int j = 0; (j < currentCommand.widths.size()); j++) {

              float x_ = currentCommand.widths.get(j);
              float y_ = y;
              boolean pathStarted = pathBuilder.addPoint(x_, y_);

              if (pathStarted) {

                x = pathBuilder.getLastX();
                y = pathBuilder.getLastY();

                currentCommand.heights.put(currentCommand.heights.size(), x);
                currentCommand.heights.put(currentCommand.heights.size(), y);
              }
            }

            break;
          }
          case COMMAND_HORIZONTAL_LINE_TO_REL: {

            // Unlike H, this case and both V cases draw nothing when they are the first command.
            if (cpoint != null) {
              pathBuilder.addPoint(x, y);
              for (int j = 0; (j < currentCommand.widths.size()); j++) {

                float x_ = currentCommand.widths.get(j) + x;
                float y_ = y;
                boolean pathStarted = pathBuilder.addPoint(x_, y_);

                if (pathStarted) {

                  x = pathBuilder.getLastX();
                  y = pathBuilder.getLastY();

                  currentCommand.heights.put(currentCommand.heights.size(), x);
                  currentCommand.heights.put(currentCommand.heights.size(), y);
                }
              }
            }

            break;
          }
          case COMMAND_VERTICAL_LINE_TO_ABS: {

            // Each value is a new absolute y with x kept.
            if (cpoint != null) {
              pathBuilder.addPoint(x, y);
              for (int j = 0; (j < currentCommand.widths.size()); j++) {

                float x_ = x;
                float y_ = currentCommand.widths.get(j);
                boolean pathStarted = pathBuilder.addPoint(x_, y_);

                if (pathStarted) {

                  x = pathBuilder.getLastX();
                  y = pathBuilder.getLastY();

                  currentCommand.heights.put(currentCommand.heights.size(), x);
                  currentCommand.heights.put(currentCommand.heights.size(), y);
                }
              }
            }

            break;
          }
          case COMMAND_VERTICAL_LINE_TO_REL: {

            if (cpoint != null) {
              pathBuilder.addPoint(x, y);
              for (int j = 0; (j < currentCommand.widths.size()); j++) {

                float x_ = x;
                float y_ = currentCommand.widths.get(j) + y;
                boolean pathStarted = pathBuilder.addPoint(x_, y_);

                if (pathStarted) {

                  x = pathBuilder.getLastX();
                  y = pathBuilder.getLastY();

                  currentCommand.heights.put(currentCommand.heights.size(), x);
                  currentCommand.heights.put(currentCommand.heights.size(), y);
                }
              }
            }

            break;
          }

          case COMMAND_ELLIPTICAL_ARC_TO_ABS:
          case COMMAND_ELLIPTICAL_ARC_TO_REL: {

            // Points gathered so far are flushed into the node before the arc curves are added;
            // the builder itself is cleared only after all arcs of this command.
            if (pathBuilder.hasCurve()) {
              shapePath.add(pathBuilder.toPath());
            }

            // Arguments come in groups of seven: radius x, radius y, rotation angle, large-arc
            // flag, sweep flag, end x and end y. For relative arcs only the end point is offset by
            // the current point.
            for (int j = 0; j < currentCommand.widths.size(); j = j + 7) {

              float rX3;
              float rY3;
              if (currentCommand.fontSize == COMMAND_ELLIPTICAL_ARC_TO_REL) {
                rX3 = x;
                rY3 = y;
              } else rX3 = rY3 = 0;


              PointF pointStart = new PointF(x, y);

              PointF pointEnd =
                  new PointF(currentCommand.widths.get(j + 5) + rX3,
                      currentCommand.widths.get(j + 6) + rY3);

              FloatDimension sizeArc =
                  new FloatDimension(currentCommand.widths.get(j), currentCommand.widths.get(j + 1));

              float angle = currentCommand.widths.get(j + 2);
              // Any nonzero flag value counts as set, so both 1 and 1.0 select the large arc.
              boolean isLargeArc = currentCommand.widths.get(j + 3) != 0;
              boolean isSweep = currentCommand.widths.get(j + 4) != 0;

              ArcPathBuilder.appendArcCurves(pointStart, pointEnd, sizeArc, angle,
                  isLargeArc, isSweep, shapePath);

              // From 10,10, a 5 5 0 0 1 10 0 ends at 20,10, which becomes the start of the next
              // arc in the group.
              x = currentCommand.widths.get(j + 5) + rX3;
              y = currentCommand.widths.get(j + 6) + rY3;
            }
            // After clearing, the next line or move starts a fresh point list; the line cases
            // reseed it with the current point.
            pathBuilder.clear();

            break;
          }
          default:
            // A command listed in markerIndexes is drawn as one cubic curve by the shape
            // converter, which also receives the previous command and the current point.
            if (markerIndexes.hasItem(currentCommand.fontSize)) {

              if (pathBuilder.hasCurve()) {
                shapePath.add(pathBuilder.toPath());
              }
              StyleDefaults[] curveCommands = {currentCommand};
              CubicCurve curve = shapeFactory.applyPathCommand(curveCommands, cpoint, x, y);
              shapePath.add(curve);

              // Some following commands begin a new path node
              if (npoint != null && this.SMOOTH_COMMANDS.hasItem(npoint.fontSize)) {
                if (shapePath.size() > 0) {
                  geomGroup.add(shapePath);
                }
                shapePath = new PathNode();
              }
              pathBuilder.clear();
              // The end point of the curve becomes the current point for the next command.
              x = curve.getPoints().getEnd().getX();
              y = curve.getPoints().getEnd().getY();
            } else if (currentCommand.fontSize == COMMAND_CLOSE_PATH) {

              // The current point is added first. Then, only while no earlier close has been
              // handled (indxPrev is 0), the first recorded point of the first command is added,
              // closing back to where the path began.
              pathBuilder.addPoint(x, y);
              if (indxPrev == 0 && pathBuilder.addPoint(commands.get(0).heights.get(0),
                  commands.get(0).heights.get(1))) {
                x = pathBuilder.getLastX();
                y = pathBuilder.getLastY();

                currentCommand.heights.put(currentCommand.heights.size(), x);
                currentCommand.heights.put(currentCommand.heights.size(), y);
              }
              if (pathBuilder.hasCurve()) {
                shapePath.add(pathBuilder.toPath());
              }
              shapePath.setClosed(true);
              if (shapePath.size() > 0) {
                geomGroup.add(shapePath);
              }
              shapePath = new PathNode();

              // After closing, the current point returns to the stored subpath start, and the
              // stored start is replaced by the builder's last point; a following move sets it
              // again.
              float lastX = pathBuilder.getLastX();
              prevY = pathBuilder.getLastY();
              y = Y;
              x = X;
              prevX = lastX;
              pathBuilder.clear();
              // indxPrev becomes nonzero after the first close that is not the last command, so
              // later closes skip the explicit return to the first point.
              if (indx < commands.size() - 1) indxPrev = indx + 1;
              Y = prevY;
              X = lastX;
            }
            break;
        }
      } catch (RuntimeException ignored) {
        // Any runtime exception drops this command and restores the subpath start saved above; the
        // current point keeps whatever value it had reached.
        Y = prevY;
        X = prevX;
      }
    }
    // Points and a node still open at the end are added without being marked closed.
    if (pathBuilder.hasCurve()) {
      shapePath.add(pathBuilder.toPath());
    }
    if (shapePath.size() > 0) {

      geomGroup.add(shapePath);
    }


    // The transform attribute applies to the whole group once every command has been drawn.
    if (svgElement.attributes.containsKey("transform"))
      transformHandler.applyTransform(svgElement, geomGroup, size.copy());
    return geomGroup;
  }

  final LengthResolver getLengthResolver() {
    return lengthResolver;
  }

  /**
   * Returns the clip geometry for the element's clip-path attribute, or null when no referenced
   * clip is found or the clip yields nothing. The attribute may list several ids separated by
   * semicolons; each id that is found rebuilds the clip, so the last one found is returned.
   */
  final GlyphGroup buildClipPath(final FloatDimension size,
      final Element2 svgElement) {
    // Tags whose size attributes are rescaled when a clip uses bounding-box units; polyline is not
    // among them.
    GenericList<String> commandManager = new GenericList<>(DynamicArray.asListOf(new String[]{"circle", "ellipse", "path", "polygon", "rect"}));
    GlyphGroup cpoint = null;
    if (svgElement.attributes.containsKey("clip-path")) {
      String[] clipPathsIds = SystemStrings.splitMax(svgElement.attributes.get("clip-path").toString(), new String[]{";"}, 1);
      for (String clipItem : clipPathsIds) {
        String clipId = extractUrlId(clipItem);
        if (clipPaths.containsKey(clipId)) {
          Element2 currentClipPath = clipPaths.get(clipId);

          boolean absClip = false;

          // Only the value objectBoundingBox turns scaling on; a missing attribute or any other
          // value keeps user-space units.
          if (currentClipPath.attributes.containsKey("clipPathUnits")) {
            absClip = "objectBoundingBox"
                .equals(currentClipPath.attributes.get("clipPathUnits").toString());
          }

          FloatRectangle objectBoundingBox = new FloatRectangle();

          if (absClip) {
            FloatRectangle r_ = new FloatRectangle();

            // Measures the clipped element itself by its tag index (24 circle, 25 ellipse, 26
            // path, 27 polygon, 28 rect, 29 polyline). An unknown tag leaves the size of a new
            // rectangle.
            switch (COMMAND_TABLE.indexOf(svgElement.tagName)) {
              case 24: {
                GlyphGroup circle = new GlyphGroup();
                PathNode c = shapeFactory.convertCircle(svgElement);

                circle.add(c);

                r_.setSize(computeBounds(circle).getSize());
                break;
              }
              case 25: {
                GlyphGroup ellipse = new GlyphGroup();
                PathNode t = shapeFactory.convertEllipse(svgElement);
                ellipse.add(t);

                r_.setSize(computeBounds(ellipse).getSize());
                break;
              }
              case 28: {
                PathNode path = shapeFactory.convertRect(svgElement, size);
                GlyphGroup pathElement = new GlyphGroup();
                pathElement.add(path);
                r_.setSize(computeBounds(pathElement).getSize());
                break;
              }
              case 26: {
                GlyphGroup pathElement;

                pathElement = convertPath(svgElement, size);

                r_.setSize(computeBounds(pathElement).getSize());
                break;
              }
              case 27: {
                GlyphGroup polyNodes;
                polyNodes = shapeFactory.convertPolyPoints(svgElement, size, true);
                r_.setSize(computeBounds(polyNodes).getSize());
                break;
              }
              case 29: {
                GlyphGroup polyNodes;
                polyNodes = shapeFactory.convertPolyPoints(svgElement, size, true);
                r_.setSize(computeBounds(polyNodes).getSize());
                break;
              }
              default:
                break;
            }
            // Only the size is copied into the box and its location stays that of a new rectangle;
            // the scaling below uses width and height alone.
            r_.copyInto(objectBoundingBox);
          }
          GlyphGroup clipDrawable = new GlyphGroup();
          Iterator s__ = currentClipPath.children.iterator();
          try {
            while (s__.hasNext()) {
              Element2 el_ = (Element2) ((MapEntry) s__.next()).getValue();

              // Children of a bounding-box clip hold fractions, which are turned into point
              // lengths here.
              if (absClip && commandManager.hasItem(el_.tagName)) {
                Element2[] el_temp = {el_};

                FloatRectangle rect = objectBoundingBox.copyRect();

                // Bounding-box units are scaled to the element's bounds
                final List<String> xAttr = Arrays.asList("x", "cx", "r", "width");
                final List<String> yAttr = Arrays.asList("y", "cy", "height");
                // ptDim collects the scaled values, each formatted with a pt suffix.
                IntMap<String, String> ptDim = new IntMap<>();

                String unit = "pt";

                Iterator l__ = el_temp[0].attributes.iterator();
                try {
                  CultureInfo inv = CultureInfo.invariant();
                  while (l__.hasNext()) {
                    MapEntry item = (MapEntry) l__.next();
                    String key = item.getKey().toString();


                    if (xAttr.contains(key) || yAttr.contains(key)) {
                      float floatValue;
                      // Values are parsed with the invariant culture, so a decimal point is
                      // expected whatever the locale.
                      floatValue = Converter.toSingleFromString(item.getValue().toString(), inv);


                      // With a 200 by 100 box, cx 0.5 becomes 100pt, cy 0.5 becomes 50pt, and r
                      // 0.25 becomes 50pt because r is scaled by the width.
                      if (xAttr.contains(key)) {
                        floatValue *= rect.getWidth();
                      }
                      if (yAttr.contains(key)) {
                        floatValue *= rect.getHeight();
                      }

                      ptDim.put(key, SystemStrings
                          .concatAll(FloatMath.formatFloat(floatValue), unit));

                    }
                  }
                } finally {
                  if ((TypeUtil.isInstanceOf(l__, Disposable2.class)))
                    ((Disposable2) l__).dispose();
                }
                // The child's attribute table is replaced by one that holds only the scaled
                // entries; the change is made on the element stored in the clip definition.
                HashTable hashTable = new HashTable();
                Iterator k__ = ptDim.iterator();
                while (k__.hasNext()) {
                  KeyValue item = (KeyValue) k__.next();
                  hashTable.add(item.getKey(), item.getValue());
                }


                el_temp[0].attributes = hashTable;
                el_ = el_temp[0];
              }
              // Rect, ellipse and circle children are appended to the clip group, while a path or
              // polygon child replaces the group built so far with its own geometry.
              switch (COMMAND_TABLE.indexOf(el_.tagName)) {
                case 28: {
                  clipDrawable.add(shapeFactory.convertRect(el_, size));
                  break;
                }
                case 26: {
                  clipDrawable = convertPath(el_, size);
                  break;
                }
                case 25: {
                  PathNode t = shapeFactory.convertEllipse(el_);
                  clipDrawable.add(t);
                  break;
                }
                case 24: {
                  PathNode t = shapeFactory.convertCircle(el_);
                  clipDrawable.add(t);
                  break;
                }
                case 27: {
                  GlyphGroup t = shapeFactory.convertPolyPoints(el_, size, true);
                  clipDrawable = t;
                  break;
                }
                default:
                  break;
              }
            }
          } finally {
            if ((TypeUtil.isInstanceOf(s__, Disposable2.class)))
              ((Disposable2) s__).dispose();
          }
          // cpoint holds the most recent clip that was built.
          cpoint = clipDrawable;
        }
      }
    }
    // An empty clip is reported as null, the same as having no clip.
    if (cpoint != null && cpoint.size() != 0) {
      return cpoint;
    }
    return null;
  }

  /**
   * Builds a line from x1, y1, x2 and y2, each resolved against the element; any missing one stays
   * 0. The line is transformed, clipped and styled, added to the shape, and then given start and
   * end markers but no mid marker.
   */
  final void convertLine(final Element2 svgElement, final HyperlinkedShape shape,
      final FloatDimension size, final Invoker invoker) {
    try {
      GlyphGroup g = new GlyphGroup();
      float[] xywh = new float[4];
      final Iterator k__ = svgElement.attributes.iterator();
      try {
        while (k__.hasNext()) {
          final MapEntry item = (MapEntry) k__.next();

          String field = item.getKey().toString();

          int index = COMMAND_TABLE.indexOf(field);
          switch (index) {
            case COMMAND_X1:
              xywh[0] = lengthResolver.resolveLength(svgElement.attributes.get("x1").toString(), "x1", svgElement);
              break;
            case COMMAND_Y1:
              xywh[1] = lengthResolver.resolveLength(svgElement.attributes.get("y1").toString(), "y1", svgElement);
              break;
            case COMMAND_X2:
              xywh[2] = lengthResolver.resolveLength(svgElement.attributes.get("x2").toString(), "x2", svgElement);
              break;
            case COMMAND_Y2:
              xywh[3] = lengthResolver.resolveLength(svgElement.attributes.get("y2").toString(), "y2", svgElement);
              break;
            default:
              break;
          }
        }
      } finally {
        if (TypeUtil.isInstanceOf(k__, Disposable2.class))
          ((Disposable2) k__).dispose();
      }

      // xywh holds the two end points in the order x1, y1, x2, y2.
      PolyPath l_ = new PolyPath(xywh);
      Group lineGroup = new PathNode();
      lineGroup.add(l_);
      g.add(lineGroup);

      // Here the transform is applied before the clip and the style, whereas the circle and
      // ellipse methods set the clip first.
      if (svgElement.attributes.containsKey("transform")) {
        transformHandler.applyTransform(svgElement, g, size);
      }

      // Setting clip attributes from the element
      if (svgElement.attributes.containsKey("clip-path") || svgElement.attributes.containsKey("view-clip-id")) {
        GlyphGroup clip = buildClipPath(size, svgElement);

        g.setClip(clip);
      }

      elementHandler.applyStyle(g, svgElement, size, shape, invoker);


      shape.add(g);

      // Markers run after the line has been added to the shape, and they receive this renderer and
      // the length resolver.
      new StartMarkerLayout().renderMarker(svgElement, g, shape, size, this
          , lengthResolver, invoker);


      new EndMarkerLayout().renderMarker(svgElement, g, shape, size, this
          , lengthResolver, invoker);

    } catch (RuntimeException ignored) { }
  }

  /**
   * Converts a circle. The group is added to the shape first and then receives its geometry, clip,
   * transform and style.
   */
  final void convertCircle(final Element2 svgElement, final HyperlinkedShape shape,
      final FloatDimension viewBoxSize, boolean keepTransformXAxis, final Invoker invoker) {
    try {
      GlyphGroup shapeDrawable = new GlyphGroup();


      shape.add(shapeDrawable);
      PathNode shapeCircle = (shapeFactory.convertCircle(svgElement));
      shapeDrawable.add(shapeCircle);
      if (svgElement.attributes.containsKey("clip-path") || svgElement.attributes.containsKey("view-clip-id")) {
        GlyphGroup clip = buildClipPath(viewBoxSize, svgElement);

        shapeDrawable.setClip(clip);
      }

      if (svgElement.attributes.containsKey("transform"))
        transformHandler.applyTransform(svgElement, shapeDrawable, viewBoxSize);

      elementHandler.applyStyle(shapeDrawable, svgElement, viewBoxSize, shape, invoker);
    } catch (RuntimeException ignored) { }
  }

  /**
   * Converts a path element: moves its x and y into its transform, then builds its geometry, clip
   * and style. If the filter names a definition with a feGaussianBlur child, the shape is
   * rasterized, blurred and added as a PNG picture in place of the vector. Otherwise the vector
   * group is added along with its start, mid and end markers.
   */
  final void convertFilteredElement(final Element2 svgElement, HyperlinkedShape shape,
      final FloatDimension viewportSize, final Invoker invoker) {
    try {
      float x_ = 0;
      float y_ = 0;

      if (svgElement.attributes.containsKey("x") || svgElement.attributes.containsKey("y")) {


        if (svgElement.attributes.containsKey("x"))
          x_ = lengthResolver.resolveLength(svgElement.attributes.get("x").toString(), "x", svgElement);


        else x_ = 0;

        if (svgElement.attributes.containsKey("y"))
          y_ = lengthResolver.resolveLength(svgElement.attributes.get("y").toString(), "y", svgElement);


        else y_ = 0;


        // x 5 and y 0 produce a translate of 5 and 0 that is appended to any existing transform;
        // when both offsets are zero the transform is left alone.
        if (x_ != 0 || y_ != 0) {
          String transform_str = " translate(" + FloatMath.formatFloat(x_)
              + " " + FloatMath.formatFloat(y_) + ")";

          if (svgElement.attributes.containsKey("transform")) {
            String transform1 = svgElement.attributes.get("transform").toString();


            // Checking the end of the existing transform stops a second conversion of the same
            // element from adding the same translate twice.
            if (!SystemStrings.endsWith(transform1, transform_str)) {
              svgElement.attributes.replace("transform", (transform1 + (transform_str)));
            }
          } else svgElement.attributes.add("transform", transform_str);
        }
      }

      GlyphGroup shapeDrawable = convertPath(svgElement, viewportSize);

      if (svgElement.attributes.containsKey("clip-path")
          || svgElement.attributes.containsKey("view-clip-id")) {
        GlyphGroup clip = buildClipPath(viewportSize, svgElement);

        shapeDrawable.setClip(clip);
      }
      elementHandler.applyStyle(shapeDrawable, svgElement, viewportSize, shape, invoker);

      // A stroke width of 0 is treated as 1.
      if (shapeDrawable.getSize() != null && shapeDrawable.getSize().getWidth() == 0)
        shapeDrawable.getSize().setWidth(1);

      // Only a filter of the form url(#id) is looked up, through the style applier's id map.
      if (svgElement.attributes.contains("filter")) {
        String filter = (String) svgElement.attributes.get("filter");
        if (SystemStrings.endsWithCulture(filter, "url(#")) {
          String filterUrl = extractUrlId(filter);
          if (elementHandler.getIdMap().containsKey(filterUrl)) {
            Iterator e__ = elementHandler.getIdMap().get(filterUrl).children.iterator();
            try {
              CultureInfo inv = CultureInfo.invariant();
              while (e__.hasNext()) {
                MapEntry e_ = (MapEntry) e__.next();
                // At most the first feGaussianBlur child is used: it either breaks out for a large
                // shape or returns after adding the picture.
                if ("feGaussianBlur".equals(((Element2) e_.getValue()).tagName)) {
                  PathRecordHandler handler = new PathRecordHandler();
                  shapeDrawable.accept(handler);

                  // The extent is measured under the group's transform, or under an identity
                  // matrix when the group has none, so the bitmap covers where the shape actually
                  // lands.
                  FloatRectangle extent = handler.getPath().createPathIterator(shapeDrawable.getTransform() != null
                      ? TransformConverter.fromTransform(shapeDrawable.getTransform()) : new AffineMatrix());
                  FloatRectangle skiaBounds = extent.copyRect();

                  // Calculate the area of the bounding box
                  float area = extent.getWidth() * extent.getHeight();

                  // The break leaves the child loop, so the vector group and its markers are added
                  // below as if no filter were set. A 3000 by 2000 extent, with area 6E06, takes
                  // this path.
                  if (area > 4E06F) {
                    // Too large to rasterize; the vector shape is kept
                    break;
                  }

                  NodeRenderer appRender = new NodeRenderer();

                  Element2 blurElement = (Element2) e_.getValue();
                  float stdDeviation;
                  // stdDeviation defaults to 1 and is parsed with the invariant culture.
                  if (blurElement.attributes.contains("stdDeviation")) {
                    stdDeviation = Converter.toSingleFromString((String) blurElement.attributes.get("stdDeviation"), inv);
                  } else {
                    stdDeviation = 1f;
                  }
                  skiaBounds.inflateBy(stdDeviation, stdDeviation);
                  // The bitmap is 1.25 times the inflated bounds, truncated to whole pixels:
                  // inflated bounds of 104 by 44 give a bitmap of 130 by 55.
                  Bitmap2 bitmap = new Bitmap2(TypeUtil.castToInt(skiaBounds.getWidth() * 1.25f),
                      TypeUtil.castToInt(skiaBounds.getHeight() * 1.25f), 2498570);

                  // Content is drawn at 0.75 scale with the top-left of the bounds moved to the
                  // bitmap origin, so in the 104 by 44 example it covers 78 by 33 pixels of the
                  // 130 by 55 bitmap.
                  float skiaScale = 0.75f;
                  try {
                    bitmap.setResolution(120f, 120f);
                    GraphicsContext graphics = GraphicsContext.fromBitmap(bitmap);
                    try {
                      // The default paint is white at alpha 1 out of 255.
                      TransformedPaint paint = new SolidBrush(ArgbColor.ofArgb(1, 255, 255, 255));
                      // The fill is drawn almost transparent; only the shape's coverage is blurred
                      app.graphics.text.SolidBrush checkSolidBrush =
                          TypeUtil.asType(shapeDrawable.getBrush(), app.graphics.text.SolidBrush.class);
                      if (checkSolidBrush != null) {

                        // For a solid fill, the converted brush becomes the paint and is combined
                        // through copyTo with its own red, green and blue at alpha 1.
                        SolidBrush solidBrush = (SolidBrush) BrushConverter.convert(checkSolidBrush);
                        paint = solidBrush;
                        solidBrush.copyTo(ArgbColor
                            .ofArgb(1, solidBrush.getBrushData().getRed() & 0xff, solidBrush.getBrushData().getGreen() & 0xff, solidBrush
                                .getBrushData().getBlue() & 0xff));
                      } else {
                        // A gradient fill is converted with the alpha of every stop set to 0, and
                        // the stops are then set again from the saved ARGB values.
                        Gradient gradient = TypeUtil.asType(shapeDrawable.getBrush(), TextStyle.class);
                        if (gradient != null) {
                          // Stops are made transparent while the paint is built, then restored
                          ColorStop[] stops = gradient.getStops();
                          int[] originalArgbs = new int[stops.length];
                          DrawColor newStopColor;
                          for (int s = 0; s < stops.length; s++) {
                            ColorStop stop = stops[s];
                            DrawColor s1Color = stop.getColor();
                            originalArgbs[s] = s1Color.getArgb();
                            newStopColor = DrawColor.fromArgb(0, s1Color.getRed(),
                                s1Color.getGreen(), s1Color.getBlue());
                            stop.setColor(newStopColor);
                          }
                          paint = (AxialGradientPaint) BrushConverter
                              .convert(gradient);
                          for (int s = 0; s < stops.length; s++) {
                            ColorStop stop = stops[s];
                            newStopColor = stop.getColor();
                            newStopColor = DrawColor.fromArgb(originalArgbs[s],
                                newStopColor.getRed(),
                                newStopColor.getGreen(),
                                newStopColor.getBlue());
                            stop.setColor(newStopColor);
                          }
                        }
                      }


                      // The whole bitmap is filled with the nearly transparent paint before the
                      // shape is drawn on top of it.
                      graphics
                          .fillRect(paint,
                              new FloatRectangle(0, 0, bitmap.getWidth(),
                                  bitmap.getHeight()));


                      // Set the transform matrix
                      graphics.setTransform(new AffineMatrix(
                          skiaScale,
                          0,
                          0,
                          skiaScale,
                          (-skiaBounds.getX() * skiaScale),
                          (-skiaBounds.getY() * skiaScale)
                      ));


                      // Render the node
                      appRender.renderNode(shapeDrawable, graphics);
                    } finally {
                      graphics.dispose();
                    }

                    // The element's opacity, 1 by default, is passed to the kernel filter.
                    float opacity = svgElement.attributes.contains("opacity")
                        ? Converter.toSingleFromString((String) svgElement.attributes.get("opacity"), inv) : 1.0f;

                    // Extents with both sides at least 10 and an area of at most 1E06 get 17; a
                    // side under 10 or a larger area gets 3. A 500 by 500 extent gives 17, and
                    // 2000 by 1000 gives 3.
                    int kernelSize;
                    if (!(extent.getWidth() < 10) && !(extent.getHeight() < 10) && !(area > 1E06F)) {
                      kernelSize = area > 5E06F ? 15 : 17;
                    } else {
                      kernelSize = 3;
                    }

                    // A Gaussian kernel of that size and stdDeviation is applied to the bitmap
                    // together with the opacity; the result is a new bitmap, which is disposed
                    // below.
                    Bitmap2 filteredBitmap = ImageFilters.applyKernel(
                        bitmap,
                        ImageFilters.createGaussianKernel(
                            kernelSize,
                            stdDeviation),
                        opacity,
                        1.0,
                        0);
                    try {
                      byte[] bitmapData;

                      ByteBuffer2 stream = new ByteBuffer2();
                      // The blurred bitmap is encoded as PNG bytes for the picture.
                      filteredBitmap.saveTo(stream, ImageFormat.png());
                      bitmapData = stream.toByteArray();
                      // The picture takes the location and size of the inflated bounds.
                      PictureShape drawable = new PictureShape(skiaBounds.getLocation(), skiaBounds.getSize(),
                          bitmapData);
                      shape.add(drawable);
                    } finally {
                      filteredBitmap.dispose();
                    }
                  } finally {
                    bitmap.dispose();
                  }
                  // The blurred picture takes the place of the vector shape
                  return;
                }
              }
            } finally {
              if ((TypeUtil.isInstanceOf(e__, Disposable2.class)))
                ((Disposable2) e__).dispose();
            }
          }
        }
      }

      // Reached only when no blur picture was produced.
      shape.add(shapeDrawable);

      new StartMarkerLayout().renderMarker(svgElement, shapeDrawable, shape, viewportSize, this
          , lengthResolver, invoker);

      new MidMarkerLayout().renderMarker(svgElement, shapeDrawable, shape, viewportSize, this
          , lengthResolver, invoker);

      new EndMarkerLayout().renderMarker(svgElement, shapeDrawable, shape, viewportSize, this
          , lengthResolver, invoker);
    } catch (RuntimeException ex) {
    }
  }

  /**
   * Converts a rectangle. The style is applied before the group is added to the shape and the clip
   * after it; no transform or markers are applied in this method.
   */
  final void convertRect(final Element2 svgElement,
                               final HyperlinkedShape shapeDrawable,
                               final FloatDimension viewportSize,
                               final Invoker invoker) {
    try {
      PathNode shape = shapeFactory.convertRect(svgElement, viewportSize);
      GlyphGroup overlaysDrawable = new GlyphGroup();
      overlaysDrawable.add(shape);

      elementHandler.applyStyle(overlaysDrawable, svgElement, viewportSize, shapeDrawable, invoker);
      shapeDrawable.add(overlaysDrawable);

      if (svgElement.attributes.containsKey("clip-path") || svgElement.attributes.containsKey("view-clip-id")) {
        GlyphGroup clipDrawable = buildClipPath(viewportSize, svgElement);
        overlaysDrawable.setClip(clipDrawable);
      }
    } catch (RuntimeException ignored) {
    }
  }

  public final StyleApplier getElementHandler() {
    return elementHandler;
  }

  /**
   * Converts a points element. isIgnoreHorizontal is passed straight to the shape converter, then
   * the clip, the style, the shape and the start, mid and end markers follow.
   */
  final void convertPolyline(final Element2 svgElement, final HyperlinkedShape shapeDrawable,
      final FloatDimension size, boolean isIgnoreHorizontal, final Invoker invoker) {
    try {
      GlyphGroup ellipse = shapeFactory.convertPolyPoints(svgElement, size, isIgnoreHorizontal);


      if (svgElement.attributes.containsKey("clip-path") || svgElement.attributes.containsKey("view-clip-id")) {
        GlyphGroup clip = buildClipPath(size, svgElement);
        ellipse.setClip(clip);

      }


      elementHandler.applyStyle(ellipse, svgElement, size, shapeDrawable, invoker);
      shapeDrawable.add(ellipse);

      new StartMarkerLayout().renderMarker(svgElement, ellipse, shapeDrawable, size, this
          , lengthResolver, invoker);

      new MidMarkerLayout().renderMarker(svgElement, ellipse, shapeDrawable, size, this
          , lengthResolver, invoker);

      new EndMarkerLayout().renderMarker(svgElement, ellipse, shapeDrawable, size, this
          , lengthResolver, invoker);


    } catch (RuntimeException ignoredException) {
    }
  }

  public final SvgTranscoder getDocument() {
    return document;
  }

  /**
   * Converts an ellipse: the clip comes first, then the transform, then the style, and the group
   * is added to the shape last.
   */
  final void convertEllipse(final Element2 svgElement, final HyperlinkedShape shapeDrawable,
                         final FloatDimension size, final Invoker invoker) {
    try {
      GlyphGroup rect = new GlyphGroup();
      PathNode shape = shapeFactory.convertEllipse(svgElement);
      rect.add(shape);


      if (svgElement.attributes.containsKey("clip-path") || svgElement.attributes.containsKey("view-clip-id")) {
        GlyphGroup clip = buildClipPath(size, svgElement);
        rect.setClip(clip);

      }

      if (svgElement.attributes.containsKey("transform"))
        transformHandler.applyTransform(svgElement, rect, size);

      elementHandler.applyStyle(rect, svgElement, size, shapeDrawable, invoker);
      shapeDrawable.add(rect);


    } catch (RuntimeException ignored) {
    }
  }

}
