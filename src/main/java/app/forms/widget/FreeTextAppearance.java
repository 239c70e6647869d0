/*
 * Builds and maintains the appearance stream of a free text annotation from its PDF dictionary.
 * The constructor reads the LE entry into start and end line ending codes, and the setters keep LE
 * as a two-entry array. attach is the main entry point: it shrinks the rectangle by RD and
 * prepares the normal appearance form with an opacity graphics state. It then takes the border and
 * clip operators from buildAppearanceContent and appends the text operators, word-wrapping the
 * contents to the available width. Cloud line endings and callout points are drawn only for intent
 * type 1 with a CL array.
 */
package app.forms.widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import lib.common.cidfont.Type1FontModel;
import font.fallback2.FontFallback;
import app.resolver.FallbackResolver;
import app.resolver.NameResolver;
import app.resolver.Resolver;
import app.resolver.StringResolver;
import app.core.lib.system.color.ArgbValue;
import app.array.ApplicationException;
import app.array.ByteMath;
import app.array.StringUtil;
import app.array.SystemArray;
import app.collections.GrowableList;
import app.forms.widget.common.system.core.collections.ListAdapters;
import app.collections.ObjectList;
import app.bitmap.codec.bmp.Color2;
import app.collect.ObjectUtil;
import pdf.document.core.PdfHelper;
import pdf.page.operators.textshow.TextShow;
import app.number.value.BoolTag;
import app.number.value.CompoundTag;
import app.number.value.ListTag;
import app.number.value.NumericValue;
import app.number.value.PdfArray;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfName;
import app.number.value.PdfNamed;
import app.number.value.PdfString;
import app.number.value.PdfString2;
import app.number.value.ValueReader;

/**
 * Represents a free text annotation.
 */
public final class FreeTextAppearance extends TrueTypeFont {
  /**
   * Lazily created by getResourceDict and cached, so every caller shares one style object for this
   * annotation.
   */
  private CssStyle resourceDict;

  FreeTextAppearance(
      final PdfEncryptable source, final DestinationContext context) {
    super(source, context);
    final PdfDictionary dict = source.getDict();
    // LE may be an array of one or two names or a single name; a lone name sets only the start
    // ending.
    if (dict.containsKey("LE")) {
      final ListTag leArray = dict.getObject("LE").toArray();
      if (leArray != null) {
        // The setter rewrites LE into a two-entry array, so a one-entry LE gains a second entry
        // with the default name here.
        this.setStartLineEnding(
            Codec.decode(leArray.get(0).toString()));
        if (leArray.getCount() > 1) {
          this.setEndLineEnding(
              Codec.decode(leArray.get(1).toString()));
        }
      } else {
        final PdfNamed name = dict.getObject("LE").toPdfName();
        if (name != null) {
          this.setStartLineEnding(Codec.decode(name.toString()));
        }
      }
    }
  }

  private boolean hasCloudBorder() {
    // True only when the intent code is 1 and CL resolves to an array; a CL of any other type
    // yields no cloud border.
    return this.getIntentType() == 1 &&
        this.getDict().containsKey("CL") &&
        this.getDict().getChild("CL").toArray() != null;
  }

  /**
   * Turns the flat CL number list into a polyline: the first pair becomes a MoveTo and each later
   * pair a LineTo. It adds bulge strokes at either end whose ending code is 4, then closes the
   * path. If there is no cloud border, it returns an empty list.
   */
  private ObjectList buildCloudPoints() {
    final GrowableList result = new GrowableList();
    if (this.hasCloudBorder()) {
      final ListTag clArray = this.getDict().getChild("CL").toArray();
      final GrowableList points = new GrowableList();
      boolean first = true;
      int i = 0;
      // Two entries are consumed per pass, so an odd count pads the last y with 0; a non-numeric
      // entry also reads as 0. For example, [10 20 30] gives MoveTo(10,20), LineTo(30,0).
      while (i < clArray.getCount()) {
        final double[] point = new double[2];
        for (int j = 0; j < 2; j++) {
          if (i < clArray.getCount() && clArray.get(i).asNumber() != null) {
            point[j] = clArray.get(i).asNumber().getDoubleValue();
          } else {
            point[j] = 0;
          }
          i++;
        }
        result.add(
            first ? new AppearanceOps.MoveTo(point[0], point[1]) :
                new AppearanceOps.LineTo(point[0], point[1]));
        points.add(point);
        first = false;
      }
      if (this.getStartLineEnding() == 4) {
        final Iterator cloudBulges =
            buildCloudBulges(
                new double[][] {(double[]) points.get(1), (double[]) points.get(0) }).iterator();
        while (cloudBulges.hasNext()) {
          result.add((AppearanceOps) cloudBulges.next());
        }
      }
      if (this.getEndLineEnding() == 4) {
        final Iterator cloudBulges = buildCloudBulges(
            new double[][] { (double[]) points.get(points.size() - 2),
                (double[]) points.get(points.size() - 1) }).iterator();
        while (cloudBulges.hasNext()) {
          result.add((AppearanceOps) cloudBulges.next());
        }
      }
      result.add(
          new AppearanceOps.ClosePath());
    }
    return result;
  }

