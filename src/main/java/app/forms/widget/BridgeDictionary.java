/*
 * Wraps a PdfDictionary whose entries are streams, or sub-dictionaries of streams, and exposes
 * them as FormXObject values under dotted keys of one or two parts, such as "N" or "N.Off". Reads
 * go through getEntry: it checks a KeyPath-keyed cache, then resolves the path against the
 * dictionary, creating a stream where the entry is empty. Writes go through putPath: it creates
 * the intermediate sub-dictionary when needed and records the value in the same cache.
 * EntryIterator and keys() walk the top-level entries and apply PdfDocumentBase limits to the
 * store.
 */
package app.forms.widget;

import app.array.ArgumentOutOfRangeException;
import app.array.StringUtil;
import app.cache.objects.ObjectMap;
import app.collect.ObjectUtil;
import app.collections.MapEntry;
import app.collections.ResettableIterator;
import app.collections.dictionary.KeyValuePair;
import app.collections.dictionary.Lookup;
import app.collections.dictionary.ObjectIterator;
import app.collections.dictionary.ObjectList;
import app.number.value.CompoundTag;
import app.number.value.PdfDictionary;
import app.number.value.PdfObject2;
import app.number.value.ReferenceHolder;

import java.util.Iterator;

public final class BridgeDictionary implements Lookup<String, FormXObject> {
  PdfDictionary store;

  /**
   * Filled by putPath and getEntry, so repeated lookups of one path return the same FormXObject
   * instance.
   */
  private ObjectMap<KeyPath, FormXObject> entries;

  private Object lock;

  /**
   * A null dictionary is rejected with ArgumentOutOfRangeException before any state depends on it.
   */
  BridgeDictionary(PdfDictionary dict) {
    this.entries= new ObjectMap();
    this.lock= new Object();

    if (dict == null) {
      throw new app.array.ArgumentOutOfRangeException("Invalid arguments for creating the bridge dictionary");
    } 
    this.store= dict;
  }

  private void putPath(BridgeDictionary.KeyPath path, FormXObject value) {
    String name= path.toString();

    // A path such as "A.B.C" has three parts and is rejected before the store is touched.
    if (path.partCount() > 2) {
      throw new app.array.ArgumentOutOfRangeException("Invalid key path: must contain at most two parts separated with ., e.g. N or N.Off.");
    } 
    PdfDictionary current= this.store;

    if (path.partCount() > 1) {
      String head= path.part(0);

      // For "N.Off", an "N" sub-dictionary is created when missing, and "Off" is then written
      // inside it.
      if (!current.containsKey(head)) {
        current.putEntry(head, new CompoundTag(app.collect.ObjectUtil.cast(this.store, ReferenceHolder.class)));
      } 
      current= current.getChild(head).asDictionary();
      name= path.part(1);
    } 
    // For a one-part path, name is still the whole key from toString.
    current.putIndirectEntry(name, value.stream);
    this.entries.store(path, value);
  }

  private FormXObject getEntry(BridgeDictionary.KeyPath path) {
    // A cached path returns here, before the part-count check runs.
    if (this.entries.containsKey(path)) {
      return app.collect.ObjectUtil.cast(this.entries.lookup(path), FormXObject.class);
    } 
    if (path.partCount() > 2) {
      throw new app.array.ArgumentOutOfRangeException("Invalid key path: must contain at most two parts separated with ., e.g. N or N.Off.");
    } 

    if (!this.store.containsKey(path.part(0))) {
      return null;
    } 
    FormXObject value;

    // A one-part path whose entry is a stream is wrapped around that stream's indirect object.
    if (path.partCount() == 1 && this.store.getChild(path.part(0)).asStream() != null) {
      value= new FormXObject(this.store.getChild(path.part(0)).getIndirectObject());
    } else if (path.partCount() == 2 && this.store.getChild(path.part(0)).asDictionary() != null) {
      // A two-part path over a sub-dictionary is resolved by a nested BridgeDictionary, which
      // looks up the second part as a one-part key.
      value= (new BridgeDictionary(this.store.getChild(path.part(0)).asDictionary())).get(path.part(1));
    } else if (this.store.getChild(path.part(0)).isEmpty()) {
      value= FormXObject.create(app.collect.ObjectUtil.cast(this.store, ReferenceHolder.class));
      this.store.putIndirectEntry(path.part(0), value.stream);
    } else {
      // Other shapes return null without caching, for example a one-part path that names a
      // dictionary.
      return null;
    }  this.entries.store(path, value);
    return value;
  }


  @Override
  public FormXObject get(String name) {
    return getEntry(new KeyPath(name));
  }

  public void clear() { 
    // Names are copied first, so entries are not removed while the store's keys are being
    // iterated.
    ObjectList<String> names= new ObjectList();

    for (String name : (Iterable<String>)this.store.getParentRef()) {
      names.add(name);
    } 
    
    for (String name : (Iterable<String>)names) {
      this.store.remove(name);
    }
  }


  @Override
  public boolean containsKey(String name) {
    // Tests the raw name against top-level keys only, without splitting on '.'.
    return this.store.containsKey(name);
  }


  @Override
  public final ObjectIterator<KeyValuePair<String, FormXObject>> objectIterator() {
    return new EntryIterator(this);
  } 

