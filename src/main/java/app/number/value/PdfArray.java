/*
 * A PDF array object keeps an ordered list of PdfObject items, either in its own GrowableList or
 * by forwarding list operations to a wrapped ListTag delegate. Each member checks hasDelegate to
 * choose the path. On the local path, mutators give non-reference items the array's parent and
 * mark the array dirty. The nested ArrayCodec writes the array as '[' items ']' with one
 * null-object Printer per item, and reads it back token by token until ']'. While it does either,
 * an integer attribute pushed on the stream context carries the current item index as text.
 */
package app.number.value;

import app.factory.PdfFactory;
import app.collect.ObjectUtil;
import app.array.ArgumentOutOfRangeException;
import app.array.CodePointHelper;
import app.array.SystemType;
import app.array.NullArgumentException;
import app.collections.GrowableList;
import app.collections.ResettableIterator;
import app.pdf.parse.ByteChannel;
import app.pdf.parse.PdfLexer;
import app.host.tags.Attribute;
import app.host.tags.Configurable;
import app.host.tags.Node2;
import app.host.tags.Printer;
import app.host.tags.SerializationException;
import app.chart.items.PdfUtil;

public class PdfArray extends PdfObject2 implements ListTag, Node2
{
  /**
   * When non-null, this wrapped list receives the operations instead of items; the ListTag
   * constructor sets it and ArrayCodec.printAll clears it before reading into this array.
   */
  private ListTag delegate2;
  /**
   * Local storage, returned by getValue when there is no delegate; setValue and the reader refill
   * it in place rather than replacing it.
   */
  private GrowableList items;

  private boolean hasDelegate()
  {
    return (delegate2 != null);
  }

  /**
   * Chains through the ReferenceHolder constructor, so the ListTag must also be a ReferenceHolder
   * or the cast throws ClassCastException; items is still allocated, which the reader relies on
   * after it clears delegate2.
   */
  public PdfArray(ListTag delegate2)
  {
    this((ReferenceHolder)delegate2);
    this.delegate2 = delegate2;
  }

  public PdfArray(ReferenceHolder trailerable)
  {
    super(trailerable);
    if (trailerable == null)
      throw new NullArgumentException("trailerable");
    items = new GrowableList();
  }

  public PdfArray(ReferenceHolder trailers, int capacity)
  {
    if (trailers == null)
      throw new NullArgumentException("trailers");
    // A capacity of zero is accepted; only negative values are rejected.
    if (capacity < 0)
      throw new ArgumentOutOfRangeException("Capacity should be greather then zero.");
    items = new GrowableList(capacity);
  }

  /**
   * Elements are copied in order straight into items, so unlike add they are neither reparented
   * nor marked dirty.
   */
  public PdfArray(ReferenceHolder trailerable, PdfObject[] objects)
  {
    super(trailerable);
    if (trailerable == null)
      throw new NullArgumentException("trailerable");
    if (objects == null)
      throw new NullArgumentException("objects");
    items = new GrowableList();
    int countObjects = objects.length;
    for (int i = 0; i < countObjects; i++)
      items.add(objects[i]);
  }

  @Override
  public PdfObject get(int index)
  {
    if (hasDelegate())
      return delegate2.get(index);
    else
		{
			// The local shadows the field; on this path getValue returns that same items list.
			GrowableList items = (GrowableList)this.getValue();
			return (PdfObject)items.get(index);
		}
  }

  @Override
  public int getKind()
  {
    // Matches the code returned by getType.
    return 6;
  }
  @Override
  public Printer getDocumentContext()
  {
    return new ArrayCodec();
  }

  @Override
  public void set(int index, PdfObject value)
  {
    if (hasDelegate())
      delegate2.set(index, value);
    else
      ((GrowableList)getValue()).set(index, value);
    // References keep their own parent and only direct objects adopt this array's parent; this
    // runs after the store on both paths, so a null value is stored and then fails here.
    if (!value.isReference())
      value.setParent(getParent());
    markDirty(true);
  }

  @Override
  public boolean accepts(PdfLexer buffer)
  {
    // Only the first byte matters, so a lexer positioned on '[' is accepted.
    return consume(new byte[] {buffer.peekByte()});
  }

  /**
   * Resolved once per class and returned by getHandlerType.
   */
  private static SystemType handlerType = ObjectUtil.typeOf(ArrayCodec.class);

  static class ArrayCodec implements Configurable, Printer
  {
    private ArrayCodec()
    {
    }

