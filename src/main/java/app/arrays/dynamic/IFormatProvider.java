package app.arrays.dynamic;

/**
 * A format provider: the same contract as FormatProvider, IPAddress and Evaluator.
 */
public interface IFormatProvider extends FormatProvider
{
}
