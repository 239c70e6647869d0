package xmlschema.model;

import app.collections.BlockContext;

import app.collections.BlockContext;

import app.array.ArgumentOutOfRangeException;
import app.array.NullArgumentException;
import app.array.StringUtil;
import app.array.SystemArray;
import app.array.TypeHelper;
import app.collect.ItemSet;
import app.collect.StringIndex;
import app.collections.OpenHashTable;
import app.collections.ResettableIterable;
import app.collections.ResettableIterator;

import java.util.Iterator;

/**
 * Encapsulates namespace logic for use by applications that need to process
 * namespaces in XML document.
 * 
 * <p>
 * Namespace declarations are kept in nested scopes: {@link #pushContext()} opens a scope, {@link #declarePrefix(String, String)}
 * adds declarations to it and {@link #popContext()} discards them again. The prefixes "xml" and "xmlns" are reserved: "xml" may
 * only be bound to its fixed namespace URI, "xmlns" may not be declared, and no prefix may be bound to the namespace URI
 * "http://www.w3.org/2000/xmlns/".
 * </p>
 */
public class NamespaceSupport implements ResettableIterable, NamespaceResolver {
	private static final StringIndex reservedPrefixes;

	/**
	 * When true, getUri compares prefixes by reference. Only lookupUri sets it, and it resets it
	 * afterwards.
	 */
	private boolean useIdentity;
	/**
	 * Number of bindings declared in the current scope, that is the entries from top - contextSize
	 * + 1 through top.
	 */
	private int contextSize;

	private String defaultUri;
	/**
	 * Index of the innermost binding, or -1 when there is none. Searches run downward from here so
	 * that inner scopes win.
	 */
	private int top = -1;
	/**
	 * Index of the innermost saved context, or -1 before the first pushContext. Declarations made
	 * at -1 belong to an outer scope that popContext never discards.
	 */
	private int frameIndex = -1;
	private RowInfo nameTable;
	private Binding[] bindings;
	private Context2[] contexts;

	static {
		// Indexes 0, 1 and 2 ("xmlns", "xml", "") are the case labels in getUri, so this order
		// must not change.
		reservedPrefixes = new StringIndex("xmlns",
				"xml", ""
		);
	}

	/**
	 * Creates the namespace for the specified name table.
	 * 
	 * @param nameTable
	 *            Name table to use.
	 * @throws NullArgumentException
	 *             For null nameTable.
	 */
	public NamespaceSupport(RowInfo nameTable) {
		super();
		if (nameTable == null) {
			throw new NullArgumentException("nameTable");
		} else {
			this.nameTable = nameTable;
			// Interning these first makes the reserved names and URIs returned by getUri the name
			// table's own instances, so reference comparisons against them match.
			nameTable.intern("xmlns");
			nameTable.intern("xml");
			nameTable.intern(StringUtil.EMPTY);
			nameTable.intern("http://www.w3.org/2000/xmlns/");
			nameTable.intern("http://www.w3.org/XML/1998/namespace");
			// Slots are written through without a null check, so every slot of both arrays must
			// already hold an instance.
			bindings = ArrayFactory.newArray(Binding.class, 10);
			contexts = ArrayFactory.newArray(Context2.class, 40);
		}
	}

	/**
	 * Order matters. The default namespace wins over any prefix, then the fixed xml and xmlns
	 * URIs, then declared bindings from innermost out. An empty-prefix binding is never returned
	 * from the loop.
	 */
	private String findPrefix(String uri, boolean bUseIdentity, boolean bFindUnshadowed) {
		if (uri == null) {
			return null;
		}
		if (matches(uri, getDefaultUri(), bUseIdentity)) {
			return (StringUtil.EMPTY);
		}
		Binding[] localBindings = bindings;
		if (matches(uri, "http://www.w3.org/XML/1998/namespace", bUseIdentity)) {
			return ("xml");
		}
		if (matches(uri, "http://www.w3.org/2000/xmlns/", bUseIdentity)) {
			return ("xmlns");
		}
		boolean overlap;
		for (int i = top; i >= 0; --i) {
			if (matches(localBindings[i].uri, uri, bUseIdentity) && localBindings[i].prefix.length() > 0) {
				// A binding is skipped when a later binding redeclares its prefix, since that
				// prefix no longer maps to this uri. Example: a→u1 at index 0 and a→u2 at 1;
				// searching u1 returns null.
				if (bFindUnshadowed) {
					overlap = false;
					if (i != top) {
						Binding[] unshadowedLocalBindings = bindings;
						int kk = i + 1;
						while (kk <= top) {
							// Prefix potentially shadowed in upper scopes.
							String innerPrefix = unshadowedLocalBindings[kk].prefix;
							// Reference comparison works because declarePrefix interns every
							// stored prefix.
							if (bindings[i].prefix == innerPrefix) {
								overlap = true;
								break;
							} else {
								++kk;
							}
						}
					}
					if (overlap) {
						continue;
					}
				} 
				return localBindings[i].prefix;
			}
		}
		return null;
	}

