package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

/**
 * Adds nothing to Cell and only gives cells a distinct type.
 */
public class ExtendedCell extends Cell
{
}
