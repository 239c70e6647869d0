package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

/**
 * Adds no state. Behaviour is whatever NumberFormatter provides.
 */
public class TableSpacer extends NumberFormatter
{
}
