/*
 * Implements a dictionary whose entries live as Node2 objects in a comparator-driven Tree, with
 * each key placed and found through a KeyComparer. The KeyComparer wraps the caller's Comparator,
 * or falls back to one shared default. add rejects duplicate keys, set overwrites them, and get
 * throws KeyNotFoundException for a missing key. EntryIterator and KeyIterator each walk their own
 * copy of the tree cursor. On both, hasNext does the advancing and next only returns what was
 * read, so every next must follow exactly one hasNext.
 */
package app.collections.dictionary;

import app.array.ArgumentException;
import app.array.IDisposableStream;
import app.array.NotSupportedException;
import app.array.NullArgumentException;
import app.array.TypeHelper;
import app.collect.ItemSet;

import java.util.Comparator;
import java.util.Iterator;

public class BlockCipherCore<TKey, TValue> implements SizedCollection<KeyValuePair<TKey, TValue>>, ArgumentNullException<TKey, TValue>, ArgumentException2<KeyValuePair<TKey, TValue>> {
  private KeyComparer comparer;

  private Tree tree;

  public BlockCipherCore()
  {
    // A null comparator makes KeyComparer.create return the shared default comparer.
    this((Comparator)null);
  }

  public BlockCipherCore(Comparator<TKey> comparator)
  {
    KeyComparer keyComparer;
    comparer = keyComparer = KeyComparer.create(comparator);
    tree = new Tree(keyComparer);
  }

  final Object lookup(Object key){

    Tree.TreeNodeBase node;
    // A missing key throws KeyNotFoundException instead of yielding null, so callers unsure of
    // presence should test containsKey first.
    if((node = tree.find(key)) == null){
      throw new KeyNotFoundException();
    }
    return ((Node2)node).value;
  }

  /**
   * Unlike set, this rejects a key that is already stored by throwing ArgumentException.
   */
  public void add(Object key, Object value){
    addEntry(key, value);
  }

  @Override
  public EntryIterator<TKey, TValue> objectIterator(){
    return new EntryIterator<>(this);
  }

  @Override
  public Object get(Object key){
    return lookup(key);
  }

  @Override
  public boolean containsKey(Object key){
    return hasKey(key);
  }

  public void set(Object key, Object value)
  { replaceValue(key, value); }

  // Adds the key when it is missing, then overwrites the stored value.
  final void replaceValue(Object key, Object value){
    if(key == null){
      throw new NullArgumentException("key");
    }
    Node2 node;
    (node = (Node2)tree.getOrAdd(key,null)).value = value;
  }

  @Override
  public Iterator iterator(){
    return objectIterator();
  }

  final boolean hasKey(Object key){

    // Null keys are refused up front, so hasKey never passes null to the tree.
    if(key == null){
      throw new NullArgumentException();
    }
    return (tree.find(key) != null);
  }

  final void addEntry(Object key, Object value){
    if(key == null){
      throw new NullArgumentException("key");
    }
    // The node is built before the insert so its identity can be compared with what getOrAdd
    // returns.
    Node2 node = new Node2(key, value);
    // getOrAdd hands back the existing node when the key is already stored
    if(tree.getOrAdd(key, node) != node){
      throw new ArgumentException("key already present in dictionary","key");
    }
  }

  @Override
  public int size(){
    return tree.count();
  }

  /**
   * Adds a key-value pair; the same as add(key, value).
   */
  @Override
  public void add3(Object obj){
    // Anything that is not a KeyValuePair fails the cast with ClassCastException, and a duplicate
    // key fails as in add.
    KeyValuePair pair = (KeyValuePair) obj;
    add(pair.getKey(), pair.getValue());
  }

  public KeyCollection<TKey, TValue> keys(){
    // Each call makes a new live view whose size and iteration read this dictionary directly.
    return new KeyCollection<>(this);
  }

  /**
   * Walks a private copy of the tree cursor and exposes each entry through one reused
   * KeyValuePair.
   */
  public static class EntryIterator<TKey, TValue> extends ItemSet<EntryIterator> implements ObjectIterator<KeyValuePair<TKey, TValue>>, IDisposableStream{

    private Tree.TreeCursor nodes;
    private KeyValuePair<TKey, TValue> current;

    public EntryIterator(){
      this.nodes = new Tree.TreeCursor();
      // This single pair is filled in on each advance and returned by every next call, so a caller
      // that keeps a returned pair sees it change on the next step.
      this.current = new KeyValuePair();
    }

    EntryIterator(BlockCipherCore<TKey, TValue> dictionary){
      this();
      // Copies the tree's cursor state into this iterator's own cursor rather than holding the
      // tree's cursor.
      dictionary.tree.cursor().copyTo(nodes);
    }

    public EntryIterator copy(){
      EntryIterator struct;
      copyTo(struct = new EntryIterator());
      return struct;
    }

    public void copyTo(EntryIterator other){
      nodes.copyTo(other.nodes);
      current.copyTo(other.current);
    }

    @Override
    public Object clone()
    { return copy(); }

    @Override
    public void dispose()
    { nodes.dispose(); }

    @Override
    public boolean equals(Object o){

      assert o != null;
      if(TypeHelper.referenceEquals(null,o)){
        return false;
      }
      else if(TypeHelper.referenceEquals(this,o)){
        return true;
      }
      else if(!(o instanceof EntryIterator)){
        return false;
      }
      EntryIterator other = (EntryIterator)o;
      // Two iterators are equal when both their cursors and their current pairs compare equal.
      return (TypeHelper.objectsEqual(other.nodes,nodes)
          &&  TypeHelper.objectsEqual(other.current,current));
    }