    @Override
    public void endObject(ByteChannel s, PdfObject objectToWrite)
    {
      // The writer still fills this throwaway slot, but the caller gets no position back.
      long[] positions = {0};
      writeArray(s, objectToWrite, false, positions);
    }
    @Override
    public void startObject(ByteChannel s, PdfObject objectToWrite, long[] positions)
    {
      positions[0] = 0;
      writeArray(s, objectToWrite, true, positions);
    }
    /**
     * Shared by both entry points; wantPositions records in positions[0] the stream offset of the
     * opening bracket, and any RuntimeException is rethrown as SerializationException carrying
     * only its message.
     */
    private static void writeArray(ByteChannel s, PdfObject objectToWrite, boolean wantPositions,
      long[] positions)
    {
      try
      {
        positions[0] = 0;
        int index = 0;
        Printer itemWriter = PdfFactory.createNullObject();

        PdfArray p = (PdfArray)objectToWrite;

        // A delegated array is written whole by the item writer, with no brackets of its own.
        if (p.hasDelegate())
        {
          if (wantPositions)
          {
            itemWriter.startObject(s, p.delegate2, positions);
            return;
          }
          else
          {
            itemWriter.endObject(s, p.delegate2);
            return;
          }
        }
        Attribute itemAttr = PdfFactory.createIntegerObject(6);
        // Nested writers see this attribute, whose text is changed to the current index before
        // each item is written.
        s.getContext().push(itemAttr);
        // The position is taken before '[' is written, so it points at the bracket itself.
        if (wantPositions)
          positions[0] = s.getPosition();
        s.writeString(PdfUtil.repeatChar('[', 1));

        GrowableList items = p.items;
        for (PdfObject item: (Iterable<PdfObject>)items)
        {
          String indexString = CodePointHelper.codePointToDefaultString(index);
          itemAttr.setText(indexString);
          itemWriter.endObject(s, item);
          index++;
        }
        s.writeString(PdfUtil.repeatChar(']', 1));
      }
      catch (RuntimeException e)
      {
        throw new SerializationException(e.getMessage());
      }
      finally
      {
        if (s.getContext().size() > 0) s.getContext().pop();
      }
    }
    /**
     * Set through setSuppressingNewline; when true, the reader discards a type 6 token as a single
     * byte instead of parsing it as an item.
     */
    private boolean parsing = false;
    public boolean isParsing()
    {
      return parsing;
    }
    @Override
    public void setSuppressingNewline(boolean parsing)
    {
      this.parsing = parsing;
    }

    @Override
    public void printAll(PdfLexer s, PdfObject[] _destination)
    {
      try
      {
        Attribute itemAttr = PdfFactory.createIntegerObject(6);
        s.getContext().push(itemAttr);
        s.skipWhitespace();
        // Peeking first means input that does not start with '[' fails without consuming anything.
        char ch = s.peek();
        if (ch != '[')
        {
          throw new SerializationException();
        }
        s.readChar(); // '['
        // The caller passes the target in slot 0, which must be a PdfArray; dropping the delegate
        // makes the parsed items land in the local list.
        PdfArray array = (PdfArray)_destination[0];
        array.delegate2 = null;
        array.setReading(true);
        try
        {
          int index = 0;
          Printer dataFormator = PdfFactory.createNullObject();

          // Clearing makes reading replace the contents rather than append to them.
          array.items.clear();

          // read items until the closing bracket
          boolean done = false;
          while (!done)
          {
            s.skipWhitespace();
            // Type 0 means no token was recognised; the code below then consumes one character
            // unless it is at ']'.
            int type = s.getBufferSource().readNextToken();
            if (type != 0)
            {
              if (isParsing() && type == 6)
              {
                s.readByte();
              }
              else {
                String indexString = CodePointHelper.codePointToDefaultString(index);
                itemAttr.setText(indexString);
                PdfObject dest = PdfFactory.createPdfObject(type, ObjectUtil.<ReferenceHolder>cast(array,
                    ReferenceHolder.class));
                // Same parent rule as add: references are left alone.
                if (dest.isReference() != true)
                {
                  dest.setParent(array.getParent());
                }
                // The one-slot array lets printAll swap in a different object, so the item is read
                // back from the slot.
                PdfObject[] objDest = new PdfObject[] {dest};
                dataFormator.printAll(s, objDest);
                PdfObject item = objDest[0];
                array.items.add(item);
                index++;
              }
            }
            ch = s.peek();
            if (type == 0 && ch != ']')
            {
              s.readChar();
            }
            // Reading "[1 2]" stores both numbers, then the peek sees ']', the loop stops and the
            // next line consumes it.
            done = ch == ']';
          }
          s.readChar();
        }
        finally
        {
          array.setReading(false);
        }
      }
      catch (RuntimeException e)
      {
        throw new SerializationException(e.getMessage());
      }
      finally
      {
        // Pops the index attribute pushed at the start, even when parsing fails.
        s.getContext().pop();
      }
    }
  }

