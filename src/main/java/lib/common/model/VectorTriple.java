/*
 * Holds three Rgb values, each created in the constructor. The getters return the held instances
 * themselves, so changes made through them alter this triple.
 */
package lib.common.model;

/** Holds three {@link Rgb} values. */
public final class VectorTriple {

    private Rgb alpha;
    private Rgb beta;
    private Rgb gamma;

    public VectorTriple() {
        super();
        alpha = new Rgb();
        beta = new Rgb();
        gamma = new Rgb();
    }

    public final Rgb getBeta() {
        return beta;
    }

    public final void applyGamma(Rgb other) {
        // Passes the held gamma value to the argument's copyFields; the other apply methods do the
        // same with beta and alpha.
        other.copyFields(gamma);
    }

    public final Rgb getGamma() {
        return gamma;
    }

    public final void applyBeta(Rgb other) {
        other.copyFields(beta);
    }

    public final Rgb getAlpha() {
        return alpha;
    }

    public final void applyAlpha(Rgb other) {
        other.copyFields(alpha);
    }
}
