/*
 * Resamples a packed image to the requested size with a Lanczos resampler, splits it into four
 * byte planes, smooths each plane with an edge-aware weighted blend, and repacks the planes into
 * one int per pixel. For each 13-by-13 window, every second pixel goes into a 7-by-7 grid that
 * builds a SplineSurface. That surface supplies cell averages, Sobel gradients and cell-centre
 * positions, which give spatial, gradient and second-difference weights for the eight cells around
 * the centre. The weights become four directional scores that mix four kernel values into one new
 * byte for the pixel under the window centre. Samples are read from a copy of each plane, so bytes
 * written while scanning never feed later windows.
 */
package app.buffer.view;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.codec.exception.BaseFormatException;
import app.codec.exception.MalformedException;
import app.collections.primitive.DoubleList;
import app.dex.util.access.MethodName;
import app.exceptions.ArgumentNullException;
import app.image.model.ByteMatrix;
import flags.Option;

/// <summary>
/// This class does blending for the image using Spline Surface and Lanczos resampling.
/// </summary>
public class Blending implements ImageTransform {

	   /**
	    * Holds a grid of sample points stored one step into a larger array, plus the grid spacing.
	    * From it the class derives interpolated values, cell averages and gradient magnitudes.
	    * Blending builds a fresh instance for each window.
	    */
	   static final class SplineSurface
    {		
        /**
         * Copies each input point into a new ScaleRatio at index [y+1][x+1]. Row 0 and column 0 of
         * points therefore stay null, and a 7-by-7 input gives an 8-by-8 array whose entry (3,3)
         * is input (2,2).
         */
        public SplineSurface(ScaleRatio[][] coordinates)
        {
            this.points = new ScaleRatio[DynamicArray.wrapArray(coordinates,2).getDimensionLength(0) + 1][DynamicArray.wrapArray(coordinates,2).getDimensionLength(1) + 1];
            SplineSurface.validate(coordinates);
            // The spacing is read from the first two points only, which validation keeps strictly
            // increasing. With the blending grid both steps are 2.0, for example 2.5 minus 0.5.
            this.stepX = coordinates[1][0].vertical - coordinates[0][0].vertical;
            this.stepY = coordinates[0][1].horizontal - coordinates[0][0].horizontal;
            for (int y = 0; y < DynamicArray.wrapArray(coordinates,2).getDimensionLength(0); y++)
            {
                for (int x = 0; x < DynamicArray.wrapArray(coordinates,2).getDimensionLength(1); x++)
                {
                	this.points[y + 1][x + 1] = new ScaleRatio();
                	this.points[y + 1][x + 1].vertical = coordinates[y][x].vertical;
                	this.points[y + 1][x + 1].horizontal = coordinates[y][x].horizontal;
                    this.points[y + 1][x + 1].sample = coordinates[y][x].sample;
                }
            }
        }

        /**
         * Rejects grids smaller than 3 by 3 and grids that are not axis-aligned and increasing.
         * Along the first index, vertical must strictly rise while horizontal stays within 1e-08.
         * Along the second index, horizontal must rise while vertical stays within 1e-08. Both
         * must rise along the diagonal. The last row and column are checked only as neighbours.
         */
        private static void validate(ScaleRatio[][] region)
        {
            int imageWidth = DynamicArray.wrapArray(region,2).getDimensionLength(0);
            int imageHeight = DynamicArray.wrapArray(region,2).getDimensionLength(1);

            if (imageWidth < 3 || imageHeight < 3)
            {
                throw new BaseFormatException(SystemStrings.formatString("The region should be at least {0} points along each axis",3));
            }

            for (int i = 0; i < imageWidth - 1; i++)
            {
                for (int j = 0; j < imageHeight - 1; j++)
                {
                    if (region[i][j].vertical >= region[i + 1][j].vertical ||
		                    Maths.absDouble(region[i][j].horizontal - region[i + 1][j].horizontal) > 1e-08 ||
		                    Maths.absDouble(region[i][j].vertical - region[i][j + 1].vertical) > 1e-08 ||
		                    region[i][j].horizontal >= region[i][j + 1].horizontal ||
		                    region[i][j].vertical >= region[i + 1][j + 1].vertical ||
		                    region[i][j].horizontal >= region[i + 1][j + 1].horizontal)
                    {
                        throw new BaseFormatException("Invalid region structure");
                    }
                }
            }
        }

