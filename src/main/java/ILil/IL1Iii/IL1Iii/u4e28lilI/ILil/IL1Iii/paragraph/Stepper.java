package ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.paragraph;

/**
 * Each step must advance the outline's count, or layout ends.
 */
public interface Stepper {
   void step();
}
