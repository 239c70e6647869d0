package charset.gb18030;

/**
 * Code page 20936 (Chinese Simplified (GB2312-80)).
 */
public final class Point2 extends CodePageDataEncoding {

    public Point2() {
        super(20936);
    }
}
