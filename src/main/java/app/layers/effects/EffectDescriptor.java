package app.layers.effects;

import app.errors.StateError;
import flags.ItemList;
import lib.common.geometry.Color2;
import psd.effect.descriptor.DescriptorUtil;
import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;
import app.dex.util.access.StringIndex;
import app.model.observable.Placeable;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import app.tags.EnumTag;
import app.tags.IntTag;
import app.tags.ObjectTag;

public class EffectDescriptor implements Placeable {
   private static final StringIndex keys = new StringIndex("Clr ", "Type", "Lctn", "Mdpn", "UsrS");
   private final Color2 color = new Color2();
   private int colorType;
   private int location;
   private int midpoint;
   AbstractVisitor listener;
   public final ItemList<AbstractVisitor> changeListener;

   public static int readColorType(EnumTag tag) {
      String name = tag.getEnumName().asString();
      int index = keys.indexOf(name);
      switch(index) {
      case 4:
         return 2;
      default:
         throw new StateError("Unknown color type");
      }
   }

   public static EffectDescriptor fromDescriptor(ObjectTag descriptor) {
      EffectDescriptor result = new EffectDescriptor();
      KeyedElement[] children = descriptor.getChildren();
      int index = 0;

      for(int count = children.length; index < count; ++index) {
         KeyedElement child = children[index];
         String key = child.getKey().asString();
         int keyIndex = keys.indexOf(key);
         switch(keyIndex) {
         case 0:
            result.setColor(DescriptorUtil.readColor((ObjectTag)child));
            break;
         case 1:
            result.colorType = readColorType((EnumTag)child);
            break;
         case 2:
            result.location = ((IntTag)child).getValue();
            break;
         case 3:
            result.midpoint = ((IntTag)child).getValue();
         }
      }

      return result;
   }

   public static KeyedElement toDescriptor(Color2 color, int location, int midpoint, int colorType) {
      ClassIdentifier name = new ClassIdentifier("VlLs");
      ClassIdentifier classId = new ClassIdentifier("Clrt");
      KeyedElement[] children = new KeyedElement[4];
      children[0] = DescriptorUtil.createRgbColorDescriptor(color.getRed(), color.getGreen(), color.getBlue());
      ClassIdentifier typeKey = new ClassIdentifier("Type");
      ClassIdentifier typeName = new ClassIdentifier("Type");
      if (colorType != 2) {
         throw new StateError("Unknown color type");
      }

      ClassIdentifier typeValue = new ClassIdentifier("UsrS");
      children[1] = new EnumTag(typeKey, typeName, typeValue);
      children[2] = IntTag.create(new ClassIdentifier("Lctn"), location);
      children[3] = IntTag.create(new ClassIdentifier("Mdpn"), midpoint);
      return new ObjectTag(name, classId, "\u0000", children);
   }

   public static KeyedElement toDescriptorWithType(Color2 color, int location, int midpoint) {
      return toDescriptor(color, location, midpoint, 2);
   }

   @Override
   public final int getMidpoint() {
      return this.midpoint;
   }

   public final void setLocation(int location) {
      if (this.location != location) {
         this.location = location;
         this.notifyChanged();
      }
   }

   @Override
   public final Color2 getColor() {
      return this.color;
   }

   public final void setColorType(int colorType) {
      if (this.colorType != colorType) {
         this.colorType = colorType;
         this.notifyChanged();
      }
   }

   public final void setMidpoint(int midpoint) {
      if (this.midpoint != midpoint) {
         this.midpoint = midpoint;
         this.notifyChanged();
      }
   }

   @Override
   public final int getLocation() {
      return this.location;
   }

   public final void setColor(Color2 color) {
      if (!Color2.sameValue(this.color, color)) {
         color.copyTo(this.color);
         this.notifyChanged();
      }
   }

   private void notifyChanged() {
      AbstractVisitor current = this.listener;
      if (current != null) {
         current.visit(this, Sentinel2.INSTANCE);
      }
   }

   public EffectDescriptor() {
      this.changeListener = new ListenerBinding(this);
   }
}
