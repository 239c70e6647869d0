package app.core.lib.internal.base.util.regex;

import app.mapping.GenericList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contains one, of the several successful matching groups, per <code>Matcher</code>.
 *
 */
public class MatchGroup extends Token {

  /**
   * The value of the capture-group.
   */
  private String groupText;


  /**
   * The input of the <i>matcher</i>.
   */
  private String input;


  /**
   * The pattern of the <i>group</i>.
   */
  protected String pattern;


  /**
   * If <i>successful</i> match or not.
   */
  private boolean matched;


  /**
   * The <code>parts</code> for the pattern.
   */
  private CaptureList captures;


  /**
   * One shared group stands for every group that did not take part in a match. Callers get this
   * same instance each time.
   */
  static MatchGroup EMPTY_GROUP = new MatchGroup("", false) ;


  /**
   * Init with match a particular <code>pattern</code>.
   *
   * @param groupText the <b>result</b> of the <code>capture group</code>
   * @param input     is the <b>string value</b> to <i>split</i>
   * @param pattern   is the <b>pattern</b> of the <code>capture group</code>
   * @param matched
   * @param groupIndex
   */
  public MatchGroup( String groupText, String input, String pattern, boolean matched, int groupIndex ) {
    // The Token range set here does not matter, because text() is overridden to return groupText.
    super(groupText);

    this.groupText = groupText;
    this.input    = input;
    this.pattern  = pattern;
    this.matched  = matched;
  }


  /**
   * This is <code>package private</code> to allow this to
   * be called only from a <code>container</code> instance.
   *
   * @param groupText -> the <i>contained value</i> of the capture-group
   * @param pattern   -> the capture-group's <i>regular expression</i>
   * @param matched   -> <i>is match</i> successful, etc
   */
   MatchGroup(String groupText, String pattern, boolean matched) {
    // input stays null with this constructor, so getSplitParts() finds no parts.
    super(groupText);
    this.groupText = groupText;
    this.pattern = pattern;
    this.matched = matched;
  }


  /**
   * Will init with a <code>group</code>,
   * that <i>may</i> represent a <b>success</b>.
   *
   * @param groupText
   * @param matched
   */
  public MatchGroup( String groupText, boolean matched ) {
    // The pattern is empty, and input stays null.
    this(groupText, "", matched);
  }


  /**
   * The value of the capture-group.
   */
  @Override
  public String text() {
    return groupText;
  }


  /**
   * Return the <code>tokens</code> found.
   *
   * @return list of <b>tokens</b>
   */
  public CaptureList getSplitParts() {

    // The parts are computed on first use only and then reused.
    if (this.captures == null) {
      try {

        //One matcher, group candidates values
        final var matcher = Pattern.compile(pattern).matcher(input);

        //Every match of the pattern in the input
        final var splits = new GenericList<String>();

        // group() is the whole match on each find. For example, "\d+" over "a1b22" gives "1" and
        // "22".
        while (matcher.find()) { splits.add(matcher.group()); }

        //Size of captures
        final var captsCount = splits.size();

        //Create a token for each capture group
        this.captures = new CaptureList(captsCount);

        //And init all the token members
        for (var i = 0; i < captsCount; i++) {

          // Each token spans its whole matched string.
          captures.setItem(
                  new Token(
                          splits.get(i), 0, splits.get(i).length()),
                  i);
        }
      } catch (NullPointerException e) {
        // A null pattern or input gives an empty list instead of an exception.
        this.captures = new CaptureList(0);
      }
    }

    //The <i>result</i>
    return captures;
  }


}
