/*
 * Tracks identity-constraint matching for one schema node. findMatch compares the current position
 * against each selector of the constraint, and when an absolute selector's last step matches at
 * the right depth it records the typed value through registerKey. registerKey stores the key,
 * depth, type and optional line and column in the public fields, then tests the parent's children
 * for conflicts. The found, level and matched fields carry state between calls, so a further
 * absolute match after a key was found throws.
 */
package xpath.expression;

import static app.arrays.dynamic.SystemStrings.equalsString;
import static app.arrays.dynamic.SystemStrings.format;
import static app.arrays.dynamic.SystemStrings.formatString;

import app.collections2.ObjectList;
import app.exceptions.ManagedException;
import xml.schema.errors.XmlSchemaInfoException;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

final class IdentityState
{
   public IdentityState(SchemaNode node, ItemArrayHolder identity)
   {
      this.node = node;
      this.constraint = identity;
   }

   /// <summary>
   /// Looks for the selector of the identity constraint that matches the current node.
   /// </summary>
   /// <returns>the matching selector, or null when none matches</returns>
   final Selector2 findMatch(boolean isAttributeSelection, Object name,
      NodeCursor xmlReader, ObjectList valueNodes, String type, Object typeObj,
      ConstraintInfo constraints, LocationInfo location, int level2,
      String localName, String namespaceUri, Object value)
   {
      // Holds the last absolute selector whose final step matched at the expected depth; it is
      // handled after the loop, not returned directly.
      Selector2 zeroLenSelector = null;

      for (int j = 0; j < constraint.getSelectors().length; j++)
      {
         Selector2 sel = constraint.getSelectors()[j];
         // Attribute selections are tried only against absolute selectors, and element selections
         // only against the rest.
         if ((isAttributeSelection?1:0) != (sel.isAbsolute() ? 1 : 0))
            continue;
         if (sel.isAbsolute())
         {
            SelectorStep lastStep = sel.steps[sel.steps.length - 1];
            // A wildcard last step always matches, and a step with a value namespace matches on
            // namespace alone; otherwise both local name and namespace must match.
            boolean lastMatched = (lastStep.isWildcard || lastStep.valueNamespace != null)
               ? lastStep.isWildcard || equalsString(namespaceUri, lastStep.valueNamespace)
               : equalsString(lastStep.localName, localName) &&
               equalsString(lastStep.namespace, namespaceUri);
            // With startIndex 2 and 3 steps the sum is 4, so only level2 5 qualifies.
            if (lastMatched && node.startIndex + sel.steps.length - 1 == level2 - 1)
               zeroLenSelector = sel;
            else
               continue;
         }

         // Skips a selector already matched when the key was found at a shallower level than the
         // current one.
         if (found && level2 > level && matched == sel)
            continue;

         {
            if (sel.steps.length == 0)
            {
               if (level2 == node.startIndex)
                  return sel;
               continue;
            }
            if (level2 - node.startIndex < sel.steps.length - 1)
               continue;
            // For absolute selectors the last step is the attribute, so only the element steps
            // before it count toward depth.
            int delta = sel.steps.length;
            if (sel.isAbsolute())
               delta--;
            // Descendant selectors need at least delta levels below startIndex, child-only ones
            // exactly delta; with startIndex 2 and 3 relative steps, a child-only selector matches
            // only at level2 5.
            if ((sel.isDescendant && level2 < node.startIndex + delta)
               || (!sel.isDescendant && level2 != node.startIndex + delta))
               continue;
            // Walks element steps from last to first, and attribute and wildcard steps are not
            // compared. A mismatch breaks out early, leaving delta non-negative.
            for (delta--; delta >= 0; delta--)
            {
               SelectorStep step = sel.steps[delta];
               if (step.isAttribute || step.isWildcard)
                  continue;
               QualifiedName current = (QualifiedName)valueNodes.get(
                  node.startIndex + delta +
                  (sel.isAbsolute() ? 0 : 1));
               // A matching value namespace is enough; otherwise name and namespace must match.
               if (step.valueNamespace == null
                  || !equalsString(current.getNamespace(),
                     step.valueNamespace))
               {
                  if (!"*".equals(step.localName)
                     && !equalsString(step.localName, current.getLocalName()))
                     break;
                  if (!equalsString(step.namespace, current.getNamespace()))
                     break;
               }
            }
            // Only a completed walk, with delta at -1, returns here; attribute selections fall
            // through so their value is registered below.
            if (delta < 0 && !isAttributeSelection)
               return sel;
         }
      }

      if (zeroLenSelector != null)
      {
         // A match after a key was already recorded is an error; the message includes the stored
         // key and, when known, its line and position.
         if (found)
            throw new XmlSchemaInfoException(formatString(
               "The key value was already found as '{0}'{1}.",
               this.key, hasLocation ? format(
                  CultureInfo.getInvariant(), " at line {0}, position {1}",
                  line, column) : ""), name, type, node.parent.getSchemaItem(), null);

         DatatypeDef field = null;
         // The field type is typeObj itself when it is a Datatype, or a SimpleType's schema type;
         // only a DatatypeDef reaches registerKey, otherwise null is passed.
         Datatype baseType = (typeObj instanceof Datatype)
            ? (Datatype)typeObj : null;
         SchemaType xmlSchemaType = (typeObj instanceof SimpleType)
            ? (SimpleType)typeObj : null;

         if (baseType == null && xmlSchemaType != null)
            baseType = xmlSchemaType.getSchemaType();
         try
         {
            if (baseType instanceof DatatypeDef)
               field = (DatatypeDef)baseType;
            // Registers with add false, so found is raised here rather than inside registerKey; a
            // false result means a sibling conflicts.
            if (!registerKey(value, false, field, level2,
               location))
               throw new XmlSchemaInfoException(
                  "Two or more identical field was found.",
                  name, type, node.parent.getSchemaItem(), null);
            added = true;
            found = true;
         }
         catch (ManagedException e)
         {
            throw new XmlSchemaInfoException("Failed to read typed value.",
               name, type, node.parent.getSchemaItem(), e);
         }

         // key now holds value, so a null value returns null even though found is already set.
         if (key != null)
            return zeroLenSelector;
         else
            return null;
      }

      return null;
   }