  @Override
  public final Iterator iterator() {
    return objectIterator();
  }

  FormXObject find(String name) {
    return getEntry(new KeyPath(name));
  }

  public EntryIterator entries() {
    return new EntryIterator(this);
  }
  
  @Override
  public int size() {
    // Counts top-level entries, not the nested names that keys() expands.
    return this.store.getParentRef().size();
  }

  public ObjectList<String> keys() {
    ObjectList<String> keys= new ObjectList();

    for (String n : (Iterable<String>)this.store.getParentRef()) {
      // Stream entries keep their own name, and any other entry is read as a dictionary. For
      // example, N holding Off and On yields "N.Off" and "N.On".
      if (this.store.getChild(n).asStream() != null) {
        keys.add(n);
      } else {
        for (String n1 : (Iterable<String>)this.store.getChild(n).asDictionary().getParentRef()) {
          keys.add(StringUtil.format("{0}.{1}", n, n1));
        } 
      }  
    } 
    // The assembled list is passed to applyLimit together with the store.
    PdfDocumentBase.applyLimit(app.collect.ObjectUtil.cast(this.store, ReferenceHolder.class), keys);
    return keys;
  }
  
  public void put(String name, FormXObject value) {
    putPath(new KeyPath(name), value);
  }

  /**
   * Stores a key/value pair of a key path and a form XObject, as put does.
   */
  @Override
  public void add3(Object obj) {
    // The cast is unchecked, so an object that is not a pair raises ClassCastException here.
    KeyValuePair<String, FormXObject> pair = (KeyValuePair<String, FormXObject>) obj;
    put(pair.getKey(), pair.getValue());
  }
  
  /**
   * Yields one MapEntry per top-level entry of the owner's store, and stops early once the
   * document limit is reached.
   */
  static final class EntryIterator implements ObjectIterator {
    private BridgeDictionary owner;
    
    private ResettableIterator delegate;
    
    private int index = 0;

    
    public EntryIterator(BridgeDictionary dict) {
      this.delegate = dict.store.iterator_2();
      this.owner = dict;
    }

    @Override
    public final void dispose() { 
      reset();
    }

    @Override
    public final boolean hasNext() {
      // The limit is tested against index+1, and index only advances when that test passes, so
      // index counts the hasNext calls that succeed.
      if (PdfDocumentBase.isLimitReached(app.collect.ObjectUtil.cast(this.owner.store, ReferenceHolder.class), this.index + 1)) {
        return false;
      } 
      this.index++;
      return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
      PdfDocumentBase.checkLimitFor(app.collect.ObjectUtil.cast(this.owner.store, ReferenceHolder.class), this.index);
      Object obj = this.delegate.next();
      PdfObject2 value = (PdfObject2)app.collect.ObjectUtil.asType(obj, MapEntry.class).getValue();
      // A nested dictionary stands for its first entry
      if (value.isDictionary()) {
        Iterator childKeys = value.asDictionary().getParentRef().iterator();
        if (childKeys.hasNext()) {
          String key = (String) childKeys.next();
          value = (PdfObject2)value.asDictionary().getChild(key);
        }
      } 
      // The key stays the top-level key even when a sub-dictionary's first child was used. The
      // value is null when the entry is empty or not a stream.
      return new MapEntry(app.collect.ObjectUtil.asType(obj, MapEntry.class).getKey(), (value.isEmpty() || value.asStream() == null) ? null : new FormXObject(value.getIndirectObject()));
    }

    @Override
    public final void remove() {
      this.delegate.remove();
    }

    
    @Override
    public final void reset() {
      // Rewinds both the counter and the store iterator, so limit checks restart from zero.
      this.index = 0;
      this.delegate.reset();
    }
  }


  // Key split on '.', e.g. "N" or "N.Off"
  static class KeyPath {
    private String[] parts;

    public KeyPath(String path) {
      this.parts = StringUtil.split(path, '.');
    }

    public final int partCount() {
      return this.parts.length;
    } 

    public final String part(int index) {
      return this.parts[index];
    } 
    
    @Override
    public boolean equals(Object obj) {
      boolean equal = false;

      if (app.collect.ObjectUtil.isInstance(obj, KeyPath.class) && 
        app.collect.ObjectUtil.cast(obj, KeyPath.class).parts.length == this.parts.length) {
        
        equal = true;

        for (int i = 0; i < this.parts.length; i++) {  
          if (!StringUtil.areEqual(this.parts[i], app.collect.ObjectUtil.cast(obj, KeyPath.class).parts[i])) {
            
            equal = false;
            break;
          } 
        }} 
      return equal;
    }
    
    @Override
    public int hashCode() {
      int hash = 0;

      for (String part : this.parts) {
        // Since << binds tighter than ^, each step shifts first, making order matter. "N.Off"
        // hashes as ((0<<1)^h("N"))<<1 ^ h("Off").
        hash = hash << 1 ^ part.hashCode();
      } 
      return hash;
    }
    
    @Override
    public String toString() {
      // Rejoins the parts with '.', so a path's string form matches its input when split and join
      // are inverses.
      String str = "";

      for (String part : this.parts) {
        if (str.length() > 0) {
          str = StringUtil.concat(str, ".");
        }
        str = StringUtil.concat(str, part);
      } 
      return str;
    }
  }
}