  /**
   * Draws a two-segment V whose apex is points[1] and whose arms point toward points[0]. The arms
   * are the unit direction rotated by plus and minus the angle π/12 and scaled to length 10. With
   * unit direction (1,0) and c, s the cos and sin values below, the path is MoveTo(apex + (10c,
   * -10s)), LineTo(apex), LineTo(apex + (10c, 10s)).
   */
  private static ObjectList buildCloudBulges(
      final double[][] points) {
    final GrowableList gl = new GrowableList();
    // Both points must be present; otherwise no operators are produced and an empty list is
    // returned.
    if ((SystemArray.wrap(points, 1, true).getLength() >= 2) &&
        (points[0] != null) && (points[1] != null)) {
      final double[] diff = new double[] {0, 0 };
      for (int i = 0; i < 2; i++) {
        diff[i] = points[0][i] - points[1][i];
      }

      double module = 0;
      for (int i = 0; i < 2; i++) {
        module += diff[i] * diff[i];
      }
      module = ByteMath.sqrt(module);

      for (int i = 0; i < 2; i++) {
        // Coincident points give a zero length; the division is skipped, so both arms collapse
        // onto the apex.
        if (module > 0) {
          diff[i] /= module;
        }
      }

      final double[][] newPoints = new double[3][];
      // newPoints[1] stays (0,0), so the middle LineTo lands exactly on the apex.
      for (int i = 0; i < 3; i++) {
        newPoints[i] = new double[] {0, 0 };
      }

      final double sin = ByteMath.sin(Math.PI / 12);
      final double cos = ByteMath.cos(Math.PI / 12);

      newPoints[0][0] = (diff[0] * cos + (diff[1] * sin)) * 10;
      newPoints[0][1] = (-diff[0] * sin + (diff[1] * cos)) * 10;

      newPoints[2][0] = (diff[0] * cos - (diff[1] * sin)) * 10;
      newPoints[2][1] = (diff[0] * sin + (diff[1] * cos)) * 10;

      for (int i = 0; i < 3; i++) {
        if (i == 0) {
          gl.add(
              new AppearanceOps.MoveTo(points[1][0] + newPoints[i][0], points[1][1] + newPoints[i][1]));
        } else {
          gl.add(
              new AppearanceOps.LineTo(points[1][0] + newPoints[i][0], points[1][1] + newPoints[i][1]));
        }
      }
    }
    return gl;
  }

  /**
   * Resource dictionary for the annotation.
   *
   * @return A resource dictionary for the annotation.
   */
  public final CssStyle getResourceDict() {
    // Created on first use with this annotation as owner and reused on later calls.
    if (this.resourceDict == null) {
      this.resourceDict = new CssStyle(this);
    }
    return this.resourceDict;
  }

