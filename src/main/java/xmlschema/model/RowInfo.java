package xmlschema.model;

import java.util.HashMap;

/**
 * A table of atomized names: equal names come back as one String object, so that names can be
 * compared by reference.
 */
public class RowInfo
{
  private final HashMap<String, String> names = new HashMap<String, String>();

  /**
   * The stored string equal to name; name itself is stored when none was.
   */
  public String intern(String name)
  {
    if (name == null)
    {
      throw new IllegalArgumentException("name");
    }
    String stored = names.putIfAbsent(name, name);
    return stored == null ? name : stored;
  }

  /**
   * As intern.
   */
  public String add(String name)
  {
    return intern(name);
  }

  /**
   * As intern.
   */
  public String atomize(String name)
  {
    return intern(name);
  }

  /**
   * The stored string equal to name, or null when the table does not hold it.
   */
  public String get(String name)
  {
    return names.get(name);
  }
}