        /**
         * Writes the centre of the cell whose corner is points[x][y] into the one-element arrays,
         * half a step past that corner on each axis. Indices refer to the shifted array, so 0 on
         * either axis reaches a null entry. With the blending grid, getPoint(3, 3) gives offsetX +
         * 4.5 + 1 = offsetX + 5.5.
         */
        public final void getPoint(int x, int y, double[] arg2, double[] arg3)
        {
            arg2[0] = this.points[x][y].vertical + this.stepX / 2;
            arg3[0] = this.points[x][y].horizontal + this.stepY / 2;
        }

        private ScaleRatio[][] points;
        private final double stepX;
        private final double stepY;
        /**
         * Shared, non-final constants of the rational basis functions, so a change affects every
         * SplineSurface.
         */
        static double SPLINE_A = 2.958360001;
        static double SPLINE_B = 1e-9;
        static double SPLINE_C = 24688.140000001;
        /**
         * Factor applied to every cell average, so a cell of four samples at 255 averages to 7.65.
         */
        private static double scale = 0.03;
        /**
         * Sobel kernels indexed [x offset][y offset]. kernelX responds to change along the first
         * index, and kernelY to change along the second.
         */
        private double[][] kernelX = { new double[] { -1, -2, -1 }, new double[] { 0, 0, 0 }, new double[] { 1, 2, 1 } };
        private double[][] kernelY = { new double[] { -1, 0, 1 }, new double[] { -2, 0, 2 }, new double[] { -1, 0, 1 } };

        /**
         * Evaluates the surface from the 3-by-3 block of samples that starts at points[3][3],
         * which acts as the origin. The point becomes fractions of a step from that origin, each
         * basis weight multiplies its sample, and the sum is clamped to 0..255. For example, with
         * origin 4.5 and step 2, tX = 5.5 becomes 0.5.
         */
        @MethodName(m1 = "Item")
        public final double interpolate(int x, int y, double tX, double tY)
        {
        	Integer three=(Integer)3;
            // Needs at least six entries per axis in the shifted array, that is a 5-by-5 input
            // grid, so that points[3..5][3..5] exist.
            if (3 * 2 > DynamicArray.wrapArray(this.points,2).getDimensionLength(0) || 3 * 2 > DynamicArray.wrapArray(this.points,2).getDimensionLength(1))
                throw new MalformedException(SystemStrings.formatString("Indices i = {0}, j = {1} are out of range",three,three));

            // Only an overshoot of more than one step past the origin is rejected. Points below
            // the origin pass and give negative fractions.
            if (tX - this.points[3][3].vertical > this.stepX || tY - this.points[3][3].horizontal > this.stepY)
                throw new BaseFormatException("Invalid point value");

            tX = (tX - this.points[3][3].vertical) / this.stepX;
            tY = (tY - this.points[3][3].horizontal) / this.stepY;
            double sum = 0.0;
            for (int i = 0; i < 3; i++)
            {
                for (int j = 0; j < 3; j++)
                {
                    sum += this.basisGrid[i][j].apply(tX, tY) * this.points[i + 3][j + 3].sample;
                }
            }

            return Maths.maxDouble(Maths.minDouble(sum, 255.0), 0.0);
        }

        
        abstract static class BasisFunction extends Option {
            public abstract double apply(double x,double y);
        }

