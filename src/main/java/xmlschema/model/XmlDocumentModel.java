package xmlschema.model;

import app.array.SystemArray;
import app.collections.IndexedCollection;
import app.collections.ResettableIterable;
import java.util.Iterator;

@Deprecated
public final class XmlDocumentModel implements IndexedCollection, ResettableIterable
{
  public final ListenerList listeners;
  private ItemRegistry core;

  XmlDocumentModel(ItemRegistry registry)
  {
    listeners = new ListenerList();
    core = registry;
  }

  public XmlDocumentModel(RowInfo evaluator)
  {
    this(new ItemRegistry(evaluator));
    // Routes the registry's change events to this model's listeners. The adapter throws for status
    // 0 when none are registered.
    core.events.addChangeListener(new ChangeListenerAdapter(this));
  }

  @Override
  public final Object getLock()
  {
    return this;
  }

  final ItemRegistry getCore()
  {
    return core;
  }

  @Override
  public final NodeIterator resettableIterator()
  {
    // Each call creates a new iterator over the registry's items.
    return new NodeIterator(core.getItems());
  }

  @Override
  public final Iterator iterator()
  {
    return resettableIterator();
  }

  @Override
  public final void copyTo(SystemArray key, int number)
  {
    // Only insertion locks on the registry; size and iteration do not take this lock.
    synchronized (core)
    {
      core.insertAt(key, number);
    }
  }

  @Override
  public final int size()
  {
    return core.size();
  }

}