  @Override
  final void attach(final Annotation2 annotation) {
    // Only rebuilds the appearance when asked to attach itself; any other annotation is ignored.
    if (annotation != this) {
      return;
    }
    Rect bounds = this.getTransformedRect();
    // RD insets each side of the transformed rectangle. For example, bounds (0,0,100,50) with RD
    // [5 5 5 5] become (5,5,95,45). Non-numeric entries count as 0, and arrays shorter than four
    // entries are ignored.
    if (this.getDict().containsKey("RD") && this.getDict().getChild("RD").toArray() != null) {
      final ListTag rdArray = this.getDict().getChild("RD").toArray();
      if (rdArray.getCount() >= 4) {
        final double[] rd = new double[] {0, 0, 0, 0 };
        for (int i = 0; i < 4; i++) {
          if (rdArray.get(i).asNumber() != null) {
            rd[i] = rdArray.get(i).asNumber().getDoubleValue();
          }
        }
        final Object zero = Rect.ZERO;
        bounds = new Rect(
            bounds.getLeft() + rd[0],
            rd[1] + bounds.getBottom(),
            bounds.getRight() - rd[2],
            bounds.getTop() - rd[3]);
      }
    }
    String targetFontName = "Helvetica";
    FormXObject ap = this.getNormalAppearanceForm();
    // Without an existing normal appearance, a new form is made with the standard Helvetica font
    // registered as Helv and stored under N.
    if (ap == null) {
      ap = FormXObject.create(this.getAnnotationDict());
      ap.getResources().getFont().addType1Font("Helv", "Helvetica");
      this.getAppearance().put("N", ap);
    }
    ap.setBBox(this.getRect());
    // The matrix maps the rectangle's lower-left corner to the form origin. For example, a rect
    // with left 100 and bottom 200 is translated by (-100,-200).
    final double matrix_translate_x = -this.getRect().getLeft();
    final double matrix_translate_y = -this.getRect().getBottom();
    ap.setMatrix(
        new AffineMatrix(1, 0, 0, 1, matrix_translate_x, matrix_translate_y));
    /*
     * Set the opacity.
     */
    final CssStyle resource = this.getResourceDict();
    // A single ExtGState named TransGs sets both stroke (CA) and fill (ca) alpha to the annotation
    // opacity. SetGraphicsState later refers to it by that name.
    final ValueReader tmgs = new ValueReader();
    final PdfDictionary TransGs = new CompoundTag(tmgs);
    TransGs.putEntry("Type", new PdfName("ExtGState"));
    TransGs.putEntry("AIS", new BoolTag(false));
    double opacity;
    opacity = this.getOpacity();
    TransGs.putEntry("CA", new NumericValue(opacity));
    opacity = this.getOpacity();
    TransGs.putEntry("ca", new NumericValue(opacity));

    final PdfDictionary gs = new CompoundTag(tmgs);
    gs.putEntry("TransGs", TransGs);
    ap.getResources().getResourceDict().putEntry("ExtGState", gs);
    final String As = "N";
    final Annotation2.Choice appearance = new Annotation2.Choice(As);
    final ListAdapters.ListWrapper list =
        ListAdapters.ListWrapper.wrap(this.buildAppearanceContent(this));
    /*
     * Insert the saved state at the beginning.
     */
    list.insertAt(0, new AppearanceOps.SaveState());
    /*
     * Color
     */
    final ArgbValue textColor = Color2.toArgbValue(resource.getColorValue().getValue3());
    list.add3(new AppearanceOps.SetFillColor(textColor));

    final String text = this.getContents();
    /*
     * Start the text
     */
    if (text != null) {
      list.add3(new AppearanceOps.BeginText());

      // Each CR or LF starts a new paragraph; each paragraph is then word-wrapped separately.
      final String[] lines = StringUtil.split(text, '\r', '\n');
      PdfString currentFontNumber;
      Type1FontModel currentFontEncoding = null;
      String currentFontName = StringUtil.EMPTY;
      String fontName = resource.getFontName();
      // Falls back to the DA font when the style gives no name. The name Helv keeps the target
      // Helvetica, which matches the alias registered for new forms.
      if (StringUtil.isEmpty(fontName)) {
        fontName = this.getDefaultAppearance().getFontName();
      }
      if (!"Helv".equals(fontName)) {
        targetFontName = fontName;
      }
      // Resolvers are tried in this order, and selectFirstMatch stops at the first one that can
      // show the text.
      final Resolver[] fallbackChain = new Resolver[] {
          new NameResolver(targetFontName),
          new StringResolver(targetFontName),
          new FallbackResolver() };
      currentFontNumber = null;

      // Single-element arrays act as out-parameters, so the selected font number, encoding and
      // name are read back from index 0 afterwards.
      final PdfString[] fontNumberRef = new PdfString[] { currentFontNumber };
      final Type1FontModel[] fontEncodingRef = new Type1FontModel[] { currentFontEncoding};
      final String[] fontNameRef = new String[] { currentFontName};
      FontFallback.selectFirstMatch(
          fallbackChain,
          PdfHelper.stripControlChars(text),
          ap.getResources().resources,
          1,
          true,
          false,
          fontNumberRef,
          fontEncodingRef,
          fontNameRef);
      currentFontNumber = fontNumberRef[0];
      currentFontEncoding = fontEncodingRef[0];
      currentFontName = fontNameRef[0];
      list.add3(new AppearanceOps.SetFont(currentFontName, resource.getFontSize()));
      final double indent = 2;
      // The measured width feeds only the centred case of the alignment switch.
      final double textWidth = currentFontEncoding.measure(
          currentFontNumber, resource.getFontSize());

      double lineOffset = 0;
      // Text starts at the top of the bounds less the border width. For example, height 50 and
      // border 1 give 49, and each line then steps down from there.
      lineOffset = -(this.getBorderStyle() != null ? this.getBorderStyle()
          .getBorderWidth() : 0) + bounds.getHeight();
      double offsetX = 0;
      // Alignment code 3 starts at width - 2, code 2 centres the measured text plus the 2-point
      // indent, code 1 starts at the indent, and any other code starts at 0.
      switch (resource.getAlignment()) {
      case 3:
        offsetX = bounds.getWidth() - indent;
        break;
      case 2:
        offsetX = (bounds.getWidth() - textWidth) / 2 + indent;
        break;
      case 1:
        offsetX = indent;
        break;
      default:
        offsetX = 0;
      }

      double availWidth = bounds.getWidth();
      // The Rotate angle chooses a text matrix; for 90 and 270 the box is turned, so lines wrap to
      // the height minus 4 instead of the width.
      final int rotation = PdfHelper.getIntValue(this.getDict(), "Rotate", 0);
      AppearanceOps.Translate translateOp;
      switch (rotation) {
      case 0:
        /*
         * Move the text to a strategic position
         */
        list.add3(new AppearanceOps.ConcatMatrix(1, 0, 0, 1, 0, 0));
        double translationX = 0;
        double translationY = 0;
        translationX = bounds.getLeft() + offsetX;
        translationY = bounds.getBottom() + lineOffset;
        translateOp = new AppearanceOps.Translate(translationX, translationY);
        list.add3(translateOp);
        break;
      case 90:
        list.add3(new AppearanceOps.ConcatMatrix(0, 1, -1, 0, 0, 0));
        translationX = bounds.getBottom() + offsetX;
        translationY = -bounds.getLeft();
        translateOp = new AppearanceOps.Translate(translationX, translationY);
        list.add3(translateOp);
        availWidth = bounds.getHeight() - 4;
        break;
      case 180:
        list.add3(new AppearanceOps.ConcatMatrix(-1, 0, 0, -1, 0, 0));
        translationX = -bounds.getRight() + offsetX;
        translationY = -bounds.getTop() + lineOffset + indent;
        translateOp = new AppearanceOps.Translate(translationX, translationY);
        list.add3(translateOp);
        break;
      case 270:
        list.add3(new AppearanceOps.ConcatMatrix(0, -1, 1, 0, 0, 0));
        translationX = -bounds.getTop() + offsetX;
        translationY = bounds.getRight();
        translateOp = new AppearanceOps.Translate(translationX, translationY);
        list.add3(translateOp);
        availWidth = bounds.getHeight() - 4;
        break;
      // Only the four right angles are supported; any other Rotate value aborts the attach with an
      // exception.
      default:
        throw new ApplicationException(
            "Unknown rotation angle of the text in free text annotation.");
      }

      final ListAdapters.ListWrapper<String> actualLines = new ListAdapters.ListWrapper<String>();
      for (final String tmp : lines) {
        if (tmp == null) {
          continue;
        }
        // Greedy wrap: each next word is added to the line being built and measured. When the
        // result exceeds availWidth, the current line is flushed first. A single word wider than
        // availWidth still gets a line of its own.
        final String[] words = StringUtil.split(tmp, ' ');
        String line = StringUtil.join(words[0], " ");
        for (int i = 1; i < SystemArray.asVector(words).getLength(); i++) {
          final double width =
              currentFontEncoding.getDoubleProperty(
                  StringUtil.join(line, words[i]), resource.getFontSize());
          if (width > availWidth) {
            actualLines.add3(line);
            line = StringUtil.EMPTY;
          }
          line = StringUtil.append(line, StringUtil.join(words[i], " "));
        }
        // The trailing space left by joining is trimmed before the line is stored.
        actualLines.add3(StringUtil.trim(line));
      }
      final Iterator lineIterator = actualLines.iterator();
      int k = 0;
      while (lineIterator.hasNext()) {
        final String line = (String) lineIterator.next();
        /*
         * Move to next line.
         */
        double translateY;
        // Translate is relative within the text object, so offsets add up. With font size 12, the
        // first line moves down 12 and each later line moves down 14.38.
        translateY = -resource.getFontSize();
        if (k > 0) {
          translateY -= 2.38;
        }
        fontNumberRef[0] = currentFontNumber;
        // The line is encoded into the font-number slot, which the ShowText operator then shows.
        currentFontEncoding.encodeText(line, fontNumberRef);
        currentFontNumber = fontNumberRef[0];
        list.add3(new AppearanceOps.Translate(0, translateY));
        final TextShow textShowOp = new TextShow(currentFontNumber);
        list.add3(new AppearanceOps.ShowText(-1, textShowOp));
        k++;
      }
      list.add3(new AppearanceOps.EndText());
    }
    /*
     * Restore the graphics state.
     */
    list.add3(new AppearanceOps.RestoreState());

    // Inserted at index 0 after the SaveState was added there, so the opacity state applies before
    // any saved state or drawing.
    list.insertAt(0, new AppearanceOps.SetGraphicsState("TransGs"));
    /*
     * Set the forms appearance
     */
    ap.getAppearance().clear();
    ap.getAppearance().appendAll(list);

  }

