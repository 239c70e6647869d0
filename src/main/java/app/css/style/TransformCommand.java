package app.css.style;

/**
 * Internal use. A single transform command and its values, produced by the TransformParser.
 */
final class TransformCommand{
   String name;
   /**
    * Holds one value for an expanded rotate, six for matrix, and two otherwise.
    */
   float[] values;

   public TransformCommand(final String name,final float[] values){
      this.name = name;
      this.values = values;
   }
}
