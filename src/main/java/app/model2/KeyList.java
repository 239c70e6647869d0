package app.model2;

import app.mapping.Cursor2;
import app.mapping.GenericList;
import app.mapping.IndexedList;
import app.mapping.Traversable;
import encoding.charset.TextBuilder;
import java.util.Iterator;

//BEGIN OF CLASS
public class KeyList extends Key2 implements Traversable<Key2> {
  private GenericList<Key2> items;
  //START OF CODE

  public KeyList()
  {
    // All lists share code 2, so the inherited equals and hashCode ignore the items.
    super((short)2);
    items = new GenericList<Key2>();
  }//END OF METHOD

  public KeyList(IndexedList<Key2> aResult)
  {
    super((short)2);
    items = new GenericList<Key2>(aResult);
  }//END OF METHOD

  @Override
  public Cursor2<Key2> cursor()
  {
    return items.cursor();
  }//END OF METHOD

  @Override
  public Cursor2<Key2> iterator()
  {
    return cursor();
  }//END OF METHOD

  public void add(Key2 aKey)
  {
    items.append(aKey);
  }//END OF METHOD

  public Key2 get(int aIndex)
  {
    return items.itemAt(aIndex);
  }//END OF METHOD

  public int size()
  {
    return items.size();
  }//END OF METHOD

  @Override
  public String describe()
  {
    TextBuilder buffer;
    buffer = new TextBuilder();;
    // The first item is written alone so spaces fall only between items; an empty list yields an
    // empty string, and descriptions A, B give "A B".
    if (size() > 0) {
      buffer.appendString(get(0).describe());
    }//END OF CODE BLOCK
    int count = size();
    for (int i = 1; i < count; i++) {
      buffer.appendChar(' ');
      buffer.appendString(items.itemAt(i).describe());
    }//END OF CODE BLOCK
    return buffer.toString();
  }//END OF METHOD

}//END OF CLASS
