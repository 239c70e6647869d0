/*
 * Immutable colour held as one packed 32-bit ARGB int, with alpha in the top byte, then red, green
 * and blue. Constructors either pack separate channel values or take a ready int. Getters unpack
 * the int with shifts and masks, and equality, hashing and emptiness look only at that int. A long
 * table of shared preset instances and aliases supplies fixed colours. Static helpers compare
 * possibly-null colours, blend two colours, and convert to and from ArgbColor through
 * ArrayConverter.
 */
package app.graphics.text;

import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.font.format.ArrayConverter;
import app.font.format.Formats;
import app.graphics.geometry.ArgbColor;
import app.numeric.ByteScale;

public class DrawColor {
   /**
    * Packed value; for example 0xFF102030 is alpha 255, red 16, green 32, blue 48. The field is
    * final, so instances can be shared freely as constants.
    */
   private final int argb;
   /**
    * The empty colour, argb 0. DEFAULT_COLOR, DEFAULT and NONE are the same instance.
    */
   public static final DrawColor EMPTY = new DrawColor(0);
   public static final DrawColor DEFAULT_COLOR = EMPTY;
   public static final DrawColor DEFAULT = EMPTY;
   public static final DrawColor NONE = EMPTY;
   /**
    * Another alias of EMPTY, like the three above, so it compares equal to them by both == and
    * equals.
    */
   public static final DrawColor NO_FILL = EMPTY;
   public static final DrawColor BLACK = new DrawColor(0xFF000000);
   /**
    * Lower-case alias; the same instance as BLACK.
    */
   public static final DrawColor black = BLACK;
   /** White with alpha 0. */
   public static final DrawColor TRANSPARENT = new DrawColor(0x00FFFFFF);
   /**
    * Presets pass raw packed ints to the one-argument constructor, so no per-channel masking is
    * applied. PRESET_COLOR_ALT below is the same instance as this one.
    */
   public static final DrawColor PRESET_COLOR_137 = new DrawColor(-1);
   public static final DrawColor PRESET_COLOR_ALT = PRESET_COLOR_137;
   public static final DrawColor PRESET_COLOR_041 = new DrawColor(-9868951);
   public static final DrawColor PRESET_COLOR_048 = new DrawColor(-460545);
   public static final DrawColor PRESET_COLOR_010 = new DrawColor(-16776961);
   public static final DrawColor PRESET_COLOR_128 = new DrawColor(-16711809);
   public static final DrawColor PRESET_COLOR_124 = new DrawColor(-7876885);
   public static final DrawColor PRESET_COLOR_105 = new DrawColor(-5247250);
   public static final DrawColor PRESET_COLOR_029 = new DrawColor(-11179217);
   public static final DrawColor PRESET_COLOR_120 = new DrawColor(-13726889);
   public static final DrawColor PRESET_COLOR_011 = new DrawColor(-7722014);
   public static final DrawColor PRESET_COLOR_121 = new DrawColor(-2578);
   public static final DrawColor PRESET_COLOR_117 = new DrawColor(-7650029);
   public static final DrawColor PRESET_COLOR_013 = new DrawColor(-2180985);
   public static final DrawColor PRESET_COLOR_063 = new DrawColor(-1331);
   public static final DrawColor PRESET_COLOR_078 = new DrawColor(-13447886);
   public static final DrawColor PRESET_COLOR_051 = new DrawColor(-16744448);
   public static final DrawColor PRESET_COLOR_034 = new DrawColor(-7357301);
   public static final DrawColor PRESET_COLOR_023 = new DrawColor(-16741493);
   public static final DrawColor PRESET_COLOR_052 = new DrawColor(-5374161);
   public static final DrawColor PRESET_COLOR_089 = new DrawColor(-12004916);
   public static final DrawColor PRESET_COLOR_094 = new DrawColor(-6987);
   public static final DrawColor PRESET_COLOR_065 = new DrawColor(-1015680);
   public static final DrawColor PRESET_COLOR_037 = new DrawColor(-16724271);
   public static final DrawColor PRESET_COLOR_098 = new DrawColor(-8355840);
   public static final DrawColor PRESET_COLOR_082 = new DrawColor(-10039894);
   public static final DrawColor PRESET_COLOR_007 = new DrawColor(-6972);
   public static final DrawColor PRESET_COLOR_140 = new DrawColor(-6632142);
   public static final DrawColor PRESET_COLOR_133 = new DrawColor(-40121);
   public static final DrawColor PRESET_COLOR_028 = new DrawColor(-7667573);
   public static final DrawColor PRESET_COLOR_018 = new DrawColor(-10185235);
   public static final DrawColor PRESET_COLOR_069 = new DrawColor(-7278960);
   public static final DrawColor PRESET_COLOR_003 = new DrawColor(-16711681);
   public static final DrawColor PRESET_COLOR_092 = new DrawColor(-655366);
   public static final DrawColor PRESET_COLOR_077 = new DrawColor(-16711936);
   public static final DrawColor PRESET_COLOR_005 = new DrawColor(-983041);
   public static final DrawColor PRESET_COLOR_113 = new DrawColor(-8388480);
   public static final DrawColor PRESET_COLOR_071 = new DrawColor(-24454);
   public static final DrawColor PRESET_COLOR_080 = new DrawColor(-65281);
   public static final DrawColor PRESET_COLOR_059 = new DrawColor(-989556);
   public static final DrawColor PRESET_COLOR_027 = new DrawColor(-4343957);
   public static final DrawColor PRESET_COLOR_122 = new DrawColor(-6270419);
   public static final DrawColor PRESET_COLOR_100 = new DrawColor(-23296);
   public static final DrawColor PRESET_COLOR_012 = new DrawColor(-5952982);
   public static final DrawColor PRESET_COLOR_001 = new DrawColor(-984833);
   public static final DrawColor PRESET_COLOR_045 = new DrawColor(-14513374);
   public static final DrawColor PRESET_COLOR_081 = new DrawColor(-8388608);
   public static final DrawColor PRESET_COLOR_087 = new DrawColor(-8689426);
   public static final DrawColor PRESET_COLOR_099 = new DrawColor(-9728477);
   public static final DrawColor PRESET_COLOR_093 = new DrawColor(-6943);
   public static final DrawColor PRESET_COLOR_109 = new DrawColor(-3308225);
   public static final DrawColor PRESET_COLOR_110 = new DrawColor(-16181);
   public static final DrawColor PRESET_COLOR_006 = new DrawColor(-657956);
   public static final DrawColor PRESET_COLOR_040 = new DrawColor(-16728065);
   public static final DrawColor PRESET_COLOR_042 = new DrawColor(-14774017);
   public static final DrawColor PRESET_COLOR_026 = new DrawColor(-16751616);
   public static final DrawColor PRESET_COLOR_104 = new DrawColor(-6751336);
   public static final DrawColor PRESET_COLOR_004 = new DrawColor(-8388652);
   public static final DrawColor PRESET_COLOR_039 = new DrawColor(-60269);
   public static final DrawColor PRESET_COLOR_088 = new DrawColor(-16713062);
   public static final DrawColor PRESET_COLOR_130 = new DrawColor(-2968436);
   /**
    * Same argb as PRESET_COLOR_080 but a separate instance, so equals and hashCode treat them as
    * one colour while == does not.
    */
   public static final DrawColor PRESET_COLOR_046 = new DrawColor(-65281);
   public static final DrawColor PRESET_COLOR_115 = new DrawColor(-4419697);
   public static final DrawColor PRESET_COLOR_020 = new DrawColor(-2354116);
   public static final DrawColor PRESET_COLOR_031 = new DrawColor(-6737204);
   public static final DrawColor PRESET_COLOR_036 = new DrawColor(-13676721);
   public static final DrawColor PRESET_COLOR_108 = new DrawColor(-9543);
   public static final DrawColor PRESET_COLOR_096 = new DrawColor(-16777088);
   public static final DrawColor PRESET_COLOR_090 = new DrawColor(-3730043);
   public static final DrawColor PRESET_COLOR_024 = new DrawColor(-4684277);
   public static final DrawColor PRESET_COLOR_136 = new DrawColor(-663885);
   public static final DrawColor PRESET_COLOR_141 = new DrawColor(16777215);
   public static final DrawColor PRESET_COLOR_008 = new DrawColor(-16777216);
   public static final DrawColor PRESET_COLOR_072 = new DrawColor(-14634326);
   public static final DrawColor PRESET_COLOR_116 = new DrawColor(-12490271);
   public static final DrawColor PRESET_COLOR_058 = new DrawColor(-16);
   public static final DrawColor PRESET_COLOR_073 = new DrawColor(-7876870);
   public static final DrawColor PRESET_COLOR_084 = new DrawColor(-4565549);
   public static final DrawColor PRESET_COLOR_019 = new DrawColor(-1828);
   public static final DrawColor PRESET_COLOR_033 = new DrawColor(-1468806);
   public static final DrawColor PRESET_COLOR_127 = new DrawColor(-1286);
   public static final DrawColor PRESET_COLOR_107 = new DrawColor(-4139);
   /**
    * argb 0, so this equals EMPTY and isEmpty() returns true, though it is a different instance
    * from EMPTY.
    */
   public static final DrawColor PRESET_COLOR_142 = new DrawColor(0);
   public static final DrawColor PRESET_COLOR_016 = new DrawColor(-2987746);
   public static final DrawColor PRESET_COLOR_056 = new DrawColor(-3318692);
   public static final DrawColor PRESET_COLOR_025 = new DrawColor(-5658199);
   public static final DrawColor PRESET_COLOR_075 = new DrawColor(-5192482);
   public static final DrawColor PRESET_COLOR_064 = new DrawColor(-5383962);
   public static final DrawColor PRESET_COLOR_049 = new DrawColor(-10496);
   public static final DrawColor PRESET_COLOR_085 = new DrawColor(-7114533);
   public static final DrawColor PRESET_COLOR_129 = new DrawColor(-12156236);
   public static final DrawColor PRESET_COLOR_038 = new DrawColor(-7077677);
   public static final DrawColor PRESET_COLOR_125 = new DrawColor(-9807155);
   public static final DrawColor PRESET_COLOR_067 = new DrawColor(-329006);
   public static final DrawColor PRESET_COLOR_106 = new DrawColor(-2396013);
   public static final DrawColor PRESET_COLOR_055 = new DrawColor(-38476);
   public static final DrawColor PRESET_COLOR_118 = new DrawColor(-360334);
   public static final DrawColor PRESET_COLOR_091 = new DrawColor(-15132304);
   public static final DrawColor PRESET_COLOR_134 = new DrawColor(-12525360);
   public static final DrawColor PRESET_COLOR_076 = new DrawColor(-32);
   public static final DrawColor PRESET_COLOR_066 = new DrawColor(-2031617);
   public static final DrawColor PRESET_COLOR_070 = new DrawColor(-18751);
   public static final DrawColor PRESET_COLOR_002 = new DrawColor(-332841);
   public static final DrawColor PRESET_COLOR_101 = new DrawColor(-47872);
   public static final DrawColor PRESET_COLOR_014 = new DrawColor(-10510688);
   public static final DrawColor PRESET_COLOR_047 = new DrawColor(-2302756);
   public static final DrawColor PRESET_COLOR_022 = new DrawColor(-16777077);
   public static final DrawColor PRESET_COLOR_086 = new DrawColor(-12799119);
   public static final DrawColor PRESET_COLOR_015 = new DrawColor(-8388864);
   public static final DrawColor PRESET_COLOR_083 = new DrawColor(-16777011);
   public static final DrawColor PRESET_COLOR_054 = new DrawColor(-983056);
   public static final DrawColor PRESET_COLOR_032 = new DrawColor(-7667712);
   public static final DrawColor PRESET_COLOR_061 = new DrawColor(-3851);
   public static final DrawColor PRESET_COLOR_035 = new DrawColor(-12042869);
   public static final DrawColor PRESET_COLOR_126 = new DrawColor(-9404272);
   public static final DrawColor PRESET_COLOR_131 = new DrawColor(-16744320);
   public static final DrawColor PRESET_COLOR_009 = new DrawColor(-5171);
   public static final DrawColor PRESET_COLOR_017 = new DrawColor(-32944);
   public static final DrawColor PRESET_COLOR_062 = new DrawColor(-8586240);
   public static final DrawColor PRESET_COLOR_053 = new DrawColor(-2448096);
   public static final DrawColor PRESET_COLOR_097 = new DrawColor(-133658);
   public static final DrawColor PRESET_COLOR_030 = new DrawColor(-29696);
   public static final DrawColor PRESET_COLOR_132 = new DrawColor(-2572328);
   public static final DrawColor PRESET_COLOR_114 = new DrawColor(-65536);
   public static final DrawColor PRESET_COLOR_111 = new DrawColor(-2252579);
   /**
    * Same argb as PRESET_COLOR_003 but a separate instance; they are equal under equals, not under
    * ==.
    */
   public static final DrawColor PRESET_COLOR_021 = new DrawColor(-16711681);
   public static final DrawColor PRESET_COLOR_057 = new DrawColor(-11861886);
   public static final DrawColor PRESET_COLOR_102 = new DrawColor(-2461482);
   public static final DrawColor PRESET_COLOR_095 = new DrawColor(-8531);
   public static final DrawColor PRESET_COLOR_119 = new DrawColor(-744352);
   public static final DrawColor PRESET_COLOR_043 = new DrawColor(-5103070);
   public static final DrawColor PRESET_COLOR_068 = new DrawColor(-2894893);
   public static final DrawColor PRESET_COLOR_074 = new DrawColor(-8943463);
   public static final DrawColor PRESET_COLOR_103 = new DrawColor(-1120086);
   public static final DrawColor PRESET_COLOR_112 = new DrawColor(-5185306);
   public static final DrawColor PRESET_COLOR_135 = new DrawColor(-1146130);
   public static final DrawColor PRESET_COLOR_060 = new DrawColor(-1644806);
   public static final DrawColor PRESET_COLOR_050 = new DrawColor(-8355712);
   public static final DrawColor PRESET_COLOR_138 = new DrawColor(-657931);
   public static final DrawColor PRESET_COLOR_044 = new DrawColor(-1296);
   public static final DrawColor PRESET_COLOR_079 = new DrawColor(-331546);
   public static final DrawColor PRESET_COLOR_123 = new DrawColor(-4144960);
   public static final DrawColor PRESET_COLOR_139 = new DrawColor(-256);

