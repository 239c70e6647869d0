package app.codec.frame2;

/**
 * Abstract pass-through for either a type code or a parent.
 */
public abstract class SimpleBase extends BaseNode2 {

   protected SimpleBase(int type) { super(type); }
   protected SimpleBase(BaseNode2 parentNode) { super(parentNode); }

}
