/*
 * Translates between layer-effect objects and keyed descriptor trees in both directions. The
 * fillDescriptorValues overloads and writeColorComponents copy values from a Marker, Series or
 * StyleCleaner into an existing ObjectTag. writeDescriptorItems, applyDescriptorItem and
 * applyNestedItems read a tree back into a Series or Marker. Every walk looks up each child's key
 * in the shared descriptorKeys table and switches on its position, so that table's order ties all
 * the methods together. readColor and createRgbColorDescriptor convert color nodes, and the
 * blend-mode pair maps key names to numeric codes and back.
 */
package psd.effect.descriptor;

import app.errors.BaseError;
import lib.common.geometry.Color2;
import color.ColorConverter;
import app.exceptions.ArgumentOutOfRangeException;
import app.layers.effects.BlendSettings;
import app.layers.effects.EffectDescriptor;
import app.layers.effects.GradientSpec;
import app.layers.effects.PointOffset;
import app.imaging.psd.format.layers.effects.settings.Settings;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import app.model.observable.Marker;
import app.model.observable.Series;
import app.model.observable.StyleCleaner;
import app.tags.BooleanTag;
import app.tags.DoubleTag;
import app.tags.EnumTag;
import app.tags.KeyedDoubleTag;
import app.tags.ObjectTag;
import app.tags.StringTag;

public final class DescriptorUtil
{
  /**
   * Every switch in this class depends on these positions, from 0 "Clr " through 14 "Idnt".
   * Inserting or reordering an entry shifts the meaning of existing cases, while appending a new
   * entry at the end leaves them valid.
   */
  public static final StringIndex descriptorKeys =
      new StringIndex("Clr ", "Grad", "Angl", "Type",
                      "Rvrs", "Dthr", "Algn", "Ofst",
                      "PntT", "Ptrn", "Scl ", "Lnkd",
                      "phase", "Nm  ", "Idnt");

  /**
   * Overwrites values in a tree that already has the right shape and adds or removes nothing, so a
   * key absent from children is simply not written. Each child is cast to the tag type its key
   * implies, so a mismatched node raises ClassCastException.
   */
  public static void fillDescriptorValues(final Marker layer,
                                          final ObjectTag children) {
    for (final KeyedElement element : children.getChildren()) {
      var key = element.getKey().asString();
      var index = descriptorKeys.indexOf(key);
      // A key whose index has no case here, including any key not in descriptorKeys, matches no
      // branch and is left untouched.
      switch (index) {
        case 0 -> {
          // The color node's first three children are written by position as red, green and blue
          // without checking their keys. readColor matches them by key instead, so the node must
          // hold them in this order for a round trip. The & 0xff keeps each channel in 0 to 255.
          var color = (ObjectTag) element;
          ((DoubleTag) color.getChildren()[0]).setValue
              (layer.getBounds().getRed() & 0xff);
          ((DoubleTag) color.getChildren()[1]).setValue
              (layer.getBounds().getGreen() & 0xff);
          ((DoubleTag) color.getChildren()[2]).setValue
              (layer.getBounds().getBlue() & 0xff);
        }
        case 8 -> {
          var type = (EnumTag) element;
          type.setEnumName(new ClassIdentifier(layer.getPattern()));
        }
        case 10 -> {
          var scale = (KeyedDoubleTag) element;
          scale.setValue(layer.getScale());
        }
        // Descends one level into the pattern node. Key 13 ("Nm  ") receives getColor and key 14
        // ("Idnt") receives getName, the same pairing applyStringItems uses when reading the
        // values back.
        case 9 -> {
          var pattern = (ObjectTag) element;
          for (var item : pattern.getChildren()) {
            var patternKey = item.getKey().asString();
            var patternIndex = descriptorKeys.indexOf(patternKey);
            switch (patternIndex) {
              case 13 -> {
                var idnt = (StringTag) item;
                idnt.setValue(layer.getColor());
              }
              case 14 -> {
                var name = (StringTag) item;
                name.setValue(layer.getName());
              }
            }
          }
        }
        case 11 -> {
          var linked = (BooleanTag) element;
          linked.setValue(layer.isLinked());
        }
        // Nothing is stored in the tree for this key; the branch only calls apply on the marker's
        // current phase object.
        case 12 -> {
          var point = layer.getPhase();
          point.apply();
        }
      }
    }
  }

