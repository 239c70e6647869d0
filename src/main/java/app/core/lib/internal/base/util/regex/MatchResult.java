package app.core.lib.internal.base.util.regex;

import app.collections2.SizedCollection;
import app.collections2.TypedIterable;
import app.collections2.TypedIterator;
import app.arrays.dynamic.DynamicArray;
import app.mapping.GenericList;

import java.util.Iterator;
import java.util.regex.Matcher;

/**
 * The result struct
 * for a <b>match result</b>.
 *
 *
 */
public class MatchResult implements SizedCollection, TypedIterable {


  /**
   * The match these groups belong to.
   */
  private Matcher2 match;


  /**
   * The pattern parts: the whole pattern, then one per group.
   */
  private GenericList<String> splits;


  /**
   * The underlying Java matcher.
   */
  private Matcher matcher;


  /**
   * Init with matching <i>objects</i>.
   *
   * @param match
   */
  MatchResult( Matcher2 match, GenericList<String> splits ) {
    this.match = match;
    this.splits = splits;
    // This is the same Matcher as the match uses, so values follow its current state when first
    // read.
    this.matcher = Matcher2.getMatcher(match);
  }

  /**
   * Cache <code>group values.</code>
   */
  private GenericList<MatchGroup> groupCache;


  private GenericList<MatchGroup> getGroupValues() {

    if (groupCache == null) {
      // The count includes group 0, the whole match.
      var gCount = groupCount();

      //Get the group size
      groupCache = new GenericList<MatchGroup>(gCount);

      //Loop groups
      for (var i = 0; i < gCount; i++) {

        // A failed match leaves every group null, so every group becomes EMPTY_GROUP.
        String candidate = null;
        if (match.isMatched()) {
          // group(i) is null for a group that took no part in this match.
          candidate = matcher.group(i);
        }

        //Not null (therefore matched)
        if (candidate != null) {

          //No pattern part for this group
          if (i >= splits.size()) {
            // Groups beyond the parsed pattern parts get an empty pattern.
            groupCache.add(new MatchGroup(candidate, "", true));
            continue;
          }

          // The whole match becomes the input, so getSplitParts() searches for the group's pattern
          // inside it.
          var parentValue = matcher.group(0);
          var parentPattern = splits.get(i);
          groupCache.add(new MatchGroup(candidate, parentValue, parentPattern, true, i));


        } else {

          //Not matched
          groupCache.add(MatchGroup.EMPTY_GROUP);
        }
      }

    }
    return groupCache;
  }


  @Override
  public void copyTo(DynamicArray copyTo, int startIndex) {
    getGroupValues().copyTo(copyTo, startIndex);
  }

  @Override
  public Object getSelf() {
    return getGroupValues();
  }


  public MatchGroup getGroup( int index ) {

    MatchGroup unmatched = MatchGroup.EMPTY_GROUP;

    // An index out of range returns EMPTY_GROUP instead of throwing.
    if (index >= groupCount() || index < 0) {
      return unmatched;
    }

    return getGroupValues().get(index);
  }


  @Override
  public TypedIterator typedIterator() {
    return getGroupValues().iterator_2();
  }

  @Override
  public Iterator iterator() {
    return typedIterator();
  }


  /**
   * Number of groups, including the whole match.
   *
   */
  public int groupCount() {
    // The +1 counts group 0. For example, a pattern with two groups gives 3.
    return matcher.groupCount() + 1;
  }


  @Override
  public int size() {
    return groupCount();
  }


}