        /**
         * Entry [i][j] weights points[i+3][j+3] in interpolate, and each entry is built with this
         * surface.
         */
        private final BasisFunction[][] basisGrid = {{new OriginSeedOperation(this), new KernelAdapter(this), new DefaultSeedOperation(this)},
            {new DoubleOperator(this), new DoubleCombinerA(this), new DoubleCombinerB(this)},
            {new BlendAdapter(this), new ResampleKernelAdapter(this), new DoubleCombiner(this)}};

        // Rational spline basis functions; the first digit selects the x term, the second the y term.
        static double basis00(double x, double y) {
            double mx = 1.0 - x;
            double b = SPLINE_B;
            double my = 1.0 - y;
            double a = SPLINE_A;
            double c = SPLINE_C;
            // Each basis mixes two rational terms weighted by SPLINE_A and 1 minus SPLINE_A. The
            // first denominator is SPLINE_B at x = 0 and 1 at x = 1, and the second is SPLINE_C at
            // y = 0 and 1 at y = 1, so neither is zero on the unit square.
            return mx * mx * (x + b) * my * my * (y + 1.0) * a / (b * mx + x)
                    + (x + 1.0) * mx * mx * my * my * (y + c) * (1.0 - a) / (my * c + y);
        }

        static double basis12(double x, double y) {
            double twoX = 2.0 * x;
            double twoXSquared = twoX * x;
            double mx = 1.0 - x;
            double b = SPLINE_B;
            double my = 1.0 - y;
            double a = SPLINE_A;
            return -((3.0 * x - twoXSquared + mx * b) * x * y * y * my * a) / (mx * b + x)
                    - (twoX + 1.0 - twoXSquared) * x * y * y * my * (1.0 - a) / (my * SPLINE_C + y);
        }

        static double basis01(double x, double y) {
            double mx = 1.0 - x;
            double mxSquared = mx * mx;
            double b = SPLINE_B;
            double twoY = 2.0 * y;
            double twoYSquared = twoY * y;
            double a = SPLINE_A;
            double my = 1.0 - y;
            double c = SPLINE_C;
            return (x + b) * mxSquared * y * (twoY + 1.0 - twoYSquared) * a / (mx * b + x)
                    + mxSquared * (x + 1.0) * y * (3.0 * y - twoYSquared + my * c) * (1.0 - a) / (my * c + y);
        }

        static double basis21(double x, double y) {
            double mx = 1.0 - x;
            double common = x * x * mx * y;
            double twoY = 2.0 * y;
            double twoYSquared = twoY * y;
            double a = SPLINE_A;
            double first = -((twoY + 1.0 - twoYSquared) * common * a) / (mx * SPLINE_B + x);
            double my = 1.0 - y;
            double c = SPLINE_C;
            return first - common * (3.0 * y - twoYSquared + my * c) * (1.0 - a) / (my * c + y);
        }

        static double basis10(double x, double y) {
            double twoX = 2.0 * x;
            double twoXSquared = twoX * x;
            double mx = 1.0 - x;
            double b = SPLINE_B;
            double my = 1.0 - y;
            double a = SPLINE_A;
            double c = SPLINE_C;
            return (3.0 * x - twoXSquared + mx * b) * x * my * my * (y + 1.0) * a / (mx * b + x)
                    + (twoX + 1.0 - twoXSquared) * x * my * my * (y + c) * (1.0 - a) / (my * c + y);
        }

        static double basis22(double x, double y) {
            double mx = 1.0 - x;
            double my = 1.0 - y;
            double common = x * x * mx * y * y * my;
            double a = SPLINE_A;
            return common * a / (mx * SPLINE_B + x) + common * (1.0 - a) / (my * SPLINE_C + y);
        }

        static double basis20(double x, double y) {
            double mx = 1.0 - x;
            double my = 1.0 - y;
            double common = x * x * mx * my * my;
            double a = SPLINE_A;
            double first = -((y + 1.0) * common * a) / (mx * SPLINE_B + x);
            double c = SPLINE_C;
            return first - common * (y + c) * (1.0 - a) / (my * c + y);
        }

