/*
 * Tracks ID and IDREF attribute values across a document. Each ID value may be declared once, and
 * each element may carry only one ID until resetCurrentId is called. References to IDs not yet
 * seen are held until a matching ID appears. validateAttribute returns an error message or null,
 * and at the end hasIdRefs and getIdRefs report references that never found their ID.
 */
package xpath.expression;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.SystemStrings;
import app.collections2.HashTable;
import app.collections2.ObjectList;
import app.dex.util.access.TypeUtil;

final class IdValidator {
  /**
   * Maps each declared ID value to the name of the attribute that declared it.
   */
  private HashTable idMap = new HashTable();
  private String currentId;

  /**
   * Referenced IDs not yet declared; created on first use by ensureIdRefSet.
   */
  private ObjectList idRefSet;

  public IdValidator() {
    super();
  }

  public final boolean hasIdRefs() {
    return idRefSet != null && idRefSet.size() > 0;
  }

  public final String validateAttribute(Datatype tokenizedType,
      Object parsedValue, String name) {
    String id;
    if (parsedValue instanceof String) {
      id = (String) parsedValue;
    } else {
      id = null;
    }
    switch (tokenizedType.getRank()) {
      // ID
      case 1:
        if (this.currentId != null) {
          return "ID type attribute was already assigned in the containing element.";
        }
        // currentId is set before the duplicate check, so a duplicate still counts as this
        // element's ID.
        this.currentId = id;
        if (this.idMap.containsKey(id)) {
          return "Duplicate ID value was found.";
        }
        idMap.put(id, name);
        // An earlier forward reference is resolved here: for example, IDREF "b" followed by ID "b"
        // leaves the set empty.
        if (ensureIdRefSet().contains(id)) {
          ensureIdRefSet().remove(id);
        }
      break;

      // single reference
      case 2:
        if (!idMap.contains3(id) && !ensureIdRefSet().contains(id)) {
          ensureIdRefSet().add(id);
        }
      break;

      // list of references
      case 3:
        String[] ids = (String[]) parsedValue;
        for (int i = 0; i < ids.length; i++) {
          String item = ids[i];
          if (!idMap.contains3(item) && !ensureIdRefSet().contains(item)) {
            ensureIdRefSet().add(item);
          }
        }
      break;

  }

    return null;
  }

  public final void resetCurrentId() {
    this.currentId = null;
  }

  public final String getIdRefs() {
    Object refs = ensureIdRefSet().toArray(TypeUtil.typeOf(String.class));
    // For example, unresolved "a" and "b" give "a b".
    return SystemStrings.joinStrings(" ",
        refs instanceof String[] ? (String[]) refs : null);
  }

  private ObjectList ensureIdRefSet() {
    if (idRefSet == null) {
      idRefSet = new ObjectList();
    }
    return idRefSet;
  }
}
