/*
 * Tracks namespace prefix bindings in nested scopes and answers lookups in both directions. All
 * bindings sit in one flat array used as a stack. pushContext saves the current default URI and
 * scope size, later declarePrefix and undeclarePrefix calls act only on the bindings added since
 * that push, and popContext drops them and restores the saved state. getPrefix maps a prefix to
 * its URI, and getUri and resolveUri map a URI back to a prefix. Both directions scan from the
 * newest binding, so inner scopes shadow outer ones. Prefixes and URIs are interned through the
 * shared NameTable before they are stored.
 */
package xpath.expression;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.collections2.HashTable;
import app.collections2.TypedIterable;
import app.collections2.TypedIterator;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import java.util.Iterator;

/**
 * Lookups stay consistent only while each pushContext is matched by one popContext.
 */
public class NamespaceSupport implements ConstraintInfo, XmlSink, TypedIterable {

  /**
   * Reserved prefixes that getPrefix checks before the bindings; a match's position here selects
   * the switch case.
   */
  private static final StringIndex XMLNS_ATTRIBUTE = new StringIndex("xmlns", "xml", "");

  private NameTable symbolTable;

  /**
   * Null until an empty prefix is declared; readers go through getDefaultUri, which turns null
   * into the empty string.
   */
  private String defaultUri;

  /**
   * Number of bindings added since the latest pushContext. They fill slots currentIndex -
   * declaredCount + 1 through currentIndex, the range that declarePrefix and undeclarePrefix
   * search and that popContext drops.
   */
  private int declaredCount;

  /**
   * Index of the newest used slot in bindings, -1 when empty; slots above it may keep stale
   * entries from popContext until they are reused.
   */
  private int currentIndex;

  private PrefixBinding[] bindings;

  /**
   * Top of contextStack, -1 while no scope has been pushed.
   */
  private int contextIndex;

  private SavedContext[] contextStack;

  /**
   * True only while getPrefixIgnoringCase runs; getPrefix reads it to choose its comparison.
   */
  private boolean caseInsensitive;

  public NamespaceSupport(NameTable nameTable) {
    this.currentIndex = -1;
    this.contextIndex = -1;
    if (nameTable == null) {
      throw new ArgumentNullException("nameTable");
    } else {
      this.symbolTable = nameTable;
      // Interning the reserved names here gives getPrefix's getExisting lookups of the two
      // reserved namespace strings an entry to return.
      this.symbolTable.intern("xmlns");
      this.symbolTable.intern("xml");
      this.symbolTable.intern(SystemStrings.EMPTY);
      this.symbolTable.intern("http://www.w3.org/2000/xmlns/");
      this.symbolTable.intern("http://www.w3.org/XML/1998/namespace");
      this.bindings = (PrefixBinding[]) DynamicArray.<PrefixBinding>getRawArray
        (DynamicArray.<PrefixBinding>createArray
          (TypeUtil.<PrefixBinding>typeOf(PrefixBinding.class), 10));
      this.contextStack = (SavedContext[]) DynamicArray.<SavedContext>getRawArray
        (DynamicArray.<SavedContext>createArray
          (TypeUtil.<SavedContext>typeOf(SavedContext.class), 40));
    }
  }

  /**
   * With ignoreCase set the test is ObjectChecks.isSame, otherwise SystemStrings.equalsString.
   */
  private static boolean matchesName(String str1, String str2, boolean ignoreCase) {
    if (ignoreCase) {
      return ObjectChecks.isSame(str1, str2);
    }
    return SystemStrings.equalsString(str1, str2);
  }

