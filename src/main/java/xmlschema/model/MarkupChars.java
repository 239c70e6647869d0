package xmlschema.model;

/**
 * The fields are not final, so an assignment changes the character for every user.
 */
final class MarkupChars {

  /**
   * The token value for start of markup.
   */
  public static char openAngle = '<';
  public static char slash = '/';
  public static char nChar = 'n';
  public static char dot = '.';
  public static char aChar = 'a';
  public static char bang = '!';

  /**
   * The token value for end of markup.
   */
  public static char closeAngle = '>';
  public static char gChar = 'G';
  public static char eChar = 'E';
  public static char sChar = 's';
  public static char dChar = 'D';
  public static char lChar = 'L';
  public static char dLower = 'd';
  public static char nUpper = 'N';
  public static char sUpper = 'S';
}
