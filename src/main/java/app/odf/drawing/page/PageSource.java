/*
 * Declares the single accessor through which callers obtain a page's shape nodes.
 */
package app.odf.drawing.page;

import tree.node.TreeNode;

public abstract interface PageSource
{
  public abstract TreeNode[] getPages();
}
