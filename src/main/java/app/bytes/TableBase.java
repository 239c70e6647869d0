/*
 * Empty abstract base; CmapTable extends it and passes itself to its subtables as this type.
 */
package app.bytes;

public abstract class TableBase
{
}
