/*
 * Base for handler items that carry a settable item name and enabled flag; getDepth defaults to 0.
 */
package xpath.expression;

import flags.FlagSet;
import app.arrays.dynamic.Marker;

public abstract class NamedItem
   extends ElementDeclarationHandler
{
   public void setEnabled(boolean value)
   {
      enabled = value;
   }

   @Marker
   public static final class IntegerValue
      extends FlagSet
   {
      /**
       * The descriptor tying this flag set to Integer is registered once, when the class
       * initializes; the private constructor prevents instances.
       */
      static
      {
         register(new FlagDescriptor(IntegerValue.class, Integer.class));
      }

      private IntegerValue()
      {
      }
   }

   static int maxLength = 4095;

   protected NamedItem()
   {
   }

   int getDepth()
   {
      return 0;
   }

   public boolean isEnabled()
   {
      return enabled;
   }

   public void setItemName(String value)
   {
      itemName = value;
   }

   public String getItemName()
   {
      return itemName;
   }

   private String itemName;
   private boolean enabled;
}
