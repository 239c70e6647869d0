package app.codec.frame2;

public abstract class NullValueException extends BaseNode2 {

   // The type code argument is ignored; this node type is always 14.
   public NullValueException(int typeCode) { super(14); }

   /**
    * This path does not pass the fixed code 14.
    */
   public NullValueException(BaseNode2 parent) { super(parent); }

}
