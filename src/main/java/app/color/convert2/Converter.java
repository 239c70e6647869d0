/*
 * Generic one-way conversion from a TFrom value to a TTo result.
 */
package app.color.convert2;

public interface Converter<TFrom, TTo>
{
    public TTo convert(TFrom value);
}
