/*
 * Keeps one context's running statistics: an error magnitude sum a, a bias sum b, a count n and a
 * state clamped to -128..127. update folds in one error and halves a, b and n when n equals reset.
 * It then shifts b by n into the range -n < b <= 0, stepping state once per shift. computeK and
 * predictSign read the result.
 */
package app.codec.blockencoder;

import app.arrays.dynamic.Maths;
import app.net.log.Log2;

public class ContextStatistics {

   private int a;
   private int b;
   private int state;
   private int n;

   public ContextStatistics(int a) {
      this.a = a;
      this.b = 0;
      this.state = 0;
      this.n = 1;
   }

   public void update(int errorValue, int near, int reset) {
      Log2.require(this.n != 0, "Condition N[Q] != 0 is violated.");
      this.a += Maths.absInt(errorValue);
      this.b += (near * 2 + 1) * errorValue;
      Log2.require(this.a < 65536 * 256, "Condition A[Q] < 65536 * 256 is violated.");
      Log2.require(Maths.absInt(this.b) < 65536 * 256,
            "Condition Abs(B[Q]) < 65536 * 256 is violated.");
      int count = this.n;
      // At the reset count a, b and n are halved, so earlier errors weigh half: with reset 64, n
      // drops to 32 and the increment below makes it 33.
      if (count == reset) {
         this.a >>= 1;
         this.b >>= 1;
         this.n = count >> 1;
      }

      ++this.n;
      int bias = this.b;
      count = this.n;
      if (bias <= -count) {
         this.b = bias + count;
         if (this.state > -128) {
            --this.state;
         }

         if (this.b <= -count) {
            this.b = -count + 1;
         }
      } else if (bias > 0) {
         this.b = bias - count;
         if (this.state < 127) {
            ++this.state;
         }

         if (this.b > 0) {
            this.b = 0;
         }
      }

      Log2.require(this.n != 0, "Condition N[Q] != 0 is violated.");
   }

   public int getState() {
      return this.state;
   }

   public int predictSign(int state) {
      // With state 0, gives -1 when 2b + n - 1 is negative: n 4 with b -2 gives -1, and b -1 gives
      // 0; any other state gives 0.
      return state != 0 ? 0 : SignBits.signMask(this.b * 2 + this.n - 1);
   }

   public int computeK() {
      int k;
      // Finds the smallest k with n << k >= a: n 4 and a 20 test 4, 8, 16 and 32, giving 3.
      for(k = 0; (this.n << k) < this.a; k++) {
         Log2.require(
               k <= 32,
               "Condition k <= 32 is violated.");
      }

      return k;
   }
}