	/**
	 * Reference equality is only meaningful for strings interned in the same name table.
	 */
	private static boolean matches(String s1, String s2, boolean useComparer) {
		if (useComparer) {
			return TypeHelper.referenceEquals(s1, s2);
		}
		return StringUtil.stringEquals(s1, s2);
	}

	/// <summary>
	/// Resolves the URI of the prefix; when useNameTable is set, prefixes are compared by reference.
	/// </summary>
	final String lookupUri(String prefix, boolean useNameTable) {
		// The flag travels through a field because getUri has the interface signature. It is reset
		// so that later plain getUri calls compare by value.
		useIdentity = useNameTable;
		String result = getUri(prefix);
		useIdentity = false;
		return result;
	}

	/**
	 * Gets the default namespace URI.
	 * 
	 * @return the default namespace URI; an empty string when there is no default namespace URI for this element.
	 */
	public String getDefaultUri() {
		String defaultNamespace = defaultUri;
		return (defaultNamespace == null ? StringUtil.EMPTY : defaultNamespace);
	}

	/**
	 * Saves the current context and pushes a new one. Upon entering a new element, the processor calls this method to
	 * create a new context frame and populate it with any namespace declarations.
	 */
	public void pushContext() {
		// frameIndex is advanced before the capacity check. Example: with 40 slots full,
		// frameIndex becomes 40, an 81-slot array is made and 40 entries are copied.
		++frameIndex;
		Context2[] oldContexts = contexts;
		if (frameIndex == oldContexts.length) {
			contexts = ArrayFactory.newArray(Context2.class, (frameIndex << 1) + 1);
			if (frameIndex > 0) {
				SystemArray.copyRange(
						SystemArray.asVector(oldContexts), 0,
						SystemArray.asVector(contexts), 0, frameIndex);
			}
		}
		// Saves the outer scope's default URI and declaration count so that popContext can restore
		// both.
		contexts[frameIndex].defaultUri = defaultUri;
		contexts[frameIndex].count = contextSize;
		contextSize = 0;
	}

	/// <summary>
	/// Gets the current or default namespace URI that maps to this prefix.
	/// </summary>
	/// <returns>
	/// The current namespace URI that this prefix maps to, or null if the prefix is not mapped.
	/// </returns>
	@Override
	public String getUri(String prefix) {
		String result;
		if (prefix == null) {
			return null;
		} else {
			// Reserved prefixes never consult the bindings, so declarations cannot override them.
			switch (reservedPrefixes.indexOf(prefix)) {
				case 0:
					result = nameTable.get("http://www.w3.org/2000/xmlns/");
					break;
				case 1:
					result = nameTable.get("http://www.w3.org/XML/1998/namespace");
					break;
				case 2:
					result = getDefaultUri();
					break;
				default:
					Binding[] localBindings = bindings;
					boolean useComparer = useIdentity;
					for (int kk = top; kk >= 0; --kk) {
						if (matches(localBindings[kk].prefix, prefix, useComparer)) {
							// A null uri marks an undeclared binding. The search continues
							// outward, so an outer declaration of the same prefix shows through.
							if (localBindings[kk].uri != null) {
								return localBindings[kk].uri;
							}
						}
					}
					return null;
			}
			return result;
		}
	}

	/// <summary>
	/// Gets an enumeration of the prefixes currently declared in scope.
	/// </summary>
	/// <returns>
	/// An enumerator over the namespace prefixes currently declared in scope.
	/// </returns>
	@Override
	public ResettableIterator resettableIterator() {
		BlockContext table = new BlockContext();
		int kk;

		// Walks from outermost to innermost. Empty-prefix and undeclared bindings are left out,
		// and the three reserved prefixes are always added below, so the result is never empty.
		for (kk = 0; kk <= top; kk++) {
			if (!StringUtil.stringEquals(bindings[kk].prefix, StringUtil.EMPTY) && bindings[kk].uri != null) {
				table.set(bindings[kk].prefix, bindings[kk].uri);
			}
		}
		table.set(StringUtil.EMPTY, getDefaultUri());
		table.set("xml", "http://www.w3.org/XML/1998/namespace");
		table.set("xmlns", "http://www.w3.org/2000/xmlns/");
		return table.keyCollection().resettableIterator();
	}