  /**
   * Keeps LE as a two-entry array. A missing or non-array LE is replaced by a new indirect
   * ["None","None"] before entry 1 is replaced with the encoded value. An existing array of any
   * other length throws.
   */
  public final void setEndLineEnding(final int value) {
    ListTag le;
    if (this.getDict().containsKey("LE")) {
      le = this.getDict().getObject("LE").toArray();
      if (le != null) {
        if (le.getCount() != 2) {
          throw new ApplicationException("Invalid internal array");
        }
      } else {
        le = new PdfArray(this.getDict());
        le.add(new PdfString2(this.getDict(), "None"));
        le.add(new PdfString2(this.getDict(), "None"));
        this.getDict().putIndirectEntry("LE", le);
      }
    } else {
      le = new PdfArray(this.getDict());
      le.add(new PdfString2(this.getDict(), "None"));
      le.add(new PdfString2(this.getDict(), "None"));
      this.getDict().putIndirectEntry("LE", le);
    }
    le.removeAt(1);
    le.insert(new PdfName(Codec.encode(value)), 1);
  }

  /**
   * Any failure while reading the value, such as a missing LE, a non-array value or a non-name
   * entry, yields 0.
   */
  public final int getStartLineEnding() {
    int result;
    try {
      result =
          Codec.decode(this.getDict().getObject("LE").toArray().get(0)
              .toPdfName().toString());
    } catch (final RuntimeException e) {
      result = 0;
    }
    return result;
  }