  /**
   * Series counterpart of the overload above, covering the gradient keys 0 to 7. Keys 8 and higher
   * have no case here and are ignored.
   */
  public static void fillDescriptorValues(final Series layer,
                                          final ObjectTag children) {
    for (final KeyedElement element : children.getChildren()) {
      var key = element.getKey().asString();
      var index = descriptorKeys.indexOf(key);
      switch (index) {
        case 0 -> {
          var color = (ObjectTag) element;
          var fillColor = layer.getBounds();
          ((DoubleTag) color.getChildren()[0]).setValue
              (fillColor.getRed() & 0xff);
          ((DoubleTag) color.getChildren()[1]).setValue
              (fillColor.getGreen() & 0xff);
          ((DoubleTag) color.getChildren()[2]).setValue
              (fillColor.getBlue() & 0xff);
        }
        // Both "Grad" and "Ofst" nodes are handed to the series as its model rather than having
        // values written into them.
        case 1, 7 -> {
          var gradient = (ObjectTag) element;
          layer.setModel(gradient);
        }
        case 2 -> {
          var angle = (KeyedDoubleTag) element;
          angle.setValue(layer.getOffset());
        }
        case 3 -> {
          var gradientType = (EnumTag) element;
          // The numeric count is turned into a gradient-type identifier by createGradientStyle, so
          // a count of 3 gives "Rflc".
          gradientType.setEnumName(createGradientStyle(layer.getCount()));
        }
        // Key 4 "Rvrs" comes from isEnabled, 5 "Dthr" from isLinked and 6 "Algn" from isVisible.
        // writeDescriptorItems reads them back into the matching setters.
        case 4 -> {
          var reverse = (BooleanTag) element;
          reverse.setValue(layer.isEnabled());
        }
        case 5 -> {
          var dithered = (BooleanTag) element;
          dithered.setValue(layer.isLinked());
        }
        case 6 -> {
          var aligned = (BooleanTag) element;
          aligned.setValue(layer.isVisible());
        }
      }
    }
  }

  /**
   * Styles 0 to 5 each select a fixed key. Any other value, including a negative one, leaves type
   * at SystemStrings.EMPTY and still returns an identifier rather than throwing.
   */
  public static ClassIdentifier createGradientStyle(int style) {
    var type = SystemStrings.EMPTY;
    switch (style) {
      case 0 -> type = "Lnr "; // Linear Gradient Type
      case 1 -> type = "Rdl "; // Radial/Circular Gradient Type
      case 2 -> type = "Angl"; // Angle Gradient Type
      case 3 -> type = "Rflc"; // Reflected Gradient Type
      case 4 -> type = "Dmnd"; // Diamond Gradient Type
      case 5 -> type = "shapeburst"; // Shapeburst Gradient Type
    }
    return new ClassIdentifier(type);
  }

