/*
 * Base for pull-style XML readers: subclasses supply cursor movement and node data through the
 * abstract methods, while this class adds navigation helpers built only on those calls, plus
 * static createReader factories. Each factory turns the settings into a new or copied
 * ReaderSettings and builds a ParserContext when none is given. It then creates a ChunkReader,
 * copies the settings' options onto it and hands it to wrapIfNeeded, which checks the conformance
 * level and may wrap it in an IPAddress. The settings finally used are stored in config on the
 * returned reader. Helpers such as skipElement, skipToElement and getInnerXml do nothing, or
 * return false or an empty string, unless getState() is 1.
 */
package xpath.expression;

import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.SystemStrings;
import app.dex.io.StringWriter;
import app.dex.io.TextReader;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.InvalidOperationException;

public abstract class AbstractXmlReader implements Disposable2 {
  /**
   * Assigned only on the static factory path, in configure and wrapIfNeeded; it stays null for
   * readers built any other way.
   */
  private ReaderSettings config;
  private NamespaceStack namespaces;

  protected AbstractXmlReader() {
    super();
  }

  public abstract boolean advanceToNext();

  public abstract void closeInput();

  public ReaderSettings getConfig() {
    return config;
  }

  public abstract int getDepth();

  public abstract String getAttributeValue(String name);

  public abstract int getNodeType();

  public abstract boolean hasAttribute(String name, String uri);

  public abstract boolean hasAttributeNamed(String name);

  public abstract boolean isAtEnd();

  public abstract void moveNext();

  public abstract String getEncoding();

  public abstract String getNamespaceFor(String prefix);

  public abstract String lookupNamespace(String prefix, String uri);

  public abstract boolean skipIgnorable();

  public abstract int getAttributeCount();

  public boolean isSpecified() {
    return false;
  }

  public abstract String getElementName();

  public abstract boolean isEmptyElement();

  public Marker getSchema() {
    return null;
  }

  public abstract String getLocalName();

  public abstract boolean moveToAttributes();

  public abstract boolean nextNode();

  public abstract String getNamespaceUri();

  public abstract String getPrefix();

  public abstract int getState();

  public abstract NameTable getSchemaType();

  final NamespaceStack getNamespaces() {
    return namespaces;
  }

  public boolean canReadBinary() {
    return false;
  }

  /**
   * Valid only on an element (node type 1); when it is not, the error message carries location
   * details if getLocationSuffix finds any.
   */
  public AbstractXmlReader readSubtree() {
    if (getNodeType() != 1) {
      throw new InvalidOperationException(SystemStrings.formatString("ReadSubtree() can be invoked only when the reader is positioned on an element. Current node is {0}. {1}",
          Integer.valueOf(getNodeType()), getLocationSuffix()));
    } else {
      return new ArgumentException2(this);
    }
  }

  /**
   * Empty unless this reader is an ElementInfo that reports line info.
   */
  private String getLocationSuffix() {
    ElementInfo li = this instanceof ElementInfo ? (ElementInfo) this : null;
    if (li != null && li.isElementNode()) {
      return SystemStrings.formatString(" {0} (line {1}, column {2})", getElementName(), li.getDepth2(), li.getChildCount());
    }
    return SystemStrings.EMPTY;
  }

  public static AbstractXmlReader createReader(TextReader input, ReaderSettings settings) {
    return createReader(input, settings, SystemStrings.EMPTY);
  }

  /**
   * Used by both factory paths that lack a context; baseUri becomes the new context's base URI.
   */
  private static ParserContext createContext(ReaderSettings settings, String baseUri) {
    NameTable nameTable = settings.getTypeLibrary();
    if (nameTable == null) {
      nameTable = new StringPool();
    }
    // The same name table backs the namespace support; one from settings is used when present,
    // otherwise a new StringPool.
    return new ParserContext(nameTable, new NamespaceSupport(nameTable), null, null, null, null, baseUri, null, 0, null);
  }

  /**
   * The location string becomes the base URI of a new context, built from the already normalized
   * settings.
   */
  public static AbstractXmlReader createReader(TextReader input, ReaderSettings settings, String location) {
    settings = configOrDefault(settings);
    return createReader(input, settings, createContext(settings, location));
  }

  /**
   * A null context is replaced by one with an empty base URI, and the root node type given to
   * ChunkReader follows the conformance level through rootNodeType.
   */
  public static AbstractXmlReader createReader(TextReader input, ReaderSettings settings, ParserContext inputContext) {
    settings = configOrDefault(settings);
    if (inputContext == null) {
      inputContext = createContext(settings, SystemStrings.EMPTY);
    }

    return configure(new ChunkReader(inputContext.getCodec(), input, rootNodeType(settings), inputContext), settings);
  }

  public static AbstractXmlReader createReader(TextReader input) {
    return createReader(input, null);
  }

  /**
   * Returns a new ReaderSettings for null, otherwise the result of copy(); wrapIfNeeded later
   * calls setConformanceLevel on whatever this returns.
   */
  private static ReaderSettings configOrDefault(ReaderSettings settings) {
    return settings == null
        ? new ReaderSettings()
        : settings.copy();
  }

  /**
   * Conformance level 1 gives root node type 1, and every other level, including 0, gives 9; for
   * example, level 2 yields 9. A null settings counts as level 0.
   */
  private static int rootNodeType(ReaderSettings settings) {
    switch (settings != null ? settings.getConformanceLevel() : 0) {
      case 1:
        return 1;

      default:
        return 9;
    }
  }