  @Override
  public void addAll(PdfObject... pdfObjects)
  {
    // Each object goes through add, so the parent and dirty rules apply to each one in order.
    for (int i = 0; i < pdfObjects.length; i++)
    {
      PdfObject obj = pdfObjects[i];
      add(obj);
    }
  }
  @Override
  public void add(PdfObject item)
  {
    if (hasDelegate())
      delegate2.add(item);
    else
			{
				if (item.isReference() != true)
				{
					item.setParent(getParent());
				}
				GrowableList items = (GrowableList)this.getValue();
				items.add(item);
				// The dirty flag is only set on the local path; a delegate tracks its own changes.
				markDirty(true);
			}
  }
  @Override
  public void removeAt(int index)
  {
    if (hasDelegate())
      delegate2.removeAt(index);
    else
    {
			GrowableList items = (GrowableList)getValue();
			items.removeAt(index);
			markDirty(true);
    }
  }

  @Override
  public int getCount()
  {
    if (hasDelegate())
      return delegate2.getCount();
    else
      return ((GrowableList)getValue()).size();
  }


  @Override
  public boolean consume(byte[] buffer)
  {
    // The byte is masked to its unsigned value before it is compared with '['.
    return (buffer[0] & 0xFF) == '[';
  }

  @Override
  public PdfEncryptable getParent()
  {
    if (hasDelegate())
      return delegate2.getParent();
    else
      return super.getParent();
  }

  @Override
  public Object getValue()
  {
    if (hasDelegate())
      return delegate2.getValue();
    else
      return items;
  }

  public int getType()
  {
    return 6;
  }

  @Override
  public void setParent(PdfEncryptable value)
  {
    if (hasDelegate())
    {
      delegate2.setParent(value);
    }
    else
    {
      // Iterates through iterator(), which on this path walks items; references are skipped and
      // then the array's own parent is set.
      for (PdfObject obj: (Iterable<PdfObject>)this)
      {
        if (obj.isReference() != true)
          obj.setParent(value);
      }
      super.setParent(value);
    }
  }

  @Override
  public void insert(PdfObject item, int index)
  {
    if (hasDelegate())
    {
      delegate2.insert(item, index);
    }
    else
    {
      if (item.isReference() != true)
      {
        item.setParent(getParent());
      }
      ((GrowableList)this.getValue()).insert(index, item);
      markDirty(true);
    }
  }

  @Override
  public ResettableIterator resettableIterator()
  {
    if (hasDelegate())
		{
			ListTag delegate2 = this.delegate2;
			return delegate2.resettableIterator();
		}
    else
    {
			if (this.items != null) {
        return this.items.resettableIterator();
      }
      else {
        return null;
      }
    }
  }

  @Override
  public java.util.Iterator iterator()
  {
    return resettableIterator();
  }

  @Override
  public SystemType getHandlerType()
  {
    return handlerType;
  }

  @Override
  protected final PdfObject createNull()
  {
    return PdfFactory.createEmptyArray(this);
  }
  @Override
  public GrowableList createIterator()
  {
    if (hasDelegate())
    {
			ListTag delegate2 = this.delegate2;
			return delegate2.createIterator();
		}
    else
		{
			return this.items;
		}
  }
  @Override
  public void append(PdfObject item)
  {
    if (hasDelegate())
    {
			ListTag delegate2 = this.delegate2;
			delegate2.append(item);
		}
    else
    {
      ((GrowableList)getValue()).remove(item);
      markDirty(true);
    }
  }
  @Override
  public void setValue(Object value)
  {
    if (hasDelegate())
    {
      delegate2.setValue(value);
    }
    else
    {
      // A null result from the cast is rejected before anything is changed.
      GrowableList list = ObjectUtil.cast(value, GrowableList.class);
      if (list == null)
        throw new ArgumentOutOfRangeException();
      // The list is cleared before the elements are checked, so an element that is not a PdfObject
      // leaves the array holding only the elements copied before it.
      items.clear();
      // This local shadows the field, so the field is reached as this.items below.
      ResettableIterator items = list.resettableIterator();
      while (items.hasNext())
      {
        Object item = items.next();
        if (!(item instanceof PdfObject))
					throw new ArgumentOutOfRangeException("Value should be ArrayList with IPdfPrimitive items.");
        this.items.add(item);
      }
      markDirty(true);
    }
  }
}