  /**
   * Maps a namespace URI to a prefix. The default URI gives the empty prefix and the two reserved
   * namespaces give "xml" and "xmlns". Otherwise the newest binding with a non-empty prefix and a
   * matching URI wins, and null means no match.
   */
  private String resolveUri(String uri, boolean ignoreCase, boolean considerHidden) {
    if (uri == null) {
      return null;
    }
    // The default is checked first, so a URI that is both the default and bound to a prefix yields
    // the empty prefix.
    if (matchesName(uri, this.getDefaultUri(), ignoreCase)) {
      return SystemStrings.EMPTY;
    }
    if (matchesName(uri, "http://www.w3.org/XML/1998/namespace", ignoreCase)) {
      return "xml";
    }
    if (matchesName(uri, "http://www.w3.org/2000/xmlns/", ignoreCase)) {
      return "xmlns";
    }
    for (int i = this.currentIndex; i >= 0; --i) {
      if ((matchesName(this.bindings[i].uri, uri, ignoreCase))
          && (this.bindings[i].prefix.length() > 0)) {
        // Example: with ("a","u1") in slot 0 and ("a","u2") in slot 1, looking up "u1" finds "a"
        // again at slot 1 and goes on to return null. Without considerHidden it returns "a".
        if (considerHidden) {
          // A prefix declared again later is hidden by that later binding.
          boolean flag = false;
          if (i != this.currentIndex) {
            String prefix = this.bindings[i].prefix;
            for (int j = i + 1; j <= this.currentIndex; ++j) {
              // Reference comparison works here because declarePrefix stores only the strings
              // returned by symbolTable.intern.
              if (this.bindings[j].prefix == prefix) {
                flag = true;
                break;
              }
            }
        }
          if (flag) {
            continue;
          }
      }
        return this.bindings[i].prefix;
      }
    }
    return null;
  }

  /**
   * The argument is matched as a namespace URI and a prefix is returned, using exact comparison
   * and no hidden check.
   */
  public String getUri(String prefix) {
    return this.resolveUri(prefix, false, false);
  }

  /**
   * Returns false and changes nothing when no scope is open, so bindings declared before the first
   * push are never popped.
   */
  public boolean popContext() {
    if (this.contextIndex == -1) {
      return false;
    }
    // Discards the closing scope's bindings by lowering the top index; the slots are not cleared.
    this.currentIndex -= this.declaredCount;
    this.defaultUri = this.contextStack[this.contextIndex].defaultUri;
    this.declaredCount = this.contextStack[this.contextIndex].declaredCount;
    --this.contextIndex;
    return true;
  }

  /**
   * Runs resolveUri with the hidden check, so a prefix rebound in a later binding is not returned
   * for its earlier URI.
   */
  final String getUriIgnoringHidden(String prefix, boolean ignoreCase) {
    return this.resolveUri(prefix, false, true);
  }

  /**
   * caseInsensitive is set only around the getPrefix call and reset afterwards, so other getPrefix
   * calls compare exactly.
   */
  final String getPrefixIgnoringCase(String uri, boolean ignoreCase) {
    this.caseInsensitive = ignoreCase;
    String result = this.getPrefix(uri);
    this.caseInsensitive = false;
    return result;
  }

  public String getDefaultUri() {
    if (this.defaultUri == null) {
      return SystemStrings.EMPTY;
    }
    return this.defaultUri;
  }

  @Override
  public TypedIterator typedIterator() {
    // Walks from oldest to newest, so a prefix bound in several scopes ends up holding its
    // innermost URI. Undeclared entries and the empty prefix are skipped, then the three reserved
    // prefixes are added.
    HashTable table = new HashTable();
    for (int i = 0; i <= this.currentIndex; ++i) {
      if ((!SystemStrings.equalsString(this.bindings[i].prefix, SystemStrings.EMPTY))
          && (this.bindings[i].uri != null)) {
        table.replace(this.bindings[i].prefix, this.bindings[i].uri);
      }
    }
    table.replace(SystemStrings.EMPTY, this.getDefaultUri());
    table.replace("xml", "http://www.w3.org/XML/1998/namespace");
    table.replace("xmlns", "http://www.w3.org/2000/xmlns/");
    // Only the prefixes, the table's keys, are iterated.
    return table.getKeyView().typedIterator();
  }

  @Override
  public Iterator iterator() {
    return this.typedIterator();
  }

  public NameTable getSymbolTable() {
    return this.symbolTable;
  }

  /**
   * Like getUri, but with the caller's comparison mode.
   */
  final String getUriIgnoringCase(String prefix, boolean ignoreCase) {
    return this.resolveUri(prefix, ignoreCase, false);
  }