	@Override
	public Iterator iterator() {
		return resettableIterator();
	}

	/**
	 * <p>
	 * Restores the previous context. Upon exiting from an element, the processor calls this method to return information
	 * to the previous namespace context.
	 * </p>
	 * 
	 * <pre>
	 * <code>
	 * //start of element
	 * this.pushContext();
	 * //process namespace declarations and element start tag
	 * //process children
	 * //process end tag
	 * this.popContext();
	 * </code>
	 * </pre>
	 * 
	 * @return true when there are contexts; otherwise, false.
	 */
	public boolean popContext() {
		int popFrameIndex = frameIndex;
		// With no pushed context nothing is discarded, including declarations made before the
		// first pushContext.
		if (popFrameIndex == -1) {
			return false;
		} else {
			// Drops exactly the bindings declared in the closing scope, and later declarations
			// reuse their slots.
			top = top - contextSize;
			defaultUri = contexts[popFrameIndex].defaultUri;
			contextSize = contexts[popFrameIndex].count;
			frameIndex = (popFrameIndex - 1);
			return true;
		}
	}

	/**
	 * Gets the prefix mapped to the specified namespace URI in the current scope. The latest prefix declared for a
	 * namespace URI takes precedence, and will be returned.
	 * 
	 * @param uri
	 *            The URI for which to search.
	 * @return the prefix that is currently mapped to the specified namespace URI, or null if the URI is not currently
	 *         mapped to a prefix. For the default namespace, an empty string is returned.
	 */
	public String getPrefix(String uri) {
		return findPrefix(uri, false, false);
	}

	final String getPrefixByIdentity(String uri, boolean useIdentity) {
		return findPrefix(uri, useIdentity, false);
	}

	/**
	 * Gets the name table used by the namespace manager.
	 * 
	 * @return The name table used by the namespace manager.
	 */
	public RowInfo getNameTable() {
		return nameTable;
	}

	/**
	 * Removes the mapping of the prefix to the namespace URI from the current scope.
	 */
	public void undeclare(String prefix, String uri) {
		if (prefix == null) {
			throw new NullArgumentException("prefix");
		} else if (uri == null) {
			throw new NullArgumentException("uri");
		} else if (contextSize != 0) {
			// Only the current scope is searched. The entry is nulled instead of removed so that
			// top and contextSize still fit popContext's arithmetic, and a redeclaration in this
			// scope reuses the slot.
			int kk = top;
			while (kk > top - contextSize) {
				if (matches(bindings[kk].prefix, prefix, false) && matches(bindings[kk].uri, uri, false)) {
					bindings[kk].uri = null;
				}
				--kk;
			}
		}
	}

	/**
	 * <p>
	 * Declares a prefix in the current scope. This method allows the developer to control the namespace prefixes that
	 * are used. If a prefix is already in use, this method will override the previous prefix declaration in favour of
	 * the latest specified.
	 * </p>
	 * 
	 * <p>
	 * This method has the following restrictions:
	 * </p>
	 * 
	 * <ul>
	 * <li>The prefix "xml" can only be bound to its fixed namespace URI. Otherwise an ArgumentOutOfRangeException is thrown.</li>
	 * <li>The prefix "xmlns" is not allowed to be bound to any namespace, and no prefix is allowed to be bound to the
	 * namespace URI "http://www.w3.org/2000/xmlns/". An ArgumentOutOfRangeException is thrown.</li>
	 * </ul>
	 * 
	 * @param prefix
	 *            The prefix to declare in the current scope.
	 * @param uri
	 *            The namespace URI to declare.
	 * @throws ArgumentOutOfRangeException
	 *             For invalid arguments.
	 */
	/**
	 * As declarePrefix.
	 */
	public void addNamespace(String prefix, String uri) {
		declarePrefix(prefix, uri);
	}