        static double basis11(double x, double y) {
            double twoX = x * 2.0;
            double twoXSquared = twoX * x;
            double mx = 1.0 - x;
            double b = SPLINE_B;
            double twoY = 2.0 * y;
            double twoYSquared = twoY * y;
            double a = SPLINE_A;
            double my = 1.0 - y;
            double c = SPLINE_C;
            return (x * 3.0 - twoXSquared + mx * b) * x * y * (twoY + 1.0 - twoYSquared) * a / (mx * b + x)
                    + (twoX + 1.0 - twoXSquared) * x * y * (3.0 * y - twoYSquared + my * c) * (1.0 - a) / (my * c + y);
        }

        static double basis02(double x, double y) {
            double mx = 1.0 - x;
            double mxSquared = mx * mx;
            double b = SPLINE_B;
            double my = 1.0 - y;
            double a = SPLINE_A;
            return -((x + b) * mxSquared * y * y * my * a) / (mx * b + x)
                    - mxSquared * (x + 1.0) * y * y * my * (1.0 - a) / (my * SPLINE_C + y);
        }

        /**
         * Mean of the four samples at the corners of cell (x, y), times scale. x and y must be at
         * least 1 because index 0 of the shifted array is null. For samples 100, 120, 140 and 160
         * the result is 130 × 0.03 = 3.9.
         */
        public final double cellAverage(int x, int y)
        {
            return (this.points[x][y].sample + this.points[x + 1][y].sample + this.points[x][y + 1].sample + this.points[x + 1][y + 1].sample) / 4.0 * SplineSurface.scale;
        }

        /**
         * Sobel magnitude of the cell averages around cell (x, y), returning 0 for cells within
         * two of either edge. For the 8-by-8 array used in blending, x and y from 2 to 5 are
         * computed, and cellAverage then reads up to index x + 2.
         */
        public final double gradientMagnitude(int x, int y)
        {
            if (x < 2 || y < 2 || x >= DynamicArray.wrapArray(this.points,2).getDimensionLength(0) - 2 || y >= DynamicArray.wrapArray(this.points,2).getDimensionLength(1) - 2)
                return 0;
            double mx = 0;
            double my = 0;
            // Both loops take their bound from the first dimension of kernelX, which works because
            // both kernels are 3 by 3.
            for (int j = 0; j < DynamicArray.wrapArray(this.kernelX,2).getDimensionLength(0); j++)
            {
                for (int i = 0; i < DynamicArray.wrapArray(this.kernelX,2).getDimensionLength(0); i++)
                {
                    mx += this.cellAverage(i + x - 1, j + y - 1) * kernelX[i][j];
                    my += this.cellAverage(i + x - 1, j + y - 1) * kernelY[i][j];
                }
            }

            return Maths.squareRoot(mx * mx + my * my);
        }
    }
    
    /**
     * Spreads of the three Gaussian weights in transform. sigmaA divides squared second
     * differences, sigmaB squared distances, and sigmaC squared gradients. All are public, mutable
     * and shared by every call.
     */
    public static double sigmaA = 46.000000001;
    public static double sigmaB = 1981.000000001;
    public static double sigmaC = 127.500000001;

    public abstract static class Function2D extends Option {

        public abstract double apply(double x, double y);
    }

