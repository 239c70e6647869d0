package app.core.lib.internal.base.util.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A compiled regular expression. Option bits: 1 ignores case, 2 makes ^ and $ match at line
 * breaks, 16 lets . match line breaks, 32 ignores white space in the pattern; other bits change
 * nothing here.
 */
public class RegexPattern {

  private final Pattern pattern;

  /**
   * The text of the first match, for a pattern built by compile(input, regex); empty when there
   * was none.
   */
  private String matchedText = "";

  public RegexPattern( String regex ) {
    this(regex, 0);
  }

  public RegexPattern( String regex, int options ) {
    int flags = 0;
    if ((options & 1) != 0) flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
    if ((options & 2) != 0) flags |= Pattern.MULTILINE;
    if ((options & 16) != 0) flags |= Pattern.DOTALL;
    if ((options & 32) != 0) flags |= Pattern.COMMENTS;
    this.pattern = Pattern.compile(regex, flags);
  }

  /**
   * The pattern regex, run once over input; group gives the text of the first match.
   */
  public static RegexPattern compile( String input, String regex ) {
    RegexPattern result = new RegexPattern(regex);
    Matcher matcher = result.pattern.matcher(input);
    if (matcher.find()) {
      result.matchedText = matcher.group();
    }
    return result;
  }

  /**
   * The text of the first match found by compile(input, regex), or "" when none was found.
   */
  public String group() {
    return matchedText;
  }

  /**
   * The first match in input; isMatched tells whether there was one.
   */
  public Matcher2 match( String input ) {
    return new Matcher2(pattern, input);
  }

  /**
   * Whether the pattern matches anywhere in input.
   */
  public boolean matches( String input ) {
    return pattern.matcher(input).find();
  }

  /**
   * Replaces every match in input with the text evaluator gives for it.
   */
  public String replace( String input, MatchFunction evaluator ) {
    Matcher matcher = pattern.matcher(input);
    StringBuilder result = new StringBuilder(input.length());
    int last = 0;
    while (matcher.find()) {
      result.append(input, last, matcher.start());
      result.append(evaluator.apply(new Matcher2(pattern, input, matcher.start())));
      last = matcher.end();
    }
    result.append(input, last, input.length());
    return result.toString();
  }

  public String replaceAll( String input, MatchFunction evaluator ) {
    return replace(input, evaluator);
  }

  @Override
  public String toString() {
    return pattern.pattern();
  }
}
