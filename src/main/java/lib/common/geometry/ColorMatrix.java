/*
 * Holds a 5x5 float matrix as 25 separate fields, which start as the identity matrix. getMatrix
 * copies the fields into a new row-major 5x5 array. setCell changes one element by taking that
 * copy, editing it and writing all 25 fields back from it.
 */
package lib.common.geometry;

public final class ColorMatrix {
	private float m42;
	private float m40;
	private float m02;
	/**
	 * The five diagonal elements (m00, m11, m22, m33, m44) start at 1 and every other element
	 * starts at 0.
	 */
	private float m00 = 1;
	private float m20;
	private float m01;
	private float m23;
	private float m04;
	private float m03;
	private float m12;
	private float m24;
	private float m30;
	private float m21;
	private float m13;
	private float m34;
	private float m32;
	private float m43;
	private float m31;
	private float m10;
	private float m14;
	private float m41;
	private float m44 = 1;
	private float m11 = 1;
	private float m22 = 1;
	private float m33 = 1;

	/** 
	 Gets the matrix elements. 
	*/
	public final float[][] getMatrix() {
		// Each call builds a new array, so a caller that edits the result does not change this
		// matrix.
		float[][] result = new float[5][];
		for (int i = 0; i < 5; ++i) {
			result[i] = new float[5];
		}

		result[0][0] = m00;
		result[0][1] = m01;
		result[0][2] = m02;
		result[0][3] = m03;
		result[0][4] = m04;

		result[1][0] = m10;
		result[1][1] = m11;
		result[1][2] = m12;
		result[1][3] = m13;
		result[1][4] = m14;

		result[2][0] = m20;
		result[2][1] = m21;
		result[2][2] = m22;
		result[2][3] = m23;
		result[2][4] = m24;

		result[3][0] = m30;
		result[3][1] = m31;
		result[3][2] = m32;
		result[3][3] = m33;
		result[3][4] = m34;

		result[4][0] = m40;
		result[4][1] = m41;
		result[4][2] = m42;
		result[4][3] = m43;
		result[4][4] = m44;
		return result;
	}

	// Only the element at [row][column] is written.
	public final void setCell(int row, int column, float value) {
		// Every field is reloaded from this fresh copy, so only the requested cell can end up different.
		float[][] matrix = getMatrix();
		// A row or column outside 0 to 4 throws ArrayIndexOutOfBoundsException here, before any
		// field has been reassigned.
		matrix[row][column] = value;

		m00 = matrix[0][0];
		m01 = matrix[0][1];
		m02 = matrix[0][2];
		m03 = matrix[0][3];
		m04 = matrix[0][4];

		m10 = matrix[1][0];
		m11 = matrix[1][1];
		m12 = matrix[1][2];
		m13 = matrix[1][3];
		m14 = matrix[1][4];

		m20 = matrix[2][0];
		m21 = matrix[2][1];
		m22 = matrix[2][2];
		m23 = matrix[2][3];
		m24 = matrix[2][4];

		m30 = matrix[3][0];
		m31 = matrix[3][1];
		m32 = matrix[3][2];
		m33 = matrix[3][3];
		m34 = matrix[3][4];

		m40 = matrix[4][0];
		m41 = matrix[4][1];
		m42 = matrix[4][2];
		m43 = matrix[4][3];
		m44 = matrix[4][4];
	}

}