   /// <summary>
   /// If node conflict occurs, this function returns false.
   /// </summary>
   public final boolean registerKey(Object keyValue, boolean add, DatatypeDef keyType, int depth, LocationInfo locationInfo)
   {
      // Each call resets added and sets active; found is only switched on here when add is true.
      level = depth;
      key = keyValue;
      isKey = add;
      found |= add;
      datatype = keyType;
      added = false;
      active = true;

      // Without a position, the previous line, column and hasLocation values are left as they
      // were.
      if (locationInfo != null && locationInfo.hasPosition())
      {
         hasLocation = true;
         line = locationInfo.getLine();
         column = locationInfo.getColumn();
      }

      // Detects conflicting duplication.
      if (!(node.parent.getSchemaItem() instanceof RootNode))
         for (int i = 0; i < node.parent.children.size(); i++)
         {
            // No check runs when the parent's item is a RootNode. Otherwise each child of the
            // parent, which may include this node, is tested with isConflicting, and the first
            // conflict returns false.
            SchemaNode n = node.parent.children.get(i);
            if (node.isConflicting(n))
               return false;
         }

      return true;
   }

   public int line;
   public int column;

   public boolean active;
   public int level; // level when the key was found.

   public boolean found;
   public boolean hasLocation;
   public boolean added; // key/field was actually added to the table.
   public boolean isKey;
   public Object key;
   public DatatypeDef datatype;
   public Selector2 matched;

   private SchemaNode node;
   private ItemArrayHolder constraint;
}
