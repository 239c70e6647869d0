package xmlschema.model;

/**
 * The settings a reader was created with; a reader made without settings reports none.
 */
public final class Row
{
}
