package app.geom;

import java.util.Arrays;

/**
 * Singular value decomposition of a matrix, keeping the singular values only.
 */
final class ChunkHandler {
	/** 奇异值，从大到小 */
	private final double[] values;

	/**
	 * Rotates pairs of columns (one-sided Jacobi) until all columns are orthogonal; their lengths
	 * are then the singular values.
	 */
	public ChunkHandler(Matrix2 matrix) {
		double[][] a = matrix.toArray();
		int rows = matrix.getRows();
		int cols = matrix.getCols();
		for(int sweep = 0;sweep < 64;++sweep) {
			boolean rotated = false;
			for(int p = 0;p < cols - 1;++p) {
				for(int q = p + 1;q < cols;++q) {
					double alpha = 0.0, beta = 0.0, gamma = 0.0;
					for(int i = 0;i < rows;++i) {
						alpha += a[i][p] * a[i][p];
						beta += a[i][q] * a[i][q];
						gamma += a[i][p] * a[i][q];
					}
					if(Math.abs(gamma) <= 1e-15 * Math.sqrt(alpha * beta))
						continue;
					rotated = true;
					double zeta = (beta - alpha) / (2.0 * gamma);
					double t = (zeta >= 0.0 ? 1.0 : -1.0) / (Math.abs(zeta) + Math.sqrt(1.0 + zeta * zeta));
					double c = 1.0 / Math.sqrt(1.0 + t * t);
					double s = c * t;
					for(int i = 0;i < rows;++i) {
						double ap = a[i][p];
						double aq = a[i][q];
						a[i][p] = c * ap - s * aq;
						a[i][q] = s * ap + c * aq;
					}
				}
			}
			if(!rotated)
				break;
		}
		int count = Math.min(rows, cols);
		double[] lengths = new double[cols];
		for(int j = 0;j < cols;++j) {
			double norm = 0.0;
			for(int i = 0;i < rows;++i)
				norm = Matrix2.Hypot.hypot(norm, a[i][j]);
			lengths[j] = norm;
		}
		Arrays.sort(lengths);
		values = new double[count];
		for(int j = 0;j < count;++j)
			values[j] = lengths[cols - 1 - j];
	}

	/**
	 * Returns a fresh copy of the singular values, largest first.
	 */
	public double[] toArray() {
		return values.clone();
	}
}
