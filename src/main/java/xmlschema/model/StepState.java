package xmlschema.model;

import app.array.StringUtil;
import app.array.SystemException;
import app.collections.GrowableList;
import app.i18n.dates.LocaleConfig;

// Matching state for the patterns of a PatternSet.
final class StepState {
  // The containing PatternSet and Walker objects.
  private Walker walker;
  private PatternSet patterns;

  // The node index at which this state was last initialized.
  public int lastIndex;

  // The pattern that is not matched again for nodes after lastIndex once matched.
  public Pattern parentState;

  // The matched value, reported when a duplicate is found.
  public Object value;

  // Whether a value has been matched.
  public boolean matched;

  // Whether the value has been assigned.
  public boolean assigned;

  // Whether this state has been initialized.
  public boolean active;

  // Whether this state is a key reference from the input data.
  public boolean keyRef;

  // The schema element of the matched value.
  public TokenizerBase schemaElement;

  // Whether the line information below is set.
  public boolean hasPosition;

  // Line information reported with duplicate key errors.
  public int position;

  public int column;

  // Constructs a new StepState with a reference to the matching Walker and PatternSet objects.
  public StepState(Walker walker, PatternSet patterns) {
    this.walker = walker;
    this.patterns = patterns;
  }

  // Finds the pattern that matches the node at index. A matching descendant
  // pattern is recorded and returned once its value is set; a second match
  // of a descendant pattern throws a duplicate key exception.
  final Pattern findMatch(boolean descendant, Object key, RowInfo handler, GrowableList nodes, String name,
          Object source, NamespaceResolver resolver, Measurable info, int index, String localName,
          String namespace, Object tag) {
    Pattern matching = null;
    for (int i = 0; i < patterns.getPatterns().length; i++) {
      Pattern p = patterns.getPatterns()[i];
      // Only match patterns with the correct descendant axis.
      if (descendant == p.isDescendant()) {
        if (p.isDescendant()) {
          // A descendant pattern is recorded when its last part matches the node at index.
          boolean matches = true;
          PatternPart part = p.parts[p.parts.length - 1];
          if (part.isNegated || part.prefix != null) {
            if (!part.isNegated && !StringUtil.areEqual(namespace, part.prefix)) {
              matches = false;
            }
          } else if (!StringUtil.areEqual(part.localName, localName) || !StringUtil.areEqual(part.namespace, namespace)) {
            matches = false;
          }
          // A descendant pattern's last part must sit right after its leading parts: with
          // walker.index 3 and 3 parts, only a node at index 6 is taken.
          if (!matches || (walker.index + (p.parts.length - 1)) != (index - 1)) {
            continue;
          }
          matching = p;
        }
        // Once a pattern has matched, it is passed over for every later node, so it can only be
        // recorded again at lastIndex or earlier.
        if (matched && index > lastIndex && parentState == p) {
          // Skip the already matched pattern for nodes after lastIndex.
          continue;
        }
        // A pattern with no parts matches only the walker's own node.
        if (p.parts.length == 0) {
          if (index == walker.index) {
            return p;
          }
        } else if ((index - walker.index) < (p.parts.length - 1)) {
          continue;
        } else {
          int localIndex = p.parts.length;
          if (descendant) {
            // The last part of a descendant pattern was already compared above.
            localIndex--;
          }
          // An anchored pattern accepts any index at or beyond walker.index plus its part count.
          // An unanchored one needs exactly that index: with walker.index 2 and 2 parts, the index
          // must be 4.
          if ((p.anchored && index < walker.index + localIndex) || (!p.anchored && index != walker.index + localIndex)) {
            continue;
          }
          // Parts are compared right to left. Skipped and negated parts always pass.
          while ((--localIndex) >= 0) {
            PatternPart part = p.parts[localIndex];
            if (part.skipped || part.isNegated) {
              continue;
            }
            // Non-descendant patterns read their nodes one place further on than descendant ones.
            QName part2 = (QName) nodes.get((walker.index + localIndex) + (! descendant ? 1 : 0));
            // A prefix equal to the node's namespace accepts the part outright. Otherwise the
            // local name must equal the node's or be "*", and the namespaces must match as well.
            if ((part.prefix == null || !StringUtil.areEqual(part2.getNamespaceUri(), part.prefix)) && ((!"*".equals(part.localName) && !StringUtil.areEqual(part.localName, part2.getLocalPart())) || !StringUtil.areEqual(part.namespace, part2.getNamespaceUri()))) {
              break;
            }
          }
          // The loop stopped early, so some part did not match.
          if (localIndex >= 0) {
            continue;
          }
          // Non-descendant patterns match when all of their parts match.
          if (! descendant) {
            return p;
          }
        }
      }
    }
    if (matching != null) {
      if (matched) {
        // A second match of a descendant pattern is a duplicate key.
        throw new SchemaException(StringUtil.format("The key value was already found as '{0}'{1}.", value, hasPosition ? StringUtil.format(LocaleConfig.getCurrent(), " at line {0}, position {1}", Integer.valueOf(position), Integer.valueOf(column)) : ""), key, name, walker.context.getRoot(), null);
      }
      // Take the preferences from the source itself, or else from the facets of an AtomicType
      // source.
      ViewerPreferences viewerPreferences = source instanceof ViewerPreferences ? (ViewerPreferences) source : null;
      AtomicType sh = source instanceof AtomicType ? (AtomicType) source : null;
      if (viewerPreferences == null && sh != null) {
        viewerPreferences = sh.getFacets();
      }
      try {
        if (!initialize(tag, false, viewerPreferences instanceof TokenizerBase ? (TokenizerBase) viewerPreferences : null, index, info)) {
          throw new SchemaException("Two or more identical field was found.", key, name, walker.context.getRoot(), null);
        }
        // These flags are set only after initialize succeeds, so a failed attempt throws before
        // the state is marked as matched.
        assigned = true;
        matched = true;
      } catch (SystemException ex) {
        throw new SchemaException("Failed to read typed value.", key, name, walker.context.getRoot(), ex);
      }
      // The matched pattern is returned only when a value is set.
      if (value != null) {
        return matching;
      }
    }
    return null;
  }

  // Initializes this state, returning false if a walker of the context is blocked.
  public final boolean initialize(Object value, boolean keyRef, TokenizerBase schemaElement, int index,
          Measurable stream) {
    lastIndex = index;
    this.value = value;
    this.keyRef = keyRef;
    // A key reference counts as matched. Nothing here clears an earlier match.
    matched |= keyRef;
    this.schemaElement = schemaElement;
    assigned = false;
    active = true;
    // If the stream has no position, the earlier line information is kept.
    if (stream != null && stream.isValid()) {
      hasPosition = true;
      position = stream.getLine();
      column = stream.getColumn();
    }
    // Check the walkers of the context unless its root is a DocumentRoot.
    if (!(walker.context.getRoot() instanceof DocumentRoot)) {
      // This returns false after every field is already updated. Callers treat that as a duplicate
      // field.
      for (int i = 0; i < walker.context.nodes.size(); i++) {
        Walker state = walker.context.nodes.get(i);
        if (walker.isBlocked(state)) {
          return false;
        }
      }
    }
    return true;
  }
}