    /**
     * Null-tolerant comparison used by equals, matches and notEquals. The first test returns true
     * when ObjectChecks.isSame reports a and b as the same. The two null tests then return false
     * if either side is null, which keeps the final field reads from failing. Two distinct
     * non-null instances match when their packed ints are equal.
     */
    public static boolean sameColor(DrawColor a, DrawColor b) {
      if (ObjectChecks.isSame(a, b)) {
         return true;
      } else if (ObjectChecks.isSame((DrawColor)null, a)) {
         return false;
      } else if (ObjectChecks.isSame((DrawColor)null, b)) {
         return false;
      } else {
         return a.argb == b.argb;
      }
   }

   public int getArgb() {
      return this.argb;
   }

   public int getRed() {
      // The arithmetic shift can carry the sign bit down for opaque (negative) values, but the &
      // 255 mask keeps only bits 16 to 23, so the result is always 0 to 255.
      return this.argb >> 16 & 255;
   }

   public int getBlue() {
      // The low byte alone, 0 to 255.
      return this.argb & 255;
   }

   @Override
   public boolean equals(Object obj) {
      // When the cast yields null, false is returned without reaching sameColor.
      DrawColor c = TypeUtil.cast(obj, DrawColor.class);
      if (c == null) {
         return false;
      } else {
         return sameColor(this, c);
      }
   }