    @Override
    public boolean hasNext()
    { return advance(); }

    @Override
    public int hashCode(){
      // Example: a cursor hash of 2 and a pair hash of 5 give 2*31+5 = 67, and a null field counts
      // as 0.
      return ((nodes != null ? nodes.hashCode() : 0)*31
          + (current != null ? current.hashCode() : 0));
    }

    // Moves the cursor and copies the node's entry into the reused current pair.
    final boolean advance(){

      if(!nodes.hasNext()){
        return false;
      }
      ((Node2)nodes.next()).toEntry().copyTo(current);
      return true;
    }

    @Override
    public KeyValuePair<TKey, TValue> next()
    { return current; }

    @Override
    public void remove(){
      throw new NotSupportedException();
    }

    @Override
    public void reset()
    { nodes.reset(); }
  }

  public final static class KeyCollection<TKey, TValue> implements SizedCollection<TKey>,
      ArgumentException2<TKey> {

    private BlockCipherCore<TKey, TValue> dictionary;

    public KeyCollection(BlockCipherCore<TKey, TValue> dictionary){
      this.dictionary = dictionary;
    }

    @Override
    public final KeyIterator<TKey, TValue> objectIterator(){
      return new KeyIterator<>(dictionary);
    }

    @Override
    public final Iterator iterator()
    { return objectIterator(); }

    @Override
    public final int size()
    { return dictionary.size(); }

    /**
     * The keys are read-only.
     */
    @Override
    public final void add3(Object key)
    { throw new NotSupportedException(); }


    /**
     * Uses the same cursor-copy and advance-in-hasNext scheme as EntryIterator, but yields only
     * the stored key object, which is null before the first successful hasNext.
     */
    public static class KeyIterator<TKey, TValue> extends ItemSet<KeyIterator> implements ObjectIterator<TKey>, IDisposableStream{

      private Tree.TreeCursor nodes;
      private Object current;

      public KeyIterator(){
        this.nodes = new Tree.TreeCursor();
      }

      KeyIterator(BlockCipherCore<TKey, TValue> dictionary){
        this();
        dictionary.tree.cursor().copyTo(nodes);
      }

      public KeyIterator copy(){

        KeyIterator struct;
        copyTo(struct = new KeyIterator());
        return struct;
      }

      public void copyTo(KeyIterator other){
        nodes.copyTo(other.nodes);
        other.current = current;
      }

      @Override
      public Object clone()
      { return copy(); }

      @Override
      public void dispose()
      { nodes.dispose(); }

      @Override
      public boolean equals(Object o){

        assert o != null;
        if(TypeHelper.referenceEquals(null,o)){
          return false;
        }
        else if(TypeHelper.referenceEquals(this,o)){
          return true;
        }
        else if(!(o instanceof KeyIterator)){
          return false;
        }
        KeyIterator other = (KeyIterator)o;
        return (TypeHelper.objectsEqual(other.nodes,nodes)
            &&  TypeHelper.objectsEqual(other.current, current));
      }

      @Override
      public boolean hasNext()
      { return advance(); }

      @Override
      public int hashCode(){
        return ((nodes != null ? nodes.hashCode() : 0)*31
            + (current != null ? current.hashCode() : 0));
      }

      public void unsupported(){
        throw new NotSupportedException();
      }

      final boolean advance(){
        if(!nodes.hasNext()){
          return false;
        }
        // Reads the key straight from the node instead of building a pair.
        current = ((Node2)nodes.next()).key;
        return true;
      }

      @Override
      public TKey next()
      { return (TKey) current; }

      @Override
      public void remove()
      { unsupported(); }

      @Override
      public void reset()
      { nodes.reset(); }
    }
  }

  final static class KeyComparer<TKey> implements Tree.TreeComparer<TKey> {

    /**
     * Built once from DefaultComparer.getDefault and reused by every dictionary created without
     * its own comparator.
     */
    private static KeyComparer defaultComparer = new KeyComparer(DefaultComparer.getDefault());

    public Comparator<TKey> comparator;

    private KeyComparer(Comparator<TKey> comparator){
      this.comparator = comparator;
    }

    // A missing comparator or the default one shares the static instance.
    public static KeyComparer create(Comparator comparator){
      // Any comparator other than the default gets its own wrapper; the test is by reference, so
      // an equal but distinct comparator is still wrapped.
      return (comparator != null
          && (comparator != (DefaultComparer)DefaultComparer.getDefault())) ? new KeyComparer(comparator) : defaultComparer;
    }

    @Override
    public final Tree.TreeNodeBase newNode(TKey key)
    { return new Node2(key); }

    @Override
    public final int compare(TKey key, Tree.TreeNodeBase node)
    { return comparator.compare(key,(TKey)((Node2)node).key); }
  }

  final static class Node2<TKey, TValue> extends Tree.TreeNodeBase {
    public Object key;
    public Object value;

    public Node2(Object key){
      this.key = key;
    }
    public Node2(Object key, Object value){
      this.key = key;
      this.value = value;
    }
    public final KeyValuePair<TKey, TValue> toEntry()
    { return new KeyValuePair(key,value); }
  }

}
