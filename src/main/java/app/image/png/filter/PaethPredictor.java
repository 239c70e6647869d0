/*
 * Paeth prediction shared by the encoder and the unfilter step.
 */
package app.image.png.filter;

import app.arrays.dynamic.Maths;

/**
 * Applies the Paeth predictor used by PNG filtering.
 */
final class PaethPredictor {
    /**
     * Picks the neighbour nearest to left + above - upperLeft, with ties going to left, then
     * above; (20, 30, 10) gives base 40 and distances 20, 10, 30, so it returns 30.
     */
    public static int predict(int left, int above, int upperLeft) {
        int base = left + above - upperLeft;
        int leftDist = Maths.absInt(base - left);
        int aboveDist = Maths.absInt(base - above);
        int upperLeftDist = Maths.absInt(base - upperLeft);

        if (leftDist <= aboveDist && leftDist <= upperLeftDist) {
            return left;
        }

        if (aboveDist <= upperLeftDist) {
            return above;
        }

        return upperLeft;
    }

}