  /**
   * config is set again on the returned object because, when wrapIfNeeded wraps the reader, the
   * result is a different instance from rr.
   */
  private static AbstractXmlReader configure(
      ChunkReader rr,
      ReaderSettings settings) {
    rr.setNameTable(settings.getNameTable());
    rr.setBinary(true);
    rr.setNodeKind(1);
    // Normalize and validating are changed in one direction only, so the reader's own defaults
    // stand otherwise.
    if (settings.isNormalize()) {
      rr.setNormalize(true);
    }
    if (!settings.isEntityResolving()) {
      rr.setValidating(false);
    }
    rr.setBaseUri(settings.getBaseUri());
    rr.setConformance(settings.getConformanceLevel());

    rr.setPosition(settings.getLineNumber(), settings.getColumnNumber());

    if (settings.getTypeLibrary() != null) {
      rr.setTypeLibrary(settings.getTypeLibrary());
    }

    AbstractXmlReader rrimpl = wrapIfNeeded(rr, settings);
    rrimpl.config = settings;
    return rrimpl;
  }

  /**
   * A settings level of 0 accepts whatever level the reader reports, while a non-zero level must
   * match it. For example, settings level 2 against a reader reporting 2 passes, but against 1 it
   * throws. The settings are then updated to the level actually in force.
   */
  private static AbstractXmlReader wrapIfNeeded(AbstractXmlReader rr, ReaderSettings settings) {
    int actual;
    if (rr instanceof ChunkReader) {
      actual = ((ChunkReader) rr).getConformanceLevel();
    } else if (rr.getConfig() != null) {
      actual = rr.getConfig().getConformanceLevel();
    } else {
      actual = settings.getConformanceLevel();
    }
    if (settings.getConformanceLevel() != 0
        && actual != settings.getConformanceLevel()) {
      throw new InvalidOperationException(SystemStrings.formatString("ConformanceLevel cannot be overwritten by a wrapping XmlReader. The source reader has {0}, while {1} is specified.", Integer.valueOf(actual), Integer.valueOf(settings.getConformanceLevel())));
    }
    settings.setConformanceLevel(actual);
    // If any of validation, schemas or profile is set, rr is replaced by an IPAddress built over
    // it; otherwise rr itself is returned with config set.
    if (settings.hasValidation() || settings.hasSchemas() || settings.hasProfile()) {
      rr = new IPAddress(rr, settings);
    } else {
      rr.config = settings;
    }
    return rr;
  }

  /**
   * Steps from the first attribute by calling nextNode i times; for example, i = 2 means
   * moveToAttributes and then two nextNode calls. The boolean results of those calls are ignored.
   */
  public void moveToAttribute(int i) {
    if (i >= getAttributeCount()) {
      throw new ArgumentOutOfRangeException();
    }
    moveToAttributes();
    for (int j = 0; j < i; j++) {
      nextNode();
    }
  }

  /**
   * For example, prefix "x" and local name "id" give "x:id"; an empty prefix gives just the local
   * name.
   */
  public String getQualifiedName() {
    if (getPrefix().length() > 0) {
      return SystemStrings.concatAll(getPrefix(), ":", getLocalName());
    }
    return getLocalName();
  }

  public boolean hasAttributes() {
    return getAttributeCount() > 0;
  }

  /**
   * The argument is compared with getQualifiedName(), so a prefixed element matches only when the
   * prefix is included. depth is taken after skipIgnorable, so it is the level the search starts
   * from.
   */
  public boolean skipToElement(String localName) {
    if (getState() != 1) {
      return false;
    }
    this.skipIgnorable();
    int depth = getDepth();
    do {
      skipElement();
      // depth > getDepth() means the reader has left the starting level, so no later node can
      // match.
      if (isAtEnd() || depth > getDepth()) {
        return false;
      }

      if (getNodeType() == 1) {
        if (SystemStrings.equalsString(localName, this.getQualifiedName())) {
          return true;
        }
      }
    } while (true);
  }

  /**
   * As skipToElement.
   */
  public boolean moveToElement(String localName) {
    return skipToElement(localName);
  }

  /**
   * Skips the current node; for an element, its children are skipped as well.
   */
  public void skipElement() {
    if (getState() != 1) {
      return;
    }
    skipIgnorable();
    // The subtree walk runs only when hasNextSibling() is false; in every other case a single
    // advanceToNext is enough.
    if (getNodeType() == 1 && !hasNextSibling()) {
      int depth = getDepth();
      // Keeps advancing while the reader is deeper than the starting level, stopping at that level
      // or at the end of input; a node of type 15 found there is stepped over by one more advance.
      while (advanceToNext() && depth < getDepth()) {
      }

      if (getNodeType() == 15) {
        advanceToNext();
      }

    } else {
      advanceToNext();
    }
  }

  public abstract boolean hasNextSibling();

  public String resolveNamespace(String prefix, String uri) {
    return lookupNamespace(prefix, uri);
  }

  public String getAttribute(String name) {
    return getAttributeValue(name);
  }

  public String getInnerXml() {
    // Only node types 1 and 2 are written out, by XmlTextHandler into a StringWriter. Any other
    // type is skipped with skipElement and gives an empty string, as do a state other than 1 and
    // node type 15.
    if (getState() == 1 && getNodeType() != 15) {
      switch (getNodeType()) {
        default:
        skipElement();
        return SystemStrings.EMPTY;

        case 1:
        case 2:

        StringWriter writer = new StringWriter();
        XmlTextHandler ixw = new XmlTextHandler(writer);
        ixw.processNode(this, false);
        return writer.toString();
      }
    }
    return SystemStrings.EMPTY;
  }

  @Override
  public void dispose() {
    // closeInput runs for every state except 4.
    if (getState() != 4) {
      closeInput();
    }
  }

}
