package app.core.lib.internal.base.util.regex;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Collection of <code>Match objects</code>.
 *
 *
 *
 */
public class MatchList implements Iterable<Matcher2> {


  //The Match objects to pack
  private ArrayList<Matcher2> matches;


  public MatchList() {
    this.matches = new ArrayList<Matcher2>();

  }


  /**
   * Will return the <code>result</code> of the given <i>match index</i>.
   *
   * @param index of <b>match</b> to be <i>returned</i>
   * @return
   */
  public Matcher2 getMatch( int index ) {
    // An index out of range throws IndexOutOfBoundsException, unlike MatchResult.getGroup().
    return matches.get(index);
  }


  @Override
  public Iterator<Matcher2> iterator() {
    return matches.iterator();
  }


  public int count() {
    return matches.size();
  }


  /**
   * This is package-private, so only this package adds matches.
   */
  final void addMatch( Matcher2 match ) {
    matches.add(match);
  }


}
