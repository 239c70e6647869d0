/*
 * Subclass returned by CMapTable.copy, adding no members of its own.
 */
package font.encoding.glyphlist;

public class CMapTableCopy
  extends CMapTable
{}
