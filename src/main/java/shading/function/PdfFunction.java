package shading.function;

import app.number.value.PdfNumber;
import app.array.HeaderInfo;
import app.exceptions.ArgumentOutOfRangeException;
import app.collections.ResettableIterable;
import app.factory.PdfFactory;

/**
 * Base Class representing PDF function representation.
 */
public abstract class PdfFunction {
  private double[] coefficients;

  /**
   *
   * Gets the number of input values met by Function.
   * @return Number of dimensions met by Function.
   */
  public abstract int getDimensions();

  /**
   * Gets the functions coefficients.
   * @return Function coefficients.
   */
  public double[] getCoefficients() {
    return this.coefficients;
  }

  /**
   * Sets the functions approximation parameters.
   * @param value New set of approximation parameters.
   */
  void setCoefficients(double[] value) {
    this.coefficients = value;
  }

  protected abstract double[] getDomain();

  /**
   * Checks if function index in the allowed range.
   * @param index Function index.
   * @param value Parameter to validate.
   * @return <c>true</c> if index is correct; otherwise <c>false</c>.
   */
  protected boolean isInRange(int index, double value) {
    if (!hasValidLength()) {
      return false;
    }

    if ((index < 0 || index > getCoefficients().length)) {
      return false;
    }

    // A two-value domain is shared by every coefficient. A longer domain holds one pair per index.
    // For example, domain {0,1,2,5} with index 1 reads elements 2 and 3, giving 2..5.
    int i = getDomain().length == 2 ? 0 : index;

    // An empty domain accepts any value.
    return getDomain().length == 0 ||
        value >= getDomain()[i << 1] &&
            value >= getDomain()[i << 1] &&
            value <= getDomain()[(i << 1) + 1];
  }

  /**
   * Sets the particular approximation parameter.
   * @param value New approximation parameter.
   * @param index The index in array to set.
   */
  protected void setCoefficient(double value, int index) {
    // The check runs before the write, so a rejected value leaves the array unchanged. A null
    // coefficient array also throws here.
    if (!isInRange(index, value)) {
      throw new ArgumentOutOfRangeException();
    }

    this.getCoefficients()[index] = value;
  }

  /**
   * Helper function that checks if domain and range arguments
   * have valid valence values.
   * @return <c>true</c> if domain and range have valid number of values; otherwise <c>false</c>.
   */
  protected boolean hasValidLength() {
    if (this.getDomain() == null) {
      return false;
    }

    if (this.getCoefficients() == null) {
      return false;
    }

    // The domain must be empty, a single pair, or one pair per coefficient. For example, three
    // coefficients allow domain lengths 0, 2 or 6. A null domain or null coefficients fails.
    if (this.getDomain().length != (this.getCoefficients().length << 1) &&
        this.getDomain().length != 2 &&
        this.getDomain().length != 0) {
      return false;
    }

    return true;
  }

  /**
   * Converts this instance to a PDF object.
   * @return A PDF object holding the coefficients.
   */
  public ResettableIterable toPdfObject() {
    // Coefficients are written as real numbers in index order. They must be non-null at this
    // point.
    PdfNumber[] coeffs = new PdfNumber[this.getCoefficients().length];

    for (int i = 0; i < this.getCoefficients().length; i++) {
      coeffs[i] = PdfFactory.createRealObject(this.getCoefficients()[i]);
    }

    return HeaderInfo.asVector(coeffs);
  }
}