   @Override
   public int hashCode() {
      // Consistent with equals, which compares only argb: equal colours always share this hash.
      return this.argb;
   }

   public boolean isTransparent() {
      // Tests the whole packed value, not just alpha, so only argb 0 counts. TRANSPARENT
      // (0x00FFFFFF) therefore returns false here.
      return this.argb == 0;
   }

   public int getAlpha() {
      // The unsigned shift brings the top byte down without sign extension: 0xFF000000 gives 255,
      // where >> 24 would give -1.
      return this.argb >>> 24;
   }

   @Override
   public String toString() {
      return SystemStrings.formatString("DrColor [{0}]", new Object[]{Formats.toHexQuad(this.argb)});
   }

   public int getGreen() {
      // Bits 8 to 15, masked to 0 to 255 as in getRed.
      return this.argb >> 8 & 255;
   }

   /**
    * Plain alias of sameColor; notEquals below is its negation.
    */
   public static boolean matches(DrawColor a, DrawColor b) {
      return sameColor(a, b);
   }

   public static DrawColor fromArgb(int alpha, int red, int green, int blue) {
      return new DrawColor(alpha, red, green, blue);
   }

   public static DrawColor fromRgb(int red, int green, int blue) {
      return new DrawColor(red, green, blue);
   }

   public static boolean notEquals(DrawColor a, DrawColor b) {
      return !sameColor(a, b);
   }

