package app.codec.frame2;

/**
 * Has no parent constructor; always built with type code 66.
 */
public final class Row extends BaseNode {

   public Row() { super(66); }

}
