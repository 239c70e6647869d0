/*
 * Loads a layer style descriptor into fields and a paint Effect, renders it as an inside, center
 * or outside stroke, and writes edited values back. The constructor keeps the source tag and runs
 * load, which picks the Effect from the PntT entry, lets it read the descriptor, then reads the
 * shared fields. Refresh writes enab, present, showInDialog, blend mode and opacity into that same
 * tag, then calls the Effect's apply. createProcessor picks the stroke placement from styleType.
 */
package app.layers.effects;

import lib.imaging.formats.psd.header.PdfDocumentContext;

import lib.common.geometry.DrawingContext;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import color.MaskRenderer;
import psd.effect.descriptor.DescriptorUtil;
import app.arrays.dynamic.SystemStrings;
import app.codec.tuple.Pair;
import app.codec.tuple.PixelSurface;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import app.model.observable.Observable2;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import app.tags.BooleanTag;
import app.tags.EnumTag;
import app.tags.KeyedDoubleTag;
import app.tags.ObjectTag;

public class LayerEffects implements GradientSource {

   /**
    * Lookup table shared by load and refresh: indices 0 to 4 are the children refresh writes back,
    * 5 to 7 the Styl values, and 9 and 10 the PntT values; SClr at 8 has no case here, so it takes
    * the defaults.
    */
   public static final StringIndex keys = new StringIndex("enab", "present", "showInDialog", "Md  ", "Opct", "InsF", "CtrF", "OutF", "SClr", "GrFl", "Ptrn");
   private long blendMode;
   private Effect style;
   private boolean present;
   /**
    * Opacity scaled to 0..255 but held in a signed byte, so values above 127 read negative unless
    * masked with 255, as refresh does.
    */
   private byte opacity;
   private int styleType;
   private boolean overprint;
   private boolean showInDialog;
   private int size;
   /**
    * Stays true when the descriptor has no enab child.
    */
   private boolean enabled = true;
   private ObjectTag source;


   /**
    * Makes two passes over the children: the first stops at the first PntT entry and picks the
    * Effect, and the second reads the shared fields, where a repeated key keeps its last value.
    * The descriptor must have a PntT child, or effect is still null when read is called.
    */
   private static void load(KeyedElement element, LayerEffects effects) {
      ObjectTag descriptor = (ObjectTag)element;
      KeyedElement[] children = descriptor.getChildren();
      Effect effect = null;
      int count = children.length;

      int index;
      for(index = 0; index < count; ++index) {
         KeyedElement child = children[index];
         if (SystemStrings.equalsString(child.getKey().asString(), "PntT")) {
            String paintType = ((EnumTag)child).getEnumName().asString();
            int keyIndex = keys.indexOf(paintType);
            byte kind;
            // GrFl gives kind 1 and Ptrn gives kind 2; any other paint type, SClr included, gives
            // kind 0.
            switch (keyIndex) {
               case 9:
                  kind = 1;
                  break;
               case 10:
                  kind = 2;
                  break;
               default:
                  kind = 0;
            }

            effect = createEffect(kind);
            break;
         }
      }

      effects.style = effect;
      effect.read(descriptor);
      children = descriptor.getChildren();
      count = children.length;

      for(index = 0; index < count; ++index) {
         KeyedElement child = children[index];
         String key = child.getKey().asString();
         if (SystemStrings.equalsString(key, "present")) {
            effects.present = ((BooleanTag)child).getValue();
         } else if (SystemStrings.equalsString(key, "showInDialog")) {
            effects.showInDialog = ((BooleanTag)child).getValue();
         } else if (SystemStrings.equalsString(key, "Md  ")) {
            effects.blendMode = DescriptorUtil.blendModeToCode((EnumTag)child);
         } else if (SystemStrings.equalsString(key, "Opct")) {
            // The descriptor holds a percentage; it is kept here as 0..255.
            effects.opacity = TypeUtil.toByte(((KeyedDoubleTag)child).getValue() * 2.55D + 0.5D);
         } else if (SystemStrings.equalsString(key, "enab")) {
            effects.enabled = ((BooleanTag)child).getValue();
         } else if (SystemStrings.equalsString(key, "Sz  ")) {
            effects.size = TypeUtil.toInt(((KeyedDoubleTag)child).getValue());
         } else if (SystemStrings.equalsString(key, "Styl")) {
            String styleName = ((EnumTag)child).getEnumName().asString();
            int keyIndex = keys.indexOf(styleName);
            byte position;
            // InsF, CtrF and OutF become 0, 1 and 2, the placements createProcessor switches on;
            // an unknown style falls back to 0.
            switch (keyIndex) {
               case 5:
                  position = 0;
                  break;
               case 6:
                  position = 1;
                  break;
               case 7:
                  position = 2;
                  break;
               default:
                  position = 0;
            }

            effects.styleType = position;
         } else if (SystemStrings.equalsString(key, "overprint")) {
            effects.overprint = ((BooleanTag)child).getValue();
         }
      }
   }