   /**
    * Conversion is delegated to ArrayConverter; toArgbColor goes the other way through the same
    * class.
    */
   public static DrawColor fromTransform(ArgbColor source) {
      return ArrayConverter.unwrap(source);
   }

    // Composites a over b using a's alpha; the result is fully opaque.
    public static DrawColor blend(DrawColor a, DrawColor b) {
      // Only a's alpha weights the mix, and b's alpha is ignored. Example: a with alpha 128 and
      // red 255 over b with red 0 gives fa ≈ 0.502, fb ≈ 0.498 and red ≈ 128.0, which
      // ByteScale.toByte then turns into a channel value.
      double fa = (double)a.getAlpha() / 255.0;
      double fb = 1.0 - fa;
      int r = ByteScale.toByte((double)a.getRed() * fa + (double)b.getRed() * fb);
      int g = ByteScale.toByte((double)a.getGreen() * fa + (double)b.getGreen() * fb);
      int bb = ByteScale.toByte((double)a.getBlue() * fa + (double)b.getBlue() * fb);
      return new DrawColor(255, r, g, bb);
   }

   /**
    * Keeps baseColor's red, green and blue and replaces its alpha. A null baseColor throws
    * NullPointerException.
    */
   public DrawColor(int alpha, DrawColor baseColor) {
      this(alpha, baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue());
   }

