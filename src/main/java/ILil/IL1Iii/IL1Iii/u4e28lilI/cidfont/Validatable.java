package ILil.IL1Iii.IL1Iii.u4e28lilI.cidfont;

/**
 * A single check of whether a font may be embedded.
 */
public abstract interface Validatable
{
    /**
     * True when embedding is allowed.
     */
    public abstract boolean canEmbed();
}