	public void declarePrefix(String prefix, String uri) {
		String message = null;
		if (prefix == null) {
			throw new NullArgumentException("prefix", "Value cannot be null.");
		} else if (uri == null) {
			throw new NullArgumentException("uri", "Value cannot be null.");
		} else {
			finishAll: {
				// Interning first makes the reference comparisons here, in findPrefix and in
				// identity lookups valid.
				prefix = nameTable.intern(prefix);
				uri = nameTable.intern(uri);
				if ("xml".equals(prefix)) {
					if ("http://www.w3.org/XML/1998/namespace".equals(uri)) {
						// "xml" bound to its fixed URI is accepted but stored nowhere, since
						// getUri already answers it.
						break finishAll;
					}
					message = StringUtil.format("Prefix \"xml\" can only be bound to the fixed namespace URI \"{0}\". \"{1}\" is invalid.", "http://www.w3.org/XML/1998/namespace", uri);
				} else {
					if ("xmlns".equals(prefix)) {
						message = "Declaring prefix named \"xmlns\" is not allowed to any namespace.";
					} else {
						if ("http://www.w3.org/2000/xmlns/".equals(uri)) {
							message = StringUtil.format("Namespace URI \"{0}\" cannot be declared with any namespace.", "http://www.w3.org/2000/xmlns/");
						}
					}
					if (message == null) {
						if (prefix.length() == 0) {
							// The empty prefix also gets a binding, and the outer default comes
							// back from the saved context on popContext.
							defaultUri = uri;
						}
						// Redeclaring a prefix in the same scope overwrites its uri instead of
						// adding a second entry.
						for (int kk = top; kk > top - contextSize; --kk) {
							if (TypeHelper.referenceEquals(bindings[kk].prefix, prefix)) {
								bindings[kk].uri = uri;
								return;
							}
						}
						++top;
						++contextSize;
						// Example: with 10 slots, the eleventh declaration makes top 10, so a
						// 21-slot array is made and 10 entries are copied.
						if (top == bindings.length) {
							Binding[] oldBindings = bindings;
							bindings = ArrayFactory.newArray(Binding.class, (top << 1) + 1);
							if (top > 0) {
								SystemArray.copyRange(
										SystemArray.asVector(oldBindings), 0,
										SystemArray.asVector(bindings), 0, top);
							}
						}
						bindings[top].prefix = prefix;
						bindings[top].uri = uri;
						return;
					}
				}
				throw new ArgumentOutOfRangeException(message);
			}
		}
	}

	final String findUnshadowedPrefix(String uri, boolean useIdentity) {
		return findPrefix(uri, false, true);
	}

	/**
	 * Saved state of an outer scope, holding its default URI and declaration count. Equality and
	 * hash cover both fields.
	 */
	static class Context2 extends ItemSet<Context2> {
		public int count;
		public String defaultUri;

		public Context2() {
			super();
		}

		private void copyTo(Context2 dest) {
			dest.count = count;
			dest.defaultUri = defaultUri;
		}

		public Context2 duplicate() {
			Context2 dest = new Context2();
			this.copyTo(dest);
			return dest;
		}

		@Override
		public Object clone() {
			return this.duplicate();
		}

		@Override
		public boolean equals(Object obj) {
			if (TypeHelper.referenceEquals(null, obj)) {
				return false;
			} else if (TypeHelper.referenceEquals(this, obj)) {
				return true;
			} else if (!(obj instanceof Context2)) {
				return false;
			} else {
				Context2 other = (Context2) obj;
				if (other.count != this.count) {
					return false;
				} else if (!TypeHelper.objectsEqual(other.defaultUri, this.defaultUri)) {
					return false;
				} else {
					return true;
				}
			}
		}

		@Override
		public int hashCode() {
			int result = 0;
			result = 31 * result + count;
			result = 31 * result + (defaultUri != null ? defaultUri.hashCode() : 0);
			return result;
		}

		@Override
		public Object cloneValue() {
			return this.duplicate();
		}
	}

	/**
	 * One prefix-to-URI entry. Its uri is null after undeclare.
	 */
	static class Binding extends ItemSet<Binding> {
		public String prefix;
		public String uri;

		public Binding() {
			super();
		}

		private void copyTo(Binding dest) {
			dest.prefix = prefix;
			dest.uri = uri;
		}

		public Binding duplicate() {
			Binding dest = new Binding();
			this.copyTo(dest);
			return dest;
		}

		@Override
		public Object clone() {
			return this.duplicate();
		}

		@Override
		public boolean equals(Object obj) {
			if (TypeHelper.referenceEquals(null, obj)) {
				return false;
			} else if (TypeHelper.referenceEquals(this, obj)) {
				return true;
			} else if (!(obj instanceof Binding)) {
				return false;
			} else {
				Binding other = (Binding) obj;
				if (!TypeHelper.objectsEqual(other.prefix, this.prefix)) {
					return false;
				} else if (!TypeHelper.objectsEqual(other.uri, this.uri)) {
					return false;
				} else {
					return true;
				}
			}
		}

		@Override
		public int hashCode() {
			int result = 0;
			result = 31 * result + (prefix != null ? prefix.hashCode() : 0);
			result = 31 * result + (uri != null ? uri.hashCode() : 0);
			return result;
		}

		@Override
		public Object cloneValue() {
			return this.duplicate();
		}
	}
}