  /**
   * Chooses the color model from the child count alone: three children are read as RGB and four as
   * CMYK. Any other count, including an empty node, throws BaseError. The result's alpha is always
   * 255.
   */
  public static Color2 readColor(final ObjectTag node) {
    var elements = node.getChildren();
     // RGB
    if (elements.length == 3) {
      KeyedElement[] children = node.getChildren();
      if (children.length != 3)
        throw new BaseError("RGB Color section (DropShadow resource) " +
                                "must contain 3 color components");
      // Each channel starts at 255, so a child whose key is none of the three names leaves its
      // channel at full intensity. For example, children keyed "Rd  " and "Grn " plus one unknown
      // key give a blue value of 255.
      int red = 255, green = 255, blue = 255;
      for (final var component : children) {
        // Every child must be a DoubleTag; any other tag type raises ClassCastException before its
        // key is checked.
        var el = (DoubleTag) component;
        var key = el.getKey().asString();
        if (SystemStrings.equalsString(key, "Rd  "))
          red = TypeUtil.toIntValue(el.getValue());
        else if (SystemStrings.equalsString(key, "Grn "))
          green = TypeUtil.toIntValue(el.getValue());
        else if (SystemStrings.equalsString(key, "Bl  "))
          blue = TypeUtil.toIntValue(el.getValue());
      }
      return Color2.ofArgb(255, red, green, blue);
    }
    // CMYK
    else if (elements.length == 4) {
      KeyedElement[] children = node.getChildren();
      if (children.length != 4)
        throw new BaseError("CMYK Color section (DropShadow resource) " +
                                "must contain 4 color components");
      // As in the RGB branch, a component whose key is not found keeps its starting value of 255.
      int sc = 255, sm = 255, sy = 255, sk = 255;
      for (final var component : children) {
        var el = (DoubleTag) component;
        if (SystemStrings.equalsString(el.getKey().asString(), "Cyn "))
          sc = TypeUtil.toIntValue(el.getValue());
        else if (SystemStrings.equalsString(el.getKey().asString(), "Mgnt"))
          sm = TypeUtil.toIntValue(el.getValue());
        else if (SystemStrings.equalsString(el.getKey().asString(), "Ylw "))
          sy = TypeUtil.toIntValue(el.getValue());
        else if (SystemStrings.equalsString(el.getKey().asString(), "Blck"))
          sk = TypeUtil.toIntValue(el.getValue());
      }
      // The one-element arrays serve as output slots for cmykToRgbScaled. The & 0xff below turns
      // each signed byte into 0 to 255, so a byte of -1 becomes 255.
      var red = new byte[1];
      var green = new byte[1];
      var blue = new byte[1];
      ColorConverter.cmykToRgbScaled(sc, sm, sy, sk, red, green, blue);
      return Color2.ofArgb(255,
                           red[0] & 0xff,
                           green[0] & 0xff,
                           blue[0] & 0xff);
    } else {
      throw new BaseError("Color section (DropShadow resource) must "
                              + "contain 3 color components for RGB or 4 color "
                              + "components for CMYK");
    }
  }

  /**
   * Only the "Clr " child (index 0) is touched, and every other key is skipped. Its first three
   * children are overwritten by position with the StyleCleaner's color.
   */
  public static void writeColorComponents(final StyleCleaner fx,
                                          final ObjectTag classIdentifier) {
    for (final KeyedElement item : classIdentifier.getChildren()) {
      var key = item.getKey().asString();
      var index = descriptorKeys.indexOf(key);
      if (index == 0) {
        var color = (ObjectTag) item;
        var elements = color.getChildren();
        var red = elements[0];
        var green = elements[1];
        var blue = elements[2];
        var fillColor = fx.getColor();
        ((DoubleTag) red).setValue(fillColor.getRed() & 0xff);
        ((DoubleTag) green).setValue(fillColor.getGreen() & 0xff);
        ((DoubleTag) blue).setValue(fillColor.getBlue() & 0xff);
      }
    }
  }

  /**
   * Reverses fillDescriptorValues(Series) by reading each recognised child into the series through
   * the matching setter. The node passed in must be an ObjectTag, or the first cast fails.
   */
  public static void writeDescriptorItems(final Series layer,
                                          final KeyedElement classIdentifier) {
    var children = ((ObjectTag) classIdentifier).getChildren();
    for (final var child : children) {
      var key = child.getKey().asString();
      var index = descriptorKeys.indexOf(key);
      switch (index) {
        case 0 -> layer.setBounds(readColor((ObjectTag) child).copy());
        case 1 -> {
          // The gradient's stops and entries are converted to arrays for the setters, and an empty
          // list yields an empty array.
          var gradient = GradientSpec.fromNode((ObjectTag) child);
          layer.setPlacements(gradient.getStops()
                                      .toArray(new EffectDescriptor[0]));
          layer.setElements(gradient.getEntries()
                                    .toArray(new BlendSettings[0]));
          layer.setName(gradient.getName());
        }
        case 2 -> layer.setOffset(((KeyedDoubleTag) child).getValue());
        case 3 ->
            layer.setColor(Settings.blendModeName((EnumTag) child));
        case 7 -> {
          // The offset's horizontal part goes to setValue and its vertical part to setScale.
          var offset = PointOffset.fromItem((ObjectTag) child);
          layer.setValue(offset.getHorizontal());
          layer.setScale(offset.getVertical());
        }
        case 4 ->
            layer.setEnabled(((BooleanTag) child).getValue());
        case 5 ->
            layer.setLinked(((BooleanTag) child).getValue());
        case 6 ->
            layer.setVisible(((BooleanTag) child).getValue());
      }
    }
  }