    /**
     * Throws ArgumentNullException for a null image and BaseFormatException when plane sizes
     * disagree. Otherwise it returns outputWidth × outputHeight packed ints.
     */
    @Override
    public int[] transform(int[] sourceImage, int channels, int outputWidth, int outputHeight) {
        if (sourceImage == null) {
            throw new ArgumentNullException("packedImage");
        }
        var baseFilter = new LanczosKernel();
        var transform = new LanczosResampler(baseFilter);
        var scaledImage = transform.transform(sourceImage, channels, outputWidth, outputHeight);
        // The resampled ints are split into alpha, red, green and blue planes, kept in that order
        // in planes.
        var splitterObj = new ChannelSplitter(scaledImage, outputWidth);

        ByteMatrix[] planes = new ByteMatrix[4];
        planes[0] = splitterObj.getAlpha();
        planes[1] = splitterObj.getRed();
        planes[2] = splitterObj.getGreen();
        planes[3] = splitterObj.getBlue();

        SplineSurface spline;

        Size size;

        // Each plane is blended on its own. A null plane, or one whose size differs from
        // outputWidth by outputHeight, stops the whole call.
        for (int panel = 0; panel < 4; panel++) {
            var panel1 = planes[panel];
            var result = new ByteMatrix(outputWidth, outputHeight);
            if (panel1 == null) {
                throw new ArgumentNullException("srcPlane");
            }
            int w1 = panel1.getRows();
            int h1 = panel1.getColumns();
            int w2 = result.getRows();
            int h2 = result.getColumns();

            if (w1 != w2 || h1 != h2) {
                throw new BaseFormatException("Invalid destination plane size");
            }

            // copy the source plane into the working plane
            var src_data = panel1.getData();
            var dst_data = result.getData();
            // result keeps the unblended samples. Windows read only from it while blended bytes go
            // into panel1, so the order in which windows are visited does not change the output.
            System.arraycopy(src_data, 0, dst_data, 0, dst_data.length);

            // A window covers sample indices offset to offset + 12, so offsets run while offset +
            // 13 is below the size. On a 20-pixel axis that is offsets 0 to 6. Planes with 13 or
            // fewer pixels on either axis get no windows and keep their resampled bytes.
            for (int offsetY = 0; offsetY + 13 < outputHeight; offsetY++) {
                for (int offsetX = 0; offsetX + 13 < outputWidth; offsetX++) {
                    if (offsetX + 13 > result.getRows() || offsetY + 13 > result.getColumns()) {
                        throw new BaseFormatException(SystemStrings.formatString("Can't get the region for offsetX = {0}, offsetY = {1}", offsetX, offsetY));
                    }

                    // Places each sample at its pixel index plus 0.5 and masks the byte to 0..255.
                    // The first index follows offsetX and the vertical coordinate.
                    var region1 = new ScaleRatio[7][7];
                    for (int j = 0; j < 7; j++) {
                        for (int i = 0; i < 7; i++) {
                            region1[i][j] = new ScaleRatio();
                            region1[i][j].vertical = offsetX + i * 2 + 0.5;
                            region1[i][j].horizontal = offsetY + j * 2 + 0.5;
                            region1[i][j].sample = result.get(offsetX + i * 2, offsetY + j * 2) & 0xFF;
                        }
                    }
                    spline = new SplineSurface(region1);
                    double[] tX = new double[]{0.0};
                    double[] tY = new double[]{0.0};
                    double[] px = new double[]{0.0};
                    double[] py = new double[]{0.0};
                    var gaussVals = new DoubleList(10);
                    gaussVals.add(0.0);
                    // Centre of shifted cell (3,3), at offsetX + 5.5 and offsetY + 5.5, which is
                    // the reference for spatial distances.
                    spline.getPoint(3, 3, tX, tY);
                    double centerX = tX[0];
                    double centerY = tY[0];

                    double prevX = 0.0;
                    double prevY = 0.0;

                    // Adds nine weights exp(-d²/sigmaB) after the leading 0.0, so entry k =
                    // 3·(y−2) + (x−2) + 1 belongs to cell (x, y). Axis neighbours give d² = 4 and
                    // diagonal ones d² = 8.
                    for (int y = 2; y < 5; y++) {
                        for (int x = 2; x < 5; x++) {
                            spline.getPoint(x, y, px, py);
                            prevX = px[0];
                            prevY = py[0];
                            var dist = (centerY - prevY) * (centerY - prevY) + (centerX - prevX) * (centerX - prevX);
                            gaussVals.add(Maths.exponential(-dist / sigmaB));
                        }
                    }

                    // Entry 5 is the centre cell, whose own weight is zeroed so only the eight
                    // neighbours count. Entry 0 is padding.
                    gaussVals.set(5, 0);

                    var intensityVals = new DoubleList();
                    intensityVals.add(0.0);
                    // The outer loop runs over the second argument, so entry k maps to the same
                    // cell as in gaussVals.
                    for (int x = 2; x < 5; x++) {
                        for (int y = 2; y < 5; y++) {
                            var val = spline.gradientMagnitude(y, x);
                            intensityVals.add(Maths.exponential(-val * val / sigmaC));
                        }
                    }

                    intensityVals.set(5, 0.0);

                    var aXC0 = spline.cellAverage(2, 2);
                    var aXC = spline.cellAverage(3, 3);
                    var aXC2 = spline.cellAverage(4, 4);

                    var aXC3 = spline.cellAverage(3, 2);
                    var aXC4 = spline.cellAverage(3, 4);

                    var aX0C = spline.cellAverage(4, 2);
                    var aX0C2 = spline.cellAverage(2, 4);

                    var aXC5 = spline.cellAverage(2, 3);
                    var aXC6 = spline.cellAverage(4, 3);

                    // Each value is |2·centre − a − b| for one opposite pair. A flat area gives 0
                    // and weight 1, while a centre of 3.9 between 3.0 and 3.0 gives 1.8 and
                    // exp(−3.24/46) ≈ 0.93.
                    double diag11c = Maths.absDouble(aXC * 2 - aXC0 - aXC2);
                    double horiz1c = Maths.absDouble(aXC * 2 - aXC3 - aXC4);
                    double diag12c = Maths.absDouble(aXC * 2 - aX0C - aX0C2);
                    double vertc = Maths.absDouble(aXC * 2 - aXC5 - aXC6);

                    var ld11c = Maths.exponential(-diag11c * diag11c / sigmaA);
                    var lv1c = Maths.exponential(-horiz1c * horiz1c / sigmaA);
                    var ld12c = Maths.exponential(-diag12c * diag12c / sigmaA);
                    var lh1c = Maths.exponential(-vertc * vertc / sigmaA);

                    // Entries 1 and 9 are cells (2,2) and (4,4), 2 and 8 are (3,2) and (3,4), 3
                    // and 7 are (4,2) and (2,4), and 4 and 6 are (2,3) and (4,3). Each neighbour
                    // therefore takes the second difference of the line through it, and entries 0
                    // and 5 are zero.
                    var gaussLevels = new DoubleList();

                    gaussLevels.add(0.0);
                    gaussLevels.add(ld11c);
                    gaussLevels.add(lv1c);
                    gaussLevels.add(ld12c);
                    gaussLevels.add(lh1c);
                    gaussLevels.add(0.0);
                    gaussLevels.add(lh1c);
                    gaussLevels.add(ld12c);
                    gaussLevels.add(lv1c);
                    gaussLevels.add(ld11c);

                    var weight = new DoubleList();
                    for (int k = 0; k < gaussVals.size(); k++) {
                        weight.add(gaussVals.get(k) * intensityVals.get(k) * gaussLevels.get(k));
                    }

                    // Corners count once and side cells twice, which equals the sum of the four
                    // numerators below. The four scores therefore add up to 1 whenever totalWeight
                    // is nonzero.
                    var totalWeight = weight.get(1) + weight.get(3) + weight.get(7) + weight.get(9) + (weight.get(2) + weight.get(4) + weight.get(6) + weight.get(8)) * 2;
                    double[] KT = {0.0};
                    double[] KL = {0.0};
                    double[] KR = {0.0};
                    double[] KB = {0.0};
                    // Each score takes one corner cell and the two side cells beside it, so each
                    // side cell feeds two scores. KT uses (4,4), (4,3) and (3,4), while KR uses
                    // (2,2), (3,2) and (2,3).
                    KT[0] = (weight.get(6) + weight.get(8) + weight.get(9)) / totalWeight;
                    KL[0] = (weight.get(2) + weight.get(3) + weight.get(6)) / totalWeight;
                    KR[0] = (weight.get(1) + weight.get(2) + weight.get(4)) / totalWeight;
                    KB[0] = (weight.get(4) + weight.get(7) + weight.get(8)) / totalWeight;

                    var scoreT = KT[0];
                    var scoreL = KL[0];
                    var scoreR = KR[0];
                    var scoreB = KB[0];

                    double[] centerSampleX = {0.0};
                    double[] centerSampleY = {0.0};

                    // The centre fixes both where the kernels are evaluated and which pixel
                    // receives the result.
                    spline.getPoint(3, 3, centerSampleX, centerSampleY);
                    var centerPixelX = centerSampleX[0];
                    var centerPixelY = centerSampleY[0];

                    Function2D kernelX = new OffsetSampleOperation(this, spline);
                    Function2D kernelY = new OffsetFunction(this, spline);
                    Function2D kernelCenter = new ShiftedKernel(this, spline);
                    Function2D kernelLarge2 = new ShiftedSampleOperation(this, spline);

                    // The target is the floor of the centre, so the window at (offsetX, offsetY)
                    // writes pixel (offsetX + 5, offsetY + 5).
                    size = new Size();
                    size.height = (int) Maths.floor(centerPixelX);
                    size.width = (int) Maths.floor(centerPixelY);

                    double value = 0.0;
                    // Because the scores sum to 1, this is a weighted average of the four kernel
                    // values.
                    value = kernelX.apply(centerPixelX, centerPixelY) * scoreT
                            + kernelY.apply(centerPixelX, centerPixelY) * scoreL
                            + kernelCenter.apply(centerPixelX, centerPixelY) * scoreR
                            + kernelLarge2.apply(centerPixelX, centerPixelY) * scoreB;

                    value = (int) Maths.floor(value) & 0xFF;
                    value = Maths.minInt((int) value, 255) & 0xFF;
                    value = Maths.maxInt((int) value, 0) & 0xFF;

                    size.sample = (int) value;

                    panel1.set(size.height, size.width, (byte) Maths.floor(size.sample));
                }
            }

        }


        // After blending, planes still hold alpha, red, green and blue in that order.
        ByteMatrix[] interpolators = planes;

        var distance = interpolators[0];

        var depth = interpolators[1];

        var strength = interpolators[2];

        var teProblem = interpolators[3];

        if (distance == null || depth == null || strength == null || teProblem == null) {
            throw new BaseFormatException("One of panels has null value");
        }

        if (distance.getRows() != depth.getRows() || distance.getRows() != strength.getRows() || distance.getRows() != teProblem.getRows() || distance.getColumns() != depth.getColumns() || distance.getColumns() != strength.getColumns() || distance.getColumns() != teProblem.getColumns()) {
            throw new BaseFormatException("The source image can't be packed");
        }

        // The packed width comes from the planes' row count, which the plane loop already required
        // to equal outputWidth.
        int width1 = distance.getRows();
        int height = 0;
        outputWidth = width1;
        height = distance.getColumns();
        var buffer = new int[outputWidth * height];
        int index = 0;

        // buffer index is y · width + x, with the row index x varying fastest.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < outputWidth; x++) {
                // Puts plane 0 in bits 24–31, plane 1 in 16–23, plane 2 in 8–15 and plane 3 in
                // 0–7, masking each byte first so a negative byte cannot set higher bits. Bytes
                // 255, 16, 32 and 64 give 0xFF102040, a negative int.
                buffer[index] = (int) ((long) (((depth.get(x, y) & 0xFF) << 16) | ((strength.get(x, y) & 0xFF) << 8) | (teProblem.get(x, y) & 0xFF) | ((distance.get(x, y) & 0xFF) << 24)));
                index++;
            }
        }
        return buffer;
    }
}