   /**
    * Stores the int as given; use this for values already in ARGB layout, such as the presets.
    */
   public DrawColor(int value) {
    this.argb = value;
   }

    /**
     * Each argument is masked to its low 8 bits before shifting, so out-of-range values wrap
     * instead of spilling into other channels: 256 becomes 0 and -1 becomes 255. Example: (255,
     * 16, 32, 48) packs to 0xFF102030.
     */
    public DrawColor(int alpha, int red, int green, int blue) {
      this.argb = (255 & alpha) << 24 | (255 & red) << 16 | (255 & green) << 8 | 255 & blue;
   }

   /**
    * Always fully opaque; delegates with alpha 255.
    */
   public DrawColor(int red, int green, int blue) {
      this(255, red, green, blue);
   }

   public ArgbColor toArgbColor() {
      return ArrayConverter.wrap(this);
   }

   /**
    * Same value as getArgb.
    */
   public int getValue() {
      return this.argb;
   }

   /**
    * True for the empty colour, argb 0.
    */
   public boolean isEmpty() {
      return this.argb == 0;
   }

   /**
    * getR, getG and getB are short aliases of getRed, getGreen and getBlue.
    */
   public int getR() {
      return getRed();
   }

   public int getG() {
      return getGreen();
   }

   public int getB() {
      return getBlue();
   }
}
