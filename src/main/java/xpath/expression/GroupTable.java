/*
 * Stores model groups by name. Adding under a name that already holds a group merges in only the
 * items whose names that group lacks; otherwise the new group is parented to the document context
 * and stored.
 */
package xpath.expression;

final class GroupTable
   extends NamedPropertyList
{
   public GroupTable(PdfDocumentContext context)
   {
      super(context);
   }

   final public void addOrMerge(String name, ModelGroup newGroup)
   {
      ModelGroup existingGroup = findGroup(name);
      if (existingGroup != null)
      {
         for (ModelGroupItem newItem : newGroup.getItems())
            if (existingGroup.findItem(newItem.getName()) == null)
               existingGroup.add(newItem);
      }
      else
      {
         newGroup.setParent(getDocumentContext());
         addEntry(name, newGroup);
      }
   }

   final public ModelGroup findGroup(String key)
   {
      Object o = findValue(key);
      // Yields null both for an absent key and for a key whose value is not a ModelGroup.
      if (o instanceof ModelGroup)
         return (ModelGroup)o;
      return null;
   }
}
