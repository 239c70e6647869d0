/*
 * Interface the layout loop calls once per line.
 */
package lib.common.internal.paragraph;

public interface Stepper {
   void step();
}
