package font.opentype.table;

/**
 * 폰트 관련 유틸리티 클래스이다.
 */
public class FontUtil {

  /**
   * 기본 Glyph의 Flag가 활성화되어 있는지 여부를 반환한다.
   *
   * @param f 확인할 폰트
   * @return Flag 활성화 여부
   */
  public static boolean hasFlag(TrueTypeFont f) { return f.getDefaultGlyph().getLexer().isCid; }
}