  /**
   * Builds a new "Clr " node in the RGBC color space with its children ordered red, green, blue,
   * which is the order fillDescriptorValues and writeColorComponents expect. The byte inputs are
   * masked, so (byte) -56 is stored as 200.
   */
  public static ObjectTag createRgbColorDescriptor(byte red,
                                                   byte green,
                                                   byte blue) {
    var r = new DoubleTag(new ClassIdentifier("Rd  "));
    r.setValue(red & 0xff);
    var g = new DoubleTag(new ClassIdentifier("Grn "));
    g.setValue(green & 0xff);
    var b = new DoubleTag(new ClassIdentifier("Bl  "));
    b.setValue(blue & 0xff);

    KeyedElement[] elements = new KeyedElement[3];
    elements[0] = r;
    elements[1] = g;
    elements[2] = b;
    return new ObjectTag(new ClassIdentifier("Clr "),
                         new ClassIdentifier("RGBC"), // Color space
                         "\0",
                         elements);
  }

  /**
   * Builds a "Ptrn" node whose "Nm  " child holds id and whose "Idnt" child holds name.
   * applyStringItems reads these back into setColor and setName respectively.
   */
  public static ObjectTag createDescriptorTag(final String id, final String name) {
    StringTag identifier =
        StringTag.create(new ClassIdentifier("Nm  "), id);

    StringTag pattern =
        StringTag.create(new ClassIdentifier("Idnt"), name);
    KeyedElement[] ids = {identifier, pattern};
    return new ObjectTag(new ClassIdentifier("Ptrn"),
                         new ClassIdentifier("Ptrn"),
                         "\0",
                         ids);
  }

  // Maps a packed four-character blend mode code back to its key.
  public static String blendModeFromCode(final long blendMode) {
    // Because of the int cast, only the low 32 bits of blendMode are used, so a value and that
    // value plus 2^32 map to the same key. Codes not listed throw ArgumentOutOfRangeException, and
    // two different codes both map to "Nrml".
    return switch ((int) blendMode) {
      case 1668246642 -> "Clr ";
      case 1818706796 -> "lighterColor";
      case 1885434739, 1852797549 -> "Nrml";
      case 1684632435 -> "Dslv";
      case 1684629094 -> "Dfrn";
      case 1684751212 -> "darkerColor";
      case 1684107883 -> "Drkn";
      case 1768188278 -> "CBrn";
      case 1884055924 -> "pinLight";
      case 1816947060 -> "linearLight";
      case 1749903736 -> "hardMix";
      case 1752524064 -> "H   ";
      case 1718842722 -> "blendSubtraction";
      case 1836411936 -> "Mltp";
      case 1984719220 -> "vividLight";
      case 1717856630 -> "blendDivide";
      case 1934387572 -> "SftL";
      case 1936553316 -> "Xclu";
      case 1935897198 -> "Scrn";
      case 1818391150 -> "linearBurn";
      case 1818850405 -> "Lghn";
      case 1818518631 -> "linearDodge";
      case 1684633120 -> "CDdg";
      case 1870030194 -> "Ovrl";
      case 1935766560 -> "Strt";
      case 1749838196 -> "HrdL";
      case 1819634976 -> "Lmns";
      default -> throw new ArgumentOutOfRangeException("Unsupported Blend mode");
    };
  }

