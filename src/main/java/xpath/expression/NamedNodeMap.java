/*
 * Keeps an ordered list of ConfigEntry nodes that belong to one owner element, looked up by name
 * or by local name plus namespace. The list is created only when needed; read methods return null,
 * zero or a shared empty iterator until it exists. Inserts go through addNamedItem, which replaces
 * a node with the same local name and namespace.
 */
package xpath.expression;

import java.util.Iterator;
import app.collections2.ObjectList;
import app.collections2.TypedIterable;
import app.collections2.TypedIterator;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.SystemStrings;

public class NamedNodeMap implements TypedIterable {
	/**
	 * Shared by every map whose list was never created, so iterating an unused map allocates
	 * nothing.
	 */
	private static TypedIterator emptyIterator = DynamicArray.wrap(new ConfigEntry[0]).typedIterator();
	private ObjectList items;
	private boolean readOnly;
	private ConfigEntry ownerElement;

	NamedNodeMap(ConfigEntry owner) {
		this.readOnly = false;
		this.ownerElement = owner;
	}

	private ObjectList ensureItems() {
		if (this.items == null) {
			this.items = new ObjectList();
		}

		return this.items;
	}

	/**
	 * Matches on local name (nodeName) and namespace (localName) together; only the first match is
	 * removed and returned, null if none.
	 */
	public ConfigEntry removeNamedItemNS(String nodeName, String localName) {
		if (this.items == null) {
			return null;
		} else {
			for(int i = 0; i < this.items.size(); ++i) {
				ConfigEntry item = (ConfigEntry)this.items.get(i);
				if (SystemStrings.equalsString(item.getLocalName(), nodeName) && SystemStrings.equalsString(item.getNamespaceUri(), localName)) {
					this.items.removeItem(item);
					return item;
				}
			}

			return null;
		}
	}

	public ConfigEntry setNamedItem(ConfigEntry node) {
		// Appends with document notification turned on, and returns the replaced node if one
		// matched, otherwise the node itself.
		return this.addNamedItem(node, -1, true);
	}

	public TypedIterator typedIterator() {
		return this.items == null ? emptyIterator : this.items.typedIterator();
	}

	public Iterator iterator() {
		return this.typedIterator();
	}

	public ConfigEntry getNamedItemNS(String nodeName, String localName) {
		if (this.items == null) {
			return null;
		} else {
			for(int i = 0; i < this.items.size(); ++i) {
				ConfigEntry item = (ConfigEntry)this.items.get(i);
				if (SystemStrings.equalsString(item.getLocalName(), nodeName) && SystemStrings.equalsString(item.getNamespaceUri(), localName)) {
					return item;
				}
			}

			return null;
		}
	}

	/**
	 * Unlike the read methods, this creates the list if it is missing and returns the map's own
	 * list object.
	 */
	final ObjectList getItemList() {
		return this.ensureItems();
	}

	/**
	 * Matches on getName only, unlike the NS lookups, which compare local name and namespace.
	 */
	public ConfigEntry getNamedItem(String name) {
		if (this.items == null) {
			return null;
		} else {
			for(int i = 0; i < this.items.size(); ++i) {
				ConfigEntry item = (ConfigEntry)this.items.get(i);
				if (SystemStrings.equalsString(item.getName(), name)) {
					return item;
				}
			}

			return null;
		}
	}

	/**
	 * The node at index, in insertion order.
	 */
	public ConfigEntry item(int index) {
		// Goes through ensureItems, so indexing an unused map creates its list before the lookup
		// runs.
		return (ConfigEntry) this.ensureItems().get(index);
	}

	public int size() {
		return this.items == null ? 0 : this.items.size();
	}

	// Replaces an item with matching names, or adds the node; a negative index appends.
	final ConfigEntry addNamedItem(ConfigEntry node, int index, boolean notifyDocument) {
		// A node from another document is rejected before anything is attached or changed.
		if (node.getOwnerDocument() != this.ownerElement.getOwnerDocument()) {
			throw new ArgumentRangeException("Cannot add to NodeMap.");
		} else {
			if (notifyDocument) {
				// Each attach here is paired with the detach in the finally block, which runs on
				// every exit, including the early return and any exception.
				this.ownerElement.getOwnerDocument().attach(node, this.ownerElement);
			}

			ConfigEntry result;
			try {
				int i = 0;

				while(true) {
					if (i >= this.ensureItems().size()) {
						if (index < 0) {
							this.items.add(node);
							return node;
						}

						this.items.insert(index, node);
						result = node;
						break;
					}

					ConfigEntry existing = (ConfigEntry)this.items.get(i);
					// Example: with items [a, b], node c matching b and index -1, b is removed, c
					// is appended to give [a, c], and b is returned.
					if (SystemStrings.equalsString(existing.getLocalName(), node.getLocalName()) && SystemStrings.equalsString(existing.getNamespaceUri(), node.getNamespaceUri())) {
						this.items.removeItem(existing);
						if (index < 0) {
							this.items.add(node);
							result = existing;
						} else {
							// The index applies after the match has been removed, so items that
							// came after it have shifted down by one.
							this.items.insert(index, node);
							result = existing;
						}
						break;
					}

					++i;
				}
			} finally {
				if (notifyDocument) {
					this.ownerElement.getOwnerDocument().detach(node, this.ownerElement);
				}

			}

			return result;
		}
	}
}
