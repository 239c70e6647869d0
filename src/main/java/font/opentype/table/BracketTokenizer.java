package font.opentype.table;

import app.array.text.CodePageEncoding;
import app.array.text.TextBuilder;

/**
 * 대괄호('[', ']')로 묶인 토큰을 파싱한다.
 */
class BracketTokenizer extends PatternMatcher {
  // 변수 선언
  private int depth;
  private String text;
  /**
   * Collects every advanced byte, each decoded alone as ASCII. text stays null until
   * notifyListener copies the buffer.
   */
  private TextBuilder buffer;

  /**
   * 괄호를 대상으로 파싱할 DataReader를 생성한다.
   *
   * @param parent 부모 Reader
   * @param data 원본 Data
   */
  public BracketTokenizer(PatternMatcher parent, byte[] data) {
    super(parent, data);

    // 처리가 완료된 상태로 설정
    setFinished(true);

    // 괄호 패턴 만들기
    startPatterns = new byte[][] { CodePageEncoding.getAsciiEncoding().getBytes("[") };
    // A ']' ends a match only through findEndPattern, which also requires depth 0.
    endPatterns = new byte[][] { CodePageEncoding.getAsciiEncoding().getBytes("]") };

    // Buffer 생성
    buffer = new TextBuilder();
  }

  /**
   * 괄호 사이에 있는 문자열을 반환한다.
   *
   * @return 괄호 사이에 있는 문자열
   */
  public final String getText() { return this.text; }

  /**
   * 현재 글자를 Buffer에 추가하고 괄호의 깊이를 갱신한다.
   *
   * @param matchIndex 마지막으로 확인한 index
   */
  @Override
  protected final void onAdvance(int matchIndex) {
    // '[' 발견 시 1 증가
    if ((((int)(data[matchIndex])) & 0xff) == '[') ++depth;
    // ']' 발견 시 1 감소
    else if ((((int)(data[matchIndex])) & 0xff) == ']') --depth;

    // 현재 글자를 Buffer에 추가
    buffer.appendString(CodePageEncoding.getAsciiEncoding().getString(new byte[]{ this.data[matchIndex] }));

    // PatternMatcher의 onAdvance 호출
    super.onAdvance(matchIndex);
  }

  /**
   * 초기 상태로 되돌린다.
   */
  @Override
  public final void reset() {
    // 변수 초기화
    this.text = null;

    // Buffer Reset
    buffer = new TextBuilder();

    // 깊이 초기화
    this.depth = 0;

    // PatternMatcher의 reset 호출
    super.reset();
  }

  /**
   * 검색을 종료할 Pattern을 반환한다.
   *
   * @param startIndex Reader에서 Match가 시작된 index
   * @param matchLength 찾아진 Pattern의 위치를 돌려받을 배열
   * @return 검색을 종료할 Pattern
   */
  @Override
  protected final byte[] findEndPattern(int startIndex, int[] matchLength) {
    // 찾지 못한 상태로 초기화
    matchLength[0] = -1;

    // ']'에 해당하는 패턴 처리
    byte[] pattern = CodePageEncoding.getAsciiEncoding().getBytes("]");

    // 가장 바깥쪽 ']' 처리
    if (CharStringSupport.matchesAt(this.data, startIndex, pattern) && this.depth == 0) {
      // Only a ']' met at depth 0 ends the match, so inner bracket pairs are consumed first. The
      // slot receives the match position, not a length.
      matchLength[0] = startIndex;
      return pattern;
    }

    // 찾지 못한 경우 null
    return null;
  }

  /**
   * Buffer의 내용을 텍스트로 저장한다.
   */
  @Override
  protected final void notifyListener() {
    // 텍스트 처리
    text = buffer.toString();

    // PatternMatcher의 notifyListener 호출
    super.notifyListener();
  }
}