   /**
    * Kind 1 gives GradientNode, kind 2 gives ColorOverlayState, and 0 or any other value gives
    * LayerEffectsHolder.
    */
   private static Effect createEffect(int kind) {
      Effect effect;
      if (kind != 0) {
         if (kind != 1) {
            if (kind != 2) {
               effect = new LayerEffectsHolder();
            } else {
               effect = new ColorOverlayState();
            }
         } else {
            effect = new GradientNode();
         }
      } else {
         effect = new LayerEffectsHolder();
      }

      return effect;
   }

   public final byte getOpacity() {
      return this.opacity;
   }

   public final Observable2 getPaint() {
      return this.style.getPaint();
   }

   public LayerEffects(KeyedElement element) {
      ObjectTag descriptor = (ObjectTag)element;
      // The tag is kept before load so that refresh later writes into the same children.
      this.source = descriptor;
      load(element, this);
   }

   @Override
   public final int getStopCount() {
      // Fixed at 8, whatever the descriptor held.
      return 8;
   }

   @Override
   public final Pair<int[], IntRectangle> createProcessor(int[] pixels, lib.common.resources.LayerEffects context, IntRectangle bounds, Point2 start, Point2 end, PdfDocumentContext layer) {
      switch ((short)this.styleType) {
         case 0: {
            // Inside stroke.
            IntRectangle area = bounds.copy();
            Point2 from = start.copy();
            Point2 to = end.copy();
            StrokeEffect insideStroke = new StrokeEffect(this.getPaint(), (short)0, this.size);
            insideStroke.map(area.copy(), pixels, from.copy(), to.copy());
            return new Pair<>(pixels, area.copy());
         }
         case 1: {
            // Center stroke: half the size inside, half outside.
            IntRectangle area = bounds.copy();
            Point2 from = start.copy();
            Point2 to = end.copy();
            int strokeSize = this.size;
            // Floating division splits the size, so a size of 5 gives 2.5 on each side rather than
            // 2.
            StrokeEffect insideStroke = new StrokeEffect(this.getPaint(), (short)0, strokeSize / 2.0D);
            insideStroke.map(area.copy(), pixels, from.copy(), to.copy());
            // The surface takes a snapshot of the pixels after the inside pass and before the
            // outside pass, and the mask then blends that snapshot over the result with blendMode
            // and opacity, so reordering these steps changes what the mask draws.
            PixelSurface surface = new PixelSurface(area.getWidth(), area.getHeight());
            surface.setPixels(area.copy(), pixels);
            StrokeEffect outsideStroke = new StrokeEffect(this.getPaint(), (short)2, strokeSize / 2.0D);
            outsideStroke.map(area.copy(), pixels, from.copy(), to.copy());
            MaskRenderer mask = new MaskRenderer((DrawingContext)surface, surface.getBounds().copy(), this.blendMode, this.getOpacity());
            mask.map(area.copy(), pixels, from.copy(), to.copy());
            return new Pair<>(pixels, area.copy());
         }
         case 2: {
            // Outside stroke.
            IntRectangle area = bounds.copy();
            Point2 from = start.copy();
            Point2 to = end.copy();
            StrokeEffect outsideStroke = new StrokeEffect(this.getPaint(), (short)2, this.size);
            outsideStroke.map(area, pixels, from, to);
            // Unlike the center case, the mask draws from the layer and its rectangle, not from a
            // snapshot.
            MaskRenderer mask = new MaskRenderer(layer, layer.getRect(), this.blendMode, this.opacity);
            mask.map(area, pixels, from, to);
            return new Pair<>(pixels, area);
         }
      }

      // Reached only for a styleType other than 0, 1 or 2, and returns the pixels unchanged with a
      // copy of bounds.
      return new Pair<>(pixels, bounds.copy());
   }

   @Override
   public final void refresh() {
      // Writes only children whose keys sit at indices 0 to 4; size, style, overprint and other
      // keys keep their loaded values.
      KeyedElement[] children = this.source.getChildren();
      int count = children.length;

      int index;
      for(index = 0; index < count; ++index) {
         KeyedElement child = children[index];
         int keyIndex = keys.indexOf(child.getKey().asString());
         switch(keyIndex) {
            case 0:
               ((BooleanTag)child).setValue(this.enabled);
               break;
            case 1:
               ((BooleanTag)child).setValue(this.present);
               break;
            case 2:
               ((BooleanTag)child).setValue(this.showInDialog);
               break;
            case 3:
               ((EnumTag)child).setEnumName(new ClassIdentifier(DescriptorUtil.blendModeFromCode(this.blendMode)));
               break;
            // A stored byte of -1 masks to 255 and writes 100.0, while 128 stored as -128 masks
            // back to 128, about 50.2.
            case 4:
               // Back from 0..255 to a percentage.
               ((KeyedDoubleTag)child).setValue((this.opacity & 255) / 255.0D * 100.0D);
               break;
         }
      }

      // The Effect writes its own settings last, after the shared fields.
      this.style.apply();
   }
}