  public void declarePrefix(String prefix, String uri) {
    if (prefix == null) {
      throw new ArgumentNullException("prefix", "Value cannot be null.");
    }
    if (uri == null) {
      throw new ArgumentNullException("uri", "Value cannot be null.");
    }
    // Interning lets stored prefixes be compared by reference in resolveUri.
    prefix = this.symbolTable.intern(prefix);
    uri = this.symbolTable.intern(uri);
    // Redeclaring "xml" with its own namespace is accepted but not recorded.
    if ("xml".equals(prefix) && "http://www.w3.org/XML/1998/namespace".equals(uri)) {
      return;
    }
    String message = null;
    if ("xml".equals(prefix)) {
      if (!"http://www.w3.org/XML/1998/namespace".equals(uri)) {
        message = SystemStrings.<String, String, String>formatString("Prefix \"xml\" can only be bound to the fixed namespace URI \"{0}\". \"{1}\" is invalid.", "http://www.w3.org/XML/1998/namespace", uri);
      }
    } else if ("xmlns".equals(prefix)) {
      message = "Declaring prefix named \"xmlns\" is not allowed to any namespace.";
    } else if ("http://www.w3.org/2000/xmlns/".equals(uri)) {
      message = SystemStrings.<String>formatString("Namespace URI \"{0}\" cannot be declared with any namespace.", "http://www.w3.org/2000/xmlns/");
    }
    if (message != null) {
      throw new ArgumentRangeException(message);
    }
    // The empty prefix also becomes a normal binding below.
    if (prefix.length() == 0) {
      this.defaultUri = uri;
    }
    // Only the current scope is searched. A prefix already declared since the last push has its
    // URI replaced in place. One from an outer scope gets a new slot that shadows it until
    // popContext.
    for (int i = this.currentIndex; i > this.currentIndex - this.declaredCount; --i) {
      if (ObjectChecks.isSame(this.bindings[i].prefix, prefix)) {
        this.bindings[i].uri = uri;
        return;
      }
    }
    ++this.currentIndex;
    ++this.declaredCount;
    // Grows to 2n+1: when a binding needs slot 10 of the first 10, the array becomes 21 long and
    // slots 0 to 9 are copied.
    if (this.currentIndex == this.bindings.length) {
      PrefixBinding[] newBindings = (PrefixBinding[]) DynamicArray.<PrefixBinding>getRawArray
        (DynamicArray.<PrefixBinding>createArray
          (TypeUtil.<PrefixBinding>typeOf(PrefixBinding.class), (this.currentIndex << 1) + 1));
      if (this.currentIndex > 0) {
        DynamicArray.copy(DynamicArray.<PrefixBinding>wrap(this.bindings), 0,
                          DynamicArray.<PrefixBinding>wrap(newBindings), 0, this.currentIndex);
      }
      this.bindings = newBindings;
    }
    this.bindings[this.currentIndex].prefix = prefix;
    this.bindings[this.currentIndex].uri = uri;
  }

  @Override
  public String getPrefix(String uri) {
    if (uri == null) {
      return null;
    }
    // Reserved prefixes: 0 = "xmlns", 1 = "xml", 2 = the default (empty) prefix.
    switch (XMLNS_ATTRIBUTE.indexOf(uri)) {
      case 2 :
        return this.getDefaultUri();
      case 1 :
        return this.symbolTable.getExisting("http://www.w3.org/XML/1998/namespace");
      case 0 :
        return this.symbolTable.getExisting("http://www.w3.org/2000/xmlns/");
    }
    // Bindings whose URI was nulled by undeclarePrefix are passed over, so an older binding of the
    // same prefix shows through.
    for (int i = this.currentIndex; i >= 0; --i) {
      if ((matchesName(this.bindings[i].prefix, uri, this.caseInsensitive))
          && (this.bindings[i].uri != null)) {
        return this.bindings[i].uri;
      }
    }
    return null;
  }

  /**
   * Nulls the URI of exact prefix and URI matches within the current scope only, keeping their
   * slots. Outer-scope bindings and non-matches are left unchanged.
   */
  public void undeclarePrefix(String prefix, String uri) {
    if (prefix == null) {
      throw new ArgumentNullException("prefix");
    }
    if (uri == null) {
      throw new ArgumentNullException("uri");
    }
    if (this.declaredCount == 0) {
      return;
    }
    for (int i = this.currentIndex; i > this.currentIndex - this.declaredCount; --i) {
      if ((matchesName(this.bindings[i].prefix, prefix, false))
          && (matchesName(this.bindings[i].uri, uri, false))) {
        this.bindings[i].uri = null;
      }
    }
  }

