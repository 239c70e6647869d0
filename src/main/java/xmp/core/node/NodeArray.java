/*
 * Empty subtype of ItemSet whose element type is itself.
 */
package xmp.core.node;

import app.collect.ItemSet;

class NodeArray extends ItemSet<NodeArray>
{
}
