/*
 * Estimates a profile's black point and turns it into per-channel scale and offset values for
 * black point compensation. Small helpers re-encode Lab triples to and from the profile's PCS and
 * run one-profile transforms. The forward direction, and profiles without the needed tag or colour
 * space, use a direct estimate from a fixed dark colorant. Other cases round-trip a lightness ramp
 * through the profile, fit a quadratic to its dark section and take the root as the black
 * lightness.
 */
package app.color.icc.lab;

import app.arrays.dynamic.Maths;
import app.exceptions.ArgumentNullException;
import app.exceptions.NotSupportedException;
import app.icc.IccReader;
import color.icc.transform.ColorConverter;
import color.icc.transform.IccUtil;
import color.icc.transform.ProfileTransform;
import font.tag.TagBold;

public class BlackPointCompensator implements ColorTransform {
	private IccReader profile;
	private lib.common.internal.transform.ColorTransform parameters;

	public BlackPointCompensator(IccReader profile, lib.common.internal.transform.ColorTransform form) {
		super();
		this.profile = profile;
		this.parameters = form;
		if (profile == null) {
			throw new ArgumentNullException("profile");
		} else if (form == null) {
			throw new ArgumentNullException("form");
		}
	}

	/**
	 * For one PCS signature the Lab triple becomes XYZ against the parameters' white point and is
	 * then rescaled; for the other it is normalized; any other PCS leaves the values as they are.
	 */
	private void toLab(float[] target) {
		switch ((int) this.profile.getProfile().pcs) {
			case 1482250784:
				ColorConverter.labToXyz(target, this.parameters.getWhitePoint());

				ColorConverter.toUnsignedRange(target);

				break;
			case 1281450528:

				ColorConverter.normalizeLab(target);
		}
	}

	/**
	 * Sums x^px * y^py over the first sz points, skipping a factor whose exponent is 0; both
	 * exponents 0 give sz. Example: x = {1, 2}, px = 2, py = 0 gives 1 + 4 = 5.
	 */
	private static float moment(float[] x, float[] y, int sz, int px, int py) {
		float result = 0;

		if ((px != 0) && (py != 0))
			for (int i = 0; i < sz; i++) {
				result += (float) (Maths.power(x[i], px) * Maths.power(y[i], py));
			}
		else if (px != 0)
			for (int i = 0; i < sz; i++) {
				result += (float) Maths.power(x[i], px);
			}
		else if (py != 0)
			for (int i = 0; i < sz; i++) {
				result += (float) Maths.power(y[i], py);
			}
		else {
			result = sz;
		}
		return result;
	}

	private void applyTransform(float[] output, float[] values, boolean forward, int ri, long colorSpace) {
		// Builds a fresh transform for each call, holding this profile alone at the given intent.
		ProfileTransform transform = new ProfileTransform(forward, colorSpace, 1061109567L);
		transform.addProfile(this.profile, ri, false, false);
		transform.transform(values, output);
	}

	/**
	 * Finds a dark colorant for the colour space, maps it to PCS with the configured intent and
	 * returns its XYZ. One colour space and device class pair first derives the colorant by
	 * transforming zero Lab back to device values. The fixed cases use 0, all ones, or three
	 * zeros; any other space passes sixteen zeros.
	 */
	private void computeWhitePoint(float[] output) {
		float[] values = new float[16];

		if ((this.profile.getProfile().colorSpace == 1129142603L) && (this.profile.getProfile().deviceClass == 1886549106L)) {
			boolean input = !IccUtil.isXyzSpace(this.profile.getProfile().pcs);
			values = new float[4];
			output[2] = (output[1] = output[0] = 0.0F);
			toLab(output);
			applyTransform(values, output, input, 0, this.profile.getProfile().pcs);
		}
		else if ((int) this.profile.getProfile().colorSpace == 1196573017) {
			values = new float[] { 0.0F };
		} else {
			switch ((int) this.profile.getProfile().colorSpace) {
			case 1129142603:
				values = new float[4];
				int components = IccUtil.componentCount(1129142603L) & 255;
				for (int i = 0; i < components; i++) {
					values[i] = 1.0F;
				}
				break;
			case 1380401696:
				values = new float[] { 0.0F, 0.0F, 0.0F };
			}
		}

		applyTransform(output, values, !IccUtil.isXyzSpace(this.profile.getProfile().colorSpace), this.parameters.getRenderingIntent(), this.profile.getProfile().colorSpace);
		fromLab(output);
		// For this colour space the result is forced onto the neutral axis by zeroing its second
		// and third components.
		if (this.profile.getProfile().colorSpace == 1129142603L) {
			output[2] = (output[1] = 0.0F);
		}

		// Lightness is capped at 50, so a colorant that maps lighter than mid-grey still gives a
		// dark point.
		output[0] = Maths.minFloat(50.0F, output[0]);

		ColorConverter.labToXyz(output, this.parameters.getWhitePoint());
	}