  /**
   * Saves the default URI and scope size, then zeroes the count so the next declarations form a
   * new scope; the default URI carries over until it is redeclared.
   */
  public void pushContext() {
    ++this.contextIndex;
    // Same 2n+1 growth as bindings: the 41st push grows the stack from 40 to 81 slots.
    if (this.contextIndex == this.contextStack.length) {
      SavedContext[] newStack = (SavedContext[]) DynamicArray.<SavedContext>getRawArray
        (DynamicArray.<SavedContext>createArray
          (TypeUtil.<SavedContext>typeOf(SavedContext.class), (this.contextIndex << 1) + 1));
      if (this.contextIndex > 0) {
        DynamicArray.copy(DynamicArray.<SavedContext>wrap(this.contextStack), 0,
                          DynamicArray.<SavedContext>wrap(newStack), 0, this.contextIndex);
      }
      this.contextStack = newStack;
    }
    this.contextStack[this.contextIndex].defaultUri = this.defaultUri;
    this.contextStack[this.contextIndex].declaredCount = this.declaredCount;
    this.declaredCount = 0;
  }

  /**
   * Mutable prefix and URI pair held in bindings; equality and hashing use both fields.
   */
  static class PrefixBinding extends ValueBase<PrefixBinding> {

    public String prefix;

    public String uri;

    static {
      TypeUtil.<PrefixBinding>registerFactory(PrefixBinding.class,
        new PrefixBindingControl());
    }

    public PrefixBinding() {
    }

    /**
     * Field copy shared by duplicate, accept, clone and copyValue.
     */
    private void copyTo(PrefixBinding copy) {
      copy.prefix = this.prefix;
      copy.uri = this.uri;
    }

    public PrefixBinding duplicate() {
      PrefixBinding copy = new PrefixBinding();
      this.copyTo(copy);
      return copy;
    }

    @Override
    public void accept(Object copy) {
      this.copyTo((PrefixBinding) copy);
    }

    @Override
    public Object clone() {
      return this.duplicate();
    }

    @Override
    public boolean equals(Object obj) {
      assert obj != null;
      if (ObjectChecks.isSame((Object) null, obj)) {
        return false;
      }
      if (ObjectChecks.isSame(this, obj)) {
        return true;
      }
      if (!(obj instanceof PrefixBinding)) {
        return false;
      }
      PrefixBinding other = (PrefixBinding) obj;
      return (ObjectChecks.isEqual(other.prefix, this.prefix))
             && (ObjectChecks.isEqual(other.uri, this.uri));
    }

    @Override
    public int hashCode() {
      // 31 times the prefix hash plus the URI hash, with null counted as 0.
      return ((this.prefix != null ? this.prefix.hashCode() : 0) * 31)
             + ((this.uri != null) ? this.uri.hashCode() : 0);
    }

    @Override
    public Object copyValue() {
      return this.duplicate();
    }

  }

  /**
   * State of an enclosing scope saved by pushContext and restored by popContext.
   */
  static class SavedContext extends ValueBase<SavedContext> {

    public String defaultUri;

    public int declaredCount;

    static {
      TypeUtil.<SavedContext>registerFactory(SavedContext.class,
        new ListControl());
    }

    public SavedContext() {
    }

    private void copyTo(SavedContext copy) {
      copy.declaredCount = this.declaredCount;
      copy.defaultUri = this.defaultUri;
    }

    public SavedContext duplicate() {
      SavedContext copy = new SavedContext();
      this.copyTo(copy);
      return copy;
    }

    @Override
    public void accept(Object copy) {
      this.copyTo((SavedContext) copy);
    }

    @Override
    public Object clone() {
      return this.duplicate();
    }

    @Override
    public boolean equals(Object obj) {
      assert obj != null;
      if (ObjectChecks.isSame((Object) null, obj)) {
        return false;
      }
      if (ObjectChecks.isSame(this, obj)) {
        return true;
      }
      if (!(obj instanceof SavedContext)) {
        return false;
      }
      SavedContext other = (SavedContext) obj;
      return (other.declaredCount == this.declaredCount) && (ObjectChecks.isEqual(other.defaultUri,
        this.defaultUri));
    }

    @Override
    public int hashCode() {
      // 31 times declaredCount plus the default URI's hash, with null counted as 0.
      return ((this.declaredCount * 31) + ((this.defaultUri
        != null) ? this.defaultUri
        .hashCode() : 0));
    }

    @Override
    public Object copyValue() {
      return this.duplicate();
    }

  }

}
