/*
 * Declares one check, canEmbed, which FontEmbedCheck implements from font header flags.
 */
package lib.common.cidfont;

public abstract interface Validatable
{
    public abstract boolean canEmbed();
}