	private void fromLab(float[] input) {
		switch ((int) this.profile.getProfile().pcs) {
		case 1281450528:

			ColorConverter.denormalizeLab(input);
			break;
		case 1482250784:

			ColorConverter.scaleToFullRange(input);

			ColorConverter.xyzToLabRaw(input, this.parameters.getWhitePoint());
		}
	}

	@Override
	public void convert(float[] wp, float[] bp) {
		float[] blackPoint = computeBlackPoint();

		if (this.parameters.isForward())
			wp[0] = (float) (0.9965268999803811D / (1.0D - blackPoint[1]));
		else {
			wp[0] = (float) ((1.0D - blackPoint[1]) / 0.9965268999803811D);
		}
		wp[2] = (wp[1] = wp[0]);
		bp[0] = (float) (0.9642000198364258D * (1.0D - wp[0]));
		bp[1] = (float) (1.0D - wp[1]);
		bp[2] = (float) (0.8248999714851379D * (1.0D - wp[2]));

		ColorConverter.toUnsignedRange(bp);
	}

	/**
	 * The first two checks throw NotSupportedException before any transform is built.
	 */
	public float[] computeBlackPoint() {
		if (this.parameters.getRenderingIntent() == 3) {
			throw new NotSupportedException("Black point compensation not supported for absolute colorimetric");
		}
		if ((this.profile.getProfile().deviceClass == 1818848875L) || (this.profile.getProfile().deviceClass == 1633842036L))
		{
			throw new NotSupportedException("The LinkClass and AbstractClass profile classes are not supported");
		}

		float[] blackPoint = new float[3];

		if (!this.parameters.isForward()) {
			int renderingIntent = this.parameters.getRenderingIntent();
			float[] output = new float[3];
			float[] pinput = new float[3];

			// Without that tag or one of the three listed colour spaces, the direct estimate is
			// returned.
			if ((this.profile.getTag(1110589744) == null) || ((this.profile.getProfile().colorSpace != 1196573017L) && (this.profile.getProfile().colorSpace != 1380401696L) && (this.profile.getProfile().colorSpace != 1129142603L)))
			{
				computeWhitePoint(blackPoint);
				return blackPoint;
			}

			// Two stages: the configured intent, then intent 1, so each lightness is mapped
			// through the profile and back to PCS.
			ProfileTransform transform = new ProfileTransform(false, this.profile.getProfile().pcs, 1061109567L);

			transform.addProfile(this.profile, renderingIntent, false, false);
			transform.addProfile(this.profile, 1, false, false);

			// Stays zero unless intent is 1, where it takes the Lab of the direct estimate and
			// supplies the chroma for every probe.
			float[] temp_wp = { 0.0F, 0.0F, 0.0F };
			if (renderingIntent == 1)
			{
				computeWhitePoint(temp_wp);

				ColorConverter.xyzToLabRaw(temp_wp, this.parameters.getWhitePoint());
			}

			pinput[0] = 0.0F;
			pinput[1] = temp_wp[1];
			pinput[2] = temp_wp[2];
			toLab(pinput);
			transform.transform(pinput, output);
			fromLab(output);

			// The outputs for input lightness 0 and 100 set the range used to normalize the ramp
			// below.
			float lbp = output[0];

			pinput[0] = 100.0F;
			pinput[1] = temp_wp[1];
			pinput[2] = temp_wp[2];
			toLab(pinput);
			transform.transform(pinput, output);
			fromLab(output);

			float lwp = output[0];

			// stays true only if no sampled lightness above the 20% mark deviates by more than 4
			boolean go = false;
			if (renderingIntent == 1)
			{
				computeWhitePoint(temp_wp);

				ColorConverter.xyzToLabRaw(temp_wp, this.parameters.getWhitePoint());

				go = true;
				for (float i = 0.0F; i < 100.1D; i += 1.0F) {
					pinput[0] = i;
					pinput[1] = temp_wp[1];
					pinput[2] = temp_wp[2];
					toLab(pinput);
					transform.transform(pinput, output);
					fromLab(output);

					if ((output[0] > lbp + (lwp - lbp) * 0.2D) && (4.0D < Maths.absFloat(output[0] - i)))
					{
						go = false;
						break;
					}
				}
			}

			if (go) {
				blackPoint[0] = temp_wp[0];
				blackPoint[1] = temp_wp[1];
				blackPoint[2] = temp_wp[2];
				ColorConverter.labToXyz(blackPoint, this.parameters.getWhitePoint());
			}

			float[] x = new float[101];
			float[] y = new float[101];
			// The kept band is 3% to 25% of the normalized range, widened to 10% to 50% for intent
			// 1.
			float LCOEFF = 0.03F;
			float HCOEFF = 0.25F;

			if (renderingIntent == 1) {
				LCOEFF = 0.1F;
				HCOEFF = 0.5F;
			}

			for (int j = 0; j < 101; j++) {
				x[j] = j;
				pinput[0] = x[j];
				pinput[1] = temp_wp[1];
				pinput[2] = temp_wp[2];
				toLab(pinput);
				transform.transform(pinput, output);
				fromLab(output);
				// If both ends map to the same lightness this divides by zero; NaN values then
				// fail the band test, so no point is kept and the method throws.
				y[j] = ((output[0] - lbp) / (lwp - lbp));
			}

			int xsz = 0;
			// Compacts kept points to the front; xsz never passes j, so no unread sample is
			// overwritten.
			for (int j = 0; j < 101; j++) {
				if ((y[j] >= LCOEFF) && (y[j] < HCOEFF)) {
					x[xsz] = x[j];
					y[xsz] = y[j];
					xsz++;
				}
			}

			if (xsz == 0) {
				throw new TagBold("There should be at least one point in range.");
			}

			float Y_Blk_Dev = 0.0F;

			// least-squares quadratic fit of the kept points; the black point lightness is its root
			if (xsz > 3) {
				// The normal-equation sums use indices 1 to 3, leaving row and column 0 zero; with
				// three or fewer kept points no fit is made and the black lightness stays 0.
				double[][] sums = new double[4][4];
				sums[1][1] = xsz;
				sums[1][2] = moment(x, y, xsz, 1, 0);
				sums[1][3] = moment(x, y, xsz, 2, 0);
				sums[2][1] = moment(x, y, xsz, 1, 0);
				sums[2][2] = moment(x, y, xsz, 2, 0);
				sums[2][3] = moment(x, y, xsz, 3, 0);
				sums[3][1] = moment(x, y, xsz, 2, 0);
				sums[3][2] = moment(x, y, xsz, 3, 0);
				sums[3][3] = moment(x, y, xsz, 4, 0);
				double[][] inverseMatrix = IccUtil.invert4x4(sums);

				double[] matr_y = new double[3];
				matr_y[0] = moment(x, y, xsz, 0, 1);
				matr_y[1] = moment(x, y, xsz, 1, 1);
				matr_y[2] = moment(x, y, xsz, 2, 1);

				double[] matr_c = new double[3];

				matr_c[0] = (inverseMatrix[1][1] * matr_y[0] + inverseMatrix[1][2] * matr_y[1] + inverseMatrix[1][3] * matr_y[2]);
				matr_c[1] = (inverseMatrix[2][1] * matr_y[0] + inverseMatrix[2][2] * matr_y[1] + inverseMatrix[2][3] * matr_y[2]);
				matr_c[2] = (inverseMatrix[3][1] * matr_y[0] + inverseMatrix[3][2] * matr_y[1] + inverseMatrix[3][3] * matr_y[2]);

				// The larger root of c2*x^2 + c1*x + c0 = 0 gives the input lightness at which the
				// fitted curve reaches zero.
				Y_Blk_Dev = (float) ((-1.0D * matr_c[1] + Maths.squareRoot(matr_c[1] * matr_c[1] - 4.0D * matr_c[2] * matr_c[0])) / (2.0D * matr_c[2]));
			}

			blackPoint[0] = Y_Blk_Dev;

			// A negative root is clamped to 0 before the chroma is restored and the point
			// converted to XYZ.
			if (blackPoint[0] < 0.0D) {
				blackPoint[0] = 0.0F;
			}
			blackPoint[1] = temp_wp[1];
			blackPoint[2] = temp_wp[2];
			ColorConverter.labToXyz(blackPoint, this.parameters.getWhitePoint());
		} else {
			computeWhitePoint(blackPoint);
		}

		return blackPoint;
	}
}