  // Maps a blend mode key to its four-character code packed into a long.
  public static long blendModeToCode(final EnumTag code) {
    // Names are compared one at a time in the order listed. Each code returned here maps back to
    // the same name in blendModeFromCode.
    String colorMode = code.getEnumName().asString();

    if (SystemStrings.equalsString(colorMode, "Dslv")) return 1684632435;

    if (SystemStrings.equalsString(colorMode, "Drkn")) return 1684107883;

    if (SystemStrings.equalsString(colorMode, "Mltp")) return 1836411936;

    if (SystemStrings.equalsString(colorMode, "CBrn")) return 1768188278;

    if (SystemStrings.equalsString(colorMode, "linearBurn")) return 1818391150;

    if (SystemStrings.equalsString(colorMode, "darkerColor")) return 1684751212;

    if (SystemStrings.equalsString(colorMode, "Lghn")) return 1818850405;

    if (SystemStrings.equalsString(colorMode, "Scrn")) return 1935897198;

    if (SystemStrings.equalsString(colorMode, "CDdg")) return 1684633120;

    if (SystemStrings.equalsString(colorMode, "linearDodge")) return 1818518631;

    if (SystemStrings.equalsString(colorMode, "lighterColor")) return 1818706796;

    if (SystemStrings.equalsString(colorMode, "Ovrl")) return 1870030194;

    if (SystemStrings.equalsString(colorMode, "SftL")) return 1934387572;

    if (SystemStrings.equalsString(colorMode, "HrdL")) return 1749838196;

    if (SystemStrings.equalsString(colorMode, "vividLight")) return 1984719220;

    if (SystemStrings.equalsString(colorMode, "linearLight")) return 1816947060;

    if (SystemStrings.equalsString(colorMode, "pinLight")) return 1884055924;

    if (SystemStrings.equalsString(colorMode, "hardMix")) return 1749903736;

    if (SystemStrings.equalsString(colorMode, "Dfrn")) return 1684629094;

    if (SystemStrings.equalsString(colorMode, "Xclu")) return 1936553316;

    if (SystemStrings.equalsString(colorMode, "blendSubtraction")) return 1718842722;

    if (SystemStrings.equalsString(colorMode, "blendDivide")) return 1717856630;

    if (SystemStrings.equalsString(colorMode, "H   ")) return 1752524064;

    if (SystemStrings.equalsString(colorMode, "Strt")) return 1935766560;

    if (SystemStrings.equalsString(colorMode, "Clr ")) return 1668246642;

    if (SystemStrings.equalsString(colorMode, "Lmns")) return 1819634976;

    // Any name that matches nothing above, including "Nrml", falls through to this code, which
    // blendModeFromCode maps to "Nrml".
    return 1852797549;
  }

  /**
   * Reads the pattern node's string children; keys other than 13 and 14 are ignored. Each
   * recognised child must be a StringTag, or the cast fails.
   */
  public static void applyStringItems(final Marker marker,
                                      final ObjectTag child) {
    var values = child.getChildren();
    for (final var value : values) {
      var innerKey = value.getKey().asString();
      var innerIndex = descriptorKeys.indexOf(innerKey);
      switch (innerIndex) {
        case 13 -> marker.setColor(((StringTag) value).getValue());
        case 14 -> marker.setName(((StringTag) value).getValue());
      }
    }
  }

  /**
   * Applies a single child to the marker according to its key. Key 6 "Algn" sets visibility here,
   * even though the Marker fill method never writes it, and key 9 descends one level through
   * applyStringItems.
   */
  public static void applyDescriptorItem(final Marker marker,
                                         final KeyedElement classIdentifier) {
    String key = classIdentifier.getKey().asString();
    var index = descriptorKeys.indexOf(key);
    switch (index) {
      case 0 -> marker.setBounds
          (readColor((ObjectTag) classIdentifier).copy()); // Color
      case 12 -> {
        // The "phase" node is parsed with PointOffset.fromItem, and the resulting offset is stored
        // whole as the marker's phase.
        var aligned = (ObjectTag) classIdentifier;
        var offset = PointOffset.fromItem(aligned);
        marker.setPhase(offset);
      }
      case 8 ->
          marker.setPattern(((EnumTag) classIdentifier).getEnumName().asString());
      case 10 -> marker.setScale(((KeyedDoubleTag) classIdentifier).getValue());
      case 11 -> marker.setLinked(((BooleanTag) classIdentifier).getValue());
      case 6 -> marker.setVisible(((BooleanTag) classIdentifier).getValue());
      case 9 -> applyStringItems(marker, (ObjectTag) classIdentifier);
    }
  }

  /**
   * Handles a whole descriptor, which must be an ObjectTag. Its children are applied in their
   * stored order, so a repeated key calls its setter once for each occurrence.
   */
  public static void applyNestedItems(final Marker marker,
                                      final KeyedElement classIdentifier) {
    for (final var item : ((ObjectTag) classIdentifier).getChildren()) {
      applyDescriptorItem(marker, item);
    }
  }
}