  /**
   * Reads entry 1 the same way, so a one-entry LE array also yields 0 here.
   */
  public final int getEndLineEnding() {
    int result;
    try {
      result =
          Codec.decode(this.getDict().getObject("LE").toArray().get(1)
              .toPdfName()
              .toString());
    } catch (final RuntimeException e) {
      result = 0;
    }
    return result;
  }

  @Override
  protected final List buildAppearanceContent(final Annotation2 annotation) {
    final List la = new ArrayList();
    final Rect rect = annotation.getRect();
    if (this.getBorderStyle() == null) {
      // A default border is stored on this annotation when none exists, so later border reads here
      // and in attach see a value.
      this.setBorderStyle(new AnnotBorder(annotation));
    }
    double borderWidth = 1;
    // By default, callout line has same color as the text
    Object strokeColor =
        ObjectUtil.cast(annotation, FreeTextAppearance.class).getResourceDict().getColorValue().clone();
    Object fillColor = null;
    int borderStyle = 0;
    AnnotBorder bs = null;
    if (annotation.getBorderStyle() != null) {
      bs = annotation.getBorderStyle();
    } else if (this.getBorderStyle() != null) {
      bs = this.getBorderStyle();
    }

    // The annotation's page-transform colours take precedence. This annotation's own transform
    // fills only what is still null.
    if (annotation.getPageTransform() != null) {
      if (annotation.getPageTransform().getFillColor() != null) {
        fillColor = annotation.getPageTransform().getFillColor();
      }
      if (annotation.getPageTransform().getStrokeColor() != null) {
        strokeColor = annotation.getPageTransform().getStrokeColor();
      }
    }
    if (this.getPageTransform() != null) {
      if (fillColor == null) {
        fillColor = this.getPageTransform().getFillColor();
      }
      if (strokeColor == null) {
        strokeColor = this.getPageTransform().getStrokeColor();
      }
    }
    la.add(new AppearanceOps.SaveState());
    final Rect rcContents = annotation.getTransformedRect();
    if (fillColor instanceof Color2) {
      final Color2 fillColor2 = (Color2) fillColor;
      // The fill is drawn and clipped only when the colour differs from the one returned by
      // fromKnownIndex27.
      if (Color2.notEqual(fillColor2, Color2.fromKnownIndex27())) {
        la.add(
            new AppearanceOps.SetFillColor(Color2.toArgbValue(fillColor2
                .getValue3())));
        // Override the color with the given fill color and write
        // rectangle.
        la.add(
            new AppearanceOps.DrawRect(rect.getLeft(), rect.getBottom(), rect
                .getWidth(), rect.getHeight()));
        la.add(new AppearanceOps.Clip());
      }
    }
    if (bs != null) {
      borderWidth = bs.getBorderWidth();
      borderStyle = bs.getBorderStyleName();
    }
    if (strokeColor instanceof Color2) {
      final Color2 strokeColor2 = (Color2) strokeColor;
      if (Color2.notEqual(strokeColor2, Color2.fromKnownIndex27())) {
        /*
         * Draw border color or background color.
         */
        la.add(new AppearanceOps.SaveState());
        la.add(
            new AppearanceOps.SetStrokeColor(Color2.toArgbValue(strokeColor2
                .getValue3())));
        double adj = 0;
        /*
         * Draw border.
         */
        if (this.hasCloudBorder()) {
          final Iterator points = this.buildCloudPoints().iterator();
          while (points.hasNext()) {
            la.add((AppearanceOps) points.next());
          }
        }
        /*
         * Draw a rectangle border with defined style.
         */
        if (borderWidth > 0) {
          AppearanceOps drawBox;

          // Style 4 draws only one line near the bottom edge, offset up by half the border width.
          if (borderStyle == 4) {
            adj = borderWidth / 2;
            la.add(new AppearanceOps.MoveTo(0, adj));
            drawBox =
                new AppearanceOps.LineTo(rect.getWidth(), bs.getBorderWidth() / 2.0);
          } else {
            // The rectangle is inset by half the border width so the stroke stays inside the rect.
            // For example, width 100, height 50 and border 2 give DrawRect(left+1, bottom+1, 98,
            // 48).
            adj = borderWidth / 2;
            drawBox =
                new AppearanceOps.DrawRect(rect.getLeft() + adj, rect.getBottom()
                    + adj, rect.getWidth() - borderWidth, rect.getHeight()
                    - borderWidth);
          }
          la.add(drawBox);
          la.add(new AppearanceOps.SetLineWidth(borderWidth));
          /*
           * Set the dash pattern.
           */
          if (bs != null && borderStyle == 1) {
            this.getBorderStyle().getDashPattern();
            int[] dashArray = {3 };
            dashArray =
                this.getBorderStyle().getDashPattern() != null ? new int[] {
                    this.getBorderStyle().getDashPattern().getWidth(),
                    this.getBorderStyle().getDashPattern().getHeight() } : dashArray;
            la.add(new AppearanceOps.SetDash(dashArray, 0));
          }

          la.add(new AppearanceOps.Stroke());
          /*
           * Bevel and inset are same thing, just inverse it.
           */
          if (borderStyle == 2 |
              borderStyle == 3) {
            final Color2 white = Color2.fromRgb(0xC0, 0xC0, 0xC0).getValue3();
            final Color2 black = Color2.fromRgb(0x40, 0x40, 0x40).getValue3();
            la.add(
                new AppearanceOps.SetStrokeColor(
                    this.getBorderStyle().getBorderStyleName() == 2 ?
                        Color2.toArgbValue(black) : Color2.toArgbValue(white.getValue3())));
            la.add(
                new AppearanceOps.MoveTo(bs.getBorderWidth(), bs.getBorderWidth() * 3 / 2));
            la.add(
                new AppearanceOps.LineTo(rect.getWidth() - bs.getBorderWidth() * 3 / 2,
                    bs.getBorderWidth() * 3 / 2));
            la.add(
                new AppearanceOps.LineTo(rect.getWidth() - bs.getBorderWidth() * 3 / 2,
                    rect.getHeight() - bs.getBorderWidth() * 3 / 2));
            la.add(new AppearanceOps.ClosePath());

            la.add(
                new AppearanceOps.SetStrokeColor(
                    bs.getBorderStyleName() == 2 ?
                        Color2.toArgbValue(white) : Color2.toArgbValue(black.getValue3())));
            la.add(
                new AppearanceOps.MoveTo(rect.getWidth() - bs.getBorderWidth(),
                    rect.getHeight() - bs.getBorderWidth() * 3 / 2));
            la.add(
                new AppearanceOps.LineTo(bs.getBorderWidth() * 3 / 2, rect.getHeight() - bs.getBorderWidth()
                    * 3 / 2));
            la.add(
                new AppearanceOps.LineTo(bs.getBorderWidth() * 3 / 2, bs.getBorderWidth() * 3 / 2));
            la.add(new AppearanceOps.ClosePath());
          }

        }
        la.add(new AppearanceOps.RestoreState());
      }
    }
    /*
     * Resume the state.
     */
    la.add(new AppearanceOps.RestoreState());
    /*
     * Rectangle inside the border.
     */
    la.add(
        new AppearanceOps.DrawRect(rcContents.getLeft() + borderWidth,
            rcContents.getBottom() + borderWidth, rcContents.getWidth()
                - borderWidth * 2, rcContents.getHeight() - borderWidth * 2));
    la.add(new AppearanceOps.Clip());
    /*
     * End the path.
     */
    la.add(new AppearanceOps.EndPath());
    return la;
  }

