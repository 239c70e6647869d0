package app.core.lib.internal.base.util.regex;

import app.collections2.SizedCollection;
import app.collections2.TypedIterator;
import app.arrays.dynamic.DynamicArray;
import app.exceptions.ArgumentOutOfRangeException;
import app.mapping.GenericList;

import java.util.Iterator;

/**
 * A collection of <b>tokens</b> for a <i>found</i> and <b>captured</b> match.
 *
 *
 */
public class CaptureList implements SizedCollection<Token> {


  /**
   * The <code>tokens</code> of the captures.
   */
  private GenericList<Token> items = new GenericList<>();


  /**
   * Is only called here, from this package.
   * Fills the list with the given number of empty tokens.
   *
   */
  CaptureList( int index ) {

    // index is a count. CaptureList(3) holds three empty tokens, and zero or a negative value
    // gives an empty list.
    for ( var i  = 0; i < index; i++ )
          items.add( new Token("") );
  }


  /**
   * Copy to array.
   *
   * @param copyTo
   * @param startIndex
   */
  @Override
  public void copyTo( DynamicArray copyTo, int startIndex ) { items.copyTo(copyTo, startIndex); }


  /**
   * This returns the backing list itself, so changes made through it show in this collection.
   */
  @Override
  public Object getSelf() { return items; }


  /**
   * Will return the <code>token</code> at the <b>specified index</b>.
   *
   * @param index to return
   * @return token to return
   */
  public Token getItem( int index ) {

    //Not allowed index
    if ( index < 0 || index >= size() ) {
      // The valid range is 0 to size() - 1, so an empty list rejects every index.
      throw new ArgumentOutOfRangeException("Index is out of range");
    }

    return items.get(index);
  }


  @Override
  public TypedIterator typedIterator() { return items.iterator_2(); }


  @Override
  public Iterator iterator() { return typedIterator(); }


  @Override
  public int size() { return items.size(); }

  /**
   * Will place the <code>token</code> at the <b>specified index</b>.
   *
   * @param item
   * @param index
   */
  final void setItem( Token item, int index ) {
    // setItem is package-private, so only this package places tokens.
    items.setAt(index, item);
  }


}
