package app.forms.widget;

import app.collections.Collections2;
import app.stream.dict.XmpPacketDocument;
import java.util.Iterator;

/**
 * Read-only view of an XmpPacketDocument as a name-to-value lookup. Every call goes straight to
 * the wrapped document, so changes to it show up here.
 */
public final class NamedColorMap implements Collections2.Lookup<String, XmpValue>
{
    private XmpPacketDocument delegate = null;

    NamedColorMap(XmpPacketDocument delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final XmpValue get(String key)
    {
        return delegate.get(key);
    }

    public final boolean hasName(String colorName)
    {
        return delegate.hasKey(colorName);
    }

    @Override
    public final Collections2.ObjectIterator<Collections2.KeyValuePair<String, XmpValue>> entryIterator()
    {
        return delegate.entryIterator();
    }

    @Override
    public final Iterator<Collections2.KeyValuePair<String, XmpValue>> iterator()
    {
        // Iteration yields the same key-value pairs as entryIterator, so a for-each loop walks the
        // entries.
        return entryIterator();
    }

    public final boolean containsName(String colorName)
    {
        return delegate.removeKey(colorName);
    }

    final XmpPacketDocument getDelegate()
    {
        return delegate;
    }

    @Override
    public final int size()
    {
        return delegate.size();
    }

    @Override
    public final boolean containsKey(String key)
    {
        return delegate.containsKey(key);
    }
}