  /**
   * Enumerated; type of free text annotation.
   */
  public final int getIntentType() {
    // The IT name is mapped to an integer code, and buildCloudPoints relies on code 1 to enable
    // cloud borders.
    return FreeTextType.typeCode(PdfHelper.getNameValue(this.getDict(), "IT"));
  }

  /**
   * Default text style string for the annotation.
   *
   * @return Default text style string for the annotation.
   */
  public final String getDefaultStyle() {
    return PdfHelper.getTextValue(this.getDict(), "DS");
  }

  private RichTextStyle defaultAppearance;

  /**
   * Default appearance string for the annotation.
   *
   * @return Default appearance string for the annotation.
   */
  public final RichTextStyle getDefaultAppearance() {
    // Parsed once from DA and cached; later changes to DA are not reflected here.
    if (this.defaultAppearance == null) {
      this.defaultAppearance =
          new RichTextStyle(this.getDict().getChild("DA"));
    }
    return this.defaultAppearance;
  }

  /**
   * Same two-entry LE rules as setEndLineEnding, but entry 0 is replaced. The constructor calls
   * it, so loading an annotation with a one-entry LE rewrites LE here.
   */
  public final void setStartLineEnding(final int value) {
    ListTag le;
    if (this.getDict().containsKey("LE")) {
      le = this.getDict().getObject("LE").toArray();
      if (le != null) {
        if (le.getCount() != 2) {
          throw new ApplicationException("Invalid internal array");
        }
      } else {
        le = new PdfArray(this.getDict());
        le.add(new PdfString2(this.getDict(), "None"));
        le.add(new PdfString2(this.getDict(), "None"));
        this.getDict().putIndirectEntry("LE", le);
      }
    } else {
      le = new PdfArray(this.getDict());
      le.add(new PdfString2(this.getDict(), "None"));
      le.add(new PdfString2(this.getDict(), "None"));
      this.getDict().putIndirectEntry("LE", le);
    }
    le.removeAt(0);
    le.insert(new PdfName(Codec.encode(value)), 0);
  }

}
